/*
 * A stand-in for the journal's server, not the real one. It runs on 127.0.0.1 for the tests and the
 * start command, and answers the app's requests from a small made-up data set held below: four
 * article categories, articles in two issues (the two quarters before today, as the app shows the
 * previous quarter's issue as the current one), in the April-June 2024 issue that the app ships with,
 * and two not yet in an issue, the article change log
 * the app syncs by trigger id, four home slides, three notifications and the content version row.
 * Every answer is worked out from the request. Paths are matched without letter case; the .aspx
 * pages by their file name alone, because the callers spell the folders before it differently.
 */
package journalserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class JournalServer {

	/** The password Decompress.unzip() hands to ZipDecryptInputStream for the content package. */
	private static final String PACKAGE_PASSWORD = "ZIP_PASSWORD_PLACEHOLDER";
	/** Where the package answer points; SyncActivity puts the host in front of it. */
	private static final String PACKAGE_PATH = "/sitedataPackage/toc.zip";
	/** Set to the running server's url, so a second copy of this class (Robolectric loads one per sandbox) uses it. */
	private static final String RUNNING = "journalserver.url";
	private static final String[] QUARTERS = {"January-March", "April-June", "July-September", "October-December"};
	private static final DateTimeFormatter ART_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	private static final int[] PLACEHOLDER_COLOURS = {0x1E6B8F, 0x8F3B1E, 0x3B8F1E, 0x6B1E8F, 0x8F7A1E};

	private static JournalServer running;
	private final String url;

	/**
	 * Starts the server once per JVM on a free port and points ServerHost at it through the
	 * "journal.host" system property. Later calls return the same server.
	 */
	public static synchronized JournalServer start() {
		if (running == null) {
			String started = System.getProperty(RUNNING);
			if (started != null) {
				running = new JournalServer(started);
			} else {
				try {
					HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
					running = new JournalServer("http://127.0.0.1:" + server.getAddress().getPort());
					server.createContext("/", running::handle);
					server.start();
				} catch (IOException e) {
					throw new IllegalStateException("The journal server stand-in could not start", e);
				}
				System.setProperty(RUNNING, running.url);
			}
		}
		System.setProperty("journal.host", running.url);
		return running;
	}

	private JournalServer(String url) {
		this.url = url;
	}

	/** "http://127.0.0.1:<port>", with no slash at the end: callers append the paths. */
	public String url() {
		return url;
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
			if (path.length() > 1 && path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			String page = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			Data data = new Data(LocalDate.now());

			if (page.equals("jrnl_home.aspx")) {
				sendXml(exchange, home(data, number(query.get("count"), Integer.MAX_VALUE)));
			} else if (page.equals("current_issue.aspx")) {
				// Advacnce_Access: the root name CurrentIssue and AdvanceAcess both declare (and never read)
				sendXml(exchange, issueArticles("Advacnce_Access", data, data.issue(data.newest)));
			} else if (page.equals("advance_access.aspx")) {
				sendXml(exchange, issueArticles("Advacnce_Access", data, data.advance));
			} else if (page.equals("toc_article_cat.aspx")) {
				sendXml(exchange, categories(data));
			} else if (page.equals("toc_articles.aspx")) {
				sendXml(exchange, changes(data, number(query.get("tid"), 0)));
			} else if (page.equals("app_version.aspx")) {
				sendXml(exchange, version(data));
			} else if (path.equals("/android_apps/bramevel_notify/android")) {
				sendXml(exchange, notifications(data, query));
			} else if (path.equals("/sitedatapackage")) {
				sendXml(exchange, siteData(data, query.get("package")));
			} else if (path.equals(PACKAGE_PATH.toLowerCase(Locale.ROOT))) {
				send(exchange, 200, "application/zip", tocPackage(data));
			} else if (path.startsWith("/images/") || path.startsWith("/account/profileimgs/")) {
				send(exchange, 200, "image/png", placeholderPng(page));
			} else if ((page.equals("fulltext19.aspx") || page.equals("fulltext.aspx")) && data.find(query.get("artid")) != null) {
				send(exchange, 200, "text/html; charset=utf-8", fullText(data, data.find(query.get("artid"))).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ::::::::::::::::::::::::::::::::: THE DATA SET :::::::::::::::::::::::::::::::::

	private static class Category {
		final String id, name, sequence;

		Category(String id, String name, String sequence) {
			this.id = id;
			this.name = name;
			this.sequence = sequence;
		}
	}

	/** One issue a quarter: the volume counts years, the issue number is the quarter. */
	private static class Issue {
		final int year, quarter;

		Issue(LocalDate day) {
			year = day.getYear();
			quarter = (day.getMonthValue() + 2) / 3;
		}

		String volume() {
			return String.valueOf(year - 2013);
		}

		LocalDate firstDay() {
			return LocalDate.of(year, quarter * 3 - 2, 1);
		}
	}

	/** The fields the app stores for an article (JournalDBAdapter.insertArticle order) and its list image. */
	private class Article implements Cloneable {
		String id = "", catId = "", title = "", authors = "", links = "", date = "", monthYear = "", year = "", code = "",
				volume = "", issue = "", authDetails = "", supplement = "", status = "", doiNo = "", reportId = "", type = "",
				tblType = "", galId = "", teachId = "", image = "";

		/** No article: every field empty (the announcement slide). */
		Article() {
		}

		/** An article of the given issue, or of none (advance access) when issue is null. */
		Article(int id, String catId, String authors, Issue issue, LocalDate date) {
			this.id = String.valueOf(id);
			this.catId = catId;
			this.title = "Example article " + (id - 100);
			this.authors = authors;
			this.links = url + "/android_apps/journal_app/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid=" + id;
			this.date = date.format(ART_DATE);
			if (issue != null) {
				this.monthYear = QUARTERS[issue.quarter - 1];
				this.year = String.valueOf(issue.year);
				this.volume = issue.volume();
				this.issue = String.valueOf(issue.quarter);
			}
			this.code = "EX" + id;
			this.authDetails = "Department of Examples, Example University";
			this.supplement = "0";
			this.status = "1";
			this.doiNo = "10.0000/example." + id;
			this.type = "A";
			this.image = url + "/images/article-" + id + ".png";
		}

		/** The same article with other authors: what a later change of it carries. */
		Article withAuthors(String authors) {
			try {
				Article copy = (Article) clone();
				copy.authors = authors;
				return copy;
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** One row of the article change log; the app asks for the rows after the last trigger id it applied. */
	private static class Change {
		final int triggerId;
		final String action;
		final Article article;

		Change(int triggerId, String action, Article article) {
			this.triggerId = triggerId;
			this.action = action;
			this.article = article;
		}
	}

	private static class Slide {
		final Article article;
		final String title, image, open, noTap;

		Slide(Article article, String title, String image, String open, String noTap) {
			this.article = article;
			this.title = title;
			this.image = image;
			this.open = open;
			this.noTap = noTap;
		}
	}

	/** The data set as it stands on the given day: the issues are the two quarters before it. */
	private class Data {
		final List<Category> categories = Arrays.asList(
				new Category("1", "Editorial", "1"),
				new Category("2", "Original Article", "2"),
				new Category("3", "Case Report", "3"),
				new Category("4", "Review Article", "4"));
		final Issue newest, older;
		final List<Change> changes = new ArrayList<Change>();
		final List<Article> advance = new ArrayList<Article>();
		/** The articles after every change is applied, by id. */
		final Map<String, Article> published = new LinkedHashMap<String, Article>();
		final LocalDate today;

		Data(LocalDate today) {
			this.today = today;
			newest = new Issue(today.minusMonths(3));
			older = new Issue(today.minusMonths(6));
			LocalDate olderDay = older.firstDay(), newestDay = newest.firstDay();

			Article a101 = new Article(101, "1", "A. Author", older, olderDay.plusDays(10));
			Article a102 = new Article(102, "2", "B. Author", older, olderDay.plusDays(12));
			Article a103 = new Article(103, "3", "C. Author, D. Author", older, olderDay.plusDays(14));
			a103.supplement = "1";
			Article a104 = new Article(104, "4", "E. Author", older, olderDay.plusDays(16));
			a104.type = "C";
			a104.reportId = "1";
			Article a105 = new Article(105, "1", "A. Author", newest, newestDay.plusDays(10));
			Article a106 = new Article(106, "2", "F. Author, G. Author", newest, newestDay.plusDays(12));
			Article a107 = new Article(107, "2", "H. Author", newest, newestDay.plusDays(14));
			Article a108 = new Article(108, "3", "I. Author", newest, newestDay.plusDays(16));
			Article a111 = new Article(111, "2", "J. Author", newest, newestDay.plusDays(18));

			// The journal as it stood at trigger id 252: the April-June 2024 issue that the app's
			// bundled journal_jun24.db holds, with the same fields (links there on ServerHost's default host).
			Issue snapshot = new Issue(LocalDate.of(2024, 4, 1));
			String[][] earlier = {{"91", "1", "P. Author"}, {"92", "2", "Q. Author, R. Author"}, {"93", "2", "S. Author"}, {"94", "4", "T. Author"}};
			for (int i = 0; i < earlier.length; i++) {
				Article article = new Article(Integer.parseInt(earlier[i][0]), earlier[i][1], earlier[i][2], snapshot, LocalDate.of(2024, 4, 10 + 2 * i));
				article.title = "Earlier example article " + (i + 1);
				published.put(article.id, article);
			}

			// The app starts from trigger id 252 (UpdateDBAdapter's first row).
			changes.add(new Change(253, "insert", a101));
			changes.add(new Change(254, "insert", a102));
			changes.add(new Change(255, "insert", a103));
			changes.add(new Change(256, "insert", a104));
			changes.add(new Change(257, "insert", a105));
			changes.add(new Change(258, "insert", a106));
			changes.add(new Change(259, "insert", a107));
			changes.add(new Change(260, "insert", a108));
			changes.add(new Change(261, "insert", a111));
			changes.add(new Change(262, "update", a102.withAuthors("B. Author, K. Author")));
			changes.add(new Change(263, "delete", a111));
			for (Change change : changes) {
				if (change.action.equals("delete")) {
					published.remove(change.article.id);
				} else {
					published.put(change.article.id, change.article);
				}
			}

			advance.add(new Article(109, "2", "L. Author", null, today.minusDays(14)));
			advance.add(new Article(110, "4", "M. Author, N. Author", null, today.minusDays(7)));
		}

		/** The published articles of one issue, grouped by category as the lists expect. */
		List<Article> issue(Issue issue) {
			List<Article> articles = new ArrayList<Article>();
			for (Article article : published.values()) {
				if (article.volume.equals(issue.volume()) && article.issue.equals(String.valueOf(issue.quarter))) {
					articles.add(article);
				}
			}
			return articles;
		}

		Category category(String catId) {
			for (Category category : categories) {
				if (category.id.equals(catId)) {
					return category;
				}
			}
			return null;
		}

		Article find(String artId) {
			if (published.containsKey(artId)) {
				return published.get(artId);
			}
			for (Article article : advance) {
				if (article.id.equals(artId)) {
					return article;
				}
			}
			return null;
		}

		List<Slide> slides() {
			return Arrays.asList(
					new Slide(published.get("105"), published.get("105").title, url + "/images/slide1.png", "in", "false"),
					new Slide(published.get("106"), published.get("106").title, url + "/images/slide2.png", "inlink", "false"),
					new Slide(advance.get(0), advance.get(0).title, url + "/images/slide3.png", "out", "false"),
					new Slide(new Article(), "Example announcement", url + "/images/slide4.png", "in", "true"));
		}

		/** The highest trigger id: the content version the app compares with its own. */
		int version() {
			return changes.get(changes.size() - 1).triggerId;
		}
	}

	// ::::::::::::::::::::::::::::::::: THE ANSWERS :::::::::::::::::::::::::::::::::

	/** jrnl_home.aspx: the first count slides, then the articles of the newest issue with their images. */
	private String home(Data data, int count) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<JournalHome>\n");
		List<Slide> slides = data.slides();
		for (int i = 0; i < slides.size() && i < count; i++) {
			Slide slide = slides.get(i);
			xml.append("<Slide>\n");
			appendArticleTags(xml, data, slide.article);
			tag(xml, "ArtTitle", slide.title);
			tag(xml, "Status", "1");
			tag(xml, "SlideImage", slide.image);
			tag(xml, "Open", slide.open);
			tag(xml, "NoTap", slide.noTap);
			xml.append("</Slide>\n");
		}
		for (Article article : byCategory(data, data.issue(data.newest))) {
			xml.append("<Article>\n");
			appendArticleTags(xml, data, article);
			tag(xml, "ArtTitle", article.title);
			tag(xml, "status", article.status);
			tag(xml, "ArtImage", article.image);
			xml.append("</Article>\n");
		}
		return xml.append("</JournalHome>\n").toString();
	}

	/** current_issue.aspx and advance_access.aspx: the given articles, grouped by category. */
	private String issueArticles(String root, Data data, List<Article> articles) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + root + ">\n");
		for (Article article : byCategory(data, articles)) {
			xml.append("<Article>\n");
			appendArticleTags(xml, data, article);
			tag(xml, "ArtTitle", article.title);
			tag(xml, "status", article.status);
			xml.append("</Article>\n");
		}
		return xml.append("</" + root + ">\n").toString();
	}

	/** TOC_Article_Cat.aspx: every category. */
	private String categories(Data data) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ArticleCategories>\n");
		for (Category category : data.categories) {
			xml.append("<ArticleCategory>\n");
			tag(xml, "Catid", category.id);
			tag(xml, "Catname", category.name);
			tag(xml, "Sequence", category.sequence);
			xml.append("</ArticleCategory>\n");
		}
		return xml.append("</ArticleCategories>\n").toString();
	}

	/** TOC_Articles.aspx?tid=T: the change log rows after trigger id T, oldest first. */
	private String changes(Data data, int triggerId) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Articles>\n");
		for (Change change : data.changes) {
			if (change.triggerId > triggerId) {
				xml.append("<Article>\n");
				appendArticleTags(xml, data, change.article);
				tag(xml, "ArtTitle", change.article.title);
				tag(xml, "Status", change.article.status);
				tag(xml, "TableAction", change.action);
				tag(xml, "SrchArticleTriggerid", String.valueOf(change.triggerId));
				xml.append("</Article>\n");
			}
		}
		return xml.append("</Articles>\n").toString();
	}

	/** App_Version.aspx: the content version row, named "CI" as SyncActivity looks it up. */
	private String version(Data data) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Versions>\n<Version>\n");
		tag(xml, "versionid", "1");
		tag(xml, "appname", "CI");
		tag(xml, "versionno", String.valueOf(data.version()));
		tag(xml, "onlineversion", String.valueOf(data.version()));
		tag(xml, "status", "1");
		return xml.append("</Version>\n</Versions>\n").toString();
	}

	/** bramevel_notify/android/?appname=journal&code=C&email=E&tid=T: the notifications after id T, of code C when one is given. */
	private String notifications(Data data, Map<String, String> query) {
		String issue = "Volume " + data.newest.volume() + ", Issue " + data.newest.quarter;
		String[][] notifications = {
				// noti_id, noti_code, noti_header, noti_text, noti_image, noti_thumb_image, noti_url, noti_button1, noti_button2
				{"1", "CI", "Journal", "A new issue is out: " + issue, url + "/images/notification-1.png", url + "/images/notification-1-thumb.png", "", "Open", ""},
				{"2", "UD", "Journal", "New content is ready to download", "", "", "", "Update", "Later"},
				{"3", "WP", "Journal", "Read the editorial of " + issue, "", "", data.published.get("105").links, "Read", ""}};
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<notifications>\n");
		String code = query.containsKey("code") ? query.get("code").trim() : "";
		int after = number(query.get("tid"), 0);
		if ("journal".equalsIgnoreCase(query.get("appname"))) {
			for (String[] notification : notifications) {
				if (Integer.parseInt(notification[0]) > after && (code.equals("") || code.equalsIgnoreCase(notification[1]))) {
					xml.append("<noti_element>\n");
					tag(xml, "noti_id", notification[0]);
					tag(xml, "noti_code", notification[1]);
					tag(xml, "noti_header", notification[2]);
					tag(xml, "noti_text", notification[3]);
					tag(xml, "noti_image", notification[4]);
					tag(xml, "noti_thumb_image", notification[5]);
					tag(xml, "noti_url", notification[6]);
					tag(xml, "noti_url_inside", "True");
					tag(xml, "noti_button1", notification[7]);
					tag(xml, "noti_button2", notification[8]);
					tag(xml, "sec_badge", "True");
					tag(xml, "noti_badge", "True");
					xml.append("</noti_element>\n");
				}
			}
		}
		return xml.append("</notifications>\n").toString();
	}

	/** sitedataPackage/?package=toc: where the content package is and how big it is, in bytes. */
	private String siteData(Data data, String packageName) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<SiteData>\n<SiteDataDownload>\n");
		if ("toc".equalsIgnoreCase(packageName)) {
			long zipSize = tocPackage(data).length;
			tag(xml, "Status", "True");
			tag(xml, "PackageURL", PACKAGE_PATH);
			tag(xml, "FullZipSize", String.valueOf(zipSize));
			// the zip and what it unpacks to are both on disk before the zip is deleted
			tag(xml, "ReqiuredSize", String.valueOf(zipSize + toc(data).getBytes(StandardCharsets.UTF_8).length));
		} else {
			tag(xml, "Status", "False");
		}
		return xml.append("</SiteDataDownload>\n</SiteData>\n").toString();
	}

	/** TOCData/toc.xml in the package: every category and every published article, as SyncActivity stores them. */
	private String toc(Data data) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<TOCData>\n");
		for (Category category : data.categories) {
			xml.append("<TOCCatDetail>\n");
			tag(xml, "cat_id", category.id);
			tag(xml, "cat_name", category.name);
			tag(xml, "sequence", category.sequence);
			xml.append("</TOCCatDetail>\n");
		}
		for (Article article : data.published.values()) {
			xml.append("<TOCDetail>\n");
			tag(xml, "art_id", article.id);
			tag(xml, "art_cat_id", article.catId);
			tag(xml, "art_Title", article.title);
			tag(xml, "art_Authors", article.authors);
			tag(xml, "art_links", article.links);
			tag(xml, "art_date", article.date);
			tag(xml, "art_issue_month_year", article.monthYear);
			tag(xml, "art_issue_year", article.year);
			tag(xml, "art_code", article.code);
			tag(xml, "art_volume", article.volume);
			tag(xml, "art_issue", article.issue);
			tag(xml, "auth_details", article.authDetails);
			tag(xml, "supplement", article.supplement);
			tag(xml, "status", article.status);
			tag(xml, "DOI_NO", article.doiNo);
			tag(xml, "reportid", article.reportId);
			tag(xml, "type", article.type);
			tag(xml, "tbltype", article.tblType);
			tag(xml, "galid", article.galId);
			tag(xml, "teachid", article.teachId);
			xml.append("</TOCDetail>\n");
		}
		return xml.append("</TOCData>\n").toString();
	}

	/**
	 * The package: toc.xml as TOCData/toc.xml in a zip with PKWARE traditional encryption. The sizes
	 * and CRC are in the local header with no data descriptor after the data, so a reader that
	 * decrypts while it streams (Decompress reads it through ZipInputStream) knows where the entry
	 * ends; the CRC then also makes the password check byte.
	 */
	private byte[] tocPackage(Data data) throws IOException {
		byte[] toc = toc(data).getBytes(StandardCharsets.UTF_8);
		CRC32 crc = new CRC32();
		crc.update(toc);
		ZipParameters parameters = new ZipParameters();
		parameters.setFileNameInZip("TOCData/toc.xml");
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		parameters.setWriteExtendedLocalFileHeader(false);
		parameters.setEntryCRC(crc.getValue());
		parameters.setEntrySize(toc.length);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip, PACKAGE_PASSWORD.toCharArray())) {
			out.putNextEntry(parameters);
			out.write(toc);
			out.closeEntry();
		}
		byte[] bytes = zip.toByteArray();
		// Written to a stream, zip4j cannot go back to the local header, which keeps 0 as the
		// compressed size: copy it from the central directory (its offset is at 16 in the end record).
		ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		int centralDirectory = buffer.getInt(bytes.length - 22 + 16);
		buffer.putInt(18, buffer.getInt(centralDirectory + 20));
		return bytes;
	}

	/** The article page the links lead to (FullText19.aspx, FullText.aspx and ArtLinks). */
	private String fullText(Data data, Article article) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>");
		html.append(escape(article.title)).append("</title></head><body>\n<h1>").append(escape(article.title)).append("</h1>\n");
		html.append("<p>").append(escape(data.category(article.catId).name)).append("</p>\n");
		html.append("<p>").append(escape(article.authors)).append("<br>").append(escape(article.authDetails)).append("</p>\n");
		if (!article.volume.equals("")) {
			html.append("<p>Volume ").append(article.volume).append(", Issue ").append(article.issue).append(", ")
					.append(article.monthYear).append(" ").append(article.year).append("</p>\n");
		}
		html.append("<p>DOI: ").append(escape(article.doiNo)).append("</p>\n");
		html.append("<p>This is the full text of an example article.</p>\n</body></html>\n");
		return html.toString();
	}

	// ::::::::::::::::::::::::::::::::: HELPERS :::::::::::::::::::::::::::::::::

	/** The article tags every feed shares; each caller adds ArtTitle and its own spelling of the status tag. */
	private void appendArticleTags(StringBuilder xml, Data data, Article article) {
		Category category = data.category(article.catId);
		tag(xml, "ArtId", article.id);
		tag(xml, "ArtCatId", article.catId);
		tag(xml, "ArtCatName", category == null ? "" : category.name);
		tag(xml, "ArtAuthors", article.authors);
		tag(xml, "ArtLinks", article.links);
		tag(xml, "ArtDate", article.date);
		tag(xml, "ArtIssueMonthYear", article.monthYear);
		tag(xml, "ArtIssueYear", article.year);
		tag(xml, "ArtCode", article.code);
		tag(xml, "ArtVolume", article.volume);
		tag(xml, "ArtIssue", article.issue);
		tag(xml, "AuthDetails", article.authDetails);
		tag(xml, "Supplement", article.supplement);
		tag(xml, "DoiNo", article.doiNo);
		tag(xml, "Reportid", article.reportId);
		tag(xml, "Type", article.type);
		tag(xml, "TblType", article.tblType);
		tag(xml, "Galid", article.galId);
		tag(xml, "Teachid", article.teachId);
	}

	/** Category sequence first, then article id: the lists start a header whenever the category changes. */
	private List<Article> byCategory(final Data data, List<Article> articles) {
		List<Article> sorted = new ArrayList<Article>(articles);
		sorted.sort(Comparator.comparingInt((Article article) -> Integer.parseInt(data.category(article.catId).sequence))
				.thenComparingInt(article -> Integer.parseInt(article.id)));
		return sorted;
	}

	private static void tag(StringBuilder xml, String name, String value) {
		xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append(">\n");
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Query parameters by lower-case name, decoded. */
	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				String name = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				query.put(URLDecoder.decode(name, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static int number(String value, int otherwise) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** A plain 320x160 PNG of one colour, picked by the file name so that different images look different. */
	private static byte[] placeholderPng(String name) throws IOException {
		BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
		Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(),
				PLACEHOLDER_COLOURS[Math.floorMod(name.hashCode(), PLACEHOLDER_COLOURS.length)]);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void sendXml(HttpExchange exchange, String xml) throws IOException {
		send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
