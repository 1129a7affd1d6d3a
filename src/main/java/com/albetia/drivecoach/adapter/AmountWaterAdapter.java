/*
 * List adapter for account balance records. Each row shows the title, time, resulting balance,
 * change amount and description of one model, using a view holder cached in the row's tag so
 * recycled rows skip the view lookups.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.AmountWaterModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class AmountWaterAdapter extends HHBaseAdapter<AmountWaterModel> {
    /**
     * 构造方法
     *
     * @param context 上下文
     * @param list    数据源
     */
    public AmountWaterAdapter(Context context, List<AmountWaterModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row gets a new holder. A recycled row already carries one in its
        // tag, and all five text views are overwritten below, so no old values remain.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=View.inflate(getContext(), R.layout.item_ammount_water,null);
            holder.nameTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_name);
            holder.timeTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_time);
            holder.balanceTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_balance);
            holder.changeTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_change);
            holder.desTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_des);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        AmountWaterModel model=getList().get(position);
        holder.nameTextView.setText(model.getLog_title());
        holder.timeTextView.setText(model.getAdd_time());
        // Concatenates the balance label, the currency label and the raw balance string with no
        // separator or number formatting.
        holder.balanceTextView.setText(getContext().getString(R.string.balance)+getContext().getString(R.string.rmb)+model.getAccount_balance());
        // The change amount is shown exactly as the model's string, so any sign it carries comes
        // from the data.
        holder.changeTextView.setText(model.getAccount_change_fees());
        holder.desTextView.setText(model.getLog_desc());
        return convertView;
    }


    private class ViewHolder{
        TextView nameTextView,timeTextView,balanceTextView,changeTextView,desTextView;
    }
}
