/*
 * Static "about" screen on top of the HHShareActivity lifecycle. initOnCreate sets the title and
 * marks the page loaded, initView finds the rows, and initValues shows the app name and version.
 * initListeners sends every row tap to onClick. onClick either opens the store listing, runs a
 * version check, opens WebViewHelperActivity for the "about" or help page, or opens the share
 * window. Share completion only dismisses the progress dialog.
 */
package com.albetia.drivecoach.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.utils.version.VersionUtils;
import com.albetia.hhbaseutils.HHAppUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHShareModel;
import com.albetia.hhbaseutils.ui.HHShareActivity;

import java.util.ArrayList;

/**
 * 关于我们
 */
public class AboutUsActivity extends HHShareActivity implements View.OnClickListener{
	private TextView versionTextView,goTextView,updateTextView,aboutTextView,shareTextView,helpTextView;
	private final int SHARE = 13;
	@Override
	public void onPageLoad() {
	
		
	}

	@Override
	public boolean initOnCreate() {
		setPageTitle(R.string.about_us);
		// The content needs no loading, so the page goes straight to SUCCESS and onPageLoad stays
		// empty.
		changeLoadState(HHLoadState.SUCCESS);
		return true;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_about_us,
				null);
		versionTextView = getViewByID(view, R.id.tv_version_num);
		goTextView = getViewByID(view, R.id.tv_go_commit);
		updateTextView = getViewByID(view, R.id.tv_version_update);
		aboutTextView = getViewByID(view, R.id.tv_about_us);
		shareTextView = getViewByID(view, R.id.tv_shape_app);
		helpTextView = getViewByID(view, R.id.tv_about_help);
		return view;
	}

	@Override
	public void initValues() {
		// Shows the app name, one space, and the version name read from the package.
		versionTextView
				.setText(getString(R.string.app_name)
						+ " "
						+ HHAppUtils.getVerName(getPageContext()));
	}

	@Override
	public void initListeners() {
		goTextView.setOnClickListener(this);
		updateTextView.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		helpTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The two help branches fill in this intent; the store branch replaces it with an
		// ACTION_VIEW intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_go_commit:
			// A market: URI built from this app's own package name.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				// If no installed app handles market links, the exception is swallowed and the tap
				// does nothing.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// 没有应用市场
			}
			break;
		case R.id.tv_version_update:
			versionUpdate();
			break;
		case R.id.tv_about_us:
			intent.setClass(getPageContext(), WebViewHelperActivity.class);
			// The "about" and help rows differ only in the helper_id and title extras.
			intent.putExtra("helper_id", "1");
			intent.putExtra("title", getString(R.string.about_us));
			startActivity(intent);
			break;
		case R.id.tv_about_help:
			intent.setClass(getPageContext(), WebViewHelperActivity.class);
			intent.putExtra("helper_id", "6");
			intent.putExtra("title", getString(R.string.help));
			startActivity(intent);
			break;
		case R.id.tv_shape_app:
			HHShareModel model = new HHShareModel();
			model.setTitle(getString(R.string.app_name));
			model.setDescription(getString(R.string.app_name));
			// decodeResource can return null, so the thumbnail is set only when decoding succeeds.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
			if(bitmap != null){
				model.setThumbBitmap(bitmap);
			}
			model.setLinkUrl("http://api.app-host.example/coachdownload.html");
			showShareWindow(model);
		default:
			break;
		}
	}

	/**
	 * 检查版本更新
	 */
	public void versionUpdate() {
		// Delegates to the VersionUtils singleton with the page context.
		VersionUtils.getInstance().updateNewVersion(getPageContext(), true);
	}

	@Override
	protected void onShareFinishListener(int requestCode, int resultCode) {
		// Runs for every share result; requestCode and resultCode are not inspected.
		HHTipUtils.getInstance().dismissProgressDialog();
	}
	
	@Override
	protected void onImageSelectFinish(ArrayList<String> pathList) {
		
	}
	
	
}
