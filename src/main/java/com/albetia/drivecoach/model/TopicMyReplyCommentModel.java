package com.albetia.drivecoach.model;

/**
 * 我的问-我的评论
 */
public class TopicMyReplyCommentModel {
}
