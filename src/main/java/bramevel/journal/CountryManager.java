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

/**
 * Uses a prebuilt Country.db shipped in assets and copies it into place on first use. onCreate is
 * empty because the schema comes with the file.
 */
public class CountryManager extends SQLiteOpenHelper
{

	public static final String TAG = "DatabaseHelper";

	public static final int DB_Version=1;

	private static String DB_NAME = "Country.db";
	private static SQLiteDatabase myDB;
	private final Context myContext;

	//Constructor: Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	CountryManager(Context context)
	{
		super(context, DB_NAME, null, DB_Version);
		this.myContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	//If the database does not exist, copy it from the assets.
	public void createDataBase() throws IOException
	{
		// This check, the copy and openDataBase all use getDatabasePath.
		boolean mDataBaseExist = checkDataBase();
		if (!mDataBaseExist)
		{
			copyDataBase();
		}
	}

	// Check the if database exists.
	private boolean checkDataBase()
	{
		return myContext.getDatabasePath(DB_NAME).exists();
	}

	//Copies your database from your local assets-folder to the system folder, from where it can be accessed and handled. This is done by transferring bytestream.
	private void copyDataBase() throws IOException
	{
		InputStream mInput = myContext.getAssets().open(DB_NAME);
		String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
		// getDatabasePath makes the databases directory when it is missing.
		OutputStream mOutput = new FileOutputStream(outFileName);
		byte[] mBuffer = new byte[1024];
		int mLength;
		// Copies the asset in 1 KB chunks until read returns 0 or -1.
		while ((mLength = mInput.read(mBuffer)) > 0)
			mOutput.write(mBuffer, 0, mLength);

		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	//Open the database, so we can query it
	public SQLiteDatabase openDataBase() throws SQLException
	{
		String myPath = myContext.getDatabasePath(DB_NAME).getPath();
		// The file is opened directly rather than through getWritableDatabase, so onCreate and
		// onUpgrade never run for this handle. The handle is static and shared by every instance.
		myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
		return myDB;
	}

	@Override
	public synchronized void close()
	{
		// Closes the handle from openDataBase first, then any handle the helper itself opened.
		if(myDB != null)
			myDB.close();

		super.close();
	}

	// check 		
	public boolean databaseExist() 
	{
		File dbFile = myContext.getDatabasePath(DB_NAME);
		return dbFile.exists();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		// Only logs and calls the empty onCreate. The copied file on disk is left unchanged.
		onCreate(db);

	}
}
