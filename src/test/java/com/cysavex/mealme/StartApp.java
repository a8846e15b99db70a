package com.cysavex.mealme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README): the phone is in Indiranagar; the launcher opens the
 * app, and each screen that comes up is printed and saved as target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MealmeApplication.class, qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.freshProcess();
		Host.deviceAt(Host.INDIRANAGAR);
		HomeMenu home = Host.launch();
		Thread.sleep(1000); // the dish images arrive on threads of their own
		Host.settle();
		show(home, 1);
		// screens the home menu opened over itself (on a weekend, SatSun), in the order opened
		int n = 2;
		for (Intent intent : Host.started()) {
			show(Host.start(intent), n++);
		}
	}

	static void show(Activity screen, int n) throws Exception {
		System.out.println("==== " + screen.getClass().getSimpleName() + " ====");
		View root = screen.getWindow().getDecorView();
		print(root);
		// The decor view must already be laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory. The target folder must exist or
		// FileOutputStream throws.
		try (OutputStream out = new FileOutputStream("target/screen-" + n + ".png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("(saved target/screen-" + n + ".png)");
	}

	static void print(View view) {
		// isShown is false when the view or any parent is hidden, so closed drawers and their text
		// are skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
