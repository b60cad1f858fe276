// Stand-in for the ad library's interstitial load callback.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * An interface here; the library's is an abstract class.
 */
public interface InterstitialAdLoadCallback {
	void onAdLoaded(InterstitialAd interstitialAd);

	void onAdFailedToLoad(LoadAdError loadAdError);
}
