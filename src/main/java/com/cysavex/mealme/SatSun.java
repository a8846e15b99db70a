package com.cysavex.mealme;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown on Saturday and Sunday, when no meals are served; the home menu behind it shows Monday's.
 */
public class SatSun extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Closing this screen returns to the home menu underneath.
		setContentView(R.layout.activity_sat_sun);
	}
}
