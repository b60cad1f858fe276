// Stand-in for the ad library's banner view: it shows no ad.
package b2;

import android.content.Context;
import android.view.View;

public class i_2 extends View {
	public i_2(Context context) {
		super(context);
	}

	public void setAdSize(h_2 size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void b(g_2 request) {
	}
}
