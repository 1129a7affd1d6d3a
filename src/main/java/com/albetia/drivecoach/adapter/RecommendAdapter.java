/*
 * Shows recommended users, each with an avatar, nickname, login name and a study-state label.
 * Avatars load through Glide into a 60dp square, with the default image used as placeholder and on
 * error. The label comes from the recommend_states string array, using the parsed study_state as
 * the index. A reused row keeps its view holder through setTag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.RecommendModel;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class RecommendAdapter extends HHBaseAdapter<RecommendModel> {
	/**
	 * Avatar edge in pixels, worked out once from 60dp and used for both dimensions of the Glide
	 * override.
	 */
	private int width;

	public RecommendAdapter(Context context, List<RecommendModel> list) {
		super(context, list);
		width = HHDensityUtils.dip2px(getContext(), 60);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_recommend,
					null);
			viewHolder.headImageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.img_recommend);
			viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_recommend_name);
			viewHolder.telTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_recommend_tel);
			viewHolder.stateTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_recommend_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RecommendModel model = getList().get(position);

		Glide.with(getContext()).load(model.getHead_image())
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).override(width, width)
				.crossFade().into(viewHolder.headImageView);
		viewHolder.nameTextView.setText(model.getNick_name());
		viewHolder.telTextView.setText(model.getLogin_name());
		// The state labels are read again from resources on every bind.
		String[] states = getContext().getResources().getStringArray(
				R.array.recommend_states);
		// Logs the raw study state for every row bound.
		Log.i("cyb", "state==" + model.getStudy_state());
		// The parsed state is used directly as an array index, so it must fall inside
		// recommend_states; a value of 2 picks the third label, and anything out of range throws
		// ArrayIndexOutOfBoundsException.
		viewHolder.stateTextView.setText(states[TurnsUtils.getInt(
				model.getStudy_state(), 0)]);
		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nameTextView, telTextView, stateTextView;
	}
}
