/*
 * Adapter for a grid of square image cells, sized so that num cells plus their spacing fill the
 * screen width. Each call builds a fresh cell. An item whose default image is "add" shows the add
 * drawable with no delete button. Other items load their image through Glide and wire the delete
 * button to the ImgDelListener with the item's position. setRawNum changes the column count used
 * by later getView calls.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.ImgDelListener;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;

import java.util.List;

public class AddImgAdapter extends HHBaseAdapter<HHSmallBigImageImp> {
    private ImgDelListener imgDelListener;
    private int pxOneWidth = 0;
    /**
     * Number of cells per row. It is the divisor for the cell width and also sets how many gaps
     * are subtracted from the screen width.
     */
    private int num = 3;

    public AddImgAdapter(Context context, List<? extends HHSmallBigImageImp> list,
                         ImgDelListener listener) {
        super(context, (List<HHSmallBigImageImp>) list);
        this.imgDelListener = listener;
    }

    @Override
    public int getCount() {
        return super.getCount();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so layout params, visibility and the delete listener are
        // set from scratch for every position.
        ViewHolder holder = new ViewHolder();
        View view = View.inflate(getContext(), R.layout.item_img, null);
        holder.imageView = (ImageView) view.findViewById(R.id.img_friend);
        holder.layout = (FrameLayout) view.findViewById(R.id.fl_item);
        holder.delImageView = (ImageView) view.findViewById(R.id.iv_del);
        view.setTag(holder);
        // Subtracts num + 1 gaps of 10dp. Example: a 1080px screen, num 3, and dip2px giving 120
        // for 40dp and 30 for 10dp yield width 960, cells of 320px and an image of 290px.
        int width = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), (num + 1) * 10);
        pxOneWidth = width / num - HHDensityUtils.dip2px(getContext(), 10);
        AbsListView.LayoutParams gl = new AbsListView.LayoutParams(width / num, width / num);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(pxOneWidth, pxOneWidth);
        holder.layout.setLayoutParams(gl);
        fl.gravity = Gravity.CENTER;
        holder.imageView.setLayoutParams(fl);
            if ("add".equals(getList().get(position).getDefaultImage())) {
                holder.imageView.setImageResource(R.drawable.add_img);
                holder.delImageView.setVisibility(View.GONE);
            } else {
                // The position is captured now, so the delete callback reports the index this cell
                // was built for.
                OnSingleClickListener listener = new OnSingleClickListener(position);
                holder.delImageView.setOnClickListener(listener);
                holder.delImageView.setVisibility(View.VISIBLE);
                Glide.with(getContext()).load(getList().get(position).getDefaultImage()).override(pxOneWidth, pxOneWidth)
                        .error(R.drawable.default_img).into(holder.imageView);
            }
        return view;

    }

    public void setOnImgDelListener(ImgDelListener listener) {
        this.imgDelListener = listener;
    }

    public void setRawNum(int num) {
        this.num = num;
    }

    private class ViewHolder {
        ImageView imageView;
        ImageView delImageView;
        FrameLayout layout;
    }

    private class OnSingleClickListener implements View.OnClickListener {

        private int posi = 0;


        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int position) {
            posi = position;
        }

        @Override
        public void onClick(View v) {
            imgDelListener.delImg(posi);
        }

    }

}
