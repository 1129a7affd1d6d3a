/*
 * Contract for items exposing a string id, name and image; CarTypeModel implements it.
 */
package com.albetia.drivecoach.imp;

public interface BaseClazz {
    String getId();
    String getName();
    String getImg();
}
