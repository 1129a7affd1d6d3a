/*
 * Holds two resource ids as public fields, with no accessors or checks.
 */
package com.albetia.hhbaseutils.model;

/**
 * 图片浏览页底部操作项：文字和图标的资源ID
 */
public class HHFabActionModel {
	public int textID;
	public int imageID;
}
