/*
 * Fills each row of a question list with a numbered question line, built from a format resource
 * with the question number and text, and puts the answer text below it. Row views are inflated
 * once and then reused through the ViewHolder stored in the view tag.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.ZsjQuestionListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

/**
 * 问题列表的adapter
 */

public class ZsjQuestionListAdapter extends HHBaseAdapter<ZsjQuestionListModel>{

    public ZsjQuestionListAdapter(Context context, List<ZsjQuestionListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(getContext(), R.layout.item_zsj_question_list,null);
            holder = new ViewHolder();
            holder.questionTextView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_question);
            holder.answerTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_answer);
            // The else branch reads this tag back, so a recycled view skips the view lookups.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        ZsjQuestionListModel model = getList().get(position);
        // The format arguments fill placeholders in order: the question number first, then the
        // question content.
        String question = String.format(getContext().getString(R.string.format_question), model.getQuestion_num(), model.getQuestion_content());
        holder.questionTextView.setText(question);
        holder.answerTextView.setText(model.getAnswer_content());
        return convertView;
    }

    private class ViewHolder{
        private TextView questionTextView,answerTextView;
    }
}
