/*
 * Serializable image offering a default image and a big one.
 */
package com.albetia.hhbaseutils.imp;

import java.io.Serializable;

/**
 * 有小图和大图的图片
 */
public interface HHSmallBigImageImp extends Serializable {
	String getDefaultImage();

	String getBigImage();
}
