/*
 * Supplies the notify.db file from the app's bundled assets and opens it. createDataBase copies
 * the asset to the app's database path only when no file is there yet. openDataBase then opens
 * that path read-write and keeps the handle in a static field shared by all instances, which close
 * releases before the helper's own close.
 */
package bramevel.journal;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NotificationsInAppDBManager extends SQLiteOpenHelper {

	public static final int DB_Version = 1;
	private static String DB_NAME = "notify.db";

	public static final String TAG = "DatabaseHelper";

	private static SQLiteDatabase myDB;
	private final Context myContext;

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	NotificationsInAppDBManager(Context context) {

		super(context, DB_NAME, null, DB_Version);
		this.myContext = context;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w(TAG, "Upgrading database from version " +
				oldVersion + " to " + newVersion +
				", which will destroy all old data");
		onCreate(db);
	}

	public void createDataBase() throws IOException{

		boolean dbExist = checkDataBase();
		if (!dbExist){

			copyDataBase();
		}
	}

	private boolean checkDataBase(){

		return myContext.getDatabasePath(DB_NAME).exists();
	}

	/**
	 * Copies in 1024-byte chunks until read returns 0 or -1 at end of stream, writing only the
	 * bytes read in each pass.
	 */
	private void copyDataBase() throws IOException {

		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = myInput.read(buffer)) > 0) {

			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Opens without the create flag, so createDataBase must run first or the open fails when the
	 * file is missing.
	 */
	public SQLiteDatabase openDataBase() throws SQLException {

		String myPath = myContext.getDatabasePath(DB_NAME).getPath();
		myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		return myDB;
	}

	@Override
	public synchronized void close() {

		if (myDB != null) {
			myDB.close();
		}
		super.close();
	}

	public boolean databaseExist() {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		return dbFile.exists();
	}
}
