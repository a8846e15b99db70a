/*
 * Launch-level checks. The launcher records the screen size and hands over to the home menu.
 * Opening a push notification starts the app exactly once. Every registered activity can be
 * started and shows one content view. setUp puts the device in a served area, so the home menu has
 * a menu to load.
 */
package com.cysavex.mealme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		Host.freshProcess();
		Host.deviceAt(Host.INDIRANAGAR);
	}

	@Test
	public void launcherRecordsScreenSizeAndOpensHomeMenu() throws Exception {
		HomeMenu home = Host.launch();

		DisplayMetrics screen = Host.app().getResources().getDisplayMetrics();
		assertEquals(screen.widthPixels, GlobalData.width);
		assertEquals(screen.heightPixels, GlobalData.height);
		// Either the list or the empty view must be up, because the meal the clock picks may have
		// no dishes.
		assertTrue(home.findViewById(R.id.lvMenuItem).isShown() || home.findViewById(R.id.llEmptyView).isShown());
		// tvDate is static, so this also checks that the home menu's creation assigned it.
		assertNotNull(HomeMenu.tvDate.getText().toString());
		assertFalse(home.findViewById(R.id.llLeftDrawer).getVisibility() == View.VISIBLE);
	}

	/**
	 * Parse opens the launcher through a TaskStackBuilder (startActivitiesAsUser), which Robolectric
	 * does not record, so the receiver gets a context that records the starts made through it.
	 */
	@Test
	@Config(application = MealmeApplication.class)
	public void openingAPushOpensTheAppOnce() throws Exception {
		final List<Intent> opened = new ArrayList<Intent>();
		// Wraps the app so that starts made through a task stack or directly are both captured in
		// opened.
		Context recorder = new ContextWrapper(Host.app()) {
			@Override
			public int startActivitiesAsUser(Intent[] intents, Bundle options, UserHandle user) {
				opened.addAll(Arrays.asList(intents));
				return ActivityManager.START_SUCCESS;
			}

			@Override
			public void startActivity(Intent intent) {
				opened.add(intent);
			}
		};
		// The open action with JSON data, the form Parse's push receiver handles.
		Intent open = new Intent("com.parse.push.intent.OPEN").setPackage(Host.app().getPackageName())
				.putExtra("com.parse.Data", "{\"alert\":\"Lunch is on its way\"}");
		new PushNotification().onReceive(recorder, open);
		Host.settle();
		opened.addAll(Host.started()); // what reached the app itself, such as a PendingIntent sent
		// Exactly one start, and it goes to the launcher activity, so the app opens once and from
		// the start.
		assertEquals(1, opened.size());
		assertEquals(MainActivity.class.getName(), opened.get(0).getComponent().getClassName());
	}

	@Test
	public void everyRegisteredScreenComesUp() throws Exception {
		String app = Host.app().getPackageName();
		ActivityInfo[] screens = Host.app().getPackageManager().getPackageInfo(app, PackageManager.GET_ACTIVITIES).activities;
		// The manifest must register exactly 10 activities. Adding or removing one changes this
		// count.
		assertEquals(10, screens.length);
		for (ActivityInfo screen : screens) {
			View content = Host.start(new Intent().setClassName(app, screen.name)).findViewById(android.R.id.content);
			// MainActivity is exempt because it finishes in onCreate without setting a content
			// view. Every other screen must have inflated exactly one root.
			assertTrue(screen.name, screen.name.endsWith(".MainActivity") || ((ViewGroup) content).getChildCount() == 1);
		}
	}
}
