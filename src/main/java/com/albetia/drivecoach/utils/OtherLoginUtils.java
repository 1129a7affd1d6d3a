/*
 * Drives third-party sign-in through QQ, WeChat or Sina Weibo and reports the outcome to a
 * LoginImg callback. A single shared instance must get init(activity, loginImg) before thirdLogin,
 * and the host activity has to pass its activity results into getAuthorizeResult for QQ and Weibo
 * to finish. Each provider fills the shared mParmInfo (openId, avatar, nickname, type) across its
 * callbacks before loginSuccess hands it on. WeChat results come instead as a local "WechatLogin"
 * broadcast carrying a ready ParmInfo, and onDestroy logs out of QQ and unregisters that receiver.
 */
package com.albetia.drivecoach.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.imp.LoginImg;
import com.albetia.drivecoach.model.LoginType;
import com.albetia.drivecoach.model.ParmInfo;
import com.albetia.drivecoach.sinaapi.User;
import com.albetia.drivecoach.sinaapi.UsersAPI;
import com.albetia.hhbaseutils.HHTipUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginUtils {
	private static OtherLoginUtils utils;
	/** 各开放平台分配给本应用的 id 和 key */
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String WEIBO_SCOPE = "";

	private Tencent mTencent;
	private Activity mActivity;
	private IWXAPI wxapi;
	private LoginImg mLoginImg;
	private AuthorizeListener loginListener;
	private UserInfoListener userInfoListener;

	private SsoHandler mSsoHandler;
	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;

	/** 微博 OpenAPI 回调接口 */
	private UsersAPI mUsersAPI;
	/** 微博授权认证信息 */
	private AuthInfo mAuthInfo;
	private WechatLoginReceiver receiver;
	private IntentFilter mIntentFilter;
	private LocalBroadcastManager manager;
	
	private LoginType loginType;
	/**
	 * Shared by every provider's callbacks and passed to loginSuccess; the WeChat receiver
	 * replaces it outright rather than filling it in.
	 */
	private ParmInfo mParmInfo = new ParmInfo();
	/**是否自动登录*/
	private boolean loginAuto = false;

	/**
	 * Created on the first call and then returned to every caller, so activity, listeners and
	 * ParmInfo carry over between login attempts.
	 */
	public static OtherLoginUtils getInstance() {
		if (utils == null) {
			utils = new OtherLoginUtils();
		}
		return utils;
	}

	/**
	 * Needs init first, since mActivity is read before anything else. loginType is recorded so
	 * getAuthorizeResult knows which SDK gets the activity result. QQ answers on loginListener,
	 * Weibo on a new AuthListener and WeChat through the broadcast receiver. If WeChat is not
	 * installed, the dialog is dismissed and only a toast is shown, with no LoginImg callback.
	 */
	public void thirdLogin(LoginType type) {
		HHTipUtils.getInstance().showProgressDialog(mActivity,
				mActivity.getString(R.string.login_ing), false);
		loginType = type;
		switch (type) {
		case QQ:
			mTencent.login(mActivity, "all", loginListener);
			break;
		case Wechat:
			if (!wxapi.isWXAppInstalled()) {
				HHTipUtils.getInstance().dismissProgressDialog();
				HHTipUtils.getInstance().showToast(mActivity,
						R.string.please_install_the_wechat_application_first);
				return;
			}
			SendAuth.Req req = new SendAuth.Req();
			// Asks WeChat for profile access, not only a silent login code.
			req.scope = "snsapi_userinfo";
			req.state = "plamshuyang_wechat_sdk";
			wxapi.sendReq(req);
			break;
		case Sina:
			mSsoHandler.authorize(new AuthListener());
			break;
		}
	}

	/**
	 * Listeners are created once and reused, but mActivity and mLoginImg are replaced on every
	 * call, so callbacks always reach the latest caller.
	 */
	public void init(Activity activity, LoginImg loginImg) {
		mActivity = activity;
		mLoginImg = loginImg;
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
		}
		if (loginListener == null) {
			loginListener = new AuthorizeListener();
		}
		if (userInfoListener == null) {
			userInfoListener = new UserInfoListener();
		}
		// The receiver listens for the "WechatLogin" local broadcast and stays registered until
		// onDestroy.
		if (wxapi == null) {
			wxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), WECHAT_APP_ID);
			wxapi.registerApp(WECHAT_APP_ID);
			mIntentFilter = new IntentFilter();
			mIntentFilter.addAction("WechatLogin");
			manager = LocalBroadcastManager.getInstance(mActivity);
			receiver = new WechatLoginReceiver();
			manager.registerReceiver(receiver, mIntentFilter);
		}
		// Built again on each call, so it is bound to the activity passed in.
		mAuthInfo = new AuthInfo(activity, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
		mSsoHandler = new SsoHandler(activity, mAuthInfo);
	}

	/** 登录回调处理 */
	public void getAuthorizeResult(int requestCode, int resultCode, Intent data) {
		// loginType is set only by thirdLogin; before any login there is nothing to forward.
		if (loginType == null) {
			return;
		}
		switch (loginType) {
		case QQ:
			// QQ 登录及应用栏的请求码
			if (requestCode == 11101
					|| requestCode == 10102) {
				Tencent.onActivityResultData(requestCode, resultCode, data,
						loginListener);
			}
			break;
		// WeChat delivers its result through the local broadcast, so there is nothing to forward
		// here.
		case Wechat:
			break;
		case Sina:
			// SSO 授权回调
			if (mSsoHandler != null) {
				mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			break;
		}

	}

	public void onDestroy() {
		mTencent.logout(mActivity);
		if (manager != null) {
			manager.unregisterReceiver(receiver);
			// the next init registers the receiver again
			wxapi = null;
		}
	}

	/** QQ登录的监听 */
	class AuthorizeListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				mLoginImg
						.loginFailed("AuthorizeListener response== null"
								+ mActivity
										.getString(R.string.privilege_grant_failed));
				return;
				}
				JSONObject jsonResponse = (JSONObject) response;
				// An empty JSON object counts as a failed grant, just like a null response.
				if (null != jsonResponse && jsonResponse.length() == 0) {
					mLoginImg
					.loginFailed("AuthorizeListener response length==0"
							+ mActivity
							.getString(R.string.privilege_grant_failed));
					return ;
				}
				// The token and openid must be set on mTencent first, because getQQToken on the
				// next line carries them into the profile request.
				initOpenidAndToken(jsonResponse);
				UserInfo info = new UserInfo(mActivity.getApplicationContext(),
						mTencent.getQQToken());
				info.getUserInfo(userInfoListener);
		}

		@Override
		public void onError(UiError error) {
			mLoginImg
					.loginFailed(mActivity.getString(R.string.privilege_grant_failed)+error.errorDetail);
		}

		@Override
		public void onCancel() {
			mLoginImg.loginCancel();
		}

		/** 初始化QQ授权登录 */
		private void initOpenidAndToken(JSONObject jsonObject) {
			// A missing key throws and is swallowed, and an empty value skips the setters; either
			// way onComplete still goes on to request the profile.
			try {
				String token = jsonObject.getString("access_token");
				String expires = jsonObject.getString("expires_in");
				String openId = jsonObject.getString("openid");
				if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
						&& !TextUtils.isEmpty(openId)) {
					mTencent.setAccessToken(token, expires);
					mTencent.setOpenId(openId);
					mParmInfo.setOpenId(openId);
				}
			} catch (Exception e) {
			}
		}
	}

	/** 登陆用户信息的监听 */
	class UserInfoListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				mLoginImg.loginFailed(mActivity
						.getString(R.string.privilege_grant_failed));
				return;
			}
			try {
				JSONObject jo = (JSONObject) response;
				Log.i("cyb", "JSONObject==" + jo.toString());
				// getString throws on a missing key; the catch below turns that into loginFailed
				// with the exception message.
				String avatar = jo.getString("figureurl_qq_2");
				String nickName = jo.getString("nickname");
				mParmInfo.setAvatar(avatar);
				mParmInfo.setNickName(nickName);
				mParmInfo.setType(LoginType.QQ);
				mLoginImg.loginSuccess(mParmInfo);
			} catch (Exception e) {
				mLoginImg
						.loginFailed(mActivity
								.getString(R.string.privilege_grant_failed)
								+ "e==" + e.getMessage());
				return;
			}

		}

		@Override
		public void onError(UiError error) {
			mLoginImg.loginFailed(mActivity
					.getString(R.string.privilege_grant_failed)
					+ error.errorDetail);
		}

		@Override
		public void onCancel() {
			mLoginImg.loginCancel();
		}
	}

	/** 微信登录完成后回调receiver接收，根据token和openid获取用户信息 */
	private class WechatLoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			mParmInfo = (ParmInfo) intent
					.getSerializableExtra("para");
			mLoginImg.loginSuccess(mParmInfo);
		}
	}

	/** 微博认证授权回调类 */
	class AuthListener implements WeiboAuthListener {

		private LogOutRequestListener mLogoutRequestListener = new LogOutRequestListener();
		/** 获取微博用户信息的回调接口 */
		private RequestListener mListener = new RequestListener() {

			@Override
			public void onComplete(String response) {
				// An empty response reports neither success nor failure.
				if (!TextUtils.isEmpty(response)) {
					User user = User.parse(response);
					mParmInfo.setOpenId(mAccessToken.getUid());
					mParmInfo.setAvatar(user.avatar_large);
					mParmInfo.setType(LoginType.Sina);
					mParmInfo.setNickName(user.name);
					mLoginImg.loginSuccess(mParmInfo);
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				mLoginImg.loginFailed(e.getMessage());
			}

		};

		@Override
		public void onComplete(Bundle values) {
			Log.i("cyb", "onComplete");
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// getUid must be numeric; otherwise parseLong throws NumberFormatException, which
				// nothing here catches.
				long uid = Long.parseLong(mAccessToken.getUid());
				mUsersAPI = new UsersAPI(mActivity, WEIBO_APP_KEY, mAccessToken);
				mUsersAPI.show(uid , mListener);
			} else {
				// 当您注册的应用程序签名不正确时，就会收到 Code，请确保签名正确
				String code = values.getString("code");
				mLoginImg.loginFailed(code);
			}

		}

		@Override
		public void onCancel() {
			Log.i("cyb", "onCancel");
			mLoginImg.loginCancel();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			mLoginImg.loginFailed(e.getMessage());
		}

		/** 新浪微博注销授权类 */
		private class LogOutRequestListener implements RequestListener {

			@Override
			public void onComplete(String response) {
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject obj = new JSONObject(response);
						obj.getString("result");
						Log.i("cyb", "新浪微博注销授权结果 response==" + response);
						mAccessToken = null;

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
			}
		}

	}

	public void isLoginAuto(boolean loginAuto) {
		this.loginAuto = loginAuto;
	}
}
