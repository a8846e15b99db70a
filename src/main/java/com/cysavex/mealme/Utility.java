/*
 * Static helpers shared across the app. They cover toasts and one shared progress dialog, email
 * and network checks, and blocking HTTP GET and POST calls that return the response body as a
 * string. Other helpers parse JSON into LocationInfo and FoodInfo lists, check dates and store
 * boolean preferences. The network methods run synchronously on the calling thread and turn every
 * exception into a printed stack trace and a null result, so callers must run them off the UI
 * thread and check for null. Several methods use GlobalData: the menu request sends its filter
 * values as headers, getCurrentDate(true) stores today's date there, and clearGlobalData and
 * clearDataList reset parts of it.
 */
package com.cysavex.mealme;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import com.cysavex.mealme.BAL.FoodInfo;
import com.cysavex.mealme.BAL.LocationInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Utility {

	/**
	 * Holds only the most recently shown dialog; dismissProgressDialog closes that one.
	 */
	static ProgressDialog progDailog;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Null or empty input returns false before the platform email pattern is tried. matches
	 * requires the whole sequence to fit the pattern, not just part of it.
	 */
	public final static boolean isValidEmail(CharSequence target) {
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	public static boolean isNetworkConnected(Context context){
		ConnectivityManager conMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
		// Any active network counts as connected; whether that network is actually connected is
		// not examined.
		if(networkInfo!=null)
			return  true;
		else
			return false;

	}
	public static String getResponseFromURL(String URL) {
		// Only spaces are percent-encoded; any other character is passed to HttpGet as it is.
		String newString=URL.replaceAll(" ", "%20");
		String strResponse=null;

		try{						
			HttpGet objHttpGet = new HttpGet(newString);
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are both 25 seconds here, against the 50 s connect / 30 s
			// read pair used by the other request helpers.
			int timeoutConnection = 25000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 25000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);		
			HttpClient objHttpClient = new DefaultHttpClient(httpParameters);
			HttpResponse objHttpResponse = objHttpClient.execute(objHttpGet);
			// The body is read whatever the HTTP status is, so a server error page comes back like
			// ordinary data.
			strResponse=convertStreamToString(objHttpResponse.getEntity().getContent());		

		}catch(ConnectTimeoutException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Null after any exception, including a connect timeout; an empty body gives an empty
		// string instead.
		return strResponse;
	}
	static String convertStreamToString(InputStream is) {
		// The \A delimiter matches only at the very start of input, so a single next() returns the
		// whole stream. An empty stream has no token and yields "".
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : ""; 
	}
	/* function to parse json and store in array list */
	public static ArrayList<LocationInfo> parseJsonLocationInfo(String res){
		
		ArrayList<LocationInfo> locationInfolist=new ArrayList<LocationInfo>();
		try {			 
			JSONObject jsonObj=new JSONObject(res);		 
			// Expects a top-level object holding an "objects" array. A null or malformed string or
			// a missing key goes to the catch, and the list comes back empty.
			JSONArray objArray=jsonObj.getJSONArray("objects");
			for (int i = 0; i < objArray.length(); i++) {
				JSONObject obj=objArray.getJSONObject(i);

				LocationInfo locationInfo=new LocationInfo();				
				// Ids are the array index as text (the third entry gets "2"), so they are unique
				// only within one response.
				locationInfo.setId(Integer.valueOf(i).toString());
				locationInfo.setLocationName(obj.getString(AppConstant.CONSTANT_CITY));
				// Meal time and status are fixed values for every parsed city rather than read
				// from the JSON.
				locationInfo.setLunchOrDinner("Lunch");
				locationInfo.setActive("A");
				locationInfolist.add(locationInfo);
			}
			

		} catch (Exception e) {
			// If parsing fails partway, the entries built so far are still returned.
			e.printStackTrace();
		}
		return locationInfolist;
	}

	/* function to parse json and store in array list */
	public static ArrayList<FoodInfo> parseJsonFoodInfo(String res,Context context){
		
		ArrayList<FoodInfo> foodInfolist=new ArrayList<FoodInfo>();
		try {			 
			JSONObject jsonObj=new JSONObject(res);		 
			// Every field read with getInt or getString is required. A missing or mistyped one
			// throws, ends the loop and returns only the dishes added before it.
			JSONArray objArray=jsonObj.getJSONArray("data");
			for (int i = 0; i < objArray.length(); i++) {
				JSONObject obj=objArray.getJSONObject(i);
				FoodInfo foodInfo =new FoodInfo();
				foodInfo.setId(obj.getInt(AppConstant.CONSTANT_DISH_ID));
				foodInfo.setAvailable("A");
				foodInfo.setItemName(obj.getString(AppConstant.CONSTANT_DISH_NAME));
				foodInfo.setDesc(obj.getString(AppConstant.CONSTANT_DISH_DISCRIPTION));
				// On Android, getString on a JSON null gives the text "null", and that is the case
				// tested here; such dish info is stored as a real null.
				if(!obj.getString(AppConstant.CONSTANT_DISH_INFO).equals("null") && obj.getString(AppConstant.CONSTANT_DISH_INFO)!=null )
				{
				foodInfo.setDishInfo(obj.getString(AppConstant.CONSTANT_DISH_INFO));	
				Log.i("Utility ", obj.getString(AppConstant.CONSTANT_DISH_INFO)+"___not null______");
				}
				else
				{
				Log.i("Utility ", obj.getString(AppConstant.CONSTANT_DISH_INFO)+"__null_______");
				foodInfo.setDishInfo(null);
				}
				foodInfo.setPrice(obj.getInt(AppConstant.CONSTANT_PRICE));
				foodInfo.setRestaurant_id(obj.getInt(AppConstant.CONSTANT_RESTAURANT_ID));
				foodInfo.setTitle(obj.getString(AppConstant.CONSTANT_TITLE));
				foodInfo.setDeshi_type(obj.getInt(AppConstant.CONSTANT_DESHI_TYPE));
				foodInfo.setAddress(obj.getString(AppConstant.CONSTANT_ADDRESS));
				foodInfo.setContact_number(obj.getString(AppConstant.CONSTANT_CONTACT_NUMBER));
				// Only the two known veg codes are copied; any other value leaves the veg field at
				// FoodInfo's default.
				if(obj.getInt(AppConstant.CONSTANT_IS_VEG)==AppConstant.CONSTANT_VEG)
					foodInfo.setVegOrNonVeg(AppConstant.CONSTANT_VEG);
				else if(obj.getInt(AppConstant.CONSTANT_IS_VEG)==AppConstant.CONSTANT_NON_VEG)
					foodInfo.setVegOrNonVeg(AppConstant.CONSTANT_NON_VEG);
				foodInfo.setVendorName(obj.getString(AppConstant.CONSTANT_OWNER_NAME));
				// Image paths from the server are appended to a fixed host prefix to form the full
				// URL, for both the dish and the owner image.
				foodInfo.setImageURL("http://www.foodservice.example"+obj.getString(AppConstant.CONSTANT_DISH_IMAGE));
				foodInfo.setImageVendorURL("http://www.foodservice.example"+obj.getString(AppConstant.CONSTANT_OWNER_IMAGE));
				foodInfo.setVendorImage(null);
				foodInfo.setImageBitmap(null);
				foodInfo.setQuantity(0);
				
				// The rating is optional: isNull is true for a missing key as well as a JSON null,
				// and either leaves FoodInfo's default rating.
				if (!obj.isNull(AppConstant.CONSTANT_DISH_RATING)) {
					
					foodInfo.setItemRating(obj.getInt(AppConstant.CONSTANT_DISH_RATING));
				}
				foodInfo.setMaxQuantity(obj.getInt(AppConstant.CONSTANT_MAX_QUANTITY));
				// Read directly into the public field; like the max quantity above, it is required
				// and throws when absent.
				foodInfo.maxDayQty=obj.getInt("max_day_quantity");
				
				foodInfolist.add(foodInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return foodInfolist;
	}

	/**
	 * Downloads and decodes an image in one blocking call. BufferedHttpEntity reads the whole body
	 * into memory first. The result is null on any exception, and decodeStream also returns null
	 * for data it cannot decode.
	 */
	public static Bitmap getImageBitmap(String url) { 
	    Bitmap bm = null; 
	    try { 
	        HttpGet httpRequest = new HttpGet(url); 
	        HttpClient httpclient = new DefaultHttpClient(); 
	        HttpResponse response = httpclient.execute(httpRequest); 
	        HttpEntity entity = response.getEntity(); 
	        BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity); 
	        InputStream is = bufferedEntity.getContent(); 
	        bm = BitmapFactory.decodeStream(is); 
	    } catch (Exception e) { 
	        e.printStackTrace(); 
	    } 
	    return bm; 
	}




	public static String getPostResponseFromURL(String URL,String jsonElement) {
		Log.i("getPostResponseFromURL","true");
		String newString=URL.replaceAll(" ", "%20");
		String strResponse=null;

		try{

			
					// jsonElement is sent unchanged as the request body, labelled as JSON by the
					// header below.
					StringEntity se = new StringEntity(jsonElement);
					HttpPost objHttpPost = new HttpPost(newString);
					objHttpPost.setEntity(se);
					objHttpPost.setHeader("Content-type", "application/json");
			
			HttpParams httpParameters = new BasicHttpParams();

			// 50 s to connect and 30 s between received packets; a connect timeout surfaces as
			// ConnectTimeoutException, caught below.
			int timeoutConnection = 50000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);		
			HttpClient objHttpClient = new DefaultHttpClient(httpParameters);
			HttpResponse objHttpResponse = objHttpClient.execute(objHttpPost);			
			strResponse=convertStreamToString(objHttpResponse.getEntity().getContent());
			Log.i("getPostResponseFromURL",strResponse);

		}catch(ConnectTimeoutException e){
			e.printStackTrace();
		}catch(ClientProtocolException e){e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// Each catch clause only prints the stack trace, so every failure gives a null result.
		return strResponse;
	}



	public static String getGetResponseFromURL(String URL) {
		Log.i("getGetResponseFromURL","cccccccccccc");
		String newString=URL.replaceAll(" ", "%20");
		String strResponse=null;

		try{

			HttpGet objHttpGet = new HttpGet(newString);
					
					
					objHttpGet.setHeader("Content-type", "application/json");
					// The menu filters travel as request headers rather than query parameters.
					// They are the values that clearGlobalData resets: meal time -1, restaurant
					// type 1, veg type 2.
					objHttpGet.setHeader(AppConstant.CONSTANT_MEAL_TIME,String.valueOf(GlobalData.mealTime) );
					objHttpGet.setHeader(AppConstant.CONSTANT_RESTAURANT_TYPE,String.valueOf(GlobalData.restaurantType));
					objHttpGet.setHeader(AppConstant.CONSTANT_MENU_VEG_TYPE,String.valueOf(GlobalData.vegType));
					// GlobalData.dateValue should be set before this call, for example by
					// getCurrentDate(true), since it is sent and logged as is.
					objHttpGet.setHeader(AppConstant.CONSTANT_MENU_DATE_VALUE,GlobalData.dateValue);
					// Without a known device location the header uses the fixed city "Delhi".
					if (GlobalData.deviceLocation!=null) {
						
						objHttpGet.setHeader(AppConstant.CONSTANT_DEVICE_LOVATION,GlobalData.deviceLocation);	
						Log.i("location",GlobalData.deviceLocation);
					}
					else{
						objHttpGet.setHeader(AppConstant.CONSTANT_DEVICE_LOVATION,"Delhi");
						Log.i("location","Delhi");
					}
					
							
					Log.i("meal-time",""+GlobalData.mealTime);
					Log.i("rest-type",""+GlobalData.restaurantType);
					Log.i("veg-type",""+GlobalData.vegType);
					Log.i("date-val",GlobalData.dateValue);
			
			HttpParams httpParameters = new BasicHttpParams();

			int timeoutConnection = 50000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);		
			HttpClient objHttpClient = new DefaultHttpClient(httpParameters);
			HttpResponse objHttpResponse = objHttpClient.execute(objHttpGet);			
			strResponse=convertStreamToString(objHttpResponse.getEntity().getContent());
			Log.i("Response GET",strResponse);

		}catch(ConnectTimeoutException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return strResponse;
	}
	
	/**
	 * Same request setup and timeouts as getGetResponseFromURL. The only extra header identifies
	 * the device by GlobalData.deviceID instead of the menu filters.
	 */
	public static String getGetPromocode(String URL) {
		Log.i("getGetResponseFromURL","cccccccccccc");
		String newString=URL.replaceAll(" ", "%20");
		String strResponse=null;

		try{

			HttpGet objHttpGet = new HttpGet(newString);
					objHttpGet.setHeader("Content-type", "application/json");
					objHttpGet.setHeader("deviceid",GlobalData.deviceID );
							
					Log.i("deviceid",GlobalData.deviceID);
					
			
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 50000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			int timeoutSocket = 30000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);		
			HttpClient objHttpClient = new DefaultHttpClient(httpParameters);
			HttpResponse objHttpResponse = objHttpClient.execute(objHttpGet);			
			strResponse=convertStreamToString(objHttpResponse.getEntity().getContent());
			Log.i("Promocode",strResponse);

		}catch(ConnectTimeoutException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return strResponse;
	}

	/**
	 * Resets the cart map, stored coordinates and filter selections to their starting values.
	 * Unlike clearDataList, it leaves totalAmount as it is.
	 */
	public static void clearGlobalData(){

		GlobalData.map.clear();
		GlobalData.latitude=null;
		GlobalData.longitude=null;
		GlobalData.mealTime=-1;
		GlobalData.restaurantType=1;
		GlobalData.vegType=2;
	}

	/**
	 * The dialog cannot be cancelled by the user, so it stays until dismissProgressDialog runs.
	 * The context has to be one that can show a window, such as an Activity.
	 */
	public static void showProgressDialog(Context context,String message){
		progDailog = new ProgressDialog(context);
		progDailog.setMessage(message);
		progDailog.setIndeterminate(false);
		progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDailog.setCancelable(false);
		progDailog.show(); 
	}

	/**
	 * Does nothing if no dialog was ever shown, and any exception from dismiss is caught and
	 * ignored.
	 */
	public static void dismissProgressDialog(){
		try {
			if (progDailog!=null ) {
				progDailog.dismiss();
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * Targets the Gmail compose activity by class name, so startActivity throws if Gmail is
	 * missing. The second setData replaces the empty mailto: URI with the address.
	 */
	public static void sendEmail(Context myContext){

		Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.setData(Uri.parse("mailto:sales@foodservice.example")); 
		emailIntent.setClassName("com.google.android.gm", 
				"com.google.android.gm.ComposeActivityGmail");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback for MeelMe");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		myContext.startActivity(emailIntent);
	}

	/**
	 * Empties the cart map and zeroes the total, leaving the filter selections as they were.
	 */
	static void clearDataList() {
		GlobalData.map.clear();
		GlobalData.totalAmount=0;
	}

	public static void saveBooleanPreference(Context ctx, final String key, boolean flag){
		final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, flag);
		// commit writes synchronously, and its success flag is not checked.
		editor.commit();
	}

	public static boolean getBooleanPreferences(Context ctx, String key){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Keys that were never saved read as false.
		return prefs.getBoolean(key, false);
	}
	
	/* Function to get current date and optionally store it in GlobalData */
	public static String getCurrentDate(boolean isDateSet){
		 
		Date dNow = new Date( );
		
		 // The returned display form is day/month/four-digit year with a trailing space. The
		 // yyyy-MM-dd form below is the one stored in GlobalData, in US locale, for the request
		 // header.
		 SimpleDateFormat ft =  new SimpleDateFormat ("dd/MM/yyyy ");
		 String date=ft.format(dNow);
		 
		 SimpleDateFormat gft =  new SimpleDateFormat ("yyyy-MM-dd", Locale.US);
		 String gDate=gft.format(dNow);
		 if (isDateSet) {
			 
			 GlobalData.dateValue=gDate;
		}
		 
		 return date;
	}
	// check coupon code is valid date or not		
	 public static boolean checkCouponDateValidity(String dt1,String dt) {
		 
		 // Both arguments use day/month/year. The result is true when dt1 is on or before dt, and
		 // false when dt1 is later or either string fails to parse.
		 boolean isDateValid=false;
		 
	        try {
	            
	            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	            
	            Date date1 = sdf.parse(dt1);
	            
	            Date date2 = sdf.parse(dt);
	            
	            if(date1.compareTo(date2)>0) {
	                System.out.println("Date1 is after Date2");
	            } else if(date1.compareTo(date2)<0) {
	            	isDateValid=true;
	                System.out.println("Date1 is before Date2");
	            } else if(date1.compareTo(date2)==0) {
	            	isDateValid=true;
	                System.out.println("Date1 is equal to Date2");
	            } else {
	                System.out.println("How to get here?");
	            }
	            } catch(Exception e) {
	            e.printStackTrace();
	            }

	        return isDateValid;
	 }
	 
	
	 /* function to check Date validation */
	 public static boolean checkDateValidity(String dt1,String dt) {
		 Log.i("checkDateValidity", "currentDate_ "+dt1+"______expirydate_______"+dt);
		 // Compares yyyy-MM-dd dates. The result is true when dt1 is earlier than dt and false
		 // when dt1 is later or parsing fails. On the same day it depends on the local hour: a
		 // check at 14:59 gives false, one at 15:00 gives true.
		 boolean isDateValid=false;
		 
	        try {
	            
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            
	            Date date1 = sdf.parse(dt1);
	            
	            Date date2 = sdf.parse(dt);
	            // Read before the comparison so the same-day branch can use it; identical
	            // arguments can therefore give different results at different times of day.
	            int hr=getDayHour();
	            if(date1.compareTo(date2)>0) {
	                System.out.println("Date1 is after Date2");
	            } else if(date1.compareTo(date2)<0) {
	            	isDateValid=true;
	                System.out.println("Date1 is before Date2");
	            } else if(date1.compareTo(date2)==0) {
	            	if (hr >= 15) {
	            		isDateValid=true;
					}
	            	else{
	            		isDateValid=false;
	            	}
	                System.out.println("Date1 is equal to Date2");
	            } else {
	                System.out.println("How to get here?");
	            }
	            } catch(Exception e) {
	            e.printStackTrace();
	            }

	        return isDateValid;
	 }
	 
	 public static int getDayHour(){
		 
	        // HOUR_OF_DAY gives 0 to 23 in the device's default time zone.
	        Calendar  greg = new GregorianCalendar();	
			int hr=greg.get(Calendar.HOUR_OF_DAY);
			return hr;
	 }
	
	 public static String getDeviceId(Context ctx){
		 // Stays null if the settings lookup throws, so callers get either the ANDROID_ID string
		 // or null.
		 String deviceId=null;
		 try {
			 deviceId =Settings.Secure.getString(ctx.getContentResolver(),Settings.Secure.ANDROID_ID); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return deviceId;
	 }
	 
	 public static String getDate() {
		    // US locale keeps ASCII digits, matching the yyyy-MM-dd pattern that checkDateValidity
		    // parses.
		    SimpleDateFormat dateFormatGlobalM = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		    Calendar cM = Calendar.getInstance();
		    String dateValue= dateFormatGlobalM.format(cM.getTime());
		    return dateValue;
		}
	 

}
