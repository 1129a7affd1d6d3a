/*
 * Renders a ranked list of MainItemModel entries into item_main rows: a rank badge or number, a
 * head image, a gold-medal mark, the nickname and four formatted stats. getView reuses rows
 * through a view holder kept in the row tag. For that reason each branch below resets every view
 * it touches, so nothing is left over from the row's previous position.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.MainItemModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class MainAdapter extends HHBaseAdapter<MainItemModel> {
	private int imgWidth;

	public MainAdapter(Context context, List<MainItemModel> list) {
		super(context, list);
		// The 80dp thumbnail size is converted to pixels once and reused as Glide's override size
		// for every row.
		imgWidth = HHDensityUtils.dip2px(getContext(), 80);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_main,
					null);
			holder.numTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_mian_num);
			holder.imageView = HHViewHelper.getViewByID(convertView,
					R.id.img_main);
			holder.goldImageView = HHViewHelper.getViewByID(convertView,
					R.id.img_gold);
			holder.nameTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_main_name);
			holder.scoreTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_main_score);
			holder.carTypeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_main_car_type);
			holder.orderNumTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_main_order_num);
			holder.yearTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_main_year);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MainItemModel model = getList().get(position);
		// The first three positions get the top1, top2 and top3 drawables with empty text; any
		// later position shows its 1-based rank, so position 3 reads "4".
		switch (position) {
		case 0:
			holder.numTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.main_top1, 0, 0, 0);
			// Clearing the text matters because a recycled row may still show a number from a
			// lower position.
			holder.numTextView.setText("");
			break;
		case 1:
			holder.numTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.main_top2, 0, 0, 0);
			holder.numTextView.setText("");
			break;
		case 2:
			holder.numTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.main_top3, 0, 0, 0);
			holder.numTextView.setText("");
			break;

		default:
			// Removing the drawable here clears a medal icon that a recycled row may still carry
			// from positions 0 to 2.
			holder.numTextView.setCompoundDrawablesWithIntrinsicBounds(
					0, 0, 0, 0);
			holder.numTextView.setText(String.valueOf(position + 1));
			break;
		}

		// Only the exact string "1" shows the medal; calling equals on the literal also treats a
		// null value as hidden.
		if ("1".equals(model.getIs_gold_medal())) {
			holder.goldImageView.setVisibility(View.VISIBLE);
		} else {
			holder.goldImageView.setVisibility(View.GONE);
		}
		Glide.with(getContext()).load(model.getHead_image())
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).crossFade()
				.override(imgWidth, imgWidth).into(holder.imageView);
		holder.nameTextView.setText(model.getNick_name());
		holder.scoreTextView.setText(String.format(
				getContext().getString(R.string.main_score),
				model.getAvg_scores()));
		holder.carTypeTextView.setText(String.format(
				getContext().getString(R.string.main_car_type),
				model.getCar_type_name()));
		// The order-count text goes through Html.fromHtml, so markup in the main_order_num format
		// string is rendered rather than shown literally.
		holder.orderNumTextView.setText(Html.fromHtml(String.format(
				getContext().getString(R.string.main_order_num),
				model.getAppointment_count())));
		holder.yearTextView.setText(String.format(getContext()
				.getString(R.string.main_year), model.getEducate_age()));
		return convertView;
	}

	private class ViewHolder {
		TextView numTextView, nameTextView, scoreTextView, carTypeTextView,
				orderNumTextView, yearTextView;
		ImageView imageView, goldImageView;
	}

}
