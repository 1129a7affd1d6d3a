/*
 * Contract for items that expose a string id and a display name.
 */
package com.albetia.drivecoach.imp;

public interface BaseChoose {
    String getId();
    String getName();
}
