/*
 * Shows a four-column grid of square thumbnails from a list of strings. An entry equal to "add" is
 * a placeholder tile with the add icon, and any other entry is an image source shown with a delete
 * badge. Tapping a badge removes that entry through MyOnClickListener, keeps "add" last and
 * refreshes the grid.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class GridViewAdapter extends HHBaseAdapter<String>{
	public GridViewAdapter(Context context, List<String> list){
		super(context,list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a fresh row is inflated on every call, so each tile gets new
		// views and a listener bound to its current position.
		View view = View.inflate(getContext(), R.layout.item_gridview, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageView = HHViewHelper.getViewByID(view , R.id.iv_comment_list);
		viewHolder.delImageView = HHViewHelper.getViewByID(view, R.id.iv_del);
		int width=HHScreenUtils.getScreenWidth(getContext());
		// Screen width minus 35dp of spacing, split four ways, with integer division dropping the
		// remainder; e.g. a 1080px screen at density 3 gives (1080 - 105) / 4 = 243px per side.
		int img_width=(width-HHDensityUtils.dip2px(getContext(), 35))/4;
		RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(img_width,img_width);
		viewHolder.imageView.setLayoutParams(ll);
		if(getList().get(position).equals("add")){
			viewHolder.delImageView.setVisibility(View.GONE);
			viewHolder.imageView.setImageResource(R.drawable.add_img);
		}else {
			viewHolder.delImageView.setVisibility(View.VISIBLE);
			HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img, getList().get(position), viewHolder.imageView);
			viewHolder.delImageView.setOnClickListener(new MyOnClickListener(position));
		}

		return view ;
	}
	private class ViewHolder{
		ImageView imageView,delImageView;
	}
	private class MyOnClickListener implements View.OnClickListener{
		private int position;
		public MyOnClickListener(int position){
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.iv_del:
					// Only real image entries are deleted; the "add" placeholder is never removed
					// here.
					if(!getList().get(position).equals("add")){
						getList().remove(position);
						// Make sure the "add" placeholder is at the end of the list
						if(!getList().get(getList().size()-1).equals("add")){
							getList().add(getList().size(),"add");
						}
						notifyDataSetChanged();
					}
					break;
			}
		}
	}
}
