package com.cysavex.mealme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the part of Android's host for the tests and the start: the stand-in server, a fresh
 * process, the device's GPS fix, starting the activities the app asks for and letting its
 * background work finish.
 */
public class Host {
	static final double[] INDIRANAGAR = { 12.9719, 77.6412 };
	static final double[] KORAMANGALA = { 12.9352, 77.6245 };
	/**
	 * Outside every served area.
	 */
	static final double[] YELAHANKA = { 13.1007, 77.5963 };

	/** A new process: the stand-in server is up and the app's static state is as at start. */
	static void freshProcess() throws Exception {
		// Later tests may have stopped the server.
		stub.OrderServer.ensureStarted();
		GlobalData.map.clear();
		GlobalData.foodInfoArrayList.clear();
		GlobalData.drawableMap.clear();
		GlobalData.dateValue = null;
		GlobalData.mealTime = -1;
		GlobalData.totalAmount = 0;
		GlobalData.deviceLocation = null;
		GlobalData.latitude = null;
		GlobalData.longitude = null;
		GlobalData.deviceID = null;
		AddressActivity.couponcode = "";
		HomeMenu.dayOffset = 0;
		// A fixed ANDROID_ID keeps the device id the app sends the same on every run.
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The device's GPS gives this fix, as the last known location. */
	static void deviceAt(double[] latLng) {
		// Permissions come first; without them the fix cannot be read.
		shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION");
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latLng[0]);
		fix.setLongitude(latLng[1]);
		// Stamped with the current time, as a new fix would be.
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
				.simulateLocation(fix);
	}

	/** Runs the main looper until it and the AsyncTask pool have been quiet for a while. */
	static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int quiet = 0;
		// Needs five quiet rounds in a row, 20 ms apart, because a finished task may post to the
		// looper, and that may start another task. The 20 s limit ends a run that never settles.
		long end = System.currentTimeMillis() + 20000;
		while (quiet < 5 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
					|| !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity an intent names, as Android would, and lets it settle. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		// The class comes from the intent's component, so the intent must name one.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The intents the app has started since the last call, oldest first. */
	static List<Intent> started() {
		List<Intent> intents = new ArrayList<Intent>();
		// getNextStartedActivity hands back the newest start and drains it. Inserting at the front
		// therefore gives oldest first.
		for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;) {
			intents.add(0, i);
		}
		return intents;
	}

	/** Of the intents started since the last call, those that open the given screen. */
	static List<Intent> started(Class<?> screen) {
		List<Intent> opening = new ArrayList<Intent>();
		for (Intent intent : started()) {
			// Intents with no component, such as share intents, never match.
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
				opening.add(intent);
			}
		}
		return opening;
	}

	/** Taps the launcher icon: MainActivity starts and opens the home menu, which is returned. */
	static HomeMenu launch() throws Exception {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		start(launcher);
		// MainActivity only asks for HomeMenu, and Robolectric only records that request, so the
		// menu is started here.
		return start(started(HomeMenu.class).get(0));
	}

	/** A user's tap, and what it sets going. */
	static void tap(View view) {
		view.performClick();
		settle();
	}

	/** The shown alert with this title, or null. */
	static AlertDialog dialog(String title) {
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dismissed alerts stay in the shown list, so only those still showing count.
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
