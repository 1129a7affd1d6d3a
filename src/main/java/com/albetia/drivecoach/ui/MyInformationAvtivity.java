/*
 * Shows the signed-in coach's profile and lets each field be edited. onPageLoad starts a worker
 * thread that fetches the profile into the shared model field and posts GET_INFORMATION with the
 * response code. processHandlerMsg then sets the load state and caches the head image, login name
 * and nick name in user info. Taps open editor or picker screens, and onActivityResult either
 * updates a label directly or stores the picked model in a field and starts a thread that sends
 * the change. Its result message is handled in processHandlerMsg, which reads that same field to
 * update the label. Avatar changes go through image selection, cropping to headPath, upload and
 * reload.
 */
package com.albetia.drivecoach.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.constant.ConstantParam;
import com.albetia.drivecoach.data.JsonParse;
import com.albetia.drivecoach.data.ZzlDataManager;
import com.albetia.drivecoach.db.DBManager;
import com.albetia.drivecoach.model.CarTypeModel;
import com.albetia.drivecoach.model.MyInformationModel;
import com.albetia.drivecoach.model.SchoolModel;
import com.albetia.drivecoach.model.SubjectModel;
import com.albetia.drivecoach.model.HeadImageModel;
import com.albetia.drivecoach.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人信息页面 activity
 */
