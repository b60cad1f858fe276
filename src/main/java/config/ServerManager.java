/*
 * Loads the server config, preferring a copy saved in the files folder over the raw resource. The
 * text is decoded from Base64 into JSON, and the version and servers array are read from it. A
 * load failure is kept as text in a static field, which the main activity's error dialog shows.
 * Because the constructor resets that field each time, it always describes the most recently built
 * ServerManager.
 */
package config;

import android.content.Context;
import android.util.Base64;

import app.digits.LongFormatter;

import com.valtavo.amtunnelplus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerManager {
	/**
	 * Static, so it is shared by all instances and reflects only the latest constructor call.
	 */
	private static String errorMessage;
	/**
	 * Starts as an empty object, so after a failed load the getters give empty or null results
	 * instead of throwing.
	 */
	private JSONObject config = new JSONObject();

	/** Loads the config that fetchConfig wrote to the files folder, else the one shipped in res/raw. */
	public ServerManager(Context context) {
		// Reset first, so that a successful load leaves this default rather than the text of an
		// earlier failure.
		errorMessage = LongFormatter.format(-14205435806323L);
		// The path is the files folder's absolute path with LongFormatter's text appended; the
		// test builds the same path when it writes a bad file.
		File configFile = new File(context.getFilesDir().getAbsolutePath() + LongFormatter.format(-13015729865331L));
		// try-with-resources closes whichever stream was opened. A failure in reading, Base64
		// decoding or JSON parsing goes to the catch and leaves config empty.
		try (InputStream in = configFile.exists() ? new FileInputStream(configFile)
				: context.getResources().openRawResource(R.raw.config)) {
			config = new JSONObject(decode(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			errorMessage = e.toString();
		}
	}

	/** The config's data encoding: Base64 of UTF-8 JSON. */
	public static String decode(String data) {
		// Base64.DEFAULT tolerates line breaks in the input, and invalid Base64 throws
		// IllegalArgumentException.
		return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	public static String getErrorMessage() {
		return errorMessage;
	}

	public String getConfigVersion() {
		// Gives an empty string when the key is absent, as happens after a failed load.
		return config.optString(LongFormatter.format(-13058679538291L));
	}

	public JSONArray getServers() {
		// Gives null when there is no "servers" array, so callers must handle null.
		return config.optJSONArray("servers");
	}
}
