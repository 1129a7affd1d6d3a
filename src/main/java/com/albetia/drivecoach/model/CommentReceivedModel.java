/*
 * Holds received-comment totals, meaning the count plus average, quality and attitude scores,
 * alongside a list of individual comment items.
 */
package com.albetia.drivecoach.model;

import java.util.ArrayList;

public class CommentReceivedModel {
    /**
     * The four totals default to the string "0" rather than null, so an unset value still reads as
     * zero text and can be parsed without a null check.
     */
    private String comment_count="0";
    private String avg_score="0";
    private String quality_score="0";
    private String attitude_score="0";
    /**
     * Starts empty, so the getter returns a usable list until setComment_list replaces it; that
     * setter stores the given reference without copying.
     */
    private ArrayList<CommentReceivedItemModel> comment_list = new ArrayList<>();

    /**
     * The count is a separate string and is never recomputed from comment_list, so keeping the two
     * in step is up to whoever fills this model.
     */
    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public String getQuality_score() {
        return quality_score;
    }

    public void setQuality_score(String quality_score) {
        this.quality_score = quality_score;
    }

    public String getAttitude_score() {
        return attitude_score;
    }

    public void setAttitude_score(String attitude_score) {
        this.attitude_score = attitude_score;
    }

    public ArrayList<CommentReceivedItemModel> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<CommentReceivedItemModel> comment_list) {
        this.comment_list = comment_list;
    }
}
