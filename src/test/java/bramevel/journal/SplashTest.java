package bramevel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** Waits for splash's routing thread and returns the screen it started. */
	static Intent routed(Application app) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("splash routed nowhere", next);
		return next;
	}

	@Test
	public void freshInstallCopiesDatabasesAndRoutesToSignIn() throws Exception {
		Application app = TestSupport.installed();
		Robolectric.buildActivity(splash.class).setup();
		assertEquals(StartupScreen.class.getName(), routed(app).getComponent().getClassName());
		assertEquals(true, app.getDatabasePath("journal_jun24.db").exists());
	}
}
