/*
 * Drives the home screen of a meal-ordering app: it finds the device's place, checks it against
 * the served areas, picks a menu date and meal from the clock and weekday, then downloads and
 * lists the dishes. Control runs from onCreate through the Google API client's connect to
 * onConnected and gotoCurrentLocation, which resolves a place name with Geocoder or the
 * GetLocationName task. From there it goes to CheckLocationReachable, whose onPostExecute calls
 * setDate, which picks lunch or dinner and calls getMenu to start GetData. State is shared through
 * static GlobalData fields (date, meal time, location, chosen items, total) and through instance
 * counters such as getMenuAllowed, dayOffset and firstMenuDayOffset, which gate and shift menu
 * loading. setDate can also open a rating dialog for the latest past order, whose answers
 * UpdateRating posts and stores locally.
 */
package com.cysavex.mealme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.cysavex.mealme.BAL.FoodInfo;
import com.cysavex.mealme.DAL.DBHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMenu extends Activity implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks,

		GoogleApiClient.OnConnectionFailedListener {
	LinearLayout llEmptyView, llLunchNotSelected, llDinnerNotSelected;
	/**
	 * Assigned in initialiseViews. tvDate shows the menu date as dd/MM/yyyy, and tvTotalAmount is
	 * passed to the list adapter so it can show the running total.
	 */
	static TextView tvDate, tvTotalAmount, tvDeliverTo, tvSelectedDeliveryLocation;
	TextView tvPastOrder, tvHowItWorks, tvShareCoupon, tvShareUs,
			tvContactUs, tvDayMenu, tvIsDevelopment,
			tvChangeLocation, tvEmptyList, tvNext, tvOrderStatus,
			tvPastOrders;
	ImageView imgCart, imgIcMenu, imgChangeDayLeft, imgChangeDayRight,
			imgLunchSelector, imgDinnerSelector;
	LinearLayout llLunch, llDinner;
	/**
	 * Uses Calendar.DAY_OF_WEEK numbering, 1 = Sunday through 7 = Saturday. setDate may move it
	 * one day forward after 21:00, or set it to 2 (Monday) on weekends; the day arrows read it to
	 * limit movement to Monday through Friday.
	 */
	static int dayOfWeek;
	/**
	 * firstMenuDayOffset is the number of days from today to the first menu day that setDate
	 * chose: 1 on a weekday after 21:00 or on Sunday, 2 on Saturday, otherwise left as is.
	 * dayDifference moves by one with each arrow tap and is overwritten by the date picker.
	 */
	int  nightCall = 0, dayDifference = 0, firstMenuDayOffset = 0;
	/**
	 * Set to 1 once a last known location is read; checkLocation retries the lookup only while
	 * this is 0 and the location service has connected.
	 */
	int locationFound = 0;
	/**
	 * Becomes 1 only in onConnected, so checkLocation cannot call the fused location API before
	 * the client is connected.
	 */
	int locationServiceConnected = 0;
	LinearLayout llDrawer, llMenuDayDate;
	/**
	 * Replaced wholesale by GetData.doInBackground with the parsed dish list; placeOrder and
	 * setItemQuantity index into the same list the adapter shows.
	 */
	ArrayList<FoodInfo> foodInfoArrayList = new ArrayList<FoodInfo>();
	/**
	 * Filled by GetData.onPostExecute by splitting foodInfoArrayList on getVegOrNonVeg against
	 * CONSTANT_VEG and CONSTANT_NON_VEG.
	 */
	ArrayList<FoodInfo> foodInfoVegList = new ArrayList<FoodInfo>();
	ArrayList<FoodInfo> foodInfoNonVegList = new ArrayList<FoodInfo>();
	ListView lvFoodMenu;
	/**
	 * 1 means no menu download is running. getMenu sets it to 0 before starting GetData, and
	 * GetData.onPostExecute sets it back to 1; the day arrows also require 1, so the date cannot
	 * change while a load is in progress.
	 */
	int getMenuAllowed = 1;
	private int year;
	private int month;
	private int day;
	static final int DATE_DIALOG_IDs = 101;
	DrawerLayout leftDrawer;
	/**
	 * Days moved away from the first menu day with the arrows; the shown date is today + dayOffset
	 * + firstMenuDayOffset. setDate resets it to 0.
	 */
	static int dayOffset = 0;
	GoogleApiClient mGoogleApiClient;
	SharedPreferences sharedpreferences;
	double deviceLat, deviceLng;
	String locationNameAPI = "";
	/**
	 * On every resume, clearFrameView makes each image key visible again, hides its paired text
	 * view, and empties the map.
	 */
	static HashMap<ImageView,TextView> frameViewMap = new HashMap<ImageView, TextView>();
	@Override
	protected void onPause() {
		super.onPause();
		Log.i("Home Menu", " onPause ");
	}
	/**
	 * Dish id as a string mapped to its star rating as a string. performRating seeds every dish
	 * with "0", the rating bar listeners overwrite entries, the dialog's positive button turns it
	 * into JSON, and UpdateRating passes it to db.setRating.
	 */
	HashMap<String,String> ratingMap = new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_menu);
		Log.i("Home Menu", " onCreate ");
		// This progress dialog is closed later by whichever location path ends the flow: the
		// not-found branch of gotoCurrentLocation, GetLocationName, or CheckLocationReachable.
		Utility.showProgressDialog(HomeMenu.this,
				"Please wait, Getting your device location");
		Log.i("Home Menu", " showProgressDialog ");
		sharedpreferences = getSharedPreferences("MyPREFERENCES",
				Context.MODE_PRIVATE);
		// Resets shared GlobalData state at start; onDestroy calls it again, so each instance
		// begins with an empty cart and total.
		Utility.clearGlobalData();

		initialiseViews();
		setClick();
		tvDate.setText(Utility.getCurrentDate(false));

		// The client is built only when Play services report success; otherwise mGoogleApiClient
		// stays null, onConnected never runs, and no location lookup starts from here.
		if (servicesOK()) {

			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(HomeMenu.this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API).build();
			Log.i("Build","okkk");
			// connect is asynchronous; the flow continues in onConnected once the connection is
			// made.
			mGoogleApiClient.connect();

		}
	}
	
	/**
	 * hours is the current hour of day, 0 to 23. Any order id saved in preferences under "OrderId"
	 * (UpdateRating writes it after a successful upload) is passed to db.getRatingOrderId with a
	 * query for orders on the latest order date. From 15:00 that date may be today; before 15:00
	 * it must be earlier. For example, at 16:00 a lunch order placed today is offered for rating,
	 * but at 10:00 only earlier days count. When an id comes back, one rating row is built per
	 * ordered dish and a dialog is shown.
	 */
	void performRating(int hours)
	{
		// get last orderdetails from database
		String orderId = null;
		if (sharedpreferences.contains("OrderId")) {

			orderId = sharedpreferences.getString("OrderId", "");
		}
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		final View v = inflater.inflate(R.layout.testing_row_layout, null,
				false);
		final LinearLayout llRating = (LinearLayout) v
				.findViewById(R.id.llRating);
		final DBHandler db = new DBHandler(this);

		SimpleDateFormat dateFormatGlobalM = new SimpleDateFormat("yyyy-MM-dd",
				Locale.US);
		Calendar cM = Calendar.getInstance();
		String dateValue = dateFormatGlobalM.format(cM.getTime());
		String query;
		// 15 is the same hour at which setDate switches from lunch to dinner.
		if (hours >= 15) {
			query = "SELECT OrderId FROM OrderMaster WHERE  Date = (SELECT MAX( Date) FROM OrderMaster WHERE  Date <= '"
					+ dateValue + "')";
		} else {
			query = "SELECT OrderId FROM OrderMaster WHERE  Date = (SELECT MAX( Date) FROM OrderMaster WHERE  Date < '" + dateValue
					+ "')";
		}
		final String lastOrderId = db.getRatingOrderId(orderId, query);
		if (lastOrderId != null) {
			ArrayList<FoodInfo> foodInfoList = db.getOrderItemDetails(lastOrderId);
			Log.i("Rating ", foodInfoList.size() + "__________  = "
					+ foodInfoList.size());

			for (int i = 0; i < foodInfoList.size(); i++) {
				// Each row is inflated against llRating with attachToRoot false, so the layout
				// params are kept, and added explicitly below.
				View view= inflater.inflate(R.layout.rating_layout,llRating ,false);
				Log.i("Rating ",
						"View view = minflater.inflate(R.layout.rating_layout, null, false)  id = "
								+ i);
				final String id = String.valueOf(foodInfoList.get(i).getId());
				// Seeding with "0" means a dish the user never touches is still sent, with rating
				// 0.
				ratingMap.put(id, "0");
				RatingBar rateFoodItems = (RatingBar) view
						.findViewById(R.id.rateFoodItems);
				LayerDrawable stars = (LayerDrawable) rateFoodItems
						.getProgressDrawable();
				// In the RatingBar progress LayerDrawable, layer 2 draws the filled stars; only
				// that layer is tinted green, so empty stars keep their default look.
				stars.getDrawable(2).setColorFilter(
						Color.parseColor("#00A651"), PorterDuff.Mode.SRC_ATOP);
				// Whole-star steps make the int cast in the listener lossless; for example, 3.0
				// becomes "3".
				rateFoodItems.setStepSize(1.0f);
				TextView tvRatingItemName = (TextView) view
						.findViewById(R.id.tvRatingItemName);
				tvRatingItemName.setText(foodInfoList.get(i).getItemName());

				tvRatingItemName.setTextColor(Color.parseColor("#000000"));
				rateFoodItems
						.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

							@Override
							public void onRatingChanged(RatingBar ratingBar,
									float rating, boolean fromUser) {

								// rRateFoodItems is a static scratch value shared by all bars; the
								// per-dish result is kept only in ratingMap, keyed by the id
								// captured for this row.
								rRateFoodItems = rating;
								Log.i("Rating ", rRateFoodItems
										+ "__________ id = " + id);
								ratingMap.put(id,
										String.valueOf((int) rRateFoodItems));

							}
						});

				llRating.addView(view);

			}
			
			new AlertDialog.Builder(this)
					.setTitle(AppConstant.ALERT_HEADING_RATING_LAYOUT).setView(v)
					.setPositiveButton(android.R.string.yes,

							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// Builds {"orderid": lastOrderId, "dishratinginfo":
									// [{"dish_id": n, "rating": "r"}, ...]}. Each key goes through
									// Integer.parseInt, because the ids came from numeric getId
									// values. accumulate on a fresh key behaves like put.
									Set<Map.Entry<String, String>> set = ratingMap
											.entrySet();
									Iterator<Map.Entry<String, String>> iterator = set
											.iterator();
									JSONObject objMain = new JSONObject();
									JSONArray arrayJSON = new JSONArray();
									try {
										objMain.put("orderid", lastOrderId);
										while (iterator.hasNext()) {

											Map.Entry<String, String> me = iterator
													.next();
											String key = me.getKey();
											String val = me.getValue();

											JSONObject jsonObject = new JSONObject();
											jsonObject.accumulate("dish_id",
													Integer.parseInt(key));
											jsonObject.accumulate("rating",
													val);
											arrayJSON.put(jsonObject);

										}
										objMain.accumulate("dishratinginfo",
												arrayJSON);
										Log.i("HomeMenu JSON",
												objMain.toString());
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {

									}

									// The upload task is created after the try block, so it posts
									// whatever objMain holds at that point, together with the same
									// DBHandler used for the query.
									new UpdateRating(lastOrderId,db).execute(objMain.toString());

								}
							}).show();
			
			

		}

		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resets any image and text pairs left over from the previous visit before the menu is
		// shown again.
		clearFrameView();
		Log.i("Home Menu", " onResume ");

		// The combination restaurantType 1 with vegType 2 clears the filter selection flag.
		if (GlobalData.restaurantType == 1 && GlobalData.vegType == 2) {
			GlobalData.filterSelected = 0;
		}
		Log.i("Filter check", "GlobalData.isFilterChanged = "
				+ GlobalData.isFilterChanged);
		// A mealTime of -1 means no meal has been chosen yet, so only the total is reset; the
		// first menu load comes from setDate once the location flow finishes.
		if (GlobalData.mealTime == -1) {
			GlobalData.totalAmount = 0;
		} else if (foodInfoArrayList.size() > 0 && !GlobalData.isFilterChanged) {

		} else {
			Log.i("onResume", "foodInfoArrayList.size() <=0");
			GlobalData.isFilterChanged = false;
			// Forced to 1 so a pending flag cannot block this reload; the total is zeroed only
			// when no items are selected.
			getMenuAllowed = 1;
			if (GlobalData.map.isEmpty()) {
				GlobalData.totalAmount = 0;
				Log.i("onResume",
						"GlobalData.map.isEmpty() "
								+ GlobalData.map.isEmpty());
			}
			getMenu(GlobalData.mealTime);
		}

	}

	private void clearFrameView() {
		if(frameViewMap.size()>0)
		{
			Set<Map.Entry<ImageView, TextView>> set = frameViewMap
					.entrySet();

			Iterator<Map.Entry<ImageView, TextView>> iterator = set
					.iterator();

			while (iterator.hasNext()) {

				Map.Entry<ImageView, TextView> me = iterator
						.next();
				ImageView imgView = me.getKey();
				TextView txtView = me.getValue();
				
				imgView.setVisibility(ImageView.VISIBLE);
				txtView.setVisibility(TextView.GONE);
					
			}
			
		frameViewMap.clear();
		}
		
	}

	/**
	 * Chooses the menu date and meal from the hour and weekday, then loads the menu. Traced cases:
	 * Monday to Thursday after 21:00 shift dayOfWeek forward one and show the next day's lunch.
	 * Thursday becomes 6, so the dayThursday flag keeps it in the next-day branch. Friday after
	 * 21:00 stays on Friday dinner. Saturday (firstMenuDayOffset 2) and Sunday (1) both land on
	 * Monday's lunch and open the SatSun screen. Otherwise it is lunch before 15:00 and dinner
	 * from 15:00 to 20:59, both for today.
	 */
	public void setDate() {
		final int dinnerEndTime=21;
		String gDate = Utility.getCurrentDate(true);
		GregorianCalendar gcalendar = new GregorianCalendar();
		gcalendar.get(Calendar.AM_PM);
		int hr = gcalendar.get(Calendar.HOUR_OF_DAY);
		int min = gcalendar.get(Calendar.MINUTE);
		dayOfWeek = gcalendar.get(Calendar.DAY_OF_WEEK);
		// Any arrow movement from an earlier menu is discarded; the date is rebuilt from today.
		dayOffset = 0;
		Log.i("HomeMenu", "increase day of week from 1______" + dayOfWeek
				+ "_______ " + gcalendar.get(Calendar.DAY_OF_WEEK)
				+ " __ 6");
		boolean dayThursday = false;
		// for rating menulist
if(Utility.isNetworkConnected(this))
{
		 // The rating dialog is offered only when online, and before the menu request, so it
		 // appears over the menu screen.
		 performRating(hr);
}
		 
		// end - for rating menu list

		if (dayOfWeek == 5) {
			dayThursday = true;
		}
		if ( dayOfWeek != 6
				&& dayOfWeek != 7 && dayOfWeek != 1) {

			if (hr >= dinnerEndTime && hr < 24) {
				Log.i("HomeMenu", "increase day of week from 1");
				dayOfWeek = dayOfWeek + 1;
				dayOffset = 0;
				firstMenuDayOffset = 1;
				nightCall = 0;
				tvDayMenu.setText("WEEK'S MENU");

			}
		}
		if (dayOfWeek == 1) {
			dayOffset = 0;
			firstMenuDayOffset = 1;
		} else if (dayOfWeek == 7) {
			dayOffset = 0;
			firstMenuDayOffset = 2;
		}

		// At this point dayOfWeek is 1 or 7 only on an actual weekend, because the 21:00 shift
		// above is skipped for days 6, 7 and 1.
		if (dayOfWeek == 1
				|| dayOfWeek == 7) {
			// Setting it to Monday lets the left arrow stop at Monday and the right arrow move up
			// to Friday from here.
			dayOfWeek = 2;
			Intent intentSatSun = new Intent(this, SatSun.class);
			startActivity(intentSatSun);

			SimpleDateFormat dateFormatM = new SimpleDateFormat("dd/MM/yyyy",
					Locale.US);
			SimpleDateFormat dateFormatGlobalM = new SimpleDateFormat(
					"yyyy-MM-dd", Locale.US);
			Calendar cM = Calendar.getInstance();
			// For example, on Saturday firstMenuDayOffset is 2, so today + 2 gives Monday; on
			// Sunday it is 1, which also gives Monday.
			cM.add(Calendar.DATE, firstMenuDayOffset);
			tvDate.setText(dateFormatM.format(cM.getTime()));
			GlobalData.dateValue = dateFormatGlobalM.format(cM.getTime());
			Log.i("GlobalData.dateValue ", GlobalData.dateValue + "______"
					+ dateFormatM.format(cM.getTime()));
			GlobalData.mealTime = AppConstant.CONSTANT_LUNCH;
			makeLunchSelected();
			GlobalData.mealTime = AppConstant.CONSTANT_LUNCH;
			getMenu(AppConstant.CONSTANT_LUNCH);

		} else {

			if (hr < 15) {
				makeLunchSelected();
				GlobalData.mealTime = AppConstant.CONSTANT_LUNCH;
				getMenu(AppConstant.CONSTANT_LUNCH);
				Log.i("CONSTANT_LUNCH", "CONSTANT_LUNCH" + hr);

				tvDate.setText(gDate);
			} else if (hr >= 15 && hr < dinnerEndTime) {
				makeDinnerSelected();
				GlobalData.mealTime = AppConstant.CONSTANT_DINNER;
				getMenu(AppConstant.CONSTANT_DINNER);
				Log.i("CONSTANT_DINNER", "CONSTANT_DINNER" + hr);

				tvDate.setText(gDate);
			} else if((hr >= dinnerEndTime && dayOfWeek != 6) || (hr >= dinnerEndTime && dayThursday)) {
				SimpleDateFormat dateFormatM = new SimpleDateFormat(
						"dd/MM/yyyy", Locale.US);
				SimpleDateFormat dateFormatGlobalM = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.US);
				Calendar cM = Calendar.getInstance();
				cM.add(Calendar.DATE, 1);
				
				tvDate.setText(dateFormatM.format(cM.getTime()));
				GlobalData.dateValue = dateFormatGlobalM.format(cM.getTime());
				makeLunchSelected();
				Log.i("sry", "service not available" + hr);
				GlobalData.mealTime = AppConstant.CONSTANT_LUNCH;
				getMenu(AppConstant.CONSTANT_LUNCH);
				
			}else if((hr >= dinnerEndTime) & (dayOfWeek == 6)) {
				makeDinnerSelected();
				GlobalData.mealTime = AppConstant.CONSTANT_DINNER;
				getMenu(AppConstant.CONSTANT_DINNER);
				Log.i("CONSTANT_DINNER", "CONSTANT_DINNER" + hr);

				tvDate.setText(gDate);
			}

		}

	}

	/**
	 * Compares today as yyyy-MM-dd with GlobalData.dateValue, which uses the same pattern when set
	 * by the arrows and setDate. It is called after every download and every arrow move, so it
	 * overrides the label set earlier in setDate.
	 */
	private void setDayLable() {
		Date dNow = new Date();
		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String date = ft.format(dNow);
		if (date.equalsIgnoreCase(GlobalData.dateValue)) {
			Log.i("setDayLable", " TRUE______" + date
					+ " GlobalData.dateValue______ "
					+ GlobalData.dateValue
					+ date.equals(GlobalData.dateValue));
			tvDayMenu.setText("TODAY'S MENU");
		} else {
			Log.i("setDayLable", " false______" + date
					+ " GlobalData.dateValue______ "
					+ GlobalData.dateValue
					+ date.equals(GlobalData.dateValue));
			tvDayMenu.setText("WEEK'S MENU");
		}
	}

	/**
	 * The chosen tab's indicator gets weight 10 and the other gets 6 and is made invisible. The
	 * chosen tab is made non-clickable so tapping it again does not start another load.
	 */
	private void makeDinnerSelected() {
		llLunch.setClickable(true);
		llDinner.setClickable(false);
		imgDinnerSelector.setVisibility(View.VISIBLE);
		imgDinnerSelector.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 10f));
		imgLunchSelector.setVisibility(View.INVISIBLE);
		imgLunchSelector.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 6f));
	}

	private void makeLunchSelected() {
		// Choosing lunch also retries the location lookup when no place is known; checkLocation
		// acts only once the client has connected and no location has been found.
		if (GlobalData.deviceLocation == null) {
			checkLocation();
		}

		llLunch.setClickable(false);
		llDinner.setClickable(true);
		imgLunchSelector.setVisibility(View.VISIBLE);
		imgLunchSelector.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 10f));
		imgDinnerSelector.setVisibility(View.INVISIBLE);
		imgDinnerSelector.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 6f));
	}



	/**
	 * Checks three gates in order: network, a known device location, and no download in flight.
	 * Without a location it starts the location lookup instead, which returns to loading through
	 * CheckLocationReachable and setDate. The progress dialog shown here is dismissed in
	 * GetData.onPostExecute. The meal itself is read from GlobalData.mealTime, which every caller
	 * sets first.
	 */
	private void getMenu(int lunchOrDinner) {
		if (Utility.isNetworkConnected(HomeMenu.this)) {
			if (GlobalData.deviceLocation != null) {
				if (getMenuAllowed == 1) {

					Utility.showProgressDialog(this, AppConstant.LABEL_LOADING);
					getMenuAllowed = 0;
					new GetData().execute("");
				}
			} else {
				gotoCurrentLocation();
			}
		} else {
			Utility.showToast(HomeMenu.this,
					AppConstant.TOAST_NO_INTERNET);
		}

	}

	void checkLocation() {
		if (locationFound == 0 && locationServiceConnected == 1) {
			gotoCurrentLocation();
		}

	}

	/**
	 * Does a fresh lookup only when online and no place is stored yet. With a place already known,
	 * it skips both the geocoding and the reachability check.
	 */
	protected void gotoCurrentLocation() {

		if (Utility.isNetworkConnected(this)
				&& GlobalData.deviceLocation == null) {
			
			Location currentLocation = null;
			// Any exception here, for example from a client that is not connected, leaves
			// currentLocation null, and it is then handled as location not found.
			try {
				currentLocation = LocationServices.FusedLocationApi
						.getLastLocation(mGoogleApiClient);
			} catch (Exception e) {
				e.printStackTrace();

			}

			Log.i("location", "xxxxxxxxxxxx");
			if (currentLocation == null) {
				Log.i("location", "nullllllllllll");

				// With no last known fix, the dialog is dismissed and the user must choose an
				// address or leave.
				tvSelectedDeliveryLocation.setText("Current location not found");
				Utility.dismissProgressDialog();
				showLocationNotFoundAlert(AppConstant.apptitle,
						AppConstant.locationNotFoundAlert);

			} else {
				locationFound = 1;

				// latitiude, longitude
				LatLng ll = new LatLng(currentLocation.getLatitude(),
						currentLocation.getLongitude());
				GlobalData.latitude = String.valueOf(currentLocation
						.getLatitude());
				GlobalData.longitude = String.valueOf(currentLocation
						.getLongitude());

				// set location name
				Geocoder geocoder = new Geocoder(getApplicationContext(),
						Locale.getDefault());
				try {
					// Asks for a single reverse-geocoded address. The label is built as address
					// line, locality, sub-admin area and admin area, skipping null parts.
					final List<Address> listAddresses = geocoder
							.getFromLocation(currentLocation.getLatitude(),
									currentLocation.getLongitude(), 1);
					if (null != listAddresses && listAddresses.size() > 0) {
						String _Location = "";
						if (null != listAddresses.get(0).getAddressLine(0))
							_Location = _Location
									+ listAddresses.get(0).getAddressLine(0)
									+ ", ";
						if (null != listAddresses.get(0).getLocality()) {
							_Location = _Location
									+ listAddresses.get(0).getLocality() + ", ";
							GlobalData.deviceLocation = listAddresses.get(0)
									.getLocality();
						} else {
							// An empty string rather than null keeps deviceLocation non-null, so
							// the reachability check below still starts when no locality is given.
							GlobalData.deviceLocation = "";
						}

						if (null != listAddresses.get(0).getSubAdminArea()) {
							_Location = _Location
									+ listAddresses.get(0).getSubAdminArea()
									+ ", ";
						}
						if (null != listAddresses.get(0).getAdminArea())
							_Location = _Location
									+ listAddresses.get(0).getAdminArea();
						Log.i("Address", _Location);
						tvSelectedDeliveryLocation.setText(_Location);
					} else {

						// With no address from Geocoder, the name is fetched over HTTP by
						// GetLocationName, which starts the reachability check itself once a
						// locality is found.
						locationFound = 0;
						tvSelectedDeliveryLocation.setText("Current Location found");
						new GetLocationName().execute("");
					}
				} catch (IOException e) {
					e.printStackTrace();

					tvSelectedDeliveryLocation.setText("Current Location found");
					new GetLocationName().execute("");
				}
				// location found end
				Log.i("location", ll.latitude + " : " + ll.longitude);
				// Non-null only when the Geocoder path set a place, or when one was already
				// stored; the check's onPostExecute dismisses the progress dialog and calls
				// setDate.
				if (GlobalData.deviceLocation != null) {
					Log.i("Home Menu", " dismissProgressDialog "
							+ GlobalData.deviceLocation);

					new CheckLocationReachable()
							.execute("http://www.tiffinbox.example/services/user/areas");
				}
			}

		} else if (GlobalData.deviceLocation != null) {
			tvSelectedDeliveryLocation.setText("Current location "
					+ GlobalData.deviceLocation);
			Utility.dismissProgressDialog();
			// Writes the fixed latitude and longitude strings here and goes straight to setDate,
			// skipping the reachability check.
			GlobalData.latitude = "27.78458875";
			GlobalData.longitude = "78.8795485654";
			setDate();

		}

	}

	/**
	 * The dialog cannot be cancelled, so the user must pick an option. Yes opens ChooseAddress,
	 * and both buttons finish this screen.
	 */
	void showLocationNotFoundAlert(String title, String msg) {
		AlertDialog GPSDialog = new AlertDialog.Builder(HomeMenu.this).create();
		GPSDialog.setTitle(title);
		GPSDialog.setCancelable(false);
		GPSDialog.setMessage(msg);
		GPSDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Intent intent = new Intent(HomeMenu.this,
								ChooseAddress.class);
						startActivity(intent);
						finish();
					}
				});
		GPSDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						finish();
					}
				});
		GPSDialog.show();
	}

	/**
	 * Returns true only when Play services report SUCCESS. A recoverable error shows Play
	 * services' own dialog with request code 9001; any other code shows a toast. In both of those
	 * cases it returns false.
	 */
	public boolean servicesOK() {
		boolean isAvailable = false;
		int isAvail = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (isAvail == ConnectionResult.SUCCESS) {
			Log.i("service", "okkk");
			isAvailable = true;
		} else if (GooglePlayServicesUtil.isUserRecoverableError(isAvail)) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
					isAvail, this, 9001);

			dialog.show();
		} else {
			Toast.makeText(this, AppConstant.TOAST_CANT_CONNECT_TO_GOOGLE_PLAY_SERVICES,
					Toast.LENGTH_SHORT).show();
		}
		return isAvailable;
	}

	/**
	 * Every listener is this activity; onClick dispatches by view id.
	 */
	private void setClick() {
		tvShareUs.setOnClickListener(this);
		tvContactUs.setOnClickListener(this);
		tvHowItWorks.setOnClickListener(this);
		tvPastOrder.setOnClickListener(this);
		tvShareCoupon.setOnClickListener(this);
		tvSelectedDeliveryLocation.setOnClickListener(this);
		tvChangeLocation.setOnClickListener(this);
		llLunch.setOnClickListener(this);
		llDinner.setOnClickListener(this);
		imgCart.setOnClickListener(this);
		imgIcMenu.setOnClickListener(this);
		imgChangeDayLeft.setOnClickListener(this);
		imgChangeDayRight.setOnClickListener(this);
	}

	/**
	 * Must run before setClick and before any method that touches views, since the static tvDate
	 * and tvTotalAmount are assigned only here.
	 */
	private void initialiseViews() {
		tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
		tvDeliverTo = (TextView) findViewById(R.id.tvDeliverTo);
		tvIsDevelopment=(TextView) findViewById(R.id.tvIsDevelopment);
		if(!"http://www.tiffinbox.example/services/user/dishes__http://www.tiffinbox.example/services/user/orderplace_http://www.tiffinbox.example/services/user/rating_http://www.tiffinbox.example/services/user/promocode_http://www.tiffinbox.example/services/user/areas".equals("")){
			
			tvIsDevelopment.setText("http://www.tiffinbox.example/services/user/dishes__http://www.tiffinbox.example/services/user/orderplace_http://www.tiffinbox.example/services/user/rating_http://www.tiffinbox.example/services/user/promocode_http://www.tiffinbox.example/services/user/areas");
		}

		tvShareUs = (TextView) findViewById(R.id.tvShareUs);
		tvShareCoupon = (TextView) findViewById(R.id.tvShareCoupon);
		tvContactUs = (TextView) findViewById(R.id.tvContactUs);
		tvHowItWorks = (TextView) findViewById(R.id.tvHowItWorks);
		tvPastOrder = (TextView) findViewById(R.id.tvPastOrder);
		tvDayMenu = (TextView) findViewById(R.id.tvDayMenu);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvSelectedDeliveryLocation = (TextView) findViewById(R.id.tvSelectedDeliveryLocation);
		tvChangeLocation = (TextView) findViewById(R.id.tvChangeLocation);
		tvEmptyList = (TextView) findViewById(R.id.tvEmptyList);
		imgIcMenu = (ImageView) findViewById(R.id.imgIcMenu);
		imgCart = (ImageView) findViewById(R.id.imgCart);
		imgLunchSelector = (ImageView) findViewById(R.id.imgLunchSelector);
		imgDinnerSelector = (ImageView) findViewById(R.id.imgDinnerSelector);
		imgChangeDayLeft = (ImageView) findViewById(R.id.imgChangeDayLeft);
		imgChangeDayRight = (ImageView) findViewById(R.id.imgChangeDayRight);
		lvFoodMenu = (ListView) findViewById(R.id.lvMenuItem);
		llLunch = (LinearLayout) findViewById(R.id.llLunch);
		llDinner = (LinearLayout) findViewById(R.id.llDinner);
		llDrawer = (LinearLayout) findViewById(R.id.llLeftDrawer);
		leftDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		llEmptyView = (LinearLayout) findViewById(R.id.llEmptyView);
		llLunchNotSelected = (LinearLayout) findViewById(R.id.llLunchNotSelected);
		llDinnerNotSelected = (LinearLayout) findViewById(R.id.llDinnerNotSelected);
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.i("location api ", "onConnected");
		locationServiceConnected = 1;
		gotoCurrentLocation();

	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.i("location api ", "onConnectionSuspended");

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.i("location api ", "onConnectionFailed");

	}

	/**
	 * position must be a valid index into foodInfoArrayList, the same list passed to the adapter;
	 * otherwise get throws IndexOutOfBoundsException.
	 */
	void setItemQuantity(int position, int quantity) {
		foodInfoArrayList.get(position).setQuantity(quantity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("HomeMenu", "onDestroy method call");
		Log.i("Home Menu", " onDestroy ");
		// The null check covers the case where Play services were unavailable and the client was
		// never built.
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		Utility.clearGlobalData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgIcMenu:

			if (leftDrawer.isDrawerOpen(llDrawer))
				leftDrawer.closeDrawer(llDrawer);
			else
				leftDrawer.openDrawer(llDrawer);
			break;
		// The lunch and dinner tabs switch the indicator, store the meal in GlobalData.mealTime,
		// and reload through getMenu's gates.
		case R.id.llLunch:
			FlurryAgent.logEvent("Lunch Menu");
			makeLunchSelected();
			GlobalData.mealTime = AppConstant.CONSTANT_LUNCH;
			getMenu(AppConstant.CONSTANT_LUNCH);
			break;

		case R.id.llDinner:
			FlurryAgent.logEvent("Dinner Menu");
			
			makeDinnerSelected();
			GlobalData.mealTime = AppConstant.CONSTANT_DINNER;
			getMenu(AppConstant.CONSTANT_DINNER);
			break;

		// The left arrow stops at Monday. For example, with dayOfWeek 4 (Wednesday) and dayOffset
		// 0, the check gives 4 + 0 - 1 = 3 > 1, so it moves to Tuesday. At dayOffset -1 it moves
		// to Monday. At dayOffset -2 the check gives 4 - 2 - 1 = 1, which fails, so there is no
		// move. Sunday (dayOfWeek 1) is excluded outright.
		case R.id.imgChangeDayLeft:
			if (getMenuAllowed == 1 && dayOfWeek + dayOffset - 1 > 1
					&& dayOfWeek + dayOffset != 2 && dayOfWeek != 1) {
				FlurryAgent.logEvent("Previous Menu");
				dayOffset--;
				SimpleDateFormat dateFormatM = new SimpleDateFormat(
						"dd/MM/yyyy", Locale.US);
				SimpleDateFormat dateFormatGlobalM = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.US);
				dayDifference--;
				Calendar cM = Calendar.getInstance();
				if (nightCall == 1) {
					nightCall = 0;
					cM.add(Calendar.DATE, dayOffset + 1);
					dayOffset = -1;
				} else {
					// The new date is today + dayOffset + firstMenuDayOffset. For example, on
					// Tuesday after 21:00, firstMenuDayOffset is 1, and after one left tap
					// dayOffset is -1, which gives today, Tuesday.
					cM.add(Calendar.DATE, dayOffset + firstMenuDayOffset);
				}

				tvDate.setText(dateFormatM.format(cM.getTime()));
				GlobalData.dateValue = dateFormatGlobalM.format(cM.getTime());

				// Moving to another day drops the selected items and zeroes the total, since a
				// cart holds one day's menu.
				Utility.clearDataList();
				GlobalData.totalAmount = 0;
				tvTotalAmount.setText(String.valueOf(GlobalData.totalAmount));
				makeLunchSelected();
				GlobalData.mealTime = AppConstant.CONSTANT_LUNCH;
				getMenu(AppConstant.CONSTANT_LUNCH);
				setDayLable();
			}

			break;

		case R.id.imgChangeDayRight:
			// The right arrow stops at Friday. With dayOfWeek 5 (Thursday), dayOffset 0 gives 5 +
			// 0 + 1 = 6 < 7, so it moves to Friday. The next tap gives 7, which is not below 7, so
			// it is refused.
			if (getMenuAllowed == 1 && dayOfWeek + dayOffset + 1 < 7
					&& dayOfWeek != 1 && dayOfWeek != 7) {
				FlurryAgent.logEvent("Next Day Menu");
				dayOffset++;

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd/MM/yyyy", Locale.US);
				SimpleDateFormat dateFormatGlobal = new SimpleDateFormat(
						"yyyy-MM-dd", Locale.US);
				dayDifference++;
				Calendar c = Calendar.getInstance();
				if (nightCall == 1) {
					nightCall = 0;
					c.add(Calendar.DATE, dayOffset + 1);
					dayOffset = 1;
				} else {
					c.add(Calendar.DATE, dayOffset + firstMenuDayOffset);
				}

				tvDate.setText(dateFormat.format(c.getTime()));
				GlobalData.dateValue = dateFormatGlobal.format(c.getTime());

				Utility.clearDataList();
				GlobalData.totalAmount = 0;
				tvTotalAmount.setText(String.valueOf(GlobalData.totalAmount));
				makeLunchSelected();
				GlobalData.mealTime = AppConstant.CONSTANT_LUNCH;
				getMenu(AppConstant.CONSTANT_LUNCH);
				setDayLable();
			}
			break;

		case R.id.tvChangeLocation:
		// Both location views open ChooseAddress without finishing, so this screen is resumed
		// afterwards.
		case R.id.tvSelectedDeliveryLocation:
			startActivity(new Intent(this, ChooseAddress.class));
			break;

		case R.id.imgCart:
			if (leftDrawer.isDrawerOpen(llDrawer))
				leftDrawer.closeDrawer(llDrawer);
			placeOrder();
			break;

		case R.id.tvPastOrder:
			if (leftDrawer.isDrawerOpen(llDrawer))
				leftDrawer.closeDrawer(llDrawer);
			Intent intentPastOrder = new Intent(this, PastOrders.class);
			startActivity(intentPastOrder);

			break;

		case R.id.tvHowItWorks:
			if (leftDrawer.isDrawerOpen(llDrawer))
				leftDrawer.closeDrawer(llDrawer);
			Intent intentHowItWorks = new Intent(this, HowItWorks.class);
			startActivity(intentHowItWorks);

			break;

		case R.id.tvShareCoupon:
			if (leftDrawer.isDrawerOpen(llDrawer))
				leftDrawer.closeDrawer(llDrawer);
			FlurryAgent.logEvent("Share Coupon");
			shareMessageDialog(AppConstant.CONSTANT_SHARE_Coupon_MESSAGE);

			break;

		case R.id.tvShareUs:
			if (leftDrawer.isDrawerOpen(llDrawer))
				leftDrawer.closeDrawer(llDrawer);

			FlurryAgent.logEvent("Share us");
			shareMessageDialog(AppConstant.CONSTANT_SHARE_MESSAGE);

			break;

		case R.id.tvContactUs:
			if (leftDrawer.isDrawerOpen(llDrawer))
				leftDrawer.closeDrawer(llDrawer);
			Intent intentContactUs = new Intent(this, ContactUs.class);
			startActivity(intentContactUs);

			break;
		}

	}

	/**
	 * Labels the menu as today's when every slash-separated part of the dd/MM/yyyy string matches
	 * dateX, or when no arrow offset is applied.
	 */
	private void setDayLable(String dateX) {
		Date dNow = new Date();
		SimpleDateFormat ft = new SimpleDateFormat("dd/MM/yyyy ");
		String date = ft.format(dNow);
		if (checkEqual(date, dateX) || dayOffset == 0) {

			Log.i("setDayLable", " TRUE______" + dateX + "______ "
					+ date.equals(dateX));
			tvDayMenu.setText("TODAY'S MENU");
		} else {
			Log.i("setDayLable", " FALSE______" + dateX + "______ "
					+ date.equals(dateX));
			tvDayMenu.setText("WEEK'S MENU");
		}

	}

	/**
	 * Compares the parts piece by piece, ignoring case, for as many parts as date has. dateX must
	 * have at least that many parts, or indexing d1 throws. The first mismatch returns false.
	 */
	boolean checkEqual(String date, String dateX) {
		String d0[] = date.split("/");
		String d1[] = dateX.split("/");
		for (int i = 0; i < d0.length; i++) {
			if (!d0[i].equalsIgnoreCase(d1[i])) {
				Log.i("setDayLable", "  if(!d0[i].equalsIgnoreCase(d1[i])){ false "
						+ d0[i]
						+ "_ "
						+ d1[i]
						+ "____ "
						+ !d0[i].equalsIgnoreCase(d1[i]));
				return false;
			}

		}

		return true;
	}

	/**
	 * An empty GlobalData.map blocks ordering. Otherwise only dishes with quantity above zero are
	 * copied into GlobalData.foodInfoArrayList for the address screen. For example, quantities 2,
	 * 0 and 1 pass on two dishes.
	 */
	private void placeOrder() {
		if (GlobalData.map.isEmpty()) {
			Utility.showToast(this, "Please select some items");
		} else {

			Intent intentAddress = new Intent(this, SelectAddressActivity.class);
			ArrayList<FoodInfo> fInfolist = new ArrayList<FoodInfo>();
			for (int i = 0; i < foodInfoArrayList.size(); i++) {
				if (foodInfoArrayList.get(i).getQuantity() > 0) {
					fInfolist.add(foodInfoArrayList.get(i));
				}
			}

			GlobalData.foodInfoArrayList = fInfolist;
			Log.i("HashMaps",
					" global=" + GlobalData.map.isEmpty() + " s = "
							+ GlobalData.map.size());
			startActivity(intentAddress);
		}

	}

	/**
	 * A plain-text ACTION_SEND intent with no chooser wrapper, so the system decides how to offer
	 * the target apps.
	 */
	void shareMessageDialog(String shareMsg) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMsg);
		startActivity(shareIntent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("Home Menu", " onStop ");

	}

	/**
	 * Only DATE_DIALOG_IDs builds a dialog, preset to today's date; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_IDs:
			// set date picker as current date
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			dialog = new DatePickerDialog(this, datePickerListener1, year,
					month, day);
			break;

		}
		return dialog;

	}

	DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// The picked date and today are both parsed from dd/MM/yyyy, so the time of day is
			// dropped, and the difference is divided by 86,400,000 ms. For example, picking the
			// day after tomorrow gives 2.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM/yyyy");
			Date d = null;
			Date d1 = null;
			Calendar cal = Calendar.getInstance();
			try {
				d = dfDate.parse(day + "/" + (month + 1) + "/" + year);
				d1 = dfDate.parse(dfDate.format(cal.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			int diffInDays = (int) ((d.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));

			dayDifference = diffInDays;

			if (dayDifference != 0) {
				cal.add(Calendar.DATE, dayDifference);
			}
			tvDate.setText(day + "/" + (month + 1) + "/" + year);
			GlobalData.dateValue = year + "-" + (month + 1) + "/" + day;

			getMenu(AppConstant.CONSTANT_LUNCH);

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_home_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is handled here; every selection goes to the superclass.
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	/**
	 * rRateFoodItems holds the value last reported by any rating bar; each dish's own rating is
	 * kept in ratingMap.
	 */
	static double rRateFoodItems, rRateUserItem;
	
	/**
	 * Posts the rating JSON. When the reply's status is "Success", it saves the ratings through
	 * db.setRating and stores the order id in preferences, where performRating reads it on the
	 * next launch. Both steps run on the background thread.
	 */
	class UpdateRating extends AsyncTask<String, Void, String> {
		String lastOrderId;
		DBHandler db;
		public UpdateRating(String lastOrderId,DBHandler db) {
			
			this.lastOrderId = lastOrderId;
			this.db = db;
		}

		@Override
		protected String doInBackground(String... params) {

			// It returns the raw reply on success, null if parsing or storing throws, or the
			// no-internet text as a marker when offline.
			Log.i("UpdateRating", params[0]);
			String responseJSON;
			if (Utility.isNetworkConnected(HomeMenu.this)) {
				responseJSON = Utility
						.getPostResponseFromURL(
								"http://www.tiffinbox.example/services/user/rating", params[0]);
				try {
					JSONObject ratingJSON = new JSONObject(responseJSON);
					if (ratingJSON.has("status")
							&& ratingJSON.getString("status").equals("Success")) {

						  // call another database method..
						db.setRating(lastOrderId, ratingMap);
						SharedPreferences.Editor editor = sharedpreferences.edit();

						editor.putString("OrderId", lastOrderId);
						editor.commit();
					
					}
				} catch (Exception e) {

					e.printStackTrace();
					return null;
				}
				Log.i("UpdateRating", "______" + responseJSON);

			} else {
				responseJSON = AppConstant.TOAST_NO_INTERNET;
			}

			return responseJSON;

		}

		@Override
		protected void onPostExecute(String result) {

			// A null result shows the rating error toast and the marker shows the no-internet
			// toast; any other reply, including a non-success status, shows nothing.
			if (result == null) {
				Utility.showToast(HomeMenu.this,
						AppConstant.TOAST_RATING_ERROR);
			} else if (result.equals(AppConstant.TOAST_NO_INTERNET)) {

				Utility.showToast(HomeMenu.this,
						AppConstant.TOAST_NO_INTERNET);
			}

		}
	}

	/**
	 * Reverse-geocodes the coordinates with the Google Geocoding web service. It returns null only
	 * when the request yields no response; otherwise it returns the parsed address, which is ""
	 * when there are no results. Parsing also sets GlobalData.deviceLocation as a side effect.
	 */
	public static String getLocationName(double DeviceLat, double Devicelng) {
		String locationName=null;
		String url = "http://maps.googleapis.com/maps/api/geocode/json?";
		String response = Utility.getResponseFromURL(url + "latlng=" + DeviceLat
				+ "," + Devicelng + "&sensor=true");
		if(response!=null)
		{
			locationName = parseLocationNameResponse(response);
		}

		return locationName;

	}

	/**
	 * Takes formatted_address from the first result. It then scans that result's
	 * address_components for the first one whose types include "locality" and stores its long_name
	 * in GlobalData.deviceLocation. For example, components typed ["route"] and then
	 * ["locality","political"] set deviceLocation from the second. The inner break stops the type
	 * scan, and the flag breaks the outer loop too.
	 */
	public static String parseLocationNameResponse(String input) {
		String locationName = "";

		try {

			JSONObject objMain = new JSONObject(input);
			JSONArray arrayLocationNamesResponses = objMain
					.optJSONArray("results");
			if(arrayLocationNamesResponses.length()>0)
			{
			JSONObject firstAddressJsonResponse = arrayLocationNamesResponses
					.optJSONObject(0);
			locationName = firstAddressJsonResponse
					.optString("formatted_address");

			JSONArray objResponse = firstAddressJsonResponse
					.getJSONArray("address_components");

			for (int i = 0; i < objResponse.length(); i++) {
				JSONObject currentLocationType = objResponse.getJSONObject(i);
				JSONArray types = currentLocationType.getJSONArray("types");

				boolean isLocalityfound = false;
				for (int k = 0; k < types.length(); k++) {

					if (types.getString(k).equalsIgnoreCase("locality")) {
						GlobalData.deviceLocation = currentLocationType.getString("long_name");
						isLocalityfound = true;
						break;
					}

				}
				if (isLocalityfound)
					break;
			}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return locationName;
	}

	public class GetLocationName extends
			AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			super.onPreExecute();
		};

		@Override
		protected String doInBackground(String... params) {
			try {
				// The result goes into the locationNameAPI field rather than the return value.
				// Exceptions, such as unparsable coordinate strings, are swallowed and leave the
				// field unchanged.
				locationNameAPI = getLocationName(
						Double.parseDouble(GlobalData.latitude),
						Double.parseDouble(GlobalData.longitude));
			} catch (Exception e) {
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// A null name means the HTTP request gave no response; the user then gets the same
			// choose-address-or-leave dialog as when no fix is found.
			Utility.dismissProgressDialog();
			if (locationNameAPI == null) {
				showLocationNotFoundAlert(AppConstant.apptitle,
						AppConstant.locationNotFoundAlert);
			} else {

				tvSelectedDeliveryLocation.setText(locationNameAPI);

				if (GlobalData.deviceLocation != null) {
					Log.i("Home Menu", " dismissProgressDialog "
							+ GlobalData.deviceLocation);
					// The reachability check starts only if parsing found a locality; otherwise
					// the screen stays on the shown address with no menu load.
					locationFound = 0;
					new CheckLocationReachable()
							.execute("http://www.tiffinbox.example/services/user/areas");

				}

			}

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	/**
	 * Downloads the dish list and replaces foodInfoArrayList in the background. It returns null on
	 * success, or the server-problem text with an empty list when the response is null or parsing
	 * throws.
	 */
	public class GetData extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		};

		@Override
		protected String doInBackground(String... params) {
			try {
				String responseJSON = Utility.getGetResponseFromURL(
						"http://www.tiffinbox.example/services/user/dishes");

				if (responseJSON == null) {
					Log.i("responseJSON null", responseJSON
							+ " Server error________not going to call parse method");

				} else {

					foodInfoArrayList = Utility.parseJsonFoodInfo(responseJSON,
							getApplicationContext());
					return null;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			foodInfoArrayList = new ArrayList<FoodInfo>();
			return AppConstant.TOAST_SERVER_PROBLEM;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Log.i("foodInfoArrayList.size", "" + foodInfoArrayList.size());
				if (foodInfoArrayList.isEmpty()) {
					// An empty list after a successful download shows the no-data toast; after a
					// failure it shows the server-problem text. For dinner, the empty view says
					// dinner is not served.
					Utility.showToast(HomeMenu.this, result == null ? AppConstant.TOAST_NO_DATA_FOUND : result);
					lvFoodMenu.setAdapter(null);
					lvFoodMenu.setVisibility(ListView.GONE);

					llEmptyView.setVisibility(LinearLayout.VISIBLE);
					if (GlobalData.mealTime == AppConstant.CONSTANT_DINNER)
						tvEmptyList.setText("We are not serving dinner currently.");
					else
						tvEmptyList.setText("No Data Found.");

				} else {
					lvFoodMenu.setVisibility(ListView.VISIBLE);
					llEmptyView.setVisibility(LinearLayout.GONE);
					// The adapter gets the total view so item changes can update the shown amount.
					CustomAdapterFoodMenu customAdapter = new CustomAdapterFoodMenu(
							foodInfoArrayList, HomeMenu.this, tvTotalAmount);

					lvFoodMenu.setAdapter(customAdapter);

					// split list on the basis of veg=1 and non-veg = 0
					for (FoodInfo fInfo : foodInfoArrayList) {

						if (fInfo.getVegOrNonVeg() == AppConstant.CONSTANT_VEG) {
							try {
								foodInfoVegList.add(fInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (fInfo.getVegOrNonVeg() == AppConstant.CONSTANT_NON_VEG) {
							foodInfoNonVegList.add(fInfo);

						}

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// These three steps run outside the try, so the download gate reopens and the dialog
			// closes even if building the list view throws.
			getMenuAllowed = 1;
			Utility.dismissProgressDialog();
			setDayLable();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	// to check if location is reachable or not
	public class CheckLocationReachable extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			return Utility.getResponseFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(String s) {
			// This dismisses the progress dialog opened in onCreate once the location flow reaches
			// this step.
			Utility.dismissProgressDialog();
			
			JSONObject objMain;
			if (s != null) {
				try {
					objMain = new JSONObject(s);
					if (objMain.has("status")
							&& objMain.getString("status").equals("Success")) {
						JSONArray locationData = objMain.getJSONArray("data");
						int i = 0;
						for (i = 0; i < locationData.length(); i++) {
							JSONObject locationObj = locationData
									.getJSONObject(i);
							// Matching is by substring: the first area whose location_name appears
							// inside deviceLocation wins, and deviceLocation is narrowed to that
							// area name. For example, a place "North Town" matches an area "Town".
							if (GlobalData.deviceLocation.contains(locationObj
									.getString("location_name"))) {
								GlobalData.deviceLocation = locationObj
										.getString("location_name");
								break;
							}
						}
						// If the loop ran to the end, no area matched, so ChooseAddress opens over
						// this screen, which stays alive.
						if (i == locationData.length()) {
							Intent intentDefaultLocation = new Intent(
									HomeMenu.this, ChooseAddress.class);

							startActivity(intentDefaultLocation);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// setDate runs for any non-null reply, even a non-success status or a JSON error;
				// with a null reply the flow stops here and no menu loads.
				setDate();
			}

		}
	}

}
