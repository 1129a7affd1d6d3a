/*
 * Holds one entry in the user's list of saved topics: collect id, topic id, title, content,
 * category name, thumbnail and the time it was saved. Every value is a string stored exactly as
 * set.
 */
package com.albetia.drivecoach.model;

public class TopicMyCollectModel {
    //收藏id
    private String collect_id;
    //标题
    private String topic_title;
    //缩略图
    private String thumb_image;
    //收藏时间
    private String collect_time;
    //话题名称
    private String topic_class_name;
    //主题id
    private String topic_id;
    //主题内容
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * topic_id names the saved topic, while collect_id names the save record itself; the two are
     * separate values, so removing a save and opening the topic use different ids.
     */
    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_class_name() {
        return topic_class_name;
    }

    public void setTopic_class_name(String topic_class_name) {
        this.topic_class_name = topic_class_name;
    }

    /**
     * The save time is kept as a plain string, so any date ordering or formatting happens outside
     * this class.
     */
    public String getCollect_time() {
        return collect_time;
    }

    public void setCollect_time(String collect_time) {
        this.collect_time = collect_time;
    }

    /**
     * A single thumbnail string; there is no larger image field here.
     */
    public String getThumb_image() {
        return thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }
}
