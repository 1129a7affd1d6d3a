/*
 * Base splash screen that inflates a fixed layout, shows an image, and after a delay hands control
 * to the subclass through onSplashImageFinish. The image comes from a resource ID the subclass
 * supplies. When isUseLocalFile is overridden to return true, it comes instead from a file path
 * saved in the preference_file preferences and is loaded with Glide. initValues starts a Timer
 * whose task fires once after getSplashLastTime milliseconds, and onDestroy cancels that Timer so
 * the finish step does not run after the screen is destroyed.
 */
package com.albetia.drivecoach.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.albetia.drivecoach.R;
import com.albetia.hhbaseutils.HHConfigUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏页的基类
 */
public abstract class BaseSplashActivity extends HHBaseActivity {
    private Animation mAnimation;
    private ImageView mSplashImageView;
    private RelativeLayout mSplashLayout;
    private Timer timer;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
        mSplashImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.hh_img_splash);
        mSplashLayout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.hh_rl_splash);
        return view;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initValues() {
        timer = new Timer();
        setSplashImage();
        // The task is scheduled with a 1000 ms period but cancels its own Timer on the first run,
        // so it runs once. run is called on the Timer's background thread, not on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onSplashImageFinish();
                timer.cancel();
                timer = null;
            }
        }, getSplashLastTime(), 1000);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    protected void onDestroy() {
        // The field is copied into a local because the timer thread sets it to null after firing;
        // once the task has run, the field is null and nothing is cancelled.
        Timer splashTimer = timer;
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取共享数据
     */
    private SharedPreferences getSharedPreferences() {
        return getSharedPreferences("preference_file", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private void setSplashImage() {
        if (isUseLocalFile()) {
            // An empty stored path makes the code write an empty value back to the same key and
            // fall back to the packaged image resource.
            String path = getSharedPreferences().getString("preference_splash_drawable_local_path", "");
            Log.i("cyb", "setSplashImage path==" + path);
            if (TextUtils.isEmpty(path)) {
                HHConfigUtils.setConfigInfo(this, "preference_file", "preference_splash_drawable_local_path", "");
                mSplashImageView.setImageResource(getSplashImageID());
            } else {
                Glide.with(this)
                        .load(path)
                        .into(mSplashImageView);
            }
        } else {
            mSplashImageView.setImageResource(getSplashImageID());
        }
    }

    /**
     * 是否使用本地保存的闪屏图片
     */
    protected boolean isUseLocalFile() {
        return false;
    }

    /**
     * 获取闪屏页显示的时长（毫秒）
     */
    protected int getSplashLastTime() {
        // The default delay is 1500 ms; subclasses override this method to change how long the
        // splash stays on screen.
        return 1500;
    }

    /**
     * 获取默认闪屏图片的ID
     */
    protected abstract int getSplashImageID();

    /**
     * 闪屏页消失后执行的操作，如启动新的Activity
     */
    protected abstract void onSplashImageFinish();

    /**
     * 获取闪屏页的布局对象
     */
    protected final RelativeLayout getSplashLayout() {
        return mSplashLayout;
    }
}
