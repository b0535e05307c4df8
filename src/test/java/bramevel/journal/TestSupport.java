package bramevel.journal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import journalserver.JournalServer;

/** What the tests share: the host's part of an install, the server stand-in and a signed-in user. */
final class TestSupport {

	private TestSupport() {
	}

	/** Starts the journal server stand-in (once per JVM) and returns its address. */
	static String server() {
		return JournalServer.start().url();
	}

	/** Gives the installed package a signing certificate, as every install has. */
	static Application installed() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
		return app;
	}

	/** Stores a signed-in user as the sign-in screens would: a login row and the login details. */
	static void signIn(String email) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		new LoginManager(app).createDataBase();
		new NewLoginManager(app).createDataBase();
		LoginDBAdapter login = new LoginDBAdapter(app);
		login.Open();
		login.insertdata(email, 1);
		login.close();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("new_login.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		ContentValues details = new ContentValues();
		details.put("uname", "A. Reader");
		details.put("country", "India");
		details.put("mobileno", "0000000000");
		db.insert("Table_Login_Details", null, details);
		db.close();
	}
}
