/*
 * Tests the manual update screen, SyncActivity. Its button reads the package's status XML from the
 * host in the system property "journal.host". It then downloads the encrypted zip, decrypts it
 * through ZipDecryptInputStream and applies it to the journal database. Finally it fills the
 * search list held on the AppAnaylitics application and opens HomeFragment. Other tests cover a
 * local HttpServer serving broken packages, a missing network, a dead server, and the XMLParser
 * results those paths depend on. Tests that change "journal.host" or the default
 * uncaught-exception handler restore them in a finally block.
 */
package bramevel.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipInputStream;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {

	/**
	 * The exact toast text shown when the button finds no network.
	 */
	private static final String NO_NETWORK = "Internet connectivity currently not available.";

	/** An install that splash has started once: its databases are in place. */
	static Application started() {
		Application app = TestSupport.installed();
		// CreateDB puts the databases in place, as splash would have.
		new RepairDB(app).CreateDB();
		return app;
	}

	@Test
	public void buttonDownloadsDecryptsAndAppliesThePackage() throws Exception {
		Application app = started();
		TestSupport.server();
		AppVersionDBAdapter versions = new AppVersionDBAdapter(app);
		versions.Open();
		// A "CI" version row whose two version numbers differ makes the button recommend the
		// update.
		versions.insertdata("1", "CI", "262", "263", "1");
		versions.close();
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		assertEquals(app.getString(R.string.Last_Updated_Not_Updated), ((TextView) sync.findViewById(R.id.lastsynctime)).getText().toString());
		assertEquals(app.getString(R.string.Update_Now_Recommended), ((TextView) sync.findViewById(R.id.btnsync)).getText().toString());

		sync.findViewById(R.id.btnsync).performClick();
		Intent next = null;
		// Up to 200 polls of 50 ms, 10 seconds in all; each idles the main looper so a start
		// posted by the update thread runs.
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		// One more idle drains whatever the update posted after opening home.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull("the update never finished", next);
		assertEquals(HomeFragment.class.getName(), next.getComponent().getClassName());

		// the stand-in's package: four categories and its twelve published articles, each once in search
		JournalDBAdapter journal = new JournalDBAdapter(app);
		journal.Open();
		assertEquals(4, journal.fetchAllCategories().getCount());
		Cursor articles = journal.fetchAllArticles();
		// The package applied here holds four categories and twelve published articles.
		assertEquals(12, articles.getCount());
		journal.close();
		Set<String> ids = new HashSet<String>();
		for (SearchAppObject found : ((AppAnaylitics) app).Analyticarraylist) {
			// Set.add returns false for an id already seen, so any article listed twice fails with
			// its id.
			assertTrue("twice in search: " + found.getSrchID(), ids.add(found.getSrchID()));
		}
		assertEquals(12, ids.size());

		// the applied version is recorded, so the button no longer recommends it
		SyncActivity after = Robolectric.buildActivity(SyncActivity.class).setup().get();
		assertEquals(app.getString(R.string.Update_Now), ((TextView) after.findViewById(R.id.btnsync)).getText().toString());
		TextView status = after.findViewById(R.id.lastsynctime);
		assertTrue(status.getText().toString(), status.getText().toString().startsWith(app.getString(R.string.Last_Updated)));
		assertTrue(status.getText().toString().length() > app.getString(R.string.Last_Updated).length());
	}

	/** finishdownload fills search on the main thread and on its own at once: each article stays once. */
	@Test
	public void searchFilledFromBothThreadsHoldsEachArticleOnce() throws Exception {
		Application app = started();
		JournalDBAdapter journal = new JournalDBAdapter(app);
		journal.Open();
		// 200 added articles plus the 4 bundled ones make 204 search entries.
		for (int i = 0; i < 200; i++) {
			journal.insertArticle("" + i, "1", "Title " + i, "", "", "", "", "", "", "", "", "", "", "1", "", "", "A", "", "", "");
		}
		journal.close();
		final SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		for (int round = 0; round < 20; round++) {
			// fillsearch runs on a second thread while the main thread runs it too; this is
			// repeated 20 times to make an overlap likely.
			Thread other = new Thread(sync::fillsearch);
			other.start();
			sync.fillsearch();
			other.join();
			// The size must stay exactly 204 each round: no duplicates from the overlap and no
			// growth from the rounds before.
			assertEquals(200 + 4, ((AppAnaylitics) app).Analyticarraylist.size());
		}
	}

	/** A package encrypted as the server's is, holding these files (name, text) in this order. */
	private static byte[] zip(String... files) throws IOException {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		// STORE keeps each text uncompressed, so a changed byte lands in a known place in the
		// encrypted text.
		parameters.setCompressionMethod(CompressionMethod.STORE);
		try (ZipOutputStream out = new ZipOutputStream(zip, "ZIP_PASSWORD_PLACEHOLDER".toCharArray())) {
			// The arguments alternate name, text; an odd count would read past the end.
			for (int i = 0; i < files.length; i += 2) {
				byte[] text = files[i + 1].getBytes(StandardCharsets.UTF_8);
				parameters.setFileNameInZip(files[i]);
				// The entry size is set to the text's byte length before each entry is written,
				// since stored entries are not compressed.
				parameters.setEntrySize(text.length);
				out.putNextEntry(parameters);
				out.write(text);
				out.closeEntry();
			}
		}
		return zip.toByteArray();
	}

	/** Each way an update can fail closes the progress, opens nothing and records no update. */
	@Test
	public void failedUpdateClosesItsProgressAndAppliesNothing() throws Exception {
		Application app = started();
		String toc = "<TOCData></TOCData>";
		byte[] damaged = zip("TOCData/toc.xml", toc, "TOCData/more.xml", "<more>the second file</more>");
		// The first entry's header starts at 0, so the scan from 4 finds the next "PK\3\4"
		// signature, the second entry's local header.
		int second = 4;
		while (!(damaged[second] == 'P' && damaged[second + 1] == 'K' && damaged[second + 2] == 3 && damaged[second + 3] == 4)) {
			second++;
		}
		// A local header has 30 fixed bytes, with the name length at 26 and the extra length at
		// 28; after the name and extra field come the 12 bytes of the encryption header, then the
		// text. For the 16-character name with no extra field that is second + 61, the fourth text
		// byte. Flipping its bits breaks that file's contents.
		damaged[second + 30 + damaged[second + 26] + damaged[second + 28] + 12 + 3] ^= 0x55; // in the second file's text
		byte[] whole = zip("TOCData/toc.xml", toc);
		// Each case pairs the Status the server reports with the package bytes served.
		Object[][] updates = {
				{ "False", null }, // no package on the server
				{ "True", zip("TOCData/toc.xml", "<TOCData><TOCDetail>") }, // its contents cut short
				{ "True", zip("TOCData/more.xml", toc) }, // no contents file
				{ "True", damaged },
				{ "True", whole }, // the download breaks off before the end
		};
		Map<String, Object> answer = new HashMap<String, Object>();
		// Port 0 on the loopback address lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			Object body = answer.get(exchange.getRequestURI().getPath());
			if (body == null) {
				// Paths with no answer get 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			} else if (body == whole) {
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(whole, 0, whole.length / 2);
				exchange.getResponseBody().flush();
				throw new IOException("connection lost");
			} else {
				// Answers are either XML strings or zip bytes.
				byte[] bytes = body instanceof String ? ((String) body).getBytes(StandardCharsets.UTF_8) : (byte[]) body;
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
			}
			exchange.close();
		});
		server.start();
		String host = System.getProperty("journal.host");
		System.setProperty("journal.host", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			for (Object[] update : updates) {
				// Status decides whether there is a package; its URL is a path on this server.
				answer.put("/sitedataPackage/", "<SiteData><SiteDataDownload><Status>" + update[0] + "</Status><PackageURL>/package.zip"
						+ "</PackageURL><FullZipSize>1</FullZipSize><ReqiuredSize>1</ReqiuredSize></SiteDataDownload></SiteData>");
				answer.put("/package.zip", update[1]);
				SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
				// Removes the unpacked files left by the previous case so each case starts clean.
				sync.deleteRecursive(new File(app.getCacheDir(), "Pediatric_Journal")); // left by the case before
				sync.findViewById(R.id.btnsync).performClick();
				ProgressDialog progress = sync.UpdateProgress;
				assertTrue(progress.isShowing());
				// Waits until the update thread has closed the progress dialog.
				IssueListsTest.until(() -> !progress.isShowing());
				// The pause and idle let any activity start that the failure might post happen
				// before the check.
				Thread.sleep(200);
				shadowOf(Looper.getMainLooper()).idle();
				// The failing case's index goes in the message.
				assertNull("update " + Arrays.asList(updates).indexOf(update), IssueListsTest.next());
				assertEquals(app.getString(R.string.Last_Updated_Not_Updated), ((TextView) sync.findViewById(R.id.lastsynctime)).getText().toString());
				JournalDBAdapter journal = new JournalDBAdapter(app);
				journal.Open();
				// Still only the 4 bundled articles.
				assertEquals(4, journal.fetchAllArticles().getCount());
				journal.close();
			}
		} finally {
			server.stop(0);
			if (host == null) {
				System.clearProperty("journal.host");
			} else {
				System.setProperty("journal.host", host);
			}
		}
	}

	@Test
	public void noNetworkGivesTheToast() {
		Application app = started();
		// A null active network makes the screen see no connection.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
		sync.findViewById(R.id.btnsync).performClick();
		// The toast is checked right after the click, with no waiting.
		assertEquals(NO_NETWORK, ShadowToast.getTextOfLatestToast());
	}

	/** A network but no server: the package request gives no document, and the app must not die of it. */
	@Test
	public void serverDownDoesNotCrashTheApp() throws Exception {
		started();
		final AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		String host = System.getProperty("journal.host");
		// The update runs off the main thread, so any thread's uncaught exception is captured
		// here; the previous handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> crash.set(error));
		// A loopback port with no server on it.
		System.setProperty("journal.host", "http://127.0.0.1:1");
		try {
			SyncActivity sync = Robolectric.buildActivity(SyncActivity.class).setup().get();
			sync.findViewById(R.id.btnsync).performClick();
			// XMLParser logging "getDomElement" shows that the request was made and its empty
			// reply parsed.
			for (int i = 0; i < 100 && !logged("getDomElement"); i++) {
				Thread.sleep(50);
			}
			assertTrue("the package was never asked for", logged("getDomElement"));
			// Extra time for the update thread to finish, then the main looper is idled, before
			// checking it did not die.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull("the update thread died: " + crash.get(), crash.get());
			assertTrue(!sync.isFinishing());
			assertFalse(sync.UpdateProgress.isShowing());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
			if (host == null) {
				System.clearProperty("journal.host");
			} else {
				System.setProperty("journal.host", host);
			}
		}
	}

	private static boolean logged(String text) {
		// Searches only the log entries tagged "XMLParser" for the given text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XMLParser")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** What the screens rest on when the server fails or a tag is missing: null or "", never a throw. */
	@Test
	public void xmlParserGivesNullOrEmptyInsteadOfThrowing() {
		XMLParser parser = new XMLParser();
		// A request that fails gives null or "" rather than throwing.
		String nothing = parser.getXmlFromUrl("http://127.0.0.1:1/sitedataPackage/?package=toc");
		assertTrue(nothing == null || nothing.equals(""));
		assertNull(parser.getDomElement(nothing));
		// An element left unclosed is malformed XML and gives null.
		assertNull(parser.getDomElement("<SiteData><Status>True</SiteData>"));
		// A tag that is not present gives "".
		assertEquals("", parser.getValue(parser.getDomElement("<a><b>1</b></a>").getDocumentElement(), "Status"));
	}

	/** zip4j's traditional encryption, with data descriptors as it writes by default: opened by the password only. */
	@Test
	public void packageDecryptsOnlyWithItsPassword() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		// Default parameters compress the entries and write data descriptors after each one.
		try (ZipOutputStream out = new ZipOutputStream(zip, "secret".toCharArray())) {
			for (String name : new String[] { "TOCData/toc.xml", "TOCData/more.xml" }) {
				parameters.setFileNameInZip(name);
				out.putNextEntry(parameters);
				out.write(("<TOCData>" + name + "</TOCData>").getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}

		// ZipDecryptInputStream decrypts the raw bytes so that java.util.zip can read the entries
		// in order.
		ZipInputStream right = new ZipInputStream(new ZipDecryptInputStream(new ByteArrayInputStream(zip.toByteArray()), "secret"));
		for (String name : new String[] { "TOCData/toc.xml", "TOCData/more.xml" }) {
			assertEquals(name, right.getNextEntry().getName());
			assertEquals("<TOCData>" + name + "</TOCData>", new String(right.readAllBytes(), StandardCharsets.UTF_8));
		}
		// After both files the stream holds no more entries.
		assertNull(right.getNextEntry());

		ZipInputStream wrong = new ZipInputStream(new ZipDecryptInputStream(new ByteArrayInputStream(zip.toByteArray()), "wrong"));
		// The wrong password may fail either on reading the header or on reading the data, so both
		// calls sit inside the try.
		try {
			wrong.getNextEntry();
			wrong.readAllBytes();
			fail("read with the wrong password");
		} catch (IOException expected) {
		}
	}
}
