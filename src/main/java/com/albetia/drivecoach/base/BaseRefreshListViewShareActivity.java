package com.albetia.drivecoach.base;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 可刷新列表界面，另加分享和选择图片(同 HHShareActivity)
 */
public abstract class BaseRefreshListViewShareActivity<T> extends HHBaseRefreshListViewActivity<T> {
	private static final int REQUEST_IMAGE = 3001;
	private static final int REQUEST_SHARE = 3002;
	private int maxImageCount;

	/**
	 * 选择图片完成
	 * 
	 * @param photoList
	 *            图片的本地路径，按选择顺序
	 */
	protected abstract void onImageSelectFinish(ArrayList<String> photoList);

	/**
	 * 分享结束
	 */
	protected abstract void onShareFinishListener(int requestCode, int resultCode);

	/**
	 * 从相册选择图片，最多 maxCount 张，结果在 onImageSelectFinish 中返回；colorResId 是选择界面的颜色，系统相册不用
	 */
	protected void getImage(int maxCount, int colorResId) {
		maxImageCount = maxCount;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
		startActivityForResult(intent, REQUEST_IMAGE);
	}

	/**
	 * 弹出系统的分享窗口，分享标题、描述和链接
	 */
	protected void showShareWindow(HHShareModel model) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, model.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, model.getDescription() + " " + model.getLinkUrl());
		startActivityForResult(Intent.createChooser(intent, model.getTitle()), REQUEST_SHARE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			onShareFinishListener(requestCode, resultCode);
		} else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			List<Uri> uris = new ArrayList<Uri>();
			ClipData clipData = data.getClipData();
			if (clipData != null) {
				for (int i = 0; i < clipData.getItemCount(); i++) {
					uris.add(clipData.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
			ArrayList<String> paths = new ArrayList<String>();
			for (int i = 0; i < uris.size() && i < maxImageCount; i++) {
				String path = copyImage(uris.get(i), i);
				if (path != null) {
					paths.add(path);
				}
			}
			if (paths.size() > 0) {
				onImageSelectFinish(paths);
			}
		}
	}

	/**
	 * 把选中的图片复制到缓存目录，返回本地路径，失败返回 null
	 */
	private String copyImage(Uri uri, int index) {
		new File(ConstantParam.IMAGE_SAVE_CACHE).mkdirs();
		String path = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + "_" + index + ".jpg";
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			return path;
		} catch (Exception e) {
			return null;
		}
	}
}
