/*
 * Reads and writes rows of the App_Versions table in the appvesrsion.db SQLite file, each row
 * holding a version id, app name, local version number, online version and status. Callers must
 * call Open or ReadOpen first, because every query goes through mDb, which only those set, and
 * call close afterwards. The helper's onCreate builds nothing, so the table must already exist, as
 * in the file AppVersionDBManager copies from assets under the same name. The sync methods copy a
 * row's onlineversion into its versionno, either for one app name or for every row.
 */
package bramevel.journal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AppVersionDBAdapter {
  public static final String VersionID = "versionid";
  public static final String AppName = "appname";
  public static final String VersionNo = "versionno";
  public static final String OnlineVersion = "onlineversion";
  public static final String Status = "status";
  public static final String _id = "_id";
 
  private static final String TAG = "AppVersionDBAdapter";
 
  private DataBaseHelper mDbhelper;
  /**
   * Stays null until Open or ReadOpen runs, so any query before then throws a
   * NullPointerException.
   */
  private SQLiteDatabase mDb;
 
  private static final String DATABASE_NAME = "appvesrsion.db";
  private static final String DATABASE_TABLE = "App_Versions";
  private static final int DATABESE_VERSION = 1;
 
  private final Context mCtx;
 
  private static class DataBaseHelper extends SQLiteOpenHelper 
  {
    DataBaseHelper(Context context) 
    {
      super(context, DATABASE_NAME, null, DATABESE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) 
    {
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
    {
      Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
          + newVersion + ", which will destroy all old data");
      // Only the empty onCreate runs, so an upgrade leaves the existing table and its rows as they
      // are.
      onCreate(db);
    }
  }
 
  public AppVersionDBAdapter(Context ctx) 
  {
    this.mCtx = ctx;
  }
 
  public AppVersionDBAdapter Open() throws SQLException 
  {
    mDbhelper = new DataBaseHelper(mCtx);
    mDb = mDbhelper.getWritableDatabase();
    return this;
  }
  public AppVersionDBAdapter ReadOpen() throws SQLException 
  {
    mDbhelper = new DataBaseHelper(mCtx);
    mDb = mDbhelper.getReadableDatabase();
    return this;
  }
 
  public void close() 
  {
    // Closing the helper also closes the database it handed out; calling this before Open fails
    // because mDbhelper is still null.
    mDbhelper.close();
  }


  public long insertdata(String versionid,String appname,String verno,String onlineverno,String status)
  {
	    ContentValues initialValues = new ContentValues();
	    initialValues.put(VersionID, versionid);
	    initialValues.put(AppName, appname);
	    initialValues.put(VersionNo, verno);
	    initialValues.put(OnlineVersion, onlineverno);
	    initialValues.put(Status, status);
	    // Returns the new row id, or -1 if SQLite rejects the insert.
	    return mDb.insert(DATABASE_TABLE, null, initialValues);
  }
  public Cursor fetchAllRecords() 
  {
	    // Rows come back newest first, ordered by _id descending.
	    return mDb.query(DATABASE_TABLE, new String[] { _id, VersionID,
	    		AppName, VersionNo, OnlineVersion, Status}, null, null, null, null, _id + " DESC", null);
  }

  public Cursor fetchRecordsByAppNAme(String appname)
  {
	    return mDb.query(DATABASE_TABLE, new String[] { _id, VersionID,
	    		AppName, VersionNo, OnlineVersion, Status}, AppName+"=?", new String[] { String.valueOf(appname) }, null, null, _id + " DESC", null);  
  }  
  public Cursor fetchRecord(String id) throws SQLException 
  {
    Cursor mCursor =
        mDb.rawQuery("SELECT _id, versionid, appname, versionno, onlineversion, status from App_Versions where "+ _id +"=?", new String[] { id });
    if (mCursor != null) 
    {
      // Positions the cursor on the match; when no row has that _id the cursor is empty and a
      // getString call on it throws.
      mCursor.moveToFirst();
    }
    return mCursor;
  }
  public boolean deleteAllRecords() 
  {
    // Returns false on an already empty table, since no rows are deleted.
    return mDb.delete(DATABASE_TABLE, null, null) > 0;
  }
  public boolean updateRecord(String versionid,String appname,String verno,String onlineversion,String status) 
  {
	    ContentValues args = new ContentValues();
	    args.put(VersionID, versionid);
	    args.put(AppName, appname);
	    args.put(VersionNo, verno);
	    args.put(OnlineVersion,onlineversion);
	    args.put(Status,status);
	    // Matches on versionid, so every row sharing that id is overwritten, with versionid
	    // rewritten to its own value.
	    return mDb.update(DATABASE_TABLE, args, VersionID + "=?", new String[] { versionid }) > 0;
  }  
  public boolean updateRecordByAppName(String appname,String onlineverno) 
  {
	    ContentValues args = new ContentValues();	    
	    args.put(OnlineVersion,onlineverno);	    
	    // Changes only onlineversion, on every row with exactly this app name.
	    return mDb.update(DATABASE_TABLE, args, AppName + "=?", new String[] { String.valueOf(appname) }) > 0;
  }
  /**
   * The argument is upper-cased and trimmed, so "bramevel " matches only a row stored as "BRAMEVEL".
   * fetchRecordsByAppNAme passes the name as given.
   */
  public Cursor fetchAllRecordsByAppName(String appname)
  {
	    Cursor mCursor =
	        mDb.rawQuery("SELECT _id, versionid, appname, versionno, onlineversion, status from App_Versions where "+ AppName +" = ?", new String[] { appname.toUpperCase().trim() });	    
	    if (mCursor != null) 
	    {
	      mCursor.moveToFirst();
	    }
	    return mCursor; 
  }
  
  public boolean updateVersionSync(String appname) 
  {
	  // Uses only the first matching row's onlineversion; if no row matches, the cursor has no
	  // current row and getString throws.
	  Cursor _Rec=fetchAllRecordsByAppName(appname);
	    ContentValues args = new ContentValues();
	    args.put(VersionNo, _Rec.getString(_Rec.getColumnIndex(OnlineVersion)));
	    _Rec.close();
	    return mDb.update(DATABASE_TABLE, args,AppName + "=?", new String[] { appname }) > 0;
  }
  
  public void updateVersionSyncAll()
  {
	  int i;
	  Cursor _Rec=fetchAllRecords();
	  _Rec.moveToFirst();	    
	  
	  // Each pass updates every row that shares the current row's app name. With duplicate names,
	  // rows are read newest first, so the oldest row is read last and its onlineversion is what
	  // remains in all of them.
	  for(i=0;i<_Rec.getCount();i++)
	  {
		  ContentValues args = new ContentValues();
		  args.put(VersionNo, _Rec.getString(_Rec.getColumnIndex(OnlineVersion)));
		  
		  mDb.update(DATABASE_TABLE, args,AppName + "=?", new String[] { String.valueOf(_Rec.getString(_Rec.getColumnIndex(AppName))) });
		  _Rec.moveToNext();		  
	  }
	  _Rec.close();
  }
}
