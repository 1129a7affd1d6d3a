/*
 * Shows one driving order fetched by the id extra: the trainee's photo, name, phone, state, lesson
 * time, hours used, the previous order and comments, plus a bottom action bar that depends on the
 * order state. onPageLoad starts getOrderDetail on a worker thread, which fills model and posts
 * GET_DATA. processHandlerMsg then switches the load state and calls setValueByModel, which
 * renders the fields and rebuilds the bar in setBottom. Confirming attendance runs updateState,
 * whose UPDATE_STATE reply edits model locally and re-renders it. A local "orderChange" broadcast,
 * received between initOnCreate and onDestroy, repeats the whole fetch.
 */
package com.albetia.drivecoach.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.drivecoach.adapter.UserCommentAdapter;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MainDataManager;
import com.albetia.drivecoach.data.UserDataManager;
import com.albetia.drivecoach.imp.OnOptionDialogClickListener;
import com.albetia.drivecoach.model.OrderDetailModel;
import com.albetia.drivecoach.utils.DialogUtils;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.albetia.hhbaseutils.view.HHAtMostListView;

/**
 * <p>
 * 订单详情页面
 * </p>
 */
public class OrderDetailActivity extends HHBaseDataActivity {

	/**
	 * Called for the first load and again by the receiver on every "orderChange" broadcast, so
	 * each broadcast causes a full re-fetch and re-render.
	 */
	@Override
	public void onPageLoad() {
		getOrderDetail();
	}
	private LocalBroadcastManager broadcastManager;
	private IntentFilter mIntentFilter;
	
	private ImageView headImageView;// 头像（size:60*60）
	private TextView nameTextView;// 昵称
	private TextView telTextView;// 手机号码
	private TextView stateTextView;// 订单状态
	private TextView serviceTimeTextView;// 上课时间
	private TextView haveUseTextView;// 已上
	private LinearLayout lastLayout;
	private TextView lastTimeTextView;// 上次上课时间
	private TextView lastSchoolTextView;// 上次驾校
	private TextView lastCoachTextView;// 上次教练
	private TextView commentTextView;// 评论*
	private TextView callTextView;// 拨打电话▲
	private HHAtMostListView listView;
	
	/**
	 * Written by the worker thread in getOrderDetail and read on the handler side by
	 * setValueByModel, processHandlerMsg and the click listeners; it stays null until the first
	 * fetch finishes.
	 */
	private OrderDetailModel model;
	
