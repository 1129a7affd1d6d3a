/*
 * Single callback with no arguments, signalling that a bottom was reached.
 */
package com.albetia.drivecoach.imp;

public interface OnBottomListener {
    void onBottom();
}
