/*
 * Runs the app's launcher route once under Robolectric and dumps what a user would see. The single
 * test builds splash, polls the main looper until splash asks to start another activity, and then
 * builds that activity. Each screen goes through show, which prints its title and visible texts
 * and renders its decor view into a fixed 480 by 800 bitmap saved as a PNG. main runs the test
 * through JUnit and turns the result into the process exit code.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import bramevel.journal.splash;
import journalserver.JournalServer;

/**
 * Starts the app in Robolectric as a device would: the launcher activity (splash) opens, routes,
 * and the screen it routes to is started; its texts are printed and its picture saved under target/.
 * Run through the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		// Running the class through JUnitCore lets the RobolectricTestRunner set up the Android
		// environment that a plain main could not.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Exit status 0 only when the test passed, so a script can check the outcome.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// The server is started before splash is built, so splash finds it already running.
		JournalServer.start();
		// CloseGuard reporting of unclosed platform resources is turned off for the run.
		dalvik.system.CloseGuard.setEnabled(false);
		Application app = RuntimeEnvironment.getApplication();
		// Every installed package is signed; Robolectric's install has no certificate.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };

		Activity screen = Robolectric.buildActivity(splash.class).setup().get();
		show(screen);
		Intent next = null;
		// Polls up to 300 times at 100 ms, about 30 seconds, idling the main looper each time so
		// splash's posted work and callbacks can run before the started-activity queue is checked.
		for (int i = 0; i < 300 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		if (next == null) {
			System.out.println("splash routed nowhere");
			return;
		}
		// The intent only names its target class, so the class is loaded by name and checked to be
		// an Activity before it is built.
		Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// visible() attaches the window, so the screen can be measured and drawn in show.
		screen = Robolectric.buildActivity(target, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		show(screen);
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("== screen: " + name + " (title: " + activity.getTitle() + ")");
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Exact measure specs force the 480 by 800 size whatever the views ask for.
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The file name comes from the activity's simple class name, so a later run with the same
		// screen overwrites the same PNG.
		File png = new File("target/start-" + name + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + png.getPath());
	}

	private static void printTexts(View view) {
		// Hidden or gone views are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out; buttons and edit fields are printed too, since they are
		// TextViews.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
