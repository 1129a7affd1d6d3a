/*
 * Describes one topic category on the Q&A home screen: id, name, summary, three image sizes, topic
 * count and a key_id. The object is filled through its setters and read back through its getters,
 * with no logic in between.
 */
package com.albetia.drivecoach.model;

/**
 * 问问话题分类Model
 */
public class TopicClazzModel {
    // 编号
    private String topic_class_id;
    // name
    private String topic_class_name;
    // 简介
    private String topic_class_abstract;
    // 资源图片
    private String source_img;
    // 缩略图
    private String thumb_img;
    // 大图片
    private String big_img;
    // 主题数量
    private String topic_count;
    // 标识符
    private String key_id;

    /**
     * Category id; TopicInfoModel and TopicListTopModel carry a topic_class_id field of the same
     * name.
     */
    public String getTopic_class_id() {
        return topic_class_id;
    }

    public void setTopic_class_id(String topic_class_id) {
        this.topic_class_id = topic_class_id;
    }

    /**
     * source_img, thumb_img and big_img are three separate strings; nothing here falls back from
     * one to another, so an unset size stays null.
     */
    public String getSource_img() {
        return source_img;
    }

    public void setSource_img(String source_img) {
        this.source_img = source_img;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getTopic_class_name() {
        return topic_class_name;
    }

    public void setTopic_class_name(String topic_class_name) {
        this.topic_class_name = topic_class_name;
    }

    public String getTopic_class_abstract() {
        return topic_class_abstract;
    }

    public void setTopic_class_abstract(String topic_class_abstract) {
        this.topic_class_abstract = topic_class_abstract;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    /**
     * The count is a string, so sorting or adding counts needs parsing first, and a missing value
     * is null rather than zero.
     */
    public String getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(String topic_count) {
        this.topic_count = topic_count;
    }

    /**
     * key_id is stored separately from topic_class_id, and nothing here links the two values.
     */
    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }
}
