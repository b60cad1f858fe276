/*
 * The common parent of the app's plain screens; it adds nothing to the platform Activity.
 */
package com.valtavo.amtunnelplus.activities;

import android.app.Activity;

public class BaseActivity extends Activity {
}
