/*
 * Binds each received comment, a CommentReceivedItemModel, to a row from test_item_comment. The
 * row shows a circular avatar loaded through Glide, the nickname, a star rating, the comment text
 * and the date. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 已收到评价列表适配器
 */
public class TestCommentReceivedListAdapter extends HHBaseAdapter<CommentReceivedItemModel> {

    /**
     * Field initializers run right after super(context, list) returns, so this getContext() call
     * happens once the base adapter's constructor has finished. The result is the square avatar
     * size in pixels, derived from 36 through dip2px.
     */
    private int imgWidth = HHDensityUtils.dip2px(getContext(), 36);

    public TestCommentReceivedListAdapter(Context context, List<CommentReceivedItemModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for a fresh row. A recycled row gives its holder
        // back through getTag.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.test_item_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_idhc);
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_name);
            viewHolder.scoreRatingBar = (RatingBar) HHViewHelper.getViewByID(convertView, R.id.rat_idhc_score);
            viewHolder.contentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_content);
            viewHolder.dateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommentReceivedItemModel model = getList().get(position);
        // The avatar uses default_img_c both as the placeholder and as the error image.
        // GlideCircleTransform is applied to the loaded image, which is then sized to imgWidth by
        // imgWidth pixels before it is set into the row's image view.
        Glide.
                with(getContext()).
                load(model.getHead_imsge()).
                placeholder(R.drawable.default_img_c).
                error(R.drawable.default_img_c).
                crossFade().
                transform(new GlideCircleTransform(getContext())).
                override(imgWidth, imgWidth).
                into(viewHolder.imageView);
        viewHolder.nameTextView.setText(model.getNick_name());
        // The average score is converted to a float by TurnsUtils.getFloat, with 0 as its second
        // argument. That float then sets how many stars the rating bar shows.
        viewHolder.scoreRatingBar.setRating(TurnsUtils.getFloat(model.getAvg_score(), 0));
        viewHolder.contentTextView.setText(model.getComment_content());
        // Each field is set on every bind, so a recycled row shows only the current item's data.
        viewHolder.dateTextView.setText(model.getAdd_time());


        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;// 用户头像
        TextView nameTextView, contentTextView, dateTextView;// 用户名、评论内容、评论时间
        RatingBar scoreRatingBar;// 评分
    }
}
