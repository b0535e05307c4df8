/*
 * Reads and writes the updates table of background_update.db, where each row holds a tag id, a tag
 * and a last-execution value. Open or ReadOpen must run before any query, insert, update or
 * delete, since only they set mDb; close shuts the helper again. The helper's onCreate creates
 * nothing, so the table must already exist in the file, such as the copy BackgroundUpdateManager
 * puts at the same database path.
 */
package bramevel.journal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class BackgroundUpdateDBAdapter {

    public static final String PKId1 = "_id";
    public static final String Col_tagid = "tagid";
    public static final String Col_tag = "tag";
    public static final String Col_last_exec = "last_exec";

    private static final String TAG = "BackUpdateDBAdapter";
    private DataBaseHelper mDbhelper;
    private SQLiteDatabase mDb;

    private static final String DATABASE_NAME = "background_update.db";
    private static final String DATABASE_TABLE1 = "updates";
    private static final int DATABESE_VERSION = 1;

    private final Context mCtx;

    /**
     * Returns every row ordered by tagid, descending; the caller owns the cursor and must close
     * it.
     */
    public Cursor fetchAllUpdates() {

        return mDb.query(DATABASE_TABLE1, new String[] {PKId1, Col_tagid,
                        Col_tag, Col_last_exec},
                null, null, null, null, Col_tagid + " desc", null);
    }

    /**
     * Matches tagid exactly. A null tagid_val becomes the text "null" through String.valueOf, and
     * that text is what gets matched.
     */
    public Cursor FetchUpdateByTAGID(String tagid_val) {
        String where = Col_tagid + "=?";
        Cursor mCursor =
                mDb.query(DATABASE_TABLE1, new String[] {PKId1, Col_tagid,
                                Col_tag, Col_last_exec}, where,
                        new String[] {String.valueOf(tagid_val)}, null, null, null, null);
        return mCursor;
    }

    /**
     * Returns true when at least one row with that _id was removed.
     */
    public boolean deleteUpdate(String RowId)
    {
        return mDb.delete(DATABASE_TABLE1, PKId1 + "=?", new String[] {String.valueOf(RowId)})>0;
    }

    /**
     * A null where clause deletes every row; the result is false when the table was already empty.
     */
    public boolean deleteAllUpdates()
    {
        return mDb.delete(DATABASE_TABLE1,null,null)> 0;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertTag(String tagid_val, String tag_val, String last_exec_val) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Col_tagid,tagid_val);
        contentValues.put(Col_tag,tag_val);
        contentValues.put(Col_last_exec,last_exec_val);
        return mDb.insert(DATABASE_TABLE1,null,contentValues);
    }

    /**
     * Sets tag and last_exec on every row with this tagid. A false result means no row matched,
     * and that is the case where a caller would need insertTag instead.
     */
    public boolean updateTag(String tagid_val, String tag_val, String last_exec_val) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(Col_tag,tag_val);
        contentValues.put(Col_last_exec,last_exec_val);
        return mDb.update(DATABASE_TABLE1,contentValues, Col_tagid + "=?", new String[] {String.valueOf(tagid_val)}) > 0;
    }

    /**
     * Changes only last_exec and leaves tag as it was.
     */
    public boolean updateTagTime(String tagid_val, String last_exec_val) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(Col_last_exec,last_exec_val);
        return mDb.update(DATABASE_TABLE1,contentValues, Col_tagid + "=?", new String[] {String.valueOf(tagid_val)}) > 0;
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABESE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
            Log.w(TAG,"Upgrading database from version " + oldv + " to "
                    + newv + ", which will destroy all old data");
            onCreate(db);
        }
    }

    public BackgroundUpdateDBAdapter(Context ctx)
    {
        this.mCtx = ctx;
    }

    public BackgroundUpdateDBAdapter Open() throws SQLException
    {
        // Each call builds a new helper, so close acts on the helper from the most recent Open or
        // ReadOpen.
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getWritableDatabase();
        return this;
    }

    public BackgroundUpdateDBAdapter ReadOpen() throws SQLException
    {
        mDbhelper = new DataBaseHelper(mCtx);
        mDb = mDbhelper.getReadableDatabase();
        return this;
    }


    /**
     * Throws NullPointerException if neither open method has run.
     */
    public void close()
    {
        mDbhelper.close();
    }

}
