/*
 * List adapter of selectable time slots, each a checkbox labelled with its start and end time.
 * Selected time_seting_id values live in checkedIDs rather than in the views, so checked state
 * survives row recycling. getCheckedIDs hands that same list to the caller.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.AppointmentTimeListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppointmentTimeListAdapter extends HHBaseAdapter<AppointmentTimeListModel> {
    /**
     * Holds the time_seting_id of each checked slot. getView reads it to restore state, and the
     * checkbox listener adds to it and removes from it.
     */
    List<String> checkedIDs = new ArrayList<>();

    public AppointmentTimeListAdapter(Context context, List<AppointmentTimeListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.zzl_item_appointment_time_list, null);
            holder = new ViewHolder();
            holder.time = HHViewHelper.getViewByID(convertView, R.id.tv_class_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppointmentTimeListModel model = getList().get(position);
        holder.time.setText(String.format(getContext().getResources().getString(R.string.formate_set_appointment_time), model.getStart_time(), model.getEnd_time()));
        // Clearing the listener first keeps setChecked from firing the previous listener. That
        // listener belongs to whatever slot this recycled row showed before and would add or
        // remove that slot's id.
        holder.time.setOnCheckedChangeListener(null);
        holder.time.setChecked(checkedIDs.contains(model.getTime_seting_id()));
        holder.time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedIDs.add(model.getTime_seting_id());
                } else {
                    // Removes by index because the list holds Strings; indexOf finds the first
                    // match for this slot's id.
                    checkedIDs.remove(checkedIDs.indexOf(model.getTime_seting_id()));
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox time;
    }

    public List<String> getCheckedIDs() {
        // Returns the live list, so the caller sees later changes, and its own edits change which
        // boxes show as checked.
        return checkedIDs;
    }
}