	/**
	 * These message.what values let processHandlerMsg tell a detail-load reply from a state-update
	 * reply; msg.arg1 carries the server response code.
	 */
	private final int GET_DATA = 10;
	private final int UPDATE_STATE = 1;
	
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.order_detail);
		
		// Registered with the local manager, so only in-process broadcasts with action
		// "orderChange" reach the receiver; onDestroy unregisters the same instance.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("orderChange");
		broadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		receiver = new OrderChangeReceiver();
		broadcastManager.registerReceiver(receiver, mIntentFilter);
		
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_order_detail, null);
		headImageView = getViewByID(view, R.id.img_order_detail);
		nameTextView = getViewByID(view, R.id.tv_order_detail_name);
		telTextView = getViewByID(view, R.id.tv_order_detail_tel);
		stateTextView = getViewByID(view, R.id.tv_order_detail_state);
		serviceTimeTextView = getViewByID(view, R.id.tv_order_detail_service_time);
		haveUseTextView = getViewByID(view, R.id.tv_order_detail_have_use);
		lastLayout = getViewByID(view, R.id.ll_order_detail_last);
		lastTimeTextView = getViewByID(view, R.id.tv_order_detail_last_time);
		lastSchoolTextView = getViewByID(view, R.id.tv_order_detail_last_school);
		lastCoachTextView = getViewByID(view, R.id.tv_order_detail_last_coach);
		commentTextView = getViewByID(view, R.id.tv_order_detail_comment);
		callTextView = getViewByID(view, R.id.tv_order_detail_call);
		listView = getViewByID(view, R.id.lv_order_detail);
		return view;
	}

	@Override
	public void initValues() {
	}

	@Override
	public void initListeners() {
		commentTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Reads model, so this only works after a load has set it; the title is the nick
				// name put into the formet_comment pattern, and the user id is sent along.
				intent.putExtra("title", String.format(getString(R.string.formet_comment), model.getNick_name()));
				intent.putExtra("id", model.getUser_id());
				intent.setClass(getPageContext(), CommentUserActivity.class);
				startActivity(intent);
			}
		});
		callTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				// The login name is used as the phone number; ACTION_DIAL only opens the dialer
				// with it filled in and places no call.
				Uri data=Uri.parse("tel:"+model.getLogin_name());
				intent.setData(data);
				startActivity(intent);
			}
		});
	}
	
	private void setValueByModel(){
		// Converts 60 dp to pixels so that Glide decodes the head image at the size it is shown,
		// using default_img both while loading and on error.
		int width=HHDensityUtils.dip2px(getPageContext(), 60);
		Glide.with(this).load(model.getHead_image()).placeholder(R.drawable.default_img).error(R.drawable.default_img).override(width, width).crossFade().into(headImageView);
		nameTextView.setText(model.getNick_name());
		telTextView.setText(model.getLogin_name());
		stateTextView.setText(model.getOrder_state_name());
		serviceTimeTextView.setText(String.format(getString(R.string.show_time), model.getAppointment_time(),model.getStart_time()+"-"+model.getEnd_time()));
		haveUseTextView.setText(model.getLearning_time());
		// With no previous order the whole section is hidden, so its text views are only filled in
		// the else branch.
		if(model.getLast_order_info().isEmpty()){
			lastLayout.setVisibility(View.GONE);
		}else {
			lastLayout.setVisibility(View.VISIBLE);
			lastTimeTextView.setText(String.format(getString(R.string.show_time), model.getLast_order_info().getAppointment_time(),model.getLast_order_info().getStart_time()+"-"+model.getLast_order_info().getEnd_time()));
			lastSchoolTextView.setText(model.getLast_order_info().getDriving_school_name());
			lastCoachTextView.setText(model.getLast_order_info().getNick_name());
		}
		commentTextView.setText(String.format(getString(R.string.coach_detail_comment), model.getComment_count()));
		listView.setAdapter(new UserCommentAdapter(getPageContext(), model.getComment_list()));
		setBottom();
	}

	private void setBottom(){
		// Clearing first lets repeated calls, such as the re-render after a successful update,
		// replace the button instead of adding a second one.
		getBaseBottomLayout().removeAllViews();
		TextView textView=new TextView(getPageContext());
		int pad=HHDensityUtils.dip2px(getPageContext(), 15);
		textView.setBackgroundResource(R.color.main_base_color);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setTextSize(16);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(pad, pad, pad, pad);
		LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		getBaseBottomLayout().addView(textView,ll);
		// Putting the constant first means a null state fails every test and falls to the else
		// branch. For example, state "3" shows the comment button, while state "1" without
		// fromCapture shows nothing.
		if("2".equals(model.getOrder_state())||"3".equals(model.getOrder_state())){
			textView.setText(R.string.to_commnent);
			textView.setOnClickListener(null);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent();
					intent.putExtra("orderId", getIntent().getStringExtra("id"));
					intent.setClass(getPageContext(), AddTeachingCommentActivity.class);
					startActivity(intent);
				}
			});
			
		}else if("1".equals(model.getOrder_state())&&getIntent().getBooleanExtra("fromCapture", false)){
			textView.setText(R.string.sure_learn);
			textView.setOnClickListener(null);
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only the positive button goes on to updateState; both buttons dismiss the
					// dialog first.
					DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_sure_learn), new OnOptionDialogClickListener() {
						
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							updateState();
						}
					}, new OnOptionDialogClickListener() {
						
						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
						}
					}, true);
				}
			});
		}else {
			// Removes the text view added above, leaving the bottom bar empty for every other
			// state.
			getBaseBottomLayout().removeAllViews();
		}
	}
	
	/**
	 * Shows a non-cancelable progress dialog, then asks the server on a worker thread to set this
	 * order, taken from the id extra, to state "2" for the stored user_id. processHandlerMsg
	 * dismisses the dialog.
	 */
	private void updateState(){
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String user_id=UserInfoUtils.getUserInfo(getPageContext(), "user_id");
				String result=UserDataManager.updateOrderState(user_id, "2", getIntent().getStringExtra("id"));
				int code=JsonParse.getResponseCode(result);
				Message message=new Message();
				message.what=UPDATE_STATE;
				message.arg1=code;
				sendHandlerMessage(message);
			}
		}).start();
	}
	
	private void getOrderDetail(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result=MainDataManager.getOrderDetail(getIntent().getStringExtra("id"));
				int code=JsonParse.getResponseCode(result);
				// model is replaced even when the code is not 100; processHandlerMsg only renders
				// it on 100.
				model=HHModelUtils.getModel("code", "result", OrderDetailModel.class, result, true);
				Message msg=getNewHandlerMessage();
				msg.what=GET_DATA;
				msg.arg1=code;
				sendHandlerMessage(msg);
			}
		}).start();
	}
	private OrderChangeReceiver receiver;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(receiver);
		
	}	
	/**
	 * The intent's contents are ignored; any matching broadcast simply reloads the page.
	 */
	private class OrderChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			onPageLoad();
		}
		
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_DATA:
			switch (msg.arg1) {
			// -1 marks the page as failed, 100 renders the data, and every other code shows the
			// no-data state.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setValueByModel();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case UPDATE_STATE:
			// The dialog is dismissed before branching, so every outcome closes it.
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_su);
				// The state is updated locally instead of re-fetched. Setting it to "2" makes
				// setBottom switch the bar: confirming an order in state "1" turns the confirm
				// button into the comment button.
				model.setOrder_state("2");
				model.setOrder_state_name(getString(R.string.have_learn));
				setValueByModel();
				Intent intent = new Intent();
				// This action differs from the "orderChange" this activity listens for, so it
				// tells other listeners without making this page reload itself.
				intent.setAction("orderDetailChange");
				LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getPageContext());
				manager.sendBroadcast(intent);
				break;
			case 103:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_state_error);
				break;
			case 104:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.cancle_time_out);
				break;
			case 105:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.sure_time_out);
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.deal_fa);
				break;
			}
			break;
		}
	}

}
