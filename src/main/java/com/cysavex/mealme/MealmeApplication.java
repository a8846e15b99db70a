package com.cysavex.mealme;

import android.app.Application;

import com.parse.Parse;

/**
 * Initialises Parse for push notifications, with the keys given as manifest meta-data.
 */
public class MealmeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs once per process, before any activity or receiver.
		Parse.initialize(this);
	}
}
