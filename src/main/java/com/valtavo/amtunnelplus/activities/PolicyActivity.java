/*
 * A screen that only sets the activity_policy layout and adds nothing else to BaseActivity; the
 * main menu's policy item opens it.
 */
package com.valtavo.amtunnelplus.activities;

import android.os.Bundle;

import com.valtavo.amtunnelplus.R;

public class PolicyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
	}
}
