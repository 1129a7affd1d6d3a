/*
 * Lists search keywords from KeyWordsModel items, one TextView row per item from
 * item_key_words_search. The holder is created with the inflated view and stored in its tag, so
 * recycled rows skip the id lookup.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.KeyWordsModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class KeyWordsSearchAdapter extends HHBaseAdapter<KeyWordsModel>{

	public KeyWordsSearchAdapter(Context context, List<KeyWordsModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null){
			convertView = View.inflate(getContext(), R.layout.item_key_words_search, null);
			viewHolder = new ViewHolder();
			viewHolder.keyWordsTextView = HHViewHelper.getViewByID(convertView,R.id.tv_search_words);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.keyWordsTextView.setText(getList().get(position).getKeyWords());

		// Logs each keyword under the tag "chh" as it is bound, on every getView call, including
		// while scrolling.
		Log.i("chh","keyWords =="+getList().get(position).getKeyWords());
		return convertView;
	}

	/**
	 * <p>
	 *     Title: KeyWordsSearchAdapter
	 * </p>
	 * <p>
	 *     Description: The ViewHolder
	 * </p>
	 * 
	 */
	private class ViewHolder{
		TextView keyWordsTextView;
	}
}
