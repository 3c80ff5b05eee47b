package com.ellalin.tick;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server on 127.0.0.1, then SplashActivity as the launcher starts
 * it; its timer runs and each screen it leads to is followed, printed and saved as a PNG under
 * target/screens/. The introduction screen waits for its button, which is pressed as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws IOException {
		Screens.server();
		Activity screen = Screens.launch(SplashActivity.class, SplashActivityTest.launcher());
		int n = 0;
		while (screen != null) {
			show(screen, ++n);
			Screens.runFor(3000);
			Activity next = Screens.follow(screen);
			if (next == null && screen instanceof introduction_screen) {
				screen.findViewById(R.id.btn_get_started).performClick();
				next = Screens.follow(screen);
			}
			screen = next;
		}
	}

	private static void show(Activity screen, int n) throws IOException {
		View root = screen.getWindow().getDecorView();
		System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName());
		for (String text : Screens.texts(root)) {
			System.out.println("   " + text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("screens.dir", "target/screens"));
		dir.mkdirs();
		File file = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   saved " + file.getPath());
	}
}
