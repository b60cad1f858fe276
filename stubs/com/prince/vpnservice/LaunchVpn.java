// Stand-in for the VPN engine, which is not rebuilt: started, it marks a connection running,
// reports the connected state, and finishes.
package com.prince.vpnservice;

import android.app.Activity;
import android.os.Bundle;

import app.digits.LongFormatter;

import vpnstate.ConnectionLevel;
import vpnstate.VpnManager;

public class LaunchVpn extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VpnManager.updateState(true, LongFormatter.format(-15523990766195L), "Connected (stand-in engine)",
				ConnectionLevel.LEVEL_CONNECTED);
		finish();
	}
}
