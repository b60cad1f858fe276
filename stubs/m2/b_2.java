// Stand-in for the ad library's interstitial load callback.
package m2;

import b2.m_2;

public interface b_2 {
	void onAdLoaded(a_2 interstitialAd);

	void onAdFailedToLoad(m_2 loadAdError);
}
