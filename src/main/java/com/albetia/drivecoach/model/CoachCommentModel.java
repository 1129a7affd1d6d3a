/*
 * Plain holder of one comment on a coach: content, time, and the commenting member's average
 * score, head image and nickname.
 */
package com.albetia.drivecoach.model;

public class CoachCommentModel {
    /**
     * Five string fields with getters and setters; each is null until set.
     */
    private String comment_content;
    private String add_time;
    /**
     * member_avg_score is stored as text, so showing it as a rating means parsing it first, and a
     * null or non-numeric value must be handled.
     */
    private String member_avg_score;
    private String member_head_image;
    private String member_nick_name;

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getMember_avg_score() {
        return member_avg_score;
    }

    public void setMember_avg_score(String member_avg_score) {
        this.member_avg_score = member_avg_score;
    }

    public String getMember_head_image() {
        return member_head_image;
    }

    public void setMember_head_image(String member_head_image) {
        this.member_head_image = member_head_image;
    }

    public String getMember_nick_name() {
        return member_nick_name;
    }

    public void setMember_nick_name(String member_nick_name) {
        this.member_nick_name = member_nick_name;
    }
}
