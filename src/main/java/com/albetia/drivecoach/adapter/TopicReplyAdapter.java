/*
 * Builds rows for replies and praises on topics: the sender's avatar, a message, a time, the topic
 * thumbnail and a topic summary. A praise row shows only a praise line. A reply row also fills a
 * comment box with up to three comments, each built as a styled TextView, then a more link that
 * opens the topic detail screen. Taps on the reply button and on comments go through
 * OnSingleClickListener to the AdapterViewClickListener, which gets the row position and the
 * clicked view. A tap on a comment written by the logged-in user is dropped.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.albetia.drivecoach.model.TopicMyReplyModel;
import com.albetia.drivecoach.model.TopicReplyCommentModel;
import com.albetia.drivecoach.ui.TopicDetailActivity;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class TopicReplyAdapter extends HHBaseAdapter<TopicMyReplyModel> {
    /**
     * Size in pixels of the avatar and the topic image, 60dp converted with the adapter's context;
     * both Glide loads resize to width by width.
     */
    private final int width = HHDensityUtils.dip2px(getContext(), 60);
    private AdapterViewClickListener clickListener;

    public TopicReplyAdapter(Context context, List<TopicMyReplyModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_my_reply, null);
            holder.userHeadImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_topic_my_reply);
            holder.msgTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_name);
            holder.replyTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_topic_raply_reply);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_time);
            holder.topicImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_topic_my_reply_topic);
            holder.topicMsgTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_topic_my_reply_topic_msg);
            holder.lineView = (View) HHViewHelper.getViewByID(convertView, R.id.v_topic_my_reply_line);
            holder.commentLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_topic_my_reply_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicMyReplyModel model = getList().get(position);
        // Here only the reply button gets this listener; this code never tags it, so its taps
        // always reach clickListener.
        OnSingleClickListener listener = new OnSingleClickListener(position);
        Log.i("cyb", "getUser_image==" + model.getUser_image());
        Glide.with(getContext()).load(model.getUser_image()).placeholder(R.drawable.default_img_c)
                .error(R.drawable.default_img_c).override(width, width).crossFade().transform(new GlideCircleTransform(getContext())).into(holder.userHeadImageView);
        holder.replyTextView.setOnClickListener(listener);
        // Is_praise "1" makes a praise row: the commenter's nick name fills the praise template,
        // and the comment box and its divider are hidden. Both branches set visibility, because a
        // recycled row may come from the other kind.
        if ("1".equals(model.getIs_praise())) {
            holder.msgTextView.setText(String.format(getContext().getString(R.string.topic_who_praise), model.getComment_nick_name()));
            holder.lineView.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.msgTextView.setText(model.getContent());
            holder.lineView.setVisibility(View.VISIBLE);
            holder.commentLayout.setVisibility(View.VISIBLE);
            // Rebuilds the comment views for this position; this only happens for reply rows.
            addCommentTolayout(holder.commentLayout, position);
        }
        holder.timeTextView.setText(model.getPublish_time());
        Glide.with(getContext()).load(model.getThumb_img()).placeholder(R.drawable.default_img)
                .error(R.drawable.default_img).override(width, width).centerCrop().crossFade().into(holder.topicImageView);
        // The publisher name and the title are put into the template first, and the result is then
        // parsed as HTML.
        holder.topicMsgTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.topic_msg), model.getPublish_user_name(), model.getTitle())));
        return convertView;
    }

    /**
     * 添加评论
     *
     * @param layout
     * @param posi
     */
    private void addCommentTolayout(LinearLayout layout, int posi) {
        // Removes the comment views left by an earlier bind of a recycled row before the current
        // comments are added.
        layout.removeAllViews();
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 1dp in pixels. It is used as the comment padding and the divider height, and ten times
        // over as the padding of the more link.
        int pad = HHDensityUtils.dip2px(getContext(), 1);
        TopicMyReplyModel model = getList().get(posi);
        // getComment_list must not be null; an empty list leaves the box empty.
        for (int i = 0; i < model.getComment_list().size(); i++) {
            OnSingleClickListener commentListener = new OnSingleClickListener(posi);
            final TopicReplyCommentModel secondModel = model.getComment_list().get(i);
            TextView tvShowComment = new TextView(getContext());
            tvShowComment.setPadding(0, pad, 0, pad);
            String subjectName = secondModel.getNick_name();
            SpannableString subjectSpanText = new SpannableString(subjectName);
            subjectSpanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(subjectSpanText);
            String replyName = secondModel.getPnick_name();
            // The reply-to part is added only when puser_id is non-empty, is not "0" and differs
            // from the commenter's user_id. Example: user_id "5" and puser_id "8" give nick, the
            // reply text, pnick, then ":" and the content. A puser_id of "0" or "5" gives only the
            // nick, ":" and the content.
            if (!TextUtils.isEmpty(secondModel.getPuser_id()) && !"0".equals(secondModel.getPuser_id()) && !secondModel.getPuser_id().equals(secondModel.getUser_id())) {
                builder.append(getContext().getResources().getString(R.string.topic_huifu));
                SpannableString objectSpanText = new SpannableString(replyName);
                objectSpanText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_base_color)), 0, objectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(objectSpanText);
            }
            builder.append(":");
            builder.append(secondModel.getContent());
            int colorValue = getContext().getResources().getColor(R.color.black_text);
            tvShowComment.setTextColor(colorValue);
            tvShowComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tvShowComment.setText(builder);
            // The index tag lets OnSingleClickListener find this comment in the row's comment list
            // when it is tapped.
            tvShowComment.setTag(i);
            tvShowComment.setOnClickListener(commentListener);
            layout.addView(tvShowComment, ll);
            //最多显示三条评论
            if (i == 2) {
                // After the comment at index 2 a divider and a more link are added and the loop
                // stops, so the link shows even when there are exactly three comments.
                View lineView = new View(getContext());
                LinearLayout.LayoutParams lineLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad);
                lineView.setBackgroundResource(R.color.background);
                layout.addView(lineView, lineLL);

                TextView moreTextView = new TextView(getContext());
                moreTextView.setPadding(pad * 10, pad * 10, pad * 10, pad * 10);
                moreTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
                moreTextView.setText(R.string.topic_more_comment);
                // setTextSize with one argument uses sp, whereas the comment views set their size
                // in dip explicitly.
                moreTextView.setTextSize(14);
                moreTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Opens the topic detail screen with the row's topic id under the
                        // "topicId" extra; the list is read at tap time, not at bind time.
                        Intent intent = new Intent();
                        intent.setClass(getContext(), TopicDetailActivity.class);
                        intent.putExtra("topicId", getList().get(posi).getTopic_id());
                        getContext().startActivity(intent);
                    }
                });
                layout.addView(moreTextView, ll);
                break;
            }
        }


    }


    /**
     * clickListener is read at tap time, so this must be called before the reply button or a
     * comment is tapped.
     */
    public void setViewClickListener(AdapterViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 点击事件
     */
    private class OnSingleClickListener implements View.OnClickListener {
        /**
         * Stays 0 when the no-argument constructor is used.
         */
        private int posi = 0;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            // Untagged views such as the reply button always forward. Tagged views are comments
            // and forward only when the comment's user_id differs from the logged-in user's id, so
            // tapping one's own comment does nothing. The tag is the comment index, unboxed from
            // Integer.
            if (view.getTag() == null) {
                clickListener.adapterViewClick(posi, view);
            } else {
                int tag = (int) view.getTag();
                if (!UserInfoUtils.getUserID(getContext()).equals(getList().get(posi).getComment_list().get(tag).getUser_id())) {
                    clickListener.adapterViewClick(posi, view);
                }
            }

        }
    }

    private class ViewHolder {
        ImageView userHeadImageView;
        TextView msgTextView;
        TextView replyTextView;
        TextView timeTextView;
        ImageView topicImageView;
        TextView topicMsgTextView;
        LinearLayout commentLayout;
        View lineView;

    }


}
