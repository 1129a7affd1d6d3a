/*
 * List adapter for comments on a coach. Each row shows the commenter's avatar as a circle, nick
 * name, star rating, comment text and date. Views are found once per inflated row and stored in a
 * holder in its tag. Avatars load through Glide at a fixed 36dp square, with a default image shown
 * while loading and on error.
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
import com.albetia.drivecoach.model.CoachCommentModel;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class CoachCommentAdapter extends HHBaseAdapter<CoachCommentModel> {
    /**
     * Field initializers run after the super constructor, so getContext() here returns the context
     * the base adapter received. The pixel size is computed once per adapter.
     */
    private int imgWidth = HHDensityUtils.dip2px(getContext(), 36);

    public CoachCommentAdapter(Context context, List<CoachCommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.test_item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_idhc);
            viewHolder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_idhc_name);
            viewHolder.scoreRatingBar = HHViewHelper.getViewByID(convertView, R.id.rat_idhc_score);
            viewHolder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_idhc_content);
            viewHolder.dateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_idhc_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CoachCommentModel model = getList().get(position);
        // override keeps the decoded bitmap at the avatar size, and the circle transform is
        // applied on top. The default drawable covers both loading and a failed or missing URL.
        Glide.with(getContext()).load(model.getMember_head_image()).placeholder(R.drawable.default_img_c)
                .error(R.drawable.default_img_c).crossFade().transform(new GlideCircleTransform(getContext()))
                .override(imgWidth, imgWidth).into(viewHolder.imageView);
        viewHolder.nameTextView.setText(model.getMember_nick_name());
        // The score string is converted through TurnsUtils.getFloat, with 0 as its second
        // argument, before being set on the rating bar.
        viewHolder.scoreRatingBar.setRating(TurnsUtils.getFloat(model.getMember_avg_score(), 0));
        viewHolder.contentTextView.setText(model.getComment_content());
        viewHolder.dateTextView.setText(model.getAdd_time());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, contentTextView, dateTextView;
        RatingBar scoreRatingBar;
    }
}
