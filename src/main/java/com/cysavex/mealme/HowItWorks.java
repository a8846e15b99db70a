/*
 * Static screen: it inflates its layout and has no listeners or state.
 */
package com.cysavex.mealme;

import android.app.Activity;
import android.os.Bundle;

/**
 * Explains how ordering works.
 */
public class HowItWorks extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_it_works);
	}
}
