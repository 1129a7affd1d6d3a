package com.albetia.drivecoach;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.albetia.drivecoach.ui.LoginActivity;
import com.albetia.drivecoach.utils.UserInfoUtils;

import org.junit.Test;

/** J01: logged out, the app starts and after the splash shows the login screen, keeping the start image. */
public class J01StartAppTest extends AppTestBase {
	@Test
	public void loggedOutStartOpensLoginAndKeepsStartImage() throws Exception {
		Activity screen = follow(launchApp());

		assertEquals(LoginActivity.class, screen.getClass());
		assertEquals(backend.state.getJSONObject("start_image").getString("source_img"),
				UserInfoUtils.getUserInfo(screen, "preference_splash_drawable_local_path"));
	}
}
