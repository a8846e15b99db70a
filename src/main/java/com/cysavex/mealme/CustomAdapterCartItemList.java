/*
 * Adapter for cart rows showing item name, quantity, unit price and subtotal from a map of item
 * key to FoodInfo, with plus and minus buttons that change that map directly. The map passed in is
 * stored, not copied, so the caller's map sees every change. Rows come from the key snapshot
 * mKeys; a key later removed from the map still has a row, filled from GlobalData.map with
 * quantity 0. Plus raises the quantity up to getMaxQuantity, or puts a removed item back with
 * quantity 1; minus lowers it, and once it would drop below 1 the key is removed. Only the row's
 * own text views are updated; the adapter is never refreshed.
 */
package com.cysavex.mealme;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysavex.mealme.BAL.FoodInfo;

import java.util.HashMap;

public class CustomAdapterCartItemList extends BaseAdapter {

    /**
     * Static, so every new adapter replaces the inflater used by all instances.
     */
    private static LayoutInflater inflater = null;
    Context context;
    /**
     * This empty map is replaced by the constructor argument.
     */
    HashMap<Integer,FoodInfo>map = new HashMap<Integer,FoodInfo>();

    private Integer[] mKeys;

    public CustomAdapterCartItemList(HashMap<Integer,FoodInfo> map, Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.map = map;
        // Positions come from this key snapshot, taken once: a row whose entry is removed stays on
        // screen at 0, so plus can add the dish back.
        mKeys = map.keySet().toArray(new Integer[map.size()]);
    }

    public int getCount() {
        return mKeys.length;
    }

    public Object getItem(int position) {
        return map.get(mKeys[position]);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = inflater.inflate(R.layout.cart_item_row_layout, null, false);

        final Integer key = mKeys[position];
        // For a removed key the row falls back to GlobalData.map, so it can still show the name
        // and price.
        final FoodInfo foodInfo = map.containsKey(key) ? (FoodInfo)getItem(position) : GlobalData.map.get(key);



        final ImageView ivQuantityPlus = (ImageView) rowView.findViewById(R.id.ivQuantityPlus);
        final ImageView ivQuantityMinus = (ImageView) rowView.findViewById(R.id.ivQuantityMinus);
        TextView tvCartItemName = (TextView) rowView.findViewById(R.id.tvCartItemName);
        final TextView tvCartItemQuantity = (TextView) rowView.findViewById(R.id.tvCartItemQuantity);
        TextView tvCartItemPrice = (TextView) rowView.findViewById(R.id.tvCartItemPrice);
        final TextView tvCartItemSubtotal = (TextView) rowView.findViewById(R.id.tvCartItemSubtotal);


        tvCartItemName.setText(foodInfo.getItemName());
        // Removed items show quantity 0 and so a subtotal of 0; otherwise, for example, quantity 3
        // at price 120 shows 360.
        int quantity = map.containsKey(key) ? foodInfo.getQuantity() : 0;
        int price = foodInfo.getPrice();
        tvCartItemQuantity.setText(String.valueOf(quantity));
        tvCartItemPrice.setText(String.valueOf(price));
        int subTotal = (quantity * price);
        tvCartItemSubtotal.setText(String.valueOf(subTotal));



        ivQuantityPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(map.containsKey(key)){
                    FoodInfo fObj = map.get(key);
                    int maxQuantity = fObj.getMaxQuantity();
                    int x = fObj.getQuantity();
                    // At the limit the quantity is left unchanged; for example, a maximum of 5
                    // with quantity 5 gives the toast.
                    if(x >= maxQuantity){

                        Utility.showToast(context, AppConstant.TOAST_MAX_QUANTITY_REACHED);
                    } else{
                        // The pre-increment leaves x holding the new quantity for the subtotal:
                        // quantity 2 at price 50 becomes 3 and 150.
                        fObj.setQuantity(++x);
                        map.put(key,fObj);
                        int subTotal = (x * fObj.getPrice());
                        tvCartItemQuantity.setText(String.valueOf(x));
                        tvCartItemSubtotal.setText(String.valueOf(subTotal));
                        Log.i("tvItemQuantity", "String.valueOf(x) " + String.valueOf(key) + "_ " + String.valueOf(x));
                    }
                } else {
                    // item was removed from the cart earlier; re-add it with quantity 1
                    FoodInfo fObj = GlobalData.map.get(key);

                    // The object from GlobalData.map itself is put back, so setting its quantity
                    // to 1 also changes the object held in GlobalData.map.
                    map.put(key, fObj);
                    map.get(key).setQuantity(1);
                    tvCartItemQuantity.setText(String.valueOf(1));
                    tvCartItemSubtotal.setText(String.valueOf(map.get(key).getPrice()));
                    Log.i("tvItemQuantity", "String.valueOf(x) " + String.valueOf(key) + "_ " + String.valueOf(1));
                }
            }
        });

        ivQuantityMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int subTotal = 0;
                if(map.containsKey(key)){
                    FoodInfo fObj = map.get(key);
                    int x = fObj.getQuantity();
                    Log.i("quantity","x = "+x);
                    // The decrement happens before the test: quantity 2 becomes 1 and stays;
                    // quantity 1 becomes 0, the key is removed, and the row shows 0 with a
                    // subtotal still at its initial 0.
                    if(--x >= 1){
                        fObj.setQuantity(x);
                        map.put(key, fObj);
                        subTotal = (x * fObj.getPrice());
                    } else{
                        map.remove(key);
                    }

                    tvCartItemQuantity.setText(String.valueOf(x));
                    tvCartItemSubtotal.setText(String.valueOf(subTotal));
                } else {
                    // The key is already gone and the row already shows 0, so minus only shows the
                    // minimum toast.
                    Utility.showToast(context, AppConstant.TOAST_MIN_QUANTITY_REACHED);
                }
            }
        });

        return rowView;
    }
}
