// Stand-in for the Flurry analytics SDK, which no registry serves: events only go to the log.
package com.flurry.android;

import android.util.Log;

public class FlurryAgent {

	public static void logEvent(String eventName) {
		Log.i("FlurryAgent", eventName);
	}
}
