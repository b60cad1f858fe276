// Stand-in for the in-app update library's checker: the check reports no update to its handler.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

public class InAppUpdateManager {
	public interface InAppUpdateHandler {
		void onInAppUpdateStatus(InAppUpdateStatus status);

		void onInAppUpdateError(int code, Throwable error);
	}

	private InAppUpdateHandler handler;

	public static InAppUpdateManager Builder(Activity activity, int requestCode) {
		return new InAppUpdateManager();
	}

	/**
	 * These setters ignore their arguments.
	 */
	public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
		return this;
	}

	public InAppUpdateManager mode(Constants.UpdateMode mode) {
		return this;
	}

	public InAppUpdateManager useCustomNotification(boolean useCustomNotification) {
		return this;
	}

	public InAppUpdateManager snackBarMessage(String text) {
		return this;
	}

	public InAppUpdateManager snackBarAction(String text) {
		return this;
	}

	public InAppUpdateManager handler(InAppUpdateHandler handler) {
		this.handler = handler;
		return this;
	}

	/**
	 * Calls the handler at once, with no Google Play check.
	 */
	public void checkForAppUpdate() {
		handler.onInAppUpdateStatus(new InAppUpdateStatus());
	}
}
