package bramevel.journal;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads the skip, login details and settings tables in new_login.db. onCreate makes no table, so
 * the tables must already be in the file that NewLoginManager copies from assets.
 */
public class NewLoginDBAdapter {

	public static final String ID = "_id";
	public static final String Till_Date = "Till_Date";
	public static final String UName = "uname";
	public static final String Country = "country";
	public static final String MobileNo = "mobileno";
	public static final String Noti = "noti";
	private static final String DATABASE_TABLE_SKIP = "Table_Skip";
	private static final String DATABASE_TABLE_LOGIN = "Table_Login_Details";
	private static final String DATABASE_TABLE_SETTINGS = "Table_Settings";

	private static final String TAG = "NewLoginDBAdapter";

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	private static final String DATABASE_NAME = "new_login.db";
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

	public NewLoginDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public NewLoginDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	/**
	 * Till_Date is held as "yyyy/MM/dd HH:mm:ss". The cursor is moved to its first row, so callers
	 * check the count before reading.
	 */
	public Cursor fetchallSkipDetails() {
		Cursor cursor = mDb.query(DATABASE_TABLE_SKIP, new String[]{ID, Till_Date},
				null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	public Cursor fetchallLoginDetails() {
		return mDb.query(DATABASE_TABLE_LOGIN, new String[]{ID, UName, Country, MobileNo},
				null, null, null, null, null);
	}

	/**
	 * noti holds "True" when notifications are on.
	 */
	public Cursor fetchallSettingsDetails() {
		return mDb.query(DATABASE_TABLE_SETTINGS, new String[]{ID, Noti},
				null, null, null, null, null);
	}
}
