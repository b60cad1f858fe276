// Stand-in for androidx's AlertDialog: its builder hands on to android.app.AlertDialog.Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {
	public static class Builder extends android.app.AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}

		public Builder q(CharSequence title) {
			setTitle(title);
			return this;
		}

		public Builder p(int titleId) {
			setTitle(titleId);
			return this;
		}

		public Builder i(CharSequence message) {
			setMessage(message);
			return this;
		}

		public Builder h(int messageId) {
			setMessage(messageId);
			return this;
		}

		public Builder f(int iconId) {
			setIcon(iconId);
			return this;
		}

		public Builder d(boolean cancelable) {
			setCancelable(cancelable);
			return this;
		}

		public Builder m(CharSequence text, DialogInterface.OnClickListener listener) {
			setPositiveButton(text, listener);
			return this;
		}

		public Builder k(CharSequence text, DialogInterface.OnClickListener listener) {
			setNegativeButton(text, listener);
			return this;
		}

		public android.app.AlertDialog s() {
			return show();
		}
	}
}
