/*
 * Shows one user's money records, either earnings or withdrawals, in a paged, refreshable list
 * with a header that shows the fee total. The "mark" extra "1" chooses the earnings title and
 * header label; any other value chooses the other set. getListDataInThread loads each page and
 * stores the parsed EarnModel in a field. initValues reads that field for the header, so it
 * depends on a model already having been stored.
 */
package com.albetia.drivecoach.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.AmountWaterAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.model.AmountWaterModel;
import com.albetia.drivecoach.model.EarnModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseRefreshListViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益
 */
public class MyEarnActivity extends HHBaseRefreshListViewActivity<AmountWaterModel> {

    /**
     * Replaced on every page load from the loading thread, and read on the UI thread by initValues
     * and processHandlerMsg.
     */
    private EarnModel model;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void loadActivityInfo() {
        if ("1".equals(getIntent().getStringExtra("mark"))) {
            setPageTitle(R.string.main_menu7);
        } else {
            setPageTitle(R.string.main_menu8);
        }
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager)getTopManager().getAvailableManager();
        manager.setTopBackgroundColor(getResources().getColor(R.color.main_base_color));
        manager.getBackTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_w, 0, 0, 0);
        manager.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected List<AmountWaterModel> getListDataInThread(int pageIndex) {
        String user = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        String result = UserDataManager.getAmountEarn(getIntent().getStringExtra("mark"), user, pageIndex);
        model = HHModelUtils.getModel("code", "result", EarnModel.class, result, true);
        int responseCode = JsonParse.getResponseCode(result);
        // Code 100 returns the parsed rows, -1 returns null for a network failure, and any other
        // code returns an empty list.
        switch (responseCode) {
            case 100:
                return model.getAccount_change_list();
            case -1:
                return null;
            default:
                return new ArrayList<AmountWaterModel>();
        }
    }

    @Override
    public void initValues() {
        super.initValues();
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvailableManager();
        manager.setTopLineHeight(0);
        View topView = View.inflate(getPageContext(), R.layout.view_earn_top, null);
        TextView moneyTextView = (TextView) getViewByID(topView, R.id.tv_earn);
        TextView earnNameTextView = (TextView) getViewByID(topView, R.id.tv_earn_get);
        moneyTextView.setText(model.getUser_fess_info().getUser_fees());
        // The header is added before the adapter check below, so it stays at the top of the list.
        getPageListView().addHeaderView(topView);
        getPageListView().setDividerHeight(0);
        // When the first load had no rows, an adapter over an empty list is set so the header
        // still appears.
        if (model.getAccount_change_list().size() == 0) {
            getPageListView().setAdapter(instanceAdapter(new ArrayList<AmountWaterModel>()));
        }
        if ("1".equals(getIntent().getStringExtra("mark"))) {
            earnNameTextView.setText(R.string.earn_list);
        } else {
            earnNameTextView.setText(R.string.get_list);
        }
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AmountWaterModel> list) {
        return new AmountWaterAdapter(getPageContext(), list);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // Only the first page qualifies. The load state is forced to SUCCESS when the stored model
        // has an empty row list, the fee text is not empty, and getPageListView() returns null.
        if (getPageIndex() == 1) {
            if (model != null
                    && model.getAccount_change_list() != null
                    && model.getAccount_change_list().size() == 0
                    && !TextUtils.isEmpty(model.getUser_fess_info().getUser_fees())
                    && getPageListView() == null) {
                changeLoadState(HHLoadState.SUCCESS);
            }
        }
    }
}
