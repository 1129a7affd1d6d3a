package com.albetia.hhbaseutils;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views through Glide (which keeps the disk cache) and compresses local photos
 * before upload.
 */
public class HHImageUtils {

	private static HHImageUtils instance;

	/** The loader; cacheDir is the app's image folder, where Glide's own cache is used instead. */
	public static synchronized HHImageUtils getInstance(String cacheDir) {
		if (instance == null) {
			instance = new HHImageUtils();
		}
		return instance;
	}

	/** Loads an http URL or a local file path into imageView, showing defaultResId meanwhile and on error. */
	public void loadImage(int defaultResId, String urlOrPath, ImageView imageView) {
		Glide.with(imageView.getContext()).load(urlOrPath).placeholder(defaultResId)
				.error(defaultResId).into(imageView);
	}

	/**
	 * Decodes srcPath, halved until it fits maxWidth x maxHeight, and writes it to destPath as a JPEG
	 * of the quality (0-100). Returns whether it worked.
	 */
	public boolean compressImageFile(String srcPath, int maxWidth, int maxHeight, String destPath,
			int quality) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(srcPath, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return false;
			}
			int sampleSize = 1;
			while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
				sampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap == null) {
				return false;
			}
			File dest = new File(destPath);
			dest.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(dest);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
				bitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
