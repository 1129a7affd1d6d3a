/*
 * Carries a driving school's id and name as strings and also exposes them through the BaseClazz
 * methods, so one object can be used as a plain bean or wherever a BaseClazz is expected.
 */
package com.albetia.drivecoach.model;

import com.albetia.drivecoach.imp.BaseClazz;

import java.io.Serializable;

public class SchoolModel implements Serializable, BaseClazz {
    private String driving_school_name;
    private String driving_school_id;

    public String getDriving_school_name() {
        return driving_school_name;
    }

    public void setDriving_school_name(String driving_school_name) {
        this.driving_school_name = driving_school_name;
    }

    public String getDriving_school_id() {
        return driving_school_id;
    }

    public void setDriving_school_id(String driving_school_id) {
        this.driving_school_id = driving_school_id;
    }

    /**
     * getId and getName read the same fields as the bean getters, so a value set through
     * setDriving_school_id or setDriving_school_name shows up in both views.
     */
    @Override
    public String getId() {
        return driving_school_id;
    }

    @Override
    public String getName() {
        return driving_school_name;
    }

    /**
     * No image is stored for a school, so this always returns null and callers must handle that.
     */
    @Override
    public String getImg() {
        return null;
    }
}
