/*
 * Gives the profile screens one writable handle to pedi.db: Open creates the helper and stores its
 * database in mDb, the query, delete, insert and backfill methods all go through mDb, and close
 * releases it, so Open must come first. AddFirstLastName reads each profile row still lacking a
 * first name and writes the two parts that getNameSplit returns from its username.
 * ProfilePreviousDBAdapter also uses these column constants to read the previous profile table.
 */
package bramevel.journal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Reads and writes the profile, profession and education tables in pedi.db. onCreate makes no
 * table, so the tables must already be in the file that ProfileManager copies from assets. The
 * profile table holds the columns of the previous profile table (my_profile.db) followed by
 * first_name and last_name.
 */
public class ProfileDBAdapter {

	public static final String ID = "_id";
	public static final String Email = "email";
	public static final String Password = "password";
	public static final String UserName = "username";
	public static final String CountryCode = "country_code";
	public static final String MobNo = "mobno";
	public static final String Country = "country";
	public static final String Profession = "profession";
	public static final String Speciality = "speciality";
	public static final String ProfileImage = "profile_image";
	public static final String Parent = "parent";
	public static final String EmailVerify = "email_verify";
	public static final String MobileVerify = "mobile_verify";
	public static final String SocialId = "social_id";
	public static final String SocialPicture = "social_picture";
	public static final String Birthday = "birthday";
	public static final String Gender = "gender";
	public static final String Address = "address";
	public static final String City = "city";
	public static final String State = "state";
	public static final String Education = "education";
	public static final String Institute = "institute";
	public static final String FirstName = "first_name";
	public static final String LastName = "last_name";
	private static final String DATABASE_TABLE = "Table_Profile";
	private static final String DATABASE_TABLE_PROFESSION = "Table_Profession";
	private static final String DATABASE_TABLE_EDUCATION = "Table_Education";

	private static final String TAG = "ProfileDBAdapter";

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	private static final String DATABASE_NAME = "pedi.db";
	private static final int DATABESE_VERSION = 1;

	/**
	 * Opens pedi.db by file name only; the schema comes from the copied asset, never from
	 * onCreate.
	 */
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

	public ProfileDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Each call makes a new helper and overwrites mDb; if pedi.db does not exist yet,
	 * getWritableDatabase creates it empty.
	 */
	public ProfileDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper closes mDb too; calling it before Open fails, as mDbhelper is still null.
	 */
	public void close() {
		mDbhelper.close();
	}

	/**
	 * The cursor is moved to its first row, so callers check the count before reading. Throws
	 * when the profile table is missing.
	 */
	public Cursor fetchallProfileDetails() {
		// Passing null columns returns every column of the table.
		Cursor cursor = mDb.query(DATABASE_TABLE, null, null, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	public boolean deleteAllProfile() {
		// A null where clause removes every row; the result is true only when at least one row
		// went, so an already empty table gives false.
		return mDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	public boolean deleteAllProfessions() {
		return mDb.delete(DATABASE_TABLE_PROFESSION, null, null) > 0;
	}

	public boolean deleteAllEducations() {
		return mDb.delete(DATABASE_TABLE_EDUCATION, null, null) > 0;
	}

	/**
	 * Fills first_name and last_name from username where first_name is still empty. A file that
	 * has no profile table yet (Open makes an empty one before the asset is copied) is left alone.
	 */
	public void AddFirstLastName() {
		// Looks the table up in sqlite_master first, since querying a table that does not exist
		// throws.
		Cursor table = mDb.query("sqlite_master", new String[]{"name"}, "type='table' AND name=?",
				new String[]{DATABASE_TABLE}, null, null, null);
		boolean exists = table.getCount() != 0;
		table.close();
		if (!exists) {
			return;
		}
		// Picks rows whose first_name is NULL or empty and whose username is set; a row with
		// username "Ann Lee" and no first_name is picked, while one with a NULL username is
		// skipped, which keeps getNameSplit from trimming null.
		Cursor cursor = mDb.query(DATABASE_TABLE, new String[]{ID, UserName},
				"ifnull(" + FirstName + ", '')='' AND " + UserName + " IS NOT NULL", null, null, null, null);
		while (cursor.moveToNext()) {
			// Column 1 is username and column 0 is _id, following the projection order above.
			ArrayList<String> names = getNameSplit(cursor.getString(1));
			ContentValues args = new ContentValues();
			args.put(FirstName, names.get(0));
			args.put(LastName, names.get(1));
			mDb.update(DATABASE_TABLE, args, ID + "=?", new String[]{cursor.getString(0)});
		}
		cursor.close();
	}

	/**
	 * Splits a full name at its first space: the first word, then the rest ("" when there is
	 * none).
	 */
	public static ArrayList<String> getNameSplit(String name) {
		ArrayList<String> names = new ArrayList<String>();
		// Only the ends are trimmed: "  Ann  Mary Lee " becomes "Ann  Mary Lee", the first space
		// is at 3, giving "Ann" and, after trimming " Mary Lee", "Mary Lee".
		String fullname = name.trim();
		int space = fullname.indexOf(' ');
		// With no space, the whole trimmed text is the first name: "Ann" gives "Ann" and ""; an
		// empty or all-space name gives two empty strings.
		if (space == -1) {
			names.add(fullname);
			names.add("");
		} else {
			names.add(fullname.substring(0, space));
			names.add(fullname.substring(space + 1).trim());
		}
		return names;
	}

	/**
	 * Each argument goes into the column of the same position in the constant list; null values
	 * are stored as NULL, and the result is the new row id or -1 when the insert fails.
	 */
	public long insertDetailData(String email, String password, String username, String countrycode,
								 String mobno, String country, String profession, String speciality,
								 String profileimage, String parent, String emailverify, String mobileverify,
								 String socialid, String socialpicture, String birthday, String gender,
								 String address, String city, String state, String education, String institute,
								 String firstname, String lastname) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Email, email);
		initialValues.put(Password, password);
		initialValues.put(UserName, username);
		initialValues.put(CountryCode, countrycode);
		initialValues.put(MobNo, mobno);
		initialValues.put(Country, country);
		initialValues.put(Profession, profession);
		initialValues.put(Speciality, speciality);
		initialValues.put(ProfileImage, profileimage);
		initialValues.put(Parent, parent);
		initialValues.put(EmailVerify, emailverify);
		initialValues.put(MobileVerify, mobileverify);
		initialValues.put(SocialId, socialid);
		initialValues.put(SocialPicture, socialpicture);
		initialValues.put(Birthday, birthday);
		initialValues.put(Gender, gender);
		initialValues.put(Address, address);
		initialValues.put(City, city);
		initialValues.put(State, state);
		initialValues.put(Education, education);
		initialValues.put(Institute, institute);
		initialValues.put(FirstName, firstname);
		initialValues.put(LastName, lastname);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}
}
