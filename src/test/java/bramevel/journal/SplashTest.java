/*
 * Tests the splash screen's routing. Splash copies the bundled databases into place. A background
 * thread then picks the next screen from the sign-in state, the profile, the skip date and an
 * optional "page" code. start turns off the splash delay preference and waits, through routed, for
 * the started activity. profile and newLogin write the rows that the routing reads. day formats a
 * timestamp offset by whole days in the format the skip date uses.
 */
package bramevel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** Waits for splash's routing thread and returns the screen it started. */
	static Intent routed(Application app) throws InterruptedException {
		Intent next = null;
		// Up to 100 passes of 50 ms. Each pass idles the main looper so that a start posted from
		// the routing thread actually runs.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull("splash routed nowhere", next);
		return next;
	}

	/** Starts splash with its delay switched off, optionally with a "page" extra, and returns the screen it opened. */
	private static Intent start(Application app, String page) throws InterruptedException {
		// Turning the preference off skips the splash delay so routing happens at once.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkboxSplashPref", false).commit();
		Intent intent = new Intent(app, splash.class);
		if (page != null) {
			intent.putExtra("page", page);
		}
		Robolectric.buildActivity(splash.class, intent).setup();
		return routed(app);
	}

	/** Stores a profile row as sign-up would. */
	private static void profile(Application app) throws Exception {
		new ProfileManager(app).createDataBase();
		ProfileDBAdapter profile = new ProfileDBAdapter(app);
		profile.Open();
		profile.insertDetailData("reader@example.com", "secret", "A. Reader", "91", "0000000000", "India", "Doctor",
				"Pediatrics", "", "false", "1", "1", "", "", "", "", "", "", "", "", "", "A.", "Reader");
		profile.close();
	}

	private static SQLiteDatabase newLogin(Application app) throws Exception {
		// createDataBase runs first because OPEN_READWRITE does not create a missing file.
		new NewLoginManager(app).createDataBase();
		return SQLiteDatabase.openDatabase(app.getDatabasePath("new_login.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	private static String day(int days) {
		Calendar when = Calendar.getInstance();
		// Calendar rolls across month and year ends, so one day after the last day of a month is
		// the first day of the next.
		when.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(when.getTime());
	}

	@Test
	public void freshInstallCopiesDatabasesAndRoutesToSignIn() throws Exception {
		Application app = TestSupport.installed();
		// With nobody signed in and no extras, splash must route to sign-in, and the journal
		// database file must now exist.
		Robolectric.buildActivity(splash.class).setup();
		assertEquals(StartupScreen.class.getName(), routed(app).getComponent().getClassName());
		assertEquals(true, app.getDatabasePath("journal_jun24.db").exists());
	}

	/** With no network yet, the first start shows the issue the bundled database holds, its categories and its articles in search. */
	@Test
	public void firstStartWithoutNetworkShowsTheBundledIssue() throws Exception {
		Application app = TestSupport.installed();
		TestSupport.signIn("reader@example.com");
		profile(app);
		// The network is removed for the start; the previous network info is kept so it can be
		// restored before opening an article.
		NetworkInfo on = IssueListsTest.network(null);
		ArchivesList archives = Robolectric.buildActivity(ArchivesList.class, start(app, "AR")).setup().get();
		// The bundled database holds the 2024 April-June issue, so the pickers start there.
		assertEquals("2024", ((Spinner) archives.findViewById(R.id.spinnerYear)).getSelectedItem());
		assertEquals("April-June", ((Spinner) archives.findViewById(R.id.spinnerMonth)).getSelectedItem());
		ListView list = IssueListsTest.list(archives);
		// Seven rows, category headings among them, such as "Original Article" at row 2.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("Original Article", IssueListsTest.row(list, 2));
		assertEquals("Earlier example article 3", IssueListsTest.row(list, 4));
		CollectionsList collections = Robolectric.buildActivity(CollectionsList.class).setup().get();
		assertEquals(4, ((ListView) collections.findViewById(R.id.cat_list)).getAdapter().getCount());

		((MenuItemImpl) archives.menuSearch).invoke();
		((EditText) archives.findViewById(R.id.editsearch)).setText("earlier");
		ListView results = archives.findViewById(R.id.listsearch);
		// Four bundled articles match "earlier".
		assertEquals(4, results.getAdapter().getCount());
		IssueListsTest.network(on); // the reader needs it
		// Clicking a result starts the reader with the article's name, category and link as
		// extras.
		results.getAdapter().getView(1, null, results).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals("Earlier Example Article 2", open.getStringExtra("artname"));
		assertEquals("Original Article", open.getStringExtra("catname"));
		assertTrue(open.getStringExtra("artlink").contains("artid=92&type=A"));
	}

	@Test
	public void signedInUserWithProfileReachesHome() throws Exception {
		Application app = TestSupport.installed();
		TestSupport.signIn("reader@example.com");
		profile(app);
		Robolectric.buildActivity(splash.class).setup();
		Intent home = routed(app);
		assertEquals(HomeFragment.class.getName(), home.getComponent().getClassName());
		assertEquals("7", home.getStringExtra("count"));
	}

	@Test
	public void pageCodeOpensItsScreen() throws Exception {
		Application app = TestSupport.installed();
		TestSupport.signIn("reader@example.com");
		profile(app);
		// " ar" routes like "AR", so the code is trimmed and matched without regard to case; the
		// unknown "ZZ" falls back to home.
		String[][] routes = { { " ar", ArchivesList.class.getName() }, { "CL", CollectionsList.class.getName() },
				{ "CI", CurrentIssue.class.getName() }, { "AA", AdvanceAcess.class.getName() },
				{ "UD", SyncActivity.class.getName() }, { "ST", Settings.class.getName() },
				{ "LG", MyAccount.class.getName() }, { "ZZ", HomeFragment.class.getName() } };
		for (String[] route : routes) {
			Intent next = start(app, route[0]);
			assertEquals(route[0], route[1], next.getComponent().getClassName());
			// Every route clears the task and starts a new one.
			assertEquals(route[0], Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
		}
		// Signed in but without login details, "LG" goes to the start of sign-in.
		SQLiteDatabase db = newLogin(app);
		// Deleting every login row while still signed in is the case the "LG" check below covers.
		db.delete("Table_Login_Details", null, null);
		db.close();
		assertEquals(StartupScreen.class.getName(), start(app, "LG").getComponent().getClassName());
	}

	@Test
	public void skipDateDecidesWhileItHasNotPassed() throws Exception {
		Application app = TestSupport.installed();
		SQLiteDatabase db = newLogin(app);
		ContentValues skip = new ContentValues();
		// A skip date of tomorrow sends even a user who has not signed in to home.
		skip.put("Till_Date", day(1));
		db.insert("Table_Skip", null, skip);
		db.close();
		assertEquals(HomeFragment.class.getName(), start(app, null).getComponent().getClassName());

		db = newLogin(app);
		// The same values are reused. The update has no where clause, so every skip row moves to
		// yesterday, and splash goes back to sign-in.
		skip.put("Till_Date", day(-1));
		db.update("Table_Skip", skip, null, null);
		db.close();
		assertEquals(StartupScreen.class.getName(), start(app, null).getComponent().getClassName());
	}

	@Test
	public void brokenDatabaseIsDeletedAndCopiedAgain() throws Exception {
		Application app = TestSupport.installed();
		File journal = app.getDatabasePath("journal_jun24.db");
		journal.getParentFile().mkdirs();
		// The journal file holds text that is not a database, which splash has to replace with the
		// bundled copy.
		try (FileOutputStream garbage = new FileOutputStream(journal)) {
			garbage.write("not a database".getBytes());
		}
		// pedi.db exists but holds only an unrelated table.
		SQLiteDatabase pedi = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("pedi.db"), null);
		pedi.execSQL("CREATE TABLE other (_id INTEGER PRIMARY KEY)");
		pedi.close();

		start(app, null);
		JournalDBAdapter articles = new JournalDBAdapter(app);
		articles.Open();
		// After the start the journal again holds the 4 bundled articles.
		assertEquals(4, articles.fetchAllArticles().getCount());
		articles.close();
		ProfileDBAdapter profile = new ProfileDBAdapter(app);
		profile.Open();
		// The profile query runs without failing and finds no rows.
		assertEquals(0, profile.fetchallProfileDetails().getCount());
		profile.close();
	}
}
