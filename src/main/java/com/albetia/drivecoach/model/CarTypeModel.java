/*
 * Serializable car type that carries an id and a name and plugs into BaseClazz-based code through
 * getId and getName.
 */
package com.albetia.drivecoach.model;

import com.albetia.drivecoach.imp.BaseClazz;

import java.io.Serializable;

/**
 * Serializable lets an instance travel through an Intent extra or a Bundle as a whole object.
 */
public class CarTypeModel implements Serializable,BaseClazz {
    //        "car_type_id":车型ID,”car_type_name”:车型名称

    private String car_type_id;
    private String car_type_name;

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(String car_type_id) {
        this.car_type_id = car_type_id;
    }

    /**
     * getId and getName return the same fields as the specific getters, so both access paths
     * always agree.
     */
    @Override
    public String getId() {
        return car_type_id;
    }

    @Override
    public String getName() {
        return car_type_name;
    }

    /**
     * There is no image field, so this method returns null on every call and BaseClazz callers
     * must handle that.
     */
    @Override
    public String getImg() {
        return null;
    }
}
