/*
 * Tests three small screens. Resend_Email masks the address, and both its button and the back key
 * lead to EnterEmailScreen, though only the button passes the user's extras along. AppRater counts
 * launches in the "apprater1" preferences under launch_count, date_firstlaunch and dontshowagain,
 * and prompts once both limits are passed. CountryListArrayAdapter fills a row with trimmed name,
 * flag and code.
 */
package bramevel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResendRaterCountryTest {

	/**
	 * Six days in milliseconds, 518,400,000, one day past the five-day wait.
	 */
	private static final long SIX_DAYS = 6L * 24 * 60 * 60 * 1000;

	@Test
	public void resendEmailMasksTheAddressAndGoesBackToEnterEmail() {
		Intent start = new Intent(Intent.ACTION_MAIN).putExtra("email", "abcde@example.com")
				.putExtra("UserTitle", "Dr").putExtra("UserName", "Reader").putExtra("shoewmail", "y");
		start.setClass(TestSupport.installed(), Resend_Email.class);
		Resend_Email screen = Robolectric.buildActivity(Resend_Email.class, start).setup().get();
		// Of "abcde" the first two characters stay and the other three become stars, giving
		// "ab***@example.com".
		assertTrue(((TextView) screen.findViewById(R.id.text_message)).getText().toString()
				.endsWith(" email address: ab***@example.com"));

		screen.findViewById(R.id.backtologin).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(EnterEmailScreen.class.getName(), next.getComponent().getClassName());
		assertEquals("resendemail", next.getStringExtra("from"));
		assertEquals("abcde@example.com", next.getStringExtra("email"));
		assertEquals("Reader", next.getStringExtra("UserName"));

		// The back key goes to the same screen, but with no extras at all.
		screen.onBackPressed();
		next = shadowOf(screen).getNextStartedActivity();
		assertEquals(EnterEmailScreen.class.getName(), next.getComponent().getClassName());
		assertNull(next.getExtras());
	}

	@Test
	public void homeStartPromptsOnceAtTheSeventhLaunchAfterFiveDays() throws Exception {
		Application app = TestSupport.installed();
		TestSupport.signIn("reader@example.com");
		// CreateDB puts the databases that the home screen reads in place.
		new RepairDB(app).CreateDB();
		// Six launches so far with the first six days ago: the home screen's launch makes it the
		// seventh and passes both limits.
		app.getSharedPreferences("apprater1", 0).edit().putLong("launch_count", 6)
				.putLong("date_firstlaunch", System.currentTimeMillis() - SIX_DAYS).commit();
		Robolectric.buildActivity(HomeFragment.class).setup();
		// Idling the main looper lets the prompt posted by the launch show before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(7, app.getSharedPreferences("apprater1", 0).getLong("launch_count", 0));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(app.getString(R.string.Rate_Pediatric_Oncall_Journal),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** Launches once more and answers the prompt with the button given, or returns false when no prompt shows. */
	private static boolean launchAndAnswer(Activity home, int button) {
		// Clearing the shadow's record first means getLatestAlertDialog returns only a prompt that
		// this launch showed.
		ShadowAlertDialog.reset();
		AppRater.app_launched(home);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		if (prompt == null) {
			return false;
		}
		prompt.getButton(button).performClick();
		// Idling runs the click's work, after which the prompt must be dismissed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		return true;
	}

	@Test
	public void promptWaitsFiveDaysAndHonoursItsThreeAnswers() {
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences prefs = home.getSharedPreferences("apprater1", 0);
		// Six launches after five days, then seven within five days of the first: no prompt.
		prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", System.currentTimeMillis() - SIX_DAYS).commit();
		// Count 5 becomes 6 on this launch: the six days have passed but the launches have not, so
		// there is no prompt.
		assertFalse(launchAndAnswer(home, DialogInterface.BUTTON_NEUTRAL));
		// With the first-launch date removed, the seventh launch counts as within five days and
		// still gives no prompt.
		prefs.edit().remove("date_firstlaunch").commit();
		assertFalse(launchAndAnswer(home, DialogInterface.BUTTON_NEUTRAL));

		// The date is moved back six days, so the eighth launch prompts.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - SIX_DAYS).commit();
		// Remind me later starts the five days again.
		assertTrue(launchAndAnswer(home, DialogInterface.BUTTON_NEUTRAL));
		// Right after Remind me later, the next launch gives no prompt again.
		assertFalse(launchAndAnswer(home, DialogInterface.BUTTON_NEUTRAL));

		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - SIX_DAYS).commit();
		// Rate now opens the store page; it and No each stop the prompt and the count.
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			// dontshowagain is cleared so each button faces a fresh prompt.
			prefs.edit().putBoolean("dontshowagain", false).commit();
			assertTrue(launchAndAnswer(home, button));
			// Once answered, a further launch neither prompts nor raises the count.
			long count = prefs.getLong("launch_count", 0);
			assertFalse(launchAndAnswer(home, DialogInterface.BUTTON_NEUTRAL));
			assertEquals(count, prefs.getLong("launch_count", 0));
		}
		// The store page was the first activity started, by the positive button, so it is the one
		// returned.
		assertEquals("market://details?id=bramevel.journal",
				shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void countryRowsShowNameFlagAndCodeUnlessPickerIsOne() {
		Activity picker = Robolectric.buildActivity(CountrycodeActivity.class).setup().get();
		// Any drawable will do; assertSame checks that the row shows this very object.
		ColorDrawable flag = new ColorDrawable(0xFF00AA00);
		// Name and code are padded with spaces to show that the row trims them.
		CountrycodeActivity.Country india = new CountrycodeActivity.Country(" India ", flag, " 91 ");
		LinearLayout parent = new LinearLayout(picker);

		// With "1" as the last argument the code view is hidden.
		View row = new CountryListArrayAdapter(picker, Arrays.asList(india), "1").getView(0, null, parent);
		assertEquals("India", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertSame(flag, ((ImageView) row.findViewById(R.id.flag)).getDrawable());
		assertEquals(View.GONE, row.findViewById(R.id.councode).getVisibility());

		// The same row reused by a picker that shows codes.
		row = new CountryListArrayAdapter(picker, Arrays.asList(india), "0").getView(0, row, parent);
		TextView code = (TextView) row.findViewById(R.id.councode);
		assertEquals("(+91)", code.getText().toString());
		assertEquals(View.VISIBLE, code.getVisibility());
	}
}
