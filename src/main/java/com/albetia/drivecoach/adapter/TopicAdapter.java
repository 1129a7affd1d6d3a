/*
 * Binds each TopicItemModel to a topic list row from item_topic_list. The row shows a circular
 * author avatar, the nickname, the publish time, the title, a content summary, an optional image
 * gallery in a MultiImageView, a formatted visit count, and the praise and comment counts. A
 * ViewHolder kept as the view's tag avoids repeating ID lookups on recycled rows.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.TopicItemModel;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.view.MultiImageView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 课题列表
 */
public class TopicAdapter extends HHBaseAdapter<TopicItemModel> {

    /**
     * Avatar edge in pixels, computed once in the constructor and reused for every row's Glide
     * request.
     */
    private int width = 0;

    public TopicAdapter(Context context, List<TopicItemModel> list) {
        super(context, list);
        // Derived from 45 through dip2px using the constructor's context argument.
        width = HHDensityUtils.dip2px(context, 45);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder topicHolder = null;
        // Only a freshly inflated row gets its nine views looked up; a recycled row reads its
        // holder from the tag.
        if (convertView == null) {
            topicHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_list,
                    null);
            topicHolder.userImageView = HHViewHelper.getViewByID(convertView,
                    R.id.img_topic_user_head);
            topicHolder.userNameTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_list_user_name);
            topicHolder.timeTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_list_time);
            topicHolder.titleTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_list_title);
            topicHolder.dscTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_list_dsc);
            topicHolder.mMultiImageView = HHViewHelper.getViewByID(convertView, R.id.mtimg_topic);
            topicHolder.seeNumTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_list_have_see);
            topicHolder.praiseTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_prise);
            topicHolder.commentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_comment);
            convertView.setTag(topicHolder);
        } else {
            topicHolder = (ViewHolder) convertView.getTag();
        }
        TopicItemModel model = getList().get(position);
        // The avatar is resized to width by width pixels, shows default_img_c while loading and on
        // failure, and is passed through GlideCircleTransform before it is set into the image
        // view.
        Glide.
                with(getContext()).
                load(model.getUser_image()).
                override(width, width).
                placeholder(R.drawable.default_img_c).
                error(R.drawable.default_img_c).
                transform(new GlideCircleTransform(getContext())).
                into(topicHolder.userImageView);

        topicHolder.userNameTextView.setText(model.getNick_name());
        topicHolder.timeTextView.setText(model.getPublish_time());
        topicHolder.titleTextView.setText(model.getTopic_title());
        topicHolder.dscTextView.setText(model.getTopic_content());
        // getTopic_gallery() must return a non-null list, because size() is called on it directly.
        // An empty gallery is hidden with GONE so it takes no space. A recycled row that showed
        // images for an earlier topic is switched back to VISIBLE only when this topic has images.
        if (model.getTopic_gallery().size() == 0) {
            topicHolder.mMultiImageView.setVisibility(View.GONE);
        } else {
            topicHolder.mMultiImageView.setVisibility(View.VISIBLE);
            // The space for the images is the screen width minus the dip2px value of 87,
            // recomputed for each row that has images. For example, a 1080 px wide screen where 87
            // converts to 261 px leaves 819 px, and that width is passed to setList together with
            // the gallery.
            int imagesWidth = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 87);
            topicHolder.mMultiImageView.setList(model.getTopic_gallery(), imagesWidth);
        }
        // topic_see_num is a format string that takes the visit count as its only argument.
        topicHolder.seeNumTextView.setText(String.format(getContext().getString(R.string.topic_see_num),
                model.getVisit_count()));
        // The praise and comment counts are set straight from the model without any formatting.
        topicHolder.praiseTextView.setText(model.getPraise_count());
        topicHolder.commentTextView.setText(model.getComment_count());

        return convertView;
    }

    private class ViewHolder {
        ImageView userImageView;// 用户头像
        TextView userNameTextView, timeTextView, titleTextView, dscTextView,
                seeNumTextView, praiseTextView, commentTextView;// 用户昵称、时间、标题、摘要、查看数量、点赞、评论
        MultiImageView mMultiImageView;// 图集
    }

}
