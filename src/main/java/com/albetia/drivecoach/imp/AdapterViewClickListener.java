/*
 * Callback reporting the clicked adapter position together with the clicked view.
 */
package com.albetia.drivecoach.imp;

import android.view.View;

public interface AdapterViewClickListener {
    void adapterViewClick(int position, View v);
}
