/*
 * Fetches a list of area names from a web service in the background and shows each one as a
 * tappable row; tapping a row stores the name in GlobalData and opens HomeMenu. onCreate shows a
 * progress dialog and starts CheckLocationReachable, whose onPostExecute fills lstLocationInfo
 * from the JSON reply and then calls updateView to build the rows. Because updateView only reads
 * what is already in lstLocationInfo, the list has to be filled before it runs.
 */
package com.cysavex.mealme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAddress extends Activity {

    LinearLayout llChooseAdress;
    /**
     * Area names in the order the response lists them; onPostExecute appends to it and updateView
     * reads it.
     */
    ArrayList<String> lstLocationInfo=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooseaddress);
        llChooseAdress=(LinearLayout)findViewById(R.id.llLocationList);

        Utility.showProgressDialog(this, "getting location list");
        // The progress dialog stays up until onPostExecute runs.
        new CheckLocationReachable().execute("http://www.orderhub.example/services/user/areas");
    }

    /**
     * Appends one TextView and one 5-pixel black divider per stored name to llChooseAdress,
     * without clearing the layout first, so each call adds a full new set of rows.
     */
    void updateView(){
        for(int i=0;i<lstLocationInfo.size();i++){
            final TextView tvLocationName=new TextView(this);
            tvLocationName.setText(lstLocationInfo.get(i));
            // The tag carries the same name so the click listener can read back the name of its
            // own row.
            tvLocationName.setTag(lstLocationInfo.get(i));
            tvLocationName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // Padding scales with the stored screen size, e.g. a width of 1000 gives 20 pixels of
            // left and right padding.
            tvLocationName.setPadding(GlobalData.width/50, GlobalData.height/50, GlobalData.width/50, GlobalData.height/50);
            tvLocationName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String locName=(String)tvLocationName.getTag();
                    GlobalData.deviceLocation=locName;

                    // The same fixed coordinate strings are stored whichever row is tapped;
                    // appending "" turns each double into its String form.
                    GlobalData.latitude=27.78458875+"";
                    GlobalData.longitude=78.8795485654+"";
                    Intent intent=new Intent(ChooseAddress.this,HomeMenu.class);
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back from HomeMenu does not
                    // return to the area list.
                    finish();
                }
            });
            tvLocationName.setTextSize(18);
            llChooseAdress.addView(tvLocationName);

            LinearLayout llLine=new LinearLayout(this);
            llLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,5));
            llLine.setBackgroundColor(Color.BLACK);
            llChooseAdress.addView(llLine);
        }
    }

    public class CheckLocationReachable extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the result may be null, and onPostExecute handles that
            // case.
            String response=Utility.getResponseFromURL(params[0]);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            Utility.dismissProgressDialog();
            // A null response shows a server-problem toast instead, and no rows are built.
            if(s!=null){
                try {
                    JSONObject objMain=new JSONObject(s);
                    // Names are read only when status is exactly "Success"; any other status adds
                    // nothing, but updateView still runs and simply adds no rows.
                    if(objMain.has("status") && objMain.getString("status").equals("Success")){
                        JSONArray locationData=objMain.getJSONArray("data");
                        for(int i=0;i<locationData.length();i++){
                            String locName=locationData.getJSONObject(i).getString("location_name");
                            lstLocationInfo.add(locName);
                        }

                    }
                } catch (JSONException e) {
                    // If parsing fails partway through the array, the names added before the
                    // failure are kept, because updateView runs after the catch.
                    e.printStackTrace();
                }
                updateView();
            } else {
                Utility.showToast(ChooseAddress.this, AppConstant.TOAST_SERVER_PROBLEM);
            }
        }
    }
}
