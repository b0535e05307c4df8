/*
 * Puts the prebuilt journal database in place so that JournalDBAdapter, which opens the same file
 * name, finds its tables. createDataBase has to run before anything opens that name, because
 * opening it first leaves an empty file behind.
 */
package bramevel.journal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Supplies journal_jun24.db from the app assets, copied into the databases folder on first use.
 */
public class JournalDBManager extends SQLiteOpenHelper {

	private static String DB_NAME = "journal_jun24.db";
	private final Context myContext;
	public static final String TAG = "DatabaseHelper";
	public static final int DB_Version = 1;

	JournalDBManager(Context context) {
		super(context, DB_NAME, null, DB_Version);
		this.myContext = context;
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

	/**
	 * Copies the asset only when no database file exists yet.
	 */
	public void createDataBase() throws IOException {
		// Only the file's existence is checked, not its contents, so any existing file, even an
		// empty one, stops the copy.
		if (!myContext.getDatabasePath(DB_NAME).exists()) {
			copyDataBase();
		}
	}

	private void copyDataBase() throws IOException {
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		OutputStream myOutput = new FileOutputStream(myContext.getDatabasePath(DB_NAME));
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at the end of the stream, which ends the loop; each pass writes only the
		// bytes actually read, up to 1024.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}
}
