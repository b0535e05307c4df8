package bramevel.journal;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Reads the previous profile table in my_profile.db, whose first row RepairDB moves into pedi.db.
 * onCreate makes no table, so the table must already be in the file that ProfilePreviousManager
 * copies from assets.
 */
public class ProfilePreviousDBAdapter {

	private static final String DATABASE_TABLE = "Table_Profile";

	private static final String TAG = "ProfilePreviousDBAdapter";

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	private static final String DATABASE_NAME = "my_profile.db";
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

	public ProfilePreviousDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public ProfilePreviousDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbhelper.close();
	}

	/**
	 * Columns 1 to 21 are, in order, the first 21 arguments of ProfileDBAdapter.insertDetailData;
	 * column 3 is the full name.
	 */
	public Cursor fetchallProfileDetails() {
		return mDb.query(DATABASE_TABLE, new String[]{ProfileDBAdapter.ID, ProfileDBAdapter.Email,
				ProfileDBAdapter.Password, ProfileDBAdapter.UserName, ProfileDBAdapter.CountryCode,
				ProfileDBAdapter.MobNo, ProfileDBAdapter.Country, ProfileDBAdapter.Profession,
				ProfileDBAdapter.Speciality, ProfileDBAdapter.ProfileImage, ProfileDBAdapter.Parent,
				ProfileDBAdapter.EmailVerify, ProfileDBAdapter.MobileVerify, ProfileDBAdapter.SocialId,
				ProfileDBAdapter.SocialPicture, ProfileDBAdapter.Birthday, ProfileDBAdapter.Gender,
				ProfileDBAdapter.Address, ProfileDBAdapter.City, ProfileDBAdapter.State,
				ProfileDBAdapter.Education, ProfileDBAdapter.Institute}, null, null, null, null, null);
	}

	public boolean deleteAllProfile() {
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}
}