public class MyInformationAvtivity extends HHBaseImageActivity implements View.OnClickListener {
	/**
	 * GET_ constants tag messages posted from worker threads to processHandlerMsg; REQUEST_FOR_
	 * constants are request codes matched in onActivityResult.
	 */
	private static final int GET_INFORMATION = 0;
	private static final int GET_UPDATE_HEAD = 1;
	private static final int REQUEST_FOR_CHANGE_NAME = 2;
	private static final int REQUEST_FOR_CHANGE_AGE_TEACH = 3;
	private static final int REQUEST_FOR_SCHOOL = 4;
	private static final int REQUEST_FOR_CAR_TYPE = 5;
	private static final int GET_CHANGE_SCHOOL = 6;
	private static final int GET_CHANGE_CAR_TYPE = 7;
	private static final int REQUEST_FOR_COURSE = 8;
	private static final int GET_CHANGE_COURSE = 9;
	/**
	 * Set in onImageSelectFinish before cropping and read again when the crop result arrives, so
	 * it must keep its value between those two calls.
	 */
	private String headPath;
	private LinearLayout ll_head;
	private LinearLayout ll_my_two_dimension_code;
	private ImageView img_head;
	private TextView tv_name;
	private TextView tv_tel;
	private TextView tv_age_teach;
	private TextView tv_my_school;
	private TextView tv_my_car_type;
	private TextView tv_my_course;
	/**
	 * Written by the getMyInformation worker thread and read by initValues, processHandlerMsg and
	 * the QR click.
	 */
	private MyInformationModel model;
	/**
	 * These three hold the item picked in a selection screen from onActivityResult until the
	 * change result arrives. They supply both the id sent to the server and the name shown on
	 * success.
	 */
	private SubjectModel subjectModel;
	private CarTypeModel carTypeModel;
	private SchoolModel schoolModel;
	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.my_information);
		return false;
	}

	@Override
	public void onPageLoad() {

		// Only starts the fetch; the outcome arrives later as a GET_INFORMATION message.
		getMyInformation();
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.avtivity_my_information, null);
		ll_head = (LinearLayout) getViewByID(view, R.id.ll_head);
		img_head = (ImageView) getViewByID(view, R.id.img_head);
		tv_name = (TextView) getViewByID(view, R.id.tv_name);
		tv_tel = (TextView) getViewByID(view, R.id.tv_tel);
		tv_age_teach = (TextView) getViewByID(view, R.id.tv_age_teach);
		ll_my_two_dimension_code = (LinearLayout) getViewByID(view, R.id.ll_my_two_dimension_code);
		tv_my_school = (TextView) getViewByID(view, R.id.tv_my_school);
		tv_my_car_type = (TextView) getViewByID(view, R.id.tv_my_car_type);
		tv_my_course = (TextView) getViewByID(view, R.id.tv_my_course);
		return view;
	}

	@Override
	public void initValues() {
		// Every view is filled from model, so this relies on getMyInformation having stored a
		// non-null model first.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img, model.getHead_image(), img_head);
		tv_name.setText(model.getNick_name());
		tv_tel.setText(model.getLogin_name());
		tv_age_teach.setText(model.getEducate_age());
		tv_my_school.setText(model.getDriving_school_name());
		tv_my_car_type.setText(model.getCar_type_name());
		tv_my_course.setText(model.getCar_subject_type_str());
	}

	@Override
	public void initListeners() {
		ll_head.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		tv_tel.setOnClickListener(this);
		tv_age_teach.setOnClickListener(this);
		ll_my_two_dimension_code.setOnClickListener(this);
		tv_my_school.setOnClickListener(this);
		tv_my_car_type.setOnClickListener(this);
		tv_my_course.setOnClickListener(this);
	}
	/**
	 * 获取个人信息
	 */
	private void getMyInformation() {
		// The user id is read on the calling thread and handed to the worker through a final
		// local.
		final String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = ZzlDataManager.getMyInformation(user_id);
				int code = JsonParse.getResponseCode(json);
				// model is assigned before the message is sent, so the handler can read it when
				// the code is 100.
				model = HHModelUtils.getModel("code", "result", MyInformationModel.class, json, true);
				Message msg = new Message();
				msg.what = GET_INFORMATION;
				// The response code travels in arg1: -1 becomes FAILED, 100 SUCCESS, and any other
				// value NODATA.
				msg.arg1 = code;
				sendHandlerMessage(msg);
				
			}
		}).start();
	}
	
	/**
	 * 更新头像
	 */
	private void updateHeadImg(final String headPath) {
		// 修改个人头像
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.updataHeadImage);
		// The progress dialog shown above stays up until processHandlerMsg dismisses it for the
		// GET_UPDATE_HEAD result, whatever the code.
		final String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Uploads the cropped file for this user; the returned image URL is passed on in
				// msg.obj.
				String json = ZzlDataManager.getChangeHead("1",user_id,headPath);
				int code = JsonParse.getResponseCode(json);
				
				// 解析头像url
				
				HeadImageModel model = HHModelUtils.getModel("code", "result", HeadImageModel.class,json,true);
				
				Message msg = new Message();
				msg.what = GET_UPDATE_HEAD;
				msg.arg1 = code;
				// If the response cannot be parsed, obj is null, and the success branch would pass
				// that null on as the image URL.
				msg.obj = model == null ? null : model.getHead_image();
				
				sendHandlerMessage(msg);
			}
		}).start();
	}
	@Override
	protected void onImageSelectFinish(ArrayList<String> photoList) {
		if (photoList != null && photoList.size() > 0) {
			// Each crop gets a new file in the image cache, named by the current time in
			// milliseconds plus ".jpg". Only the first selected photo is used.
			headPath = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
			// The crop screen reports back through onActivityResult with
			// HHSystemUtils.REQUEST_CODE_CROP.
			Uri uri = Uri.fromFile(new File(photoList.get(0)));
			//裁剪图片
			HHSystemUtils.cropImage(this, uri, headPath, 1, 1, 300);
			return;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as backing out of a screen, are ignored, so data is
		// only read after a screen reports success.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			/**修改名字*/
			case REQUEST_FOR_CHANGE_NAME:
				// Only the label and the stored nick_name are updated here; no request is sent
				// from this class.
				String nickName = data.getStringExtra("text");
				tv_name.setText(nickName);
				UserInfoUtils.saveUserInfo(getPageContext(), "nick_name", nickName);
				break;
			/**修改教龄*/
			case REQUEST_FOR_CHANGE_AGE_TEACH:
				// Only the label changes; nothing is stored or sent from here.
				String educate_age = data.getStringExtra("text");
				tv_age_teach.setText(educate_age);
				break;
			case REQUEST_FOR_SCHOOL:
				// The picked school is kept in the field because the success branch of
				// GET_CHANGE_SCHOOL reads its name.
				schoolModel= (SchoolModel) data.getSerializableExtra("model");
				changeSchool();
				
				break;
			case REQUEST_FOR_CAR_TYPE:
				carTypeModel= (CarTypeModel) data.getSerializableExtra("model");
				changeCarType();
				break;
			case REQUEST_FOR_COURSE:
				subjectModel= (SubjectModel) data.getSerializableExtra("model");
				changeSubject();
				break;
			
			/***** 更新用户头像(从裁剪界面进入的) *********/
			case HHSystemUtils.REQUEST_CODE_CROP:
				// Upload starts only after a successful crop, using the headPath chosen before
				// cropping.
				updateHeadImg(headPath);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * School, car type and subject all use the same getChangeInformation call, told apart by the
	 * second argument "5", "6" or "7".
	 */
	private void changeSubject() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Unlike getMyInformation, the user id here is read inside the worker thread.
				String json = ZzlDataManager.getChangeInformation(subjectModel.getCar_subject_id(), "7", UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
				int code = JsonParse.getResponseCode(json);
				Message msg = new Message(); 
				msg.what = GET_CHANGE_COURSE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
				
			}
		}).start();
		
	}
	
	private void changeCarType() {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = ZzlDataManager.getChangeInformation(carTypeModel.getCar_type_id(), "6", UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
				int code = JsonParse.getResponseCode(json);
				Message msg = new Message();
				msg.what = GET_CHANGE_CAR_TYPE;
				msg.arg1 = code;
				sendHandlerMessage(msg);
				
			}
		}).start();
		
	}
	
	private void changeSchool() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String json = ZzlDataManager.getChangeInformation(schoolModel.getDriving_school_id(), "5", UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
				int code = JsonParse.getResponseCode(json);
				Message msg = new Message();
				msg.what = GET_CHANGE_SCHOOL;
				msg.arg1 = code;
				sendHandlerMessage(msg);
				
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case GET_INFORMATION:
			// 获取信息
			switch (msg.arg1) {
			// -1 is the code used for a network failure, as the toasts in the other branches show.
			case -1:
				changeLoadState(HHLoadState.FAILED);
				break;
			case 100:
				changeLoadState(HHLoadState.SUCCESS);
				// Cached values are read elsewhere; MyQrActivity, for example, reads head_image
				// and nick_name.
				UserInfoUtils.saveUserInfo(getPageContext(), "head_image", model.getHead_image());
				UserInfoUtils.saveUserInfo(getPageContext(), "login_name", model.getLogin_name());
				UserInfoUtils.saveUserInfo(getPageContext(), "nick_name", model.getNick_name());
				break;
			default:
				changeLoadState(HHLoadState.NODATA);
				break;
			}
			
			break;
		case GET_UPDATE_HEAD:
			// 更新头像
			HHTipUtils.getInstance().dismissProgressDialog();
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			// 103 and 104 are specific upload failures; any other code other than -1 and 100 shows
			// the generic failure toast.
			case 103:
				// 图片上传失败
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.img_load_fa);
				break;
			case 104:
				// 未找到图片(未选择图片或图片未存在)
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.not_load_img);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_su);
				// 重新加载头像
				HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_img_c, (String) msg.obj,img_head);
				// The new URL is cached and written to the login history row for this user, so
				// later screens show the new avatar.
				UserInfoUtils.saveUserInfo(getPageContext(), "head_image", (String) msg.obj);
				DBManager.getInstance(getPageContext()).updateLoginHistoryByUserId(model.getUser_id(), (String) msg.obj, "1");
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_fa);
				break;
			}
			break;
		case GET_CHANGE_COURSE:
			// 获取学习科目的更换结果
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_su);
				// The label changes only on 100, so a failed change leaves the old text visible.
				tv_my_course.setText(subjectModel.getCar_subject_name());
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_fa);
				break;
			}
			break;
		case GET_CHANGE_CAR_TYPE:
			// 获取车型的更换结果
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_su);
				tv_my_car_type.setText(carTypeModel.getCar_type_name());
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_fa);
				break;
			}
			break;
		case GET_CHANGE_SCHOOL:
			// 获取驾校的更换结果
			switch (msg.arg1) {
			case -1:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.net_error);
				break;
			case 100:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_su);
				tv_my_school.setText(schoolModel.getDriving_school_name());
				break;
			default:
				HHTipUtils.getInstance().showToast(getPageContext(), R.string.update_fa);
				break;
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared; each branch sets its own target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		// getImage is the base class image picker; its result comes back through
		// onImageSelectFinish.
		case R.id.ll_head:
			// 选择头像
			getImage(1);
			break;
		case R.id.tv_name:
			// 昵称
			intent.setClass(getPageContext(), ChangeInformationActivity.class);
			intent.putExtra("user_info_str", tv_name.getText().toString().trim());
			intent.putExtra("mark", "2");//2: 修改昵称 8: 修改教练教龄
			startActivityForResult(intent, REQUEST_FOR_CHANGE_NAME);
			break;
		case R.id.tv_tel:
			// 手机号
			intent.setClass(getPageContext(), ChangeTelActivity.class);
			// Started without a result, so tv_tel is not refreshed here after the phone number
			// changes.
			startActivity(intent);
			break;
		case R.id.tv_age_teach:
			// 教龄
			intent.setClass(getPageContext(), ChangeInformationActivity.class);
			intent.putExtra("user_info_str", tv_age_teach.getText().toString().trim());
			intent.putExtra("mark", "8");//2: 修改昵称 8: 修改教练教龄
			startActivityForResult(intent, REQUEST_FOR_CHANGE_AGE_TEACH);
			break;
		case R.id.ll_my_two_dimension_code:
			intent.setClass(getPageContext(), MyQrActivity.class);
			// The QR image URL comes from the loaded profile; MyQrActivity reads it back as the
			// "code" extra.
			intent.putExtra("code", model.getQr_code_url());
			startActivity(intent);
			
			break;
		case R.id.tv_my_school:
			intent.setClass(getPageContext(), SelectSchoolActivity.class);
			startActivityForResult(intent, REQUEST_FOR_SCHOOL);
			break;
		case R.id.tv_my_car_type:
			intent.setClass(getPageContext(), SelectCarTypeActivity.class);
			startActivityForResult(intent, REQUEST_FOR_CAR_TYPE);
			break;
		case R.id.tv_my_course:
			intent.setClass(getPageContext(), SelectSubjectActivity.class);
			startActivityForResult(intent, REQUEST_FOR_COURSE);
			break;
		default:
			break;
		}
	}
}
