/*
 * Values for one state, looked up in the map from HHApplication.getLoadViewInfo.
 */
package com.albetia.hhbaseutils.model;

/**
 * 某个加载状态视图的自定义：文字和图片的资源ID，0表示使用默认
 */
public class HHLoadViewInfo {
	public int textID;
	public int imageID;
}
