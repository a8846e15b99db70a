/*
 * Builds each row of the food menu list from a FoodInfo and lets the user change order quantities
 * from that row. getView inflates a new row and sizes its parts from GlobalData.height and width.
 * It loads vendor and food images from GlobalData.drawableMap or through DrawableManager_dialog,
 * and it wires up the plus, minus and info buttons. Ordered items live in the shared
 * GlobalData.map, keyed by item id; the button handlers change it, report the new count to the
 * hosting HomeMenu, and keep GlobalData.totalAmount and HomeMenu.tvTotalAmount in step. Each
 * quantity change first passes isOrderDateValid, and the context is cast to HomeMenu, so it must
 * be one.
 */
package com.cysavex.mealme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cysavex.mealme.BAL.FoodInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CustomAdapterFoodMenu extends BaseAdapter {
	Context context;
	ArrayList<FoodInfo> foodInfoList;
	/**
	 * Static, so each new adapter overwrites it with an inflater from its own context, and getView
	 * uses whichever was set last.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Shared by the cache-miss loads in getView; each call resets its isLargeImage flag.
	 */
	DrawableManager_dialog objDrawableManager_dialog;
	/**
	 * Always passed as false here, so downloaded images are decoded at half width and height.
	 */
	boolean isLargeImage = false;

	public CustomAdapterFoodMenu(ArrayList<FoodInfo> foodInfoList,
			Context context, TextView tvTotalAmount) {
		this.context = context;
		this.foodInfoList = foodInfoList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		objDrawableManager_dialog = new DrawableManager_dialog();
	}

	public int getCount() {
		return foodInfoList.size();
	}

	public Object getItem(int position) {
		return foodInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are not recycled, so the list never hands a row built for one position to another;
	 * getView still inflates a fresh row each time.
	 */
	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	/*
	 * Updates total amount
	 */
	private void updateTotalAmount(int mPrice, String PM) {
		// "P" adds one unit price and "M" removes one; any other code leaves the total as it is
		// but still refreshes the label. The subtraction is skipped when the total is already 0 or
		// less, so a total of 0 with a price of 50 stays 0.
		if (PM.equals("P"))
			GlobalData.totalAmount += mPrice;
		else if (PM.equals("M")) {
			if (GlobalData.totalAmount > 0)
				GlobalData.totalAmount -= mPrice;
		}
		// The label is the static one on HomeMenu, not a view in this row.
		HomeMenu.tvTotalAmount.setText(String.valueOf(GlobalData.totalAmount));
	}

	/*
	 * Binds data to components of row_layout 
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so the listeners and
		// views set below belong to this position only.
		View rowView = inflater.inflate(R.layout.food_row_layout, null, false);
		/*
		 * These code is used to make component show proper in all screen size
		 */
		int itemHeight = (int) (GlobalData.height * 6.4 / 10);
		LinearLayout llFoodItemRow = (LinearLayout) rowView
				.findViewById(R.id.llFoodItemRow);
		LinearLayout llItem = (LinearLayout) rowView.findViewById(R.id.llItem);
		LinearLayout llRateBar = (LinearLayout) rowView
				.findViewById(R.id.llRateBar);

		final ImageView ivFoodImage = (ImageView) rowView
				.findViewById(R.id.ivFoodImage);
		final ImageView ivInfoButton = (ImageView) rowView
				.findViewById(R.id.ivInfoButton);

		final ImageView ivSoldOutFoodImage=(ImageView) rowView
				.findViewById(R.id.ivSoldOutFoodImage);
		
		final ImageView ivVendorImage = (ImageView) rowView
				.findViewById(R.id.ivVendorImage);

		final TextView tvItemName = (TextView) rowView
				.findViewById(R.id.tvItemName);

		final TextView tvVendorName = (TextView) rowView
				.findViewById(R.id.tvVendorName);

		final ImageView ivVeg_NonVegImage = (ImageView) rowView
				.findViewById(R.id.ivVeg_NonVegImage);

		final TextView tvItemPrice = (TextView) rowView
				.findViewById(R.id.tvItemPrice);

		final TextView tvItemDesc = (TextView) rowView
				.findViewById(R.id.tvItemDesc);
		final TextView tvItemFullDisc = (TextView) rowView
				.findViewById(R.id.tvItemFullDisc);

		final TextView tvItemQuantity = (TextView) rowView
				.findViewById(R.id.tvItemQuantity);
		final ImageView ivQuantityPlus = (ImageView) rowView
				.findViewById(R.id.ivQuantityPlus);

		final ImageView ivQuantityMinus = (ImageView) rowView
				.findViewById(R.id.ivQuantityMinus);

		RatingBar rateItem = (RatingBar) rowView.findViewById(R.id.rateItem);
		
		ivSoldOutFoodImage.setImageResource(R.drawable.soldout);
		// Heights are fractions of the screen height in GlobalData. With a height of 1920, the
		// food frame is 640, the vendor icon is at most 213 in a 274-high slot, and the padding is
		// 19 px top and bottom.
		ivSoldOutFoodImage.setMaxHeight(GlobalData.height/3);
		ivFoodImage.setMaxHeight(GlobalData.height/3);
				
	
		
		// The sold-out overlay is shown only when no units are left for the day; otherwise it
		// keeps the visibility set in the layout.
		if(foodInfoList.get(position).maxDayQty==0)
		{	ivSoldOutFoodImage.setVisibility(View.VISIBLE);
		 
		}
		
		FrameLayout flFoodImage=(FrameLayout) rowView.findViewById(R.id.flFoodImage);
		flFoodImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalData.height/3));
		ivVendorImage.setMaxHeight(GlobalData.height/9);
		ivVendorImage.setPadding(0, GlobalData.height/100, 0, GlobalData.height/100);
		// Width 0 with weight 20 makes the vendor icon take its share of the row width from the
		// layout weights.
		ivVendorImage.setLayoutParams(new LinearLayout.LayoutParams(0, GlobalData.height/7, 20));
		tvItemDesc.setEllipsize(TextUtils.TruncateAt.END);
		tvItemDesc.setMaxLines(2);
		// getter vars
		final int id = foodInfoList.get(position).getId();
		Log.i("values adapter",foodInfoList.get(position).getImageURL()+"__"+foodInfoList.get(position).getImageVendorURL());
		// Load vendor icon image and vendor name
	
		Log.i("xxxx",""+GlobalData.drawableMap.containsKey(foodInfoList.get(position).getImageVendorURL()));
		
		// A cached vendor bitmap is set at once and also stored on the FoodInfo. Otherwise it is
		// fetched in the background, and the view is filled when the download arrives.
		if(GlobalData.drawableMap.containsKey(foodInfoList.get(position).getImageVendorURL()))
		{
			ivVendorImage.setImageBitmap(GlobalData.drawableMap.get(foodInfoList.get(position).getImageVendorURL()));
			foodInfoList.get(position).setVendorImage(GlobalData.drawableMap.get(foodInfoList.get(position).getImageVendorURL()));
		}
		else
		{
			this.objDrawableManager_dialog.fetchDrawableOnThread(foodInfoList.get(position).getImageVendorURL(), ivVendorImage,isLargeImage);
		}
		
		if(GlobalData.drawableMap.containsKey(foodInfoList.get(position).getImageURL()))
		{
			ivFoodImage.setImageBitmap(GlobalData.drawableMap.get(foodInfoList.get(position).getImageURL()));
			foodInfoList.get(position).setImageBitmap(GlobalData.drawableMap.get(foodInfoList.get(position).getImageURL()));
		}
		else
		{
			this.objDrawableManager_dialog.fetchDrawableOnThread(foodInfoList.get(position).getImageURL(), ivFoodImage,isLargeImage);
		}		
		
		// In getView the FoodInfo gets bitmaps only from the cache branches above. If either is
		// still missing, both URLs are requested again through new managers, and a URL that has
		// reached the cache by then is simply set on its view.
		if (foodInfoList.get(position).getImageBitmap() == null
				|| foodInfoList.get(position).getVendorImage() == null) {
			/*
			 * background task to get data from url
			 */
			DrawableManager_dialog objDrawableManager_dialog = new DrawableManager_dialog();
			objDrawableManager_dialog.fetchDrawableOnThread(foodInfoList.get(position).getImageVendorURL(), ivVendorImage,isLargeImage);

			DrawableManager_dialog objDrawableManager_dialogx = new DrawableManager_dialog();
			objDrawableManager_dialogx.fetchDrawableOnThread(foodInfoList.get(position).getImageURL(), ivFoodImage,isLargeImage);
		}
		tvVendorName.setText(foodInfoList.get(position).getVendorName());
		// The vendor name is capped at 35% of the screen width, for example 378 px on a 1080 px
		// wide screen.
		tvVendorName.setMaxWidth((int)(GlobalData.width*0.35));
		
		// Load Rating start
		rateItem.setRating(foodInfoList.get(position).getItemRating());
		// The rating bar's progress drawable is a layer list; SRC_ATOP tints only the drawn pixels
		// of layer 2.
		LayerDrawable stars = (LayerDrawable) rateItem.getProgressDrawable();
		// Fill
		stars.getDrawable(2).setColorFilter(Color.parseColor("#00A651"),
				PorterDuff.Mode.SRC_ATOP);
		// Store Food name, desc and price

		tvItemName.setText(foodInfoList.get(position).getItemName());
		tvItemDesc.setText(foodInfoList.get(position).getDesc());
		tvItemPrice.setText("Rs." + String.valueOf(foodInfoList.get(position).getPrice()));
		
		// Store Quantity Data and Description Data
		
		Log.i("HashMaps", "id "+id+"_ "+ GlobalData.map.containsKey(id));
		// An item already in the order shows its ordered count from GlobalData.map, so the count
		// survives row re-creation; other items show the quantity stored on their FoodInfo.
		if (GlobalData.map.containsKey(id)) {
			int x = GlobalData.map.get(id).getQuantity();
			tvItemQuantity.setText(String.valueOf(x));
			Log.i("tvItemQuantity", "String.valueOf(x) "+id+"_ "+String.valueOf(x));
		} else {
			tvItemQuantity.setText(String.valueOf(foodInfoList.get(position).getQuantity()));
			Log.i("tvItemQuantity", "String.valueOf(foodInfoList.get(position).getQuantity())  "+id+"_ "+String.valueOf(foodInfoList.get(position).getQuantity()));
		}

		/* Food info link click event */
		if (foodInfoList.get(position).getDishInfo() == null)
			ivInfoButton.setVisibility(View.GONE);
		else {
			tvItemFullDisc.setText(foodInfoList.get(position).getDishInfo());
			tvItemFullDisc.setEllipsize(TextUtils.TruncateAt.END);
			tvItemFullDisc.setMaxLines(5);
			// Tapping the info icon swaps it for the full description and records the pair in
			// HomeMenu.frameViewMap. Tapping the description reverses both steps and removes the
			// entry.
			ivInfoButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HomeMenu.frameViewMap.put(ivInfoButton, tvItemFullDisc);
					ivInfoButton.setVisibility(View.GONE);
					tvItemFullDisc.setVisibility(View.VISIBLE);
				}
			});

			tvItemFullDisc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HomeMenu.frameViewMap.remove(ivInfoButton);
					ivInfoButton.setVisibility(View.VISIBLE);
					tvItemFullDisc.setVisibility(View.GONE);
				}
			});

		}

		// Is item veg or nonVeg
		if (foodInfoList.get(position).getVegOrNonVeg() == AppConstant.CONSTANT_VEG) {
			// If the flag matches neither constant, the image from the layout is left in place.
			Bitmap image = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.menu_item_veg);
			ivVeg_NonVegImage.setImageBitmap(image);
		} else if (foodInfoList.get(position).getVegOrNonVeg() == AppConstant.CONSTANT_NON_VEG) {
			Bitmap image = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.menu_item_nveg);
			ivVeg_NonVegImage.setImageBitmap(image);

		}
		ivVeg_NonVegImage.setPadding(0, GlobalData.height/100, 0, GlobalData.height/100);
		ivQuantityPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("onClick", "plus");
				// A refused date shows its own toast inside isOrderDateValid, and the click then
				// does nothing else.
				if(isOrderDateValid()){
				if (GlobalData.map.containsKey(id)) {
					FoodInfo fObj = GlobalData.map.get(id);
					int maxQuantity = fObj.getMaxQuantity();
					int x = fObj.getQuantity();
					// The count may rise only while it is below both the per-order limit and the
					// units left for the day. With maxQuantity 5 and maxDayQty 3, the third unit
					// is the last one, and the next tap shows the limit toast.
					if (x < maxQuantity && x<fObj.maxDayQty) {
						fObj.setQuantity(++x);
						GlobalData.map.put(id, fObj);
						tvItemQuantity.setText(String.valueOf(x));
						Log.i("tvItemQuantity", "String.valueOf(x) "+id+"_ "+String.valueOf(x));
						((HomeMenu) context).setItemQuantity(position,x);
						// Each accepted tap adds one unit price to the running total.
						updateTotalAmount(fObj.getPrice(), "P");
					} else {
						Utility.showToast(context,
								AppConstant.TOAST_MAX_QUANTITY_REACHED);
					}
				} else {
					// An item not yet ordered starts at 1. The list's own FoodInfo is put into the
					// map, so later changes made through the map also show on the list entry.
					FoodInfo fObj = foodInfoList.get(position);
					int maxQuantity = fObj.getMaxQuantity();
					int x = fObj.getQuantity();
					// A sold-out item (maxDayQty 0) fails this check for any non-negative
					// quantity, so it cannot be added.
					if (x < maxQuantity && x<fObj.maxDayQty) {
						fObj.setQuantity(1);
						GlobalData.map.put(id, fObj);
						tvItemQuantity.setText(String.valueOf(1));
						Log.i("tvItemQuantity", "String.valueOf(x) "+id+"_ "+String.valueOf(1));
						((HomeMenu) context).setItemQuantity(position,1);
						updateTotalAmount(fObj.getPrice(), "P");
					} else {
						Utility.showToast(context,
								AppConstant.TOAST_MAX_QUANTITY_REACHED);
					}
				}
				}
			}
		});

		ivQuantityMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("onClick", "minus");
				if(isOrderDateValid()){
				// Only items already in the order can be reduced; other items get the
				// minimum-quantity toast.
				if (GlobalData.map.containsKey(id)) {
					FoodInfo fObj = GlobalData.map.get(id);
					int x = fObj.getQuantity();
					Log.i("quantity", "x = " + x);
					// The count is decremented before the test. From 3 it becomes 2 and the item
					// stays in the map; from 1 it becomes 0, the item leaves the order and the row
					// shows 0.
					if (--x >= 1) {
						fObj.setQuantity(x);
						GlobalData.map.put(id, fObj);
						((HomeMenu) context).setItemQuantity(position,x);
	
					} else {
						GlobalData.map.remove(id);
						((HomeMenu) context).setItemQuantity(position,0);
						
					}
					tvItemQuantity.setText(String.valueOf(x));
					Log.i("tvItemQuantity", "String.valueOf(x) "+id+"_ "+String.valueOf(x));
					// One unit price is taken off in both branches, including when the item is
					// removed.
					updateTotalAmount(fObj.getPrice(), "M");

				} else {
					Utility.showToast(context, AppConstant.TOAST_MIN_QUANTITY_REACHED);
				}
				// This dumps the current order map to the log.
				HashMap<Integer, FoodInfo> map = GlobalData.map;
				Set<Map.Entry<Integer, FoodInfo>> set = map.entrySet();
				Iterator<Map.Entry<Integer, FoodInfo>> i = set.iterator();
				Log.i("HashMaps", i.hasNext()+" _ "+map.size()+" _ empty="+map.isEmpty()+" global="+GlobalData.map.isEmpty());
				while (i.hasNext()) {
					Map.Entry<Integer, FoodInfo> me = i.next();
					int key = me.getKey();
					FoodInfo obj = me.getValue();
					Log.i("food item : ",""+key+"id = "+obj.getId()
						+" :  Name = "+obj.getItemName()
						+" : Q = "+obj.getQuantity());
				}
				}
			}
		});

		return rowView;
	}
	

	/**
	 * Compares today's date from Utility with the menu date shown in HomeMenu.tvDate. On a false
	 * result it shows the previous-day order toast, and the callers then skip the change.
	 */
	boolean isOrderDateValid() {
		String currentdate = Utility.getCurrentDate(false);
		String menuDate = HomeMenu.tvDate.getText().toString();
		boolean isDateValid = Utility.checkCouponDateValidity(currentdate, menuDate);
		if (!isDateValid) {
			Utility.showToast(context, AppConstant.TOAST_PREVIOUS_DAY_ORDER_ERROR);
		}
		return isDateValid;
	}

	/*
	 * Get vendor image and food items image
	 */
	public class GetHitImageBitmap extends AsyncTask<String, Void, String> {
		/**
		 * Both downloads run in doInBackground, off the UI thread. The bitmaps are written to the
		 * FoodInfo in onPostExecute, on the UI thread.
		 */
		Bitmap imageFood, imageVendor;
		String vendorUrl, foodUrl;
		FoodInfo foodInfo;
		int index;

		public GetHitImageBitmap(String vendorUrl, String foodUrl, int index,
				FoodInfo foodInfo) {
			this.vendorUrl = vendorUrl;
			this.foodUrl = foodUrl;
			this.index = index;
			this.foodInfo = foodInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			imageVendor = Utility.getImageBitmap(vendorUrl);
			imageFood = Utility.getImageBitmap(foodUrl);
			// The String result carries nothing; the bitmaps pass from doInBackground to
			// onPostExecute through the fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			foodInfo.setVendorImage(imageVendor);
			foodInfo.setImageBitmap(imageFood);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

	}
}
