/*
 * Lists saved user records (name, email, mobile, address, pincode) from the local database and
 * lets the user pick one to hand back to the calling activity. onCreate wires the back button and
 * starts GetUserInfo, which loads the records off the main thread into UserInfolist. Its
 * onPostExecute then wraps that list in CustomAdapterUserInfo and attaches it to the ListView.
 * Tapping a row asks for confirmation; on yes, the chosen UserInfo is returned under the extra
 * "userInfo" with result code 1991, and the activity finishes.
 */
package com.cysavex.mealme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cysavex.mealme.BAL.UserInfo;
import com.cysavex.mealme.DAL.DBHandler;

import java.util.ArrayList;

public class ChooseAddressHistory extends Activity {

    ImageView imgBackButton;
    ListView lvAddressHistory;


    /**
     * doInBackground replaces this whole list with the database result, so it can become null;
     * onPostExecute checks for that before use.
     */
    ArrayList<UserInfo> UserInfolist = new ArrayList<UserInfo>();
    String TAG = "ChooseAddressHistory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address_history);
        Log.i(TAG, "onCreate   ");
        imgBackButton=(ImageView)findViewById(R.id.imgBackButton);

        imgBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller the default cancelled result rather
                // than a chosen address.
                finish();
            }
        });

        lvAddressHistory=(ListView)findViewById(R.id.lvAddressHistory);

        Log.i(TAG, " GetOrderMaster Start   ");
        // Started with no arguments, since doInBackground ignores its params.
        new GetUserInfo().execute();




    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_address_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Returning true marks the settings item as handled, though nothing else happens.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Positions in the list view map directly onto indices of the list given to the constructor.
     */
    class CustomAdapterUserInfo extends BaseAdapter {
        Context context;
        private LayoutInflater inflater=null;
        /**
         * Shadows the activity's field of the same name; the adapter keeps the reference it was
         * given at construction.
         */
        ArrayList<UserInfo> UserInfolist;
        final String TAG = "CA_UserInfo";


        public CustomAdapterUserInfo(ArrayList<UserInfo> pUserInfolist, Context pContext) {

            context=pContext;
            inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            UserInfolist = pUserInfolist;
        }
        @Override
        public int getCount() {
            return UserInfolist.size();
        }

        @Override
        public Object getItem(int position) {
            return UserInfolist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row ID is just its position, so it is not stable if the list changes.
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView;

            // A new row is inflated on every call and convertView is ignored, so each row gets
            // fresh views and its own listener.
            rowView = inflater.inflate(R.layout.auto_address_row_layout, null, false);
            TextView tvUIName = (TextView)rowView.findViewById(R.id.tvUIName);
            TextView tvUIEmail = (TextView)rowView.findViewById(R.id.tvUIEmail);
            TextView tvUIMobile = (TextView)rowView.findViewById(R.id.tvUIMobile);
            TextView tvUIAddress = (TextView)rowView.findViewById(R.id.tvUIAddress);
            TextView tvUIPincode = (TextView)rowView.findViewById(R.id.tvUIPincode);
            LinearLayout llUserInfoRow = (LinearLayout)rowView.findViewById(R.id.llUserInfoRow);
            // Captured as final so the dialog's yes handler returns the record for this row, not
            // another position.
            final UserInfo user = UserInfolist.get(position);
            tvUIName.setText(UserInfolist.get(position).getName());
            tvUIEmail.setText(UserInfolist.get(position).getEmail());
            tvUIMobile.setText(UserInfolist.get(position).getMobile());
            tvUIAddress.setText(UserInfolist.get(position).getAddress());
            tvUIPincode.setText(UserInfolist.get(position).getPincode());
            UserInfolist.get(position).getId();

            llUserInfoRow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    new AlertDialog.Builder(ChooseAddressHistory.this)
                            .setTitle(AppConstant.ALERT_GOT_SELECTED_ADDRESS)
                            .setMessage(AppConstant.ALERT_WANT_TO_USE_THIS_ADDRESS)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // hand the chosen address back to the caller
                                    Intent intent=new Intent();
                                    // The caller reads the record under the key "userInfo";
                                    // passing it as an extra requires UserInfo to be Serializable
                                    // or Parcelable.
                                    intent.putExtra("userInfo", user);
                                    // The caller has to match on this custom result code, not on
                                    // RESULT_OK, to tell that an address was chosen.
                                    ChooseAddressHistory.this.setResult(1991, intent);
                                    ChooseAddressHistory.this.finish();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();

                }
            });

            return rowView;
        }
    }

    class GetUserInfo extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.i(TAG, " onPreExecute  ");

        }
        @Override
        protected Void doInBackground(String... params) {
            Log.i(TAG, " doInBackground000000000  ");

            // The database is queried here on the worker thread so the UI stays responsive while
            // records load.
            DBHandler db = new DBHandler(ChooseAddressHistory.this);
            // The list is assigned on the worker thread and read in onPostExecute on the main
            // thread, after this method has returned.
            UserInfolist = db.getUserData();

            Log.i(TAG, " doInBackground 1111111  ");

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i(TAG, " onPostExecute 0000000000  ");
            // A null result leaves the list view with no adapter; an empty list attaches an
            // adapter with zero rows.
            if (!(UserInfolist==null)) {
                Log.i(TAG, "  if (!(UserInfolist==null)) {");
                CustomAdapterUserInfo customAdapter = new CustomAdapterUserInfo(UserInfolist, ChooseAddressHistory.this);
                lvAddressHistory.setAdapter(customAdapter);

            }
            Log.i(TAG, "  onPostExecute 11111111111 ");
        }
    }
}
