package com.cysavex.mealme;

import android.graphics.Bitmap;

import com.cysavex.mealme.BAL.FoodInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App-wide state shared by the screens: the cart, the menu filters, the chosen date and meal, the
 * device location and the screen size.
 */
public class GlobalData {
	// cart: dish id -> dish with its ordered quantity
	public static HashMap<Integer, FoodInfo> map = new HashMap<Integer, FoodInfo>();
	/**
	 * Dishes carried to checkout. Only those with a quantity above 0 are put here.
	 */
	public static ArrayList<FoodInfo> foodInfoArrayList = new ArrayList<FoodInfo>();
	// downloaded images by URL
	public static HashMap<String, Bitmap> drawableMap = new HashMap<String, Bitmap>();

	/**
	 * The day the menu shows, as yyyy-MM-dd.
	 */
	public static String dateValue;
	/**
	 * -1 until the home menu picks a meal. After that, 1 means lunch and 0 means dinner.
	 */
	public static int mealTime = -1;
	public static int restaurantType = 1;
	public static int vegType = 2;
	public static int filterSelected;
	public static boolean isFilterChanged;
	/**
	 * Cart sum in rupees, for example 3 × 120 + 2 × 150 = 660.
	 */
	public static int totalAmount;

	public static String deviceLocation;
	public static String latitude;
	public static String longitude;
	public static String deviceID;

	public static int width;
	public static int height;
}
