// Stand-in for the zxing camera scanner activity: the camera is a device, so the scanned text (a
// booking's id) is typed into res/layout/capture_manual.xml instead; the button opens the booking as a
// scan does (OrderDetailActivity with "id" and "fromCapture" = true) and finishes.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.albetia.drivecoach.R;
import com.albetia.drivecoach.ui.OrderDetailActivity;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_manual);
		final EditText text = (EditText) findViewById(R.id.capture_manual_text);
		findViewById(R.id.capture_manual_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaptureActivity.this, OrderDetailActivity.class);
				intent.putExtra("id", text.getText().toString());
				intent.putExtra("fromCapture", true);
				startActivity(intent);
				finish();
			}
		});
	}
}
