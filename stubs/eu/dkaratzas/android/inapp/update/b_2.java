// Stand-in for the in-app update library's checker: the check reports no update to its handler.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

public class b_2 {
	public interface e_2 {
		void m(c_2 result);

		void k(int code, Throwable error);
	}

	private e_2 handler;

	public static b_2 h(Activity activity, int requestCode) {
		return new b_2();
	}

	public b_2 y(boolean resumeUpdates) {
		return this;
	}

	public b_2 u(a_2 mode) {
		return this;
	}

	public b_2 F(boolean useCustomNotification) {
		return this;
	}

	public b_2 B(String text) {
		return this;
	}

	public b_2 A(String text) {
		return this;
	}

	public b_2 s(e_2 handler) {
		this.handler = handler;
		return this;
	}

	public void p() {
		handler.m(new c_2());
	}
}
