/*
 * One carousel image, given by its default image string.
 */
package com.albetia.hhbaseutils.imp;

/**
 * 图片轮播中的一张图片
 */
public interface HHImageViewPagerImp {
	String getDefaultImage();
}
