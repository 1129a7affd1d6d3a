/*
 * Application entry point that configures shared UI defaults and process-wide services when the
 * app process starts. onCreate sets the static title-bar style used by HHUiTopManager: title size,
 * title colour, back icon, and the bottom line's colour and height. It then initializes the push
 * SDK with its service class and registers the IntentService that receives push messages. Finally
 * it installs HHCrashHandler, passing SplashActivity as its activity class.
 */
package com.albetia.drivecoach.base;

import android.support.v4.content.ContextCompat;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.service.GeTuiIntentService;
import com.albetia.drivecoach.service.GeTuiPushService;
import com.albetia.drivecoach.ui.SplashActivity;
import com.albetia.drivecoach.utils.HHCrashHandler;
import com.albetia.hhbaseutils.manager.HHUiTopManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;
import com.albetia.hhbaseutils.ui.HHApplication;
import com.igexin.sdk.PushManager;

import java.util.Map;

/**
 * app程序入口
 */
public class DirverCoachApplication extends HHApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // These are static fields set at process start, so they are in place before any activity
        // builds its top bar.
        HHUiTopManager.mTopViewInfo.titleSize=18;
        HHUiTopManager.mTopViewInfo.titleTextColor= ContextCompat.getColor(this,R.color.black_text);
        HHUiTopManager.mTopViewInfo.backLeftDrawable=R.drawable.base_back;
        HHUiTopManager.mTopViewInfo.topLineColor=getResources().getColor(R.color.background);
        HHUiTopManager.mTopViewInfo.topLineHeight=1;
        // 初始化个推推送服务并注册接收推送的IntentService
        PushManager.getInstance().initialize(getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GeTuiIntentService.class);
        // 捕获未处理的异常
        HHCrashHandler.getInstance().init(getBaseContext(), true, SplashActivity.class);
    }

    @Override
    protected int getAppAccentColor() {
        return ContextCompat.getColor(this, R.color.white);
    }

    @Override
    protected Map<HHLoadState, HHLoadViewInfo> getLoadViewInfo() {
        return null;
    }


}
