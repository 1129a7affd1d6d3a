/*
 * List adapter for cash-flow records. Each row shows the log title, time, balance after the
 * change, change amount and description. Views are looked up once per inflated row and kept in a
 * holder in its tag. Every bind also writes the title and income text to the error log.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.CashFlowModel;
import com.albetia.hhbaseutils.HHLog;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class CashFlowListAdapter extends HHBaseAdapter<CashFlowModel> {
    /**
     * 构造方法
     *
     * @param context 上下文
     * @param list    数据源
     */
    public CashFlowListAdapter(Context context, List<CashFlowModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated and their five text views cached. Recycled rows reuse the holder,
        // and every field is rewritten below.
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_remaining_sum_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.changeTypeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_change_type);
            viewHolder.timeTextView = HHViewHelper.getViewByID(convertView, R.id.tv_time);
            viewHolder.currentRemainingSumTextView = HHViewHelper.getViewByID(convertView, R.id.tv_current_remaining_sum);
            viewHolder.sign_num = HHViewHelper.getViewByID(convertView, R.id.tv_sign_num);
            viewHolder.detail = HHViewHelper.getViewByID(convertView, R.id.tv_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CashFlowModel model = getList().get(position);
        viewHolder.changeTypeTextView.setText(model.getLog_title());
        viewHolder.timeTextView.setText(model.getAdd_time());
        // The balance string is passed through the money_num format resource rather than being
        // shown raw.
        viewHolder.currentRemainingSumTextView.setText(String.format(getContext().getString(R.string.money_num), model.getAccount_balance()));
        // Shown as the model's string, so sign and decimals come from the data.
        viewHolder.sign_num.setText(model.getAccount_change_fees());
        viewHolder.detail.setText(model.getLog_desc());
        // Logs each time a row is bound, including every rebind while scrolling.
        HHLog.e("zzl", "model.getLog_title()" + model.getLog_title());
        HHLog.e("zzl", "model.getIs_income_str()" + model.getIs_income_str());
        return convertView;
    }

    private class ViewHolder {
        TextView changeTypeTextView, timeTextView, currentRemainingSumTextView, sign_num,detail;
    }
}
