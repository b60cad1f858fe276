/*
 * Fills the log drawer's text view from VPN state updates. attach must run first to find the
 * views. After that, resume registers with VpnManager and release unregisters. While registered,
 * each updateState call appends one line on the UI thread, and onConnectStarted clears the view.
 */
package ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valtavo.amtunnelplus.R;

import vpnstate.ConnectionLevel;
import vpnstate.VpnManager;

/** The logs drawer: its log view shows the log messages of the VPN state. */
public class DrawerController implements VpnManager.VpnStatusListener {
	private final Activity activity;
	/**
	 * Null until attach runs.
	 */
	private DrawerLayout drawerLayout;
	/**
	 * Null until attach runs, so a state update that arrives before attach would fail.
	 */
	private TextView logView;

	public DrawerController(Activity activity) {
		this.activity = activity;
	}

	public void attach(DrawerLayout.DrawerListener listener) {
		drawerLayout = activity.findViewById(R.id.drawerLayout);
		drawerLayout.addDrawerListener(listener);
		logView = activity.findViewById(R.id.logView);
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	public void resume() {
		// VpnManager keeps its listeners in a set, so calling resume twice registers this object
		// once.
		VpnManager.addListener(this);
	}

	public void release() {
		VpnManager.removeListener(this);
	}

	public void onConnectStarted() {
		// Touches the view directly on the caller's thread, so it must be called on the UI thread.
		logView.setText("");
	}

	@Override
	public void onStateChanged(final String state, final String logMessage, int localizedResId, ConnectionLevel level, Intent intent) {
		// Posted to the UI thread because updateState runs listeners on whatever thread calls it;
		// the captured strings are final for the Runnable.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				logView.append(logMessage + "\n");
			}
		});
	}
}
