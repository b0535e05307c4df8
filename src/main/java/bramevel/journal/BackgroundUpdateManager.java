/*
 * Finds background_update.db in the app's database directory, copies it from the assets when it is
 * missing, and opens it read-write. The copy streams the asset in 1 KB chunks. Opening goes
 * straight to the file path rather than through the helper's getWritableDatabase. The opened
 * handle is kept in a static field, which close releases.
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

/**
 * Manages the prebuilt background_update.db shipped in the assets. createDataBase must run before
 * openDataBase, so that the file exists at getDatabasePath.
 */
public class BackgroundUpdateManager extends SQLiteOpenHelper {


    private static String DB_NAME = "background_update.db";

    /**
     * Static, so all instances share the most recently opened handle, and closing any one instance
     * closes it.
     */
    private static SQLiteDatabase myDB;

    public static final String TAG = "DatabaseHelper";

    private final Context myContext;
    public static final int DB_Version = 1;

    BackgroundUpdateManager(Context app) {
        super(app, DB_NAME, null, DB_Version);
        this.myContext = app;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        Log.w(TAG, "Upgrading database from version " + i + " to "
                + i1 + ", which will destroy all old data");
        onCreate(db);
    }

    /**
     * Copies the bundled database from the assets if it does not exist yet.
     * */
    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();
        if (!dbExist) {
            this.copyDataBase();
        }

    }

    private boolean checkDataBase() {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase() throws IOException {
        // Throws IOException before any file is written if the asset is missing. FileOutputStream
        // does not create the parent directory, so the databases directory must already exist.
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
        OutputStream myOutput = new FileOutputStream(outFileName);
        byte[] buffer = new byte[1024];
        int length;
        // Copies until read reports no more bytes; each write uses only the length actually read,
        // so a final partial chunk is not padded.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    public SQLiteDatabase openDataBase() throws SQLException {
        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        // Opened directly from the path, so the helper's onCreate and onUpgrade never run for this
        // handle.
        myDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        return myDB;
    }

    @Override
    public synchronized void close() {
        // Closes the shared static handle first, then any database the helper opened itself.
        if (myDB != null) {myDB.close();}
        super.close();
    }

    /**
     * Performs the same file check as checkDataBase, made available to callers outside the class.
     */
    public boolean databaseExist()
    {
        File file = myContext.getDatabasePath(DB_NAME);
        if(file.exists())
        {
            return true;
        }else{
            return false;
        }
    }

}
