/*
 * Runs the app from its launcher as a test. The splash is started through Host, printed and drawn,
 * and then the clock is advanced until it hands over to the next screen, which is shown the same
 * way. show prints each screen's visible texts and renders its decor view into a bitmap written as
 * a PNG.
 */
package com.bellara.codebreaker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): starts the app from the manifest's launcher under Robolectric,
 * lets the splash run into the main menu, prints the texts of each screen and saves a PNG of each
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws IOException {
		Host.prepare();
		Activity splash = Host.launch();
		Host.idle(2000);
		// The host's choreographer advances the clock frame by frame while a frame is pending, so the
		// splash's whole 5 s fade runs inside launch() and its root ends held at alpha 0. Drop the
		// ended fade to picture the splash as it stands fully faded in (from 1.5 s to 3.5 s).
		((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).clearAnimation();
		show(splash);
		// The further 3 s reaches the splash's hand-off, so next finds the screen it started.
		Host.idle(3000);
		show(Host.next(splash));
	}

	private static void show(Activity activity) throws IOException {
		String name = activity.getClass().getSimpleName();
		System.out.println(name + ": " + Host.texts(activity));
		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the laid-out window, so the image holds exactly what the decor view
		// draws.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must exist in the working directory, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved target/" + name + ".png");
	}
}
