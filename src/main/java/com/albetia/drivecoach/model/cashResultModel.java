/*
 * Holds one fees string behind a plain getter and setter.
 */
package com.albetia.drivecoach.model;

public class cashResultModel {

    private String fees;

    public String getFees() {
        return fees;
    }

    public void setFees(String fees) {
        this.fees = fees;
    }
}
