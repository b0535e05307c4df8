/*
 * Keeps one writable handle to NewUpdateDBTracker.db in mDb; Open sets it and close releases it,
 * and every query and write here needs Open first. The table is named notes: insertdata adds a row
 * with the sync date and all eight trigger ids, updateNoteDate and updateNote rewrite an existing
 * row found by its _id, and fetchAllNotes returns rows ordered by _id.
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
 * Reads and writes the update tracker row (last sync date and trigger ids) in
 * NewUpdateDBTracker.db. onCreate makes no table, so the table must already be in the file that
 * UpdateDBManager copies from assets. The row itself is inserted by the callers.
 */
public class UpdateDBAdapter {

	public static final String _id = "_id";
	public static final String Last_sync_Date = "Last_sync_Date";
	public static final String DrugTriggerID = "DrugTriggerID";
	public static final String DrugAssignTriggerID = "DrugAssignTriggerID";
	public static final String InterTriggerID = "InterTriggerID";
	public static final String DiseaseTriggerID = "DiseaseTriggerID";
	public static final String ConfAbstractTriggerID = "ConfAbstractTriggerID";
	public static final String DrugSynTriggerID = "DrugSynTriggerID";
	public static final String JournalTriggerID = "JournalTriggerID";
	public static final String NewsTriggerID = "NewsTriggerID";
	private static final String DATABASE_TABLE = "notes";

	private static final String TAG = "UpdateDBAdapter";

	private DataBaseHelper mDbhelper;
	private SQLiteDatabase mDb;
	private final Context mCtx;
	private static final String DATABASE_NAME = "NewUpdateDBTracker.db";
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

	public UpdateDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Each call builds a new helper and replaces mDb; opening before
	 * UpdateDBManager.createDataBase leaves an empty file without the notes table.
	 */
	public UpdateDBAdapter Open() throws SQLException {
		mDbhelper = new DataBaseHelper(mCtx);
		mDb = mDbhelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes the helper and with it mDb; it needs a prior Open, since mDbhelper stays null until
	 * then.
	 */
	public void close() {
		mDbhelper.close();
	}

	public Cursor fetchAllNotes() {
		// Returns every row with all ten columns in the listed order, sorted by _id, with the
		// cursor before its first row; callers move it and close it.
		return mDb.query(DATABASE_TABLE, new String[]{_id, Last_sync_Date, DrugTriggerID,
				DrugAssignTriggerID, InterTriggerID, DiseaseTriggerID, ConfAbstractTriggerID,
				DrugSynTriggerID, JournalTriggerID, NewsTriggerID}, null, null, null, null, _id);
	}

	public long insertdata(String lastsyncdate, String drugtriggerid, String drugassigntriggerid,
						   String intertriggerid, String diseasetriggerid, String confabstracttriggerid,
						   String drugsyntriggerid, String journaltriggerid, String newstriggerid) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(Last_sync_Date, lastsyncdate);
		initialValues.put(DrugTriggerID, drugtriggerid);
		initialValues.put(DrugAssignTriggerID, drugassigntriggerid);
		initialValues.put(InterTriggerID, intertriggerid);
		initialValues.put(DiseaseTriggerID, diseasetriggerid);
		initialValues.put(ConfAbstractTriggerID, confabstracttriggerid);
		initialValues.put(DrugSynTriggerID, drugsyntriggerid);
		initialValues.put(JournalTriggerID, journaltriggerid);
		initialValues.put(NewsTriggerID, newstriggerid);
		// Returns the new row id, or -1 when SQLite rejects the insert; null arguments are stored
		// as NULL.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean updateNoteDate(String rowId, String lastsyncdate) {
		ContentValues args = new ContentValues();
		args.put(Last_sync_Date, lastsyncdate);
		// Matches the row by _id bound as an argument; the result is true only when a row changed,
		// so an unknown rowId gives false and writes nothing.
		return mDb.update(DATABASE_TABLE, args, _id + "=?", new String[]{rowId}) > 0;
	}

	/**
	 * Sets the date and seven trigger ids of one row; NewsTriggerID is not among the columns set,
	 * so it keeps its stored value.
	 */
	public boolean updateNote(String rowId, String lastsyncdate, String drugtriggerid,
							  String drugassigntriggerid, String intertriggerid, String diseasetriggerid,
							  String confabstracttriggerid, String drugsyntriggerid, String journaltriggerid) {
		ContentValues args = new ContentValues();
		args.put(Last_sync_Date, lastsyncdate);
		args.put(DrugTriggerID, drugtriggerid);
		args.put(DrugAssignTriggerID, drugassigntriggerid);
		args.put(InterTriggerID, intertriggerid);
		args.put(DiseaseTriggerID, diseasetriggerid);
		args.put(ConfAbstractTriggerID, confabstracttriggerid);
		args.put(DrugSynTriggerID, drugsyntriggerid);
		args.put(JournalTriggerID, journaltriggerid);
		return mDb.update(DATABASE_TABLE, args, _id + "=?", new String[]{rowId}) > 0;
	}
}
