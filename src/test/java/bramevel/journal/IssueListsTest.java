/*
 * Robolectric tests for the Current Issue, Advance Access, Archives and Collections screens. Each
 * test builds on the static helpers here, which HomeTest also uses: ready() copies the databases
 * and signs in, store() seeds categories and articles, network() switches the shadow
 * ConnectivityManager, and until() waits for background loads. Taps go through click(), which
 * idles the main looper, and next() then pops the intent a tap started. assertOpens() checks the
 * Open_JournalPage extras, where a value starting with "…" stands for a server link ending that
 * way. Tests that load from the server call TestSupport.server() after ready().
 */
package bramevel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** Current Issue, Advance Access, Archives and Collections: their lists and the rows that open an article. */
@RunWith(RobolectricTestRunner.class)
public class IssueListsTest {

	/**
	 * Indexed by quarter, computed as (month - 1) / 3, so May (5) gives 4 / 3 = 1, "April-June";
	 * these strings are the month labels the stored articles and the screens use.
	 */
	static final String[] QUARTERS = { "January-March", "April-June", "July-September", "October-December" };
	/**
	 * The toast text expected whenever an article row is tapped with no active network.
	 */
	static final String OFFLINE = "Internet connectivity currently not available.";

	// ::::::::::::::::::::::::: helpers, HomeTest uses them too :::::::::::::::::::::::::

	/** An installed, signed-in app whose databases splash's CreateDB step has copied. */
	static Application ready() throws IOException {
		Application app = TestSupport.installed();
		// The copy must happen before store() or any screen opens JournalDBAdapter, since both
		// read the copied database.
		new RepairDB(app).CreateDB();
		TestSupport.signIn("reader@example.com");
		return app;
	}

	/** The issue the app shows as current, the quarter before today's: {month label, year}. */
	static String[] previousQuarter() {
		// Going back three months lets LocalDate handle the year change: on 2024-02-15 this gives
		// 2023-11-15, index (11 - 1) / 3 = 3, so {"October-December", "2023"}.
		LocalDate day = LocalDate.now().minusMonths(3);
		return new String[] { QUARTERS[(day.getMonthValue() - 1) / 3], String.valueOf(day.getYear()) };
	}

	/** Stores two categories and the articles {id, category id, month label, year} as SyncActivity.downloadDone_TOC does. */
	static void store(String[]... articles) {
		JournalDBAdapter db = new JournalDBAdapter(RuntimeEnvironment.getApplication());
		db.Open();
		// Clearing both tables first means a screen shows only the articles of this call, whatever
		// an earlier step stored.
		db.deleteAllCategories();
		db.deleteAllArticles();
		// Category ids "1" and "2" are the values each article's second element must name.
		db.insertArticleCat("1", "Editorial", "1");
		db.insertArticleCat("2", "Original Article", "2");
		for (String[] a : articles) {
			// Each article gets title "Stored article <id>", volume "11", issue "2" and DOI
			// "10.1000/<id>", which are the values the tests expect in row titles, issue labels
			// and the opened intent's extras.
			db.insertArticle(a[0], a[1], "Stored article " + a[0], "S. Author", "", "2023/01/10", a[2], a[3], "ST" + a[0],
					"11", "2", "Example University", "0", "1", "10.1000/" + a[0], "", "A", "", "", "");
		}
		db.close();
	}

	/** Sets the active network (null: none) and returns the one before. */
	static NetworkInfo network(NetworkInfo info) {
		// The manager belongs to the shared application, so the switch affects every screen built
		// afterwards until it is set again.
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The previous value is returned so a test can go offline and later restore the same
		// network, as currentIssueShowsStoredIssueThenServerIssue does.
		NetworkInfo before = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(info);
		return before;
	}

