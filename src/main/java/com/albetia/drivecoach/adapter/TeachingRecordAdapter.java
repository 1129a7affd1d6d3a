/*
 * Binds each TeachingRecordModel to a row from item_teaching_record. The row shows a head image
 * loaded through Glide, the nickname and the driving schedule name. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.TeachingRecordModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class TeachingRecordAdapter extends HHBaseAdapter<TeachingRecordModel> {

    /**
     * Square edge in pixels for the head image. It is computed once in the constructor and shared
     * by every row.
     */
    private int width = 0;

    public TeachingRecordAdapter(Context context, List<TeachingRecordModel> list) {
        super(context, list);
        // Computed from 80 through dip2px once, instead of on every getView call.
        width = HHDensityUtils.dip2px(getContext(), 80);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its five views are cached only when there is no view to
        // recycle.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_teaching_record, null);
            holder.imageView = HHViewHelper.getViewByID(convertView, R.id.img_teaching_recording);
            holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_teaching_record_name);
            holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_teaching_record_state);
            holder.hourTextView = HHViewHelper.getViewByID(convertView, R.id.tv_teaching_record_h);
            holder.dayTextView = HHViewHelper.getViewByID(convertView, R.id.tv_teaching_record_d);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeachingRecordModel teachingRecordModel = getList().get(position);
        // Glide shows default_img while the image loads and again if the load fails. It
        // cross-fades the result in and sizes it to width by width pixels. Because the request
        // targets the holder's recycled ImageView, a new request for the same view replaces any
        // earlier request still pending on it.
        Glide.
                with(getContext()).
                load(teachingRecordModel.getHead_image()).
                placeholder(R.drawable.default_img).
                error(R.drawable.default_img).
                crossFade().
                override(width, width).
                into(holder.imageView);
        // The schedule name goes into the state view, and the nickname goes into the name view.
        holder.stateTextView.setText(teachingRecordModel.getDriving_schedule_name());
        holder.nameTextView.setText(teachingRecordModel.getNick_name());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView, stateTextView, hourTextView, dayTextView;
    }
}
