/*
 * Builds the app's home screen as three bottom tabs on top of HHBaseMainActivity, which pulls
 * names, icons, button style and fragments from the overrides here. Position 0 is MainFragment, 1
 * is MallMainFragment and 2 is UserFragment. Setup empties the base top layout and checks for a
 * version update. The back key needs two presses within 3 seconds to finish the activity.
 */
package com.albetia.drivecoach.ui;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.frgment.MainFragment;
import com.albetia.drivecoach.frgment.MallMainFragment;
import com.albetia.drivecoach.frgment.UserFragment;
import com.albetia.drivecoach.utils.version.VersionUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.ui.HHBaseMainActivity;

public class MainActivity extends HHBaseMainActivity {

	private long exitTime;

	public void initValues() {
		super.initValues();
		// Removes every view from the base top layout before the update check runs.
		getBaseTopLayout().removeAllViews();
		//检查有无版本更新
		VersionUtils.getInstance().updateNewVersion(getPageContext(),false);
	}



	@Override
	public void processHandlerMsg(Message msg) {
	}

	@Override
	protected int[] getDrawableIDs() {
		// Icon i here pairs with the tab name at index i of R.array.main and with fragment i from
		// getFragment.
		return new int[] { R.drawable.selector_rb_main1, R.drawable.selector_rb_main2,
				R.drawable.selector_rb_main3 };
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isBack;
		// Only the first down event of a back press goes to dialog(); held-key repeats and all
		// other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			dialog();
			isBack = true;
		} else {
			isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	/**
	 * 按两次返回退出程序
	 */
	private void dialog() {
		// Example: a press at time t shows the exit toast and stores t; a press at t+2000
		// finishes; a press at t+3500 instead shows the toast again and stores the new time.
		long nowTime = System.currentTimeMillis();
		if (nowTime - exitTime > 3000) {
			HHTipUtils.getInstance().showToast(getPageContext(),R.string.eixt_soft);
			exitTime = nowTime;
		} else {
			finish();
		}
	}

	@Override
	protected String[] getItemNames() {
		return getResources().getStringArray(R.array.main);
	}

	@Override
	protected RadioButton getItemStyle() {
		RadioButton radioButton = new RadioButton(this);
		// 5 dp is converted to pixels for top and bottom padding, and the label text is set to 12
		// sp.
		int padding = HHDensityUtils.dip2px(this, 5);
		radioButton.setPadding(0, padding, 0, padding);
		radioButton.setTextColor(getResources().getColorStateList(
				R.color.selector_rb_main_textcolors));
		radioButton.setTextSize(12);
		return radioButton;
	}

	@Override
	protected Fragment getFragment(int position) {
		// Positions outside 0 to 2 return null.
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new MainFragment();
			break;
		case 1:
			fragment = new MallMainFragment();
			break;
		case 2:
			fragment = new UserFragment();
			break;
		}
		return fragment;
	}

	@Override
	protected Drawable getMainBottomBackgroundDrawable() {
		return getResources().getDrawable(R.drawable.main_bottom_bg);
	}


}
