/*
 * Launches PrinceMainActivity the way the launcher does, lets queued work run, draws the window
 * into a bitmap and writes it as a PNG. It asserts nothing, so it passes whenever startup and the
 * file write do not throw.
 */
package com.valtavo.amtunnelplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's start: Robolectric opens PrinceMainActivity as the launcher would and saves the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// ACTION_MAIN with CATEGORY_LAUNCHER is the intent a home screen sends.
		Activity activity = Robolectric.buildActivity(PrinceMainActivity.class, launch).setup().get();
		// Drains posted work so the picture shows the screen after startup tasks have run.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		// NATIVE graphics mode gives the decor view a real size and real drawing; a width or
		// height of 0 would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, so the file lands under the working directory's target folder.
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + file.getAbsolutePath());
	}
}
