/*
 * Wraps the login table in login.db for reading and writing the stored email login. Open or
 * ReadOpen must be called first: each creates a fresh helper and sets the database handle that
 * every query method uses, and close releases that helper. The helper's onCreate builds no schema,
 * so Table_Login must already exist in the file. The login.db that LoginManager copies from assets
 * has the same name.
 */
package bramevel.journal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class LoginDBAdapter {

    public static final String Email_Id = "Email_Id";
    public static final String ID = "_Id";
    private static final String DATABASE_TABLE = "Table_Login";

    private static final String TAG = "LoginDBAdapter";

    private DataBaseHelper mDbhelper;
    private SQLiteDatabase mDb;
    private final Context mCtx;
    private static final String DATABASE_NAME = "login.db";
    private static final int DATABESE_VERSION = 1;

    /**
     * Opens login.db at version 1. onUpgrade only logs and then runs the empty onCreate, so an
     * upgrade leaves existing tables and rows as they are.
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

    public LoginDBAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Returns this so calls can be chained, as in new LoginDBAdapter(ctx).Open().
     */
    public LoginDBAdapter Open() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }

    public LoginDBAdapter ReadOpen() throws SQLException {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }
    public void close() {
        mDbhelper.close();
    }

    /**
     * Fetch all stored logins
     *
     * @return Cursor cursor
     */
    public Cursor fetchalllogin() {
        Cursor cursor = mDb.query(DATABASE_TABLE, new String[]{ID,
                        Email_Id

                }, null, null, null, null,
                null);

        // Moving to the first row lets callers read at once. On an empty table moveToFirst returns
        // false, so callers should check getCount before reading.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * The caller supplies the _Id value. insert returns the new row id, or -1 if SQLite rejects
     * the row, for example on a constraint conflict.
     */
    public long insertdata(String emailid, int id) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(Email_Id, emailid);
        initialValues.put(ID, id);

        return mDb.insert(DATABASE_TABLE, null, initialValues);
    }

    public boolean updateLogin(long rowId, String emailid) {

        ContentValues initialValues = new ContentValues();
        initialValues.put(Email_Id, emailid);

        // rowId is a long concatenated into the where clause. The result is true only if at least
        // one row changed.
        return mDb.update(DATABASE_TABLE, initialValues, ID + "=" + rowId, null) > 0;

    }
    public boolean deleteAllLogin() {

        // A null where clause removes every row. The result is false when the table was already
        // empty.
        return mDb.delete(DATABASE_TABLE, null, null) > 0;

    }
}
