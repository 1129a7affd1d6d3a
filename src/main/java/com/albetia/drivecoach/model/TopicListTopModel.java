/*
 * Holds the header of a topic category's list page: id, name, description, thumbnail, and topic
 * counts for today and in total. All six values are strings stored exactly as set, with no checks
 * between them.
 */
package com.albetia.drivecoach.model;

public class TopicListTopModel {
    // 话题编号
    private String topic_class_id;
    // 名字
    private String topic_class_name;
    // 描述
    private String topic_class_abstract;
    //缩略图
    private String thumb_img;
    //今日数量
    private String today_topic_count;
    //总数量
    private String totle_topic_count;

    /**
     * The total is a string, and nothing here checks that it is at least today_topic_count;
     * comparing them needs parsing.
     */
    public String getTotle_topic_count() {
        return totle_topic_count;
    }

    public void setTotle_topic_count(String totle_topic_count) {
        this.totle_topic_count = totle_topic_count;
    }

    /**
     * Today's count is also a string, so a missing value is null rather than zero.
     */
    public String getToday_topic_count() {
        return today_topic_count;
    }

    public void setToday_topic_count(String today_topic_count) {
        this.today_topic_count = today_topic_count;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getTopic_class_abstract() {
        return topic_class_abstract;
    }

    public void setTopic_class_abstract(String topic_class_abstract) {
        this.topic_class_abstract = topic_class_abstract;
    }

    public String getTopic_class_name() {
        return topic_class_name;
    }

    public void setTopic_class_name(String topic_class_name) {
        this.topic_class_name = topic_class_name;
    }

    /**
     * Same category id as in TopicClazzModel, so a header can be matched to the category entry it
     * was opened from.
     */
    public String getTopic_class_id() {
        return topic_class_id;
    }

    public void setTopic_class_id(String topic_class_id) {
        this.topic_class_id = topic_class_id;
    }
}
