/*
 * Reads and writes notification records in the noti table of the notify.db SQLite file. A caller
 * opens it with Open for writing or ReadOpen for reading, runs the insert, query or update methods
 * on the shared mDb handle, then calls close. The helper creates no tables, so the table must
 * already be in the file, for example one copied from assets by NotificationsInAppDBManager, which
 * uses the same file name. The notify and read columns are compared with the string '0', and
 * NotiWebPage writes "1" into read.
 */
package bramevel.journal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NotificationsInAppDBAdapter {

	public static final String NOTIID = "noti_id";
	public static final String NOTIHEADER = "noti_header";
	public static final String NOTITEXT = "noti_text";
	public static final String NOTICODE = "noti_code";
	public static final String NOTIIMAGE = "noti_image";
	public static final String SECBADGE = "sec_badge";
	public static final String NOTIBADGE = "noti_badge";
	public static final String ARTID = "artid";
	public static final String NOTIFY = "notify";
	public static final String READ = "read";
	public static final String NOTIURL = "noti_url";
	public static final String NOTIURLINSIDE = "noti_url_inside";
	public static final String NOTIBUTTON1 = "noti_button1";
	public static final String NOTIBUTTON2 = "noti_button2";
	public static final String NOTITHUMBIMAGE = "noti_thumb_image";

	/**
	 * Row key used for newest-first ordering and by the update methods that match on row id rather
	 * than noti_id.
	 */
	public static final String _id = "_id";

	private static final String TAG = "NotiInAppDBAdapter";

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private static final String DATABASE_TABLE = "noti";
	private static final String DATABASE_NAME = "notify.db";
	private static final int DATABESE_VERSION = 1;

	private final Context mCtx;

	private static class DataBaseHelper extends SQLiteOpenHelper {

		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Only logs and calls the empty onCreate, so existing tables and rows are left as they
		 * are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " +
					oldVersion + " to " + newVersion +
					", which will destroy all old data");
			onCreate(db);
		}
	}

	public NotificationsInAppDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Each call builds a new helper and replaces mDb; one of the open methods must run before any
	 * other method, since mDb and mDbhelper start as null.
	 */
	public NotificationsInAppDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public NotificationsInAppDBAdapter ReadOpen() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getReadableDatabase();
		return this;
	}

	/**
	 * Closing the helper closes the database it opened; calling this before Open or ReadOpen fails
	 * because mDbhelper is still null.
	 */
	public void close() {
		mDbhelper.close();
	}

	/**
	 * Stores one row with every column taken from the arguments; SQLiteDatabase.insert returns the
	 * new row id, or -1 when the insert fails.
	 */
	public long insertdata(String notiid, String notiheader, String notitext, String noticode,
						   String notiimage, String secbadge, String notibadge,
						   String artid, String notify, String read, String notiurl, String notiurlinside, String notibutton1, String notibutton2, String notithumbimage) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(NOTIID, notiid);
		initialValues.put(NOTIHEADER, notiheader);
		initialValues.put(NOTITEXT, notitext);
		initialValues.put(NOTICODE, noticode);
		initialValues.put(NOTIIMAGE, notiimage);
		initialValues.put(SECBADGE, secbadge);
		initialValues.put(NOTIBADGE, notibadge);
		initialValues.put(ARTID, artid);
		initialValues.put(NOTIFY, notify);
		initialValues.put(READ, read);
		initialValues.put(NOTIURL, notiurl);
		initialValues.put(NOTIURLINSIDE, notiurlinside);
		initialValues.put(NOTIBUTTON1, notibutton1);
		initialValues.put(NOTIBUTTON2, notibutton2);
		initialValues.put(NOTITHUMBIMAGE, notithumbimage);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Returns every row, newest _id first; unlike the rawQuery methods, the cursor is left before
	 * the first row, so callers must move it themselves and close it.
	 */
	public Cursor fetchAllNotifications() {
		Cursor mCursor1 = mDb.query(DATABASE_TABLE,
				new String[]{_id, NOTIID, NOTIHEADER,
						NOTITEXT, NOTICODE, NOTIIMAGE, SECBADGE, NOTIBADGE,
						ARTID, NOTIFY, READ, NOTIURL, NOTIURLINSIDE,
						NOTIBUTTON1, NOTIBUTTON2, NOTITHUMBIMAGE}, null,
				null, null, null, _id + " DESC", null);
		return mCursor1;
	}

	/**
	 * Same query with a limit of "1", so the cursor holds at most the newest row, for example _id
	 * 42 when rows 1 to 42 exist.
	 */
	public Cursor CHKDBfetchAllNotifications() {
		Cursor mCursor2 = mDb.query(DATABASE_TABLE,
				new String[]{_id, NOTIID, NOTIHEADER,
						NOTITEXT, NOTICODE, NOTIIMAGE, SECBADGE, NOTIBADGE,
						ARTID, NOTIFY, READ, NOTIURL, NOTIURLINSIDE,
						NOTIBUTTON1, NOTIBUTTON2, NOTITHUMBIMAGE}, null,
				null, null, null, _id + " DESC", "1");
		return mCursor2;
	}

	/**
	 * Rows whose notify column is '0', newest first, with the cursor moved to the first row; on an
	 * empty result moveToFirst returns false and the cursor has no rows.
	 */
	public Cursor fetchActiveNotifications() {
		Cursor mCursor = mDb.rawQuery("SELECT "
						+ _id + ", "
						+ NOTIID + ", "
						+ NOTIHEADER + ", "
						+ NOTITEXT + ", "
						+ NOTICODE + ", "
						+ NOTIIMAGE + ", "
						+ SECBADGE + ", "
						+ NOTIBADGE + ", "
						+ ARTID + ", "
						+ NOTIFY + ", "
						+ READ + ", "
						+ NOTIURL + ", "
						+ NOTIURLINSIDE + ", "
						+ NOTIBUTTON1 + ", "
						+ NOTIBUTTON2 + ", "
						+ NOTITHUMBIMAGE + " " +
						"from " + DATABASE_TABLE +
						" where " + NOTIFY + "='0'" +
						" order by " + _id + " DESC"
				,
				new String[]{});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Same as fetchActiveNotifications but filtered on read = '0', giving the rows not yet marked
	 * read.
	 */
	public Cursor fetchActiveDisplays() {
		Cursor mCursor = mDb.rawQuery("SELECT "
						+ _id + ", "
						+ NOTIID + ", "
						+ NOTIHEADER + ", "
						+ NOTITEXT + ", "
						+ NOTICODE + ", "
						+ NOTIIMAGE + ", "
						+ SECBADGE + ", "
						+ NOTIBADGE + ", "
						+ ARTID + ", "
						+ NOTIFY + ", "
						+ READ + ", "
						+ NOTIURL + ", "
						+ NOTIURLINSIDE + ", "
						+ NOTIBUTTON1 + ", "
						+ NOTIBUTTON2 + ", "
						+ NOTITHUMBIMAGE + " " +
						"from " + DATABASE_TABLE +
						" where " + READ + "='0'" +
						" order by " + _id + " DESC"
				,
				new String[]{});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * At most the 10 rows with the highest _id, with no filter; with ids 1 to 25 stored, it
	 * returns 25 down to 16.
	 */
	public Cursor fetchRecentNotifications() throws SQLException {
		Cursor mCursor = mDb.rawQuery("SELECT "
						+ _id + ", "
						+ NOTIID + ", "
						+ NOTIHEADER + ", "
						+ NOTITEXT + ", "
						+ NOTICODE + ", "
						+ NOTIIMAGE + ", "
						+ SECBADGE + ", "
						+ NOTIBADGE + ", "
						+ ARTID + ", "
						+ NOTIFY + ", "
						+ READ + ", "
						+ NOTIURL + ", "
						+ NOTIURLINSIDE + ", "
						+ NOTIBUTTON1 + ", "
						+ NOTIBUTTON2 + ", "
						+ NOTITHUMBIMAGE + " " +
						"from " + DATABASE_TABLE +
						" order by " + _id + " desc limit 10"
				,
				new String[]{});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Looks up rows by noti_id through a bound parameter; every row sharing that noti_id is
	 * returned, with the cursor on the first.
	 */
	public Cursor fetchNotifications(String notiid) throws SQLException {
		Cursor mCursor = mDb.rawQuery("SELECT "
						+ _id + ", "
						+ NOTIID + ", "
						+ NOTIHEADER + ", "
						+ NOTITEXT + ", "
						+ NOTICODE + ", "
						+ NOTIIMAGE + ", "
						+ SECBADGE + ", "
						+ NOTIBADGE + ", "
						+ ARTID + ", "
						+ NOTIFY + ", "
						+ READ + ", "
						+ NOTIURL + ", "
						+ NOTIURLINSIDE + ", "
						+ NOTIBUTTON1 + ", "
						+ NOTIBUTTON2 + ", "
						+ NOTITHUMBIMAGE + " " +
						"from " + DATABASE_TABLE +
						" where " + NOTIID + "=?"
				,
				new String[]{notiid});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Returns one row with one column named noti_id holding the largest noti_id, or '0' when the
	 * table is empty, because max then yields NULL and ifnull replaces it.
	 */
	public Cursor fetchMaxNotifications() throws SQLException {
		Cursor mCursor = mDb.rawQuery("select "
						+ "ifnull(max(" + NOTIID + "),'0')" + " as " + NOTIID + " "
						+ "from " + DATABASE_TABLE
				,
				new String[]{});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


	/**
	 * A null where clause deletes all rows; the result is true only if at least one row existed,
	 * so an empty table gives false.
	 */
	public boolean deleteAllNotification() {

		int doneDelete = 0;
		doneDelete = mDb.delete(DATABASE_TABLE, null, null);
		return doneDelete > 0;

	}

	/**
	 * Rewrites every column except noti_id on all rows with a matching noti_id; it returns false
	 * when none match and never inserts a row.
	 */
	public boolean updateNotification(String notiid, String notiheader, String notitext, String noticode,
									  String notiimage, String secbadge, String notibadge,
									  String artid, String notify, String read, String notiurl, String notiurlinside, String notibutton1, String notibutton2, String notithumbimage) {
		ContentValues args = new ContentValues();

		args.put(NOTIHEADER, notiheader);
		args.put(NOTITEXT, notitext);
		args.put(NOTICODE, noticode);
		args.put(NOTIIMAGE, notiimage);
		args.put(SECBADGE, secbadge);
		args.put(NOTIBADGE, notibadge);
		args.put(ARTID, artid);
		args.put(NOTIFY, notify);
		args.put(READ, read);
		args.put(NOTIURL, notiurl);
		args.put(NOTIURLINSIDE, notiurlinside);
		args.put(NOTIBUTTON1, notibutton1);
		args.put(NOTIBUTTON2, notibutton2);
		args.put(NOTITHUMBIMAGE, notithumbimage);

		return mDb.update(DATABASE_TABLE, args, NOTIID + "=?", new String[]{notiid}) > 0;
	}

	/**
	 * Matches on _id, not noti_id, and changes only the notify column.
	 */
	public boolean updateNotificationNotify(String idd, String Notify) {
		ContentValues args = new ContentValues();

		args.put(NOTIFY, Notify);

		return mDb.update(DATABASE_TABLE, args, _id + "=?", new String[]{idd}) > 0;
	}

	/**
	 * Sets read on every row with this noti_id.
	 */
	public boolean updateNotificationRead(String notiid, String Read) {
		ContentValues args = new ContentValues();
		args.put(READ, Read);

		return mDb.update(DATABASE_TABLE, args, NOTIID + "=?", new String[]{notiid}) > 0;
	}

	/**
	 * Same as updateNotificationRead but matched on _id; this is how NotiWebPage marks a page
	 * read.
	 */
	public boolean updateNotificationReadID(String rowid, String Read) {
		ContentValues args = new ContentValues();
		args.put(READ, Read);

		return mDb.update(DATABASE_TABLE, args, _id + "=?", new String[]{rowid}) > 0;
	}

	/**
	 * Sets read on all rows sharing the given noti_code, so one call can mark many rows.
	 */
	public boolean updateNotificationMenuRead(String noticode, String Read) {
		ContentValues args = new ContentValues();
		args.put(READ, Read);

		return mDb.update(DATABASE_TABLE, args, NOTICODE + "=?", new String[]{String.valueOf(noticode)}) > 0;
	}

}
