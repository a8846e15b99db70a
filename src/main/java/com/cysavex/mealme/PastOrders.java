/*
 * Shows the user's past orders from the local database as a list, with one row per order, a
 * sub-row per food item and a summed bill, and lets eligible unrated items be rated. onCreate
 * starts GetOrderMaster, which loads the order list on a worker thread into the activity field
 * mPasrOrderModel and then binds CustomAdapterOrderHistory or shows the empty view. Tapping an
 * unrated item's review text opens the performRating dialog, which collects ratings into an
 * ordered map and posts them as JSON through UpdateRating. On a "Success" reply the ratings are
 * stored in the database and copied into the in-memory order via changeData. The row widgets are
 * then updated and the whole list is reloaded.
 */
package com.cysavex.mealme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cysavex.mealme.BAL.FoodInfo;
import com.cysavex.mealme.BAL.OrderMasterInfo;
import com.cysavex.mealme.BAL.PasrOrderModel;
import com.cysavex.mealme.DAL.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastOrders extends Activity {

    ScrollView svItem;
    ImageView imgBackButton;
    ListView lvPastOrder;
    String TAG = "PastOrders";
    LinearLayout llEmptyView;

    public PastOrders() {
    }

    /**
     * Loaded order list. GetOrderMaster writes it on its worker thread and reads it in
     * onPostExecute, which AsyncTask runs on the UI thread after doInBackground finishes; it stays
     * null until the first load completes.
     */
    ArrayList<PasrOrderModel> mPasrOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_orders);
        Log.i(TAG, "onCreate   ");
        imgBackButton = (ImageView) findViewById(R.id.imgBackButton);
        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both views are used by GetOrderMaster.onPostExecute, so they must be found before the
        // task is started below.
        lvPastOrder = (ListView) findViewById(R.id.lvPastOrder);
        llEmptyView = (LinearLayout) findViewById(R.id.llEmptyView);

        Log.i(TAG, " GetOrderMaster Start   ");
        // The argument is ignored by doInBackground. The task runs once per onCreate and again
        // after each successful rating upload.
        new GetOrderMaster().execute("");
        Log.i(TAG, " GetOrderMaster End  ");
    }


    /**
     * Loads every past order off the UI thread and then binds or hides the list. Running it again
     * installs a new adapter built from the database, replacing the previous one and its in-memory
     * state.
     */
    public class GetOrderMaster extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, " onPreExecute  ");
        }

        @Override
        protected Void doInBackground(String... params) {
            Log.i(TAG, " doInBackground000000000  ");
            DBHandler db = new DBHandler(PastOrders.this);
            mPasrOrderModel = db.getPastOrderModel();
            Log.i(TAG, " doInBackground 1111111  ");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i(TAG, " onPostExecute 0000000000  ");
            // Only a null result switches to the empty view; a non-null but empty list still gets
            // an adapter, which simply shows no rows.
            if (mPasrOrderModel != null) {
                Log.i(TAG, " mPasrOrderModel != null  ");
                // The adapter keeps a reference to this same list object, so edits made through
                // changeData are visible through the activity field as well.
                CustomAdapterOrderHistory customAdapter = new CustomAdapterOrderHistory(mPasrOrderModel, PastOrders.this);
                lvPastOrder.setAdapter(customAdapter);

            } else {
                lvPastOrder.setVisibility(View.GONE);
                llEmptyView.setVisibility(View.VISIBLE);

            }
            Log.i(TAG, "  onPostExecute 11111111111 ");
        }
    }


    /**
     * Turns each PasrOrderModel into one row showing the order id, the date, an inflated sub-row
     * per food item and the bill total. It also owns the rating dialog and the upload task that
     * feeds results back into its list.
     */
    public class CustomAdapterOrderHistory extends BaseAdapter {
        final String TAG = "CA_OrderHistory";
        private LayoutInflater inflater = null;
        Context context;
        ArrayList<PasrOrderModel> mPasrOrderModel;
        /**
         * Fetches food images that are not already in GlobalData.drawableMap.
         */
        DrawableManager_dialog objDrawableManager_dialog;

        public CustomAdapterOrderHistory(ArrayList<PasrOrderModel> mPasrOrderModel, Context context) {

            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            objDrawableManager_dialog = new DrawableManager_dialog();
            this.mPasrOrderModel = mPasrOrderModel;
        }

        public int getCount() {
            // Requires a non-null list; GetOrderMaster only constructs the adapter after checking
            // for null.
            return mPasrOrderModel.size();
        }

        @Override
        public Object getItem(int position) {
            return mPasrOrderModel.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Copies uploaded ratings into the in-memory food items of the order at position. Keys are
         * food ids as decimal strings and values are integer ratings as strings; items with no key
         * keep their current rating. For example, map {"7":"4"} over items with ids 7 and 8 sets
         * only item 7 to 4, and a non-numeric value makes parseInt throw.
         */
        void changeData(int position, HashMap<String, String> ratingMap) {
            ArrayList<FoodInfo> foodInfoList = mPasrOrderModel.get(position).getFoodInfoList();
            for (int i = 0; i < foodInfoList.size(); i++) {
                FoodInfo obj = foodInfoList.get(i);
                if (ratingMap.containsKey(String.valueOf(obj.getId()))) {
                    obj.setItemRating(Integer.parseInt(ratingMap.get(String.valueOf(obj.getId()))));
                    Log.i("RatingReview", "obj.getId()_______" + obj.getId());
                }
                // Stores back the same object, so the list keeps its size and order.
                foodInfoList.set(i, obj);
            }
            mPasrOrderModel.get(position).setFoodInfoList(foodInfoList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not used, so llItemBar always
            // starts empty and its item sub-rows are built from scratch each time.
            final View rowView = inflater.inflate(R.layout.part_order_row_layout, null, false);
            TextView tvOrderId = (TextView) rowView.findViewById(R.id.tvOrderId);
            TextView tvOrderDate = (TextView) rowView.findViewById(R.id.tvOrderDate);
            LinearLayout llItemBar = (LinearLayout) rowView.findViewById(R.id.llItemBar);
            TextView tvTotalBill = (TextView) rowView.findViewById(R.id.tvTotalBill);

            OrderMasterInfo obj = mPasrOrderModel.get(position)
                    .getOrderInfo();

            final String orderId = obj.getOrderId();
            tvOrderId.setText(orderId);
            tvOrderDate.setText(obj.getDate());
            // Sum of price × quantity over the order's items, in whole units.
            int totalAmount = 0;
            final ArrayList<FoodInfo> foodInfoList = mPasrOrderModel.get(position).getFoodInfoList();

            // With a null food list the row shows only the id and the date, and the bill text is
            // left as inflated.
            if (foodInfoList != null) {
                Log.i(TAG, "      if (foodInfoList !=null){ _________  " + foodInfoList.size());
                // Created per order row and filled in item order with the views of unrated items
                // only. UpdateRating later pairs them by index with the rating map's entries.
                final ArrayList<TextView> orderReviewList = new ArrayList<TextView>();
                final ArrayList<RatingBar> orderRatingList = new ArrayList<RatingBar>();

                LayoutInflater rowInflater = LayoutInflater.from(context);
                for (int i = 0; i < foodInfoList.size(); i++) {
                    View mRowView = rowInflater.inflate(R.layout.past_order_food_item_row, llItemBar, false);
                    TextView tvItemName = (TextView) mRowView.findViewById(R.id.tvItemName);
                    final TextView tvReview = (TextView) mRowView.findViewById(R.id.tvReview);
                    TextView tvVendorName = (TextView) mRowView.findViewById(R.id.tvVendorName);
                    final RatingBar rateItem = (RatingBar) mRowView.findViewById(R.id.rateItemBar);
                    int itemRating = foodInfoList.get(i).getItemRating();
                    // A copy of position that the anonymous click listener can capture, since it
                    // can only use final locals.
                    final int position1 = position;

                    Log.i("checkDateValidity", "True" + Utility.checkDateValidity(obj.getDate(), Utility.getDate()));

                    // Rating is offered only when Utility.checkDateValidity accepts the order date
                    // against today's date; otherwise a tap on the review text only shows an error
                    // toast.
                    if (Utility.checkDateValidity(obj.getDate(), Utility.getDate())) {
                        Log.i("checkDateValidity", "True");
                        // if itemRating return -1 means
                        // item is not rating yet and that item is
                        // eligible for rating .
                        if (itemRating == -1) {
                            // Both lists grow together, so one index always refers to the same
                            // item's review text and its rating bar.
                            orderReviewList.add(tvReview);
                            orderRatingList.add(rateItem);
                            Log.i("RatingReview", "itemRating==-1");
                            tvReview.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The whole food list of the order is passed, so the dialog
                                    // rates every unrated item of the order, not just the tapped one.
                                    performRating(orderId, rateItem, foodInfoList, orderReviewList, orderRatingList, position1);
                                }
                            });
                        } else {
                            // Items that are already rated show their stored rating in the row's
                            // bar.
                            rateItem.setRating(foodInfoList.get(i).getItemRating());
                            tvReview.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    View view = LayoutInflater.from(context).inflate(R.layout.post_your_review_layout, null, false);
                                    final EditText etPostReview = (EditText) view.findViewById(R.id.etPostReview);

                                    new AlertDialog.Builder(context)
                                            .setTitle(AppConstant.ALERT_HEADING_POST_YOUR_REVIEW)
                                            .setView(view)
                                            .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {


                                                    if (etPostReview.getText().toString().equals("")) {
                                                        Utility.showToast(context, AppConstant.TOAST_NO_REVIEW_SUBMITTED);
                                                    } else if (Utility.isNetworkConnected(context)) {
                                                        tvReview.setClickable(false);
                                                    }
                                                }
                                            }).show();

                                }
                            });
                        }
                    } else {
                        Log.i("checkDateValidity", "false");
                        tvReview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Utility.showToast(context, AppConstant.TOAST_FUTURE_RATING_ERROR);


                            }
                        });

                    }
                    // Tints the bar's third layer, the filled-star progress layer in the standard
                    // rating bar drawable, with the fixed colour; the empty stars keep their
                    // default look.
                    LayerDrawable stars = (LayerDrawable) rateItem.getProgressDrawable();
                    stars.getDrawable(2).setColorFilter(Color.parseColor("#00A651"), PorterDuff.Mode.SRC_ATOP);

                    ImageView imgFoodImage = (ImageView) mRowView.findViewById(R.id.imgFoodImage);
                    // Image size follows the screen height in GlobalData. For example, a height of
                    // 1920 gives a maximum of 160, a vertical padding of 19 (integer division of
                    // 19.2) and a layout height of 192 with weight 30.
                    imgFoodImage.setMaxHeight(GlobalData.height / 12);

                    imgFoodImage.setPadding(0, GlobalData.height / 100, 0, GlobalData.height / 100);

                    imgFoodImage.setLayoutParams(new LinearLayout.LayoutParams(0, GlobalData.height / 10, 30));
                    // A cached bitmap is shown at once and also stored on the FoodInfo; otherwise
                    // the image is loaded on a background thread straight into the view.
                    if (GlobalData.drawableMap.containsKey(foodInfoList.get(i).getImageURL())) {
                        Log.i(TAG, "      GlobalData.drawableMap.containsKey(foodInfoList.get(i).getImageURL()){ _________  " + GlobalData.drawableMap.containsKey(foodInfoList.get(i).getImageURL()));
                        imgFoodImage.setImageBitmap(GlobalData.drawableMap.get(foodInfoList.get(i).getImageURL()));
                        foodInfoList.get(i).setImageBitmap(GlobalData.drawableMap.get(foodInfoList.get(i).getImageURL()));
                    } else {
                        Log.i(TAG, "      GlobalData.drawableMap.containsKey(foodInfoList.get(i).getImageURL()){ _________  " + GlobalData.drawableMap.containsKey(foodInfoList.get(i).getImageURL()));

                        objDrawableManager_dialog.fetchDrawableOnThread(foodInfoList.get(i).getImageURL(), imgFoodImage, false);
                    }
                    // Shown as name, " x ", then quantity, for example "Tea x 2".
                    tvItemName.setText(foodInfoList.get(i).getItemName() + " x " + String.valueOf(foodInfoList.get(i).getQuantity()));
                    tvVendorName.setText(foodInfoList.get(i).getVendorName());
                    Log.i(TAG, " getView   " + foodInfoList.get(i).getItemName() + " x " + String.valueOf(foodInfoList.get(i).getQuantity()));
                    int price = foodInfoList.get(i).getPrice();
                    int quantity = foodInfoList.get(i).getQuantity();
                    // Example: price 120 and quantity 2 give 240; with a second item at 80 × 1 the
                    // bill reads "Rs. 320".
                    int total = price * quantity;
                    totalAmount += total;
                    llItemBar.addView(mRowView);
                }
                // Set once after the loop, so it shows the sum over all items of this order.
                tvTotalBill.setText("Rs. " + String.valueOf(totalAmount));
            } else {
                Log.i(TAG, "    ELSE___________  if (foodInfoList !=null){   ");
            }

            return rowView;
        }

        /**
         * Builds a dialog with one step-1 RatingBar per unrated food item of the order and sends the
         * chosen ratings on confirm.
         */
        void performRating(final String orderId, final RatingBar rateItem, ArrayList<FoodInfo> foodInfoList, final ArrayList<TextView> orderReviewList, final ArrayList<RatingBar> orderRatingList, final int position) {
            // A LinkedHashMap keeps the entries in row order, which UpdateRating relies on when it
            // pairs entries with the view lists by index.
            final HashMap<String, String> ratingMap = new LinkedHashMap<String, String>();
            // Clears the tapped row's bar before the dialog opens; after a successful upload it is
            // set again from the map.
            rateItem.setRating(0);
            View v = LayoutInflater.from(context).inflate(R.layout.testing_row_layout, null, false);
            LinearLayout llRating = (LinearLayout) v.findViewById(R.id.llRating);
            Log.i("Rating ", foodInfoList.size() + "__________  = " + foodInfoList.size());
            for (int i = 0; i < foodInfoList.size(); i++) {
                // Items that already have a rating get neither a dialog row nor a map entry.
                if (foodInfoList.get(i).getItemRating() != -1) {
                    continue;
                }
                View view = LayoutInflater.from(context).inflate(R.layout.rating_layout, llRating, false);
                Log.i("Rating ", "View view = minflater.inflate(R.layout.rating_layout, null, false)  id = " + i);
                // The key is the food id as a decimal string; the JSON builder, changeData and
                // DBHandler.setRating receive it in this form.
                final String id = String.valueOf(foodInfoList.get(i).getId());
                // Every unrated item starts at "0", so items the user leaves untouched are still
                // sent, with rating 0; items rated before keep their rating.
                ratingMap.put(id, "0");
                Log.i("Rating ", "ratingMap  id = " + id);

                RatingBar rateFoodItems = (RatingBar) view.findViewById(R.id.rateFoodItems);
                LayerDrawable stars = (LayerDrawable) rateFoodItems.getProgressDrawable();
                stars.getDrawable(2).setColorFilter(Color.parseColor("#00A651"), PorterDuff.Mode.SRC_ATOP);
                // Whole-star steps, so the float rating converts to an int without loss; for
                // example, 3.0 is stored as "3".
                rateFoodItems.setStepSize(1f);
                TextView tvRatingItemName = (TextView) view.findViewById(R.id.tvRatingItemName);
                tvRatingItemName.setText(foodInfoList.get(i).getItemName());
                tvRatingItemName.setTextColor(Color.parseColor("#000000"));

                rateFoodItems.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating,
                                                boolean fromUser) {
                        Log.i("RatingReview ", rating + "  __________ id = " + id);
                        // Each change overwrites the entry, so only the last value before
                        // confirming is sent.
                        ratingMap.put(id, String.valueOf((int) rating));
                    }
                });
                llRating.addView(view);
            }

            // Only the positive button uploads anything. Dismissing the dialog sends nothing and
            // leaves the tapped bar at 0.
            new AlertDialog.Builder(context)
                    .setTitle(AppConstant.ALERT_HEADING_RATING_LAYOUT)
                    .setView(v)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Builds {"orderid": ..., "dishratinginfo": [{"dish_id": ..., "rating": ...}]}
                            Set<Map.Entry<String, String>> set = ratingMap.entrySet();
                            Iterator<Map.Entry<String, String>> iterator = set.iterator();
                            JSONObject objMain = new JSONObject();
                            JSONArray arrayJSON = new JSONArray();
                            try {
                                objMain.put("orderid", orderId);
                                Log.i("RatingReview", objMain.toString());
                                while (iterator.hasNext()) {
                                    // The map keeps insertion order, so dish entries in the array
                                    // follow the rows' order.
                                    Map.Entry<String, String> me = iterator.next();
                                    String key = me.getKey();
                                    String val = me.getValue();
                                    Log.i("RatingReview", objMain.toString());
                                    JSONObject jsonObject = new JSONObject();
                                    // Example: order "A1" with map {"5":"0","9":"4"} gives
                                    // {"orderid":"A1","dishratinginfo":[{"dish_id":5,"rating":"0"},{"dish_id":9,"rating":"4"}]},
                                    // where dish_id is sent as a number and rating as a string.
                                    jsonObject.accumulate("dish_id", Integer.parseInt(key));
                                    jsonObject.accumulate("rating", val);
                                    arrayJSON.put(jsonObject);
                                }
                                // For a key that is not yet present, accumulate stores the array
                                // itself, as put would.
                                objMain.accumulate("dishratinginfo", arrayJSON);
                                Log.i("RatingReview", objMain.toString());

                            } catch (JSONException e) {

                                e.printStackTrace();
                                Log.i("RatingReview", "JSONException");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("RatingReview", "Exception");
                            }
                            // The JSON text is the task's only parameter. The map, the view lists
                            // and the position go to the constructor for use on the success path.
                            new UpdateRating(orderId, ratingMap, orderReviewList, orderRatingList, position).execute(objMain.toString());
                        }
                    }).show();

        }

        /**
         * Posts the rating JSON and records success locally. doInBackground returns null for any
         * failure, a fixed no-internet marker when offline, and the raw response on success;
         * onPostExecute branches on these three cases.
         */
        class UpdateRating extends AsyncTask<String, Void, String> {
            HashMap<String, String> ratingMap = new HashMap<String, String>();
            String lastOrderId;
            ArrayList<TextView> tvArrayList = new ArrayList<TextView>();
            int position;
            ArrayList<RatingBar> orderRatingList;

            public UpdateRating(String lastOrderId,
                                HashMap<String, String> ratingMap,
                                ArrayList<TextView> tvArrayList,
                                ArrayList<RatingBar> orderRatingList,
                                int position) {
                this.lastOrderId = lastOrderId;
                this.ratingMap = ratingMap;
                this.tvArrayList = tvArrayList;
                this.position = position;
                this.orderRatingList = orderRatingList;

            }

            @Override
            protected String doInBackground(String... params) {
                String response = null;
                DBHandler db = new DBHandler(context);
                Log.i("UpdateRating", params[0]);
                if (Utility.isNetworkConnected(context)) {
                    Log.i("UpdateRating", "params[0]" + params[0]);
                    String ratingResponse = Utility
                            .getPostResponseFromURL("http://www.meals.example/services/user/rating", params[0]);
                    Log.i("UpdateRating", ratingResponse + "_______________ ");

                    try {
                        JSONObject ratingJSON = new JSONObject(ratingResponse);
                        // Only a status of exactly "Success" counts; another status, a missing
                        // status or an unparsable reply returns null, and nothing is stored.
                        if (ratingJSON.has("status") && ratingJSON.getString("status").equals("Success")) {
                            db.setRating(lastOrderId, ratingMap);
                            // Selects the OrderId of the order or orders whose Date is the latest
                            // one strictly before Utility.getDate(), comparing the dates as stored
                            // text.
                            String query = "SELECT OrderId FROM OrderMaster WHERE  Date = (SELECT MAX( Date) FROM OrderMaster WHERE  Date < '" + Utility.getDate() + "')";
                            String lastId = db.getRatingOrderId(lastOrderId, query);

                            // When that lookup yields no id, the rated order's id is saved under
                            // "OrderId" in the private "MyPREFERENCES" store. commit writes
                            // synchronously, and that is acceptable here because this runs on the
                            // worker thread.
                            if (lastId == null) {
                                SharedPreferences sharedpreferences = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedpreferences.edit();

                                editor.putString("OrderId", lastOrderId);
                                editor.commit();
                            }
                        } else {
                            return null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    Log.i("UpdateRating", "______"
                            + ratingResponse);
                    response = ratingResponse;
                } else {
                    // No request is made when offline; onPostExecute compares against this same
                    // marker string.
                    response = AppConstant.TOAST_NO_INTERNET;
                }
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s == null) {
                    Utility.showToast(
                            context,
                            AppConstant.TOAST_RATING_ERROR);
                } else if (s
                        .equals(AppConstant.TOAST_NO_INTERNET)) {
                    Utility.showToast(
                            context,
                            AppConstant.TOAST_NO_INTERNET);
                } else {
                    // Only a "Success" response, whose ratings were stored locally, lands here.
                    changeData(position, ratingMap);
                    // Index into the two view lists, advanced once per map entry.
                    int i = 0;
                    Set<Map.Entry<String, String>> set = ratingMap.entrySet();
                    Iterator<Map.Entry<String, String>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> me = iterator.next();
                        String key = me.getKey();
                        String rating_VAL = me.getValue();
                        // The map holds the unrated items in row order, as the views were
                        // collected, so they pair by index.
                        tvArrayList.get(i).setClickable(false);
                        // The rating strings are integers such as "4", which parse to 4.0 for the
                        // bar.
                        orderRatingList.get(i).setRating(Float.parseFloat(rating_VAL));
                        i++;
                    }
                    // Reloads every order from the database, so the list is rebuilt with the
                    // ratings just stored.
                    new GetOrderMaster().execute("");
                }
            }
        }

        /**
         * Loads the food items of one order, identified by the id passed to execute. It appends a
         * row per item showing the name and line total to llItem, then writes the plain sum to
         * tvTotalBill.
         */
        public class GetOrderItemData extends AsyncTask<String, Void, Void> {

            ArrayList<FoodInfo> foodInfoList = new ArrayList<FoodInfo>();
            LinearLayout llItem;
            TextView tvTotalBill;
            int totalAmount = 0;

            GetOrderItemData(LinearLayout llItem, TextView tvTotalBill) {
                Log.i(TAG, "  ScrollView      GetOrderItemData    ");
                this.llItem = llItem;
                this.tvTotalBill = tvTotalBill;
            }

            @Override
            protected Void doInBackground(String... params) {
                Log.i(TAG, "  doInBackground  000000000   ");
                DBHandler db = new DBHandler(context);
                // params[0] is the order id given to execute.
                foodInfoList = db.getOrderItemDetails(params[0]);
                Log.i(TAG, " doInBackground    1111111111111  ");
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Log.i(TAG, "  onPostExecute  00000000000   ");
                // A null list leaves llItem and the total text unchanged.
                if (foodInfoList != null) {
                    Log.i(TAG, "      if (foodInfoList !=null){ _________  " + foodInfoList.size());
                    LayoutInflater inflater = LayoutInflater.from(context);
                    for (int i = 0; i < foodInfoList.size(); i++) {
                        View rowView = inflater.inflate(R.layout.past_order_food_item_row, llItem, false);
                        TextView tvItemName = (TextView) rowView.findViewById(R.id.tvItemName);
                        TextView tvTotal = (TextView) rowView.findViewById(R.id.tvTotal);
                        tvItemName.setText(foodInfoList.get(i).getItemName());
                        Log.i(TAG, " getView   " + foodInfoList.get(i).getItemName());
                        int price = foodInfoList.get(i).getPrice();
                        int quantity = foodInfoList.get(i).getQuantity();
                        Log.i(TAG, " getView   " + price);
                        Log.i(TAG, " getView   " + quantity);
                        int total = price * quantity;
                        tvTotal.setText(String.valueOf(total));
                        Log.i(TAG, " getView   " + (total));
                        totalAmount += total;
                        llItem.addView(rowView);
                    }
                    // Unlike getView, this shows the total without the "Rs. " prefix.
                    tvTotalBill.setText(String.valueOf(totalAmount));
                } else {
                    Log.i(TAG, "    ELSE___________  if (foodInfoList !=null){   ");
                }
                Log.i(TAG, " onPostExecute  1111111111111111    ");
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_past_orders, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
