/*
 * Shows the current user's recommendation records as a paged, refreshable list. loadActivityInfo
 * reads the stored user id and sets the title, getListDataInThread fetches one page for that id
 * and parses it into RecommendModel items, and instanceAdapter wraps the parsed list in a
 * RecommendAdapter.
 */
package com.albetia.drivecoach.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.RecommendAdapter;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.model.RecommendModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.List;

/**
 * 我的推荐
 */
public class MyRecommendActivity extends HHBaseRefreshListViewActivity<RecommendModel> {
    /**
     * Stays empty until loadActivityInfo fills it; each page request sends whatever value it holds
     * at that moment.
     */
    private String userId="";
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    protected void loadActivityInfo() {
        userId=UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        setPageTitle(R.string.my_recommendation);
    }

    @Override
    protected List<RecommendModel> getListDataInThread(int pageIndex) {
     String json = MainDataManager.getRecommend(userId,pageIndex);
      // Items are read from the response's "result" field, with "code" as the status key.
      return HHModelUtils.getModelList("code", "result", RecommendModel.class, json, true);

    }

    @Override
    protected BaseAdapter instanceAdapter(List<RecommendModel> list) {
        return new RecommendAdapter(getPageContext(), list);
    }
    public void initValues() {
        // After the base setup, the top bar's dividing line is given zero height; the cast
        // requires the top manager's available manager to be an HHDefaultTopViewManager.
        super.initValues();
        ((HHDefaultTopViewManager)getTopManager().getAvailableManager()).setTopLineHeight(0);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }
}
