/*
 * Installs appvesrsion.db from the app's assets into the app's database directory and opens it
 * read-write. createDataBase checks whether the file already exists and copies the asset only when
 * it does not; openDataBase then opens that path directly. The handle goes into the static myDB,
 * which close shuts before closing the helper itself. onCreate and onUpgrade do no schema work, so
 * the bundled file supplies the table that AppVersionDBAdapter queries.
 */
package bramevel.journal;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppVersionDBManager extends SQLiteOpenHelper
{	private static SQLiteDatabase myDB;
	private final Context myContext;
	private static String DB_NAME = "appvesrsion.db";
	public static final String TAG = "DatabaseHelper";
	public static final int DB_Version = 1;
	AppVersionDBManager(Context context) 
	{ 
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
		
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
	  onCreate(db);
    }
	public void createDataBase() throws IOException
	{
		// An existing file is never overwritten, so a changed asset is not copied once the
		// database is present.
		boolean dbExist = checkDataBase();
		if(dbExist)
		{	
		}
		else
		{
			this.copyDataBase();
		}
	}
	private boolean checkDataBase() 
	{
	     return this.myContext.getDatabasePath(DB_NAME).exists();
	 }
	/**
	 * Streams the asset to getDatabasePath(DB_NAME) in 1024-byte chunks. The loop ends when read returns
	 * 0 or -1.
	 */
	private void copyDataBase() throws IOException
	{
    	InputStream myInput = myContext.getAssets().open(DB_NAME);
    	String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
    	OutputStream myOutput = new FileOutputStream(outFileName);
    	byte[] buffer = new byte[1024];
    	int length;
    	while ((length = myInput.read(buffer))>0){
    		myOutput.write(buffer, 0, length);
    	}
    	myOutput.flush();
    	myOutput.close();
    	myInput.close();
	}
	public SQLiteDatabase openDataBase() throws SQLException
	{ 
	 	String myPath = myContext.getDatabasePath(DB_NAME).getPath();
	 	
	    // OPEN_READWRITE without the create flag throws if the file is absent, so createDataBase
	    // has to run first.
	    myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	 	
	 	return myDB;
	}
	@Override
	public synchronized void close() 
	{
		    if(myDB != null)
		    {	    	
		    	myDB.close();
		    }
		    super.close();
	}
	public boolean databaseExist()
	{
	   return myContext.getDatabasePath(DB_NAME).exists();
	    
	}
	
}
