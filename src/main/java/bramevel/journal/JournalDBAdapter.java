/*
 * Wraps one SQLite connection to the article store: Open must run before any fetch, insert, update
 * or delete, and close ends it. Fetches hand back cursors that the caller closes, and the fixed
 * column arrays decide which index holds which field. Writes take every field as a string and
 * report success as a row id or as a changed-row count. Month and number ordering are worked out
 * in SQL from the stored text, so no separate sort keys are kept.
 */
package bramevel.journal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads and writes the article categories and articles in journal_jun24.db. onCreate makes no
 * table, so both tables must already be in the file that JournalDBManager copies from assets.
 * Issue months are stored as the server sends them ("January-March", or "January" up to 2013) in
 * art_issue_month_year, and the year apart in art_issue_year.
 */
public class JournalDBAdapter {

	/**
	 * _id is the column Android's CursorAdapter needs; the full-row fetches return it, while
	 * fetchAllYears, fetchAllMonths and fetchAllSearchArticles do not.
	 */
	public static final String _id = "_id";
	public static final String CATID = "cat_id";
	public static final String CATNAME = "cat_name";
	public static final String SEQUENCE = "sequence";

	public static final String ARTID = "art_id";
	public static final String ARTCATID = "art_cat_id";
	public static final String ARTTITLE = "art_Title";
	public static final String ARTAUTHORS = "art_Authors";
	public static final String ARTLINKS = "art_links";
	public static final String ARTDATE = "art_date";
	public static final String ARTISSUEMONTHYEAR = "art_issue_month_year";
	public static final String ARTISSUEYEAR = "art_issue_year";
	public static final String ARTCODE = "art_code";
	public static final String ARTVOLUME = "art_volume";
	public static final String ARTISSUE = "art_issue";
	public static final String AUTHDETAILS = "auth_details";
	public static final String SUPPLEMENT = "supplement";
	public static final String STATUS = "status";
	public static final String DOINO = "DOI_NO";
	public static final String REPORTID = "reportid";
	public static final String TYPE = "type";
	public static final String TBLTYPE = "tbltype";
	public static final String GALID = "galid";
	public static final String TEACHID = "teachid";

	/**
	 * The order fixes the cursor indices callers read: 0 _id, 1 cat_id, 2 cat_name, 3 sequence.
	 */
	private static final String[] CATEGORY_COLUMNS = new String[]{_id, CATID, CATNAME, SEQUENCE};
	/**
	 * 21 columns in this order, so index 1 is art_id and 3 the title; adding or moving a name here
	 * shifts every later index a reader uses.
	 */
	private static final String[] ARTICLE_COLUMNS = new String[]{_id, ARTID, ARTCATID, ARTTITLE,
			ARTAUTHORS, ARTLINKS, ARTDATE, ARTISSUEMONTHYEAR, ARTISSUEYEAR, ARTCODE, ARTVOLUME,
			ARTISSUE, AUTHDETAILS, SUPPLEMENT, STATUS, DOINO, REPORTID, TYPE, TBLTYPE, GALID, TEACHID};

	// Each month label starts with a month name, so its first three letters give its place in the
	// year.
	private static final String MONTH_ORDER = "instr('JanFebMarAprMayJunJulAugSepOctNovDec', substr("
			+ ARTISSUEMONTHYEAR + ", 1, 3))";

	private static final String TAG = "JournalDBAdapter";

	/**
	 * Both stay null until Open, so close and every query through mDb need Open first.
	 */
	private DataBaseHelper mDbhelper;
	public SQLiteDatabase mDb;
	private static final String DATABASE_TABLE_CATEGORY = "categories";
	private static final String DATABASE_TABLE_ARTICLE = "articles";
	/**
	 * Same file name as JournalDBManager uses, so this helper opens the copied asset.
	 */
	private static final String DATABASE_NAME = "journal_jun24.db";
	private static final int DATABESE_VERSION = 1;

	private final Context mCtx;

