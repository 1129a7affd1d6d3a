/*
 * Holds one image path and returns it as both the default and the big image, so small and large
 * views show the same file.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

/**
 * 发布主题时选择的图片（路径为"add"的是添加按钮）
 */
public class AddImgModel implements Serializable, HHSmallBigImageImp {

	private String imgPath;

	public AddImgModel(String imgPath) {
		super();
		this.imgPath = imgPath;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	@Override
	public String getDefaultImage() {
		return imgPath;
	}

	@Override
	public String getBigImage() {
		return imgPath;
	}

}
