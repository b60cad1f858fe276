/*
 * Shows the action bar's up arrow only while the END-side drawer is open. Both lookups need the
 * content view and window set up, so call sync after setContentView.
 */
package ui;

import android.app.ActionBar;
import android.app.Activity;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.valtavo.amtunnelplus.R;

/** Keeps the action bar's drawer indicator in step with the logs drawer. */
public class ActivityHelper {
	private final Activity activity;

	public ActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void sync() {
		ActionBar actionBar = activity.getActionBar();
		DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
		// Either one is null for an activity without an action bar or without the drawer view, and
		// then nothing changes.
		if (actionBar != null && drawer != null) {
			actionBar.setDisplayHomeAsUpEnabled(drawer.isDrawerOpen(Gravity.END));
		}
	}
}
