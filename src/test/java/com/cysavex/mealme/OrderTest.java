/*
 * Robolectric tests of checkout. They cover filling the cart, the saved-address picker, the
 * address form's field checks and coupon, placing an order, the server's refusals, and the cart
 * and order-item adapters on their own. The helpers chain: fillCart launches in a place, adds a
 * lunch dish and taps the cart icon, and checkout then follows the started intents to an address
 * form. Placed orders and saved addresses go through DBHandler and are read back from it. The
 * dishes, prices and stock come from the stub server that freshProcess starts.
 */
package com.cysavex.mealme;

import static com.cysavex.mealme.Host.tap;
import static com.cysavex.mealme.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cysavex.mealme.BAL.FoodInfo;
import com.cysavex.mealme.BAL.PasrOrderModel;
import com.cysavex.mealme.BAL.UserInfo;
import com.cysavex.mealme.DAL.DBHandler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void setUp() throws Exception {
		// Clears the cart, coupon and other statics so each checkout starts empty.
		Host.freshProcess();
	}

	/** Puts the lunch dish at this row in the cart, times over, and checks out. */
	static HomeMenu fillCart(double[] place, int row, int times) throws Exception {
		HomeMenu home = HomeMenuTest.launchAt(place);
		tap(home.findViewById(R.id.llLunch));
		View dish = HomeMenuTest.row(home, row);
		for (int i = 0; i < times; i++) {
			tap(dish.findViewById(R.id.ivQuantityPlus));
		}
		// Drains the launch and taps, so only what the cart icon starts is left for the caller.
		Host.started();
		tap(home.findViewById(R.id.imgCart));
		return home;
	}

	/** From a filled cart to the address form, with no address saved yet. */
	static AddressActivity checkout(double[] place, int row, int times) throws Exception {
		fillCart(place, row, times);
		// With no address saved, the select screen goes straight on to the form, whose intent is
		// then started.
		Host.start(Host.started(SelectAddressActivity.class).get(0));
		return Host.start(Host.started(AddressActivity.class).get(0));
	}

	/**
	 * Sets the five fields. addressFormChecksEachField fills them in this same order and expects
	 * each missing or bad one to be reported in turn.
	 */
	static void fill(AddressActivity form, String mobile, String email, String name, String address, String pincode) {
		((EditText) form.findViewById(R.id.etMobileNumber)).setText(mobile);
		((EditText) form.findViewById(R.id.etEmail)).setText(email);
		((EditText) form.findViewById(R.id.etName)).setText(name);
		((EditText) form.findViewById(R.id.etAddress)).setText(address);
		((EditText) form.findViewById(R.id.etPincode)).setText(pincode);
	}

	/**
	 * Builds an address with a fixed mobile and email. id stays 0, because UserInfo offers no
	 * setter for it.
	 */
	static UserInfo user(String name, String address, String pincode) {
		UserInfo user = new UserInfo();
		user.setName(name);
		user.setMobile("9812345678");
		user.setEmail("asha@example.com");
		user.setAddress(address);
		user.setPincode(pincode);
		return user;
	}

	@Test
	public void cartIconChecksOutThroughTheSavedAddresses() throws Exception {
		// With nothing added, the cart icon only toasts and starts no screen.
		fillCart(Host.INDIRANAGAR, 0, 0);
		assertEquals("Please select some items", Host.toast());
		assertTrue(Host.started().isEmpty());

		fillCart(Host.INDIRANAGAR, 0, 2);
		// After checkout the shared list holds just the dish that was added, and not the whole
		// menu.
		assertEquals(Arrays.asList("Dal Makhani Thali"), names(GlobalData.foodInfoArrayList));
		Intent select = Host.started(SelectAddressActivity.class).get(0);
		SelectAddressActivity none = Host.start(select);
		// With no saved address, the select screen finishes itself and opens the empty form once.
		assertTrue(none.isFinishing());
		assertEquals(1, Host.started(AddressActivity.class).size());

		new DBHandler(Host.app()).setUserData(user("Asha", "4 Park Road", "560038"));
		// The same intent, started again after saving an address, now lists that address.
		SelectAddressActivity saved = Host.start(select);
		ListView list = saved.findViewById(R.id.lvAddressHistory);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("4 Park Road", text(row.findViewById(R.id.tvUIAddress)));
		tap(row.findViewById(R.id.llUserInfoRow));
		tap(Host.dialog("Got Selected Address").getButton(DialogInterface.BUTTON_POSITIVE));
		AddressActivity form = Host.start(Host.started(AddressActivity.class).get(0));
		assertEquals("Asha", text(form.findViewById(R.id.etName)));
		assertEquals("4 Park Road", text(form.findViewById(R.id.etAddress)));
		assertEquals("560038", text(form.findViewById(R.id.etPincode)));
		// 2 × 120 = 240, shown as "Rs. 240" with a space, unlike the menu's "Rs.120".
		assertEquals("Rs. 240", text(form.findViewById(R.id.tvTotalValue)));
	}

	static ArrayList<String> names(ArrayList<FoodInfo> dishes) {
		ArrayList<String> names = new ArrayList<String>();
		for (FoodInfo dish : dishes) {
			names.add(dish.getItemName());
		}
		return names;
	}

	@Test
	public void addressFormChecksEachField() throws Exception {
		AddressActivity form = Host.start(new Intent(Host.app(), AddressActivity.class));
		// Each row fills one more field than the row before and expects the toast for the first
		// field still empty or bad. For example, "98123" is too short for a mobile number, and
		// "asha@" is not a full address.
		String[][] steps = {
				{ "", "", "", "", "", AppConstant.TOAST_EMPTY_MOBILE_NUMBER },
				{ "98123", "", "", "", "", AppConstant.TOAST_INVALID_MOBILE_NUMBER },
				{ "9812345678", "", "", "", "", AppConstant.TOAST_EMPTY_EMAIL_ID },
				{ "9812345678", "asha@", "", "", "", AppConstant.TOAST_INVALID_EMAIL_ID },
				{ "9812345678", "asha@example.com", "", "", "", AppConstant.TOAST_INVALID_NAME },
				{ "9812345678", "asha@example.com", "Asha", "", "", AppConstant.TOAST_INVALID_ADDRESS },
				{ "9812345678", "asha@example.com", "Asha", "4 Park Road", "", AppConstant.TOAST_INVALID_PINCODE }, };
		for (String[] step : steps) {
			fill(form, step[0], step[1], step[2], step[3], step[4]);
			tap(form.findViewById(R.id.tvConfirmAddress));
			assertEquals(step[5], Host.toast());
		}
		((EditText) form.findViewById(R.id.etMobileNumber)).setText("98123456789");
		assertEquals("9812345678", text(form.findViewById(R.id.etMobileNumber)));
	}

	@Test
	public void couponDiscountsTheTotalOrIsRefused() throws Exception {
		AddressActivity form = checkout(Host.INDIRANAGAR, 0, 3);
		View apply = form.findViewById(R.id.tvEnterCouponCode);
		EditText coupon = form.findViewById(R.id.etCouponCode);
		assertEquals("Rs. 360", text(form.findViewById(R.id.tvTotalValue)));
		// Entered in lower case and still accepted, taking 50 off: 360 becomes 310.
		coupon.setText("welcome50");
		tap(apply);
		assertEquals("Rs. 310", text(form.findViewById(R.id.tvTotalValue)));
		coupon.setText("FEAST500");
		tap(apply);
		// 500 off a total below 500 shows Rs. 0, not a negative amount.
		assertEquals("Rs. 0", text(form.findViewById(R.id.tvTotalValue)));
		coupon.setText("FREEFOOD");
		tap(apply);
		assertEquals(AppConstant.TOAST_NOT_A_VALID_COUPON, Host.toast());
		// After a refused coupon, the apply button stays clickable so another code can be tried.
		assertTrue(apply.isClickable());

		// A null active network is how the app sees no connection. Applying then toasts and leaves
		// the button usable.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(apply);
		assertEquals(AppConstant.TOAST_NO_INTERNET, Host.toast());
		assertTrue(apply.isClickable());
	}

	@Test
	public void placedOrderIsStoredAndTheCartEmptied() throws Exception {
		AddressActivity form = checkout(Host.INDIRANAGAR, 0, 2);
		fill(form, "9812345678", "asha@example.com", "Asha", "4 Park Road", "560038");
		((EditText) form.findViewById(R.id.etCouponCode)).setText("WELCOME50");
		tap(form.findViewById(R.id.tvEnterCouponCode));
		tap(form.findViewById(R.id.tvConfirmAddress));

		// A successful order shows the placed alert. By then the order, its dish and quantity, and
		// the address are already in the local store.
		AlertDialog placed = Host.dialog(AppConstant.ALERT_HEADING_ORDER_PLACED);
		assertEquals(AppConstant.ALERT_THANKS_FOR_PLACING_ORDER, shadowOf(placed).getMessage().toString());
		DBHandler db = new DBHandler(Host.app());
		PasrOrderModel order = db.getPastOrderModel().get(0);
		// The stored order date is the menu's chosen day, not necessarily today.
		assertEquals(GlobalData.dateValue, order.getOrderInfo().getDate());
		assertEquals("Dal Makhani Thali", order.getFoodInfoList().get(0).getItemName());
		assertEquals(2, order.getFoodInfoList().get(0).getQuantity());
		assertEquals("4 Park Road", db.getUserData().get(0).getAddress());

		// OK clears the cart, the total and the home screen's total label, and closes the form.
		tap(placed.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(GlobalData.map.isEmpty());
		assertEquals(0, GlobalData.totalAmount);
		assertEquals("0", text(HomeMenu.tvTotalAmount));
		assertTrue(form.isFinishing());

		Host.start(new Intent(Host.app(), AddressActivity.class));
		assertEquals("", AddressActivity.couponcode); // the next order goes without it
	}

	/** Another customer takes dishes through the server, as the app does. */
	static void otherCustomerOrders(int dish, int quantity) throws Exception {
		// Orders for the day the menu shows, so the stock it takes is the same stock this test's
		// cart draws on.
		String order = "{\"mealinfo\":[{\"restId\":\"22\",\"dishid\":\"" + dish + "\",\"quantity\":\"" + quantity
				+ "\"}],\"userinfo\":[{\"pincode\":\"560034\",\"orderdate\":\"" + GlobalData.dateValue
				+ "\",\"couponcode\":\"\"}]}";
		HttpURLConnection post = (HttpURLConnection) new URL(AppConstant.URL_PLACE_ORDER).openConnection();
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write(order.getBytes(StandardCharsets.UTF_8));
		}
		// A 200 status means the server took the order and reduced the stock.
		assertEquals(200, post.getResponseCode());
	}

	@Test
	public void refusedOrdersSayWhy() throws Exception {
		AddressActivity form = checkout(Host.KORAMANGALA, 1, 2);
		View confirm = form.findViewById(R.id.tvConfirmAddress);
		fill(form, "9812345678", "asha@example.com", "Asha", "7 Lake Road", "110001");
		tap(confirm);
		// A pincode outside the served ones is refused with the pincode alert.
		assertEquals(AppConstant.ALERT_PLEASE_ENTER_VALID_PINCODE, message(AppConstant.ALERT_HEADING_ORDER_NOT_PLACED));

		((EditText) form.findViewById(R.id.etPincode)).setText("560034");
		AddressActivity.couponcode = "FREEFOOD"; // taken when checked, withdrawn by the server since
		tap(confirm);
		assertEquals("Coupon FREEFOOD is not valid", message(AppConstant.ALERT_HEADING_ORDER_NOT_PLACED));
		// A coupon refusal keeps the cart: dish 202 still has 2.
		assertEquals(2, GlobalData.map.get(202).getQuantity());

		((EditText) form.findViewById(R.id.etCouponCode)).setText("");
		tap(form.findViewById(R.id.tvEnterCouponCode));
		stub.OrderServer.stop();
		tap(confirm);
		// With the server down, confirming only toasts. The server is back before the next
		// attempt.
		assertEquals(AppConstant.TOAST_SERVER_PROBLEM, Host.toast());
		stub.OrderServer.ensureStarted();

		// Taking 9 leaves 1 of dish 202, fewer than the 2 in the cart. The refusal names the dish
		// and that remaining count.
		otherCustomerOrders(202, 9);
		tap(confirm);
		assertEquals(AppConstant.ALERT_EXCEED_MAXIMUM_QUANTITY_ERROR + "\nFish Curry Meal maximum available: 1",
				message(AppConstant.ALERT_HEADING_ORDER_NOT_PLACED));
		// Unlike the coupon refusal, a stock refusal empties the cart and closes the form.
		assertTrue(GlobalData.map.isEmpty());
		assertTrue(form.isFinishing());
	}

	/** The message of the alert with this title, which the user then dismisses with OK. */
	static String message(String title) {
		AlertDialog alert = Host.dialog(title);
		String message = shadowOf(alert).getMessage().toString();
		tap(alert.getButton(DialogInterface.BUTTON_POSITIVE));
		return message;
	}

	@Test
	public void savedAddressChosenForResultFillsTheForm() throws Exception {
		DBHandler db = new DBHandler(Host.app());
		db.setUserData(user("Asha", "4 Park Road", "560038"));
		db.setUserData(user("Ravi", "9 Hill Street", "560034"));
		AddressActivity form = Host.start(new Intent(Host.app(), AddressActivity.class));
		// Robolectric records this start instead of running it. The request code 1991 is read back
		// from the screen's result below.
		form.startActivityForResult(new Intent(form, ChooseAddressHistory.class), 1991);
		ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();

		ChooseAddressHistory history = Host.start(request.intent);
		ListView list = history.findViewById(R.id.lvAddressHistory);
		assertEquals(2, list.getAdapter().getCount());
		// Ravi was saved last but comes first, so the list puts the newest address on top.
		View ravi = list.getAdapter().getView(0, null, list);
		assertEquals("Ravi", text(ravi.findViewById(R.id.tvUIName)));
		assertEquals("9 Hill Street", text(ravi.findViewById(R.id.tvUIAddress)));
		tap(ravi.findViewById(R.id.llUserInfoRow));
		tap(Host.dialog(AppConstant.ALERT_GOT_SELECTED_ADDRESS).getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(history.isFinishing());
		// The history screen finishes and returns 1991 as its result code, the same number as the
		// request.
		assertEquals(1991, shadowOf(history).getResultCode());

		// Delivers the recorded result by hand. The form then fills every field from the chosen
		// address, including the mobile set by user().
		shadowOf(form).receiveResult(request.intent, 1991, shadowOf(history).getResultIntent());
		assertEquals("Ravi", text(form.findViewById(R.id.etName)));
		assertEquals("9812345678", text(form.findViewById(R.id.etMobileNumber)));
		assertEquals("9 Hill Street", text(form.findViewById(R.id.etAddress)));
		assertEquals("560034", text(form.findViewById(R.id.etPincode)));
	}

	static FoodInfo dish(int id, String name, int price, int quantity, int maxQuantity) {
		FoodInfo dish = new FoodInfo();
		dish.setId(id);
		dish.setItemName(name);
		dish.setPrice(price);
		dish.setQuantity(quantity);
		dish.setMaxQuantity(maxQuantity);
		return dish;
	}

	@Test
	public void cartAdapterKeepsToTheMaximumAndReAddsARemovedDish() throws Exception {
		FoodInfo rajma = dish(201, "Rajma Chawal", 110, 1, 2);
		GlobalData.map.put(201, rajma);
		// The adapter gets a copy of the cart map, so the assertions below watch that copy, not
		// GlobalData.map.
		HashMap<Integer, FoodInfo> cart = new HashMap<Integer, FoodInfo>(GlobalData.map);
		CustomAdapterCartItemList adapter = new CustomAdapterCartItemList(cart, Host.app());
		View row = adapter.getView(0, null, new FrameLayout(Host.app()));
		assertEquals("Rajma Chawal", text(row.findViewById(R.id.tvCartItemName)));
		assertEquals("110", text(row.findViewById(R.id.tvCartItemPrice)));

		tap(row.findViewById(R.id.ivQuantityPlus));
		assertEquals("2", text(row.findViewById(R.id.tvCartItemQuantity)));
		// 1 + 1 = 2 units at 110 each, giving a subtotal of 220. The next plus passes the cap of 2
		// and only toasts.
		assertEquals("220", text(row.findViewById(R.id.tvCartItemSubtotal)));
		tap(row.findViewById(R.id.ivQuantityPlus));
		assertEquals(AppConstant.TOAST_MAX_QUANTITY_REACHED, Host.toast());

		tap(row.findViewById(R.id.ivQuantityMinus));
		tap(row.findViewById(R.id.ivQuantityMinus));
		// Two minuses take 2 to 0. The dish leaves the map, but the adapter still counts one row,
		// shown with quantity 0.
		assertTrue(cart.isEmpty());
		assertEquals("0", text(row.findViewById(R.id.tvCartItemSubtotal)));
		assertEquals(1, adapter.getCount());
		assertEquals("0", text(adapter.getView(0, null, null).findViewById(R.id.tvCartItemQuantity)));
		tap(row.findViewById(R.id.ivQuantityMinus));
		// A minus at zero changes nothing and shows the min-quantity toast.
		assertEquals(AppConstant.TOAST_MIN_QUANTITY_REACHED, Host.toast());

		tap(row.findViewById(R.id.ivQuantityPlus));
		// A plus on the emptied row puts the dish back in the map with quantity 1 and a subtotal
		// of 110.
		assertEquals(1, cart.get(201).getQuantity());
		assertEquals("110", text(row.findViewById(R.id.tvCartItemSubtotal)));
	}

	@Test
	public void orderItemAdapterShowsEachDishWithItsLineTotal() throws Exception {
		ArrayList<FoodInfo> items = new ArrayList<FoodInfo>(Arrays.asList(dish(101, "Dal Makhani Thali", 120, 3, 3),
				dish(102, "Chicken Curry Rice", 150, 1, 3)));
		CustomAdapterOrderItemData adapter = new CustomAdapterOrderItemData(items, Host.app());
		assertEquals(2, adapter.getCount());
		View second = adapter.getView(1, null, new FrameLayout(Host.app()));
		assertEquals("Chicken Curry Rice", text(second.findViewById(R.id.tvItemName)));
		assertEquals("150", text(second.findViewById(R.id.tvTotal)));
		// tvTotal is price times quantity: 1 × 150 = 150 for the second dish and 3 × 120 = 360 for
		// the first.
		assertEquals("360", text(adapter.getView(0, null, null).findViewById(R.id.tvTotal)));
	}
}
