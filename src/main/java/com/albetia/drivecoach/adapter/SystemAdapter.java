/*
 * Binds each SystemMsgModel in the adapter's list to a row inflated from item_system_msg, which
 * shows the message time, title, content and a read or unread label. Rows are recycled through a
 * ViewHolder stored as the view's tag, so the ID lookups run only once for each inflated row.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.SystemMsgModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class SystemAdapter extends HHBaseAdapter<SystemMsgModel> {

    public SystemAdapter(Context context, List<SystemMsgModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row can be recycled, so a new one is inflated and its four
        // text views are looked up and cached in a fresh holder.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_system_msg,
                    null);
            holder = new ViewHolder();
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_system_msg_time);
            holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_system_msg_state);
            holder.titleTextView = HHViewHelper.getViewByID(convertView, R.id.tv_system_title);
            holder.contentTextview = HHViewHelper.getViewByID(convertView, R.id.tv_system_content);
            // The holder is attached as the tag so the else branch can get it back when the list
            // passes this view in again for another position.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The adapter's list must hold an item at this position, because get throws on an index
        // out of range.
        SystemMsgModel model = getList().get(position);
        holder.timeTextView.setText(model.getAdd_time());
        holder.titleTextView.setText(model.getTitle());
        // Only the state string "2" counts as read and is shown in gray_text. Any other value,
        // including null, falls through to the unread label in main_base_color. Both branches set
        // the text and the color, so a recycled row never keeps the previous item's styling.
        if ("2".equals(model.getState())) {
            holder.stateTextView.setText(R.string.have_read);
            holder.stateTextView
                    .setTextColor(getContext().getResources().getColor(R.color.gray_text));
        } else {
            holder.stateTextView.setText(R.string.unread);
            holder.stateTextView
                    .setTextColor(getContext().getResources().getColor(R.color.main_base_color));
        }
        holder.contentTextview.setText(model.getContent());
        return convertView;
    }

    private class ViewHolder {
        TextView stateTextView, timeTextView, titleTextView, contentTextview;
    }
}
