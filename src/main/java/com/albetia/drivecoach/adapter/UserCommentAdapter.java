/*
 * Renders user comments as rows with a circular avatar, nickname, a score label, the learned
 * subject, the comment text and its date. getView inflates item_user_comment for new rows, caches
 * the child views in a ViewHolder tag, and rebinds every field from the model at the given
 * position each time. The numeric score is turned into an index into the score_src string array,
 * which is loaded once when the adapter is built.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.UserCommentModel;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class UserCommentAdapter extends HHBaseAdapter<UserCommentModel> {
    private int imgWidth = HHDensityUtils.dip2px(getContext(), 36);
    /**
     * Labels picked by the clamped score index 0 to 3, so the array needs at least four entries.
     */
    private String[] scoreNames = getContext().getResources().getStringArray(R.array.score_src);

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public UserCommentAdapter(Context context, List<UserCommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_idhc);
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_name);
            viewHolder.scoreTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_score);
            viewHolder.contentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_content);
            viewHolder.projectTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_project);
            viewHolder.dateTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_idhc_date);
            // The project line is made visible once, when the row is first inflated; recycled rows
            // keep that state.
            viewHolder.projectTextView.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserCommentModel model = getList().get(position);
        // Avatars are cropped round by GlideCircleTransform at a 36dp square, with default_img_c
        // shown while loading or on failure.
        Glide.with(getContext()).load(model.getHead_image()).placeholder(R.drawable.default_img_c)
                .error(R.drawable.default_img_c).crossFade().transform(new GlideCircleTransform(getContext()))
                .override(imgWidth, imgWidth).into(viewHolder.imageView);
        viewHolder.nameTextView.setText(model.getNick_name());
        // Maps the score to a label index by rounding up and subtracting one, then clamping into
        // 0..3: "2.0" gives 2-1=1, "2.3" gives 3-1=2, and "4.6" gives 5-1=4, which is cut to 3.
        int score = (int) (Math.ceil(TurnsUtils.getFloat(model.getScore(), 1))-1);
        if(score>3){
            score =3;
        }
        if(score<0){
            score =0;
        }
        viewHolder.scoreTextView.setText(scoreNames[score]);
        viewHolder.projectTextView.setText(String.format(getContext().getString(R.string.learn_project), model.getCar_subject_name()));
        viewHolder.contentTextView.setText(model.getComment_content());
        viewHolder.dateTextView.setText(model.getAdd_time());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView scoreTextView;
        TextView contentTextView;
        TextView projectTextView;
        TextView dateTextView;
    }
}
