/*
 * Shows a full-screen ViewPager on black of the images passed in the Intent, keeping the title at
 * "current/total". initView builds the pager and must run before initValues. initValues reads the
 * list, the start position and the placeholder id, sets an adapter that loads each page's image
 * with Glide, and jumps to the start position. When the subclass returns action items, they are
 * stacked vertically in the bottom-right of the base container and report clicks by their index.
 */
package com.albetia.hhbaseutils.ui;

import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.adapter.HHPagerAdapter;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.albetia.hhbaseutils.model.HHFabActionModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 大图浏览：全屏的ViewPager显示Intent中的图片(flag_image_list，从flag_image_position开始，
 * 占位图flag_default_image_id)，标题为"第几张/共几张"
 */
public abstract class HHImageBrowerActivity extends HHBaseActivity {
	private ViewPager viewPager;
	private List<?> imageList;

	/**
	 * 浮在图片上的操作项，null表示没有
	 */
	protected abstract List<HHFabActionModel> getActionTextsAndImages();

	public abstract void onActionItemClicked(int position);

	@Override
	public View initView() {
		viewPager = new ViewPager(this);
		viewPager.setBackgroundColor(Color.BLACK);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the first of 5 images shows "1/5".
				setPageTitle((position + 1) + "/" + imageList.size());
			}
		});
		return viewPager;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initValues() {
		// The list must hold HHSmallBigImageImp items, because the adapter below casts it to that
		// type.
		imageList = (List<?>) getIntent().getSerializableExtra("flag_image_list");
		// Defaults to 0 when the extra is absent.
		final int defaultImageID = getIntent().getIntExtra("flag_default_image_id", 0);
		int position = getIntent().getIntExtra("flag_image_position", 0);
		viewPager.setAdapter(new HHPagerAdapter<HHSmallBigImageImp>((List<HHSmallBigImageImp>) imageList, this) {
			@Override
			public Object instantiateItem(ViewGroup container, int position, HHSmallBigImageImp model) {
				ImageView imageView = new ImageView(getContext());
				// Falls back to the default image when the big image is null or empty.
				String path = TextUtils.isEmpty(model.getBigImage()) ? model.getDefaultImage() : model.getBigImage();
				Glide.with(getContext()).load(path).placeholder(defaultImageID).error(defaultImageID).into(imageView);
				container.addView(imageView);
				return imageView;
			}
		});
		viewPager.setCurrentItem(position);
		// The title for the start position is set directly here, so it does not depend on the page
		// listener firing.
		setPageTitle((position + 1) + "/" + imageList.size());
		List<HHFabActionModel> actions = getActionTextsAndImages();
		if (actions != null) {
			LinearLayout actionLayout = new LinearLayout(this);
			actionLayout.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < actions.size(); i++) {
				// A final copy so each click listener reports its own index, not the loop's last
				// value.
				final int index = i;
				TextView actionView = new TextView(this);
				actionView.setTextColor(Color.WHITE);
				actionView.setGravity(Gravity.CENTER);
				actionView.setText(actions.get(i).textID);
				// The icon goes in the top slot, so it sits above the text.
				actionView.setCompoundDrawablesWithIntrinsicBounds(0, actions.get(i).imageID, 0, 0);
				actionView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onActionItemClicked(index);
					}
				});
				actionLayout.addView(actionView);
			}
			// -2 is WRAP_CONTENT for both sides; the gravity pins the column to the bottom-right,
			// over the images.
			getBaseContainerLayout().addView(actionLayout, new FrameLayout.LayoutParams(-2, -2,
					Gravity.BOTTOM | Gravity.RIGHT));
		}
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void processHandlerMsg(Message msg) {
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public List<?> getImageList() {
		return imageList;
	}
}
