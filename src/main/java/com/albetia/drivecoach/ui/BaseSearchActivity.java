/*
 * Replaces the page's top bar with a search box for subclasses. When search is on, initValues
 * inflates the search layout, swaps it into the base top layout, and wires up the Enter key and
 * the back button. A trimmed, non-empty term confirmed with Enter goes to the subclass's
 * doWhenEnter, and then the soft keyboard is hidden; an empty term shows a toast instead.
 * isNeedSearch only has an effect if it is called before initValues runs, and the view getters
 * return null while search is off.
 */
package com.albetia.drivecoach.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.view.ClearEditText;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;

public abstract class BaseSearchActivity extends HHBaseActivity {
	/**
	 * 是否需要搜索,默认需要搜索
	 */
	private boolean isSearch = true;
	private LinearLayout moreLayout;
	private TextView moreTextView;
	private ClearEditText searchEditText;
	private View searchView;
	private ImageView backImageView;

	@Override
	public void initValues() {
		if (isSearch) {
			searchView = View.inflate(getPageContext(),
					R.layout.hh_include_top_search, null);
			searchEditText = (ClearEditText) HHViewHelper.getViewByID(
					searchView, R.id.et_search);
			moreLayout = (LinearLayout) HHViewHelper.getViewByID(searchView,
					R.id.ll_base_search_more);
			moreTextView = (TextView) HHViewHelper.getViewByID(searchView,
					R.id.tv_base_search_more);
			backImageView = (ImageView) HHViewHelper.getViewByID(searchView,
					R.id.iv_search_back);
			LinearLayout ll = getBaseTopLayout();
			// Clears whatever the base class put in the top bar, so the search view replaces it
			// rather than sitting beside it.
			ll.removeAllViews();
			// The bar height is fixed at 48dp, converted to pixels for the current screen density.
			searchView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, HHDensityUtils.dip2px(
							getPageContext(), 48)));
			ll.addView(searchView);
			// An optional "hint" intent extra overrides the layout's hint; a null or empty extra
			// leaves the layout's hint as it is.
			String hint = getIntent().getStringExtra("hint");
			if (!TextUtils.isEmpty(hint))
				searchEditText.setHint(hint);
			searchEditText.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Acting only on ACTION_UP keeps a single Enter press from running the search
					// twice, once on key down and once on key up.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
						String keyWords = searchEditText.getText().toString()
								.trim();
						if (TextUtils.isEmpty(keyWords)) {// 如果关键字为空，就弹出提示
							HHTipUtils
									.getInstance()
									.showToast(getPageContext(),
											R.string.input_main_search);
						} else {
							// 执行实际操作
							doWhenEnter(keyWords);
							// 关闭键盘
							InputMethodManager imm = (InputMethodManager) getPageContext()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm.isActive()) {

								imm.hideSoftInputFromWindow(v
										.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					}
					// Returning false leaves the key unconsumed, so the edit text still gets its
					// own handling of Enter.
					return false;
				}
			});
			backImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The keyboard is hidden before finish so it does not linger over the previous
					// page.
					HHSystemUtils.hideSystemKeyBoard(getPageContext(), v);
					finish();
				}
			});
		}
	}

	/**
	 * When enter.
	 * 
	 * @param keyWord
	 *            the key word
	 */
	protected abstract void doWhenEnter(String keyWord);

	public LinearLayout getMoreLayout() {
		return moreLayout;
	}

	public TextView getMoreTextView() {
		return moreTextView;
	}

	public ClearEditText getSearchEditText() {
		return searchEditText;
	}

	public void setSearchEditText(ClearEditText searchEditText) {
		this.searchEditText = searchEditText;
	}

	public void isNeedSearch(boolean isSearch) {
		this.isSearch = isSearch;
	}

}
