/*
 * Keeps the journal's table of contents on the device in step with a server package, and shows
 * when that last happened. onCreate makes sure the bundled database exists, loads the single
 * update record (seeding one if the table is empty) and labels the button "recommended" when a
 * stored version is behind its online number. A click runs zip_synchronize, then startFunction on
 * a worker thread, then DownloadFileAsync, then an unzip thread, then downloadDone_TOC and
 * finishdownload, all reporting through the one UpdateProgress dialog. The doSomeTasks methods
 * apply incremental XML one node per call, sharing the entry counter and returning a percentage.
 */
package bramevel.journal;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds UI state and sync bookkeeping shared between the main thread and the worker threads it
 * starts, so fields such as UpdateProgress and arraylist are touched from both.
 */
public class SyncActivity extends AppCompatActivity {
	/**
	 * Reopened at the start of each doSomeTasks call and closed before it returns, so no
	 * connection stays open between steps.
	 */
	private JournalDBAdapter mJournalDBHelper;
	ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private boolean stopcancel = false;
	int totaldrugs =0;
    int totalinters = 0;
	int totaldiseasecat = 0;
	int totaldisease = 0;
	int totalconfabstype = 0;
	int totalconfablectures = 0;
	int totalconfreports = 0;
	int totalupcomingconf = 0;
	int totalvideocat = 0;
	int totalvideos = 0;
	int totalmedequtypes = 0;
	int totalmedequreports = 0;
	int totaldoccategories = 0;
	int totalparcategories = 0;
	int totalfaqcategories = 0;
	int totalpoidrugs = 0;
	int totaladrisdrugs = 0;
	int totaldrugcat = 0;
	int totaldrugcatassign = 0;
	int totaldrugSyn = 0;
	/**
	 * Set to the current node count by doSomeTasks20 and doSomeTasks21 on every call.
	 */
	int totaljournalcat = 0;
	int totaljournal = 0;
	private boolean CancelRun = false;
	private Handler progressBarHandler = new Handler();
	private int updateionprocess = 1 ;
	/**
	 * Index of the next node handled by doSomeTasks20 and doSomeTasks21; both read and advance
	 * this one counter, one node per call.
	 */
	private int entry = 0;
	/**
	 * Filled in onCreate, either from the stored update record or from the fixed values that seed
	 * a new record.
	 */
	private  String assigndrugtriggerid,intertriggerid,diseasetriggerid,conftriggerid,drugsyntriggerid,drugtriggerid,journaltoctriggerid;
	/**
	 * Start at "0" and take the stored ids when a record exists; doSomeTasks21 then overwrites
	 * LastTOCTriggerID with the trigger id of each article it applies.
	 */
	private  String LastDrugTriggerID="0",LastAssignDrugTriggerID="0",LastInterTriggerID="0",LastDiseaseTriggerID="0",LastConfTriggerID="0",LastDrugSynTriggerID="0",LastTOCTriggerID="0";
	private boolean dbCleared15 = false;
	/**
	 * Element names in the incremental article XML read by doSomeTasks20 and doSomeTasks21; the
	 * full package in downloadDone_TOC uses its own lower-case names instead.
	 */
	static final String KEY_Galid = "Galid";
	static final String KEY_Article = "Article";
	static final String KEY_TableAction = "TableAction";
	static final String KEY_ArtTitle = "ArtTitle";
	static final String KEY_ArtCatId = "ArtCatId";
	static final String KEY_ArtId = "ArtId";
	static final String KEY_ArtCode = "ArtCode";
	static final String KEY_ArtDate = "ArtDate";
	static final String KEY_ArtAuthors = "ArtAuthors";
	static final String KEY_ArtLinks = "ArtLinks";
	static final String KEY_ArtIssueMonthYear = "ArtIssueMonthYear";
	static final String KEY_ArtIssueYear = "ArtIssueYear";
	static final String KEY_ArtVolume = "ArtVolume";
	static final String KEY_ArtIssue = "ArtIssue";
	static final String KEY_AuthDetails = "AuthDetails";
	static final String KEY_Type = "Type";
	static final String KEY_TblType = "TblType";
	static final String KEY_Catid = "Catid";
	static final String KEY_Status = "Status";
	static final String KEY_Reportid = "Reportid";
	static final String KEY_Teachid = "Teachid";
	static final String KEY_Supplement = "Supplement";
	static final String KEY_DoiNo = "DoiNo";
	static final String KEY_ArticleCategory = "ArticleCategory";
	static final String KEY_Catname = "Catname";
	static final String KEY_Sequence = "Sequence";
	static final String KEY_SrchArticleTriggerid = "SrchArticleTriggerid";

	private Drawable oldBackground = null;
	/**
	 * Starts as opaque grey for the first layer of the fade; onCreate then replaces it with the
	 * teal used for the new background.
	 */
	private int currentColor =0xff666666;
	/**
	 * Created with the activity on the main thread, so drawableCallback schedules drawable frames
	 * on that thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * One dialog shared by the whole sync path and passed into DownloadFileAsync; each failure
	 * branch dismisses it, and so does the end of finishdownload.
	 */
	ProgressDialog UpdateProgress;
	ArrayList<SearchAppObject> arraylist = new ArrayList<SearchAppObject>();


