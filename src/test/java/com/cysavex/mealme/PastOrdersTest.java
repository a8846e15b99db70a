/*
 * Tests the past-orders screen and the order and rating storage behind it. Each test writes orders
 * straight into DBHandler through placed. placed fills the static GlobalData.map and
 * GlobalData.dateValue that setItemData reads, then empties the map. The test then opens
 * PastOrders and builds list rows from its adapter to check their text. Ratings go through the
 * dialog found by its RATE heading. storedStars reads back what the database kept, where -1 means
 * a dish has no stars.
 */
package com.cysavex.mealme;

import static com.cysavex.mealme.Host.tap;
import static com.cysavex.mealme.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cysavex.mealme.BAL.FoodInfo;
import com.cysavex.mealme.DAL.DBHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PastOrdersTest {
	static final String RATE = AppConstant.ALERT_HEADING_RATING_LAYOUT;

	@Before
	public void setUp() throws Exception {
		Host.freshProcess();
	}

	/**
	 * Gives the local date shifted by the given days as yyyy-MM-dd. Calendar rolls over month and
	 * year ends. This format sorts as text in date order, so these strings compare correctly
	 * inside SQL.
	 */
	static String daysFromToday(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
	}

	/**
	 * Restaurant id is id / 10 in integer division, so 201 and 203 both give 20 and 101 gives 10.
	 */
	static FoodInfo dish(int id, String name, String vendor, int price, int quantity) {
		FoodInfo dish = OrderTest.dish(id, name, price, quantity, 3);
		dish.setVendorName(vendor);
		dish.setRestaurant_id(id / 10);
		return dish;
	}

	/** Stores a placed order as AddressActivity does when the server accepts it. */
	static void placed(String orderId, String date, FoodInfo... dishes) {
		// Cleared first so dishes left from an earlier call do not join this order.
		GlobalData.map.clear();
		for (FoodInfo dish : dishes) {
			GlobalData.map.put(dish.getId(), dish);
		}
		// This becomes the order's date: the one the screen shows and the one that decides whether
		// the order may be rated yet.
		GlobalData.dateValue = date;
		new DBHandler(Host.app()).setItemData(OrderTest.user("Asha", "4 Park Road", "560038"), orderId, true);
		// Emptied again so these dishes do not linger; dbKeepsAChosenSavedAddressOnce adds its own
		// dish afterwards.
		GlobalData.map.clear();
	}

	/** Dishes that no other test's menu shows the stars of, so their rating may change. */
	static void placedRajmaAndPulao(String orderId, String date) {
		// Bill is 2 x 110 + 1 x 100 = 320, the total expected for order 1001.
		placed(orderId, date, dish(201, "Rajma Chawal", "Kaur Rasoi", 110, 2), dish(203, "Veg Pulao", "Kaur Rasoi", 100, 1));
	}

	static PastOrders pastOrders() throws Exception {
		return Host.start(new Intent(Host.app(), PastOrders.class));
	}

	/**
	 * Builds one order's row straight from the adapter with no recycled view; position 0 is the
	 * newest order.
	 */
	static View order(PastOrders screen, int position) {
		ListView list = screen.findViewById(R.id.lvPastOrder);
		return list.getAdapter().getView(position, null, list);
	}

	static View dishRow(View order, int index) {
		return ((ViewGroup) order.findViewById(R.id.llItemBar)).getChildAt(index);
	}

	/**
	 * Sets the i-th RatingBar under llRating to stars[i], then confirms. Fewer values than bars
	 * leave the remaining bars as the dialog set them.
	 */
	static void rate(AlertDialog dialog, int... stars) {
		ViewGroup bars = dialog.findViewById(R.id.llRating);
		for (int i = 0; i < stars.length; i++) {
			((RatingBar) bars.getChildAt(i).findViewById(R.id.rateFoodItems)).setRating(stars[i]);
		}
		tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	static ArrayList<Integer> storedStars() {
		ArrayList<Integer> stars = new ArrayList<Integer>();
		// Reads only the first order of getPastOrderModel, which is the newest.
		for (FoodInfo dish : new DBHandler(Host.app()).getPastOrderModel().get(0).getFoodInfoList()) {
			stars.add(dish.getItemRating());
		}
		return stars;
	}

	@Test
	public void drawerListsPastOrdersNewestFirst() throws Exception {
		Host.deviceAt(Host.INDIRANAGAR);
		HomeMenu home = Host.launch();
		Host.started();
		tap(home.findViewById(R.id.tvPastOrder));
		// Starts the intent the drawer tap fired. With no orders yet, the empty view shows in
		// place of the list.
		PastOrders empty = Host.start(Host.started(PastOrders.class).get(0));
		assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmptyView).getVisibility());
		assertEquals(View.GONE, empty.findViewById(R.id.lvPastOrder).getVisibility());

		placedRajmaAndPulao("1001", daysFromToday(-3));
		// Order 1002 is dated later, so it must come first although it was stored second.
		placed("1002", daysFromToday(-1), dish(101, "Dal Makhani Thali", "Sharma Kitchen", 120, 1));
		PastOrders screen = pastOrders();
		View newest = order(screen, 0);
		assertEquals("1002", text(newest.findViewById(R.id.tvOrderId)));
		assertEquals(daysFromToday(-1), text(newest.findViewById(R.id.tvOrderDate)));
		assertEquals("Dal Makhani Thali x 1", text(dishRow(newest, 0).findViewById(R.id.tvItemName)));
		assertEquals("Sharma Kitchen", text(dishRow(newest, 0).findViewById(R.id.tvVendorName)));
		assertEquals("Rs. 120", text(newest.findViewById(R.id.tvTotalBill)));
		View older = order(screen, 1);
		assertEquals("1001", text(older.findViewById(R.id.tvOrderId)));
		assertEquals(2, ((ViewGroup) older.findViewById(R.id.llItemBar)).getChildCount());
		assertEquals("Rs. 320", text(older.findViewById(R.id.tvTotalBill)));
	}

	@Test
	public void earlierOrderIsRatedThenReviewed() throws Exception {
		placedRajmaAndPulao("1001", daysFromToday(-2));
		PastOrders screen = pastOrders();
		// Two days back counts as earlier, so the first dish's review link opens the rating
		// dialog. Its two bars get 4 and 2, and both are stored.
		tap(dishRow(order(screen, 0), 0).findViewById(R.id.tvReview));
		rate(Host.dialog(RATE), 4, 2);
		assertEquals(Arrays.asList(4, 2), storedStars());
		// The row is built again to read the stars now stored.
		View rated = dishRow(order(screen, 0), 0);
		assertEquals(4f, ((RatingBar) rated.findViewById(R.id.rateItemBar)).getRating(), 0f);

		// Once the dish is rated, the same link opens the review dialog instead. Confirming it
		// empty only shows TOAST_NO_REVIEW_SUBMITTED.
		tap(rated.findViewById(R.id.tvReview));
		AlertDialog review = Host.dialog(AppConstant.ALERT_HEADING_POST_YOUR_REVIEW);
		tap(review.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(AppConstant.TOAST_NO_REVIEW_SUBMITTED, Host.toast());

		// Order 1002 is newer, so it is row 0 and the one storedStars reads. Its pulao gets 5
		// stars directly in the database. Only the first bar is then set, to 3, and the stored 3
		// and 5 show the earlier 5 is kept.
		placedRajmaAndPulao("1002", daysFromToday(-1)); // its pulao rated already
		HashMap<String, String> pulao = new HashMap<String, String>();
		pulao.put("203", "5");
		new DBHandler(Host.app()).setRating("1002", pulao);
		tap(dishRow(order(pastOrders(), 0), 0).findViewById(R.id.tvReview));
		rate(Host.dialog(RATE), 3);
		assertEquals(Arrays.asList(3, 5), storedStars());
	}

	@Test
	public void laterOrderCannotBeRated() throws Exception {
		// The order is dated tomorrow, so the link only shows TOAST_FUTURE_RATING_ERROR.
		placedRajmaAndPulao("1001", daysFromToday(1));
		tap(dishRow(order(pastOrders(), 0), 1).findViewById(R.id.tvReview));
		assertEquals(AppConstant.TOAST_FUTURE_RATING_ERROR, Host.toast());
		assertNull(Host.dialog(RATE));
	}

	@Test
	public void homeAsksOnceForTheStarsOfTheLastEarlierOrder() throws Exception {
		placedRajmaAndPulao("1001", daysFromToday(-2));
		Host.deviceAt(Host.INDIRANAGAR);
		Host.launch();
		AlertDialog prompt = Host.dialog(RATE);
		assertNotNull(prompt);
		// The server is stopped before confirming, so sending fails: the error toast shows and
		// both dishes stay at -1. The server is restarted for the rest of the test.
		stub.OrderServer.stop();
		tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
		stub.OrderServer.ensureStarted();
		assertEquals(AppConstant.TOAST_RATING_ERROR, Host.toast());
		assertEquals(Arrays.asList(-1, -1), storedStars());

		// Clears Robolectric's record of shown dialogs, so the next lookup finds only this
		// launch's prompt.
		ShadowDialog.reset();
		// Nothing was stored, so the next launch asks again. Stars 5 and 3 are then kept, and 1001
		// is saved under OrderId.
		Host.launch();
		rate(Host.dialog(RATE), 5, 3);
		assertEquals(Arrays.asList(5, 3), storedStars());
		assertEquals("1001",
				Host.app().getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE).getString("OrderId", null));

		ShadowDialog.reset();
		// With that id saved, a third launch shows no prompt.
		Host.launch();
		assertNull(Host.dialog(RATE));
	}

	@Test
	public void dbFindsTheOrderToRateAndStoresStars() throws Exception {
		DBHandler db = new DBHandler(Host.app());
		// Selects the order on the latest date strictly before today.
		String before = "SELECT OrderId FROM OrderMaster WHERE  Date = (SELECT MAX( Date) FROM OrderMaster WHERE  Date < '"
				+ daysFromToday(0) + "')";
		assertNull(db.getRatingOrderId(null, before));
		placedRajmaAndPulao("1001", daysFromToday(-4));
		placedRajmaAndPulao("1002", daysFromToday(-2));
		placedRajmaAndPulao("1003", daysFromToday(0));
		// For orders at -4, -2 and 0 days, the answer is 1002 whether the first argument is null
		// or another id. Passing 1002 itself gives null.
		assertEquals("1002", db.getRatingOrderId(null, before));
		assertEquals("1002", db.getRatingOrderId("1001", before));
		assertNull(db.getRatingOrderId("1002", before));
		// Reset first so any error seen comes from getPastOrderModel's cursors.
		ShadowCloseGuard.reset();
		db.getPastOrderModel();
		assertTrue(ShadowCloseGuard.getErrors().isEmpty()); // no cursor left open

		HashMap<String, String> stars = new HashMap<String, String>();
		stars.put("203", "5");
		db.setRating("1002", stars);
		// Index 1 is 1002: only its pulao has 5. The pulao of 1003 stays -1, so stars belong to
		// one order.
		ArrayList<FoodInfo> rated = db.getPastOrderModel().get(1).getFoodInfoList();
		assertEquals(-1, rated.get(0).getItemRating());
		assertEquals(5, rated.get(1).getItemRating());
		assertEquals(-1, db.getPastOrderModel().get(0).getFoodInfoList().get(1).getItemRating());
	}

	@Test
	public void dbKeepsAChosenSavedAddressOnce() throws Exception {
		placedRajmaAndPulao("1001", daysFromToday(-1));
		// The map is empty after placed, so this order holds only the thali, on the date placed
		// set.
		GlobalData.map.put(101, dish(101, "Dal Makhani Thali", "Sharma Kitchen", 120, 1));
		// The same user with false adds no second user row.
		new DBHandler(Host.app()).setItemData(OrderTest.user("Asha", "4 Park Road", "560038"), "1002", false);
		DBHandler db = new DBHandler(Host.app());
		assertEquals(1, db.getUserData().size());
		assertEquals(2, db.getOrderMasterInfo().size());
		assertEquals("Dal Makhani Thali", db.getOrderItemDetails("1002").get(0).getItemName());
		// An unknown order id gives null, not an empty list.
		assertTrue(db.getOrderItemDetails("1003") == null);
	}
}