	private static class DataBaseHelper extends SQLiteOpenHelper {

		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " +
					oldVersion + " to " + newVersion +
					", which will destroy all old data");
			// Runs the empty onCreate, so stored tables and rows are left as they are.
			onCreate(db);
		}
	}

	public JournalDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Opening creates an empty file when none exists, so JournalDBManager.createDataBase must run
	 * first; otherwise that empty file stops the asset copy and the queries find no tables.
	 * Returns this so a call can be chained onto the constructor.
	 */
	public JournalDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	/**
	 * Issue years, newest first; column 0 is the year.
	 */
	public Cursor fetchAllYears() {
		// Distinct years, with empty ones left out (NULL also fails <>''); CAST orders them as
		// numbers, so 1000 comes before 999, which text order would reverse.
		return mDb.query(true, DATABASE_TABLE_ARTICLE, new String[]{ARTISSUEYEAR},
				ARTISSUEYEAR + "<>''", null, null, null, "CAST(" + ARTISSUEYEAR + " AS INTEGER) DESC", null);
	}

	/**
	 * Month labels of one year in the order of the year, so the latest is last; column 0 is the
	 * label.
	 */
	public Cursor fetchAllMonths(String year) {
		// Grouping by the label gives one row per label however many articles share it;
		// MONTH_ORDER ranks "January-March" at 1 and "October-December" at 28, so October comes
		// later.
		return mDb.query(DATABASE_TABLE_ARTICLE, new String[]{ARTISSUEMONTHYEAR},
				ARTISSUEYEAR + "=? AND " + ARTISSUEMONTHYEAR + "<>''", new String[]{year},
				ARTISSUEMONTHYEAR, null, MONTH_ORDER, null);
	}

	/**
	 * Categories that hold an article of the issue, by sequence. Column 1 is the category id and
	 * column 2 its name.
	 */
	public Cursor fetchAllCategoryByMonthYear(String month, String year) {
		// The subquery keeps only categories with at least one article whose month label and year
		// match exactly; CAST on sequence sorts "2" before "10", which text order would reverse.
		return mDb.query(DATABASE_TABLE_CATEGORY, CATEGORY_COLUMNS,
				CATID + " IN (SELECT " + ARTCATID + " FROM " + DATABASE_TABLE_ARTICLE + " WHERE "
						+ ARTISSUEMONTHYEAR + "=? AND " + ARTISSUEYEAR + "=?)",
				new String[]{month, year}, null, null, "CAST(" + SEQUENCE + " AS INTEGER)", null);
	}

	public Cursor fetchAllArticlesByMonthYear(String month, String year, String catid) {
		// All three strings must match the stored values exactly; rows of the issue come back in
		// _id order.
		return mDb.query(DATABASE_TABLE_ARTICLE, ARTICLE_COLUMNS,
				ARTISSUEMONTHYEAR + "=? AND " + ARTISSUEYEAR + "=? AND " + ARTCATID + "=?",
				new String[]{month, year, catid}, null, null, _id, null);
	}

	public Cursor fetchAllCategories() {
		return mDb.query(DATABASE_TABLE_CATEGORY, CATEGORY_COLUMNS, null, null, null, null,
				"CAST(" + SEQUENCE + " AS INTEGER)", null);
	}

	public Cursor fetchAllArticles() {
		return mDb.query(DATABASE_TABLE_ARTICLE, ARTICLE_COLUMNS, null, null, null, null, _id, null);
	}

	/**
	 * The articles of one category, newest issue first.
	 */
	public Cursor fetchAllArticlesByCatID(String catid) {
		// Year is compared first, so 2016 "January-March" (rank 1) comes before 2015
		// "October-December" (rank 28); inside one issue rows follow _id ascending.
		return mDb.query(DATABASE_TABLE_ARTICLE, ARTICLE_COLUMNS, ARTCATID + "=?", new String[]{catid},
				null, null, "CAST(" + ARTISSUEYEAR + " AS INTEGER) DESC, " + MONTH_ORDER + " DESC, " + _id, null);
	}

	public Cursor fetchAllSearchArticles() {
		// Only title and art_id, with titles in text order.
		return mDb.query(DATABASE_TABLE_ARTICLE, new String[]{ARTTITLE, ARTID}, null, null, null, null,
				ARTTITLE, null);
	}

	/**
	 * The cursor comes back on its first row. When nothing matches it is empty (never null) and
	 * its getters throw.
	 */
	public Cursor fetchArticleByArtid(String artid) {
		// No limit is set, so if several rows share the art_id all come back, and with no order
		// given, which one is first is not fixed.
		Cursor mCursor = mDb.query(DATABASE_TABLE_ARTICLE, ARTICLE_COLUMNS, ARTID + "=?",
				new String[]{artid}, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Unlike fetchArticleByArtid, this cursor is left before its first row, so callers must move
	 * it.
	 */
	public Cursor fetchCategoryByCatid(String catid) {
		return mDb.query(DATABASE_TABLE_CATEGORY, CATEGORY_COLUMNS, CATID + "=?", new String[]{catid},
				null, null, null, null);
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the row; nothing here checks for an
	 * existing cat_id.
	 */
	public long insertArticleCat(String catid, String catname, String sequence) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(CATID, catid);
		initialValues.put(CATNAME, catname);
		initialValues.put(SEQUENCE, sequence);
		return mDb.insert(DATABASE_TABLE_CATEGORY, null, initialValues);
	}

	/**
	 * True only when at least one row with this cat_id changed; an unknown cat_id gives false and
	 * inserts nothing.
	 */
	public boolean updateArticleCatByCatID(String catid, String catname, String sequence) {
		ContentValues args = new ContentValues();
		args.put(CATNAME, catname);
		args.put(SEQUENCE, sequence);
		return mDb.update(DATABASE_TABLE_CATEGORY, args, CATID + "=?", new String[]{catid}) > 0;
	}

	/**
	 * False when no row had this cat_id.
	 */
	public boolean deleteArticleCatByCatID(String catid) {
		return mDb.delete(DATABASE_TABLE_CATEGORY, CATID + "=?", new String[]{catid}) > 0;
	}

	public long insertArticle(String artid, String artcatid, String arttitle, String artauthors,
							  String artlinks, String artdate, String artissuemonthyear, String artissueyear,
							  String artcode, String artvolume, String artissue, String authdetails,
							  String supplement, String status, String doino, String reportid, String type,
							  String tbltype, String galid, String teachid) {
		return mDb.insert(DATABASE_TABLE_ARTICLE, null, articleValues(artid, artcatid, arttitle,
				artauthors, artlinks, artdate, artissuemonthyear, artissueyear, artcode, artvolume,
				artissue, authdetails, supplement, status, doino, reportid, type, tbltype, galid, teachid));
	}

	public boolean UpdateArticleByArtID(String artid, String artcatid, String arttitle, String artauthors,
										String artlinks, String artdate, String artissuemonthyear, String artissueyear,
										String artcode, String artvolume, String artissue, String authdetails,
										String supplement, String status, String doino, String reportid, String type,
										String tbltype, String galid, String teachid) {
		// art_id is written too, with the same value as the match, so the row keeps its id; every
		// other field is overwritten, null ones included.
		return mDb.update(DATABASE_TABLE_ARTICLE, articleValues(artid, artcatid, arttitle,
				artauthors, artlinks, artdate, artissuemonthyear, artissueyear, artcode, artvolume,
				artissue, authdetails, supplement, status, doino, reportid, type, tbltype, galid, teachid),
				ARTID + "=?", new String[]{artid}) > 0;
	}

	/**
	 * Shared by insert and update so both write the same 20 columns; a null argument is stored as
	 * SQL NULL.
	 */
	private ContentValues articleValues(String artid, String artcatid, String arttitle, String artauthors,
										String artlinks, String artdate, String artissuemonthyear, String artissueyear,
										String artcode, String artvolume, String artissue, String authdetails,
										String supplement, String status, String doino, String reportid, String type,
										String tbltype, String galid, String teachid) {
		ContentValues values = new ContentValues();
		values.put(ARTID, artid);
		values.put(ARTCATID, artcatid);
		values.put(ARTTITLE, arttitle);
		values.put(ARTAUTHORS, artauthors);
		values.put(ARTLINKS, artlinks);
		values.put(ARTDATE, artdate);
		values.put(ARTISSUEMONTHYEAR, artissuemonthyear);
		values.put(ARTISSUEYEAR, artissueyear);
		values.put(ARTCODE, artcode);
		values.put(ARTVOLUME, artvolume);
		values.put(ARTISSUE, artissue);
		values.put(AUTHDETAILS, authdetails);
		values.put(SUPPLEMENT, supplement);
		values.put(STATUS, status);
		values.put(DOINO, doino);
		values.put(REPORTID, reportid);
		values.put(TYPE, type);
		values.put(TBLTYPE, tbltype);
		values.put(GALID, galid);
		values.put(TEACHID, teachid);
		return values;
	}

	public boolean deleteArticleByArtID(String artid) {
		return mDb.delete(DATABASE_TABLE_ARTICLE, ARTID + "=?", new String[]{artid}) > 0;
	}

	/**
	 * False also when the table was already empty, so false does not signal an error.
	 */
	public boolean deleteAllCategories() {
		return mDb.delete(DATABASE_TABLE_CATEGORY, null, null) > 0;
	}

	public boolean deleteAllArticles() {
		return mDb.delete(DATABASE_TABLE_ARTICLE, null, null) > 0;
	}

	/**
	 * "volume.issue" of the highest volume and issue stored, or "" when no article has a volume.
	 */
	public String getCurrentVolIssue() {
		String volissue = "";
		// The text is built in SQL: volume " 12 " and issue "3" give "12.3", and a NULL issue
		// gives "12."; the limit "1" keeps only the top row.
		Cursor mCursor = mDb.query(DATABASE_TABLE_ARTICLE,
				new String[]{"trim(" + ARTVOLUME + ") || '.' || trim(ifnull(" + ARTISSUE + ", ''))"},
				ARTVOLUME + "<>''", null, null, null,
				"CAST(" + ARTVOLUME + " AS INTEGER) DESC, CAST(" + ARTISSUE + " AS INTEGER) DESC", "1");
		if (mCursor.moveToFirst()) {
			volissue = mCursor.getString(0);
		}
		// Closed here, unlike the fetch cursors, which their callers close.
		mCursor.close();
		return volissue;
	}
}
