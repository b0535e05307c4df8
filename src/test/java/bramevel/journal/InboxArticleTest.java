/*
 * Covers the in-app notification inbox, the notification targets and the article pages under
 * Robolectric. Helpers store inbox rows through NotificationsInAppDBAdapter, read back a row's
 * read flag and post a system notification under a given id. Each test then builds one activity
 * and checks what it starts, which notification it cancels, what it marks read and, for the
 * article pages, how the saved theme and font size reach the WebView.
 */
package bramevel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bramevel.warkiz.widget.IndicatorSeekBar;

/**
 * The databases come from MainActivityTest helpers, and each test sets up its own rows and
 * preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxArticleTest {

	/** Stores a notification row as the service does and returns its _id, the id it is posted under. */
	private static String stored(Application app, String notiid, String code, String artid, String url) {
		NotificationsInAppDBAdapter noti = new NotificationsInAppDBAdapter(app);
		noti.Open();
		// The row takes many positional fields; only the notification id, header, text, code,
		// article id and URL vary here, and the header and text are built from the id.
		long id = noti.insertdata(notiid, "Header " + notiid, "Text " + notiid, code, "", "0", "0", artid, "1", "0",
				url, "True", "", "", "");
		noti.close();
		return String.valueOf(id);
	}

	private static String read(Application app, String notiid) {
		NotificationsInAppDBAdapter noti = new NotificationsInAppDBAdapter(app);
		noti.Open();
		Cursor row = noti.fetchNotifications(notiid);
		// The column holds "1" once the row is read and "0" before.
		String read = row.getString(row.getColumnIndex(NotificationsInAppDBAdapter.READ));
		row.close();
		noti.close();
		return read;
	}

	/** Posts a notification under id, as the service's timer task does. */
	private static NotificationManager posted(Application app, int id) {
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		manager.notify(id, new Notification.Builder(app).setSmallIcon(R.drawable.ic_launcher).build());
		return manager;
	}

	@Test
	public void inboxListsStoredRowsAndATapMarksItReadAndOpensItsPageWhichCancelsIt() throws Exception {
		Application app = MainActivityTest.databases();
		String page = stored(app, "11", "WP", "0", "http://journal.example/news");
		stored(app, "12", "AR", "0", "");
		// The notification is posted under the row's _id, so the test can later check that opening
		// the page cancels it.
		NotificationManager manager = posted(app, Integer.parseInt(page));

		InAppNotificationsList inbox = Robolectric.buildActivity(InAppNotificationsList.class).setup().get();
		ListView list = inbox.findViewById(R.id.not_list);
		assertEquals(2, list.getCount());
		assertEquals(View.GONE, inbox.findViewById(R.id.empty).getVisibility());
		// Rows are listed newest first, so position 1 is the first row stored, notification 11,
		// whose page is opened.
		MainActivityTest.tap(list, 1);
		assertEquals("1", read(app, "11"));
		// Only the tapped row is marked read.
		assertEquals("0", read(app, "12"));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(NotiWebPage.class.getName(), open.getComponent().getClassName());
		assertEquals("http://journal.example/news", open.getStringExtra("weburl"));
		assertEquals("Header 11", open.getStringExtra("title"));

		NotiWebPage shown = Robolectric.buildActivity(NotiWebPage.class, open).setup().get();
		// Just building the page cancels the posted notification.
		assertNull(shadowOf(manager).getNotification(Integer.parseInt(page)));
		assertEquals("http://journal.example/news", shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void inboxRoutesEachCode() throws Exception {
		Application app = MainActivityTest.withArticle();
		new LoginManager(app).createDataBase();
		LoginDBAdapter login = new LoginDBAdapter(app);
		login.Open();
		login.insertdata("reader@journal.example", 1);
		login.close();
		// Each route is a code, an article id and the screen it must open: "cl " with its trailing
		// space still reaches the collections, an unknown "XX" goes to Home, and CI with 111 falls
		// back to the current issue instead of a page.
		String[][] routes = { { "HM", "0", "HomeFragment" }, { "AR", "0", "ArchivesList" },
				{ "cl ", "0", "CollectionsList" }, { "CI", "0", "CurrentIssue" }, { "CI", "101", "NotiWebPage" },
				{ "ST", "0", "Settings" }, { "UD", "0", "SyncActivity" }, { "LG", "0", "login" },
				{ "XX", "0", "HomeFragment" }, { "CI", "111", "CurrentIssue" } };
		for (int i = 0; i < routes.length; i++) {
			stored(app, String.valueOf(i + 1), routes[i][0], routes[i][1], "");
		}
		InAppNotificationsList inbox = Robolectric.buildActivity(InAppNotificationsList.class).setup().get();
		ListView list = inbox.findViewById(R.id.not_list);
		Intent article = null;
		for (int i = 0; i < routes.length; i++) {
			// Newest first
			MainActivityTest.tap(list, routes.length - 1 - i);
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(routes[i][0], "bramevel.journal." + routes[i][2], next.getComponent().getClassName());
			// NotifID carries i + 1, the number row i was stored under.
			assertEquals(i + 1, next.getIntExtra("NotifID", -1));
			if (routes[i][1].equals("101")) {
				article = next;
			}
		}
		// The article link is built from the article id with type R and empty remaining
		// parameters.
		assertTrue(article.getStringExtra("weburl").endsWith("FullText.aspx?artid=101&type=R&tid=&imgid=&reportid=&tbltype="));
		assertEquals("Anemia in children", article.getStringExtra("title"));

		// A signed-in user with details gets the account screen for LG
		TestSupport.signIn("reader@journal.example");
		// length - 1 - 7 is position 2, the LG row; after sign-in it opens the account screen
		// instead of login.
		MainActivityTest.tap(list, routes.length - 1 - 7);
		assertEquals(MyAccount.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void notificationTargetsCancelTheirNotificationAndTheWebPageMarksItRead() throws Exception {
		Application app = MainActivityTest.databases();
		NotificationManager manager = posted(app, 5);
		// NotificationActivity cancels the id it is given and finishes at once.
		Intent cancel = new Intent(app, NotificationActivity.class).putExtra(NotificationActivity.NOTIFICATION_ID, 5);
		NotificationActivity button = Robolectric.buildActivity(NotificationActivity.class, cancel).setup().get();
		assertNull(shadowOf(manager).getNotification(5));
		assertTrue(button.isFinishing());

		String id = stored(app, "21", "WP", "0", "http://journal.example/event");
		posted(app, Integer.parseInt(id));
		// The extras mirror what a notification passes: title, URL, header colour, the row id and
		// the posted id.
		Intent open = new Intent(app, NotiWebPage.class).putExtra("title", "Event").putExtra("weburl", "http://journal.example/event")
				.putExtra("hdcolor", "#FF097679").putExtra("notiid", id).putExtra("NotifID", Integer.parseInt(id));
		NotiWebPage page = Robolectric.buildActivity(NotiWebPage.class, open).setup().get();
		// Opening the page marks the row read and cancels its notification.
		assertEquals("1", read(app, "21"));
		assertNull(shadowOf(manager).getNotification(Integer.parseInt(id)));
		assertEquals("Event", page.getSupportActionBar().getTitle());
	}

	@Test
	public void articlePageLoadsTheSavedThemeAndFontSizeAndItsToolsWork() throws Exception {
		Application app = MainActivityTest.databases();
		// The saved theme and font size are read when the article page starts.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("arttheme", "dark").putString("artfont", "70").commit();
		String link = "http://journal.example/FullText19.aspx?artid=101";
		Intent intent = new Intent(app, Open_JournalPage.class).putExtra("artname", "Anemia in children")
				.putExtra("artlink", link).putExtra("catname", "Review Articles").putExtra("volno", "4")
				.putExtra("issueno", "2").putExtra("monname", "June").putExtra("issueyear", "2024")
				.putExtra("doi_no", "10.1/101").putExtra("Sharelink", "http://journal.example/share/101");
		Open_JournalPage page = Robolectric.buildActivity(Open_JournalPage.class, intent).setup().get();
		WebView web = page.findViewById(R.id.webview);
		// The saved theme is added to the article link as a query parameter.
		assertEquals(link + "&theme=dark", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.v2).getVisibility());
		IndicatorSeekBar seekbar = page.findViewById(R.id.seek_bar);
		assertEquals(70, seekbar.getProgress());
		// Text zoom is applied only once the page finishes; the saved 70 gives 140, twice the bar
		// value.
		shadowOf(web).getWebViewClient().onPageFinished(web, link);
		assertEquals(140, web.getSettings().getTextZoom());
		assertTrue(page.menuSearch.isVisible());

		// Text: the font panel, its size bar and the themes
		page.findViewById(R.id.format).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.textlayout).getVisibility());
		// The int setProgress fires the bar's change listener, which saves the value and sets the
		// zoom at once: 80 gives 160.
		seekbar.setProgress(80);
		assertEquals(160, web.getSettings().getTextZoom());
		assertEquals("80", PreferenceManager.getDefaultSharedPreferences(app).getString("artfont", ""));
		page.findViewById(R.id.theme3).performClick();
		// Choosing a theme reloads the link with a font size and theme parameter, and the zoom
		// stays 160 when that load finishes.
		assertEquals(link + "&fntsize=70&theme=sepia", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().onPageFinished(web, link);
		assertEquals(160, web.getSettings().getTextZoom());
		// v3 shows the sepia choice as selected.
		assertEquals(View.VISIBLE, page.findViewById(R.id.v3).getVisibility());
		assertEquals("sepia", PreferenceManager.getDefaultSharedPreferences(app).getString("arttheme", ""));

		// Find: the find bar, closed again by its button
		page.findViewById(R.id.find).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.layoutId).getVisibility());
		// Opening the find bar closes the font panel.
		assertEquals(View.GONE, page.findViewById(R.id.textlayout).getVisibility());
		((EditText) page.findViewById(R.id.findBox)).setText("anemia");
		page.findViewById(R.id.closeButton).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.layoutId).getVisibility());
		// Closing the find bar also clears its text.
		assertEquals("", ((EditText) page.findViewById(R.id.findBox)).getText().toString());

		// Info: the article's details
		page.findViewById(R.id.text4).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.rlyt_expndbllv).getVisibility());
		// The volume line joins volume, issue, month and year from the extras.
		assertEquals("Volume 4, Issue 2, June 2024", ((TextView) page.findViewById(R.id.txt_volissue)).getText().toString());
		assertEquals("DOI: 10.1/101", ((TextView) page.findViewById(R.id.txt_doino)).getText().toString());
		assertEquals("Review Articles", ((TextView) page.findViewById(R.id.txt_catname)).getText().toString());

		// Share: the article's link, with the panels closed
		page.findViewById(R.id.share).performClick();
		// Share starts a chooser, so the shared intent is read from its EXTRA_INTENT extra.
		Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://journal.example/share/101", share.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing closes the open details panel.
		assertEquals(View.GONE, page.findViewById(R.id.rlyt_expndbllv).getVisibility());
	}

	@Test
	public void articlePagesMenus() throws Exception {
		Application app = MainActivityTest.databases();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("arttheme", "sepia").putString("artfont", "40").commit();
		Intent intent = new Intent(app, JournalDetails.class).putExtra("weburl", "http://journal.example/page?id=1")
				.putExtra("title", "Guidelines").putExtra("frmsrch", "y");
		JournalDetails details = Robolectric.buildActivity(JournalDetails.class, intent).setup().get();
		assertEquals("http://journal.example/page?id=1&theme=sepia",
				shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl());
		assertFalse(details.menuSearch.isVisible());
		WebView detailsWeb = details.findViewById(R.id.webview);
		shadowOf(detailsWeb).getWebViewClient().onPageFinished(detailsWeb, "http://journal.example/page?id=1");
		// The saved 40 gives a zoom of 80, the same doubling as on the article page.
		assertEquals(80, detailsWeb.getSettings().getTextZoom());
		// without a "Sharelink", the page's own link is shared
		details.findViewById(R.id.sharelay).performClick();
		Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://journal.example/page?id=1", shared.getStringExtra(Intent.EXTRA_TEXT));
		// The font panel is opened before the bar is moved; moving it saves 60, which gives 120
		// after the next load.
		details.findViewById(R.id.text3).performClick();
		((IndicatorSeekBar) details.findViewById(R.id.seek_bar)).setProgress(60);
		assertEquals("60", PreferenceManager.getDefaultSharedPreferences(app).getString("artfont", ""));
		shadowOf(detailsWeb).getWebViewClient().onPageFinished(detailsWeb, "http://journal.example/page?id=1");
		assertEquals(120, detailsWeb.getSettings().getTextZoom());
		MainActivityTest.menuStartsWhatItNames(details);
		// Home finishes the details page, while on the article page it opens the drawer instead.
		shadowOf(details).clickMenuItem(android.R.id.home);
		assertTrue(details.isFinishing());

		Intent article = new Intent(app, Open_JournalPage.class).putExtra("artname", "A").putExtra("artlink", "http://journal.example/a?x=1")
				.putExtra("catname", "").putExtra("volno", "").putExtra("issueno", "").putExtra("monname", "")
				.putExtra("issueyear", "").putExtra("doi_no", "").putExtra("Sharelink", "");
		Open_JournalPage page = Robolectric.buildActivity(Open_JournalPage.class, article).setup().get();
		// With an empty volume the volume line is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.txt_volissue).getVisibility());
		MainActivityTest.menuStartsWhatItNames(page);
		shadowOf(page).clickMenuItem(android.R.id.home);
		// The drawer is drawn before its open state is checked.
		MainActivityTest.drawn(page);
		assertTrue(page.mDrawerLayout.isDrawerOpen(page.mDrawerLinear));
	}
}