	boolean promo = false;

	/**
	 * Once set as a drawable's callback, redraws push the drawable back onto the action bar and
	 * animation frames are queued on or removed from handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Built before any click so zip_synchronize can show it at once.
		UpdateProgress = new ProgressDialog(SyncActivity.this);
		final Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
		// translucent flag cleared, hence the two calls above.
		window.setStatusBarColor(getResources().getColor(R.color.status_bar));

		NotificationsInAppDBAdapter mNotificationsInAppDBAdapter  = new NotificationsInAppDBAdapter(SyncActivity.this);
		mNotificationsInAppDBAdapter.Open();
		// Opening this screen marks the notification menu entry keyed "UD" as read.
		mNotificationsInAppDBAdapter.updateNotificationMenuRead("UD","1");
		getSupportActionBar().setTitle(String.valueOf(getResources().getString(R.string.In_App_Contents_Updates)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.ic_launcher);

		Drawable actionbar_bottom;
		actionbar_bottom = getResources().getDrawable(R.drawable.actionbar_bottom);
		// The starting layer pairs the grey colour with the bottom edge drawable, matching the
		// layout of the new background so only the colour changes.
		oldBackground = new LayerDrawable(new Drawable[]{new ColorDrawable(currentColor), actionbar_bottom});
		currentColor =Color.parseColor(("#FF0089ab"));
		Drawable newBackground =  new LayerDrawable(new Drawable[]{new ColorDrawable(currentColor), getResources().getDrawable(R.drawable.actionbar_bottom)});

		getSupportActionBar().setBackgroundDrawable(newBackground);

		// Fade the action bar from the old colour to the new one
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				oldBackground, newBackground });

		getSupportActionBar().setBackgroundDrawable(td);

		// The cross-fade from the grey background to the teal one runs for 20 milliseconds.
		td.startTransition(20);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Keeps the current background so a later fade would start from teal rather than grey.
		oldBackground=  newBackground;
		JournalDBManager myDbHelper = new JournalDBManager(SyncActivity.this);
		try {

			// Copies or creates the database before any adapter opens it; a failure here ends the
			// activity with an Error rather than running against a missing file.
			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}
		myDbHelper.close();

		setContentView(R.layout.sync_activity);
		mJournalDBHelper = new JournalDBAdapter(this);
		int result = 0;

		TextView tvLastUpdate = (TextView) findViewById(R.id.lastsynctime);

		UpdateDBAdapter mDbHelper = new UpdateDBAdapter(this);
		mDbHelper.Open();
		Cursor c = mDbHelper.fetchAllNotes();
		// An empty update table gets one seeded row whose date is "-", the marker the other branch
		// treats as never updated.
		if (c.getCount()==0){
			mDbHelper.insertdata("-", "1938", "290", "4134","0","0","0","252","0");
			tvLastUpdate.setText(getResources().getString(R.string.Last_Updated_Not_Updated));
			drugtriggerid=  "1938";
			assigndrugtriggerid= "290";
			intertriggerid=  "4134";
			diseasetriggerid= "0";
			conftriggerid="0";
			drugsyntriggerid="0";
			journaltoctriggerid="252";

		}else{
			c.moveToFirst();
			// Trigger ids are stored as strings and kept as strings; nothing here parses them.
			String dbTime = c.getString(c.getColumnIndex("Last_sync_Date"));
			drugtriggerid=  c.getString(c.getColumnIndex("DrugTriggerID"));
			assigndrugtriggerid= c.getString(c.getColumnIndex("DrugAssignTriggerID"));
			intertriggerid= c.getString(c.getColumnIndex("InterTriggerID"));
			diseasetriggerid= c.getString(c.getColumnIndex("DiseaseTriggerID"));
			conftriggerid= c.getString(c.getColumnIndex("ConfAbstractTriggerID"));
			drugsyntriggerid= c.getString(c.getColumnIndex("DrugSynTriggerID"));
			journaltoctriggerid= c.getString(c.getColumnIndex("JournalTriggerID"));

			// Both sets start equal; only the Last copies are changed as updates are applied.
			LastDrugTriggerID=  c.getString(c.getColumnIndex("DrugTriggerID"));
			LastAssignDrugTriggerID= c.getString(c.getColumnIndex("DrugAssignTriggerID"));
			LastInterTriggerID= c.getString(c.getColumnIndex("InterTriggerID"));
			LastDiseaseTriggerID= c.getString(c.getColumnIndex("DiseaseTriggerID"));
			LastConfTriggerID= c.getString(c.getColumnIndex("ConfAbstractTriggerID"));
			LastDrugSynTriggerID= c.getString(c.getColumnIndex("DrugSynTriggerID"));
			LastTOCTriggerID= c.getString(c.getColumnIndex("JournalTriggerID"));

			// Trimmed so a padded "-" still counts as never updated.
			if (dbTime.trim().equals("-")){
				tvLastUpdate.setText(getResources().getString(R.string.Last_Updated_Not_Updated));
			}else{
				tvLastUpdate.setText(getResources().getString(R.string.Last_Updated) + dbTime);
			}
		}
		c.close();
		mDbHelper.close();



		final Button btnsync = (Button) findViewById(R.id.btnsync);



		Application app = SyncActivity.this.getApplication();
		AppVersionDBAdapter mAppVersionDBAdapter = new AppVersionDBAdapter(app);
		mAppVersionDBAdapter.Open();
		Cursor dbappversion1 = mAppVersionDBAdapter.fetchRecordsByAppNAme("CI");
		dbappversion1.moveToFirst();
		// result becomes 1 if any "CI" row has a local versionno below its onlineversion; for
		// example "3" against "5" gives 3 < 5, so the button reads as recommended. Both values are
		// trimmed and parsed, so a non-numeric value throws NumberFormatException.
		for(int i=0;i<dbappversion1.getCount();i++){
			String wapiversionno = dbappversion1.getString(dbappversion1.getColumnIndex("versionno"));
			String wapionlineversionno = dbappversion1.getString(dbappversion1.getColumnIndex("onlineversion"));
			if (Integer.parseInt(wapiversionno.trim())<Integer.parseInt(wapionlineversionno.trim())){
				result = 1;
			}
			dbappversion1.moveToNext();
		}
		dbappversion1.close();
		mAppVersionDBAdapter.close();
		if (result != 0){
			btnsync.setText(getResources().getString(R.string.Update_Now_Recommended));
		}else{
			btnsync.setText(getResources().getString(R.string.Update_Now));
		}
		btnsync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no active network only a toast appears and no dialog or thread is started.
				if (isNetworkAvailable()) {
					if (Build.VERSION.SDK_INT >= 23){
						zip_synchronize();

					}else{
						zip_synchronize();
					}
				} else {
					Toast.makeText(SyncActivity.this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
				}

			}
		});



	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// For request code 1 this runs zip_synchronize once per granted entry in grantResults and
		// shows the toast once per denied entry.
		switch (requestCode) {
			case 1: {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						// Permissions Granted
						zip_synchronize();
					} else {
						// Permission Denied
						Toast.makeText(SyncActivity.this, "Permission denied. Update task failed.", Toast.LENGTH_SHORT) .show();

					}
				}
			}
		}

	}


	/**
	 * Applies one ArticleCategory node per call at index entry, inserting it through
	 * insertArticleCat. Before the last node it advances entry and returns the share done, capped
	 * at 99; for 4 nodes the first call gives 1/4 = 25. The last node, a single-node list and an
	 * empty list all return 99 and leave entry unchanged.
	 */
	public int doSomeTasks20(Document doc,NodeList nodes)
	{
		mJournalDBHelper.Open();
		Element e ;
		XMLParser parser = new XMLParser();
		if (nodes==null) {
			// A null list is looked up from doc, so callers may pass either an already-found list
			// or only the document.
			nodes = doc.getElementsByTagName(KEY_ArticleCategory);
		}
		totaljournalcat = nodes.getLength();
		if (totaljournalcat!=0){
			e = (Element) nodes.item(entry);
			if (entry!=(nodes.getLength()-1) ) {
					mJournalDBHelper.insertArticleCat(parser.getValue(e, KEY_Catid),parser.getValue(e, KEY_Catname) ,parser.getValue(e, KEY_Sequence));
				// Closed before returning so the next call can reopen it cleanly.
				mJournalDBHelper.close();
				entry = entry + 1;
				double pbnew = ((double)entry/nodes.getLength()) * 100.0;
				if (pbnew==100){
					pbnew = 99;
				}
				return (int)Math.round(pbnew);

			}else{
				mJournalDBHelper.insertArticleCat(parser.getValue(e, KEY_Catid),parser.getValue(e, KEY_Catname) ,parser.getValue(e, KEY_Sequence) );
				mJournalDBHelper.close();
			}
		}
		mJournalDBHelper.close();
		return 99;

	}

