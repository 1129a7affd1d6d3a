/*
 * Holds a coach's detail: scores, counts, school, subject and car type, teaching age, medal flag,
 * identity fields, and a list of CoachCommentModel comments.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

/**
 * Every scalar field is a String that starts null, including numbers such as avg_score and
 * comment_count, so callers parse them before arithmetic. For example, "4.5" has to become 4.5
 * through Float.parseFloat before it can be compared or summed.
 */
public class CoachDetailModel {
    private String avg_quality_score;
    private String avg_attitude_score;
    /**
     * comment_count is kept apart from comment_list and is never derived from the list's size, so
     * the two can differ.
     */
    private String comment_count;
    private String driving_school_name;
    private String car_subject_type_name;
    private String car_type_name;
    private String avg_score;
    private String appointment_count;
    private String educate_age;
    private String is_gold_medal;
    private String head_image;
    private String nick_name;
    private String user_id;
    private String login_name;
    /**
     * Starts as an empty ArrayList, so getComment_list never returns null unless setComment_list
     * is later given null.
     */
    private ArrayList<CoachCommentModel>comment_list=new ArrayList<>();

    public String getAvg_quality_score() {
        return avg_quality_score;
    }

    public void setAvg_quality_score(String avg_quality_score) {
        this.avg_quality_score = avg_quality_score;
    }

    public String getAvg_attitude_score() {
        return avg_attitude_score;
    }

    public void setAvg_attitude_score(String avg_attitude_score) {
        this.avg_attitude_score = avg_attitude_score;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getDriving_school_name() {
        return driving_school_name;
    }

    public void setDriving_school_name(String driving_school_name) {
        this.driving_school_name = driving_school_name;
    }

    public String getCar_subject_type_name() {
        return car_subject_type_name;
    }

    public void setCar_subject_type_name(String car_subject_type_name) {
        this.car_subject_type_name = car_subject_type_name;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public String getAppointment_count() {
        return appointment_count;
    }

    public void setAppointment_count(String appointment_count) {
        this.appointment_count = appointment_count;
    }

    public String getEducate_age() {
        return educate_age;
    }

    public void setEducate_age(String educate_age) {
        this.educate_age = educate_age;
    }

    public String getIs_gold_medal() {
        return is_gold_medal;
    }

    public void setIs_gold_medal(String is_gold_medal) {
        this.is_gold_medal = is_gold_medal;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this model's
     * comments.
     */
    public ArrayList<CoachCommentModel> getComment_list() {
        return comment_list;
    }

    /**
     * Stores the given reference as-is, with no copy, so later changes to the caller's list show
     * through here.
     */
    public void setComment_list(ArrayList<CoachCommentModel> comment_list) {
        this.comment_list = comment_list;
    }
}
