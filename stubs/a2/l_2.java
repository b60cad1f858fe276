// Stand-in for the HTTP library's request queue: a real GET through HttpURLConnection on a
// background thread, the answer or the error handed to the listener on the main looper.
package a2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import z1.t_2;

public class l_2 {
	public static l_2 a(Context context) {
		return new l_2();
	}

	public void a(final k_2 request) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try (InputStream in = new URL(request.url).openStream()) {
				String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				main.post(() -> request.listener.a(answer));
			} catch (Exception e) {
				main.post(() -> request.errorListener.a(new t_2(e)));
			}
		}).start();
	}
}