	/**
	 * Applies one Article node per call according to its TableAction. "insert" adds the article,
	 * or updates it when the ArtId already exists; "update" and "delete" act on that ArtId; any
	 * other action changes nothing but still advances entry. Before the last node the share done
	 * is returned, and an exact 99 or 100 is lowered to 98; for 100 nodes, the call that finishes
	 * node 99 gives 99.0, so 98 is returned. Only the last node, or an empty list, returns 100.
	 */
	public int doSomeTasks21(Document doc,NodeList nodes)
	{
		mJournalDBHelper.Open();
		Element e ;
		XMLParser parser = new XMLParser();
		if (nodes==null) {
			nodes = doc.getElementsByTagName(KEY_Article);
		}
        totaljournal = nodes.getLength();
		if (totaljournal!=0){
			e = (Element) nodes.item(entry);
			if (entry!=(nodes.getLength()-1) ) {
				String tableaction = parser.getValue(e, KEY_TableAction);
				if (tableaction.toLowerCase().trim().equals("insert")){
					// Looks up the ArtId first so a repeated insert turns into an update instead
					// of a second row.
					Cursor c = mJournalDBHelper.fetchArticleByArtid(parser.getValue(e, KEY_ArtId));
					if (c.getCount()==0){
						mJournalDBHelper.insertArticle(parser.getValue(e, KEY_ArtId), parser.getValue(e, KEY_ArtCatId), parser.getValue(e, KEY_ArtTitle), parser.getValue(e, KEY_ArtAuthors),parser.getValue(e, KEY_ArtLinks) ,parser.getValue(e, KEY_ArtDate),
								parser.getValue(e, KEY_ArtIssueMonthYear),parser.getValue(e, KEY_ArtIssueYear), parser.getValue(e, KEY_ArtCode), parser.getValue(e, KEY_ArtVolume), parser.getValue(e, KEY_ArtIssue), parser.getValue(e, KEY_AuthDetails), parser.getValue(e, KEY_Supplement),
								parser.getValue(e, KEY_Status),parser.getValue(e, KEY_DoiNo),parser.getValue(e, KEY_Reportid), parser.getValue(e, KEY_Type), parser.getValue(e, KEY_TblType), parser.getValue(e, KEY_Galid), parser.getValue(e, KEY_Teachid));
					}else{
						mJournalDBHelper.UpdateArticleByArtID(parser.getValue(e, KEY_ArtId), parser.getValue(e, KEY_ArtCatId), parser.getValue(e, KEY_ArtTitle), parser.getValue(e, KEY_ArtAuthors),parser.getValue(e, KEY_ArtLinks) ,parser.getValue(e, KEY_ArtDate),
								parser.getValue(e, KEY_ArtIssueMonthYear),parser.getValue(e, KEY_ArtIssueYear), parser.getValue(e, KEY_ArtCode), parser.getValue(e, KEY_ArtVolume), parser.getValue(e, KEY_ArtIssue), parser.getValue(e, KEY_AuthDetails), parser.getValue(e, KEY_Supplement),
								parser.getValue(e, KEY_Status),parser.getValue(e, KEY_DoiNo),parser.getValue(e, KEY_Reportid), parser.getValue(e, KEY_Type), parser.getValue(e, KEY_TblType), parser.getValue(e, KEY_Galid), parser.getValue(e, KEY_Teachid));
					}
					c.close();

					// Recorded after each applied row, so after a run it holds the trigger id of
					// the last article handled.
					LastTOCTriggerID= parser.getValue(e, KEY_SrchArticleTriggerid);

				}else if (tableaction.toLowerCase().trim().equals("update")){
					mJournalDBHelper.UpdateArticleByArtID(parser.getValue(e, KEY_ArtId), parser.getValue(e, KEY_ArtCatId), parser.getValue(e, KEY_ArtTitle), parser.getValue(e, KEY_ArtAuthors),parser.getValue(e, KEY_ArtLinks) ,parser.getValue(e, KEY_ArtDate),
							parser.getValue(e, KEY_ArtIssueMonthYear),parser.getValue(e, KEY_ArtIssueYear), parser.getValue(e, KEY_ArtCode), parser.getValue(e, KEY_ArtVolume), parser.getValue(e, KEY_ArtIssue), parser.getValue(e, KEY_AuthDetails), parser.getValue(e, KEY_Supplement),
							parser.getValue(e, KEY_Status),parser.getValue(e, KEY_DoiNo),parser.getValue(e, KEY_Reportid), parser.getValue(e, KEY_Type), parser.getValue(e, KEY_TblType), parser.getValue(e, KEY_Galid), parser.getValue(e, KEY_Teachid));

					LastTOCTriggerID= parser.getValue(e, KEY_SrchArticleTriggerid);

				}else if (tableaction.toLowerCase().trim().equals("delete")){
					mJournalDBHelper.deleteArticleByArtID(parser.getValue(e, KEY_ArtId));

					LastTOCTriggerID= parser.getValue(e, KEY_SrchArticleTriggerid);

				}

				mJournalDBHelper.close();
				entry = entry + 1;
				double pbnew = ((double)entry/nodes.getLength()) * 100.0;
				if (pbnew==100 || pbnew==99){
					pbnew = 98;
				}
				return (int)Math.round(pbnew);

			}else{
				// Same handling for the final node, except that entry is not advanced and 100 is
				// returned.
				String tableaction = parser.getValue(e, KEY_TableAction);
				if (tableaction.toLowerCase().trim().equals("insert")){
					Cursor c = mJournalDBHelper.fetchArticleByArtid(parser.getValue(e, KEY_ArtId));
					if (c.getCount()==0){
						mJournalDBHelper.insertArticle(parser.getValue(e, KEY_ArtId), parser.getValue(e, KEY_ArtCatId), parser.getValue(e, KEY_ArtTitle), parser.getValue(e, KEY_ArtAuthors),parser.getValue(e, KEY_ArtLinks) ,parser.getValue(e, KEY_ArtDate),
								parser.getValue(e, KEY_ArtIssueMonthYear),parser.getValue(e, KEY_ArtIssueYear), parser.getValue(e, KEY_ArtCode), parser.getValue(e, KEY_ArtVolume), parser.getValue(e, KEY_ArtIssue), parser.getValue(e, KEY_AuthDetails), parser.getValue(e, KEY_Supplement),
								parser.getValue(e, KEY_Status),parser.getValue(e, KEY_DoiNo),parser.getValue(e, KEY_Reportid), parser.getValue(e, KEY_Type), parser.getValue(e, KEY_TblType), parser.getValue(e, KEY_Galid), parser.getValue(e, KEY_Teachid));
					}else{
						mJournalDBHelper.UpdateArticleByArtID(parser.getValue(e, KEY_ArtId), parser.getValue(e, KEY_ArtCatId), parser.getValue(e, KEY_ArtTitle), parser.getValue(e, KEY_ArtAuthors),parser.getValue(e, KEY_ArtLinks) ,parser.getValue(e, KEY_ArtDate),
								parser.getValue(e, KEY_ArtIssueMonthYear),parser.getValue(e, KEY_ArtIssueYear), parser.getValue(e, KEY_ArtCode), parser.getValue(e, KEY_ArtVolume), parser.getValue(e, KEY_ArtIssue), parser.getValue(e, KEY_AuthDetails), parser.getValue(e, KEY_Supplement),
								parser.getValue(e, KEY_Status),parser.getValue(e, KEY_DoiNo),parser.getValue(e, KEY_Reportid), parser.getValue(e, KEY_Type), parser.getValue(e, KEY_TblType), parser.getValue(e, KEY_Galid), parser.getValue(e, KEY_Teachid));
					}
					c.close();
					LastTOCTriggerID= parser.getValue(e, KEY_SrchArticleTriggerid);
				}else if (tableaction.toLowerCase().trim().equals("update")){
					mJournalDBHelper.UpdateArticleByArtID(parser.getValue(e, KEY_ArtId), parser.getValue(e, KEY_ArtCatId), parser.getValue(e, KEY_ArtTitle), parser.getValue(e, KEY_ArtAuthors),parser.getValue(e, KEY_ArtLinks) ,parser.getValue(e, KEY_ArtDate),
							parser.getValue(e, KEY_ArtIssueMonthYear),parser.getValue(e, KEY_ArtIssueYear), parser.getValue(e, KEY_ArtCode), parser.getValue(e, KEY_ArtVolume), parser.getValue(e, KEY_ArtIssue), parser.getValue(e, KEY_AuthDetails), parser.getValue(e, KEY_Supplement),
							parser.getValue(e, KEY_Status),parser.getValue(e, KEY_DoiNo),parser.getValue(e, KEY_Reportid), parser.getValue(e, KEY_Type), parser.getValue(e, KEY_TblType), parser.getValue(e, KEY_Galid), parser.getValue(e, KEY_Teachid));
					LastTOCTriggerID= parser.getValue(e, KEY_SrchArticleTriggerid);
				}else if (tableaction.toLowerCase().trim().equals("delete")){
					mJournalDBHelper.deleteArticleByArtID(parser.getValue(e, KEY_ArtId));
					LastTOCTriggerID= parser.getValue(e, KEY_SrchArticleTriggerid);
				}
				mJournalDBHelper.close();

			}

		}
		mJournalDBHelper.close();
		return 100;

	}





