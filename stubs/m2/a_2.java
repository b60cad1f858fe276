// Stand-in for the ad library's interstitial: there is no ad, so every load fails.
package m2;

import android.app.Activity;
import android.content.Context;

import b2.g_2;
import b2.m_2;

public class a_2 {
	public static void load(Context context, String adUnitId, g_2 request, b_2 callback) {
		callback.onAdFailedToLoad(new m_2());
	}

	public void show(Activity activity) {
	}
}
