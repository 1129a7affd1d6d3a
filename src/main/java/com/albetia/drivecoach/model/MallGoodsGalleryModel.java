/*
 * Keeps a single big_img value and returns it both as the default image and as the big image, so
 * the pager and the small and big views all show the same picture.
 */
package com.albetia.drivecoach.model;

import com.albetia.hhbaseutils.imp.HHImageViewPagerImp;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

/**
 * 商品图片
 */
public class MallGoodsGalleryModel implements Serializable, HHImageViewPagerImp, HHSmallBigImageImp {

	private String big_img;

	@Override
	public String getDefaultImage() {
		return big_img;
	}

	@Override
	public String getBigImage() {
		return big_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

}
