/*
 * Robolectric tests of the home menu, run end to end through Host. Each test starts from a reset
 * process state, puts the simulated GPS fix somewhere, launches the app as the launcher would,
 * then taps views. It reads the results back from the list adapter, GlobalData, toasts, dialogs
 * and the intents the app started. The dishes, prices and limits asserted are those the stub order
 * server serves, and Host.freshProcess makes sure that server is running. Several assertions
 * follow the wall clock, because the app picks the meal and the day to show from the current time.
 */
package com.cysavex.mealme;

import static com.cysavex.mealme.Host.tap;
import static com.cysavex.mealme.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cysavex.mealme.BAL.FoodInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric runs each test on the JVM against a simulated framework, and that is what lets Host
 * drive the looper, dialogs, location and package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	/**
	 * The cart, date, meal, location and day offset are statics that outlive any one activity.
	 * Resetting them here means no test sees state left behind by another.
	 */
	@Before
	public void setUp() throws Exception {
		Host.freshProcess();
	}

	/**
	 * The adapter null check sits inside the loop condition, so a screen with no adapter yet gives
	 * an empty list instead of a NullPointerException.
	 */
	static List<String> dishes(HomeMenu home) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = ((ListView) home.findViewById(R.id.lvMenuItem)).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			names.add(((FoodInfo) adapter.getItem(i)).getItemName());
		}
		return names;
	}

	/** The row of the menu list at this position, as the list shows it. */
	static View row(HomeMenu home, int position) {
		ListView list = home.findViewById(R.id.lvMenuItem);
		// A null convertView asks the adapter for a fresh row rather than a recycled one. A test
		// that taps a row's buttons must keep and reuse the same returned view.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * The fix is simulated before the launch so the home menu finds it when it starts. Launching
	 * without a fix is the no-location case tested below.
	 */
	static HomeMenu launchAt(double[] place) throws Exception {
		Host.deviceAt(place);
		return Host.launch();
	}

	@Test
	public void servedAreaIsNamedAndItsMenuListed() throws Exception {
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		// The label shows the full place name, while GlobalData.deviceLocation keeps only the
		// area, as in "Indiranagar".
		assertEquals("Indiranagar, Bengaluru, India", text(home.findViewById(R.id.tvSelectedDeliveryLocation)));
		assertEquals("Indiranagar", GlobalData.deviceLocation);
		// Which list is expected depends on the meal the app chose by the clock: mealTime 1 gives
		// the lunch dishes and anything else the dinner ones, as lunchAndDinnerSwitchTheMeal
		// confirms by tapping.
		assertEquals(GlobalData.mealTime == 1 ? Arrays.asList("Dal Makhani Thali", "Chicken Curry Rice")
				: Arrays.asList("Paneer Butter Masala", "Egg Curry Meal"), dishes(home));

		// A second launch in the same test needs the statics reset again, or the first area's
		// location and meal would carry over.
		Host.freshProcess();
		home = launchAt(Host.KORAMANGALA);
		assertEquals("Koramangala, Bengaluru, India", text(home.findViewById(R.id.tvSelectedDeliveryLocation)));
		assertEquals(GlobalData.mealTime == 1 ? Arrays.asList("Rajma Chawal", "Fish Curry Meal")
				: Arrays.asList("Veg Pulao"), dishes(home));
	}

	@Test
	public void noLocationAsksForTheDefaultArea() throws Exception {
		HomeMenu home = Host.launch();
		AlertDialog alert = Host.dialog("Mealme");
		assertEquals(AppConstant.locationNotFoundAlert, shadowOf(alert).getMessage().toString());
		assertEquals("Current location not found", text(home.findViewById(R.id.tvSelectedDeliveryLocation)));
		// The positive button opens the area chooser once and closes the home menu.
		tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(1, Host.started(ChooseAddress.class).size());
		assertTrue(home.isFinishing());

		home = Host.launch();
		// The negative button only closes the menu. Host.started already drained the earlier
		// intents, so the empty check sees only what this second launch started.
		tap(Host.dialog("Mealme").getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(home.isFinishing());
		assertTrue(Host.started(ChooseAddress.class).isEmpty());
	}

	@Test
	public void unservedAreaOpensTheAreaChooser() throws Exception {
		launchAt(Host.YELAHANKA);
		assertEquals("Yelahanka", GlobalData.deviceLocation);
		assertFalse(Host.started(ChooseAddress.class).isEmpty());
	}

	@Test
	public void choosingAnAreaOpensItsMenu() throws Exception {
		// With the server down, the chooser must not leave a dialog showing and must toast the
		// server problem. The server is restarted before the real check.
		stub.OrderServer.stop();
		Host.start(new Intent(Host.app(), ChooseAddress.class));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(AppConstant.TOAST_SERVER_PROBLEM, Host.toast());
		stub.OrderServer.ensureStarted();

		ChooseAddress chooser = Host.start(new Intent(Host.app(), ChooseAddress.class));
		ViewGroup rows = chooser.findViewById(R.id.llLocationList);
		List<String> areas = new ArrayList<String>();
		View koramangala = null;
		// Only the even-indexed children are area rows, so the views between them are stepped
		// over.
		for (int i = 0; i < rows.getChildCount(); i += 2) {
			areas.add(text(rows.getChildAt(i)));
			if (text(rows.getChildAt(i)).equals("Koramangala")) {
				koramangala = rows.getChildAt(i);
			}
		}
		assertEquals(Arrays.asList("Indiranagar", "Koramangala", "Whitefield"), areas);

		tap(koramangala);
		assertTrue(chooser.isFinishing());
		// Picking an area finishes the chooser and records a home menu intent. Robolectric only
		// records that start, so the test starts the activity itself.
		HomeMenu home = Host.start(Host.started(HomeMenu.class).get(0));
		assertEquals("Current location Koramangala", text(home.findViewById(R.id.tvSelectedDeliveryLocation)));
		// Lunch is tapped first so the expected dishes do not depend on the meal the clock picked.
		tap(home.findViewById(R.id.llLunch));
		assertEquals(Arrays.asList("Rajma Chawal", "Fish Curry Meal"), dishes(home));
	}

	@Test
	public void changeLocationOpensTheAreaChooser() throws Exception {
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		// Drains the launch's intents, so the count of 2 covers only the two taps, each of which
		// opens the chooser.
		Host.started();
		tap(home.findViewById(R.id.tvChangeLocation));
		tap(home.findViewById(R.id.tvSelectedDeliveryLocation));
		assertEquals(2, Host.started(ChooseAddress.class).size());
	}

	@Test
	public void menuRowsShowTheDish() throws Exception {
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		tap(home.findViewById(R.id.llLunch));
		View thali = row(home, 0);
		assertEquals("Dal Makhani Thali", text(thali.findViewById(R.id.tvItemName)));
		assertEquals("Sharma Kitchen", text(thali.findViewById(R.id.tvVendorName)));
		assertEquals("Rs.120", text(thali.findViewById(R.id.tvItemPrice)));
		assertEquals(4f, ((RatingBar) thali.findViewById(R.id.rateItem)).getRating(), 0f);
		assertEquals(View.GONE, thali.findViewById(R.id.ivSoldOutFoodImage).getVisibility());
		// sameAs compares pixels, so the check holds whichever Bitmap instance the row's drawable
		// wraps.
		assertTrue(mark(thali).sameAs(BitmapFactory.decodeResource(home.getResources(), R.drawable.menu_item_veg)));

		View info = thali.findViewById(R.id.ivInfoButton);
		View fullText = thali.findViewById(R.id.tvItemFullDisc);
		// The info button and the full text swap places. Tapping the button shows the text and
		// hides the button, and tapping the text reverses that.
		tap(info);
		assertEquals(View.VISIBLE, fullText.getVisibility());
		assertEquals("Contains dairy. Serves one.", text(fullText));
		assertEquals(View.GONE, info.getVisibility());
		tap(fullText);
		assertEquals(View.GONE, fullText.getVisibility());
		assertEquals(View.VISIBLE, info.getVisibility());

		View curry = row(home, 1);
		assertEquals(0f, ((RatingBar) curry.findViewById(R.id.rateItem)).getRating(), 0f);
		// The second lunch dish shows no info button at all, and its rating of 0 shows as an empty
		// bar.
		assertEquals(View.GONE, curry.findViewById(R.id.ivInfoButton).getVisibility());
		assertTrue(mark(curry).sameAs(BitmapFactory.decodeResource(home.getResources(), R.drawable.menu_item_nveg)));
		assertFalse(mark(curry).sameAs(mark(thali)));

		tap(home.findViewById(R.id.llDinner));
		// The second dinner dish is expected to carry the sold-out overlay.
		assertEquals(View.VISIBLE, row(home, 1).findViewById(R.id.ivSoldOutFoodImage).getVisibility());
	}

	static Bitmap mark(View row) {
		// The casts expect the veg mark to be set as a BitmapDrawable. Any other drawable type
		// fails here.
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ivVeg_NonVegImage)).getDrawable()).getBitmap();
	}

	@Test
	public void emptyDinnerSaysItIsNotServed() throws Exception {
		HomeMenu home = launchAt(new double[] { 12.9698, 77.7500 }); // Whitefield: lunch only
		tap(home.findViewById(R.id.llDinner));
		// An empty dinner toasts no-data, names the meal in the empty view and hides the list
		// instead of showing a blank one.
		assertEquals(AppConstant.TOAST_NO_DATA_FOUND, Host.toast());
		assertEquals("We are not serving dinner currently.", text(home.findViewById(R.id.tvEmptyList)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.llEmptyView).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.lvMenuItem).getVisibility());

		// An adapter over an empty list with a null third argument must build without throwing.
		// Reaching the end of the test is the check.
		new ListView(home).setAdapter(new CustomAdapterFoodMenu(new ArrayList<FoodInfo>(), home, null));
	}

	@Test
	public void lunchAndDinnerSwitchTheMeal() throws Exception {
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		tap(home.findViewById(R.id.llDinner));
		// Dinner is stored as mealTime 0 and lunch as 1. The selector of the meal not chosen goes
		// INVISIBLE rather than GONE.
		assertEquals(0, GlobalData.mealTime);
		assertEquals(Arrays.asList("Paneer Butter Masala", "Egg Curry Meal"), dishes(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgDinnerSelector).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.imgLunchSelector).getVisibility());

		tap(home.findViewById(R.id.llLunch));
		assertEquals(1, GlobalData.mealTime);
		assertEquals(Arrays.asList("Dal Makhani Thali", "Chicken Curry Rice"), dishes(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.imgLunchSelector).getVisibility());

		// The server is restarted right after the tap. Host.tap has already settled the failed
		// request, so the toast and the empty list come from that tap.
		stub.OrderServer.stop();
		tap(home.findViewById(R.id.llDinner));
		stub.OrderServer.ensureStarted();
		assertEquals(AppConstant.TOAST_SERVER_PROBLEM, Host.toast());
		assertTrue(dishes(home).isEmpty());
	}

	/** The day the menu opens on, by the clock: Monday at the weekend, the next day after 21:00. */
	@Test
	public void menuOpensOnTheDayServedNext() throws Exception {
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		Calendar now = Calendar.getInstance();
		int weekday = now.get(Calendar.DAY_OF_WEEK), hour = now.get(Calendar.HOUR_OF_DAY);
		boolean weekend = weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
		Calendar shown = (Calendar) now.clone();
		// Worked cases: Saturday moves two days and Sunday one, both landing on Monday. After
		// 21:00 from Monday to Thursday the next day is shown. Friday evening stays on Friday.
		if (weekend) {
			shown.add(Calendar.DATE, weekday == Calendar.SATURDAY ? 2 : 1);
		} else if (hour >= 21 && weekday != Calendar.FRIDAY) {
			shown.add(Calendar.DATE, 1);
		}
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(shown.getTime()), GlobalData.dateValue);
		// Lunch (1) when a later day is shown or before 15:00. Dinner (0) from 15:00 to 21:00, and
		// also after 21:00 on a Friday. For example, Friday at 22:00 gives 0.
		assertEquals(weekend || hour < 15 || (hour >= 21 && weekday != Calendar.FRIDAY) ? 1 : 0, GlobalData.mealTime);
		// The weekend screen is opened on Saturday and Sunday only.
		assertEquals(weekend, !Host.started(SatSun.class).isEmpty());
		// shown is a clone of now and stays equal to it only when no day was added. So "TODAY'S
		// MENU" appears only when today itself is shown.
		assertEquals(shown.equals(now) ? "TODAY'S MENU" : "WEEK'S MENU", text(home.findViewById(R.id.tvDayMenu)));
	}

	/** Also when an earlier home screen (before Change) left the day arrows two days on. */
	@Test
	public void nextAndPreviousDayStayWithinTheWeek() throws Exception {
		// dayOffset is a static on HomeMenu, so setting it before launch plays the part of an
		// earlier screen. freshProcess sets it back to 0.
		HomeMenu.dayOffset = 2;
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		String first = GlobalData.dateValue;
		Calendar day = Calendar.getInstance();
		day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(first));
		// Calendar numbers Sunday 1 through Saturday 7, so only a day before Friday (6) has a
		// later weekday. From Friday the right arrow leaves the date as it is.
		boolean hasNext = day.get(Calendar.DAY_OF_WEEK) < Calendar.FRIDAY;

		tap(home.findViewById(R.id.imgChangeDayRight));
		day.add(Calendar.DATE, hasNext ? 1 : 0);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()), GlobalData.dateValue);
		// tvDate shows the same day as dd/MM/yyyy. trim allows for spaces around the text.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime()), text(HomeMenu.tvDate).trim());
		if (hasNext) {
			assertEquals("WEEK'S MENU", text(home.findViewById(R.id.tvDayMenu)));
			assertEquals(Arrays.asList("Dal Makhani Thali", "Chicken Curry Rice"), dishes(home));
			// The left arrow goes back to the day the menu first opened on.
			tap(home.findViewById(R.id.imgChangeDayLeft));
			assertEquals(first, GlobalData.dateValue);
		}
	}

	@Test
	public void cartKeepsToTheDishLimitsAndTotals() throws Exception {
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		tap(home.findViewById(R.id.llLunch));
		View thali = row(home, 0);
		// The first of these dishes is capped at 3, so the fourth tap only toasts. The total is 3
		// × 120 = 360.
		for (int i = 0; i < 4; i++) {
			tap(thali.findViewById(R.id.ivQuantityPlus));
		}
		assertEquals(AppConstant.TOAST_MAX_QUANTITY_REACHED, Host.toast());
		assertEquals("3", text(thali.findViewById(R.id.tvItemQuantity)));
		assertEquals("360", text(HomeMenu.tvTotalAmount));

		View curry = row(home, 1); // 3 an order, 2 left today
		for (int i = 0; i < 3; i++) {
			tap(curry.findViewById(R.id.ivQuantityPlus));
		}
		// The second dish stops at 2, the lower of its two limits, adding 2 × 150 = 300 for a
		// total of 660.
		assertEquals("2", text(curry.findViewById(R.id.tvItemQuantity)));
		assertEquals("660", text(HomeMenu.tvTotalAmount));

		for (int i = 0; i < 3; i++) {
			tap(thali.findViewById(R.id.ivQuantityMinus));
		}
		assertEquals("0", text(thali.findViewById(R.id.tvItemQuantity)));
		// Reaching zero removes the dish from the cart map rather than keeping a zero entry. The
		// total drops by 360 to 300.
		assertFalse(GlobalData.map.containsKey(101));
		assertEquals("300", text(HomeMenu.tvTotalAmount));
		tap(thali.findViewById(R.id.ivQuantityMinus));
		// A minus at zero changes nothing and shows the min-quantity toast.
		assertEquals(AppConstant.TOAST_MIN_QUANTITY_REACHED, Host.toast());
	}

	@Test
	public void cartRefusesAPastDate() throws Exception {
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// tvDate is a static TextView. Writing yesterday into it is enough for the plus button to
		// treat the order as being for a past day.
		HomeMenu.tvDate.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(yesterday.getTime()));
		tap(row(home, 0).findViewById(R.id.ivQuantityPlus));
		assertEquals(AppConstant.TOAST_PREVIOUS_DAY_ORDER_ERROR, Host.toast());
		// The refused tap leaves nothing in the cart.
		assertTrue(GlobalData.map.isEmpty());
	}

	@Test
	public void drawerOpensClosesSharesAndLeadsToItsScreens() throws Exception {
		HomeMenu home = launchAt(Host.INDIRANAGAR);
		// Drains the launch's intents, so that opened below holds only the four drawer taps,
		// oldest first.
		Host.started();
		View drawer = home.findViewById(R.id.llLeftDrawer);
		tap(home.findViewById(R.id.imgIcMenu));
		assertTrue(drawer.isShown());
		tap(home.findViewById(R.id.imgIcMenu));
		assertFalse(drawer.isShown());

		int[] items = { R.id.tvShareCoupon, R.id.tvShareUs, R.id.tvHowItWorks, R.id.tvContactUs };
		for (int item : items) {
			tap(home.findViewById(R.id.imgIcMenu));
			// Each item is tapped with the drawer reopened, and each tap must close it again.
			tap(home.findViewById(item));
			assertFalse(drawer.isShown());
		}
		List<Intent> opened = Host.started();
		// The first two items, sharing the coupon and sharing the app, send the same share text.
		for (Intent share : opened.subList(0, 2)) {
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals(AppConstant.CONSTANT_SHARE_MESSAGE, share.getStringExtra(Intent.EXTRA_TEXT));
		}
		assertEquals(HowItWorks.class.getName(), opened.get(2).getComponent().getClassName());
		assertEquals(ContactUs.class.getName(), opened.get(3).getComponent().getClassName());
	}

	@Test
	public void contactUsMailsOrSaysThereIsNoMailApp() throws Exception {
		// checkActivities(true) makes a start throw ActivityNotFoundException when no installed
		// activity matches the intent. That is the path ContactUs catches.
		shadowOf(Host.app()).checkActivities(true);
		ContactUs contact = Host.start(new Intent(Host.app(), ContactUs.class));
		tap(contact.findViewById(R.id.tvSendEmail));
		assertEquals(AppConstant.TOAST_NO_EMAIL_CLIENT, Host.toast());

		ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		// Installs a package with one compose activity so that the next mail intent resolves.
		PackageInfo mailApp = new PackageInfo();
		mailApp.packageName = gmail.getPackageName();
		mailApp.applicationInfo = new ApplicationInfo();
		mailApp.applicationInfo.packageName = gmail.getPackageName();
		ActivityInfo compose = new ActivityInfo();
		compose.name = gmail.getClassName();
		compose.packageName = gmail.getPackageName();
		compose.applicationInfo = mailApp.applicationInfo;
		mailApp.activities = new ActivityInfo[] { compose };
		shadowOf(Host.app().getPackageManager()).installPackage(mailApp);
		tap(contact.findViewById(R.id.tvSendEmail));
		Intent mail = Host.started().get(0);
		// The mail intent must name that compose activity as its component and carry the feedback
		// subject.
		assertEquals(gmail, mail.getComponent());
		assertEquals("Feedback for MeelMe", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
