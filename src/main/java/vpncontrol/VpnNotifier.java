/*
 * Marks the shared VPN state as not connected and notifies the listeners, the same update that
 * StartupTasks makes.
 */
package vpncontrol;

import android.app.Activity;

import vpnstate.ConnectionLevel;
import vpnstate.VpnManager;

public class VpnNotifier {
	public static void stopVpn(Activity activity) {
		ConnectionLevel level = ConnectionLevel.LEVEL_NOTCONNECTED;
		VpnManager.updateState(false, level.name(), level.name(), level);
	}
}
