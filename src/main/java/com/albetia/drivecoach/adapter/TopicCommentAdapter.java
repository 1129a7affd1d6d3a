/*
 * Renders the comments on a topic detail page. Each TopicCommentModel becomes a row from
 * item_topic_comment that shows the avatar, nickname, floor number, time, text, an optional image
 * gallery, and a nested list of replies built as TextViews on every bind. All clicks go through
 * the inner OnSingleClickListener. Report, praise and comment views carry no tag, so their clicks
 * go to the AdapterViewClickListener set through setViewClickListener. Reply lines carry their
 * index as a tag, so their clicks call showPopupWindow on the hosting TopicDetailActivity.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.model.TopicCommentModel;
import com.albetia.drivecoach.model.TopicReplyCommentModel;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.view.MultiImageView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 回复列表
 */
public class TopicCommentAdapter extends HHBaseAdapter<TopicCommentModel> {
    private int userHeadWidth = 0;// 用户头像的长宽
    /**
     * Receives report, praise and comment clicks. It stays null until setViewClickListener is
     * called.
     */
    private AdapterViewClickListener clickListener;

    public TopicCommentAdapter(Context context, List<TopicCommentModel> list) {
        super(context, list);
        // The avatar size is derived once from 45 through dip2px.
        userHeadWidth = HHDensityUtils.dip2px(context, 45);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View
                    .inflate(getContext(), R.layout.item_topic_comment, null);
            holder.userHeadImageView = HHViewHelper.getViewByID(convertView, R.id.img_topic_comment);
            holder.userNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_comment_user_name);
            holder.noTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_comment_no);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_comment_time);
            holder.contentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_comment_content);
            holder.mMultiImageView = HHViewHelper.getViewByID(convertView, R.id.mtimg_topic_comment);
            holder.secondLayout = HHViewHelper.getViewByID(convertView, R.id.ll_topic_comment_second);
            holder.reportTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_comment_report);
            holder.praiseTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_comment_prise);
            holder.commentTextView = HHViewHelper.getViewByID(convertView, R.id.tv_topic_comment_comment);
            // The gallery is configured once, when the row is inflated, not on each bind. Recycled
            // rows keep the setting, which works because every comment row uses the same value.
            holder.mMultiImageView.setFirstIsBig(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is created on each bind and captures the current position. When a row is
        // recycled, its three action views are therefore pointed at the new position at the end of
        // getView.
        OnSingleClickListener listener=new OnSingleClickListener(position);
        TopicCommentModel model = getList().get(position);
        Glide.
                with(getContext()).
                load(model.getUser_image()).
                placeholder(R.drawable.default_img_c).
                error(R.drawable.default_img_c).
                override(userHeadWidth, userHeadWidth).
                crossFade().
                transform(new GlideCircleTransform(getContext())).
                into(holder.userHeadImageView);
        holder.userNameTextView.setText(model.getNick_name());
        // The floor number is one-based, so position 0 is shown as topic_no formatted with 1, and
        // position 4 with 5.
        holder.noTextView.setText(String.format(
                getContext().getString(R.string.topic_no), position + 1));
        holder.timeTextView.setText(model.getAdd_time());
        holder.contentTextView.setText(model.getContent());
        // The gallery list must be non-null. An empty gallery is hidden, and any other gallery is
        // laid out within the screen width minus the dip2px value of 87.
        if (model.getComment_gallery().size() == 0) {
            holder.mMultiImageView.setVisibility(View.GONE);
        } else {
            holder.mMultiImageView.setVisibility(View.VISIBLE);
            int imagesWidth = HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 87);
            holder.mMultiImageView.setList(model.getComment_gallery(), imagesWidth);
        }
        // The reply list must be non-null. With no replies, the whole reply container is hidden.
        if (model.getComment_reply_list().size() == 0) {
            holder.secondLayout.setVisibility(View.GONE);
        } else {
            holder.secondLayout.setVisibility(View.VISIBLE);
            // Clears the reply TextViews left by the previous item on a recycled row. Without this
            // call, an earlier comment's replies would stack above this comment's replies.
            holder.secondLayout.removeAllViews();
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gives each reply line a vertical padding equal to the dip2px value of 1, above and
            // below.
            int pad = HHDensityUtils.dip2px(getContext(), 1);
            Log.i("cyb", "position==" + position + "side==" + model.getComment_reply_list().size());
            for (int i = 0; i < model.getComment_reply_list().size(); i++) {
                // Each reply line gets its own listener that holds the parent comment's position.
                // The reply index i is stored below as the view's tag, and that tag is what lets
                // onClick tell reply clicks apart from action clicks.
                OnSingleClickListener replyListener=new OnSingleClickListener(position);
                TopicReplyCommentModel secondModel = model.getComment_reply_list().get(i);
                TextView tvShowComment = new TextView(getContext());
                tvShowComment.setPadding(0, pad, 0, pad);
                // A reply line is built as follows: the replier's nickname in main_base_color;
                // then, when puser_id is neither empty nor "0", the topic_huifu string followed by
                // the replied-to nickname, also in main_base_color; then a colon and the reply
                // content. For example, A replying to B gives A + topic_huifu + B + ":" + content,
                // while a reply whose puser_id is "0" gives A:content.
                String subjectName = secondModel.getNick_name();
                SpannableString subjectSpanText = new SpannableString(subjectName);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at the
                // span's edges, so the text appended after the name stays uncolored.
                subjectSpanText.setSpan(new ForegroundColorSpan(getContext()
                                .getResources().getColor(R.color.main_base_color)), 0,
                        subjectSpanText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(subjectSpanText);
                String replyName = secondModel.getPnick_name();
                if (!TextUtils.isEmpty(secondModel.getPuser_id()) && !"0".equals(secondModel.getPuser_id())) {
                    builder.append(getContext().getResources().getString(R.string.topic_huifu));
                    SpannableString objectSpanText = new SpannableString(replyName);
                    objectSpanText.setSpan(new ForegroundColorSpan(getContext()
                                    .getResources().getColor(R.color.main_base_color)), 0,
                            objectSpanText.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(objectSpanText);
                }
                builder.append(":");
                builder.append(secondModel.getContent());
                Log.i("cyb", "secondModel.getContent()==" + secondModel.getContent());
                int colorValue = getContext().getResources().getColor(
                        R.color.black_text);
                // Black_text and a size of 14 in dip units apply to the whole line, while the
                // colored spans override the color only for the nicknames.
                tvShowComment.setTextColor(colorValue);
                tvShowComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tvShowComment.setText(builder);
                tvShowComment.setTag(i);
                tvShowComment.setOnClickListener(replyListener);
                holder.secondLayout.addView(tvShowComment, ll);
            }
        }
        // Only an is_praise value of "1" shows the active praise icon. Any other value, including
        // null, shows the gray icon, and every bind resets it on a recycled row.
        if ("1".equals(model.getIs_praise())) {
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_prise, 0, 0, 0);
        } else {
            holder.praiseTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.topic_praise_glay, 0, 0, 0);
        }
        holder.praiseTextView.setText(model.getPraise_count());
        // The comment count comes from the size of the reply list and is turned into a string by
        // concatenation.
        holder.commentTextView.setText(model.getComment_reply_list().size()
                + "");
        // All three action views share the same listener and pass the clicked View along, so the
        // receiver can tell which of them was tapped.
        holder.reportTextView.setOnClickListener(listener);
        holder.praiseTextView.setOnClickListener(listener);
        holder.commentTextView.setOnClickListener(listener);
        return convertView;
    }

    private class ViewHolder {
        ImageView userHeadImageView;// 用户头像
        TextView userNameTextView, noTextView, timeTextView, contentTextView,// 用户昵称、第几楼、发表时间、发言内容
                reportTextView, praiseTextView, commentTextView;// 举报、点赞数量、回复数量
        LinearLayout secondLayout;// 第二层布局（即 回复的布局）
        MultiImageView mMultiImageView;// 图集
    }

    /**
     * Tells the two kinds of click apart by the view's tag. No tag means one of the row's action
     * views, and an Integer tag means a reply line.
     */
    private class OnSingleClickListener implements View.OnClickListener{

        /**
         * Position of the comment row this listener was created for. It stays 0 when the
         * no-argument constructor is used.
         */
        private int posi = 0;

        public OnSingleClickListener() {

        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // The clickListener field is called without a null check, so setViewClickListener must
            // run before the first action click.
            if (v.getTag()==null){
                clickListener.adapterViewClick(posi, v);
            }else{
                // The tag is unboxed from the Integer set on the reply TextView, so it holds that
                // reply's index within the comment's reply list.
                int tag=(int) v.getTag();
                // Casting getContext() requires that the adapter was created with a
                // TopicDetailActivity. showPopupWindow receives the comment's position and the
                // reply's index.
                TopicDetailActivity activity=(TopicDetailActivity)getContext();
                activity.showPopupWindow(posi,tag);
            }
        }
    }

    /**
     * Replaces any earlier receiver. All action clicks bound after this call, and those already
     * bound, read the field at click time.
     */
    public void setViewClickListener(AdapterViewClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
