// Stand-in for the consent library's form; there is none to show.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	/**
	 * Shows nothing and never calls onDismissed, unlike the library.
	 */
	public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
	}
}
