/*
 * Image-picking activity: pickImage opens a chooser for the gallery with the camera offered as an
 * extra choice, and getPickedImages turns the result into local file copies. Both are static and
 * share cameraUri and pickMaxCount through static fields, so the values come from the latest
 * pickImage call. onActivityResult feeds every result through getPickedImages and calls
 * onImageSelectFinish only when paths come back.
 */
package com.albetia.hhbaseutils.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.albetia.drivecoach.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 可以选择图片(相册或拍照)的Activity，选好后在onImageSelectFinish中得到图片的本地路径
 */
public abstract class HHBaseImageActivity extends HHBaseDataActivity {
	/** 选择图片的请求码 */
	public static final int REQUEST_PICK_IMAGE = 1100;
	/** 拍照时照片保存的位置 */
	private static Uri cameraUri;
	private static int pickMaxCount;

	/**
	 * 选择图片完成，photoList为图片的绝对路径(按选择的顺序，至少一张)
	 */
	protected abstract void onImageSelectFinish(ArrayList<String> photoList);

	protected void getImage(int maxCount) {
		pickImage(this, maxCount);
	}

	/**
	 * colorResId不使用：选择界面是系统的
	 */
	protected void getImage(int maxCount, int colorResId) {
		pickImage(this, maxCount);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> photoList = getPickedImages(this, requestCode, resultCode, data);
		if (photoList != null) {
			onImageSelectFinish(photoList);
		}
	}

	/**
	 * 打开系统的选择界面(相册和相机)，maxCount大于1时可以多选；结果交给getPickedImages
	 */
	public static void pickImage(Activity activity, int maxCount) {
		pickMaxCount = maxCount;
		Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
		pickIntent.setType("image/*");
		pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
		// An empty media store row is created up front so the camera has a URI to write the photo
		// into; getPickedImages deletes it afterwards.
		cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new ContentValues());
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		Intent chooser = Intent.createChooser(pickIntent, activity.getString(R.string.hh_choose_image));
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { cameraIntent });
		activity.startActivityForResult(chooser, REQUEST_PICK_IMAGE);
	}

	/**
	 * 取得pickImage选择的图片(最多maxCount张)，复制到缓存目录后返回绝对路径；
	 * 不是选择图片的结果、取消了或读取失败返回null
	 */
	public static ArrayList<String> getPickedImages(Context context, int requestCode, int resultCode,
			Intent data) {
		if (requestCode != REQUEST_PICK_IMAGE) {
			return null;
		}
		ArrayList<Uri> uris = new ArrayList<Uri>();
		ClipData clipData = data == null ? null : data.getClipData();
		if (resultCode == Activity.RESULT_OK && clipData != null) {
			// Multiple selection is capped at pickMaxCount; for example, with a limit of 3 and 5
			// picked images, only the first 3 are copied.
			for (int i = 0; i < clipData.getItemCount() && i < pickMaxCount; i++) {
				uris.add(clipData.getItemAt(i).getUri());
			}
		} else if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			uris.add(data.getData());
		} else if (resultCode == Activity.RESULT_OK) {
			// An OK result carrying no data at all is taken as the camera having written to
			// cameraUri.
			uris.add(cameraUri);
		}
		// On cancel no URIs are collected, yet the placeholder row below is still deleted before
		// null is returned.
		ArrayList<String> paths = new ArrayList<String>();
		try {
			File dir = context.getExternalCacheDir() == null ? context.getCacheDir() : context.getExternalCacheDir();
			for (int i = 0; i < uris.size(); i++) {
				// The index keeps names apart when several images are copied within the same
				// millisecond.
				File file = new File(dir, "hh_image_" + System.currentTimeMillis() + "_" + i + ".jpg");
				InputStream in = context.getContentResolver().openInputStream(uris.get(i));
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.close();
				paths.add(file.getAbsolutePath());
			}
		} catch (IOException e) {
			// One failed copy drops every path, so the caller gets null rather than a partial
			// list.
			paths.clear();
		}
		// 照片已复制，去掉为拍照建的媒体库条目
		context.getContentResolver().delete(cameraUri, null, null);
		return paths.isEmpty() ? null : paths;
	}
}
