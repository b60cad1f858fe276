/*
 * Wraps the app's private SharedPreferences file, whose name is PrinceMainActivity.prefsKey. It
 * also writes the first-run default, the integer 0, under a formatted key.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.digits.LongFormatter;

import com.valtavo.amtunnelplus.PrinceMainActivity;

public class AppSettings {
	private final SharedPreferences prefs;

	public AppSettings(Context context) {
		prefs = context.getSharedPreferences(PrinceMainActivity.prefsKey, Context.MODE_PRIVATE);
	}

	public SharedPreferences getPrefs() {
		return prefs;
	}

	/** The first start's defaults: the first server is chosen. */
	public static void setDefaults(Context context) {
		// apply updates the in-memory preferences at once and writes to disk in the background.
		new AppSettings(context).getPrefs().edit().putInt(LongFormatter.format(-12869700977267L), 0).apply();
	}
}
