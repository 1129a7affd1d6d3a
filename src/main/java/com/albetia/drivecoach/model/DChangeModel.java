/*
 * Plain holder of one frozen-fee record: amount, nickname, time, record id, and a transform state
 * with its label. Each field has a getter and a setter.
 */
package com.albetia.drivecoach.model;

public class DChangeModel {
    /**
     * change_fees is text, so any sum over records must parse each value and skip or handle nulls.
     */
    private String change_fees;
    private String nick_name;
    private String add_time;
    /**
     * frozen_record_id is only stored; this class neither validates it nor uses it for equality,
     * so two records with the same id are still distinct objects.
     */
    private String frozen_record_id;
    /**
     * is_trans_form and is_trans_form_str are separate fields; setting one never updates the
     * other, so a reader must not assume they match unless both were set.
     */
    private String is_trans_form;
    private String is_trans_form_str;

    public String getIs_trans_form() {
        return is_trans_form;
    }

    public void setIs_trans_form(String is_trans_form) {
        this.is_trans_form = is_trans_form;
    }

    public String getIs_trans_form_str() {
        return is_trans_form_str;
    }

    public void setIs_trans_form_str(String is_trans_form_str) {
        this.is_trans_form_str = is_trans_form_str;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getChange_fees() {
        return change_fees;
    }

    public void setChange_fees(String change_fees) {
        this.change_fees = change_fees;
    }

    public String getFrozen_record_id() {
        return frozen_record_id;
    }

    public void setFrozen_record_id(String frozen_record_id) {
        this.frozen_record_id = frozen_record_id;
    }
}
