/*
 * Tests the background notification service under Robolectric. Each test seeds the app's SQLite
 * databases through their adapters, then creates the service. It then polls for the app-version
 * row that the service's timer writes last, before checking the journal tables, the stored
 * notifications and the shadow NotificationManager. lastRun and lastExec write and read the sync
 * timestamp in one "yyyy/MM/dd HH:mm:ss" format. Because of that format, comparing the strings
 * orders the times. posted finds a notification through its stored row's _id.
 */
package bramevel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	/** Stores the time of the last background sync, hours from now, as the service writes it. */
	private static String lastRun(Application app, int hours) {
		// The hours are multiplied as a long so large offsets cannot overflow int; -25 gives a
		// time 25 hours ago.
		String lastExec = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hours * 3600000L));
		BackgroundUpdateDBAdapter updates = new BackgroundUpdateDBAdapter(app);
		updates.Open();
		// A single row under the tag "ALL"; lastExec reads back whichever row comes first.
		updates.insertTag("1", "ALL", lastExec);
		updates.close();
		return lastExec;
	}

	private static String lastExec(Application app) {
		BackgroundUpdateDBAdapter updates = new BackgroundUpdateDBAdapter(app);
		updates.Open();
		Cursor row = updates.fetchAllUpdates();
		// The result of moveToFirst is not checked, so a sync row must already exist, written by
		// lastRun or by the service.
		row.moveToFirst();
		String lastExec = row.getString(row.getColumnIndex("last_exec"));
		updates.close();
		return lastExec;
	}

	/** Creates the service as startService does and waits for its timer's first run to record the app versions, its last step. */
	private static void timerRun(Application app) throws InterruptedException {
		// Only onCreate runs here. The timer works on its own thread, so the result has to be
		// polled for rather than read at once.
		Robolectric.buildService(NotificationServiceManager.class).create();
		AppVersionDBAdapter versions = new AppVersionDBAdapter(app);
		// 300 polls of 50 ms give the timer up to 15 seconds before the test fails.
		for (int i = 0; i < 300; i++) {
			Thread.sleep(50);
			// The adapter is opened and closed on each poll, so no handle stays open between polls
			// or after returning.
			versions.Open();
			Cursor row = versions.fetchRecordsByAppNAme("CI");
			boolean recorded = row.moveToFirst();
			if (recorded) {
				// The version recorded for "CI" must match the trigger id that the sync test later
				// expects, 263.
				assertEquals("263", row.getString(row.getColumnIndex("versionno")));
			}
			versions.close();
			if (recorded) {
				return;
			}
		}
		fail("the timer task never recorded the app versions");
	}

	/** The intent of the notification posted for the server's stored notification with that code. */
	private static Intent posted(Application app, String code) {
		NotificationsInAppDBAdapter stored = new NotificationsInAppDBAdapter(app);
		stored.Open();
		Cursor rows = stored.fetchAllNotifications();
		int id = -1;
		while (rows.moveToNext()) {
			// Rows whose noti_id is "0" are skipped, like the row the second test stores by hand.
			// When several rows match, the last one wins. When none match, id stays -1 and the
			// assertNotNull below fails with the code in its message.
			if (code.equals(rows.getString(rows.getColumnIndex("noti_code"))) && !rows.getString(rows.getColumnIndex("noti_id")).equals("0")) {
				id = rows.getInt(rows.getColumnIndex("_id"));
			}
		}
		stored.close();
		// The stored row's _id doubles as the id the notification was posted under.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
		assertNotNull(code + " notification not posted", notification);
		// getSavedIntent unwraps the Intent held inside the notification's PendingIntent.
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void timerRunSyncsByTriggerPostsByCodeAndRecordsVersions() throws Exception {
		Application app = SyncActivityTest.started();
		TestSupport.server();
		TestSupport.signIn("reader@example.com");
		// A sync 25 hours old is more than a day ago, so the full sync runs; the second test uses
		// 1 hour to keep it from running.
		lastRun(app, -25);
		JournalDBAdapter journal = new JournalDBAdapter(app);
		journal.Open();
		// Renaming category 1 and adding a category 9 that the server lacks lets the checks below
		// see the name restored to "Editorial" and 9 removed, leaving 4.
		journal.updateArticleCatByCatID("1", "Old name", "1");
		journal.insertArticleCat("9", "No longer on the server", "9");
		journal.close();
		// Taken before the run, so lastExec being at or after it proves the service rewrote the
		// sync time.
		String started = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());

		timerRun(app);

		// categories upserted and pruned; the change log after trigger 252 applied beside the bundled issue: inserts, an update, a delete
		journal.Open();
		Cursor category = journal.fetchCategoryByCatid("1");
		category.moveToFirst();
		assertEquals("Editorial", category.getString(category.getColumnIndex("cat_name")));
		assertEquals(4, journal.fetchAllCategories().getCount());
		// The 4 bundled articles plus the 8 that the change log inserts.
		assertEquals(4 + 8, journal.fetchAllArticles().getCount());
		assertEquals(0, journal.fetchArticleByArtid("111").getCount());
		Cursor updated = journal.fetchArticleByArtid("102");
		assertEquals("B. Author, K. Author", updated.getString(updated.getColumnIndex("art_Authors")));
		journal.close();
		UpdateDBAdapter triggers = new UpdateDBAdapter(app);
		triggers.Open();
		Cursor trigger = triggers.fetchAllNotes();
		trigger.moveToFirst();
		assertEquals("263", trigger.getString(trigger.getColumnIndex("JournalTriggerID")));
		triggers.close();
		assertTrue(lastExec(app).compareTo(started) >= 0);

		// the server's three and one for each new article of the current issue, deleted 111's too
		assertEquals(8, shadowOf(app.getSystemService(NotificationManager.class)).size());
		// the server's notifications stored and posted, each opening the screen of its code
		assertEquals(SyncActivity.class.getName(), posted(app, "UD").getComponent().getClassName());
		// Each stored code maps to a screen: UD to SyncActivity, CI to CurrentIssue, WP to
		// NotiWebPage.
		assertEquals(CurrentIssue.class.getName(), posted(app, "CI").getComponent().getClassName());
		Intent web = posted(app, "WP");
		assertEquals(NotiWebPage.class.getName(), web.getComponent().getClassName());
		// The WP notification carries the web page of article 105 in its "weburl" extra.
		assertTrue(web.getStringExtra("weburl").endsWith("artid=105"));
		// Opening the page with the notification's intent must cancel it; the NotifID extra names
		// the notification that is checked as gone.
		Robolectric.buildActivity(NotiWebPage.class, web).setup();
		assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(web.getIntExtra("NotifID", -1)));
	}

	/** Within a day of the last sync only the app versions are fetched; with notifications off in the settings none is posted. */
	@Test
	public void runWithinADayFetchesOnlyVersionsAndSettingOffPostsNothing() throws Exception {
		Application app = SyncActivityTest.started();
		TestSupport.server();
		TestSupport.signIn("reader@example.com");
		// One hour ago is within a day, so only the versions are fetched.
		String lastExec = lastRun(app, -1);
		// new_login.db is written directly. With no where clause, every settings row gets noti set
		// to "False".
		SQLiteDatabase login = SQLiteDatabase.openDatabase(app.getDatabasePath("new_login.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		ContentValues off = new ContentValues();
		off.put("noti", "False");
		login.update("Table_Settings", off, null, null);
		login.close();
		NotificationsInAppDBAdapter stored = new NotificationsInAppDBAdapter(app);
		stored.Open();
		// A row stored beforehand; the count staying at 1 shows no server notification was added.
		stored.insertdata("0", "Journal", "Stored before", "HM", "", "True", "True", "0", "0", "0", "", "True", "", "", "");
		stored.close();

		timerRun(app);

		JournalDBAdapter journal = new JournalDBAdapter(app);
		journal.Open();
		assertEquals(4, journal.fetchAllArticles().getCount());
		journal.close();
		stored.Open();
		assertEquals(1, stored.fetchAllNotifications().getCount());
		stored.close();
		// The sync time is unchanged because the full sync did not run.
		assertEquals(lastExec, lastExec(app));
		assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void screensStartTheServiceOncePerProcess() {
		// Two setups of the same screen in one process.
		Application app = SyncActivityTest.started();
		Robolectric.buildActivity(AboutJournalList.class).setup();
		Robolectric.buildActivity(AboutJournalList.class).setup();
		assertEquals(NotificationServiceManager.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// getNextStartedService removes each start it returns, so a null here means only one start
		// was recorded.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
