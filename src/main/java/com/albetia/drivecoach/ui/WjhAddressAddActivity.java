/*
 * Form screen that adds a new delivery address or edits an existing one, chosen by the boolean
 * "isEdit" extra. In edit mode onPageLoad fetches the stored address on a worker thread and fills
 * the form; in add mode the page is marked loaded at once. Region ids come back from
 * WjhChooseAreaActivity through onActivityResult, and the default flag toggles locally until save.
 * Every worker thread posts a Message whose what is one of the constants below and whose arg1 is
 * the response code; processHandlerMsg branches on 100 for success, -1 for a network error, and
 * anything else as a server failure.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.MallDataManager;
import com.albetia.drivecoach.model.WjhAddressListModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;

/**
 * 地址添加/编辑页面
 * 
 */
public class WjhAddressAddActivity extends HHBaseDataActivity implements
		View.OnClickListener {
	/**
	 * Top-bar "more" text, relabelled as the save button in initValues; its click runs editAddress
	 * or addAddress.
	 */
	private TextView moreBaseTextView;
	/**
	 * These values serve as Message.what for worker results, except GET_REGION_DATA, which is the
	 * request code for the area picker.
	 */
	private static final int ADD_ADDRESS = 0, GET_REGION_DATA = 1,
			EDIT_ADDRESS = 2, GET_ADDRESS_DETAILS = 3;
	/** 收货人 */
	private EditText consigneeEditText;
	/** 手机 */
	private EditText telEditText;
	/** 区域 */
	private TextView addressTextView;
	/** 详细地址 */
	private EditText detailEditText;
	/**
	 * Filled either from the loaded model or from the area picker; only cityId is checked before
	 * saving.
	 */
	private String provinceId, cityId, districtId;
	/** 是否是默认地址,默认不是 */
	private boolean isDefault = false;
	/** 是否为默认地址的选择框 */
	private TextView defaultTextView;
	/** 要加载的数据 */
	private WjhAddressListModel model;

	@Override
	public boolean initOnCreate() {
		// The page title follows the "isEdit" extra; in add mode there is nothing to load, so the
		// state is set to SUCCESS here.
		if (getIntent().getBooleanExtra("isEdit", false)) {
			setPageTitle(R.string.address_edit);
			return false;
		} else {
			setPageTitle(R.string.address_add);
			changeLoadState(HHLoadState.SUCCESS);
			return true;
		}
	}

	@Override
	public void onPageLoad() {
		getAddressDetails();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_user_address_add, null);
		consigneeEditText = getViewByID(view, R.id.et_address_add_user);
		addressTextView = getViewByID(view, R.id.tv_address_select);
		detailEditText = getViewByID(view, R.id.et_address_detail);
		telEditText = getViewByID(view, R.id.et_address_add_phone);
		defaultTextView = getViewByID(view, R.id.tv_address_default);
		return view;
	}

	@Override
	public void initValues() {
		HHDefaultTopViewManager viewManager = (HHDefaultTopViewManager) getTopManager()
				.getAvailableManager();
		moreBaseTextView = viewManager.getMoreTextView();
		moreBaseTextView.setText(R.string.save);
		moreBaseTextView.setTextColor(ContextCompat.getColor(getPageContext(),
				R.color.main_base_color));
	}

	@Override
	public void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		defaultTextView.setOnClickListener(this);
	}

	/**
	 * 获取地址详情
	 */
	private void getAddressDetails() {
		// The "id" extra is supplied by the list screen when it opens this page for editing.
		final String id = getIntent().getStringExtra("id");
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonDetails = MallDataManager.getAddressDetails(id);
				int code = JsonParse.getResponseCode(jsonDetails);
				// model is written on the worker thread and read in setAddressDetails only after
				// the handler sees code 100.
				model = HHModelUtils.getModel("code", "result",
						WjhAddressListModel.class, jsonDetails, true);
				Message msg = getNewHandlerMessage();
				msg.what = GET_ADDRESS_DETAILS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 设置地址详情
	 */
	private void setAddressDetails() {
		consigneeEditText.setText(model.getConsignee());
		telEditText.setText(model.getTelphone());
		// Names are joined with no separator, e.g. province "A", city "B", district "C" shows
		// "ABC".
		addressTextView.setText(model.getProvince_name()
				+ model.getCity_name() + model.getDistrict_name());
		detailEditText.setText(model.getAddress());
		provinceId = model.getProvince_id();
		cityId = model.getCity_id();
		districtId = model.getDistrict_id();
		// Only the exact string "1" counts as default; null or any other value gives false.
		isDefault = "1".equals(model.getIs_default());
		// The right-side drawable is the only visual cue for the default flag.
		defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				isDefault ? R.drawable.t_default_address_select
						: R.drawable.t_default_address, 0);
	}

	/**
	 * 编辑地址信息
	 */
	private void editAddress() {
		final String id = getIntent().getStringExtra("id");
		final String userId = UserInfoUtils.getUserInfo(getPageContext(),
				"user_id");
		final String userName = consigneeEditText.getText().toString().trim();
		// Checks run in this order and the first failure shows a toast and returns, so no request
		// is sent and no progress dialog appears.
		if (TextUtils.isEmpty(userName)) {
			// 收货人不能为空
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_add_user);
			return;
		}
		final String phone = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			// 电话不能为空
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_add_phone);
			return;
		}
		// The format check runs only after the number is known to be non-empty.
		if (!HHFormatUtils.isMobile(phone)) {
			// 电话格式错误
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.tel_farmat_error);
			return;
		}
		if (TextUtils.isEmpty(cityId)) {
			// 请选择地区
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.please_select_area);
			return;
		}
		final String addressDetails = detailEditText.getText().toString()
				.trim();
		if (TextUtils.isEmpty(addressDetails)) {
			// 详细地址不能为空
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_detail);
			return;
		}
		// The dialog stays open until processHandlerMsg dismisses it when the result message
		// arrives.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.edit_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// provinceId, cityId, districtId and isDefault are fields read when the thread
				// runs, not values copied at the click.
				String jsonResult = MallDataManager.editAddressInfo(id, userId,
						userName, phone, provinceId, cityId, districtId,
						addressDetails, isDefault);
				int code = JsonParse.getResponseCode(jsonResult);
				Message msg = getNewHandlerMessage();
				msg.what = EDIT_ADDRESS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	/**
	 * 添加地址
	 */
	private void addAddress() {
		final String userId = UserInfoUtils.getUserInfo(getPageContext(),
				"user_id");
		final String userName = consigneeEditText.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			// 收货人不能为空
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_add_user);
			return;
		}
		final String phone = telEditText.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			// 电话不能为空
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_add_phone);
			return;
		}
		if (!HHFormatUtils.isMobile(phone)) {
			// 电话格式错误
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.tel_farmat_error);
			return;
		}
		// The same checks as editAddress; only the request and the progress text differ.
		if (TextUtils.isEmpty(cityId)) {
			// 请选择地区
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.please_select_area);
			return;
		}
		final String addressDetails = detailEditText.getText().toString()
				.trim();
		if (TextUtils.isEmpty(addressDetails)) {
			// 详细地址不能为空
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.input_address_detail);
			return;
		}
		HHTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.save_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// addAddress takes the address text and default flag before the region ids, an
				// order unlike editAddress.
				String json = MallDataManager.addAddress(userId, userName, phone,
						addressDetails, isDefault, provinceId, cityId,
						districtId);
				int code = JsonParse.getResponseCode(json);
				Message msg = getNewHandlerMessage();
				msg.what = ADD_ADDRESS;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the earlier region ids and text as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_REGION_DATA:
				provinceId = data.getStringExtra("provinceId");
				cityId = data.getStringExtra("cityId");
				districtId = data.getStringExtra("districtId");
				String provinceName = data.getStringExtra("provinceName");
				String cityName = data.getStringExtra("cityName");
				String districtName = data.getStringExtra("districtName");
				addressTextView.setText(provinceName + cityName + districtName);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_address_select:// 选择地址
			// 启动获取区域信息界面
			Intent intent = new Intent(getPageContext(),
					WjhChooseAreaActivity.class);
			// The picker starts at layer 1 with parent id "1".
			intent.putExtra("layerId", 1);
			intent.putExtra("pid", "1");
			startActivityForResult(intent, GET_REGION_DATA);
			break;
		case R.id.tv_address_default:// 默认地址
			// The toggle only changes the field and icon; the server learns of it on save.
			isDefault = !isDefault;
			defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					isDefault ? R.drawable.t_default_address_select
							: R.drawable.t_default_address, 0);
			break;
		case R.id.hh_tv_top_more:// 保存
			if (getIntent().getBooleanExtra("isEdit", false))
				editAddress();
			else
				addAddress();
			break;

		default:
			break;
		}

	}

	@Override
	public void processHandlerMsg(Message msg) {
		// Dismissed for every message, including the detail load, which never showed a dialog.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case ADD_ADDRESS:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.add_su);
				// RESULT_OK makes the list screen reset to page 1 and reload.
				setResult(RESULT_OK);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.add_fa);
				break;
			}
			break;
		// Detail load maps -1 to FAILED, 100 to SUCCESS followed by filling the form, and any
		// other code to NODATA.
		case GET_ADDRESS_DETAILS:
			switch (msg.arg1) {
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				setAddressDetails();
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			break;
		case EDIT_ADDRESS:
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.hh_net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.edit_su);
				setResult(RESULT_OK);
				finish();
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(),
						R.string.edit_fa);
				break;
			}
			break;
		default:
			break;
		}
	}

}
