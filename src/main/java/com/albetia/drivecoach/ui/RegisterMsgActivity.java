/*
 * Collects a trainee's name, driving school, car type and exam subject on a full-screen form, and
 * starts RegisterActivity with them once all four are set. The school and car-type lists are
 * fetched on a worker thread the first time their field is tapped. The reply comes back through
 * processHandlerMsg, which opens the shared bottom popup; the subject list is built locally. The
 * type field records which list the popup is showing, and onItemClicked reads it to know which
 * choice to store. The loading flag stops a second fetch from starting until processHandlerMsg
 * clears it.
 */
package com.albetia.drivecoach.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.imp.BaseClazz;
import com.albetia.drivecoach.imp.OnItemClickListenerForPop;
import com.albetia.drivecoach.model.CarTypeModel;
import com.albetia.drivecoach.model.SchoolModel;
import com.albetia.drivecoach.model.SubjectModel;
import com.albetia.drivecoach.view.ShowPopupWindow;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写完各项信息
 */
public class RegisterMsgActivity extends HHBaseActivity implements OnClickListener,OnItemClickListenerForPop {

	/** 姓名文本编辑框*/
	private EditText nameEditText;
	
	/** 驾校文本框*/
	private TextView schoolTextView;
	
	/** 车型文本框*/
	private TextView carTypeTextView;
	
	/** 准备科目文本框*/
	private TextView subjectTextView;
	
	/** 确定文本框*/
	private TextView sureTextView;
	
	/** 当前弹出框的类型  0：学校 ；1：车型  ；2：考试科目*/
	private int type=0;
	
	/** 学校数据集合*/
	private List<SchoolModel> schoolList;
	
	/** 车型数据集合*/
	private List<CarTypeModel> carList;
	
	/** 科目数据集合*/
	private List<SubjectModel> subjectList;
	
	/** 请求学校列表 */
	private final int GET_SCHOOL = 10;
	
	/** 获取车型 */
	private final int GET_CAR_TYPE = 11;
	
	/** 弹出框*/
	private ShowPopupWindow showPopupWindow;
	
	/** 学校id*/
	private String schoolId = "";
	
	/** 车辆类型*/
	private String carType = "";
	
	/** 考试科目*/
	private String subject = "";
	
	/** 姓名*/
	private String name = "";
	
	/** 当前是否正在加载数据*/
	private boolean loading = false;
	
