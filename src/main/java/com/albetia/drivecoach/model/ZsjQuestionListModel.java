/*
 * Holds one frequently asked question: its number, the question text and the answer text, all
 * strings with plain getter and setter pairs.
 */
package com.albetia.drivecoach.model;

/**
 * 常见问题
 */
public class ZsjQuestionListModel {

	/**
	 * question_num is a string, so sorting by it compares text, not numbers.
	 */
	private String question_num;
	private String question_content;
	private String answer_content;

	public String getQuestion_num() {
		return question_num;
	}

	public void setQuestion_num(String question_num) {
		this.question_num = question_num;
	}

	public String getQuestion_content() {
		return question_content;
	}

	public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}

	public String getAnswer_content() {
		return answer_content;
	}

	public void setAnswer_content(String answer_content) {
		this.answer_content = answer_content;
	}

}
