/*
 * Holds a single head_image string, read and written through a plain getter and setter.
 */
package com.albetia.drivecoach.model;

public class HeadImageModel {

    private String head_image;

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }
}