	@Override
	protected void onCreate(Bundle bundle) {
		// requestWindowFeature must be called before any content is set, so both window settings
		// come ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(bundle);
	}
	
	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_register_msg, null);
		nameEditText = getViewByID(view, R.id.et_register_msg_name);
		schoolTextView = getViewByID(view, R.id.tv_register_msg_school);
		carTypeTextView = getViewByID(view, R.id.tv_register_msg_car_type);
		subjectTextView = getViewByID(view, R.id.tv_register_msg_subject);
		sureTextView = getViewByID(view, R.id.tv_register_msg_sure);
		return view;
	}

	@Override
	public void initValues() {
		// Removes every view from the base top layout, so this page shows no header bar.
		getBaseTopLayout().removeAllViews();
	}
	
	@Override
	public void initListeners() {
		schoolTextView.setOnClickListener(this);
		carTypeTextView.setOnClickListener(this);
		subjectTextView.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
		// A tap that reaches the page container hides the soft keyboard, using the decor view's
		// window token.
		getBaseContainerLayout().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
		});
	}
	
	/**
	 * 获取学校数据
	 */
	private void getSchool(){
		// While a request is out, repeated taps start no second thread. The flag is reset only in
		// processHandlerMsg, whatever the result.
		if (!loading) {
			loading = true;
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.hh_loading, false);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Both the response code and the model list are parsed on this worker thread.
					// The list field is filled before the message is sent, so processHandlerMsg
					// reads schoolList only after it is set.
					String result = ZzlDataManager.getSchoolList();
					int code = JsonParse.getResponseCode(result);
					schoolList = HHModelUtils.getModelList("code", "result", SchoolModel.class, result, true);
					Message msg = getNewHandlerMessage();
					msg.what = GET_SCHOOL;
					msg.arg1 = code;
					sendHandlerMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * 获取车型数据
	 */
	private void getCarType(){
		if (!loading) {
			loading = true;
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.hh_loading, false);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Same flow as getSchool: carList is filled first, then the response code
					// travels in arg1 with the GET_CAR_TYPE tag.
					String result = ZzlDataManager.getCarTypeList();
					carList = HHModelUtils.getModelList("code", "result", CarTypeModel.class, result, true);
					int code = JsonParse.getResponseCode(result);
					Message msg = getNewHandlerMessage();
					msg.what = GET_CAR_TYPE;
					msg.arg1 = code;
					sendHandlerMessage(msg);
				}
			}).start();
		}
	}
	
	/**
	 * 获取考试科目数据
	 */
	private void getSubject(){
		// The subject list is fixed and built from two string resources with the codes "1" and
		// "2", so no request, progress dialog or loading flag is involved.
		subjectList = new ArrayList<SubjectModel>();
		subjectList.add(new SubjectModel("", getString(R.string.subject1), "1"));
		subjectList.add(new SubjectModel("", getString(R.string.subject2), "2"));
		showChoosePopu(subjectList);
	}
	
	/**
	 * 展示选择的框
	 */
	@SuppressWarnings("rawtypes")
	private void showChoosePopu(List<? extends BaseClazz> list) {
		// The popup is created once, with this activity as its item listener, and later only has
		// its data swapped, so one window serves all three lists. It is anchored at the bottom
		// centre of the container.
		if (showPopupWindow == null) {
			showPopupWindow = new ShowPopupWindow(getPageContext(), list, this);
		}else {
			showPopupWindow.notifyDataSetChanged(list);
		}
		showPopupWindow.showAtLocation(getBaseContainerLayout(),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onClick(View v) {
		// Each picker sets type first, then shows the cached list, or fetches it if the list is
		// null or empty. A fetch that returns an empty list therefore triggers a new request on
		// the next tap.
		switch (v.getId()) {
		case R.id.tv_register_msg_school:	//选择驾校
			type = 0;
			if (schoolList == null || schoolList.size() == 0) {
				getSchool();
			}else {
				showChoosePopu(schoolList);
			}
			break;
		case R.id.tv_register_msg_car_type:	//选择车型
			type = 1;
			if (carList == null || carList.size() == 0) {
				getCarType();
			}else {
				showChoosePopu(carList);
			}
			break;
		case R.id.tv_register_msg_subject:	//选择科目
			type = 2;
			if (subjectList == null || subjectList.size() == 0) {
				getSubject();
			}else {
				showChoosePopu(subjectList);
			}
			break;

		case R.id.tv_register_msg_sure:
			name = nameEditText.getText().toString();
			// Validation stops at the first empty value in the order name, school, car type,
			// subject, and shows one matching hint toast.
			if (TextUtils.isEmpty(name)) {
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_register_name);
			}else if(TextUtils.isEmpty(schoolId)){
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_register_school);
			}else if(TextUtils.isEmpty(carType)){
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_register_car_type);
			}else if(TextUtils.isEmpty(subject)){
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hint_register_subject);
			}else {//跳到下一界面
				// Extras go under the keys name, type, subject and id. The "type" key carries the
				// chosen car type's id, not the popup type field.
				Intent intent = new Intent();
				intent.setClass(getPageContext(), RegisterActivity.class);
				intent.putExtra("name", name);
				intent.putExtra("type", carType);
				intent.putExtra("subject", subject);
				intent.putExtra("id", schoolId);
				startActivity(intent);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onItemClicked(int position) {
		// position indexes whichever list type points at, and any value other than 0 or 1 is
		// treated as the subject list. Each branch keeps the model's id for submission and shows
		// its name in the matching field.
		if (type == 0) {//学校
			schoolId = schoolList.get(position).getId();
			schoolTextView.setText(schoolList.get(position).getName());
		}else if(type == 1){//车型
			carType = carList.get(position).getId();
			carTypeTextView.setText(carList.get(position).getName());
		}else {							//科目
			subject = subjectList.get(position).getId();
			subjectTextView.setText(subjectList.get(position).getName());
		}
	}

	@Override
	public void processHandlerMsg(Message msg) {
		// These steps run for every message, before the switch. A failed fetch therefore also
		// closes the dialog and allows a retry.
		HHTipUtils.getInstance().dismissProgressDialog();
		loading = false;
		switch (msg.what) {
		case GET_SCHOOL:
			// Code -1 shows the network-error toast, and 100 opens the popup with the list just
			// parsed. Any other code shows the no-data toast.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
				break;
			case 100:
				showChoosePopu(schoolList);
				break;
			default:	//无数据
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_no_data);
				break;
			}
			break;

		case GET_CAR_TYPE:
			// The car-type reply is handled with the same code mapping as the school reply.
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
				break;
			case 100:
				showChoosePopu(carList);
				break;
			default:	//无数据
				HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_no_data);
				break;
			}
			break;
		
		default:
			break;
		}
	}

}
