/*
 * Holds one image attached to a topic comment in three sizes plus its gallery id, and serves it
 * through HHSmallBigImageImp. Through that interface the thumbnail is the default image and the
 * big image is the large one, while the source image is reachable only through its own getter.
 * Objects can be filled through the setters or by the four-argument constructor.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class TopicCommentGalleryModel implements Serializable, HHSmallBigImageImp {

    //评论图片id
    private String comment_gallery_id;
    //缩略图
    private String comment_thumb_img;
    //大图
    private String comment_big_img;
    //原图
    private String comment_source_img;

    public String getComment_big_img() {
        return comment_big_img;
    }

    public void setComment_big_img(String comment_big_img) {
        this.comment_big_img = comment_big_img;
    }

    public String getComment_source_img() {
        return comment_source_img;
    }

    public void setComment_source_img(String comment_source_img) {
        this.comment_source_img = comment_source_img;
    }

    public String getComment_thumb_img() {
        return comment_thumb_img;
    }

    public void setComment_thumb_img(String comment_thumb_img) {
        this.comment_thumb_img = comment_thumb_img;
    }

    public String getComment_gallery_id() {
        return comment_gallery_id;
    }

    public void setComment_gallery_id(String comment_gallery_id) {
        this.comment_gallery_id = comment_gallery_id;
    }

    /**
     * The default image is the thumbnail, so it is null whenever comment_thumb_img has not been
     * set.
     */
    @Override
    public String getDefaultImage() {
        return comment_thumb_img;
    }

    /**
     * Returns comment_big_img, not comment_source_img.
     */
    @Override
    public String getBigImage() {
        return comment_big_img;
    }
    /**
     * 空参构造器
     */
    public TopicCommentGalleryModel() {
        // All four fields stay null until the setters are called.
        super();
    }
    /**
     * 全参构造器
     */
    public TopicCommentGalleryModel(String comment_big_img, String comment_source_img, String comment_thumb_img,
                                    String comment_gallery_id) {
        // Parameter order is big, source, thumb, id, which differs from the field order; e.g. new
        // TopicCommentGalleryModel("b", "s", "t", "9") gives getDefaultImage() "t" and
        // getBigImage() "b".
        super();
        this.comment_big_img = comment_big_img;
        this.comment_source_img = comment_source_img;
        this.comment_thumb_img = comment_thumb_img;
        this.comment_gallery_id = comment_gallery_id;
    }
}
