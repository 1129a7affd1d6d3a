/*
 * Binds each message-board entry to a recycled list row. The question and any reply are formatted
 * through string resources and rendered as HTML. The first gallery image is sized from the
 * dimensions encoded in its thumbnail file name, and the reply view is hidden when the reply is
 * empty. A row view is built once and its ViewHolder is stored as the view's tag, so each later
 * call for a recycled view only rebinds data. Tapping the image reports the row position to the
 * optional click listener, with a null second argument.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.model.ZsjMsgBoardModel;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 我的留言板adapter
 */
public class ZsjMyMsgBoardAdapter extends HHBaseAdapter<ZsjMsgBoardModel> {
	//图片最大宽限制
	private int imgMaxWidth = HHScreenUtils.getScreenWidth(getContext()) / 3 * 2;
	//图片最大高限制
	private int imgMaxHeight = HHDensityUtils.dip2px(getContext(), 200);
	/**
	 * Null when the two-argument constructor is used, in which case image taps do nothing.
	 */
	private AdapterViewClickListener listener;

	public ZsjMyMsgBoardAdapter(Context context, List<ZsjMsgBoardModel> list) {
		super(context, list);
	}

	public ZsjMyMsgBoardAdapter(Context context, List<ZsjMsgBoardModel> list, AdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	/**
	 * 内部类，包装item中控件
	 */
	private class ViewHolder {
		/**
		 * 留言问题
		 */
		TextView questionTextView;
		/**
		 * 留言图片
		 */
		ImageView imgImageView;
		/**
		 * 留言时间
		 */
		TextView timeTextView;
		/**
		 * 留言回复
		 */
		TextView answerTextView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_zsj_my_msg_board_list, null);
			viewHolder = new ViewHolder();
			//初始化控件
			viewHolder.questionTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_msg_board_question);
			viewHolder.imgImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.tv_my_msg_board_img);
			viewHolder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_msg_board_time);
			viewHolder.answerTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_my_msg_board_answer);
			//绑定holder
			convertView.setTag(viewHolder);
		} else {
			//复用convertView
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//列表使用的Model数据
		ZsjMsgBoardModel model = getList().get(position);
		//1：绘制留言内容
		//格式化留言内容
		String question = String.format(getContext().getString(R.string.format_msg_board_question), model.getMsg_content());
		// Html.fromHtml interprets any tags in the formatted text, so markup in the result is
		// shown as styling rather than as raw text.
		viewHolder.questionTextView.setText(Html.fromHtml(question));
		//2：绘制留言图片
		//判断是否有留言图片
		if (model.getGallery_list() != null && model.getGallery_list().size() > 0) {
			// Visibility is set on both branches because a recycled row may have last shown an
			// entry with or without an image.
			viewHolder.imgImageView.setVisibility(View.VISIBLE);
			//图片地址
			String path = model.getGallery_list().get(0).getThumb_img();
			//解析thumb_img地址中最后一个"_"与"."之间的大小信息，如xxx_140x211.jpg
			int start = path.lastIndexOf("_");
			int end = path.lastIndexOf(".");
			// For a path ending in _140x211.jpg, start and end bracket the text 140x211, which
			// splits into width 140 and height 211; 0 is passed to TurnsUtils as the fallback
			// value for each part.
			String sizeInfo = path.substring(start + 1, end);
			String[] size = sizeInfo.split("x");
			//图片原始宽
			int width = TurnsUtils.getInt(size[0], 0);
			//图片原始高
			int height = TurnsUtils.getInt(size[1], 0);
			//最后显示的宽和高
			int showHeight, showWidth;
			//缩放显示
			if (width > imgMaxWidth || height > imgMaxHeight) {
				// Scaling keeps the aspect ratio, and each product is computed before its division
				// to limit integer truncation. With a 720 px width cap and a 600 px height cap, a
				// 1440x900 image becomes 720x450; that fits under the height cap, so it is kept.
				if (width > imgMaxWidth) {
					showWidth = imgMaxWidth;
					showHeight = imgMaxWidth * height / width;
					if (showHeight > imgMaxHeight) {
						showHeight = imgMaxHeight;
						showWidth = imgMaxHeight * width / height;
					}
				} else {
					// Here only the height is over its cap: under the same caps, 400x1200 becomes
					// 200x600, and the width is then rechecked in case it still exceeds its cap.
					showWidth = imgMaxHeight * width / height;
					showHeight = imgMaxHeight;
					if (showWidth > imgMaxWidth) {
						showWidth = imgMaxWidth;
						showHeight = imgMaxWidth * height / width;
					}
				}
			} else {
				//原始显示
				showHeight = height;
				showWidth = width;
			}
			// New params are set on every bind because a recycled row still carries the previous
			// entry's image size.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(showWidth, showHeight);
			//设置边距
			int padding = HHDensityUtils.dip2px(getContext(), 8);
			params.setMargins(padding, 0, padding, padding);
			viewHolder.imgImageView.setLayoutParams(params);
			// FIT_XY stretches the loaded image to exactly the computed box, and the default
			// drawable is shown while loading and on error.
			viewHolder.imgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(getContext()).load(path).
					placeholder(R.drawable.default_img).
					error(R.drawable.default_img).
					crossFade().
					into(viewHolder.imgImageView);
			// The listener is replaced on each bind, so the captured position always matches the
			// entry now shown in this row.
			viewHolder.imgImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.adapterViewClick(position, null);
					}
				}
			});
		} else {
			viewHolder.imgImageView.setVisibility(View.GONE);
		}
		//3：绘制留言时间
		viewHolder.timeTextView.setText(model.getAdd_time());
		//4：绘制留言回复
		if (TextUtils.isEmpty(model.getReply_content())) {
			// A null or empty reply hides the reply view, and the else branch must show it again
			// because a recycled row may still have it hidden.
			viewHolder.answerTextView.setVisibility(View.GONE);
		} else {
			viewHolder.answerTextView.setVisibility(View.VISIBLE);
			String answer = String.format(getContext().getString(R.string.format_msg_board_answer), model.getReply_content());
			viewHolder.answerTextView.setText(Html.fromHtml(answer));
		}
		return convertView;
	}
}
