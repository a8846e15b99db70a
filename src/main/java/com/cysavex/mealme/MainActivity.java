package com.cysavex.mealme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Launcher: records the screen size that rows are sized from and opens the home menu.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded before HomeMenu opens, because its rows size themselves from these values.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		GlobalData.width = metrics.widthPixels;
		GlobalData.height = metrics.heightPixels;
		startActivity(new Intent(this, HomeMenu.class));
		// Finished so that Back from the home menu does not return to this blank screen.
		finish();
	}
}
