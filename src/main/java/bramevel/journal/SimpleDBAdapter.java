/*
 * Wraps Country.db for the country list: Open creates the helper and its writable database,
 * fetchallCountries queries it, and close releases both, so Open comes first. Because the helper's
 * onCreate is empty, the country table exists only when the asset was copied before the first
 * open.
 */
package bramevel.journal;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads the country table in Country.db. onCreate makes no table, so the table must already be in
 * the file that CountryManager copies from assets.
 */
public class SimpleDBAdapter {

	public static final String ID = "_id";
	public static final String Name = "name";
	public static final String Code = "code";
	private static final String DATABASE_TABLE = "Table_Country";

	private static final String TAG = "SimpleDBAdapter";

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	private static final String DATABASE_NAME = "Country.db";
	private static final int DATABESE_VERSION = 1;

	private static class DataBaseHelper extends SQLiteOpenHelper {

		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABESE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			onCreate(db);
		}
	}

	public SimpleDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public SimpleDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	public Cursor fetchallCountries() {
		// Orders rows by name, ascending by SQLite default, and returns the cursor before its
		// first row; each row gives _id, name and code in that column order.
		return mDb.query(DATABASE_TABLE, new String[]{ID, Name, Code}, null, null, null, null, Name);
	}
}
