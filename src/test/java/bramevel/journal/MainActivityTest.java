/*
 * Robolectric tests for the navigation drawer, the options menu, in-app search and the pages of
 * the About Journal, Contribute and About screens. databases() copies the journal and notification
 * databases that every screen opens, and withArticle() adds one article, 101, on top. Drawer
 * checks open or close the drawer and then call drawn() to run its slide animation. Tap checks
 * read the next started intent from the application or activity shadow. rowsOpen() walks a list's
 * rows against expected asset pages. Tests that go offline switch the shadow ConnectivityManager
 * last, because later screens and taps would see no network.
 */
package bramevel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The databases splash copies on every start, which the screens open. */
	static Application databases() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// Both databases are copied because the screens open the journal data and the in-app
		// notifications.
		new JournalDBManager(app).createDataBase();
		new NotificationsInAppDBManager(app).createDataBase();
		return app;
	}

	/** Stores an article of an issue as a sync does (Archives lists its issue's year). */
	static Application withArticle() throws IOException {
		Application app = databases();
		JournalDBAdapter db = new JournalDBAdapter(app);
		db.Open();
		// Article 101 is filed under category "7", "Review Articles", with type "R". Search later
		// finds the article by this id and must report that category name and a link containing
		// "artid=101&type=R".
		db.insertArticleCat("7", "Review Articles", "1");
		db.insertArticle("101", "7", "Anemia in children", "A. Author", "", "2024/06/01", "June", "2024", "",
				"4", "2", "", "", "", "10.1/101", "", "R", "", "", "");
		db.close();
		return app;
	}

	/** Draws the screen over some frames, so that the drawer's slide runs to its end. */
	static void drawn(Activity screen) {
		// The bitmap is only a drawing target. 40 frames of 20 ms advance the clock by 800 ms,
		// enough for the drawer's open or close slide to finish.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 40; i++) {
			screen.getWindow().getDecorView().draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** Taps the row at position as a finger would, on the view the list's adapter makes for it. */
	static void tap(ListView list, int position) {
		// Unlike IssueListsTest.click, the looper is not idled here, so only work the click does
		// at once is seen by the caller.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** Picks each menu item and checks what it starts; the feedback and share items go through a chooser. */
	static void menuStartsWhatItNames(Activity screen) {
		ShadowActivity shadow = shadowOf(screen);
		// Each menu click is followed by popping the next started activity, so every assertion
		// sees only what that item started.
		shadow.clickMenuItem(R.id.action_about);
		assertEquals(About.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(R.id.action_settings);
		assertEquals(Settings.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		shadow.clickMenuItem(R.id.action_rate);
		Intent rate = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market", rate.getData().getScheme());
		shadow.clickMenuItem(R.id.action_share);
		// Share and feedback start a chooser, so the real intent is read from the chooser's
		// EXTRA_INTENT.
		Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(screen.getString(R.string.Share_Mail_Text), share.getStringExtra(Intent.EXTRA_TEXT));
		shadow.clickMenuItem(R.id.action_send_feedback);
		Intent feedback = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/email", feedback.getType());
		// The feedback mail is addressed to exactly one recipient.
		assertEquals(1, feedback.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
	}

	@Test
	public void archivesOpensWithItsDrawerWhoseEntriesStartWhatTheyName() throws Exception {
		Application app = withArticle();
		ArchivesList screen = Robolectric.buildActivity(ArchivesList.class).setup().get();
		assertTrue(screen.menuSearch.isVisible());
		// The home button opens the drawer; drawn() lets the slide finish before isDrawerOpen is
		// checked.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		drawn(screen);
		assertTrue(screen.mDrawerLayout.isDrawerOpen(screen.mDrawerLinear));

		// A LinkedHashMap keeps the labels in drawer order; each label maps to the activity its
		// row must start, and its size must equal the drawer's row count, 10.
		Map<String, Class<?>> named = new LinkedHashMap<String, Class<?>>();
		named.put("Home", HomeFragment.class);
		named.put("Current Issue", CurrentIssue.class);
		named.put("Advance Access", AdvanceAcess.class);
		named.put("Archives", ArchivesList.class);
		named.put("Collections", CollectionsList.class);
		named.put("About Journal", AboutJournalList.class);
		named.put("In-App Contents Updates", SyncActivity.class);
		named.put("Notifications", InAppNotificationsList.class);
		named.put("Contribute", ContributeJournalList.class);
		named.put("Settings", Settings.class);
		ListView drawer = screen.findViewById(R.id.left_drawer);
		assertEquals(named.size(), drawer.getCount());
		for (int i = 0; i < drawer.getCount(); i++) {
			String label = (String) drawer.getItemAtPosition(i);
			tap(drawer, i);
			assertEquals(label, named.get(label).getName(),
					shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// After the entries have been tapped, the drawer must end up closed once its animation has
		// run.
		drawn(screen);
		assertFalse(screen.mDrawerLayout.isDrawerOpen(screen.mDrawerLinear));
	}

	@Test
	public void menuOfAScreenWithoutItsOwnTogglesTheDrawerAndStartsWhatItNames() throws Exception {
		databases();
		AdvanceAcess screen = Robolectric.buildActivity(AdvanceAcess.class).setup().get();
		shadowOf(screen).clickMenuItem(android.R.id.home);
		drawn(screen);
		assertTrue(screen.mDrawerLayout.isDrawerOpen(screen.mDrawerLinear));
		// A second home click closes the open drawer, so the button toggles it.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		drawn(screen);
		assertFalse(screen.mDrawerLayout.isDrawerOpen(screen.mDrawerLinear));
		menuStartsWhatItNames(screen);

		// Without a network, rating only tells so
		shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(screen).clickMenuItem(R.id.action_rate);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(screen.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchFiltersTheSearchListAndOpensTheArticleWithSearchHidden() throws Exception {
		Application app = withArticle();
		AppAnaylitics analytics = (AppAnaylitics) app;
		// The search list lives on the application object. The three entries test the filter: "an"
		// matches "Pancreatitis" and, ignoring case, "Anemia In Children", but not "Fever".
		analytics.Analyticarraylist.add(new SearchAppObject("J", "Pancreatitis", "102"));
		analytics.Analyticarraylist.add(new SearchAppObject("J", "Anemia In Children", "101"));
		analytics.Analyticarraylist.add(new SearchAppObject("J", "Fever", "103"));

		ArchivesList screen = Robolectric.buildActivity(ArchivesList.class).setup().get();
		((MenuItemImpl) screen.menuSearch).invoke();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.mainsearch).getVisibility());
		((EditText) screen.findViewById(R.id.editsearch)).setText("an");
		ListView results = screen.findViewById(R.id.listsearch);
		// Two results, with "Anemia In Children" at position 0 and "Pancreatitis" at 1, although
		// Pancreatitis was added first.
		assertEquals(2, results.getAdapter().getCount());
		assertEquals("Pancreatitis", ((SearchAppObject) results.getAdapter().getItem(1)).getTitle());
		// Filtering leaves the application's list itself with all three entries.
		assertEquals(3, analytics.Analyticarraylist.size());

		// The result row's own click starts the article: the extras carry frmsrch "y" and the
		// category name from the stored article 101.
		results.getAdapter().getView(0, null, results).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(Open_JournalPage.class.getName(), open.getComponent().getClassName());
		assertEquals("y", open.getStringExtra("frmsrch"));
		assertEquals("Anemia In Children", open.getStringExtra("artname"));
		assertEquals("Review Articles", open.getStringExtra("catname"));
		assertTrue(open.getStringExtra("artlink").contains("artid=101&type=R"));
		// Opened from search, the article page hides its own search item.
		Open_JournalPage page = Robolectric.buildActivity(Open_JournalPage.class, open).setup().get();
		assertFalse(page.menuSearch.isVisible());

		((MenuItemImpl) screen.menuSearch).invoke();
		assertEquals(View.GONE, screen.findViewById(R.id.mainsearch).getVisibility());
	}

	@Test
	public void aboutJournalAndContributeRowsOpenTheirAssetPagesAndAboutsRowsWebPage() throws Exception {
		Application app = databases();
		AboutJournalList about = Robolectric.buildActivity(AboutJournalList.class).setup().get();
		// About Journal has six rows; its second is null because it opens a web link in the
		// browser instead of a bundled page.
		rowsOpen(app, about.findViewById(R.id.cat_list), "about_ped_journal.htm", null, "jrnl-peer-review.htm",
				"jrnl-other-policy.htm", "jrnl-copyright.htm", "jrnl-privacy-policy.htm");
		ContributeJournalList contribute = Robolectric.buildActivity(ContributeJournalList.class).setup().get();
		Intent last = rowsOpen(app, contribute.findViewById(R.id.cat_list), "jrnl-open-access-statement.htm",
				"jrnl-authorship.htm", "jrnl-author-guide.htm", "jrnl-manu-sub-forms.htm", null);
		// The last asset intent, for "jrnl-manu-sub-forms.htm", is run to check that the page
		// loads its URL and titles itself "Forms".
		ViewAssetPage page = Robolectric.buildActivity(ViewAssetPage.class, last).setup().get();
		assertEquals("file:///android_asset/jrnl-manu-sub-forms.htm",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("Forms", page.getSupportActionBar().getTitle());

		About appAbout = Robolectric.buildActivity(About.class).setup().get();
		int[] rows = { R.id.LayoutAppAboutUs, R.id.LayoutAppContactUs, R.id.LayoutAppPrivacy, R.id.LayoutAppTerms };
		String[] pages = { "about_us.html", "Contact_Us.html", "privacy_policy.html", "Terms.html" };
		Intent web = null;
		for (int i = 0; i < rows.length; i++) {
			appAbout.findViewById(rows[i]).performClick();
			web = shadowOf(app).getNextStartedActivity();
			assertEquals(WebPage.class.getName(), web.getComponent().getClassName());
			assertEquals("file:///android_asset/" + pages[i], web.getStringExtra("weburl"));
			// Opening and closing the asset throws IOException if the named page is not bundled,
			// so the test also proves each file exists.
			app.getAssets().open(pages[i]).close();
		}
		WebPage shown = Robolectric.buildActivity(WebPage.class, web).setup().get();
		assertEquals(web.getStringExtra("weburl"), shadowOf((WebView) shown.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("Terms and Conditions", shown.getSupportActionBar().getTitle());
		// The directory row opens a market link, not a page.
		appAbout.findViewById(R.id.LayoutAppDirectory).performClick();
		assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());

		// Without a network every row only tells so, the bundled pages too
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap((ListView) about.findViewById(R.id.cat_list), 0);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.Connectivity_unavailable), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Taps each row: a page opens in ViewAssetPage from the assets, null marks a row that opens the
	 * browser. Returns the last ViewAssetPage intent.
	 */
	private static Intent rowsOpen(Application app, ListView rows, String... pages) throws IOException {
		// The page list must name every row, so a row added to a screen makes the test fail until
		// it is listed.
		assertEquals(pages.length, rows.getCount());
		Intent asset = null;
		for (int i = 0; i < pages.length; i++) {
			tap(rows, i);
			Intent next = shadowOf(app).getNextStartedActivity();
			// A null entry expects a browser view of an https address; any other entry expects
			// ViewAssetPage with that asset's file URL, and the asset must exist.
			if (pages[i] == null) {
				assertEquals(Intent.ACTION_VIEW, next.getAction());
				assertEquals("https", next.getData().getScheme());
			} else {
				assertEquals(ViewAssetPage.class.getName(), next.getComponent().getClassName());
				assertEquals("file:///android_asset/" + pages[i], next.getStringExtra("page_url"));
				app.getAssets().open(pages[i]).close();
				asset = next;
			}
		}
		return asset;
	}
}
