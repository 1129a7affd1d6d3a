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

public class MallOrderAdatpter extends HHBaseAdapter<MallOrderModel> {

	private AdapterViewClickListener operationListener;

	public MallOrderAdatpter(Context context, List<MallOrderModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = View.inflate(getContext(), R.layout.item_mall_order, null);
			hodler.snTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_sn);
			hodler.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_state);
			hodler.headImageView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_head);
			hodler.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_name);
			hodler.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_time);
			hodler.operation1TextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_operation1);
			hodler.cancleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_cancle);
			hodler.operation2TextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_operation2);
			hodler.totlaTextView = HHViewHelper.getViewByID(convertView, R.id.tv_mall_order_total);
			hodler.goodsLayout = HHViewHelper.getViewByID(convertView, R.id.ll_mall_order_goods);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		MallOrderModel model = getList().get(position);
		Glide.with(getContext())
		.load(model.getThumb_img())
		.error(R.drawable.default_img)
		.placeholder(R.drawable.default_img)
		.crossFade()
		.into(hodler.headImageView);
		hodler.snTextView.setText(String.format(getContext().getString(R.string.order_sn), model.getOrder_sn()));
		hodler.stateTextView.setText(model.getOrder_state_str());
		hodler.nameTextView.setText(model.getPoint_goods_name());
		if ("1".equals(model.getExchange_type())) {
			hodler.timeTextView.setText(String.format(getContext().getString(R.string.mall_goods_points),
					model.getPoints()));
			Spanned points = Html.fromHtml(String.format(getContext().getString(R.string.mall_goods_total_points),
					model.getPoints()));
			hodler.totlaTextView.setText(points);
		} else {
			hodler.timeTextView.setText(String.format(getContext().getString(R.string.mall_goods_time),
					model.getStudy_hour()));
			Spanned time = Html.fromHtml(String.format(getContext().getString(R.string.mall_goods_total_time),
					model.getStudy_hour()));
			hodler.totlaTextView.setText(time);
		}
		
		hodler.cancleTextView.setVisibility(View.GONE);
		hodler.operation1TextView.setVisibility(View.VISIBLE);
		if ("1".equals(model.getRefund_state())) {
			switch (model.getOrder_state()) {
			case "1":
				// 待付款
				hodler.operation1TextView.setText(R.string.mall_order_pay);
				hodler.cancleTextView.setVisibility(View.VISIBLE);
				hodler.operation1TextView.setTag(0);
				break;
			case "2":
				// 待发货
				hodler.operation1TextView.setText(R.string.mall_order_replay);
				hodler.operation1TextView.setTag(1);
				break;
			case "3":
				// 待收货
				if ("1".equals(model.getDelivery_type())) {
					// 自提
					hodler.operation1TextView.setText(R.string.mall_order_taked);
				}else {
					// 配送
					hodler.operation1TextView.setText(R.string.mall_order_sure);
				}
				hodler.operation1TextView.setTag(2);
				break;
			case "4":
				// 待评价
				
			case "5":
				// 已评价
				hodler.operation1TextView.setText(R.string.mall_order_del);
				hodler.operation1TextView.setTag(3);
				break;
				
			case "6":
				hodler.operation1TextView.setText(R.string.mall_order_del);
				hodler.operation1TextView.setTag(3);
				break;
			}
		}else if("2".equals(model.getRefund_state())){
			hodler.operation1TextView.setVisibility(View.GONE);
			hodler.stateTextView.setText(R.string.mall_order_replayed);
		}else {
			hodler.stateTextView.setText(model.getOrder_state_str());
			hodler.operation1TextView.setText(R.string.mall_order_del);
			hodler.operation1TextView.setTag(3);
			hodler.stateTextView.setText(R.string.mall_order_replayed_get);
		}
		MyOnclick listener = new MyOnclick(position);
		hodler.operation1TextView.setOnClickListener(listener);
		hodler.operation2TextView.setOnClickListener(listener);
		hodler.cancleTextView.setOnClickListener(listener);
		hodler.goodsLayout.setOnClickListener(listener);
		return convertView;
	}

	public void setViewClicklistener(AdapterViewClickListener operationListener) {
		this.operationListener = operationListener;
	}

	private class ViewHodler {
		TextView snTextView, stateTextView, nameTextView, timeTextView, operation1TextView, operation2TextView,
				cancleTextView, totlaTextView;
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
			operationListener.adapterViewClick(posi, v);
		}

	}
}
