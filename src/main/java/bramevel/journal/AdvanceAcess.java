/*
 * Shows the journal's Advance Access article list. On creation it styles the action bar, wires up
 * the navigation drawer and cancels the notification that launched it. It then starts
 * ProgressTask, which downloads the XML feed into the xml field off the main thread and passes
 * control to loadrecent on the UI thread. loadrecent turns each Article element into a section
 * header (when the category changes) and an entry row with a reading link and a share link, then
 * binds the shared items list to a CurrentEntryAdapter. populateList builds the same kind of list
 * from the local journal database, and tapping a row opens Open_JournalPage.
 */
package bramevel.journal;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.Calendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdvanceAcess extends MainActivity implements AdapterView.OnItemClickListener {
	View rootView;
	
	FrameLayout content;
	
		//ALERT TRIGGER	
		private String drugtriggerid;
		private String assigndrugtriggerid;
		private String intertriggerid;
		private String diseasetriggerid;
		private String conftriggerid;
		private String drugsyntriggerid;
		private String journaltoctriggerid;
		private String LastDrugTriggerID = "0";
		private String LastAssignDrugTriggerID = "0";
		private String LastInterTriggerID = "0";
		private String LastDiseaseTriggerID = "0";
		private String LastConfTriggerID = "0";
		private String LastDrugSynTriggerID = "0";
		private String LastTOCTriggerID = "0";
	
	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds the activity, the main thread. Runnables scheduled through drawableCallback therefore
	 * run on the UI thread.
	 */
	private final Handler handler = new Handler();
    /**
     * Holds the action bar background currently shown, so a transition can start from it. onCreate
     * first sets it to the gray layered drawable and then to the new colored one.
     */
    private Drawable oldBackground = null;
    /**
     * Starts as opaque gray for the outgoing background layer. onCreate replaces it with the new
     * action bar color before building the incoming layer.
     */
    private int currentColor = 0xFF666666;
    //LOAD NEW XML
	static final String KEY_Galid = "Galid",
						KEY_Reportid = "Reportid",
						KEY_Type = "Type",
						KEY_Advacnce_Access = "Advacnce_Access",
						KEY_Article = "Article",
						KEY_ArtId = "ArtId",
						KEY_ArtCatId = "ArtCatId",
						KEY_ArtCatName = "ArtCatName",
						KEY_ArtTitle = "ArtTitle",
						KEY_ArtAuthors = "ArtAuthors",
						KEY_ArtLinks = "ArtLinks",
						KEY_ArtDate = "ArtDate",
						KEY_ArtIssueMonthYear = "ArtIssueMonthYear",
						KEY_ArtIssueYear = "ArtIssueYear",
						KEY_ArtCode = "ArtCode",
						KEY_ArtVolume = "ArtVolume",
						KEY_ArtIssue = "ArtIssue",
						KEY_AuthDetails = "AuthDetails",
						KEY_Supplement = "Supplement",
						KEY_Status = "status",
						KEY_DoiNo = "DoiNo",
						KEY_Teachid = "Teachid",
						KEY_TblType = "TblType";

	/**
	 * Raw feed text written by ProgressTask.doInBackground and read by loadrecent. It stays null
	 * if nothing was downloaded, and parsing null then fails into loadrecent's error dialog.
	 */
	String xml;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Old layer: flat gray with the actionbar_bottom edge image drawn on top.
		final ColorDrawable oldColor = new ColorDrawable(this.currentColor);
		final Drawable oldImage = getResources().getDrawable(R.drawable.actionbar_bottom);
		oldBackground = new LayerDrawable(new Drawable[] { oldColor, oldImage });
		//load new color
		this.currentColor = Color.parseColor("#FF0089ab");
		final ColorDrawable newBackground = new ColorDrawable(currentColor);
		//with Bottom edge
		final Drawable differentImageUsedInNewBackground = getResources().getDrawable(R.drawable.actionbar_bottom); 
        final LayerDrawable bgDrawable = new LayerDrawable(
                new Drawable[] { newBackground, differentImageUsedInNewBackground });          
        getSupportActionBar().setBackgroundDrawable(bgDrawable);
        // Cross-fades from the old gray background to the new colored one. The transition drawable
        // replaces the plain bgDrawable set just before, so the fade is what is actually shown.
        final TransitionDrawable td = new TransitionDrawable(
                new Drawable[] { oldBackground, bgDrawable });
        getSupportActionBar().setBackgroundDrawable(td);

        // Runs the fade over 20 milliseconds, so the color change is almost immediate.
        td.startTransition(20);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Records the colored background as current, so any later transition would start from it
        // rather than from gray.
        oldBackground = bgDrawable;  

        // set selected menu item
        ListView mDrawerList = ((ListView)findViewById(R.id.left_drawer));
        // Position 17 is tied to the order of rows in the drawer list; if rows are added or moved,
        // this index must change with them.
        mDrawerList.setItemChecked(17, true);

        // The adapter must be opened before the update call and is closed right after, so no
        // database handle outlives onCreate.
        NotificationsInAppDBAdapter mNotiDBHelper1 = new NotificationsInAppDBAdapter(this);
		mNotiDBHelper1.Open();
		mNotiDBHelper1.updateNotificationMenuRead("NT","1");
		mNotiDBHelper1.close();

        getSupportActionBar().setTitle("Advance Access");
		DrawerLayout mDrawerLayout;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle swaps the title: the section name while the drawer is closed, the app name
		// while it is open. invalidateOptionsMenu lets the menu refresh for each state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle("Advance Access");
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle("Ped Oncall Journal");
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		
	    LayoutInflater inflater1 = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached to the content frame only at the end of
		// onCreate.
		rootView = inflater1.inflate(R.layout.advance_access, null, false);
		// When the activity starts with no extras, getExtras returns null and getInt throws. The
		// catch swallows that, so the screen opens normally whether or not it came from a
		// notification. A missing NotifID key gives 0.
		try {
			NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Bundle extras = getIntent().getExtras();
			int mNotificationId = extras.getInt("NotifID");
			manager.cancel(mNotificationId);
		}catch(Exception ignored){}

		// These lookups search rootView, so they must follow the inflation above. They must also
		// precede ProgressTask, whose onPreExecute uses progressBar.
		listview = (ListView) rootView.findViewById(R.id.listView_main);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
		qofdayspinner = (RelativeLayout) rootView.findViewById(R.id.qofdayspinner);
		qofday = (FrameLayout)rootView.findViewById(R.id.qofday);

		// execute calls onPreExecute synchronously on this thread before the download starts,
		// which is why the views must already be assigned. ProgressTask also reads rootView when
		// it is constructed.
		new ProgressTask().execute();

		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int monthFrom = Calendar.getInstance().get(Calendar.MONTH) + 1;
		String strQuater = "";

		if(currentYear > 2013){
			if(monthFrom < 1 || monthFrom > 3){
				if(monthFrom < 4 || monthFrom > 6){
					if(monthFrom < 7 || monthFrom > 9){
						if(monthFrom < 10 || monthFrom > 12){
							strQuater = "January-March";
						}
						else{
							strQuater = "October-December";
						}
					}
					else{
						strQuater = "July-September";
					}
				}
				else{
					strQuater = "April-June";
				}
			}
			else{
				strQuater = "January-March";
			}
		}
		else{
			if(monthFrom == 1){
				strQuater = "January";
			}
			else if(monthFrom == 2){
				strQuater = "February";
			}
			else if(monthFrom == 3){
				strQuater = "March";
			}
			else if(monthFrom == 4){
				strQuater = "April";
			}
			else if(monthFrom == 5){
				strQuater = "May";
			}
			else if(monthFrom == 6){
				strQuater = "June";
			}
			else if(monthFrom == 7){
				strQuater = "July";
			}
			else if(monthFrom == 8){
				strQuater = "August";
			}
			else if(monthFrom == 9){
				strQuater = "September";
			}
			else if(monthFrom == 10){
				strQuater = "October";
			}
			else if(monthFrom == 11){
				strQuater = "November";
			}
			else if(monthFrom == 12){
				strQuater = "December";
			}
			else {
				strQuater = "January-March";
			}
		}

		// Inserted at index 0, so the list sits beneath any other children already in the
		// activity's content frame.
		content = (FrameLayout)findViewById(R.id.content);
		content.addView(rootView, 0);
	}

	/**
	 * The single list behind the adapter. Positions delivered to onItemClick index straight into
	 * it, so rows and items must stay in the same order.
	 */
	ArrayList<Item> items = new ArrayList<Item>();
	private ListView listview;
	private CurrentEntryAdapter adapter = null;

	/**
	 * Parses the downloaded xml and appends to items. It does not clear the list first, so each
	 * call adds to what is already there. Any failure, such as a null or malformed feed, ends in
	 * the connectivity dialog instead of a list.
	 */
	public void loadrecent(View rootView){

		try {
			XMLParser parser = new XMLParser();
			Document doc = parser.getDomElement(xml);
			NodeList nl = doc.getElementsByTagName(KEY_Article);
			
			String artid = "0",artid_cat = "0",artid_cat_name = "0",
					artid_title = "",artid_auth = "",artid_vol = "",artid_issue = "",
					doi_no = "";
			// category of the previous article; a section header is added whenever it changes
			String prev_cat = "0";
			
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				artid = 			parser.getValue(e, KEY_ArtId);			// id query value
				artid_cat = 		parser.getValue(e, KEY_ArtCatId);	// category id
				
				artid_cat_name = 	parser.getValue(e, KEY_ArtCatName);	// Section Name
				artid_title = 		parser.getValue(e, KEY_ArtTitle);		// Article's Heading
				artid_auth = 		parser.getValue(e, KEY_ArtAuthors); 	// authors value
				String artlink = 			parser.getValue(e, KEY_ArtLinks);	// artlink
				String date = 				parser.getValue(e, KEY_ArtDate);		// Date
				String monname = 			parser.getValue(e, KEY_ArtIssueMonthYear);// Month Name
				String issueyear = 		parser.getValue(e, KEY_ArtIssueYear);	// Issue Year
				String artcode = 			parser.getValue(e, KEY_ArtCode);	// Article Code
				artid_vol = 		parser.getValue(e, KEY_ArtVolume);	// Article Volume
				artid_issue = 		parser.getValue(e, KEY_ArtIssue);	// Article Issue
				String authdetls = 		parser.getValue(e, KEY_AuthDetails);	// author details
				String supplement = 		parser.getValue(e, KEY_Supplement);	// supplement flag
				String artstatus = 		parser.getValue(e, KEY_Status);	// status
				
				doi_no = 			parser.getValue(e, KEY_DoiNo);	// Article's DOI No 
				String reportid = 			parser.getValue(e, KEY_Reportid);
				String type = 			parser.getValue(e, KEY_Type);
				String tbltype = 			parser.getValue(e, KEY_TblType);
				String galid = 			parser.getValue(e, KEY_Galid);
				String teachid = 			parser.getValue(e, KEY_Teachid);
				
				// Headers depend only on the previous element. Categories A, A, B give headers
				// before the first A and before B. A, B, A give three headers, because A appears
				// again after B.
				if(artid_cat.equals(prev_cat)==false){
					items.add(new CurrentSectionItem(artid_cat_name));
					prev_cat=artid_cat;
				}
				// Builds text such as "Volume 7, Issue  2, April-June, 2021", with " (Supplement)"
				// appended when the supplement field trims to "1".
				String issueinfo = "";
				issueinfo = "Volume "+artid_vol;
				issueinfo = issueinfo+", Issue  "+artid_issue;
				issueinfo = issueinfo+", "+monname;
				issueinfo = issueinfo+", "+issueyear;
				if(supplement.trim().equals("1"))
					issueinfo = issueinfo+" (Supplement)";
				String artlink1 = "";
				String sshareLink = "";
				String artname = artid_title;
				// The type comparison ignores case, so "c" and "C" both take this branch. With no
				// reportid, the raw article link is wrapped in the Google Docs embedded viewer,
				// and that wrapped link is also the share link.
				if(type.toUpperCase().equals("C")){
					if(reportid.equals("")){
						artlink1 = "https://docs.google.com/gview?embedded=true&url="+artlink;
						sshareLink = "https://docs.google.com/gview?embedded=true&url="+artlink;
					}
					else{
						// The in-app URL puts the ids into the query string as they are, even when
						// empty. The share path runs each through isblank, so an empty teachid
						// becomes the segment "/0/" and no segment is left empty.
						artlink1 = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="+artid+"&type="+type+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tbltype;
						sshareLink = ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles/"+artid+"/"+type+"/"+isblank(teachid)+"/"+isblank(galid)+"/"+isblank(reportid)+"/"+isblank(tbltype);
					}
				}
				else{
					artlink1 = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="+artid+"&type="+type+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tbltype;
					sshareLink = ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles/"+artid+"/"+type+"/"+isblank(teachid)+"/"+isblank(galid)+"/"+isblank(reportid)+"/"+isblank(tbltype);
				}
				
				items.add(new CurrentEntryItem(artname,artid_auth, authdetls,issueinfo,artlink1,
					artid_cat_name,artid_vol,artid_issue,monname,issueyear,doi_no,sshareLink));
			}

			// A new adapter is built over the whole items list on every call and replaces the one
			// the list view had.
			adapter = new CurrentEntryAdapter(this,
					                items,  false);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);			
		} catch (Exception e) {
	        // Any exception from parsing or building rows lands here. The dialog is only
	        // informational, and its OK button just dismisses it.
	        try {
				AlertDialog alertDialog = new AlertDialog.Builder(AdvanceAcess.this).create();
				alertDialog.setTitle("Advance Access");
				alertDialog.setMessage("You have no Internet access or limited connectivity. Please try again.");
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
				});
				alertDialog.show();
			} catch (Exception e2) {
			}
		}
	}
	
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
        	// Re-sets the action bar background each time the drawable asks to be redrawn.
        	getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // postAtTime takes an uptime-based timestamp, which is the clock Drawable scheduling
            // supplies in when.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

	@Override
	public void onItemClick(AdapterView arg0, View v, int pos, long id) {
		// Casts the row at pos straight to an entry.
		CurrentEntryItem entry = (CurrentEntryItem) items.get(pos);
        // Rows with an empty link do nothing. Rows with a link open the article page only when a
        // network is present; otherwise a short toast is shown.
        if(entry.artlink.equals("")==false){
        	if(isNetworkAvailable()){
        		Intent i = new Intent(rootView.getContext(),Open_JournalPage.class);
				i.putExtra("artname", entry.title);
				i.putExtra("artlink", entry.artlink);
				// frmsection "1" is passed to Open_JournalPage with the article details so that
				// screen can tell where it was opened from.
				i.putExtra("frmsection", "1");
				i.putExtra("catname", entry.catname);
	        	i.putExtra("volno", entry.volno);
	        	i.putExtra("issueno", entry.issueno);
	        	i.putExtra("monname", entry.monname);
	        	i.putExtra("issueyear", entry.issueyear);
	        	i.putExtra("doi_no", entry.doi_no);
	        	i.putExtra("Sharelink", entry.sharelink);
				startActivity(i);
        	}else{
        		Toast.makeText(this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
        	}
        }
	}
	
	int totaldrugs = 0,
		totalinters = 0,
		totaldiseasecat = 0,
		totaldisease = 0,
		totalconfabstype = 0,
		totalconfablectures = 0,
		totalconfreports = 0,
		totalupcomingconf = 0,
		totalvideocat = 0,
		totalvideos = 0,
		totalmedequtypes = 0,
		totalmedequreports = 0,
		totaldoccategories = 0,
		totalparcategories = 0,
		totalfaqcategories=0,
		totalpoidrugs=0,
		totaladrisdrugs=0,
		totaldrugcat=0,
		totaldrugcatassign=0,
		totaldrugSyn = 0,
		totaljournalcat = 0,
		totaljournal = 0;

	int progressBarStatus = 0;
	boolean stopcancel = false;
	boolean CancelRun = false;
	private Handler progressBarHandler = new Handler();

	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // True whenever any active network is reported. It does not check whether that network is
	    // actually connected.
	    return activeNetworkInfo != null;
	}
	
	/**
	 * Rebuilds items from the local database for one issue month and year. Each category row
	 * yields a section header followed by its articles, and the adapter is re-bound at the end.
	 */
	public void populateList(String month, String year)
	{
		JournalDBAdapter jourDBAdapter = new JournalDBAdapter(this);
		jourDBAdapter.Open();
		Cursor artidcat;
		// Columns 1 and 2 of this cursor are read by position as the category id and category
		// name. moveToFirst is needed before the first read, and the loop is driven by getCount.
		artidcat = jourDBAdapter.fetchAllCategoryByMonthYear(month,year);
		artidcat.moveToFirst(); 
		
		// Unlike loadrecent, this replaces the list instead of appending to it.
		items.clear();
		
		for(int k =0;k<artidcat.getCount();k++)
		{
			String artid_cat = artidcat.getString(1);
			String artid_cat_name = artidcat.getString(2);
			items.add(new CurrentSectionItem(artid_cat_name));

			Cursor fetchArticleNodes;
			// A separate article cursor is opened for each category and closed once that
			// category's rows are read.
			fetchArticleNodes = jourDBAdapter.fetchAllArticlesByMonthYear(month,year,artid_cat);
			fetchArticleNodes.moveToFirst(); 
			for(int i =0;i<fetchArticleNodes.getCount();i++)
			{
				String artid_title = "",artid_auth = "",
						artid_auth_dtls="",artid_vol = "",artid_issue="",
						artid_month_year = "",
						artid_issue_year = "";

				// Null columns leave the field as an empty string; non-null text is trimmed.
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_Title")))){
					artid_title= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_Title")).trim();
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_Authors")))){
					artid_auth= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_Authors")).trim();
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("auth_details")))){
					artid_auth_dtls= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("auth_details")).trim();
				}
				
				//ISSUEINFO
				String issueinfo = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_volume")))){
					artid_vol= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_volume")).trim();
					issueinfo = "Volume "+artid_vol;
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_issue")))){
					artid_issue= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_issue")).trim();
					issueinfo = issueinfo+", Issue  "+artid_issue;
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_issue_month_year")))){
					artid_month_year= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_issue_month_year")).trim();
					issueinfo = issueinfo+", "+artid_month_year;
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_issue_year")))){
					artid_issue_year= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_issue_year")).trim();
					issueinfo = issueinfo+" "+artid_issue_year;
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("supplement")))){
					String supplement= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("supplement")).trim();
					if(supplement.equals("1"))
						issueinfo = issueinfo+" (Supplement)";
				}
				
				//ArtId
				String ArtId = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_id")))){
					ArtId= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_id")).trim();
				}
				
				//ArtLink
				String artlink = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_links")))){
					artlink= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_links")).trim();
				}
				
				String type = "";
				String reportid = "";
				String teachid = "";
				String galid = "";
				String tbltype = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("type")))){
					type= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("type")).trim();
				}
				
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("reportid")))){
					reportid= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("reportid")).trim();
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("teachid")))){
					teachid= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("teachid")).trim();
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("galid")))){
					galid= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("galid")).trim();
				}
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("tbltype")))){
					tbltype= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("tbltype")).trim();
				}
				String sshareLink = "";
				// Same link choice as in loadrecent. Here the share link is set after artlink has
				// already been wrapped, so both hold the viewer URL.
				if(type.toUpperCase().equals("C")){
					if(reportid.equals("")){
						artlink = "https://docs.google.com/gview?embedded=true&url="+artlink;
						sshareLink = artlink;
					}
					else{
						artlink = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="+ArtId+"&type="+type+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tbltype;
						sshareLink = ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles/"+ArtId+"/"+type+"/"+isblank(teachid)+"/"+isblank(galid)+"/"+isblank(reportid)+"/"+isblank(tbltype);
					}
				}
				else{
					artlink = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="+ArtId+"&type="+type+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tbltype;
					sshareLink = ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles/"+ArtId+"/"+type+"/"+isblank(teachid)+"/"+isblank(galid)+"/"+isblank(reportid)+"/"+isblank(tbltype);
				}
				
				//artvolume
				String artvolume = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_volume")))){
					artvolume= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_volume")).trim();
				}
				
				//artissue
				String artissue = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_issue")))){
					artissue= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_issue")).trim();
				}
				
				//monname
				String monname = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_issue_month_year")))){
					monname= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_issue_month_year")).trim();
				}
				
				//issueyear
				String issueyear = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("art_issue_year")))){
					issueyear= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("art_issue_year")).trim();
				}
				
				//doi_no
				String doi_no1 = "";
				if ((!fetchArticleNodes.isNull(fetchArticleNodes.getColumnIndex("DOI_NO")))){
					doi_no1= fetchArticleNodes.getString(fetchArticleNodes.getColumnIndex("DOI_NO")).trim();
				}
				
				Item item = (new CurrentEntryItem(artid_title,artid_auth, 
		        		artid_auth_dtls,issueinfo,artlink,
		        		artid_cat_name, artvolume, 
		        		artissue,monname,issueyear,doi_no1,sshareLink));
		        		
		        items.add(item);
				
				// Advances the cursor by hand, because the loop counts rows instead of testing
				// moveToNext.
				fetchArticleNodes.moveToNext();
				
			}
			fetchArticleNodes.close();
			
			artidcat.moveToNext();
		}
		artidcat.close();
		
		// The database adapter is closed last, after both cursors are closed and the list is
		// bound.
		adapter = new CurrentEntryAdapter(this, items, false);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		jourDBAdapter.close();
		
	}

	// "0" stands in for a blank id in the share link path
	private String isblank(String value) {
		// Only the trimmed value is tested; a non-blank value is returned untrimmed, so " 12"
		// stays " 12".
		return value.trim().equals("") ? "0" : value;
	}

	String reason, qid;
	
	/**
	 * Drives the feed download. The spinner shows before work starts, the download runs on the
	 * background thread, and a second thread posts the parse-and-bind step to the UI thread.
	 * doInBackground returns right after starting that thread, so onPostExecute does not wait for
	 * the posted step.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Void> {
        /**
         * These shadow the outer fields of the same names and are looked up when the task is
         * constructed, so rootView must already be inflated by then.
         */
        final RelativeLayout qofdaylyout =(RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
        final RelativeLayout qofdayspinner =(RelativeLayout) rootView.findViewById(R.id.qofdayspinner);

        @Override
        protected void onPreExecute() {
        	// Shows the spinner and hides the content area while loading.
        	qofdayspinner.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            qofdaylyout.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Hides the spinner and shows the content area again.
            progressBar.setVisibility(View.GONE);
		    qofdayspinner.setVisibility(View.GONE);
		    qofdaylyout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
        	//Load XML from URL
			XMLParser parser = new XMLParser();
			// A blocking network read, allowed here because doInBackground runs off the main
			// thread.
			xml = parser.getXmlFromUrl(URL);
        	// Because xml is assigned before start is called, the new thread and the runnable it
        	// posts are guaranteed to see the downloaded value.
        	Thread thr = new Thread(new Runnable() {
                public void run() {
                    // show the loaded data on the UI thread
                    try{
                    	runOnUiThread(new Runnable() {
                            public void run() {
                            	// Connectivity is checked again at the moment of binding. With a
                            	// network the feed is parsed and listed; without one, the content
                            	// area is hidden and a dialog is shown.
                            	if(isNetworkAvailable())
                            		loadrecent(rootView);
                            	else{
                            		try {
                            									      
                            		qofdaylyout.setVisibility(View.GONE);
                            		
                            		AlertDialog alertDialog = new AlertDialog.Builder(rootView.getContext()).create();
									alertDialog.setTitle("Advance Access");
									alertDialog.setMessage("Internet connectivity currently not available to load this section.");
									alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, rootView.getContext().getString(android.R.string.ok),
									new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
									});
									alertDialog.show();
									
                            	} catch (Exception e2) { }
                            	}
                            }
                        });
                    }catch(Exception e){}
                }
            });
        	thr.start(); 
            return null;
        }
    }
	
	private ListView listView;
	FrameLayout qofday;
	RelativeLayout qofdaylyout,qofdayspinner;

	/**
	 * Feed address read by ProgressTask. getHost is called once, when this activity object is
	 * constructed.
	 */
	private String URL = ServerHost.getHost()+"/android_apps/Pediatric_oncall/App_Update/advance_access.aspx";
	
	int updateionprocess = 1;
	
	int entry = 0;
	
	private boolean dbCleared15 = false;

	ProgressBar progressBar = null;
	private JournalDBAdapter mJournalDBHelper;
}
