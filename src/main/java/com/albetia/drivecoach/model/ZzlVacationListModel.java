/*
 * Holds one leave entry from a time-off list: its setting id, the leave period, the booking
 * window, the review state as both a code and a display text, and the reason for a rejection.
 * Every value is a string stored exactly as set.
 */
package com.albetia.drivecoach.model;

public class ZzlVacationListModel {

    //开始时间
    private String start_time;
    //结束时间
    private String end_time;
    //	时间设置信息ID
    private String user_time_seting_id;
    //	预约开始时间
    private String appoint_start_time;
    //	预约结束时间
    private String appoint_end_time;
    //审核状态
    private String is_audit;
    //审核状态（未审核，通过，非通过）
    private String is_audit_str;
    //	不通过原因
    private String no_pass_reason;

    /**
     * The rejection reason is stored on its own; nothing here clears it when the review state
     * changes.
     */
    public String getNo_pass_reason() {
        return no_pass_reason;
    }

    public void setNo_pass_reason(String no_pass_reason) {
        this.no_pass_reason = no_pass_reason;
    }

    /**
     * is_audit_str is set independently of is_audit and is not derived from it, so the two can
     * disagree unless both are set from the same source.
     */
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

    /**
     * appoint_start_time and appoint_end_time are kept apart from start_time and end_time, and
     * nothing checks how the two ranges relate.
     */
    public String getAppoint_end_time() {
        return appoint_end_time;
    }

    public void setAppoint_end_time(String appoint_end_time) {
        this.appoint_end_time = appoint_end_time;
    }

    public String getAppoint_start_time() {
        return appoint_start_time;
    }

    public void setAppoint_start_time(String appoint_start_time) {
        this.appoint_start_time = appoint_start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Id of the time-setting record for this entry.
     */
    public String getUser_time_seting_id() {
        return user_time_seting_id;
    }

    public void setUser_time_seting_id(String user_time_seting_id) {
        this.user_time_seting_id = user_time_seting_id;
    }

}
