/*
 * Binds each TeachingCommentModel to a row from item_teaching_comment that shows the service time,
 * the subject name and the score name. Rows are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.TeachingCommentModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class TeachingCommentAdapter extends HHBaseAdapter<TeachingCommentModel> {
    public TeachingCommentAdapter(Context context, List<TeachingCommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only when no recycled row is passed in. Otherwise the
        // holder saved with setTag is read back and reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_teaching_comment, null);
            holder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_teaching_comment_time);
            holder.projectTextView = HHViewHelper.getViewByID(convertView, R.id.tv_teaching_comment_peoject);
            holder.scoreTextView = HHViewHelper.getViewByID(convertView, R.id.tv_teaching_comment_score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeachingCommentModel model = getList().get(position);
        // The teaching_info_service_time resource is used as a format string. It is filled, in
        // order, with the appointment time, the start time and the end time, so its placeholders
        // must match those three arguments in that order.
        holder.timeTextView.setText(String.format(
                getContext().getString(R.string.teaching_info_service_time), model.getAppointment_time(),
                model.getStart_time(), model.getEnd_time()));
        // The teaching_info_project format string receives the subject name as its single
        // argument.
        holder.projectTextView.setText(String.format(
                getContext().getString(R.string.teaching_info_project), model.getCar_subject_name()));
        // The score is shown as the text name returned by getScore_name, not as a number.
        holder.scoreTextView.setText(model.getScore_name());
        return convertView;
    }

    private class ViewHolder {
        TextView timeTextView,// 时间
                projectTextView,// 项目
                scoreTextView;// 评分
    }

}
