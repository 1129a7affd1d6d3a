/*
 * List adapter for leave applications. Each row shows the start~end period, the audit state text
 * and the reason, and rows whose is_audit is "3" also show the refusal reason. Views are looked up
 * once per inflated row and kept in a holder in its tag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.ApplyJiaModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class ApplyJiaAdapter extends HHBaseAdapter<ApplyJiaModel> {

    public ApplyJiaAdapter(Context context, List<ApplyJiaModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_apply_jia, null);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_apply_jia_time);
            holder.stateTextView = HHViewHelper.getViewByID(convertView, R.id.tv_apply_jia_state);
            holder.reasonTextView = HHViewHelper.getViewByID(convertView, R.id.tv_apply_jia_resaon);
            holder.noPassTextView = HHViewHelper.getViewByID(convertView, R.id.tv_apply_jia_no_pass);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplyJiaModel model = getList().get(position);
        // Start and end are joined with a tilde. A null value appears as the text "null", because
        // string concatenation converts it.
        holder.timeTextView.setText(model.getVacation_start_time() + "~" + model.getVacation_end_time());
        holder.stateTextView.setText(model.getIs_audit_str());
        holder.reasonTextView.setText(model.getApply_vacation_reason());
        // Only is_audit "3" shows the no-pass line, with the refusal reason inserted into the
        // no_pass format string.
        if ("3".equals(model.getIs_audit())) {
            holder.noPassTextView.setVisibility(View.VISIBLE);
            holder.noPassTextView.setText(String.format(getContext().getString(R.string.no_pass), model.getNo_pass_reason()));
        } else {
            // Hiding it explicitly matters because a recycled row may still show the line from an
            // earlier "3" item.
            holder.noPassTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView timeTextView, stateTextView, reasonTextView, noPassTextView;
    }
}
