/*
 * Two static helpers: one formats a number with a chosen count of decimal places, and one opens
 * ImageBrowerActivity with an image list, a start position and a default image passed as intent
 * extras.
 */
package com.albetia.drivecoach.utils;

import android.content.Context;
import android.content.Intent;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.base.ImageBrowerActivity;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {
	public static String setDecimalCount(double data, int decimalCount) {
		String formatStr = "0.0";
		// The pattern gains one "0" per extra decimal, so decimalCount 3 gives "0.000" and 2.5
		// formats as "2.500". Values of 0 or 1 both keep "0.0", one decimal.
		for (int i = 1; i < decimalCount; i++) {
			formatStr = formatStr + "0";
		}
		DecimalFormat decimalFormat = new DecimalFormat(formatStr);
		return decimalFormat
				.format(data);
	}

	/***
	 * 界面大图浏览
	 * @param context
	 * @param imgList
	 * @param position
	 */
	public static void LookBigImg(Context context, List<? extends HHSmallBigImageImp> imgList, int position){
		Intent intent = new Intent(context, ImageBrowerActivity.class);
		// The caller must pass an ArrayList; any other List type fails this cast with
		// ClassCastException. The cast also lets putExtra store the list as Serializable.
		ArrayList<? extends HHSmallBigImageImp> list = (ArrayList<? extends HHSmallBigImageImp>) imgList;
		int defaultImgID = R.drawable.default_img;
		intent.putExtra("flag_default_image_id", defaultImgID);
		intent.putExtra("flag_image_list", list);
		intent.putExtra("flag_image_position", position);
		intent.putExtra("flag_image_length", list.size());
		context.startActivity(intent);
	}
}
