/*
 * Hosts three tabs of order details in a ViewPager with a sliding tab strip, and refreshes all of
 * them when a local broadcast reports an order change. initValues registers OrderChangeReceiver
 * for "orderDetailChange" and "orderChange" through LocalBroadcastManager, then builds the pages;
 * onDestroy unregisters it. Each page is an OrderCarDetailFragment told which list to show by a
 * "mark" argument of "0", "1" or "2", with tab titles from the order_car_detail string array. The
 * receiver walks the same fragments list and calls onRefresh on each.
 */
package com.albetia.drivecoach.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.CommonPSTAdapter;
import com.albetia.drivecoach.frgment.OrderCarDetailFragment;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.albetia.hhbaseutils.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 订车详情
 */
public class OrderCarDetailActivity extends HHBaseActivity {

    private ViewPager fragmentViewPager;

    private PagerSlidingTabStrip pstTabStrip;

    private List<Fragment> fragments;

    private LocalBroadcastManager broadcastManager;

    private OrderChangeReceiver receiver;

    private IntentFilter mIntentFilter;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_order_car_detail, null);
        pstTabStrip = (PagerSlidingTabStrip) HHViewHelper.getViewByID(view, R.id.pt_my_order);
        fragmentViewPager = (ViewPager) HHViewHelper.getViewByID(view, R.id.pt_vp_my_order);
        return view;
    }

    @Override
    public void initValues() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("orderDetailChange");
        mIntentFilter.addAction("orderChange");
        broadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        receiver = new OrderChangeReceiver();
        // Paired with the unregister call in onDestroy, which needs broadcastManager and receiver
        // to have been set here.
        broadcastManager.registerReceiver(receiver, mIntentFilter);

        setPageTitle(R.string.main_menu1);

        addDataToView();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops broadcasts from reaching fragments of a destroyed activity.
        broadcastManager.unregisterReceiver(receiver);
    }

    private void addDataToView() {
        fragments = new ArrayList<Fragment>();

        // The titles and the three fragments are passed to the adapter side by side, so the
        // array's entries should be kept in step with the fragments created below.
        String[] typeArray = getResources().getStringArray(R.array.order_car_detail);
        OrderCarDetailFragment fragment0 = new OrderCarDetailFragment();
        OrderCarDetailFragment fragment1 = new OrderCarDetailFragment();
        OrderCarDetailFragment fragment2 = new OrderCarDetailFragment();

        Bundle bundle0 = new Bundle();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();

        // The "mark" argument is the only thing that makes the three otherwise identical fragments
        // show different lists.
        bundle0.putString("mark", "0");
        bundle1.putString("mark", "1");
        bundle2.putString("mark", "2");

        fragment0.setArguments(bundle0);
        fragment1.setArguments(bundle1);
        fragment2.setArguments(bundle2);
        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);

        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, typeArray);
        // The limit equals the tab count, so with three tabs every page stays created and each one
        // can take onRefresh even when off screen.
        fragmentViewPager.setOffscreenPageLimit(typeArray.length);
        fragmentViewPager.setAdapter(adapter);
        // 10 dp converted to pixels for this display; at density 2.0 this gives 20 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // set the margin between pages
        fragmentViewPager.setPageMargin(pageMargin);

        pstTabStrip.setViewPager(fragmentViewPager);
        pstTabStrip.setUnderlineColorResource(R.color.main_base_color);

        pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
        // With zero underline height the underline colour set above has no visible effect; only
        // the 2 dp indicator shows.
        pstTabStrip.setUnderlineHeight(0);
        pstTabStrip.setIndicatorColorResource(R.color.main_base_color);
        pstTabStrip.setTextColorResource(R.color.gray_text);

        // 16 sp is converted to pixels so the selected tab text scales with the user's font
        // setting.
        pstTabStrip.setSelectedTextSize(HHDensityUtils.sp2px(getPageContext(), 16));
        pstTabStrip.setSelectedTextColorResource(R.color.black_text);
        pstTabStrip.setShouldExpand(true);
    }

    private class OrderChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeOrder();
        }

        /**
         * @Description: 接受到广播之后刷新数据
         */
        private void changeOrder() {
            for (Fragment fragment : fragments) {
                // The cast holds because addDataToView adds only OrderCarDetailFragment instances
                // to the list.
                OrderCarDetailFragment orderFragment = (OrderCarDetailFragment) fragment;
                orderFragment.onRefresh();
            }
        }

    }
}
