/*
 * Shows the user's saved payment accounts, one row each, with a provider icon, holder name,
 * account number and a default marker. Taps are not handled here: they are passed by row position
 * to an OnClickInMyWalletListener. The choose control reports a request to make that row the
 * default, and the delete area reports a request to delete it. After the caller confirms a new
 * default, notifyDataSetChangedNow updates the flags in the list and redraws. The type value
 * chosen at construction decides whether non-default rows and the default row's delete area are
 * shown.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.OnClickInMyWalletListener;
import com.albetia.drivecoach.model.MyAccountModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 我的账号适配器
 * 
 */
public class MyAccountAdapter extends HHBaseAdapter<MyAccountModel> {
	/**
	 * Receives row positions from the choose and delete clicks; it must be non-null by the time a
	 * row is tapped, since the click handlers call it directly.
	 */
	private OnClickInMyWalletListener myListener;
	private int type = 0;// type=1时隐藏非默认账号和默认账号的删除

	public MyAccountAdapter(Context context, List<MyAccountModel> list,
			OnClickInMyWalletListener myListener,int type) {
		super(context, list);
		this.myListener = myListener;
		this.type = type;
	}

	/**
	 * Rows are recycled, so every visual property that varies between accounts is set or reset on
	 * each bind rather than only when the view is first inflated.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_my_account, null);
			viewHolder = new ViewHolder();
			viewHolder.photoTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_photo);
			viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_name);
			viewHolder.accountNumberTextView = (TextView) HHViewHelper
					.getViewByID(convertView, R.id.tv_account_number);
			viewHolder.chooseTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_choose);
			viewHolder.deleteLayout = (RelativeLayout) HHViewHelper.getViewByID(
					convertView, R.id.rl_delete);
			viewHolder.doLayout = (LinearLayout) HHViewHelper.getViewByID(convertView
					, R.id.ll_do);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MyAccountModel model = getList().get(position);
		
		// An account type other than "0" or "1" sets no icon, so a recycled row keeps whatever
		// icon its previous account had.
		if (model.getAccount_type().equals("0")) {//0为支付宝;1为微信
			viewHolder.photoTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.alipay2x, 0, 0, 0);
		} else if(model.getAccount_type().equals("1")){
			viewHolder.photoTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.weixin2x, 0, 0, 0);
		}
		viewHolder.nameTextView.setText(model.getCard_master());
		viewHolder.accountNumberTextView.setText(model.getUser_account());
		// A recycled row may have been hidden for an earlier non-default account in type 1 mode,
		// so the action area is made visible again before the checks below.
		viewHolder.doLayout.setVisibility(View.VISIBLE);
		if (model.getIs_default().equals("0")) {//不是默认
			if(type == 1){
				viewHolder.doLayout.setVisibility(View.GONE);
			}else{
				viewHolder.chooseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
						R.drawable.no_choose, 0, 0, 0);
				viewHolder.chooseTextView.setText(R.string.no_choose);
			  viewHolder.chooseTextView.setTextColor(getContext().getResources()
						.getColor(R.color.black_text));
			  viewHolder.chooseTextView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						myListener.setDefaultAccount(position);
					}
				});
				
			}
		} else {
			if(type == 1){
				viewHolder.deleteLayout.setVisibility(View.INVISIBLE);
			}
			viewHolder.chooseTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
					R.drawable.choose, 0, 0, 0);
			viewHolder.chooseTextView.setText(R.string.choose);
			viewHolder.chooseTextView.setTextColor(getContext().getResources()
					.getColor(R.color.main_base_color));
			// Clears any set-default handler left from an earlier non-default account, so tapping
			// the current default does nothing.
			viewHolder.chooseTextView.setOnClickListener(null);
		}
		// The delete handler is attached for every row in both modes, capturing this row's
		// position.
		viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myListener.deleteAccount(position);
			}
		});
		return convertView;
	}

	/**
	 * 将指定位置设为默认账号并刷新
	 */
	public void notifyDataSetChangedNow(int position) {
		// Clears the flag on every item first so exactly one stays default; with three accounts
		// and position 1, the flags become "0","1","0". Position must be a valid index. Only the
		// local list changes.
		for (int i = 0; i < getList().size(); i++) {
			getList().get(i).setIs_default("0");
		}
		getList().get(position).setIs_default("1");
		notifyDataSetChanged();
	}

	/**
	 * Cached on the row view through setTag so later binds skip the view lookups.
	 */
	class ViewHolder {
		TextView photoTextView, nameTextView, accountNumberTextView,
				chooseTextView;
		RelativeLayout deleteLayout;
		LinearLayout doLayout;

	}
}
