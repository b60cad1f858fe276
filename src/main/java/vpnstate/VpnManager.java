/*
 * Process-wide static VPN state. updateState stores the running flag and the state text, then
 * calls each listener in turn on the caller's thread. Listeners that touch views must move to the
 * UI thread themselves, as DrawerController does.
 */
package vpnstate;

import android.content.Intent;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The VPN state: whether a connection runs, its last state, and who listens to it. */
public class VpnManager {
	public interface VpnStatusListener {
		void onStateChanged(String state, String logMessage, int localizedResId, ConnectionLevel level, Intent intent);
	}

	/**
	 * A CopyOnWriteArraySet lets a listener add or remove itself during updateState's loop without
	 * a ConcurrentModificationException, and it ignores duplicate adds.
	 */
	private static final Set<VpnStatusListener> listeners = new CopyOnWriteArraySet<VpnStatusListener>();
	private static boolean connected;
	/**
	 * Empty until the first updateState call.
	 */
	private static String status = "";

	public static boolean isConnected() {
		return connected;
	}

	public static String getStatus() {
		return status;
	}

	public static void addListener(VpnStatusListener listener) {
		listeners.add(listener);
	}

	public static void removeListener(VpnStatusListener listener) {
		listeners.remove(listener);
	}

	/** The engine reports whether its connection runs and the state it is in; every listener hears it. */
	public static void updateState(boolean running, String state, String logMessage, ConnectionLevel level) {
		connected = running;
		status = state;
		for (VpnStatusListener listener : listeners) {
			// Listeners always get 0 for localizedResId and a null intent from this call.
			listener.onStateChanged(state, logMessage, 0, level, null);
		}
	}
}
