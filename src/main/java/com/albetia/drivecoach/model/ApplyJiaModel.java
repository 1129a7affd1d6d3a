/*
 * Plain holder of one leave request: its id, start and end times, reason, audit state, audit label
 * and rejection reason. Each field has a getter and a setter.
 */
package com.albetia.drivecoach.model;

public class ApplyJiaModel {
    /**
     * All seven fields are Strings that start as null, so times must be parsed by callers and any
     * field may be missing.
     */
    private String apply_vacation_id;
    private String vacation_start_time;
    private String vacation_end_time;
    private String apply_vacation_reason;
    /**
     * is_audit and is_audit_str are independent fields; setting one never updates the other, so
     * both must be filled together to stay in step.
     */
    private String is_audit;
    private String is_audit_str;
    /**
     * Set on its own, with no link to is_audit in this class, so it can hold text whatever the
     * audit state.
     */
    private String no_pass_reason;

    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    public String getIs_audit_str() {
        return is_audit_str;
    }

    public void setIs_audit_str(String is_audit_str) {
        this.is_audit_str = is_audit_str;
    }

    public String getIs_audit() {
        return is_audit;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getApply_vacation_reason() {
        return apply_vacation_reason;
    }

    public void setApply_vacation_reason(String apply_vacation_reason) {
        this.apply_vacation_reason = apply_vacation_reason;
    }

    public String getVacation_end_time() {
        return vacation_end_time;
    }

    public void setVacation_end_time(String vacation_end_time) {
        this.vacation_end_time = vacation_end_time;
    }

    public String getVacation_start_time() {
        return vacation_start_time;
    }

    public void setVacation_start_time(String vacation_start_time) {
        this.vacation_start_time = vacation_start_time;
    }

    public String getApply_vacation_id() {
        return apply_vacation_id;
    }

    public void setApply_vacation_id(String apply_vacation_id) {
        this.apply_vacation_id = apply_vacation_id;
    }
}
