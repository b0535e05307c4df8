/*
 * Exercises the Home activity under Robolectric: its issue list from the database and from the
 * server, the four-page slider with its dot indicator and auto-advance timer, the
 * profile-completion prompt and the double back press. The static helpers are shared with other
 * tests. slides waits for the four slide fragments and orders them by page number, tap clicks a
 * slide's image, and dots records the indicator's circle colours. Most steps then check the next
 * started activity through the helpers borrowed from IssueListsTest.
 */
package bramevel.journal;

import static bramevel.journal.IssueListsTest.assertOpens;
import static bramevel.journal.IssueListsTest.click;
import static bramevel.journal.IssueListsTest.network;
import static bramevel.journal.IssueListsTest.next;
import static bramevel.journal.IssueListsTest.row;
import static bramevel.journal.IssueListsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/** Home: the stored issue list, the server's slider and list, the profile prompt and leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** The four slide pages once each has read its slide, by page number. */
	static MyFragment[] slides(HomeFragment home) throws InterruptedException {
		// The array is indexed by each fragment's own page number, so pages[i] is slide i whatever
		// order the fragment manager lists them in.
		MyFragment[] pages = new MyFragment[4];
		until(() -> home.getSupportFragmentManager().getFragments().size() == 4);
		for (Object page : home.getSupportFragmentManager().getFragments()) {
			pages[((MyFragment) page).mCurrentPage] = (MyFragment) page;
		}
		return pages;
	}

	static void tap(MyFragment page) {
		View image = page.rootView.findViewById(R.id.image1);
		// Checking for a listener first makes a slide with no click handler fail here instead of
		// silently starting nothing.
		assertTrue(image.hasOnClickListeners());
		image.performClick();
	}

	/** The colours of the indicator's dots, in the order it draws them. */
	static List<Integer> dots(View indicator) {
		List<Integer> colours = new ArrayList<Integer>();
		// A Canvas whose drawCircle only records the paint colour, so drawing the indicator yields
		// one colour a dot, in the order of its loop.
		indicator.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				colours.add(paint.getColor());
			}
		});
		return colours;
	}

	@Test
	public void showsPreviousQuarterFromDatabase() throws Exception {
		IssueListsTest.ready();
		String[] q = IssueListsTest.previousQuarter();
		// The first two rows are from the previous quarter, while the third has a different year;
		// the list below holds two headers and two articles, so that third row is not listed.
		IssueListsTest.store(new String[] { "201", "2", q[0], q[1] }, new String[] { "202", "1", q[0], q[1] },
				new String[] { "203", "1", q[0], "2001" });
		// network returns the state it replaced, which is kept so it can be put back later in the
		// test.
		NetworkInfo on = network(null);
		ActivityController<HomeFragment> controller = Robolectric.buildActivity(HomeFragment.class).setup();
		HomeFragment home = controller.get();
		assertEquals(View.VISIBLE, home.listview.getVisibility());
		assertEquals(4, home.listview.getAdapter().getCount());
		assertEquals("Editorial", row(home.listview, 0));
		assertEquals("Stored article 202", row(home.listview, 1));
		assertEquals("Original Article", row(home.listview, 2));
		assertEquals("Volume 11, Issue 2, " + q[0] + " " + q[1], home.crnt_issue.getText().toString());
		// Offline, the article row starts nothing and only shows the offline toast.
		click(home.listview, 3);
		assertNull(next());
		assertEquals(IssueListsTest.OFFLINE, ShadowToast.getTextOfLatestToast());

		// offline, the slides lead to the app's own sections
		MyFragment[] pages = slides(home);
		Class<?>[] sections = { CurrentIssue.class, ArchivesList.class, CollectionsList.class, AboutJournalList.class };
		for (int i = 0; i < 4; i++) {
			tap(pages[i]);
			assertEquals(sections[i].getName(), next().getComponent().getClassName());
		}

		// Once the network is back, the same row opens the stored article with all its extras.
		network(on);
		click(home.listview, 3);
		assertOpens(next(), "artname", "Stored article 201", "artlink", IssueListsTest.fullText("201"),
				"catname", "Original Article", "volno", "11", "monname", q[0], "issueyear", q[1], "doi_no", "10.1000/201");
		// leaving Home stops its slide timer
		controller.destroy();
		// Timer.schedule throws IllegalStateException on a cancelled timer, so reaching the catch
		// proves destroy cancelled it.
		try {
			home.timer.schedule(new TimerTask() {
				@Override
				public void run() {
				}
			}, 1000);
			fail("the timer still runs");
		} catch (IllegalStateException stopped) {
		}
	}

	@Test
	public void sliderFromServerRotatesAndOpensSlidesByKind() throws Exception {
		Application app = IssueListsTest.ready();
		String host = TestSupport.server();
		// splash empties the stored home page on every start, so Home asks the server
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_page_xml", "").commit();
		ActivityController<HomeFragment> controller = Robolectric.buildActivity(HomeFragment.class).setup();
		HomeFragment home = controller.get();
		MyFragment[] pages = slides(home);
		// Rows and slides load separately, so the test waits until all four slides have read their
		// content.
		until(() -> pages[0].loaded && pages[1].loaded && pages[2].loaded && pages[3].loaded);

		// the newest issue with its headers, a row with its picture
		assertEquals(View.GONE, home.listspinner.getVisibility());
		// Seven rows: the newest issue's articles with their category headers, rows 0 and 5 being
		// headers.
		assertEquals(7, home.listview.getAdapter().getCount());
		assertEquals("Editorial", row(home.listview, 0));
		assertEquals("Example article 5", row(home.listview, 1));
		assertEquals("Case Report", row(home.listview, 5));
		assertNotNull(home.listview.getAdapter().getView(1, null, home.listview).findViewById(R.id.artimage));
		click(home.listview, 1);
		assertOpens(next(), "artname", "Example article 5", "catname", "Editorial", "doi_no", "10.0000/example.105",
				"artlink", host + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=105&type=A&tid=0&imgid=0&reportid=0&tbltype=0");

		// four dots, the current page's marked; after 3 s the slider and its mark move on
		View indicator = home.findViewById(R.id.indicator);
		int page = home.pager.getCurrentItem();
		List<Integer> before = dots(indicator);
		assertEquals(4, before.size());
		// The current page's dot must differ from the next one, and two non-current dots must
		// share a colour.
		int marked = before.get(page), plain = before.get((page + 1) % 4);
		assertNotEquals(marked, plain);
		assertEquals(plain, (int) before.get((page + 2) % 4));
		// The modulo wraps the last page to the first, e.g. page 3 advances to (3 + 1) % 4 = 0.
		until(() -> home.pager.getCurrentItem() == (page + 1) % 4);
		List<Integer> after = dots(indicator);
		assertEquals(marked, (int) after.get((page + 1) % 4));
		assertEquals(plain, (int) after.get(page));
		// Cancelling stops further auto-advance, so the slide taps below act on a pager that stays
		// put.
		home.timer.cancel();

		// "in" opens the article, "inlink" the link in WebPage, "out" the browser; "NoTap" nothing
		assertEquals("Example article 5", ((TextView) pages[0].rootView.findViewById(R.id.tv)).getText().toString());
		tap(pages[0]);
		assertOpens(next(), "artname", "Example article 5", "frmsection", "1", "catname", "Editorial",
				"artlink", host + "/android_apps/journal_vendor/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=105&type=A&tid=0&imgid=0&reportid=0&tbltype=0",
				"Sharelink", "…/view/fulltext-articles/105/A/0/0/0/0");
		tap(pages[1]);
		Intent web = next();
		assertEquals(WebPage.class.getName(), web.getComponent().getClassName());
		assertEquals(host + "/android_apps/journal_app/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=106", web.getStringExtra("weburl"));
		assertEquals("Example article 6", web.getStringExtra("title"));
		tap(pages[2]);
		Intent out = next();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals(host + "/android_apps/journal_app/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=109", out.getDataString());
		tap(pages[3]);
		assertNull(next());

		// turning the phone keeps Home's list and its slides
		Configuration turned = new Configuration(app.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		turned.screenWidthDp = turned.screenHeightDp;
		turned.screenHeightDp = app.getResources().getConfiguration().screenWidthDp;
		HomeFragment turnedHome = controller.configurationChange(turned).get();
		// The recreated Home starts its own timer, which is cancelled too.
		turnedHome.timer.cancel();
		assertEquals(7, turnedHome.listview.getAdapter().getCount());
		assertEquals("Example article 5", ((TextView) slides(turnedHome)[0].rootView.findViewById(R.id.tv)).getText().toString());
	}

	@Test
	public void storedHomePageOpensDocumentsInViewerAndKeepsNoTap() throws Exception {
		Application app = IssueListsTest.ready();
		// a home page kept from an earlier load is used as it is (type C, no report id)
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_page_xml", "<JournalHome>"
				+ "<Slide><ArtId>7</ArtId><ArtTitle>Notice</ArtTitle><ArtLinks>http://docs.example/notice.pdf</ArtLinks>"
				+ "<Open>in</Open><NoTap>TRUE</NoTap></Slide>"
				+ "<Article><ArtId>8</ArtId><ArtCatId>5</ArtCatId><ArtCatName>Documents</ArtCatName><ArtTitle>A document</ArtTitle>"
				+ "<ArtLinks>http://docs.example/paper.pdf</ArtLinks><Type>c</Type><Reportid></Reportid></Article>"
				+ "</JournalHome>").commit();
		HomeFragment home = Robolectric.buildActivity(HomeFragment.class).setup().get();
		MyFragment[] pages = slides(home);
		until(() -> pages[0].loaded && pages[1].loaded);
		home.timer.cancel();
		// NoTap TRUE makes the slide start nothing, even though it is an "in" slide with a link.
		tap(pages[0]);
		assertNull(next());
		// the feed has one slide, so the second page has none to open
		tap(pages[1]);
		assertNull(next());
		assertEquals("A document", row(home.listview, 1));
		click(home.listview, 1);
		// A document article opens through an online viewer link that wraps its file URL.
		assertOpens(next(), "artname", "A document", "catname", "Documents",
				"artlink", "https://docs.google.com/gview?embedded=true&url=http://docs.example/paper.pdf");
	}

	@Test
	public void profilePromptAndBackTwiceToLeave() throws Exception {
		Application app = IssueListsTest.ready();
		ProfileDBAdapter profile = new ProfileDBAdapter(app);
		profile.Open();
		// a doctor with three of the seven fields filled, and no picture at all
		profile.insertDetailData("reader@example.com", "", "A. Reader", "", "", "India", "", "", null, "false", "", "", "", "",
				"", "", "", "", "", "", "", "A.", "Reader");
		profile.close();
		// Offline, so Home builds from local data only.
		network(null);
		HomeFragment home = Robolectric.buildActivity(HomeFragment.class).setup().get();
		home.timer.cancel();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("43 % Complete", ((TextView) prompt.findViewById(R.id.myTextProgress)).getText().toString());
		assertEquals("A. Reader", ((TextView) prompt.findViewById(R.id.txt_alertusername)).getText().toString());
		// Skip closes the prompt without starting any screen.
		prompt.findViewById(R.id.alert_skip).performClick();
		assertFalse(prompt.isShowing());
		assertNull(next());
		// Continue starts the personal details screen with the percentage passed as a string.
		prompt.findViewById(R.id.alert_continue).performClick();
		Intent details = next();
		assertEquals(New_Personal_Details.class.getName(), details.getComponent().getClassName());
		assertEquals("43", details.getStringExtra("percentage"));

		// back asks once; after two seconds it asks again; a second back within them closes Home
		home.onBackPressed();
		assertEquals("Press Back again to exit", ShadowToast.getTextOfLatestToast());
		// Two idle seconds pass the window, so the next back asks again instead of leaving.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		// Only the second press within the window finishes Home.
		assertTrue(home.isFinishing());
	}
}
