/*
 * Binds DChangeModel records to item_d_change rows, showing each record's add time,
 * transform-state text, nickname and change fees. getView uses the view-holder pattern. The four
 * TextViews are looked up once when a row is inflated and stored as the row's tag, then fetched
 * from the tag when the list hands back a recycled row.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.DChangeModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class DChangeAdapter extends HHBaseAdapter<DChangeModel> {

	public DChangeAdapter(Context context, List<DChangeModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_d_change, null);
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_d_chnage_time);
			holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_d_chnage_state);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_d_chnage_name);
			holder.feesTextView = HHViewHelper.getViewByID(convertView, R.id.tv_d_chnage_fees);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four fields are set on every call, so a recycled row never keeps text from the
		// record it showed before.
		DChangeModel model = getList().get(position);
		holder.timeTextView.setText(model.getAdd_time());
		holder.stateTextView.setText(model.getIs_trans_form_str());
		holder.nameTextView.setText(model.getNick_name());
		holder.feesTextView.setText(model.getChange_fees());
		return convertView;
	}

	private class ViewHolder {
		TextView timeTextView, stateTextView, nameTextView, feesTextView;
	}
}
