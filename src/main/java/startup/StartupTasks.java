/*
 * At startup, marks the shared VPN state as not connected unless a connection is already marked
 * running, and uses the level's enum name as both the state text and the log text.
 */
package startup;

import vpnstate.ConnectionLevel;
import vpnstate.VpnManager;

public class StartupTasks {
	/** With no connection running, the VPN state starts as not connected. */
	public static void init() {
		if (!VpnManager.isConnected()) {
			ConnectionLevel level = ConnectionLevel.LEVEL_NOTCONNECTED;
			// updateState also notifies every listener that is already registered.
			VpnManager.updateState(false, level.name(), level.name(), level);
		}
	}
}
