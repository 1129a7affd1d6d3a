/*
 * List adapter for comments the user has received. Each row shows the author's avatar, nick name,
 * star rating, time and comment text. Row views are looked up once per inflation and kept in a
 * holder in the row's tag, and avatars load through Glide at a fixed 45dp square.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.CommentReceivedItemModel;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class CommentReceivedAdapter extends HHBaseAdapter<CommentReceivedItemModel> {
    /**
     * Computed once when the adapter is created. Field initializers run after the super
     * constructor, so getContext() already returns the context that was passed in.
     */
    private int imgWidth=HHDensityUtils.dip2px(getContext(),45);

    public CommentReceivedAdapter(Context context, List<CommentReceivedItemModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(getContext(), R.layout.item_cpmment_received,null);
            holder.imageView=HHViewHelper.getViewByID(convertView,R.id.img_comment_received);
            holder.nameTextView=HHViewHelper.getViewByID(convertView,R.id.tv_comment_received_name);
            holder.ratingBar=HHViewHelper.getViewByID(convertView,R.id.bar_comment_received);
            holder.timeTextView=HHViewHelper.getViewByID(convertView,R.id.tv_comment_received_time);
            holder.commentTextView=HHViewHelper.getViewByID(convertView,R.id.tv_comment_received_content);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        CommentReceivedItemModel model=getList().get(position);
        // Unlike the coach comment list, no circle transform is applied. Placeholder and error
        // share the default avatar, and override keeps the bitmap at 45dp.
        Glide.with(getContext())
                .load(model.getHead_imsge())
                .placeholder(R.drawable.default_img_c)
                .error(R.drawable.default_img_c)
                .crossFade()
                .override(imgWidth, imgWidth)
                .into(holder.imageView);
        holder.nameTextView.setText(model.getNick_name());
        // The score text is converted by TurnsUtils.getFloat, with 0 as its second argument.
        holder.ratingBar.setRating(TurnsUtils.getFloat(model.getAvg_score(),0));
        holder.timeTextView.setText(model.getAdd_time());
        holder.commentTextView.setText(model.getComment_content());
        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
        TextView nameTextView,timeTextView,commentTextView;
        RatingBar ratingBar;
    }
}
