/*
 * Shows a user page with an avatar and a nickname read from stored user info, plus nine tappable
 * entries that each open another activity. initView inflates the layout and fills the view fields.
 * initListeners then registers this fragment as the click handler on those fields, and onClick
 * maps the tapped view's id to a target activity. onResume reloads the avatar and nickname each
 * time the page returns, so values changed on other screens show without rebuilding the view.
 */
package com.albetia.drivecoach.frgment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.ui.AboutUsActivity;
import com.albetia.drivecoach.ui.MyInformationAvtivity;
import com.albetia.drivecoach.ui.MyPointsActivit;
import com.albetia.drivecoach.ui.MyRecommendActivity;
import com.albetia.drivecoach.ui.MyWalletActivity;
import com.albetia.drivecoach.ui.SetUpActivity;
import com.albetia.drivecoach.ui.SystemMsgActivity;
import com.albetia.drivecoach.ui.WjhAddressListActivity;
import com.albetia.drivecoach.ui.ZzlVacationListActivity;
import com.albetia.drivecoach.utils.GlideCircleTransform;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;

/**
 * The fragment is its own View.OnClickListener, so a single onClick method serves every registered
 * view and tells them apart by view id.
 */
public class UserFragment extends HHBaseFragment implements View.OnClickListener {
    /**
     * Holds the avatar; onResume loads the round image into it, and it also opens the information
     * page when tapped.
     */
    private ImageView et_head;
    /**
     * Shows the stored nickname; it is the only view field that gets no click listener.
     */
    private TextView tv_name;
    private TextView tv_my_wallet;
    private TextView tv_my_points;
    private TextView tv_my_recommendation;
    private TextView tv_system_message;
    private TextView tv_set;
    private TextView tv_about_us;
    private TextView applyJiaTextView;
    private TextView addressTextView;
    @Override
    public View initView() {

        // All ten view fields are assigned from this one inflated layout. initListeners and
        // onResume dereference them, so they must run after initView or they hit null fields.
        View view = View.inflate(getPageContext(), R.layout.fragment_user, null);
        et_head = getViewByID(view, R.id.et_head);
        tv_name = getViewByID(view, R.id.tv_name);
        tv_my_wallet = getViewByID(view, R.id.tv_my_wallet);
        tv_my_points = getViewByID(view, R.id.tv_my_points);
        tv_my_recommendation = getViewByID(view, R.id.tv_my_recommendation);
        tv_system_message = getViewByID(view, R.id.tv_system_message);
        tv_set = getViewByID(view, R.id.tv_set);
        tv_about_us = getViewByID(view, R.id.tv_about_us);
        applyJiaTextView = getViewByID(view,R.id.tv_my_apply_jia);
        addressTextView = getViewByID(view,R.id.tv_my_address);
        return view;
    }

    @Override
    public void initValues() {
        // Leaves the base class's top layout empty, so whatever that bar held is removed from this
        // page.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    public void initListeners() {
        // Each of these nine views must have an id with a matching case in onClick, or a tap on it
        // starts an intent with no target class.
        et_head.setOnClickListener(this);
        tv_my_wallet.setOnClickListener(this);
        tv_my_points.setOnClickListener(this);
        tv_my_recommendation.setOnClickListener(this);
        tv_system_message.setOnClickListener(this);
        tv_set.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);
        applyJiaTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {

        // One Intent is created up front and each case only sets its target class. For example, a
        // tap on tv_my_points sets MyPointsActivit, breaks out of the switch, and the shared
        // startActivity below launches it.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.et_head:
                intent.setClass(getPageContext(), MyInformationAvtivity.class);
                break;
            case R.id.tv_my_wallet:
                intent.setClass(getPageContext(), MyWalletActivity.class);
                break;
            case R.id.tv_my_points:
                intent.setClass(getPageContext(), MyPointsActivit.class);
                break;
            case R.id.tv_my_recommendation:
                intent.setClass(getPageContext(), MyRecommendActivity.class);
                break;
            case R.id.tv_my_apply_jia:
                intent.setClass(getPageContext(), ZzlVacationListActivity.class);
                break;
            case R.id.tv_my_address:
                // This branch builds a new explicit Intent instead of calling setClass. The result
                // is the same, because the first Intent carried nothing else.
                intent = new Intent(getPageContext(),WjhAddressListActivity.class);
                break;
            case R.id.tv_system_message:
                intent.setClass(getPageContext(), SystemMsgActivity.class);
                break;
            case R.id.tv_set:
                intent.setClass(getPageContext(), SetUpActivity.class);
                break;
            case R.id.tv_about_us:
                intent.setClass(getPageContext(), AboutUsActivity.class);
                break;

        }
        startActivity(intent);

    }

    @Override
    public void onResume() {
        // The base class's onResume runs first, then the stored profile values are re-read.
        super.onResume();
        // The avatar is decoded at 80 dp converted to pixels for the current screen, used for both
        // width and height.
        int width = HHDensityUtils.dip2px(getPageContext(), 80);
        // Loads the stored head_image value, shows the same default drawable while loading and on
        // failure, cross-fades it in at the square size above, and crops it to a circle before
        // placing it in et_head.
        Glide.with(this).load(UserInfoUtils.getUserInfo(getPageContext(),"head_image"))
                .placeholder(R.drawable.default_img_c)
                .error(R.drawable.default_img_c).crossFade().override(width, width)
                .transform(new GlideCircleTransform(getPageContext())).into(et_head);

        // Re-read on every resume like the avatar, so a nickname saved elsewhere appears when the
        // user returns.
        tv_name.setText(UserInfoUtils.getUserInfo(getPageContext(),"nick_name"));

    }
}
