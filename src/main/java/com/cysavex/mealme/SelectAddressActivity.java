/*
 * Shows the user's saved addresses from the local database so one can be reused, or sends the user
 * straight to AddressActivity to enter a new one. onCreate wires the back and add-new controls and
 * starts GetUserInfo. GetUserInfo loads the list off the UI thread into the shared UserInfolist
 * field. Then, on the UI thread, it either binds that list to the list view through
 * CustomAdapterUserInfo or calls addAddress when nothing is stored. Tapping a row asks for
 * confirmation and, on yes, opens AddressActivity with that UserInfo. Every path that leaves for
 * AddressActivity also finishes this activity.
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

public class SelectAddressActivity extends Activity implements
		View.OnClickListener {
	ImageView imgBackButton;
	TextView tvAddNewAddress;
	/**
	 * Replaced wholesale by whatever DBHandler.getUserData returns in the background task;
	 * onPostExecute checks it for null before use.
	 */
	ArrayList<UserInfo> UserInfolist=new ArrayList<UserInfo>();
	ListView lvAddressHistory;
	String TAG="ChooseAddressHistory";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		Log.i(TAG,"onCreate   ");
		imgBackButton=(ImageView)findViewById(R.id.imgBackButton);
		tvAddNewAddress=(TextView)findViewById(R.id.tvAddNewAddress);
		lvAddressHistory=(ListView)findViewById(R.id.lvAddressHistory);
		imgBackButton.setOnClickListener(this);
		tvAddNewAddress.setOnClickListener(this);
		Log.i(TAG," GetOrderMaster Start   ");		
	     // The load is asynchronous, so the list view stays empty until onPostExecute sets an
	     // adapter.
	     new GetUserInfo().execute();		
		
	}
	/**
	 * Handles the two controls registered in onCreate: back closes the screen, and the add-new
	 * label goes to address entry through addAddress.
	 */
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.imgBackButton:			
			finish();			
			break;
			
		case R.id.tvAddNewAddress:
			addAddress();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_select_address, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action; other items fall through to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads stored addresses through DBHandler in doInBackground, then decides in onPostExecute
	 * whether to list them or jump to address entry. It takes no parameters, and execute is called
	 * with none.
	 */
	class GetUserInfo extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.i(TAG," onPreExecute  ");
		}
		@Override
		protected Void doInBackground(String... params) {
			Log.i(TAG," doInBackground000000000  ");
			DBHandler db=new DBHandler(SelectAddressActivity.this);
			 UserInfolist=db.getUserData();
			 Log.i(TAG," doInBackground 1111111  ");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Log.i(TAG," onPostExecute 0000000000  ");
			// Null and empty results are handled the same way: with no saved address there is
			// nothing to choose, so the user is sent to enter one.
			if(!(UserInfolist==null)){
				if (UserInfolist.size()>0) {
					Log.i(TAG,"  if (!(UserInfolist==null)) {");
					CustomAdapterUserInfo customAdapter = new CustomAdapterUserInfo(UserInfolist, SelectAddressActivity.this);
					lvAddressHistory.setAdapter(customAdapter);
				}
				else{
					addAddress();
				}
			}else{
				addAddress();
			}
			Log.i(TAG,"  onPostExecute 11111111111 ");
			
		}
	}

	/**
	 * Calling finish after startActivity drops this picker from the back stack, so going back from
	 * AddressActivity does not return here.
	 */
	private void addAddress() {
		Intent intentAddress=new Intent(SelectAddressActivity.this, AddressActivity.class);
		startActivity(intentAddress);
		finish();		
	}

	/**
	 * One row per UserInfo in the loaded list, with the list position used as the item id.
	 */
	class CustomAdapterUserInfo extends BaseAdapter {
		final String TAG="CA_UserInfo";
		ArrayList<UserInfo> UserInfolist;
		private LayoutInflater inflater = null;
		Context context;

		public CustomAdapterUserInfo(ArrayList<UserInfo> UserInfolist,  Context context) {

			this.context=context;
			inflater = (LayoutInflater) context.getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			this.UserInfolist = UserInfolist;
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
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View rowView;
			// A new row is inflated on each call and convertView is not used, so no row view is
			// recycled.
			rowView = inflater.inflate(R.layout.select_address_history_row_layout, null, false);

			TextView tvUIAddress =(TextView)rowView.findViewById(R.id.tvUIAddress);
			final LinearLayout llUserInfoRow =(LinearLayout)rowView.findViewById(R.id.llUserInfoRow);			
			
			// Final so the dialog's positive-button listener can hand this row's UserInfo to
			// AddressActivity.
			final UserInfo user  = UserInfolist.get(position);
			
			tvUIAddress.setText(UserInfolist.get(position).getAddress());
		
			UserInfolist.get(position).getId();
			llUserInfoRow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(SelectAddressActivity.this)
					.setTitle(AppConstant.ALERT_GOT_SELECTED_ADDRESS)
					.setMessage(AppConstant.ALERT_WANT_TO_USE_THIS_ADDRESS)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			    			Intent intent=new Intent(SelectAddressActivity.this,AddressActivity.class);
			    			// The chosen address travels under the "userInfo" key. For putExtra to
			    			// accept it, UserInfo has to be Serializable or Parcelable.
			    			intent.putExtra("userInfo",user);
			    			startActivity(intent);	    			  	
			    			finish();
			            }
			        })
			        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			            // Choosing no just lets the dialog close, and the user stays on the list.
			            @Override
			            public void onClick(DialogInterface dialog, int which) {
			               
			            }
			        })
			        .show();
					
				
					
				}
			});
			return rowView;
		}
	}
}
