/*
 * Tab home activity: initView supplies the fragment container, initValues builds one radio button
 * per name in the bottom layout and shows tab 0, and initListeners switches fragments as the
 * checked button changes. Fragments are created lazily by getFragment, then hidden and shown,
 * never replaced.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.albetia.drivecoach.R;

/**
 * 主页：底部一排选项(getItemNames、getDrawableIDs、getItemStyle)，选中第几个就显示getFragment(第几个)
 */
public abstract class HHBaseMainActivity extends HHBaseActivity {
	private RadioGroup radioGroup;
	private Fragment[] fragments;
	/**
	 * -1 means no fragment is shown yet, so the first showFragment has nothing to hide.
	 */
	private int currentPosition = -1;

	protected abstract String[] getItemNames();

	protected abstract int[] getDrawableIDs();

	/**
	 * 每次返回一个新的选项按钮
	 */
	protected abstract RadioButton getItemStyle();

	protected abstract Fragment getFragment(int position);

	protected abstract Drawable getMainBottomBackgroundDrawable();

	@Override
	public View initView() {
		FrameLayout fragmentLayout = new FrameLayout(this);
		fragmentLayout.setId(R.id.hh_fl_main);
		return fragmentLayout;
	}

	@Override
	public void initValues() {
		String[] names = getItemNames();
		int[] drawableIDs = getDrawableIDs();
		fragments = new Fragment[names.length];
		radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
		radioGroup.setBackground(getMainBottomBackgroundDrawable());
		for (int i = 0; i < names.length; i++) {
			RadioButton radioButton = getItemStyle();
			radioButton.setButtonDrawable(null);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setText(names[i]);
			radioButton.setCompoundDrawablesWithIntrinsicBounds(0, drawableIDs[i], 0, 0);
			// Zero width with weight 1 gives every button an equal share of the row; -2 is
			// wrap_content height.
			radioGroup.addView(radioButton, new RadioGroup.LayoutParams(0, -2, 1));
		}
		getBaseBottomLayout().addView(radioGroup);
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
		// The listener is only set in initListeners, after this, so checking the first button does
		// not switch tabs and tab 0 is shown explicitly.
		showFragment(0);
	}

	@Override
	public void initListeners() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is a view id, turned into the tab index by the button's position in
				// the group.
				showFragment(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
	}

	private void showFragment(int position) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentPosition != -1) {
			transaction.hide(fragments[currentPosition]);
		}
		if (fragments[position] == null) {
			fragments[position] = getFragment(position);
			transaction.add(R.id.hh_fl_main, fragments[position]);
		} else {
			transaction.show(fragments[position]);
		}
		transaction.commit();
		currentPosition = position;
	}
}
