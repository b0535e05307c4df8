/*
 * Holds one handle to profile_image.db: Open builds the helper and keeps its writable database in
 * mDb, fetchallProfileDetails queries through it, and close releases it, so Open must come before
 * the query. The helper only opens the file by name; it adds no schema of its own.
 */
package bramevel.journal;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads the stored profile picture (image_data, a blob) in profile_image.db. onCreate makes no
 * table, so the table must already be in the file that ProfileImageManager copies from assets.
 */
public class ProfileImageDBAdapter {

	public static final String ID = "_id";
	public static final String ImageData = "image_data";
	private static final String DATABASE_TABLE = "Table_Profile_Image";

	private static final String TAG = "ProfileImageDBAdapter";

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	private static final String DATABASE_NAME = "profile_image.db";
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

	public ProfileImageDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public ProfileImageDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	public Cursor fetchallProfileDetails() {
		// Returns _id and image_data for every row, with the cursor before its first row, so
		// callers move it before reading and close it afterwards. Throws when the table is
		// missing.
		return mDb.query(DATABASE_TABLE, new String[]{ID, ImageData}, null, null, null, null, null);
	}
}
