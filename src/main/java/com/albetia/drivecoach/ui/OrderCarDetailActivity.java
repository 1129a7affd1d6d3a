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

    private ViewPager fragementViewPager;

    private PagerSlidingTabStrip pstTabStrip;

    private List<Fragment> fragments;

    private LocalBroadcastManager manger;

    private MyLocationBroadcastReceiver reciver;

    private IntentFilter mIntentFilter;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_order_car_detail, null);
        pstTabStrip = (PagerSlidingTabStrip) HHViewHelper.getViewByID(view, R.id.pt_my_order);
        fragementViewPager = (ViewPager) HHViewHelper.getViewByID(view, R.id.pt_vp_my_order);
        return view;
    }

    @Override
    public void initValues() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("orderDetailChange");
        mIntentFilter.addAction("orderChange");
        manger = LocalBroadcastManager.getInstance(getPageContext());
        reciver = new MyLocationBroadcastReceiver();
        manger.registerReceiver(reciver, mIntentFilter);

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
        manger.unregisterReceiver(reciver);
    }

    private void addDataToView() {
        fragments = new ArrayList<Fragment>();

        String[] typeArray = getResources().getStringArray(R.array.order_car_detail);
        OrderCarDetailFragment fragement0 = new OrderCarDetailFragment();
        OrderCarDetailFragment fragement1 = new OrderCarDetailFragment();
        OrderCarDetailFragment fragement2 = new OrderCarDetailFragment();

        Bundle bundle0 = new Bundle();
        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();

        bundle0.putString("mark", "0");
        bundle1.putString("mark", "1");
        bundle2.putString("mark", "2");

        fragement0.setArguments(bundle0);
        fragement1.setArguments(bundle1);
        fragement2.setArguments(bundle2);
        fragments.add(fragement0);
        fragments.add(fragement1);
        fragments.add(fragement2);

        CommonPSTAdapter adapter = new CommonPSTAdapter(getSupportFragmentManager(), getPageContext(), fragments, typeArray);
        fragementViewPager.setOffscreenPageLimit(typeArray.length);
        fragementViewPager.setAdapter(adapter);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // set the margin between pages
        fragementViewPager.setPageMargin(pageMargin);

        pstTabStrip.setViewPager(fragementViewPager);
        pstTabStrip.setUnderlineColorResource(R.color.main_base_color);

        pstTabStrip.setIndicatorHeight(HHDensityUtils.dip2px(getPageContext(), 2));
        pstTabStrip.setUnderlineHeight(0);
        pstTabStrip.setIndicatorColorResource(R.color.main_base_color);
        pstTabStrip.setTextColorResource(R.color.gray_text);

        pstTabStrip.setSelectedTextSize(HHDensityUtils.sp2px(getPageContext(), 16));
        pstTabStrip.setSelectedTextColorResource(R.color.black_text);
        pstTabStrip.setShouldExpand(true);
    }

    private class MyLocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            changeOrder();
        }

        /**
         * @Description: 接受到广播之后刷新数据
         */
        private void changeOrder() {
            for (Fragment fregment : fragments) {
                OrderCarDetailFragment myFregment = (OrderCarDetailFragment) fregment;
                myFregment.onRefresh();
            }
        }

    }
}
