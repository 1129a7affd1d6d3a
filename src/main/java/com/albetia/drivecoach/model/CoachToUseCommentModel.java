/*
 * Plain holder of one comment for this screen: comment id, score, subject name and content, each a
 * String with a getter and a setter.
 */
package com.albetia.drivecoach.model;

public class CoachToUseCommentModel {
    private String comment_id;
    /**
     * score is text and starts null, so a caller that needs a number parses it and handles the
     * unset case.
     */
    private String score;
    private String car_subject_name;
    private String comment_content;

    public String getCar_subject_name() {
        return car_subject_name;
    }

    public void setCar_subject_name(String car_subject_name) {
        this.car_subject_name = car_subject_name;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }
}
