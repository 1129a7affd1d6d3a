/*
 * Binds each TopicClazzModel, a top-level topic category, to a row from item_topic_main. The row
 * shows a thumbnail loaded through Glide, the category name, its abstract and a formatted topic
 * count. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.TopicClazzModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 主页面一级分类列表适配器
 */
public class TopicMainClazzAdapter extends HHBaseAdapter<TopicClazzModel> {

    /**
     * Thumbnail edge in pixels, computed once from 60 through dip2px and reused for every row.
     */
    private int width = 0;

    public TopicMainClazzAdapter(Context context, List<TopicClazzModel> list) {
        super(context, list);
        width = HHDensityUtils.dip2px(getContext(), 60);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its four views are cached only when no recycled view is passed in.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_topic_main,
                    null);
            holder.imageView = HHViewHelper.getViewByID(convertView,
                    R.id.img_topic_main);
            holder.titleTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_main_title);
            holder.numTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_main_num);
            holder.dscTextView = HHViewHelper.getViewByID(convertView,
                    R.id.tv_topic_main_dsc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TopicClazzModel model = getList().get(position);
        // Glide resizes the thumbnail to width by width pixels and center-crops it to fill that
        // square. It shows default_img while loading and on failure, and cross-fades the final
        // image in.
        Glide.
                with(getContext()).
                load(model.getThumb_img()).
                override(width, width).
                placeholder(R.drawable.default_img).
                error(R.drawable.default_img).
                crossFade().
                centerCrop().
                into(holder.imageView);
        holder.titleTextView.setText(model.getTopic_class_name());
        // The abstract goes into the description view, which in the layout sits below the count
        // view.
        holder.dscTextView.setText(model.getTopic_class_abstract());
        // topic_num is a format string that takes the category's topic count as its only argument.
        holder.numTextView.setText(String.format(getContext().getString(R.string.topic_num),
                model.getTopic_count()));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;// 图片
        TextView titleTextView, numTextView, dscTextView;// 标题、数量、描述
    }

}
