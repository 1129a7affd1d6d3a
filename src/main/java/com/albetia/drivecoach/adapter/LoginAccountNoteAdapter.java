/*
 * Lists remembered login accounts. Each row shows a circular head image, the nickname and the
 * login name, plus a delete text. The hosting Context doubles as the click callback, so taps on
 * the delete text go straight to its adapterViewClick with the row position. Rows reuse a view
 * holder stored in the view's tag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.LoginNoteAdapterViewClickListener;
import com.albetia.drivecoach.model.LoginAccountNoteModel;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class LoginAccountNoteAdapter extends HHBaseAdapter<LoginAccountNoteModel> {
	private LoginNoteAdapterViewClickListener clickListener;

	public LoginAccountNoteAdapter(Context context, List<LoginAccountNoteModel> list) {
		super(context, list);
		// The context must implement LoginNoteAdapterViewClickListener; otherwise this cast throws
		// ClassCastException when the adapter is created.
		this.clickListener = (LoginNoteAdapterViewClickListener) context;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder =null;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_login_account_note, null);
			holder.headImageView=HHViewHelper.getViewByID(convertView, R.id.img_login_note_head);
			holder.nameTextView=HHViewHelper.getViewByID(convertView, R.id.tv_login_note_name);
			holder.numberTextView=HHViewHelper.getViewByID(convertView, R.id.tv_login_note_number);
			holder.delTextView=HHViewHelper.getViewByID(convertView, R.id.tv_login_note_del);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		LoginAccountNoteModel model=getList().get(position);
		// Glide crops the head image to a circle with GlideCircleTransform and shows default_img_c
		// both while loading and when loading fails.
		Glide.with(getContext()).load(model.getHead_image())
		.placeholder(R.drawable.default_img_c)
		.transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
		.error(R.drawable.default_img_c)
		.crossFade()
		.into(holder.headImageView);
		holder.nameTextView.setText(model.getNick_name());
		holder.numberTextView.setText(model.getLogin_name());
		// A new listener is set on every bind and replaces the one left on a recycled row, so the
		// captured position always matches the row now shown; null is passed as the third
		// argument.
		holder.delTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListener.adapterViewClick(position, v, null);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		ImageView headImageView;
		TextView nameTextView,numberTextView,delTextView;
	}

}