	/** Waits a few seconds at most for work of other threads, then runs what they have posted to the main thread. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 160 rounds of 50 ms, about 8 seconds. The looper is idled every round so that
		// results other threads post to the main thread can run and make the condition true.
		for (int i = 0; i < 160 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the timeout the condition is checked once more, so a late success still passes.
		// The last idle runs whatever was posted together with the result.
		assertTrue("timed out", done.getAsBoolean());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView_main);
	}

	/** The title of a list row: a header's title or an article's. */
	static String row(ListView list, int position) {
		Object item = list.getAdapter().getItem(position);
		// List items are either section headers or article entries; any other item type would fail
		// the cast.
		return item instanceof CurrentSectionItem ? ((CurrentSectionItem) item).getTitle() : ((CurrentEntryItem) item).title;
	}

	/** Taps a row as the list would, with the row's own view. */
	static void click(ListView list, int position) {
		Adapter adapter = list.getAdapter();
		// A fresh row view (null convertView) is passed, as a real tap would deliver it. The idle
		// afterwards lets the click handler's posted work, such as a toast, run before the test
		// asserts.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent next() {
		// Pops the next intent the application started, or null when nothing was started since the
		// last pop or clear.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Asserts that the intent opens Open_JournalPage with the given extras, as name, value pairs. */
	/** Checks the extras (name, value pairs); a value starting with "…" is the end of a link. */
	static void assertOpens(Intent intent, String... extras) {
		// Only the target activity is checked here; the extras follow as name/value pairs, so an
		// odd count would read past the array.
		assertEquals(Open_JournalPage.class.getName(), intent.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			String value = intent.getStringExtra(extras[i]);
			// A value like "…/view/x" passes when the extra starts with ServerHost.getHost() and
			// ends with "/view/x".
			if (extras[i + 1].startsWith("…")) {
				assertTrue(extras[i] + ": " + value, value.startsWith(ServerHost.getHost()) && value.endsWith(extras[i + 1].substring(1)));
			} else {
				assertEquals(extras[i], extras[i + 1], value);
			}
		}
	}

	static String fullText(String artid) {
		// The expected full-text link with the leading "…", so assertOpens checks it against the
		// server host.
		return "…/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + artid + "&type=A&tid=&imgid=&reportid=&tbltype=";
	}

	// ::::::::::::::::::::::::::::::::::::: tests :::::::::::::::::::::::::::::::::::::

	@Test
	public void currentIssueShowsStoredIssueThenServerIssue() throws Exception {
		ready();
		TestSupport.server();
		String[] q = previousQuarter();
		// Article 201 lies in the current issue's quarter; article 202 belongs to an old issue and
		// must not appear.
		store(new String[] { "201", "2", q[0], q[1] }, new String[] { "202", "1", QUARTERS[0], "2001" });

		// Going offline first makes CurrentIssue fall back to the stored issue instead of
		// downloading.
		NetworkInfo on = network(null);
		CurrentIssue stored = Robolectric.buildActivity(CurrentIssue.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // its notification permission request
		ListView list = list(stored);
		// Two rows: the "Original Article" header and article 201. Article 202 is left out because
		// its quarter and year differ.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Original Article", row(list, 0));
		assertEquals("Stored article 201", row(list, 1));
		assertEquals("Volume 11, Issue 2, " + q[0] + " " + q[1], ((TextView) stored.findViewById(R.id.crnt_issue)).getText().toString());
		// The tap is made offline, so it must only toast and start nothing.
		click(list, 1);
		assertNull(next());
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		// With the network restored, the same row opens the article page with the stored fields.
		network(on);
		click(list, 1);
		assertOpens(next(), "artname", "Stored article 201", "artlink", fullText("201"), "catname", "Original Article",
				"volno", "11", "issueno", "2", "monname", q[0], "issueyear", q[1], "doi_no", "10.1000/201",
				"Sharelink", ServerHost.getHost() + "/sample-journal/view/fulltext-articles/201/A/0/0/0/0");

		// online, the server's issue replaces it: 105 in Editorial, 106 and 107 in Original Article, 108 in Case Report
		CurrentIssue served = Robolectric.buildActivity(CurrentIssue.class).setup().get();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ListView servedList = list(served);
		// The server's issue gives seven rows: three headers and four articles (0 Editorial, 1
		// article 105, 2 Original Article, 3 article 106, 4 article 107, 5 Case Report, 6 article
		// 108). Hence the checks at positions 4 and 5 and the tap on 3.
		until(() -> servedList.getAdapter().getCount() == 7);
		assertEquals("Editorial", row(servedList, 0));
		assertEquals("Example article 7", row(servedList, 4));
		assertEquals("Case Report", row(servedList, 5));
		click(servedList, 3);
		assertOpens(next(), "artname", "Example article 6", "artlink", fullText("106"), "catname", "Original Article",
				"monname", q[0], "issueyear", q[1], "doi_no", "10.0000/example.106");
	}

	@Test
	public void advanceAccessListsServerArticles() throws Exception {
		ready();
		TestSupport.server();
		AdvanceAcess screen = Robolectric.buildActivity(AdvanceAcess.class).setup().get();
		ListView list = list(screen);
		// The adapter can still be null while the download runs. Four rows are two headers with
		// one article each; row 3 is article 110.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("Original Article", row(list, 0));
		assertEquals("Review Article", row(list, 2));
		click(list, 3);
		assertOpens(next(), "artname", "Example article 10", "artlink", fullText("110"),
				"catname", "Review Article", "volno", "", "doi_no", "10.0000/example.110",
				"Sharelink", "…/view/fulltext-articles/110/A/0/0/0/0");
	}

	@Test
	public void archivesListByYearAndMonth() throws Exception {
		ready();
		// The stored years are 2023 and 2022, so the year spinner has two entries. The 2023 months
		// are January-March and April-June.
		store(new String[] { "301", "1", "January-March", "2023" }, new String[] { "302", "2", "April-June", "2023" },
				new String[] { "303", "1", "October-December", "2022" });
		ArchivesList screen = Robolectric.buildActivity(ArchivesList.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Spinner years = (Spinner) screen.findViewById(R.id.spinnerYear);
		Spinner months = (Spinner) screen.findViewById(R.id.spinnerMonth);
		ListView list = list(screen);
		// newest year first, its months in the order of the year
		assertEquals(2, years.getCount());
		assertEquals("2023", years.getSelectedItem());
		assertEquals(2, months.getCount());
		assertEquals("January-March", months.getItemAtPosition(0));
		// Picking April-June lists its header and article 302; going back to position 0 swaps in
		// article 301.
		months.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Original Article", row(list, 0));
		assertEquals("Stored article 302", row(list, 1));
		assertEquals("Volume 11, Issue 2, April-June 2023", ((TextView) screen.findViewById(R.id.issue_label)).getText().toString());
		months.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Stored article 301", row(list, 1));

		// Year 2022 has only October-December, so that month is selected by itself and the list
		// holds one header and article 303.
		years.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("October-December", months.getSelectedItem());
		assertEquals(2, list.getAdapter().getCount());
		click(list, 1);
		assertOpens(next(), "artname", "Stored article 303", "artlink", fullText("303"), "catname", "Editorial",
				"monname", "October-December", "issueyear", "2022");
	}

	@Test
	public void collectionsOpenTheirArticles() throws Exception {
		ready();
		// Category "1" (Editorial) holds articles 301 and 303, which the collection list later
		// shows without a header row, at positions 0 and 1.
		store(new String[] { "301", "1", "January-March", "2023" }, new String[] { "302", "2", "April-June", "2023" },
				new String[] { "303", "1", "October-December", "2022" });
		CollectionsList collections = Robolectric.buildActivity(CollectionsList.class).setup().get();
		ListView categories = (ListView) collections.findViewById(R.id.cat_list);
		assertEquals(2, categories.getAdapter().getCount());
		// Tapping the first category starts CollectionArtList with that category's title and id as
		// extras.
		click(categories, 0);
		Intent opened = next();
		assertEquals(CollectionArtList.class.getName(), opened.getComponent().getClassName());
		assertEquals("Editorial", opened.getStringExtra("collectiontitle"));
		assertEquals("1", opened.getStringExtra("collectionid"));

		// The collection screen is built from the very intent the tap started, as the system would
		// deliver it.
		CollectionArtList articles = Robolectric.buildActivity(CollectionArtList.class, opened).setup().get();
		ListView list = (ListView) articles.findViewById(R.id.cat_list);
		assertEquals(2, list.getAdapter().getCount());
		click(list, 1);
		assertOpens(next(), "artname", "Stored article 303", "catname", "Editorial", "monname", "October-December");
		click(list, 0);
		assertOpens(next(), "artname", "Stored article 301", "artlink", fullText("301"), "catname", "Editorial",
				"volno", "11", "issueno", "2", "monname", "January-March", "issueyear", "2023", "doi_no", "10.1000/301",
				"Sharelink", "…/view/fulltext-articles/301/A/0/0/0/0");

		// a reused row shows the author details again after an article without them
		JournalDBAdapter db = new JournalDBAdapter(RuntimeEnvironment.getApplication());
		// Article 304 is stored with an empty field where store() passes "Example University", so
		// its row hides the author details.
		db.Open();
		db.insertArticle("304", "1", "Stored article 304", "S. Author", "", "2023/01/10", "July-September", "2023", "ST304",
				"11", "2", "", "0", "1", "10.1000/304", "", "A", "", "", "");
		db.close();
		list = (ListView) Robolectric.buildActivity(CollectionArtList.class, opened).setup().get().findViewById(R.id.cat_list);
		View reused = null;
		// The loop searches the first three rows for article 304 and checks that its view hides
		// the author details. It then hands that view back as convertView for another row, which
		// must show the details again.
		for (int i = 0; i < 3 && reused == null; i++) {
			View view = list.getAdapter().getView(i, null, list);
			if (((TextView) view.findViewById(R.id.title)).getText().toString().equals("Stored article 304")) {
				assertEquals(View.GONE, view.findViewById(R.id.authordetail).getVisibility());
				reused = list.getAdapter().getView(i == 0 ? 1 : 0, view, list);
			}
		}
		assertEquals(View.VISIBLE, reused.findViewById(R.id.authordetail).getVisibility());
	}

	@Test
	public void withoutNetworkTheListsWarn() throws Exception {
		ready();
		TestSupport.server();
		store(new String[] { "301", "1", "January-March", "2023" });

		// the network drops while Current Issue downloads: an alert
		ActivityController<CurrentIssue> current = Robolectric.buildActivity(CurrentIssue.class).create();
		network(null);
		current.start().resume().visible();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Drops any intent the screen started while coming up, so later next() calls see only what
		// the taps start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		assertEquals("Internet connectivity currently not available to load this section.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Advance Access offline: its alert
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(AdvanceAcess.class).setup();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Advance Access", shadowOf(alert).getTitle().toString());
		assertEquals("Internet connectivity currently not available to load this section.", shadowOf(alert).getMessage().toString());

		// Archives and a collection's rows: the toast, nothing opened
		ArchivesList archives = Robolectric.buildActivity(ArchivesList.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Row 1 is the only stored article, 301, under its header; offline it must start nothing
		// and only toast.
		click(list(archives), 1);
		assertNull(next());
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		// The reset ensures the next toast check sees the collection's own toast.
		ShadowToast.reset();
		// The collection screen is built from hand-made extras naming category "1", the same
		// values a category tap would pass.
		CollectionArtList collection = Robolectric.buildActivity(CollectionArtList.class,
				new Intent().putExtra("collectiontitle", "Editorial").putExtra("collectionid", "1")).setup().get();
		click((ListView) collection.findViewById(R.id.cat_list), 0);
		assertNull(next());
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
	}
}
