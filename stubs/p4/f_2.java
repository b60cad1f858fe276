// Stand-in for the consent library's entry point: consent info that needs no form.
package p4;

import android.content.Context;

public class f_2 {
	public interface b_2 {
		void b(p4.b_2 consentForm);
	}

	public interface a_2 {
		void a(e_2 formError);
	}

	public static c_2 a(Context context) {
		return new c_2();
	}

	public static void b(Context context, b_2 onLoaded, a_2 onFailed) {
	}
}
