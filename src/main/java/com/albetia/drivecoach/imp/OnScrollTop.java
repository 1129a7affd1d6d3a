/*
 * Single callback passing a boolean, is_top, for whether the scroll is at the top.
 */
package com.albetia.drivecoach.imp;

public interface OnScrollTop {
    void returnTop(boolean is_top);
}
