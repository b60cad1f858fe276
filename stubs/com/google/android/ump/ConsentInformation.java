// Stand-in for the consent library's consent info: it updates at once, with no form to show.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
	public interface ConsentStatus {
		int UNKNOWN = 0;
		int NOT_REQUIRED = 1;
		int REQUIRED = 2;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener onUpdated, OnConsentInfoUpdateFailureListener onFailed) {
		// Reports success at once and ignores params, where the library asks its server
		// asynchronously.
		onUpdated.onConsentInfoUpdateSuccess();
	}

	public int getConsentStatus() {
		// Always not required here; the library reports the real status.
		return ConsentStatus.NOT_REQUIRED;
	}

	/** Whether a form is there to show. */
	public boolean isConsentFormAvailable() {
		return false;
	}
}
