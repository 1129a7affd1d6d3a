/*
 * Binds a list of collected topic entries to rows showing a thumbnail, title, content, source
 * class name and collection time. getView inflates item_topic_my_collect for each new row, caches
 * its five child views in a ViewHolder stored as the view tag, and on every call refills them from
 * getList().get(position), so recycled rows never keep an earlier item's text or image.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.TopicMyCollectModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class TopicMyCollectAdapter  extends HHBaseAdapter<TopicMyCollectModel>{
    /**
     * Target size in pixels for the thumbnail decode, 80dp converted for the screen density; field
     * initializers run after the superclass constructor, which is why getContext() can be called
     * here.
     */
    private int width = HHDensityUtils.dip2px(getContext(), 80);

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public TopicMyCollectAdapter(Context context, List<TopicMyCollectModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_my_collect, null);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_topic_my_collect);
            holder.titleTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_topic_collect_title);
            holder.contentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_topic_collect_content);
            holder.fromTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_topic_collect_from);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_topic_collect_time);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TopicMyCollectModel model = getList().get(position);
        // Glide loads the thumbnail into the recycled ImageView, showing default_img while loading
        // and on failure, and decodes it to a width-by-width square so large images are not held
        // at full size.
        Glide.with(getContext()).load(model.getThumb_image()).placeholder(R.drawable.default_img)
                .error(R.drawable.default_img).crossFade().override(width,width).into(holder.imageView);
        holder.titleTextView.setText(model.getTopic_title());
        holder.contentTextView.setText(model.getContent());
        holder.fromTextView.setText(String.format(getContext().getString(R.string.topic_from), model.getTopic_class_name()));
        holder.timeTextView.setText(String.format(getContext().getString(R.string.topic_collect_time), model.getCollect_time()));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        TextView contentTextView;
        TextView fromTextView;
        TextView timeTextView;
    }

}
