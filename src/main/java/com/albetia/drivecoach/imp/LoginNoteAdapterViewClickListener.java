/*
 * Adapter click callback like AdapterViewClickListener, but it also passes a string code.
 */
package com.albetia.drivecoach.imp;

import android.view.View;

public interface LoginNoteAdapterViewClickListener {
    void adapterViewClick(int position, View v, String code);
}
