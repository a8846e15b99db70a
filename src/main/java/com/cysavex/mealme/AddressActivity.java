/*
 * Collects delivery contact details, optionally applies a coupon, and posts the cart as an order
 * to the server. onCreate binds the views and may prefill the fields from a serialized user in the
 * starting intent, and onActivityResult does the same for request code 1991. Confirming validates
 * the fields, builds a JSON body from GlobalData.map and the form, and runs MakeOrder, whose
 * success is stored through DBHandler and reported in a dialog. The coupon button runs
 * GetPromocode, which shows the discounted total and leaves the accepted code in the static
 * couponcode that the order body reads. The getOrderAllowed flag stops a second order from
 * starting while one is running.
 */
package com.cysavex.mealme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.cysavex.mealme.BAL.FoodInfo;
import com.cysavex.mealme.BAL.UserInfo;
import com.cysavex.mealme.DAL.DBHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends Activity implements View.OnClickListener {
    
    EditText etMobileNumber, etEmail, etName, etAddress, etPincode,etCouponCode,etTagThisAddress,etBuildingSocietyName,etFloorBuildingNo,etLandmark;

    ImageView imgBackButton;

    TextView tvEnterCouponCode,tvConfirmAddress,tvTotalValue;
    /**
     * Static, so the last confirmed user outlives this instance; it is set just before the order
     * body is built, and MakeOrder.onPostExecute reads it to store the placed order.
     */
    static UserInfo user = new UserInfo();
    /**
     * 1 means no order request is running. It is set to 0 before MakeOrder starts and back to 1 at
     * the end of its onPostExecute, so repeated taps on confirm send one request at a time.
     */
    int getOrderAllowed = 1;
    /**
     * Set to the coupon's discount when a lookup succeeds and reset to 0 in backFunction; the
     * shown order path does not read it.
     */
    int discountMoney=0;
    /**
     * Holds the typed text while a lookup runs, then the upper-cased code if the server lists it,
     * or empty if not. Its value when confirm is pressed is sent as the order's couponcode field.
     */
    static String couponcode = "";
    /**
     * The user last used to prefill the form; after a successful order, its address and pincode
     * are compared with the submitted ones to choose DBHandler's boolean argument.
     */
    UserInfo UIpreselected = new UserInfo();
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_address);
	try {
	    FlurryAgent.logEvent("Address Screen");
	} catch (Exception e) {
	    Log.i("Address Activity", " Flurry ________    ");
	}
	// Reset because the field is static and would otherwise carry a coupon from an earlier visit
	// into this order.
	couponcode = "";
	initialiseView();

	setClickListeners();
	
	Intent intent = getIntent();
	
	  Log.i("AddressActivity", "onActivityResult_____________ data.hasExtra _ true");

	  // Prefill is optional; without the extra, or with a null user, the form starts empty and
	  // UIpreselected stays a fresh UserInfo.
	  if(intent.hasExtra("userInfo")){
	      UserInfo user =(UserInfo) intent.getSerializableExtra("userInfo");
	      if(user!=null){

	          UIpreselected=user;
			etMobileNumber.setText(user.getMobile());
			etEmail.setText(user.getEmail());
			etName.setText(user.getName());
			etAddress.setText(user.getAddress());
			etPincode.setText(user.getPincode());
	      }
	      else{
	          Log.i("AddressActivity", "onActivityResult_____________ data.hasExtra _ false");

	      }
	  }
	
    }

    private void setClickListeners() {
	imgBackButton.setOnClickListener(this);
	tvConfirmAddress.setOnClickListener(this);
	tvEnterCouponCode.setOnClickListener(this);
    }

    private void initialiseView() {
	
     
	etCouponCode=(EditText) findViewById(R.id.etCouponCode);
	tvEnterCouponCode=(TextView) findViewById(R.id.tvEnterCouponCode);
	
	imgBackButton = (ImageView) findViewById(R.id.imgBackButton);
	etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
	// Caps input at ten characters, which pairs with the exact-length check on confirm so only a
	// full ten-digit entry passes.
	InputFilter[] FilterArray = new InputFilter[1];
	FilterArray[0] = new InputFilter.LengthFilter(10);
	etMobileNumber.setFilters(FilterArray);
	etEmail = (EditText) findViewById(R.id.etEmail);
	etName = (EditText) findViewById(R.id.etName);
	etAddress = (EditText) findViewById(R.id.etAddress);
	etPincode = (EditText) findViewById(R.id.etPincode);
	
	tvTotalValue=(TextView) findViewById(R.id.tvTotalValue);
	// Shows the undiscounted cart total; GetPromocode later overwrites this text but never changes
	// GlobalData.totalAmount.
	tvTotalValue.setText("Rs. "+GlobalData.totalAmount);
	tvConfirmAddress=(TextView) findViewById(R.id.tvConfirmAddress);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.menu_address, menu);
	return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
	return super.onOptionsItemSelected(item);
    }

    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.imgBackButton:
	    // While an order request is running (flag 0), taps on the back image do nothing.
	    if (getOrderAllowed == 1) {
		backFunction();
	    }
	    break;
	case R.id.tvEnterCouponCode:

	    // Disabled until GetPromocode.onPostExecute re-enables it, so only one coupon lookup runs
	    // at a time.
	    tvEnterCouponCode.setClickable(false);
	    couponcode = etCouponCode.getText().toString();
	    new GetPromocode(couponcode).execute("");

	
	    break;
	case R.id.tvConfirmAddress:

	    String mobileNumber = etMobileNumber.getText().toString();
	    String email = etEmail.getText().toString();
	    String name = etName.getText().toString();
	    String address = etAddress.getText().toString();
	    String pincode = etPincode.getText().toString();

	    // Checks run in this order and only the first failure is reported; for example "98765"
	    // passes the empty check and fails the length check, so email is not examined.
	    if (mobileNumber.equals("")) {

		Utility.showToast(this, AppConstant.TOAST_EMPTY_MOBILE_NUMBER);
	    } else if (mobileNumber.length() < 10 || mobileNumber.length() > 10) {

		Utility.showToast(this, AppConstant.TOAST_INVALID_MOBILE_NUMBER);
	    } else if (email.equals("")) {

		Utility.showToast(this, AppConstant.TOAST_EMPTY_EMAIL_ID);
	    } else if (!Utility.isValidEmail(email)) {

		Utility.showToast(this, AppConstant.TOAST_INVALID_EMAIL_ID);
	    } else if (name.equals("")) {

		Utility.showToast(this, AppConstant.TOAST_INVALID_NAME);
	    }

	    else if (address.equals("")) {

		Utility.showToast(this, AppConstant.TOAST_INVALID_ADDRESS);
	    } else if (pincode.equals("")) {

		Utility.showToast(this, AppConstant.TOAST_INVALID_PINCODE);
	    } else {

		// The device id is fetched once and cached in GlobalData; if it still cannot be found, no
		// order is sent.
		if (GlobalData.deviceID == null) {
		    GlobalData.deviceID = Utility
			    .getDeviceId(getApplicationContext());
		}
		// in case if device id not found than
		if (GlobalData.deviceID == null) {
		    Utility.showToast(getApplicationContext(),
			    AppConstant.TOAST_DEVICE_ID_ERROR);
		}

		// sets data in jsonObject
		else {

		    HashMap<Integer, FoodInfo> map = GlobalData.map;
		    Iterator<Map.Entry<Integer, FoodInfo>> i = map.entrySet().iterator();

		    Log.i("HashMaps",
			    i.hasNext() + " _ " + map.size() + " _ empty="
				    + map.isEmpty() + " global="
				    + GlobalData.map.isEmpty());
		    // The body has the shape
		    // {"mealinfo":[{restId,dishid,quantity},...],"userinfo":[{...}]}, one mealinfo entry
		    // per cart item, with ids and quantities sent as strings.
		    JSONObject objMain = new JSONObject();

		    JSONArray arrayJSON = new JSONArray();
		    try {
			while (i.hasNext()) {
			    Map.Entry<Integer, FoodInfo> me = i.next();
			    FoodInfo obj = me.getValue();
			    Log.i("food item : ", "id = " + obj.getId()
				    + " :  Name = " + obj.getItemName()
				    + " : Q = " + obj.getQuantity());
			    JSONObject jsonObject = new JSONObject();
			    // accumulate on a fresh object adds a plain value, the same as put.
			    jsonObject.accumulate("restId",
				    String.valueOf(obj.getRestaurant_id()));
			    jsonObject.accumulate("dishid",
				    String.valueOf(obj.getId()));
			    jsonObject.accumulate("quantity",
				    String.valueOf(obj.getQuantity()));
			 
                            arrayJSON.put(jsonObject);
                        }
                        // Stored before the request so MakeOrder can save it locally; each later
                        // confirm overwrites it.
                        UserInfo user = new UserInfo();
                        user.setName(name);
                        user.setMobile(mobileNumber);
                        user.setEmail(email);
                        user.setPincode(pincode);
						user.setAddress(address);
						AddressActivity.user = user;

			// Added after the loop, so an empty cart gives an empty array.
			objMain.accumulate("mealinfo", arrayJSON);
			JSONObject userInfoJsonObject = new JSONObject();
			userInfoJsonObject.accumulate("address", address);
			userInfoJsonObject.accumulate("name", name);
			userInfoJsonObject.accumulate("email", email);
			userInfoJsonObject.accumulate("mobile", mobileNumber);
			userInfoJsonObject.accumulate("pincode", pincode);
			userInfoJsonObject.accumulate("orderdate",
				GlobalData.dateValue);
			userInfoJsonObject.accumulate("latitude",
				GlobalData.latitude);
			userInfoJsonObject.accumulate("longitude",
				GlobalData.longitude);
			// Concatenating with "" sends the meal time as a string.
			userInfoJsonObject.accumulate("islunch", ""
				+ GlobalData.mealTime);
			
			// The key is always present; it is an empty string when no coupon was accepted.
			if(!couponcode.equals("")){
			    userInfoJsonObject.accumulate("couponcode", couponcode);
			}
			else{
			    userInfoJsonObject.accumulate("couponcode", "");
			}
			
			userInfoJsonObject
				.accumulate("deviceid", GlobalData.deviceID);

			JSONArray arr = new JSONArray();
			arr.put(userInfoJsonObject);

			objMain.accumulate("userinfo", arr);

		    } catch (JSONException e) {

			e.printStackTrace();
		    }

		    if (Utility.isNetworkConnected(this)) {
			Log.i("json data", String.valueOf(objMain));
			// The guard plus resetting to 0 means a second tap during a running order sends
			// nothing.
			if (getOrderAllowed == 1) {
			    getOrderAllowed = 0;
			    new MakeOrder().execute(objMain.toString());
			}

		    }

		    else {
			Utility.showToast(this,
				AppConstant.TOAST_NO_INTERNET);
		    }
		}
	    }
	    break;
	}
    }

    
    //this method is called when any activity child returns any result  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Only results for request code 1991 prefill the form; other codes are ignored.
    	if(requestCode==1991){
    	   
    		if(data!=null){

    	Log.i("AddressActivity", "onActivityResult_____________ data.hasExtra _ true");

    	UserInfo user =(UserInfo) data.getSerializableExtra("userInfo");
    	
    	if(user!=null){

            UIpreselected=user;
		etMobileNumber.setText(user.getMobile());
		etEmail.setText(user.getEmail());
		etName.setText(user.getName());
		etAddress.setText(user.getAddress());
		etPincode.setText(user.getPincode());
    	}
    	}
    	else{
    		 Log.i("AddressActivity", "onActivityResult_____________ data.hasExtra _ false");

    	}
    	}
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the back image, the hardware key calls backFunction without checking
        // getOrderAllowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i(getClass().getName(), "back button pressed");
            backFunction();
        }
        return super.onKeyDown(keyCode, event);
    
}

    /**
     * Clears the discount and restores the undiscounted total on screen before closing.
     */
    private void backFunction() {

        Log.i("Address Activity", "GlobalData.totalAmount_" + GlobalData.totalAmount);
        discountMoney=0;
        tvTotalValue.setText("Rs. "+GlobalData.totalAmount);
        finish();

    }

    /**
     * Posts the order JSON string on a background thread; onPreExecute shows a progress dialog and
     * onPostExecute parses the reply, then always closes the dialog and re-enables ordering.
     */
    public class MakeOrder extends AsyncTask<String, Void, String> {

	protected void onPreExecute() {
	    super.onPreExecute();

	    Utility.showProgressDialog(AddressActivity.this,AppConstant.LABEL_LOADING);
	}

	protected String doInBackground(String... jsonData) {

	    Log.i("sets place order", jsonData[0]);

	    // A null response means no usable reply; onPostExecute then shows the server-problem
	    // toast.
	    String responseJSON = Utility.getPostResponseFromURL(AppConstant.URL_PLACE_ORDER, jsonData[0]);
	    if (responseJSON == null) {
		Log.i("responseJSON null", responseJSON
			+ " Server error________not going to call parse method");
	    }

	    return responseJSON;
	}

	protected void onProgressUpdate(Void... values) {
	}

	protected void onPostExecute(String result) {
	    JSONObject json;
	    if (result != null) {
		try {
		    json = new JSONObject(result);
		    String status = json.getString("status");
		    // Only the exact status "Success" counts; any other value goes to the failure dialog.
		    if (status.equals("Success")) {
				try {

					// store the placed order locally
				    DBHandler db=new DBHandler(AddressActivity.this);
                    // Passes false when both the submitted address and pincode match the prefilled
                    // ones, and true otherwise.
                    if(user.getAddress().equals(UIpreselected.getAddress()) &&
                            user.getPincode().equals(UIpreselected.getPincode())){
                        db.setItemData(user,json.getString("orderid"),false);
                    }else{
                        db.setItemData(user,json.getString("orderid"),true);
                    }

				} catch (JSONException e) {
					e.printStackTrace();
				}
			    FlurryAgent.logEvent("Order Placed");
			    new AlertDialog.Builder(AddressActivity.this)
				    .setTitle(AppConstant.ALERT_HEADING_ORDER_PLACED)
				    .setMessage(
					    AppConstant.ALERT_THANKS_FOR_PLACING_ORDER)
				    .setPositiveButton(android.R.string.yes,
					    new DialogInterface.OnClickListener() {
						// Confirming empties the cart, zeroes the total and filter selection,
						// updates the total shown in HomeMenu, then closes this screen.
						public void onClick(
							DialogInterface dialog,
							int which) {
						    GlobalData.map.clear();
						    GlobalData.totalAmount = 0;
						    GlobalData.isFilterChanged = true;
						    GlobalData.filterSelected = 0;
						    HomeMenu.tvTotalAmount
							    .setText("0");
						    Log.i("Address Activity",
							    "Maps size"
								    + GlobalData.map
									    .size());
						    backFunction();
						}
					    }).show();

			} else {
			    // Default reason is the pincode message. An "info" array replaces it with the
			    // quantity message plus one line per dish, and a "reason" string replaces it with
			    // the server's text.
			    boolean flag = false;
			    String reason = AppConstant.ALERT_PLEASE_ENTER_VALID_PINCODE;
			    if (json.has("info")) {
				flag=true;
				reason = AppConstant.ALERT_EXCEED_MAXIMUM_QUANTITY_ERROR;

				JSONArray mjsonArray = json.getJSONArray("info");
				for (int i = 0; i < mjsonArray.length(); i++) {
				    JSONObject obj = mjsonArray.getJSONObject(i);

				    String id = obj.getString("dish_id");
				    // GlobalData.map is keyed by Integer dish id, so the string id is converted.
				    // For example, {"dish_id":"12","max_day_quantity":"3"} appends a line with
				    // dish 12's name and "maximum available: 3".
				    Integer key = Integer.valueOf(id);
				    String qAvailable = obj.getString("max_day_quantity");

				    FoodInfo fObj = GlobalData.map.get(key);
				    reason = reason + "\n" + fObj.getItemName()
					    + " maximum available: "
					    + qAvailable;
				}
			    } else if (json.has("reason")) {
				flag=false;
				reason = json.getString("reason");
			    }
			    
			    
			    
			    // Copied into a final local so the dialog's listener can read it.
			    final boolean quantityExceeded = flag;
			    new AlertDialog.Builder(AddressActivity.this)
				    .setTitle(AppConstant.ALERT_HEADING_ORDER_NOT_PLACED)
				    .setMessage(reason)
				    .setPositiveButton(android.R.string.yes,
					    new DialogInterface.OnClickListener() {
						public void onClick(
							DialogInterface dialog,
							int which) {

						    // Only a quantity failure resets the filter, clears the data list and
						    // closes this screen; other failures leave the form open for edits.
						    if (quantityExceeded) {
							GlobalData.isFilterChanged = true;
							Utility.clearDataList();
							GlobalData.filterSelected = 0;
							AddressActivity.this.finish();
						    }

						}
					    }).show();
			}
		} catch (JSONException e) {

		    e.printStackTrace();
		}

	    } else {
		Utility.showToast(AddressActivity.this.getApplicationContext(),
			AppConstant.TOAST_SERVER_PROBLEM);

	    }

	    // Runs after success, failure and parse errors alike.
	    Utility.dismissProgressDialog();
	    getOrderAllowed = 1;

	}
    }


	/*get the promocode
	return the discount if coupon  is not a valid coupon then it will return null
	 */
	class GetPromocode extends AsyncTask<String, String, String> {

		String couponcode="";
		String problem=null;
		/**
		 * The constructor runs on the caller's thread, so the progress dialog shows before execute
		 * is called.
		 */
		public GetPromocode(String couponcode) {

			Utility.showProgressDialog(AddressActivity.this,AppConstant.LABEL_VERIFYING_COUPON_CODE);
			this.couponcode=couponcode;
			this.couponcode.toUpperCase();
		}

		/**
		 * Downloads the whole promo list and scans it for a case-insensitive match, returning its
		 * discount as a string. For example, a listed "save50" with discount 50 matches typed
		 * "SAVE50" and returns "50". It returns null when nothing matches, or when there is no
		 * network or a parse error, which also sets problem.
		 */
		protected String doInBackground(String... jsonData) {
			if (GlobalData.deviceID == null) {
				GlobalData.deviceID = Utility
						.getDeviceId(AddressActivity.this.getApplicationContext());
			}

			if (Utility.isNetworkConnected(AddressActivity.this)) {

				String walletJSON = Utility.getGetPromocode("http://www.orderhost.example/services/user/promocode");
				int amount=0;
				try {
					JSONObject object = new JSONObject(walletJSON);
					JSONArray couponArray = object.getJSONArray("data");

					for (int i = 0; i < couponArray.length(); i++) {
						JSONObject obj = couponArray.getJSONObject(i);
						String coupon = obj.getString("promo_code");

						if(coupon.equalsIgnoreCase(couponcode)) {
							 amount = obj.getInt("discount_amount");
							return String.valueOf(amount);
						}
						else{
							continue;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					problem = AppConstant.TOAST_SERVER_PROBLEM;
				}
			}
			 else {
				problem = AppConstant.TOAST_NO_INTERNET;
			}
		// Null with problem still null means the code was simply not found.
		return null;
		}

		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			if(response!=null) {
                discountMoney=Integer.parseInt(response);
                // The shown total is floored at zero: a total of 40 with a discount of 50 shows
                // "Rs. 0", while a total of 120 shows "Rs. 70".
                if(GlobalData.totalAmount-Integer.parseInt(response)<0){
					tvTotalValue.setText("Rs. "+0);

				}else{
					tvTotalValue.setText("Rs. "+(GlobalData.totalAmount-Integer.parseInt(response)));

				}
				// The upper-cased copy is what the order body sends.
				AddressActivity.couponcode=couponcode.toUpperCase();
            }
			else {
                AddressActivity.couponcode = "";
                // A recorded network or server problem takes priority over the not-a-valid-coupon
                // message.
                Utility.showToast(AddressActivity.this, problem != null ? problem : AppConstant.TOAST_NOT_A_VALID_COUPON);

            }
			// Re-enabled on both outcomes so the user can try another code.
			tvEnterCouponCode.setClickable(true);
			Utility.dismissProgressDialog();

		}
	}
}
