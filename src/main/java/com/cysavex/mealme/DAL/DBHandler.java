/*
 * Stores and reads the app's users, placed orders, ordered items and per-item ratings in a local
 * SQLite database built from the DBConstants schema. Writes go through setUserData, setItemData
 * and setRating. setItemData records an order header plus one item row and one quantity row per
 * item, and setRating later updates those quantity rows. Reads turn cursor rows into UserInfo,
 * OrderMasterInfo, FoodInfo and PasrOrderModel objects, joining items to quantities by item id and
 * restaurant id. Most methods open the database, read or write, then close it before returning;
 * getOrderDetails instead hands its open cursor to the caller.
 */
package com.cysavex.mealme.DAL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cysavex.mealme.BAL.FoodInfo;
import com.cysavex.mealme.BAL.OrderMasterInfo;
import com.cysavex.mealme.BAL.PasrOrderModel;
import com.cysavex.mealme.BAL.UserInfo;
import com.cysavex.mealme.GlobalData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DBHandler extends SQLiteOpenHelper {
	String TAG = "DBHandler";

	/**
	 * Opens or creates the UserDB file at schema version 1; the tables are only made when onCreate
	 * runs because the file does not yet exist.
	 */
	public DBHandler(Context context) {

		super(context, DBConstants.DBNAME, null, DBConstants.DBVERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "onCreate Start");

		// Each statement creates one table; execSQL throws if a statement fails, which aborts the
		// first open.
		db.execSQL(DBConstants.Q_CREATE_USER_INFO);
		db.execSQL(DBConstants.Q_CREATE_ITEM_INFO);
		db.execSQL(DBConstants.Q_CREATE_ORDER_MASTER);
		db.execSQL(DBConstants.Q_CREATE_ORDER_QUANTITY);
		Log.i(TAG, "onCreate End");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// function to insert user data in db
	public void setUserData(UserInfo user) {
		// Inserts one new UserInfo row; Id comes from autoincrement, so calling this twice with
		// the same user stores two rows.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cvUser = new ContentValues();
		cvUser.put(DBConstants.C_NAME, user.getName());
		cvUser.put(DBConstants.C_NUMBER, user.getMobile());
		cvUser.put(DBConstants.C_EMAIL, user.getEmail());
		cvUser.put(DBConstants.C_PINCODE, user.getPincode());
		cvUser.put(DBConstants.C_ADDRESS, user.getAddress());

		db.insert(DBConstants.T_USER_INFO, null, cvUser);
		db.close();
	}

	// function to return user info
	public UserInfo getUserInfo(String username) {
		// Looks up the row whose Id column equals the argument, doubling any single quote so the
		// value stays inside the quoted literal. Returns null when no row matches. Column indexes
		// 1 to 5 follow the create order Name, Mobile, Email, Pincode, Address, with index 0 being
		// Id.
		UserInfo user = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor result = db.query(DBConstants.T_USER_INFO, null,
				DBConstants.C_ID + " ='" + String.valueOf(username).replace("'", "''") + "'", null,
				null, null, null);

		if (result.getCount() > 0) {
			result.moveToFirst();
			user = new UserInfo();
			user.setName(result.getString(1));
			user.setMobile(result.getString(2));
			user.setEmail(result.getString(3));
			user.setPincode(result.getString(4));
			user.setAddress(result.getString(5));
		}
		db.close();
		result.close();
		return user;
	}

	/**
	 * Appends orderId and a closing quote to the open Q_ITEM_INFO text, so 7 ends the query with
	 * OrderId = '7'. The cursor is returned open and the database is not closed, so the caller
	 * must close the cursor.
	 */
	public Cursor getOrderDetails(int orderId) {
		SQLiteDatabase db = this.getReadableDatabase();
		Log.i(TAG, "Executing raw query__" + DBConstants.Q_ITEM_INFO + orderId);
		Cursor result = db.rawQuery(DBConstants.Q_ITEM_INFO + orderId + "'", null);
		return result;
	}

	// Function to return the item id's of all items of an order
	public String[] getItemIds(String orderId) {
		// Returns the ItemId of every OrderQuantity row for the order, in cursor order, or null
		// when the order has none.
		SQLiteDatabase db = this.getReadableDatabase();

		Log.i(TAG, "Executing raw query__" + DBConstants.Q_ORDER_QUANTITY + orderId + "'");
		Cursor result = db.rawQuery(DBConstants.Q_ORDER_QUANTITY + String.valueOf(orderId).replace("'", "''") + "'", null);
		String[] itemIdArray = null;
		if (result.getCount() <= 0) {
			Log.i(TAG, "  result nullll     ");
		} else {

			Log.i(TAG, "   Got result 11111111    ");
			// Sized from getCount so the loop fills exactly one slot per row; three rows fill
			// indexes 0 to 2.
			itemIdArray = new String[result.getCount()];
			result.moveToFirst();
			int i = 0;
			while (!result.isAfterLast()) {
				Log.i(TAG, "  while(result.isAfterLast()     ");
				itemIdArray[i++] = result.getString(result.getColumnIndex(DBConstants.C_ITEM_ID));
				result.moveToNext();
			}
		}
		db.close();
		result.close();
		return itemIdArray;
	}

	// Function to return ArrayList<FoodInfo> of all items of an order
	public ArrayList<FoodInfo> getOrderItemDetails(String orderId) {
		// Builds one FoodInfo per joined item row of the order, reading columns by name; returns
		// null instead of an empty list when nothing matches.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<FoodInfo> foodInfoList= new ArrayList<FoodInfo>();
		Log.i(TAG, "Executing raw query__" + DBConstants.Q_ITEM_INFO + orderId + "'");
		Cursor result = db.rawQuery(DBConstants.Q_ITEM_INFO + String.valueOf(orderId).replace("'", "''") + "'", null);
		if (result.getCount() <= 0) {
			Log.i(TAG, "  result nullll     ");
			foodInfoList = null;
		} else {
			Log.i(TAG, "   Got result 11111111    ");
			result.moveToFirst();
			while (!result.isAfterLast()) {
				Log.i(TAG, "  while(result.isAfterLast()     ");
				FoodInfo foodItem = new FoodInfo();
				// ItemId and LD are stored as TEXT, so they are parsed to int here; a non-numeric
				// value throws NumberFormatException.
				foodItem.setId(Integer.parseInt(result.getString(result.getColumnIndex(DBConstants.C_ITEM_ID))));
				foodItem.setItemName(result.getString(result.getColumnIndex(DBConstants.C_ITEM_NAME)));
				foodItem.setIs_lunch(Integer.parseInt(result.getString(result.getColumnIndex(DBConstants.C_LD))));
				foodItem.setPrice(result.getInt(result.getColumnIndex(DBConstants.C_PRICE)));
				foodItem.setQuantity(result.getInt(result.getColumnIndex(DBConstants.C_ITEM_QUANTITY)));
				foodInfoList.add(foodItem);
				result.moveToNext();
			}
		}
		db.close();
		result.close();
		return foodInfoList;
	}

	// function to return orderID to rate
	public String getRatingOrderId(String orderId, String QUERY) {
		// Runs the caller's QUERY text and takes the OrderId from its last row, so QUERY must
		// select an OrderId column. If orderId is given and equals that value, null is returned;
		// otherwise the last id is returned. With a last row of A12, an argument of A12 gives null
		// and B3 gives A12. No rows also gives null.
		SQLiteDatabase db = this.getReadableDatabase();
		String lastOrderId = null;
		SimpleDateFormat dateFormatGlobalM = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar cM = Calendar.getInstance();
		String dateValue = dateFormatGlobalM.format(cM.getTime());
		Log.i(TAG, "   Got result  query   " + QUERY);
		String query = DBConstants.Q_LAST_ORDER_ID + dateValue + "')";
		Cursor result = db.rawQuery(QUERY, null);
		String orderIdToShow = null;
		if (result.getCount() <= 0) {
			Log.i(TAG, "  result nullll     ");
		} else {
			Log.i(TAG, "   Got result  query   " + query);
			result.moveToLast();
			if (!result.isBeforeFirst()) {
				lastOrderId = result.getString(result.getColumnIndex(DBConstants.C_ORDER_ID));
			}
			if (orderId != null) {
				if (lastOrderId.equals(orderId)) {
					orderIdToShow = null;
				} else {
					orderIdToShow = lastOrderId;
				}

			} else {
				orderIdToShow = lastOrderId;
			}
		}
		db.close();
		result.close();
		return orderIdToShow;

	}

	public ArrayList<PasrOrderModel> getPastOrderModel() {

		ArrayList<PasrOrderModel> mPasrOrderModel = new ArrayList<PasrOrderModel>();
		Log.i(TAG, "  getOrderMasterInfo 00000000     ");
		SQLiteDatabase db = this.getReadableDatabase();

		// Sorted by Date ascending, then walked from the last row back, so the list holds the
		// newest orders first.
		Cursor result = db.query(DBConstants.T_ORDER_MASTER, null, null, null, null, null, DBConstants.C_DATE);
		Log.i(TAG, "  Checking result     ");
		if (result.getCount() > 0) {
			Log.i(TAG, "   Got result 11111111    ");
			result.moveToLast();

			while (!result.isBeforeFirst()) {
				PasrOrderModel obj = new PasrOrderModel();
				Log.i(TAG, "  while(result.isAfterLast()     ");
				OrderMasterInfo order = new OrderMasterInfo();
				order.setOrderId(result.getString(0));
				order.setAddressId(result.getInt(1));
				order.setDate(result.getString(2));
				Log.i(TAG, "  " + result.getString(0) + "_" + result.getInt(1) + "__" + result.getString(2));
				obj.setOrderInfo(order);
				ArrayList<FoodInfo> foodInfoList= new ArrayList<FoodInfo>();
				Log.i(TAG, "Executing raw query__" + DBConstants.Q_ITEM_INFO + result.getString(0) + "'");
				// A second cursor on the same open database fetches this order's items through the
				// join, with quotes in the order id doubled.
				Cursor resultrawQuery = db.rawQuery(
						DBConstants.Q_ITEM_INFO + String.valueOf(result.getString(0)).replace("'", "''") + "'", null);
				// Any order with no matching item rows ends the whole method with null, discarding
				// models already built.
				if (resultrawQuery.getCount() <= 0) {
					Log.i(TAG, "  resultrawQuery nullll     ");
					resultrawQuery.close();
					result.close();
					return null;
				} else {
					Log.i(TAG, "   Got resultrawQuery 11111111    ");
					resultrawQuery.moveToFirst();
					while (!resultrawQuery.isAfterLast()) {
						Log.i(TAG, "  while(result.isAfterLast()     ");
						FoodInfo foodItem = new FoodInfo();
						foodItem.setId(
								Integer.parseInt(resultrawQuery.getString(resultrawQuery.getColumnIndex(DBConstants.C_ITEM_ID))));
						foodItem.setItemName(resultrawQuery.getString(resultrawQuery.getColumnIndex(DBConstants.C_ITEM_NAME)));
						foodItem.setIs_lunch(
								Integer.parseInt(resultrawQuery.getString(resultrawQuery.getColumnIndex(DBConstants.C_LD))));
						foodItem.setPrice(resultrawQuery.getInt(resultrawQuery.getColumnIndex(DBConstants.C_PRICE)));
						foodItem.setQuantity(resultrawQuery.getInt(resultrawQuery.getColumnIndex(DBConstants.C_ITEM_QUANTITY)));
						foodItem.setImageURL(resultrawQuery.getString(resultrawQuery.getColumnIndex(DBConstants.C_URL)));
						foodItem.setItemRating(resultrawQuery.getInt(resultrawQuery.getColumnIndex(DBConstants.C_RATING)));
						foodItem
								.setVendorName(resultrawQuery.getString(resultrawQuery.getColumnIndex(DBConstants.C_VENDOR_NAME)));
						foodInfoList.add(foodItem);
						resultrawQuery.moveToNext();
					}
				}
				resultrawQuery.close();
				obj.setFoodInfoList(foodInfoList);
				// Stepping back one row drives the outer loop; after the first row the cursor is
				// before-first and the loop stops.
				result.moveToPrevious();

				mPasrOrderModel.add(obj);
			}
			Log.i(TAG, "   mPasrOrderModel End   ");
		} else {
			Log.i(TAG, "  result nullll     ");
			// No orders at all also gives null, not an empty list.
			mPasrOrderModel = null;
		}
		db.close();
		result.close();
		return mPasrOrderModel;
	}

	public ArrayList<OrderMasterInfo> getOrderMasterInfo() {
		// Lists every OrderMaster row in cursor order, with no sort applied; returns null when the
		// table is empty.
		ArrayList<OrderMasterInfo> OrderInfolist = new ArrayList<OrderMasterInfo>();
		Log.i(TAG, "  getOrderMasterInfo 00000000     ");
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor result = db.query(DBConstants.T_ORDER_MASTER, null, null, null, null, null, null);
		Log.i(TAG, "  Checking result     ");
		if (result.getCount() <= 0) {
			Log.i(TAG, "  result nullll     ");
			OrderInfolist = null;
		} else {

			Log.i(TAG, "   Got result 11111111    ");
			result.moveToFirst();
			while (!result.isAfterLast()) {
				Log.i(TAG, "  while(result.isAfterLast()     ");
				OrderMasterInfo order = new OrderMasterInfo();
				// Indexes 0, 1 and 2 match the create order OrderId, AddressId, Date.
				order.setOrderId(result.getString(0));
				order.setAddressId(result.getInt(1));
				order.setDate(result.getString(2));
				Log.i(TAG, "  " + result.getString(0) + "_" + result.getInt(1) + "__" + result.getString(2));
				OrderInfolist.add(order);
				result.moveToNext();
			}
			Log.i(TAG, "    while(result.isAfterLast() 000000000000 End   ");
		}
		db.close();
		result.close();
		return OrderInfolist;
	}

	public ArrayList<UserInfo> getUserData() {
		// Returns all users walked from the last cursor row to the first, which reverses cursor
		// order, or null when there are none. The Id column at index 0 is not copied into
		// UserInfo.
		ArrayList<UserInfo> UserInfolist = new ArrayList<UserInfo>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor result = db.query(DBConstants.T_USER_INFO, null, null, null, null, null, null);
		if (result.getCount() <= 0) {
			UserInfolist = null;
		} else {

			result.moveToLast();
			while (!result.isBeforeFirst()) {
				UserInfo user = new UserInfo();
				user.setName(result.getString(1));
				user.setMobile(result.getString(2));
				user.setEmail(result.getString(3));
				user.setPincode(result.getString(4));
				user.setAddress(result.getString(5));
				UserInfolist.add(user);
				result.moveToPrevious();
			}
		}
		db.close();
		result.close();
		return UserInfolist;
	}

	// function to store Order Data in Db
	public void setItemData(UserInfo user, String orderId, boolean preExistingUserData) {
		// Records one order: optionally a new user row, then an OrderMaster row, then an ItemInfo
		// row and an OrderQuantity row for each entry in the shared item map.
		Log.i(TAG, "setItemData Start");
		SQLiteDatabase db = this.getWritableDatabase();
		Log.i(TAG, "getWritableDatabase ");
		long userid = user.getId();
		// When the flag is true, a new UserInfo row is inserted and its returned row id replaces
		// user.getId() as the order's AddressId; SQLiteDatabase.insert returns -1 if that insert
		// fails.
		if (preExistingUserData) {
			ContentValues cvUser = new ContentValues();
			cvUser.put(DBConstants.C_NAME, user.getName());
			cvUser.put(DBConstants.C_NUMBER, user.getMobile());
			cvUser.put(DBConstants.C_EMAIL, user.getEmail());
			cvUser.put(DBConstants.C_PINCODE, user.getPincode());
			cvUser.put(DBConstants.C_ADDRESS, user.getAddress());
			Log.i(TAG, "values added 0 ");
			userid = db.insert(DBConstants.T_USER_INFO, null, cvUser);
			Log.i(TAG, "Insert done key = " + userid);

		}

		ContentValues cvOrder = new ContentValues();
		cvOrder.put(DBConstants.C_ORDER_ID, orderId);
		cvOrder.put(DBConstants.C_ADDRESS_ID, userid);
		// The order date comes from GlobalData.dateValue, so it must be set before this call.
		cvOrder.put(DBConstants.C_DATE, GlobalData.dateValue);
		Log.i(TAG, "Going to insert _______ OrderMaster");
		Long orderRowId = db.insert(DBConstants.T_ORDER_MASTER, null, cvOrder);

		Log.i(TAG, "Inserted in insert _______ OrderMaster id = " + orderRowId);
		// Items come from the shared GlobalData.map, not from the user argument.
		HashMap<Integer, FoodInfo> foodItemMap = GlobalData.map;
		Set<Map.Entry<Integer, FoodInfo>> set = foodItemMap.entrySet();
		Iterator<Map.Entry<Integer, FoodInfo>> i = set.iterator();

		while (i.hasNext()) {
			Map.Entry<Integer, FoodInfo> me = i.next();
			FoodInfo obj = me.getValue();
			// inserting in  ItemInfo
			ContentValues values = new ContentValues();
			values.put(DBConstants.C_ITEM_ID, obj.getId());
			values.put(DBConstants.C_REST_ID, obj.getRestaurant_id());
			values.put(DBConstants.C_ITEM_NAME, obj.getItemName());
			values.put(DBConstants.C_LD, obj.getIs_lunch());
			values.put(DBConstants.C_VEG_NONVEG, obj.getVegOrNonVeg());
			values.put(DBConstants.C_PRICE, obj.getPrice());
			values.put(DBConstants.C_URL, obj.getImageURL());
			values.put(DBConstants.C_VENDOR_NAME, obj.getVendorName());

			// ItemId is the ItemInfo primary key, so an item already stored from an earlier order
			// is not inserted again; insert returns -1 and the loop still writes the quantity row.
			Long itemRowId = db.insert(DBConstants.T_ITEM_INFO, null, values);
			// inserting in OrderQuantity

			ContentValues cvOrderQuantity = new ContentValues();
			cvOrderQuantity.put(DBConstants.C_ORDER_ID, orderId);
			cvOrderQuantity.put(DBConstants.C_ITEMID, obj.getId());
			cvOrderQuantity.put(DBConstants.C_RESTAURANT_ID, obj.getRestaurant_id());
			cvOrderQuantity.put(DBConstants.C_ITEM_QUANTITY, obj.getQuantity());
			// Each new quantity row starts with rating -1 until setRating overwrites it.
			cvOrderQuantity.put(DBConstants.C_RATING, -1);

			itemRowId = db.insert(DBConstants.T_ORDER_QUANTITY, null, cvOrderQuantity);
			Log.i(TAG, " Inserted in OrderQuantity key _________ " + itemRowId);

		}
		Log.i(TAG, "The end");
		db.close();

	}

	public void setRating(String orderId, HashMap<String, String> ratingMap) {
		// Each map entry maps an item id to rating text. The rating is parsed to int and written
		// to the OrderQuantity row matching this order and item, using bound arguments. A
		// non-numeric rating throws NumberFormatException, and an entry with no matching row
		// updates nothing.
		Log.i(TAG, "setRating Start");

		SQLiteDatabase db = this.getWritableDatabase();

		Set<Map.Entry<String, String>> set = ratingMap.entrySet();
		Iterator<Map.Entry<String, String>> i = set.iterator();

		while (i.hasNext()) {
			Map.Entry<String, String> me = i.next();
			String itemId_KEY = me.getKey();
			String rating_VAL = me.getValue();
			ContentValues newValues = new ContentValues();
			newValues.put(DBConstants.C_RATING, Integer.parseInt(rating_VAL));
			String[] args = new String[] { orderId, itemId_KEY };
			// The literal column names here equal the values of C_ORDER_ID and C_ITEMID.
			db.update(DBConstants.T_ORDER_QUANTITY, newValues, "OrderId=? AND ItemId=?", args);

		}
		Log.i(TAG, "setRating    The end");
		db.close();

	}

}
