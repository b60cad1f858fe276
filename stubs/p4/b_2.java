// Stand-in for the consent library's form; there is none to show.
package p4;

import android.app.Activity;

public class b_2 {
	public interface a_2 {
		void a(e_2 formError);
	}

	public void a(Activity activity, a_2 onDismissed) {
	}
}
