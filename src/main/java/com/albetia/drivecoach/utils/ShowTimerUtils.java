/*
 * Counts down once per second on a verification-code button, keeping it unclickable until the time
 * runs out.
 */
package com.albetia.drivecoach.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.albetia.drivecoach.R;

/**
 * 验证码倒计时
 *
 */
public class ShowTimerUtils {

	private static ShowTimerUtils timerUtils;
	
	public static ShowTimerUtils getInstance(){
		if(timerUtils == null){
			timerUtils = new ShowTimerUtils();
		}
		return timerUtils;
	}
	
	/**
	 * latterTime is in seconds; each tick shows the remaining whole seconds through
	 * get_code_latter, and onFinish restores the send-code text and clickability. Each call starts
	 * its own independent timer.
	 */
	public void showTimer(final TextView view,int latterTime,final Context context){
		new CountDownTimer(latterTime*1000, 1000) {

            public void onTick(long millisUntilFinished) {
                view.setClickable(false);
                String show = String.format(context.getString(R.string.get_code_latter), millisUntilFinished / 1000);
                view.setText(show);
            }

            public void onFinish() {
                view.setText(R.string.user_send_code);
                view.setClickable(true);
            }

        }.start();
	}
	
}
