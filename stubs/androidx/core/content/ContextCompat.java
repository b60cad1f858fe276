// Stand-in for androidx's ContextCompat: hands on to Context.registerReceiver with the flags.
package androidx.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ContextCompat {
	public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
		// Passes the flags straight to the platform call, without androidx's branching by API
		// level.
		return context.registerReceiver(receiver, filter, flags);
	}
}
