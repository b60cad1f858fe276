/*
 * Saves each crash trace to a file and then passes the error to the handler that was the default
 * when this object was built.
 */
package ui;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;

/** Writes an uncaught exception's stack trace to a file in the files folder, then hands it on. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	/**
	 * Read at construction, before this object can be installed as the default, so it holds the
	 * handler it replaces.
	 */
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	public CrashHandler(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		// PrintWriter on a File truncates it, so crash.txt keeps only the latest trace.
		try (PrintWriter writer = new PrintWriter(new File(context.getFilesDir(), "crash.txt"))) {
			error.printStackTrace(writer);
		} catch (Exception e) {
		}
		// Reached whether or not the file was written, so the earlier handler still gets the
		// error.
		if (previous != null) {
			previous.uncaughtException(thread, error);
		}
	}
}
