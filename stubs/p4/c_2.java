// Stand-in for the consent library's consent info: it updates at once, with no form to show.
package p4;

import android.app.Activity;

public class c_2 {
	public interface b_2 {
		void a();
	}

	public interface a_2 {
		void a(e_2 formError);
	}

	public void a(Activity activity, d_2 params, b_2 onUpdated, a_2 onFailed) {
		onUpdated.a();
	}

	/** The consent status: 1, not required. */
	public int b() {
		return 1;
	}

	/** Whether a form is there to show. */
	public boolean c() {
		return false;
	}
}
