/*
 * Installs a bundled login.db from the app's assets into the app's database folder and opens it
 * directly. createDataBase copies the asset only when no file exists at getDatabasePath, so an
 * existing file is never overwritten. openDataBase then opens that path read-write, and it must
 * come after the copy or it fails on a missing file. The SQLiteOpenHelper callbacks do no schema
 * work. The opened database is kept in a static field, so every instance shares it and close on
 * any instance closes it.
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

public class LoginManager extends SQLiteOpenHelper {

    private static String DB_NAME = "login.db";
    /**
     * Static, so it holds whatever the latest openDataBase call opened, on any instance.
     */
    private static SQLiteDatabase myDB;
    private final Context myContext;
    public static final String TAG = "DatabaseHelper";
    public static final int DB_Version = 1;


    LoginManager(Context context) {
        super(context, DB_NAME, null, DB_Version);
        this.myContext = context;
    }

    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        onCreate(db);
    }




    public void createDataBase() throws IOException {

        boolean dbExist = checkDataBase();

        // Skipping the copy when the file exists keeps any data written since the first install.
        if (!dbExist) {

            copyDataBase();

        }



    }

    /**
     * This checks getDatabasePath, the file the copy writes.
     */
    private boolean checkDataBase() {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }

    /**
     * Copies the database from the local assets folder into the system databases folder,
     * from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        String outFileName = myContext.getDatabasePath(DB_NAME).getPath();
        OutputStream myOutput = new FileOutputStream(outFileName);
        // Copies in 1024-byte chunks until read returns -1 at end of stream. length bounds each
        // write, so a short final chunk is not padded.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    public SQLiteDatabase openDataBase() throws SQLException {

        String myPath = myContext.getDatabasePath(DB_NAME).getPath();
        myDB = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READWRITE);
        return myDB;

    }

    /**
     * Closes the shared static connection first, if one was opened, then lets the helper close its
     * own.
     */
    @Override
    public synchronized void close() {
        if (myDB != null)
            myDB.close();
        super.close();
    }

    /**
     * Same existence test as checkDataBase, exposed for callers.
     */
    public boolean databaseExist()
    {
        File dbFile = myContext.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }
}
