/*
 * Holds one search keyword string with a getter and setter.
 */
package com.albetia.drivecoach.model;

/**
 * 搜索历史关键字
 */
public class KeyWordsModel {

	private String keyWords;

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

}