	/**
	 * True whenever the system reports any active network.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// super.onBackPressed() calls the inherited version, not this class's override, so
		// Settings is started only once on Up.
		switch (item.getItemId()) {

			case android.R.id.home:
				Intent dashboard = new Intent(this, Settings.class);
				startActivity(dashboard);
				super.onBackPressed();
				break;

		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Settings is opened before this screen closes, so back leads there.
		Intent dashboard = new Intent(this, Settings.class);
		startActivity(dashboard);
		super.onBackPressed();
	}

	/**
	 * Rebuilds the search list from every search article, title-cased and tagged "J". It then
	 * copies the list into the application's Analyticarraylist and gives it a fresh empty
	 * DrugInteractionList. synchronized matters because finishdownload runs it both on the UI
	 * thread and on its own worker thread, and both runs clear and refill the same arraylist.
	 */
	public synchronized void fillsearch(){
		JournalDBManager myDbHelper = new JournalDBManager(SyncActivity.this);
		try {

			// Ensures the database exists before reading, as onCreate does.
			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}
		myDbHelper.close();
		JournalDBAdapter mDbHelperSearch = new JournalDBAdapter(SyncActivity.this);
		mDbHelperSearch.Open();
		Cursor c;
		c = mDbHelperSearch.fetchAllSearchArticles();
		c.moveToFirst();
		// Cleared first so repeated calls replace the list instead of appending duplicates.
		arraylist.clear();
		for(int i=0;i<c.getCount();i++){
			String etDrugcat = MakeCaps(c.getString(c.getColumnIndex("art_Title")));
			SearchAppObject staObject = new SearchAppObject("J",etDrugcat,c.getString(c.getColumnIndex("art_id")));
			arraylist.add(staObject);
			c.moveToNext();
		}
		c.close();
		mDbHelperSearch.close();


		((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();
		((AppAnaylitics) getApplicationContext()).Analyticarraylist.addAll(arraylist);

		// The old DrugInteractionList is cleared and then swapped for this new empty one, so code
		// still holding the old list sees it empty too.
		ArrayList<String> DrugInteractionList = new ArrayList<String>();
		((AppAnaylitics) getApplicationContext()).DrugInteractionList.clear();
		((AppAnaylitics) getApplicationContext()).DrugInteractionList = DrugInteractionList;

	}


	/**
	 * Splits on single spaces and gives each word an upper-case first letter and lower-case rest,
	 * so "ACUTE renal failure" becomes "Acute Renal Failure". An empty title gives an empty
	 * result. Two spaces in a row make an empty word whose charAt throws, so the whole text comes
	 * back unchanged.
	 */
	public String MakeCaps(String e) {
		StringBuilder sb = new StringBuilder();
		try {
			String[] words = e.split(" ");

			if (words[0].length() > 0) {

				if (words[0].length()==1) {
					sb.append(Character.toUpperCase(words[0].charAt(0)));
				}else {

					sb.append(Character.toUpperCase(words[0].charAt(0)) + words[0].subSequence(1, words[0].length()).toString().toLowerCase());
				}

				for (int i = 1; i < words.length; i++) {
					sb.append(" ");
					if (words[i].length()==1) {
						sb.append(Character.toUpperCase(words[i].charAt(0)));
					}else {
						sb.append(Character.toUpperCase(words[i].charAt(0)) + words[i].subSequence(1, words[i].length()).toString().toLowerCase());
					}
				}
			}

		}catch(Exception exp){
			// fall back to the unchanged text, dropping any partial result
			sb.setLength(0);
			sb.append(e);
		}
		return sb.toString();
	}



	/**
	 * An inner class so its background and UI callbacks can reach the activity's methods. It saves
	 * the package to downloadLocation and reports through the dialog it is given, which its own
	 * UpdateProgress field holds.
	 */
	public class DownloadFileAsync extends AsyncTask<String, String, String>{
		public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
		private Context context;
		ProgressDialog UpdateProgress;
		private FileDescriptor fd;
		/**
		 * Set in doInBackground and read later by the unzip thread in onPostExecute.
		 */
		private File file;
		private String downloadLocation;
		TextView tv;

		private static final String TAG = "DOWNLOADFILE";

		public DownloadFileAsync(String downloadLocation,Context cntx,ProgressDialog UpdateProgress) {
			context = cntx;
			this.downloadLocation=downloadLocation;
			this.UpdateProgress=UpdateProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
        protected String doInBackground(String... download) {
            try{
                URL url = new URL(download[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                int lengthOfFile = conection.getContentLength();
                Log.d(TAG, "Length of the file: " + lengthOfFile);

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                file = new File(downloadLocation);
                FileOutputStream output = new FileOutputStream(file);
                Log.d(TAG, "file saved at " + file.getAbsolutePath());
                fd = output.getFD();

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while((count = input.read(data)) != -1){

                    total += count;
                    // total is a long, so total*100 cannot overflow on large files; with 512000 of
                    // 2048000 bytes read this gives 25.
                    publishProgress(""+(int)((total*100)/lengthOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                // The saved path signals success to onPostExecute.
                return file.getPath();
            }catch(Exception e){
                e.printStackTrace();

            }
            // null tells onPostExecute that the package did not arrive whole
            return null;

        }

		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d(TAG,progress[0]);
			UpdateProgress.setMessage("Downloading Update Package... ("+progress[0]+"%)");
			UpdateProgress.setProgress(Integer.parseInt(progress[0]));

		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) { UpdateProgress.dismiss(); return; } // nothing to unzip or apply
			new Thread(new Runnable() {


				@Override
				public void run() {
					try {

						// Extracts the saved zip into the "TOCData" folder; a false result ends
						// the run with the dialog dismissed and nothing applied.
						Decompress d = new Decompress(SyncActivity.this,file,UpdateProgress,SyncActivity.this,"TOCData");
						if (!d.unzip()) { UpdateProgress.dismiss(); return; }

						// Dialog changes are posted to the UI thread; the two posts run in the
						// order given.
						runOnUiThread(new Runnable() {
							public void run() {
								UpdateProgress.setMessage("Preparing to apply an update...");
								UpdateProgress.setProgress(0);
							}
						});
						runOnUiThread(new Runnable() {
							public void run() {
								UpdateProgress.setMessage("Reading an update (1/1)...");
								UpdateProgress.setProgress(90);
							}
						});
						// Reads toc.xml from the extracted folder; a missing file throws
						// FileNotFoundException, caught below.
						Document TOC = SyncActivity.this.getDocument("TOCData/toc.xml");
						if (TOC == null) { UpdateProgress.dismiss(); return; } // unreadable: nothing applied or recorded
						runOnUiThread(new Runnable() {
							public void run() {
								UpdateProgress.setMessage("Applying an update (1/1)...");
								UpdateProgress.setProgress(90);
							}
						});
						// The data is applied before finishdownload deletes the extracted files it
						// was read from.
						SyncActivity.this.downloadDone_TOC(TOC);
						SyncActivity.this.finishdownload();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						UpdateProgress.dismiss();
					}
				}
			}).start();
		}
	}



	/**
	 * Shows the dialog first so the user sees activity while the worker thread contacts the
	 * server.
	 */
	private void zip_synchronize() {
		UpdateProgress.setMessage("Preparing...");
		UpdateProgress.show();
		startFunction();

	}


	/**
	 * On a worker thread, fetches the package description for "toc" and reads its SiteDataDownload
	 * element. Only a Status of exactly "True" leads to a download; anything else dismisses the
	 * dialog.
	 */
	private void startFunction() {
		final String drug_down_url = ServerHost.getHost() + "/sitedataPackage/?package=toc";
		new Thread(new Runnable() {
			public void run() {
				final XMLParser parser = new XMLParser();
				String xml = parser.getXmlFromUrl(drug_down_url); // getting XML from
				Document doc = parser.getDomElement(xml); // getting DOM element
				if (doc == null) { UpdateProgress.dismiss(); return; } // no answer from the server: nothing to download
				final Element e = (Element) doc.getElementsByTagName("SiteDataDownload").item(0);
				if (parser.getValue(e, "Status").equals("True")) {
					// PackageURL is relative and is appended to the same host as the request.
					final String PackageURL = ServerHost.getHost() + parser.getValue(e, "PackageURL");
					final String FullZipSize = parser.getValue(e, "FullZipSize");
					final String ReqiuredSize = parser.getValue(e, "ReqiuredSize");
					Long.parseLong(FullZipSize);
					Long.parseLong(ReqiuredSize);
					StatFs stat;
					if (Build.VERSION.SDK_INT >= 30) {
						stat = new StatFs(getCacheDir().getPath());
					}else{
						stat = new StatFs(getCacheDir().getPath());
					}
					stat.getBlockSizeLong();
					stat.getAvailableBlocksLong();

					// The download task is created and started on the UI thread, as AsyncTask
					// requires.
					runOnUiThread(new Runnable() {
						public void run() {
							downloadAndUnzipContent(PackageURL);

						}
					});

				} else {
					UpdateProgress.dismiss();
				}
			}
		}).start();

	}
	/**
	 * Makes sure the cache subfolder exists, because FileOutputStream cannot create missing parent
	 * folders, then starts the download into fulldata.zip there.
	 */
	private void downloadAndUnzipContent(final String downloadUrl) {

		File folder;
		if (Build.VERSION.SDK_INT >= 30) {
			folder = new File(getCacheDir() + "/Pediatric_Journal");
		}else{
			folder = new File(getCacheDir() + "/Pediatric_Journal");
		}
		if (folder.exists()) {
			Log.d("File", "Exists");
		} else {
			Log.d("File", "else");
			folder.mkdirs();
		}
		Log.d("external", getCacheDir().toString() + "/Pediatric_Journal/tocdata.zip");
		if (Build.VERSION.SDK_INT >= 30) {
			final DownloadFileAsync regionDownloadAsync = new DownloadFileAsync(getCacheDir().getPath() + "/Pediatric_Journal/fulldata.zip", this, UpdateProgress);
			regionDownloadAsync.execute(downloadUrl);
		}else{
			final DownloadFileAsync regionDownloadAsync = new DownloadFileAsync(getCacheDir().getPath().toString() + "/Pediatric_Journal/fulldata.zip", this, UpdateProgress);
			regionDownloadAsync.execute(downloadUrl);
		}

	}


	/**
	 * Runs on the unzip worker thread after the data is applied. It deletes the extracted and
	 * downloaded files, stamps the sync time into the update record and refreshes the search list.
	 * It then calls updateVersionSyncAll, leaves this screen and opens the home screen.
	 */
	private void finishdownload(){


		String dirname;
		if (Build.VERSION.SDK_INT >= 30) {
			dirname = getCacheDir() + "/Pediatric_Journal/tocdata";
		}else{
			dirname = getCacheDir() + "/Pediatric_Journal/tocdata";
		}

		File f = new File(dirname);
		File[] files = f.listFiles();
		runOnUiThread(new Runnable() {
			public void run() {
				UpdateProgress.setMessage("Cleaning up...");
				UpdateProgress.setProgress(0);
			}
		});
		try {
			File dir;
			if (Build.VERSION.SDK_INT >= 30) {
				dir = new File(getCacheDir() + "/Pediatric_Journal/TOCData/");
			}else{
				dir = new File(getCacheDir() + "/Pediatric_Journal/TOCData/");
			}
			// it is the directory
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					new File(dir, children[i]).delete();
				}
			}
		} catch (Exception ex) {
		}
		try {
			File file;
			if (Build.VERSION.SDK_INT >= 30) {
				file = new File(getCacheDir() + "/Pediatric_Journal/");
			}else{
				file = new File(getCacheDir() + "/Pediatric_Journal/");
			}
			// Removes the whole cache subfolder, zip included; failures are ignored here as well.
			deleteRecursive(file);
		} catch (Exception ex){
		}
		runOnUiThread(new Runnable() {
			public void run() {
				UpdateProgress.setMessage("Finishing an update...");
				UpdateProgress.setProgress(100);
				// The search list is rebuilt before the dialog is dismissed, so the user waits
				// until search is ready.
				SyncActivity.this.fillsearch();
				UpdateProgress.dismiss();
			}
		});
		UpdateDBAdapter mDbHelper = new UpdateDBAdapter(getApplication());
		mDbHelper.Open();
		Cursor cc = mDbHelper.fetchAllNotes();
		CharSequence ss = DateFormat.format("MMMM d, yyyy , hh:mm AA", new Date().getTime());
		// If the update table is empty the row is created with the new date and fixed trigger
		// values; otherwise only the date of the first row changes.
		if (cc.getCount() == 0) {
			mDbHelper.insertdata(ss.toString(),"1959","296", "4134", "0","0","0","358","0");
		} else {
			cc.moveToFirst();
			mDbHelper.updateNoteDate(cc.getString(cc.getColumnIndex("_id")), ss.toString());
		}
		cc.close();
		mDbHelper.close();
		AppVersionDBAdapter mAppVersionDBAdapter = new AppVersionDBAdapter(getApplication());
		mAppVersionDBAdapter.Open();
		mAppVersionDBAdapter.updateVersionSyncAll();
		mAppVersionDBAdapter.close();

		// Runs again on this worker thread; synchronized on fillsearch keeps it from interleaving
		// with the posted run.
		fillsearch();
		finish();
		Intent mIntent = new Intent(SyncActivity.this, HomeFragment.class);
		startActivity(mIntent);


	}
	/**
	 * Goes depth-first, because File.delete cannot remove a folder that still has entries. Any
	 * exception stops the walk and is swallowed by the caller's catch.
	 */
	void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
			}
		}
		fileOrDirectory.delete();
	}


	/**
	 * Parses a file under the cache subfolder, given by a path relative to it. A missing file
	 * throws FileNotFoundException to the caller, while parse or read errors are printed and give
	 * null.
	 */
	public Document getDocument(String filename) throws FileNotFoundException {
		FileInputStream is;
		if (Build.VERSION.SDK_INT >= 30) {
			is = new FileInputStream(getCacheDir() + "/Pediatric_Journal/" + filename);
		}else{
			is = new FileInputStream(getCacheDir() + "/Pediatric_Journal/" + filename);
		}
		DataInputStream in = new DataInputStream(is);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		Document doc = null;
		try {
			doc = builder.parse(in);
			in.close();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return doc;
	}



	/**
	 * Replaces the whole table of contents. All categories are deleted and every TOCCatDetail
	 * inserted, then all articles are deleted and every TOCDetail inserted, in one transaction on
	 * the adapter's mDb. The changes become permanent only once setTransactionSuccessful and
	 * endTransaction run. A null document changes nothing.
	 */
	public void downloadDone_TOC(Document doc) throws FileNotFoundException {
		NodeList nodes;
		JournalDBAdapter mJournalDBHelperDownload;
		XMLParser parser =  new XMLParser();
		if (doc!=null) {
			mJournalDBHelperDownload = new JournalDBAdapter(SyncActivity.this);
			mJournalDBHelperDownload.Open();
			mJournalDBHelperDownload.mDb.beginTransaction();
			// Categories are rebuilt before the articles that reference them by art_cat_id.
			mJournalDBHelperDownload.deleteAllCategories();
			nodes = doc.getElementsByTagName("TOCCatDetail");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);


				mJournalDBHelperDownload.insertArticleCat(parser.getValue(e, "cat_id"),parser.getValue(e, "cat_name") ,parser.getValue(e, "sequence") );
			}

			// Articles are replaced wholesale, not merged, so any article not in the package is
			// gone afterwards.
			mJournalDBHelperDownload.deleteAllArticles();
			nodes = doc.getElementsByTagName("TOCDetail");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);


				mJournalDBHelperDownload.insertArticle(parser.getValue(e, "art_id"), parser.getValue(e, "art_cat_id"), parser.getValue(e, "art_Title"), parser.getValue(e, "art_Authors"),parser.getValue(e, "art_links") ,parser.getValue(e, "art_date"),
						parser.getValue(e, "art_issue_month_year"),parser.getValue(e, "art_issue_year"), parser.getValue(e, "art_code"), parser.getValue(e, "art_volume"), parser.getValue(e, "art_issue"), parser.getValue(e, "auth_details"), parser.getValue(e, "supplement"),
						parser.getValue(e, "status"),parser.getValue(e, "DOI_NO"),parser.getValue(e, "reportid"), parser.getValue(e, "type"), parser.getValue(e, "tbltype"), parser.getValue(e, "galid"), parser.getValue(e, "teachid"));

			}

			mJournalDBHelperDownload.mDb.setTransactionSuccessful();
			mJournalDBHelperDownload.mDb.endTransaction();
			mJournalDBHelperDownload.close();

		}}

}
