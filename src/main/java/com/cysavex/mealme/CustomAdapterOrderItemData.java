/*
 * Lists the items of a past order, one row each showing the item name and its line total. getView
 * inflates a new past_order_food_item_row for each position and fills it straight from the
 * FoodInfo at that position, so values are read from the list each time a row is drawn.
 */
package com.cysavex.mealme;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cysavex.mealme.BAL.FoodInfo;

import java.util.ArrayList;

public class CustomAdapterOrderItemData extends BaseAdapter {
    ArrayList<FoodInfo> foodInfoList = new ArrayList<FoodInfo>();
    /**
     * Static, so each new adapter replaces the inflater held for all instances.
     */
    private static LayoutInflater inflater = null;
    final String TAG = "CA_OrderItemData";
    Context context;

    public CustomAdapterOrderItemData(ArrayList<FoodInfo> foodInfoList, Context context) {
        Log.i(TAG, " CustomAdapterOrderItemData  1111111111111111    ");
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.foodInfoList = foodInfoList;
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

    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, " getView__ position   " + position + "_____");
        // convertView is ignored, so each call builds a fresh row.
        View rowView = inflater.inflate(R.layout.past_order_food_item_row, null, false);
        TextView tvItemName = (TextView) rowView.findViewById(R.id.tvItemName);
        TextView tvTotal = (TextView) rowView.findViewById(R.id.tvTotal);
        tvItemName.setText(foodInfoList.get(position).getItemName());
        Log.i(TAG, " getView   " + foodInfoList.get(position).getItemName());
        int price = foodInfoList.get(position).getPrice();
        int quantity = foodInfoList.get(position).getQuantity();
        Log.i(TAG, " getView   " + price);
        Log.i(TAG, " getView   " + quantity);
        // The line total is unit price times quantity, so a price of 40 with quantity 3 shows 120;
        // both values are ints, so the total is a whole number.
        int total = price * quantity;
        tvTotal.setText(String.valueOf(total));
        Log.i(TAG, " getView   " + total);
        return rowView;
    }
}
