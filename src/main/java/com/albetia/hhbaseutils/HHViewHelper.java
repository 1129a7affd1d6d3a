package com.albetia.hhbaseutils;

import android.view.View;

public class HHViewHelper {

	/** parent.findViewById(id), typed as the caller needs. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getViewByID(View parent, int id) {
		return (T) parent.findViewById(id);
	}
}
