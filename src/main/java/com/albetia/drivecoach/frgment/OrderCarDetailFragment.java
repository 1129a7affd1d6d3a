/*
 * Pull-to-refresh, paged list of car orders for the category given in the "mark" argument.
 * loadActivityInfo caches the user id, getListDataInThread sends it with each page request, and
 * tapping an order opens OrderDetailActivity with that order's id.
 */
package com.albetia.drivecoach.frgment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.adapter.OrderAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.OrderCarDetailModel;
import com.albetia.drivecoach.ui.OrderDetailActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseRefreshListViewFragment;

import java.util.List;

public class OrderCarDetailFragment extends HHBaseRefreshListViewFragment<OrderCarDetailModel> {
    /**
     * Filled in by loadActivityInfo; getListDataInThread sends it with every page request, so
     * loading relies on loadActivityInfo having run first.
     */
    private String userId = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are skipped: with 2 headers and 5 orders, only positions 2..6 open a detail
        // screen, for data indices 0..4.
        if (position >= getPageListView().getHeaderViewsCount()
                && position <= getPageDataList().size() + getPageListView().getHeaderViewsCount() - 1) {
            Intent intent = new Intent();
            intent.putExtra("id", getPageDataList().get(position - getPageListView().getHeaderViewsCount()).getOrder_id());
            intent.setClass(getPageContext(), OrderDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void loadActivityInfo() {
        userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        getBaseTopLayout().removeAllViews();
    }

    @Override
    protected List<OrderCarDetailModel> getListDataInThread(int pageIndex) {
        String state_mark = getArguments().getString("mark");
        String result = MainDataManager.getOrderCarDetail(pageIndex, state_mark, userId);
        return HHModelUtils.getModelList("code", "result", OrderCarDetailModel.class, result, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<OrderCarDetailModel> list) {
        return new OrderAdapter(getPageContext(), list);
    }


    @Override
    protected int getPageSize() {
        // Number of rows per page requested from the base list fragment.
        return 30;
    }
}
