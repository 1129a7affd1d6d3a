/*
 * Shows a user's delivery addresses, each row with consignee, phone, full address and a default
 * marker plus default, edit and delete actions. getView inflates item_user_address_manager_list
 * for new rows, caches its views in a ViewHolder tag, and rebinds text, default styling and click
 * handlers for the current position on every call. Taps on the three action views are forwarded to
 * the hosting Context when it implements AdapterViewClickListener, passing the position and the
 * tapped view so the host can tell which action was chosen. In choose mode the action bar is
 * hidden and rows only display data.
 */
package com.albetia.drivecoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.AdapterViewClickListener;
import com.albetia.drivecoach.model.WjhAddressListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;

import java.util.List;

public class WjhAddressListAdapter extends HHBaseAdapter<WjhAddressListModel> {
    /**
     * Set only when the Context implements AdapterViewClickListener; while it stays null, action
     * taps do nothing.
     */
    private AdapterViewClickListener listener;
    private boolean isChoose = false;

    /**
     * 构造方法
     *
     * @param context
     * @param list
     */
    public WjhAddressListAdapter(Context context, List<WjhAddressListModel> list, boolean isChoose) {
        super(context, list);
        if (context instanceof AdapterViewClickListener) {
            listener = (AdapterViewClickListener) context;
        }
        this.isChoose = isChoose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_user_address_manager_list, null);
            viewHolder = new ViewHolder();
            viewHolder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address);
            viewHolder.operationLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_address_operation);
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_name);
            viewHolder.phoneTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_phone);
            viewHolder.defaultTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_default);
            viewHolder.editTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_edit);
            viewHolder.delTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_del);
            // isChoose is fixed for the adapter's life, so hiding the operations bar only at
            // inflate time keeps recycled rows consistent.
            if (isChoose) {
                viewHolder.operationLayout.setVisibility(View.GONE);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WjhAddressListModel model = getList().get(position);
        // Both branches set the icon and text colour so a recycled row never keeps the highlighted
        // look of a default address it showed before; only the value "1" counts as default.
        if (model.getIs_default().equals("1")) {
            viewHolder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_default_address_select, 0, 0, 0);
            viewHolder.defaultTextView.setTextColor(getContext().getResources().getColor(R.color.main_base_color));
        } else {
            viewHolder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_default_address, 0, 0, 0);
            viewHolder.defaultTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
        }
        viewHolder.nameTextView.setText(String.format(getContext().getString(R.string.address_user_name), model.getConsignee()));
        viewHolder.phoneTextView.setText(model.getTelphone());
        // Province, city, district and street are joined with no separator before being placed
        // into the format_address_info template.
        String address = new StringBuilder(String.valueOf(model.getProvince_name())).append(model.getCity_name()).append(model.getDistrict_name()).append(model.getAddress()).toString();
        viewHolder.addressTextView.setText(String.format(getContext().getString(R.string.format_address_info), address));
        // A fresh listener holding this call's position is set on each bind, so a recycled row
        // reports the item it now shows rather than the one it was inflated for.
        viewHolder.defaultTextView.setOnClickListener(new onSingleItemClickListener(position));
        viewHolder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
        viewHolder.delTextView.setOnClickListener(new onSingleItemClickListener(position));
        return convertView;
    }

    private class ViewHolder {
        TextView nameTextView;
        TextView phoneTextView;
        TextView addressTextView;
        TextView defaultTextView;
        LinearLayout operationLayout;
        TextView editTextView;
        TextView delTextView;
    }

    private class onSingleItemClickListener implements View.OnClickListener {
        private int position;

        public onSingleItemClickListener(int posi) {
            this.position = posi;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterViewClick(position, v);
            }
        }
    }
}
