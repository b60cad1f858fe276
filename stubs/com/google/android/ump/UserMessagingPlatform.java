// Stand-in for the consent library's entry point: consent info that needs no form.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm consentForm);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError formError);
	}

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation();
	}

	/**
	 * Calls neither listener, so no form ever loads; the library calls one of them.
	 */
	public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onLoaded,
			OnConsentFormLoadFailureListener onFailed) {
	}
}
