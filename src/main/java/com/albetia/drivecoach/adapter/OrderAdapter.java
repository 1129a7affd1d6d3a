/*
 * Shows a list of the user's orders, each with order number, state name, a head image, nickname,
 * start-end time and appointment day. States "2" and "3" show an action labelled for commenting;
 * for any other state the action area is hidden. A tap on the action depends on the order's state
 * at that moment. For state "1" it asks for confirmation, sends a state update to "2" on a worker
 * thread, and returns the response code through a Handler. That Handler updates the row when the
 * code is 100. For any other state it opens AddTeachingCommentActivity for that order.
 */
package com.albetia.drivecoach.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.model.OrderCarDetailModel;
import com.albetia.drivecoach.ui.AddTeachingCommentActivity;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class OrderAdapter extends HHBaseAdapter<OrderCarDetailModel> {
	/**
	 * Avatar size in pixels, worked out once from 60dp; on a screen with density 2.0 that is 120,
	 * used for both width and height.
	 */
	private int imgWidth;

	public OrderAdapter(Context context, List<OrderCarDetailModel> list) {
		super(context, list);
		imgWidth = HHDensityUtils.dip2px(getContext(), 60);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_order, null);
			viewHolder.orderNumTextView = (TextView) HHViewHelper
					.getViewByID(convertView, R.id.tv_order_num);
			viewHolder.stateTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_order_state);
			viewHolder.headImageView = (ImageView) HHViewHelper.getViewByID(
					convertView, R.id.img_order);

			viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_order_name);
			viewHolder.hourTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_order_h);
			viewHolder.dayTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_order_d);

			viewHolder.layout = (LinearLayout) HHViewHelper.getViewByID(
					convertView, R.id.ll_order_to_comment);
			viewHolder.toCommentTextView = (TextView) HHViewHelper.getViewByID(
					convertView, R.id.tv_order_to_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrderCarDetailModel model = getList().get(position);
		viewHolder.orderNumTextView.setText(String.format(
				getContext().getString(R.string.order_num),
				model.getOrder_sn()));
		viewHolder.stateTextView.setText(model.getOrder_state_name());
		// The image is decoded at the square size above, with the default image shown while
		// loading and again if loading fails.
		Glide.with(getContext()).load(model.getHead_image())
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).crossFade()
				.override(imgWidth, imgWidth).into(viewHolder.headImageView);
		viewHolder.nameTextView.setText(model.getNick_name());
		viewHolder.hourTextView.setText(model.getStart_time() + "-"
				+ model.getEnd_time());
		viewHolder.dayTextView.setText(model.getAppointment_time());

		// Each bind creates a new listener holding this row's position, so a recycled view never
		// keeps the click target of an earlier order.
		OnSingleClickListener listener = new OnSingleClickListener(position);
		viewHolder.toCommentTextView.setOnClickListener(listener);
		
		
		// Reset because a recycled row may have had its action area hidden by an earlier order.
		viewHolder.layout.setVisibility(View.VISIBLE);

		switch (model.getOrder_state()) {

		case "2":
			viewHolder.toCommentTextView.setText(R.string.to_commnent);
			break;
		case "3":
			viewHolder.toCommentTextView.setText(R.string.to_commnent);
			break;
		default:
			viewHolder.layout.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}


	/**
	 * Handles one row's action tap and owns the Handler that brings that row's update result back
	 * to the UI.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi;
		private final int UPDATE_STATE = 1;
		/**
		 * The no-argument Handler binds to the looper of the thread that creates it; listeners are
		 * created in getView on the main thread, so handleMessage can safely touch the adapter and
		 * show toasts.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The progress dialog is dismissed for every message before the code is checked,
				// so it closes on success and on failure alike.
				HHTipUtils.getInstance().dismissProgressDialog();
				if (msg.what == UPDATE_STATE) {
					switch (msg.arg1) {
					case -1:
						HHTipUtils.getInstance().showToast(getContext(),
								R.string.net_error);
						break;
					// On success the local copy is updated to state "2" with its new name and
					// redrawn, so the row switches to the comment action without reloading.
					case 100:
						HHTipUtils.getInstance().showToast(getContext(),
								R.string.deal_su);
						getList().get(posi).setOrder_state("2");
						getList().get(posi).setOrder_state_name(getContext().getString(R.string.have_learn));
						notifyDataSetChanged();
						break;

					case 103:
						HHTipUtils.getInstance().showToast(getContext(),
								R.string.update_state_error);
						break;

					case 104:
						HHTipUtils.getInstance().showToast(getContext(),
								R.string.cancle_time_out);
						break;
					case 105:
						HHTipUtils.getInstance().showToast(getContext(),
								R.string.sure_time_out);
						break;
					default:
						HHTipUtils.getInstance().showToast(getContext(),
								R.string.deal_fa);
						break;
					}
				}
			};
		};

		/**
		 * Leaves the position at 0.
		 */
		public OnSingleClickListener() {
		}

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// The order is read at tap time, so its state reflects any local update made since the
			// row was bound.
			OrderCarDetailModel orderCarDetailModel = getList().get(posi);
			if ("1".equals(orderCarDetailModel.getOrder_state())) {
				DialogUtils.showOptionDialog(getContext(), getContext()
						.getString(R.string.hint_sure_learn),
						new OnOptionDialogClickListener() {

							@Override
							public void onClick(
									Dialog dialog,
									View view) {
								dialog.dismiss();
								updateState();
							}
						}, new OnOptionDialogClickListener() {

							@Override
							public void onClick(
									Dialog dialog,
									View view) {
								dialog.dismiss();
							}
						}, true);
			} else {
				// Every state other than "1" leads to the comment screen, which is given the order
				// id under the "orderId" key.
				Intent intent = new Intent();
				intent.setClass(getContext(), AddTeachingCommentActivity.class);
				intent.putExtra("orderId", orderCarDetailModel.getOrder_id());
				getContext().startActivity(intent);
			}
		}

		/**
		 * 更新订单状态
		 */
		private void updateState() {
			// Shown before the worker starts; the Handler dismisses it when the result message
			// arrives.
			HHTipUtils.getInstance().showProgressDialog(getContext(),
					R.string.dealing, false);
			// The blocking request runs off the main thread; its only output is the response code
			// sent back through the Handler.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String user_id = UserInfoUtils.getUserInfo(getContext(),
							"user_id");
					String responseString = UserDataManager.updateOrderState(
							user_id, "2", getList().get(posi).getOrder_id());
					int responseCode = JsonParse
							.getResponseCode(responseString);
					Message message = new Message();
					message.what = UPDATE_STATE;
					// The parsed response code travels in arg1, and the Handler's switch maps it
					// to a toast; -1 gives the network-error message.
					message.arg1 = responseCode;
					handler.sendMessage(message);
				}
			}).start();

		}

	}

	private class ViewHolder {
		TextView orderNumTextView, stateTextView, nameTextView, hourTextView,
				dayTextView, toCommentTextView;
		ImageView headImageView;
		LinearLayout layout;
	}
}
