/*
 * Keeps the application context in a static field from onCreate onward, so code without a Context
 * can reach it. Before onCreate runs, the field is null.
 */
package com.valtavo.amtunnelplus;

import android.app.Application;
import android.content.Context;

public class PrinceApp extends Application {
	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
