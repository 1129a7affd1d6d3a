/*
 * Single callback that passes the list position of an image to delete.
 */
package com.albetia.drivecoach.imp;

public interface ImgDelListener {
    void delImg(int position);
}
