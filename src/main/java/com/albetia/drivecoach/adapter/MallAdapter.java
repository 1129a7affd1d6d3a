/*
 * Binds mall goods to RecyclerView cells sized to half the screen width minus 20dp, each with a
 * square image. onCreateViewHolder inflates the item layout and the holder fixes the cell and
 * image sizes from width. onBindViewHolder loads the thumbnail with Glide and fills the title, the
 * price and the sold count. A tap on a cell reports its position to the listener given through
 * setOnitemClickListener, if one is set.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.drivecoach.model.MallGoodsModel;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;

import java.util.List;

public class MallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<MallGoodsModel> list;
	private Context context;
	private  OnItemClickListenerForPop listener;
	/**
	 * Cell width in pixels, computed once in the two-argument constructor; with the no-argument
	 * constructor it stays 0 and list and context stay null.
	 */
	private  int width=0;
	public MallAdapter() {
		
	}

	public MallAdapter(List<MallGoodsModel> list,Context context) {
		this.list = list;
		this.context=context;
		// Example: on a 1080px-wide screen where 20dp converts to 60px, width = (1080 - 60) / 2 =
		// 510px.
		width = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(
                context, 20)) / 2;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	
	 @Override
	 public void onBindViewHolder(
			RecyclerView.ViewHolder viewHolder, int position) {
		 // A new listener is made on every bind so that it carries this position, replacing the
		 // one from an earlier bind of a recycled view.
		 OnSingleClickListener clickListener=new OnSingleClickListener(position);
		 viewHolder.itemView.setOnClickListener(clickListener);
		MallViewHolder holder=(MallViewHolder) viewHolder;
		 MallGoodsModel model=list.get(position);
		 Glide.with(context)
         .load(model.getThumb_img())
         .placeholder(R.drawable.default_img)
         .error(R.drawable.default_img).crossFade().centerCrop()
         .into(holder.imageView);
		 holder.titleTextView.setText(model.getPoint_goods_name());
		 Spanned msg;
		 // The points price is shown when getPoints converts to a positive int, otherwise the
		 // study-hour price; both format strings are parsed as HTML after substitution.
		 if ((TurnsUtils.getInt(model.getPoints(), 0))>0) {
			 msg =Html.fromHtml(String.format(context.getString(R.string.mall_posints),
					    model.getPoints()));
		}else {
			  msg=Html.fromHtml(String.format(context.getString(R.string.mall_time),
					 model.getStudy_hour()));
		}
		holder.priceTextView.setText(msg);
		holder.sellTextView.setText(String.format(context.getString(R.string.mall_sell), model.getSale_num()));
	}
	 /**
	  * Can be called before or after items are bound, because the click handler reads listener
	  * only when a click happens.
	  */
	 public void setOnitemClickListener(OnItemClickListenerForPop listener){
		 this.listener=listener;
	 }
	@Override
	 public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int viewType) {
		// Inflated without a parent, so the item view gets no layout params from the RecyclerView
		// and the holder sets them itself.
		View view =View.inflate(context, R.layout.item_mall, null);
		return new MallViewHolder(view);
	}

	class MallViewHolder extends RecyclerView.ViewHolder {
		
		ImageView imageView;
		TextView titleTextView,priceTextView,sellTextView;
		@SuppressWarnings("deprecation")
		public MallViewHolder(View layout) {
			super(layout);
			imageView = (ImageView) HHViewHelper.getViewByID(layout,
					R.id.img_mall);
			titleTextView = (TextView) HHViewHelper.getViewByID(layout,
					R.id.tv_mall_title);
			priceTextView = (TextView) HHViewHelper.getViewByID(layout,
					R.id.tv_mall_need_points);
			sellTextView = (TextView) HHViewHelper.getViewByID(layout,
					R.id.tv_mall_sell);
			// 设置布局参数
			LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(width,
					width);
			LinearLayout.LayoutParams itemll = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The image is made square at width by width, and the whole cell width wide with its
			// height wrapping the content.
			imageView.setLayoutParams(fl);
			layout.setLayoutParams(itemll);

		}

	}
	/**
	 * Forwards a click to listener with the position captured at creation, and does nothing while
	 * no listener is set.
	 */
	private class OnSingleClickListener implements View.OnClickListener{
		int posi;
		public OnSingleClickListener() {
			
		}
		public OnSingleClickListener(int posi) {
			this.posi=posi;
		}
		@Override
		public void onClick(View v) {
			if(null != listener){
			listener.onItemClicked(posi);
			}
		}
		
		
	}

}
