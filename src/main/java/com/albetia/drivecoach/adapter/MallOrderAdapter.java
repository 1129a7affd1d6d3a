/*
 * Binds mall exchange orders to ListView rows, reusing row views through a ViewHolder kept in the
 * view tag. Each row shows the order number, the state, the goods thumbnail and name, and a points
 * or study-hour total chosen by exchange type. The refund state and the order state then pick the
 * label and an int tag for the main operation button. All four clickable parts of a row share one
 * listener, which reports the row position and the clicked view to the AdapterViewClickListener
 * set through setViewClicklistener; the receiver tells actions apart by the view and, for the main
 * button, by its tag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.model.MallOrderModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class MallOrderAdapter extends HHBaseAdapter<MallOrderModel> {

	private AdapterViewClickListener operationListener;

	public MallOrderAdapter(Context context, List<MallOrderModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows take the holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_mall_order, null);
			holder.snTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_sn);
			holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_state);
			holder.headImageView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_head);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_name);
			holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_time);
			holder.operation1TextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_operation1);
			holder.cancleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_cancle);
			holder.operation2TextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_operation2);
			holder.totalTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_total);
			holder.goodsLayout = HHViewHelper.getViewByID(convertView, R.id.ll_mall_order_goods);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MallOrderModel model = getList().get(position);
		Glide.with(getContext())
		.load(model.getThumb_img())
		.error(R.drawable.default_img)
		.placeholder(R.drawable.default_img)
		.crossFade()
		.into(holder.headImageView);
		holder.snTextView.setText(String.format(getContext().getString(R.string.order_sn), model.getOrder_sn()));
		holder.stateTextView.setText(model.getOrder_state_str());
		holder.nameTextView.setText(model.getPoint_goods_name());
		// Exchange type "1" uses the points strings for the goods line and the total; any other
		// value, including null, uses the study-hour strings.
		if ("1".equals(model.getExchange_type())) {
			holder.timeTextView.setText(String.format(getContext().getString(R.string.mall_goods_points),
					model.getPoints()));
			Spanned points = Html.fromHtml(String.format(getContext().getString(R.string.mall_goods_total_points),
					model.getPoints()));
			holder.totalTextView.setText(points);
		} else {
			holder.timeTextView.setText(String.format(getContext().getString(R.string.mall_goods_time),
					model.getStudy_hour()));
			Spanned time = Html.fromHtml(String.format(getContext().getString(R.string.mall_goods_total_time),
					model.getStudy_hour()));
			holder.totalTextView.setText(time);
		}
		
		// Visibility is reset on every bind because rows are recycled; without this a row could
		// keep the cancel button, or a hidden operation button, left from an earlier order.
		holder.cancleTextView.setVisibility(View.GONE);
		holder.operation1TextView.setVisibility(View.VISIBLE);
		// With refund state "1" the order state picks the button: tag 0 with the pay text plus the
		// cancel button for "1", tag 1 for "2", tag 2 for "3", and tag 3 with the delete text for
		// "4", "5" and "6". An unlisted order state sets no text or tag, so the row keeps the
		// values from its previous bind.
		if ("1".equals(model.getRefund_state())) {
			switch (model.getOrder_state()) {
			case "1":
				// 待付款
				holder.operation1TextView.setText(R.string.mall_order_pay);
				holder.cancleTextView.setVisibility(View.VISIBLE);
				holder.operation1TextView.setTag(0);
				break;
			case "2":
				// 待发货
				holder.operation1TextView.setText(R.string.mall_order_replay);
				holder.operation1TextView.setTag(1);
				break;
			// The delivery type changes only the label (pick-up for "1", delivery otherwise); both
			// cases get tag 2.
			case "3":
				// 待收货
				if ("1".equals(model.getDelivery_type())) {
					// 自提
					holder.operation1TextView.setText(R.string.mall_order_taked);
				}else {
					// 配送
					holder.operation1TextView.setText(R.string.mall_order_sure);
				}
				holder.operation1TextView.setTag(2);
				break;
			// No break here, so state "4" runs into the case for "5" and gets the same delete
			// button.
			case "4":
				// 待评价
				
			case "5":
				// 已评价
				holder.operation1TextView.setText(R.string.mall_order_del);
				holder.operation1TextView.setTag(3);
				break;
				
			case "6":
				holder.operation1TextView.setText(R.string.mall_order_del);
				holder.operation1TextView.setTag(3);
				break;
			}
		}else if("2".equals(model.getRefund_state())){
			// Refund state "2" hides the operation button and replaces the state text with a fixed
			// string.
			holder.operation1TextView.setVisibility(View.GONE);
			holder.stateTextView.setText(R.string.mall_order_replayed);
		}else {
			// Any other refund state shows the delete button with tag 3 and ends with the fixed
			// refund string as the state text.
			holder.stateTextView.setText(model.getOrder_state_str());
			holder.operation1TextView.setText(R.string.mall_order_del);
			holder.operation1TextView.setTag(3);
			holder.stateTextView.setText(R.string.mall_order_replayed_get);
		}
		// One listener per bind serves all four views; it carries only the position, so the
		// receiver has to look at the clicked view to tell the actions apart.
		MyOnclick listener = new MyOnclick(position);
		holder.operation1TextView.setOnClickListener(listener);
		holder.operation2TextView.setOnClickListener(listener);
		holder.cancleTextView.setOnClickListener(listener);
		holder.goodsLayout.setOnClickListener(listener);
		return convertView;
	}

	public void setViewClicklistener(AdapterViewClickListener operationListener) {
		this.operationListener = operationListener;
	}

	private class ViewHolder {
		TextView snTextView, stateTextView, nameTextView, timeTextView, operation1TextView, operation2TextView,
				cancleTextView, totalTextView;
		ImageView headImageView;
		LinearLayout goodsLayout;
	}

	private class MyOnclick implements View.OnClickListener {
		int posi;

		private MyOnclick(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// operationListener is read when the click happens, so setViewClicklistener must have
			// been called before any row is tapped.
			operationListener.adapterViewClick(posi, v);
		}

	}
}
