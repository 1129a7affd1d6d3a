/*
 * Lists region names for area picking: getView inflates item_wjh_area for each new row, keeps its
 * single TextView in a ViewHolder stored as the view tag, and on each call writes the region name
 * of the model at the given position.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.model.WjhAreaModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class WjhChooseAreaAdapter extends HHBaseAdapter<WjhAreaModel> {
    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public WjhChooseAreaAdapter(Context context, List<WjhAreaModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_wjh_area, null);
            viewHolder = new ViewHolder();
            viewHolder.areaNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_ia_area_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WjhAreaModel model = getList().get(position);
        viewHolder.areaNameTextView.setText(model.getRegion_name());
        return convertView;
    }

    /**
     * Caches the text view so rebinding a recycled row skips the id lookup done through
     * HHViewHelper.getViewByID.
     */
    private class ViewHolder {
        TextView areaNameTextView;
    }
}
