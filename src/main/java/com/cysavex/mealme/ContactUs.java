/*
 * A single screen whose only action is the email button. The mail request itself is built in
 * Utility.sendEmail.
 */
package com.cysavex.mealme;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.View;

/**
 * Contact details, with a button that writes to us through the mail app.
 */
public class ContactUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		findViewById(R.id.tvSendEmail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no installed app can take the mail, the start throws
				// ActivityNotFoundException, and a toast is shown instead of the activity
				// crashing.
				try {
					Utility.sendEmail(ContactUs.this);
				} catch (ActivityNotFoundException e) {
					Utility.showToast(ContactUs.this, AppConstant.TOAST_NO_EMAIL_CLIENT);
				}
			}
		});
	}
}
