/*
 * Click callback that receives the dialog and the clicked view, so the handler can act on the
 * dialog itself.
 */
package com.albetia.drivecoach.imp;

import android.app.Dialog;
import android.view.View;

public interface OnOptionDialogClickListener {
    void onClick(Dialog dialog, View v);
}
