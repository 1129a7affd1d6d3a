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
        ViewHodlder hodlder;
        if(convertView==null){
            hodlder=new ViewHodlder();
            convertView=View.inflate(getContext(), R.layout.item_ammount_water,null);
            hodlder.nameTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_name);
            hodlder.timeTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_time);
            hodlder.balanceTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_balance);
            hodlder.changeTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_change);
            hodlder.desTextView=HHViewHelper.getViewByID(convertView,R.id.tv_water_des);
            convertView.setTag(hodlder);
        }else{
            hodlder=(ViewHodlder)convertView.getTag();
        }
        AmountWaterModel model=getList().get(position);
        hodlder.nameTextView.setText(model.getLog_title());
        hodlder.timeTextView.setText(model.getAdd_time());
        hodlder.balanceTextView.setText(getContext().getString(R.string.balance)+getContext().getString(R.string.rmb)+model.getAccount_balance());
        hodlder.changeTextView.setText(model.getAccount_change_fees());
        hodlder.desTextView.setText(model.getLog_desc());
        return convertView;
    }


    private class ViewHodlder{
        TextView nameTextView,timeTextView,balanceTextView,changeTextView,desTextView;
    }
}
