/*
 * Shows the journal's current issue as a list of category headers and article entries, first from
 * the local database and then from an XML feed when a network is reported. onCreate picks the
 * issue period, fills the list through populateList, and starts ProgressTask, which downloads the
 * feed into the shared xml field and hands it to loadrecent on the UI thread. Both loaders clear
 * and refill the same items list and install a new adapter and click listener, so the later call
 * replaces the earlier list. Tapping an article with a link opens Open_JournalPage, given a
 * network.
 */
package bramevel.journal;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Calendar;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CurrentIssue extends MainActivity implements
		AdapterView.OnItemClickListener

{

	/**
	 * XML tag names read from each Article element of the feed through XMLParser.getValue;
	 * KEY_Article is the element searched for and the others name the values inside it.
	 */
	static final String KEY_Article = "Article";
	static final String KEY_ArtId = "ArtId";
	static final String KEY_ArtCatId = "ArtCatId";
	static final String KEY_ArtCatName = "ArtCatName";
	static final String KEY_ArtTitle = "ArtTitle";
	static final String KEY_ArtAuthors = "ArtAuthors";
	static final String KEY_ArtLinks = "ArtLinks";
	static final String KEY_ArtDate = "ArtDate";
	static final String KEY_ArtIssueMonthYear = "ArtIssueMonthYear";
	static final String KEY_ArtVolume = "ArtVolume";
	static final String KEY_ArtIssue = "ArtIssue";
	static final String KEY_ArtCode = "ArtCode";
	static final String KEY_ArtIssueYear = "ArtIssueYear";
	static final String KEY_Advacnce_Access = "Advacnce_Access";
	static final String KEY_AuthDetails = "AuthDetails";
	static final String KEY_DoiNo = "DoiNo";
	static final String KEY_Status = "status";
	static final String KEY_Galid = "Galid";
	static final String KEY_Reportid = "Reportid";
	static final String KEY_Teachid = "Teachid";
	static final String KEY_Type = "Type";
	static final String KEY_TblType = "TblType";
	static final String KEY_Supplement = "Supplement";

	public static final String TAG = ArchivesList.class.getSimpleName();
	/**
	 * qofdaylyout is shown when no download is running and hidden during one; qofdayspinner is
	 * shown only while ProgressTask runs. onCreate and ProgressTask switch both between these
	 * states.
	 */
	RelativeLayout qofdaylyout, qofdayspinner;
	FrameLayout content, qofday;
	/**
	 * Raw feed text, written by ProgressTask on its worker thread and parsed by loadrecent on the
	 * UI thread; it holds null until the download returns.
	 */
	String xml;
	View rootView;
	ProgressDialog myDialog;
	boolean cancel = false;
	/**
	 * Shared by populateList, loadrecent and both click listeners. It mixes SectionItem headers
	 * with EntryItem articles in display order, so a list position maps straight to an index here.
	 */
	ArrayList<Item> items = new ArrayList<Item>();
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starts as the grey used for the old action bar layer; onCreate then overwrites it with the
	 * new color.
	 */
	private int currentColor = 0xFF666666;
	/**
	 * Each loader replaces this with a fresh adapter built over items.
	 */
	private EntryAdapter adapter = null;
	ProgressBar progressBar = null;
	private TextView crnt_issue;
	private ListView listview;
	/**
	 * Request code sent with the notification permission request and matched again in
	 * onRequestPermissionsResult.
	 */
	private static final int PERMISSION_REQUEST_CODE = 112;

	 /**
	  * Feed address built once per instance from the ServerHost host value; ProgressTask downloads
	  * it.
	  */
	 private String URL = ServerHost.getHost() + "/android_apps/Journal_app/App_Update/current_issue.aspx";

	 private Drawable.Callback drawableCallback = new Drawable.Callback() {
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mark as read for notification of home
		NotificationsInAppDBAdapter cnapp = new NotificationsInAppDBAdapter(
				this);
		// The notifications adapter is opened just for this update and closed right after, so no
		// database handle is held for the life of the activity.
		cnapp.Open();
		cnapp.updateNotificationMenuRead("CI", "1");
		cnapp.close();

		// set action bar title
		getSupportActionBar().setTitle(getResources().getString(R.string.Current_Issue));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// The drawer icon is turned off so the home button shows as up; onOptionsItemSelected
		// opens and closes the drawer itself when home is pressed.
		mDrawerToggle.setDrawerIndicatorEnabled(false);

		// The old background is the grey layer under the bottom drawable; the new one uses the new
		// color with the same bottom layer, and a TransitionDrawable crossfades from the first to
		// the second over 20 ms.
		ColorDrawable colorDrawable = new ColorDrawable(currentColor);
		Drawable bottomDrawable = getResources().getDrawable(
				R.drawable.actionbar_bottom);

		oldBackground = new LayerDrawable(new Drawable[] { colorDrawable,
				bottomDrawable });
		currentColor = Color.parseColor("#FF0089ab");


		colorDrawable = new ColorDrawable(currentColor);
		bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { colorDrawable,
				bottomDrawable });
		getSupportActionBar().setBackgroundDrawable(layerDrawable);

		Drawable[] layers = new Drawable[] { oldBackground, layerDrawable };
		TransitionDrawable transitionDrawable = new TransitionDrawable(
				layers);

		getSupportActionBar().setBackgroundDrawable(transitionDrawable);
		transitionDrawable.startTransition(20);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		oldBackground = layerDrawable;

		// On API levels above 32 the notification permission is requested, but only when
		// shouldShowRequestPermissionRationale returns false for the string passed here.
		if (Build.VERSION.SDK_INT >32 && !shouldShowRequestPermissionRationale("112")) {
			getNotificationPermission();
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is looked up into for the list, label and progress views
		// first and attached to the content frame further down.
		rootView = inflater.inflate(R.layout.current_issue, null, false);

		listview = (ListView) rootView.findViewById(R.id.listView_main);

		crnt_issue = (TextView) rootView.findViewById(R.id.crnt_issue);

		// Calendar.MONTH counts from 0, so one is added to get 1 for January through 12 for
		// December.
		int iYear = Calendar.getInstance().get(Calendar.YEAR);

		int iMonth = Calendar.getInstance().get(Calendar.MONTH);
		iMonth = iMonth + 1;

		String strYearMonth = "";
		String strMonth = "";
		String strYear = "";
		// Up to 2013 the period is a single month name; from 2014 on it is the quarter that holds
		// the current month, such as April-June for May.
		if (iYear <= 2013) {
			switch (iMonth) {
			case 1:
				strYearMonth = "January";
				break;
			case 2:
				strYearMonth = "February";
				break;
			case 3:
				strYearMonth = "March";
				break;
			case 4:
				strYearMonth = "April";
				break;
			case 5:
				strYearMonth = "May";
				break;
			case 6:
				strYearMonth = "June";
				break;
			case 7:
				strYearMonth = "July";
				break;
			case 8:
				strYearMonth = "August";
				break;
			case 9:
				strYearMonth = "September";
				break;
			case 10:
				strYearMonth = "October";
				break;
			case 11:
				strYearMonth = "November";
				break;
			case 12:
				strYearMonth = "December";
				break;
			default:
				strYearMonth = "January-March";
				break;
			}
		} else {
			if ((iMonth >= 1) && (iMonth <= 3)) {
				strYearMonth = "January-March";
			} else if ((iMonth >= 4) && (iMonth <= 6)) {
				strYearMonth = "April-June";
			} else if ((iMonth >= 7) && (iMonth <= 9)) {
				strYearMonth = "July-September";
			} else if ((iMonth >= 10) && (iMonth <= 12)) {
				strYearMonth = "October-December";
			} else {
				strYearMonth = "January-March";
			}
		}

		// show the previous quarter (or month) as the current issue
		strYear = String.valueOf(iYear);
		if (strYearMonth.equals("January-March")) {
			strYear = String.valueOf(iYear - 1);
			strMonth = "October-December";
		} else if (strYearMonth.equals("April-June")) {
			strMonth = "January-March";
		} else if (strYearMonth.equals("July-September")) {
			strMonth = "April-June";
		} else if (strYearMonth.equals("October-December")) {
			strMonth = "July-September";
		} else {
			strMonth = strYearMonth;
		}

		// The stored issue is shown at once; populateList needs listview and crnt_issue, which are
		// looked up above.
		populateList(strMonth, strYear);

		// progressBar must be assigned before ProgressTask is executed, since its onPreExecute
		// shows it.
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		qofdaylyout = (RelativeLayout) rootView.findViewById(R.id.qofdaylyout);
		qofdayspinner = (RelativeLayout) rootView
				.findViewById(R.id.qofdayspinner);
		qofday = (FrameLayout) rootView.findViewById(R.id.qofday);

		// With a network reported, the layout is hidden and the download starts; without one, the
		// layout stays visible with its spinner hidden, and the database list is all that is
		// shown.
		if (isNetworkAvailable()) {

			qofdaylyout.setVisibility(View.GONE);
			new ProgressTask().execute();

		} else {
			qofdaylyout.setVisibility(View.VISIBLE);
			qofdayspinner.setVisibility(View.GONE);
		}

		content = (FrameLayout) findViewById(R.id.content);
		// Index 0 puts the inflated view first among the frame's children, beneath any views it
		// already holds.
		content.addView(rootView, 0);
		// Replaces the drawer toggle so an open drawer shows the app name and a closed one
		// restores the Current Issue title; each change rebuilds the options menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.string.drawer_open, R.string.drawer_close) {
			/** Called when a drawer has settled in a completely closed state */
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(getResources().getString(R.string.Current_Issue));
				invalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state */
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
				invalidateOptionsMenu();
			}
		};

		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

	}
	/**
	 * Downloads the feed off the UI thread and shows a spinner while it runs. Its own layout
	 * fields are looked up from rootView when the task is constructed, so it must be created after
	 * rootView is inflated.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Void> {
		final RelativeLayout qofdaylyout = (RelativeLayout) rootView
				.findViewById(R.id.qofdaylyout);
		final RelativeLayout qofdayspinner = (RelativeLayout) rootView
				.findViewById(R.id.qofdayspinner);

		@Override
		protected void onPreExecute() {

			qofdayspinner.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			qofdaylyout.setVisibility(View.GONE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			// Whatever the download returned, the spinner is hidden and the layout shown again.
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			qofdayspinner.setVisibility(View.GONE);
			qofdaylyout.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Getting XML from URL
			XMLParser parser = new XMLParser();
			// Blocking network call on the worker thread; its result goes into the shared xml
			// field for loadrecent to parse.
			xml = parser.getXmlFromUrl(URL); // getting XML

			// The new thread only posts to the UI thread, where the network is checked again: with
			// one, loadrecent parses xml and rebuilds the list; without one, the layout is hidden
			// and a dialog says the section cannot load.
			new Thread(new Runnable() {
				public void run() {
					try {
						runOnUiThread(new Runnable() {
							public void run() {

								if (isNetworkAvailable()) {

									loadrecent(rootView);

								} else {
									try {
										RelativeLayout qofdaylyout = (RelativeLayout) rootView
												.findViewById(R.id.qofdaylyout);
										qofdaylyout.setVisibility(View.GONE);

										AlertDialog.Builder dialog1 = new AlertDialog.Builder(
												rootView.getContext());
										dialog1.setTitle("Current Issue");
										dialog1.setMessage("Internet connectivity currently not available to load this section.");
										dialog1.setPositiveButton(
												android.R.string.ok,
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														// do nothing

													}
												});
										dialog1.show();

									} catch (Exception e1) {

									}

								}

							}

						});
					} catch (Exception e) {
					}
				}
			}).start();

			return null;
		}
	}

	/**
	 * Parses the downloaded XML and rebuilds items from it, replacing the list that populateList
	 * built from the database. Any exception while parsing or building the list ends in a dialog
	 * asking the user to try again.
	 */
	public void loadrecent(View v) {
		try {

			XMLParser parser = new XMLParser();
			Element e = parser.getDomElement(xml).getDocumentElement(); // getting DOM element
			NodeList nl = e.getElementsByTagName(KEY_Article);
			items.clear();
			// looping through all article nodes
			String strCatOld = "0";
			String strArtId = "";
			for (int i = 0; i < nl.getLength(); i++) {

				Element e1 = (Element) nl.item(i);

				strArtId = parser.getValue(e1, KEY_ArtId);
				String strCatId = parser.getValue(e1, KEY_ArtCatId);
				String strCatName = parser.getValue(e1, KEY_ArtCatName);
				String strArtTitle = parser.getValue(e1, KEY_ArtTitle);
				String strAuthor = parser.getValue(e1, KEY_ArtAuthors);
				String strArticleLink = parser.getValue(e1, KEY_ArtLinks);
				String strDate = parser.getValue(e1, KEY_ArtDate);
				String strIssue = parser.getValue(e1, KEY_ArtIssueMonthYear);
				String strIssueYear = parser.getValue(e1, KEY_ArtIssueYear);
				String strArtCode = parser.getValue(e1, KEY_ArtCode);
				String strVolume = parser.getValue(e1, KEY_ArtVolume);
				String strIssueno = parser.getValue(e1, KEY_ArtIssue);
				String strAuthDetails = parser.getValue(e1, KEY_AuthDetails);

				String strSupplement = parser.getValue(e1, KEY_Supplement);

				String strsatus = parser.getValue(e1, KEY_Status);
				String strDoiNo = parser.getValue(e1, KEY_DoiNo);
				String strReportId = parser.getValue(e1, KEY_Reportid);
				String strType = parser.getValue(e1, KEY_Type);
				String strTblType = parser.getValue(e1, KEY_TblType);
				String strGalId = parser.getValue(e1, KEY_Galid);
				String strTeachId = parser.getValue(e1, KEY_Teachid);

				// A header is added whenever the category id differs from the previous article's,
				// so the feed must keep each category's articles together: ids 4, 4, 7, 4 give
				// headers before the first, third and fourth articles.
				if (!strCatId.equals(strCatOld)) {
					items.add(new SectionItem(strCatName));
					strCatOld = strCatId;
				}

				// Builds the issue line: volume 12, issue 3, month April-June, year 2024 and
				// supplement 1 give "Volume 12, Issue  3, April-June, 2024 (Supplement)".
				String strArtIssue = "Volume " + strVolume;
				strArtIssue = strArtIssue + ", Issue  " + strIssueno;
				strArtIssue = strArtIssue + ", " + strIssue;
				strArtIssue = strArtIssue + ", " + strIssueYear;

				// A supplement value of 1, even with spaces around it, adds the marker.
				if (strSupplement.trim().equals("1")) {

					strArtIssue = strArtIssue + " (Supplement)";
				}

				if (strType.toUpperCase().equals("C")) {

					if (!strReportId.equals("")) {
						ServerHost.getHost();
						getifzero(strTeachId);
						getifzero(strGalId);
						getifzero(strReportId);
						getifzero(strTblType);
					}

				} else {
					ServerHost.getHost();
					getifzero(strTeachId);
					getifzero(strGalId);
					getifzero(strReportId);
					getifzero(strTblType);
				}
				// Type C or c with no report id opens the raw article link through an embedded
				// document viewer; every other article opens the full-text page with its ids as
				// query values. The share link carries the same ids as path segments, with blank
				// ones turned into 0 by isblank: id 501, type R, gallery 7 and the rest empty give
				// .../fulltext-articles/501/R/0/7/0/0, while the query carries
				// tid=&imgid=7&reportid=&tbltype=.
				String strArtLink = "";
				String ShareLink = "";
				if (strType.toUpperCase().equals("C")) {
					if (strReportId.equals("")) {
						strArtLink = "https://docs.google.com/gview?embedded=true&url="
								+ strArticleLink;
						ShareLink = "https://docs.google.com/gview?embedded=true&url="
								+ strArticleLink;
					} else {
						strArtLink = ServerHost.getHost()
								+ "/android_apps/journal_app/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="
								+ strArtId + "&type=" + strType + "&tid="
								+ strTeachId + "&imgid=" + strGalId
								+ "&reportid=" + strReportId + "&tbltype="
								+ strTblType;
						ShareLink = ServerHost.getHost()
								+ "/sample-journal/view/fulltext-articles/"
								+ strArtId + "/" + strType + "/"
								+ isblank(strTeachId) + "/"
								+ isblank(strGalId) + "/"
								+ isblank(strReportId) + "/"
								+ isblank(strTblType);
					}
				} else {
					strArtLink = ServerHost.getHost()
							 + "/android_apps/journal_app/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="
							 + strArtId + "&type=" + strType + "&tid=" +
							 strTeachId + "&imgid=" + strGalId + "&reportid=" +
							 strReportId + "&tbltype=" + strTblType;
							 ShareLink = ServerHost.getHost()
							 + "/sample-journal/view/fulltext-articles/"
							 + strArtId + "/" + strType + "/"
							 + isblank(strTeachId) + "/" + isblank(strGalId)
							 + "/" + isblank(strReportId) + "/"
							 + isblank(strTblType);
				}
				items.add(new EntryItem(strArtTitle, strAuthor, strAuthDetails,
						strArtIssue, strArtLink, strCatName, strVolume,
						strIssueno, strIssue, strIssueYear, strDoiNo, "",
						ShareLink));

			}
			// A new adapter is installed so the list shows the rebuilt items, and the listener set
			// next replaces the one from populateList.
			adapter = new EntryAdapter(this, items);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> items, View view,
										int position, long id) {

					// The position indexes the shared items list directly, because the adapter was
					// built from that same list.
					EntryItem item = (EntryItem) CurrentIssue.this.items
							.get(position);

					// Only entries with a link open the article page, and only while a network is
					// reported; otherwise a short toast reports that connectivity is unavailable.
					if (!item.artlink.equals("")) {

						if (isNetworkAvailable()) {
							Intent intent = new Intent(CurrentIssue.this,
									Open_JournalPage.class);
							intent.putExtra("artname", item.title);
							intent.putExtra("artlink", item.artlink);
							// frm section
							intent.putExtra("frmsection", "1");
							intent.putExtra("catname", item.catname);
							intent.putExtra("volno", item.volno);
							intent.putExtra("issueno", item.issueno);
							intent.putExtra("monname", item.monname);
							intent.putExtra("issueyear", item.issueyear);
							intent.putExtra("doi_no", item.doi_no);
							intent.putExtra("Sharelink", item.sharelink);
							startActivity(intent);
						} else {
							Toast.makeText(CurrentIssue.this,
									getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
						}

					}
				}
			});
		} catch (Exception e) {

			try {
				AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
				dialog1.setTitle("Current Issue");
				dialog1.setMessage("You have no Internet access or limited connectivity. Please try again.");
				dialog1.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// do nothing

							}
						});
				dialog1.show();

			} catch (Exception e1) {

			}
		}
	}

	/**
	 * Rebuilds items from the local database for one issue period. For each category row found for
	 * monthly and year it adds a header, then every article of that category and period. Columns 1
	 * and 2 of the category cursor are read by position as id and name. The header label is
	 * cleared first and then filled from an article's issue line.
	 */
	public void populateList(String monthly, String year) {
		crnt_issue.setText("");
		JournalDBAdapter journalDb = new JournalDBAdapter(rootView.getContext());
		journalDb.Open();
		Cursor cursor = journalDb.fetchAllCategoryByMonthYear(monthly,
				year);
		cursor.moveToFirst();
		items.clear();
		for (int i = 0; i < cursor.getCount(); i++) {

			String strCatId = cursor.getString(1);
			String strCatName = cursor.getString(2);
			items.add(new SectionItem(strCatName));

			Cursor article = journalDb.fetchAllArticlesByMonthYear(monthly, year, strCatId);
			article.moveToFirst();
			for (int k = 0; k < article.getCount(); k++) {

				String strTitle = "";
				// Each column is read only when not null and is then trimmed, so missing values
				// become empty strings instead of null.
				if (!article.isNull(article.getColumnIndex("art_Title"))) {

					strTitle = article.getString(
							article.getColumnIndex("art_Title")).trim();
				}
				String strAuthor = "";
				if (!article.isNull(article.getColumnIndex("art_Authors"))) {

					strAuthor = article.getString(
							article.getColumnIndex("art_Authors")).trim();
				}
				String strAuthorDetails = "";
				if (!article.isNull(article.getColumnIndex("auth_details"))) {

					strAuthorDetails = article.getString(
							article.getColumnIndex("auth_details")).trim();
				}
				String strArtIssue = "";
				// The issue line is built from localized words and only the non-null parts, so a
				// row with no volume starts straight at the issue word.
				if (!article.isNull(article.getColumnIndex("art_volume"))) {

					strArtIssue = getResources().getString(R.string.Volume) + " "
							+ article.getString(
									article.getColumnIndex("art_volume"))
									.trim();
				}
				if (!article.isNull(article.getColumnIndex("art_issue"))) {

					strArtIssue = strArtIssue + getResources().getString(R.string.Issue) + " "
							+ article.getString(
									article.getColumnIndex("art_issue"))
									.trim();
				}
				if (!article.isNull(article.getColumnIndex("art_issue_month_year"))) {

					strArtIssue = strArtIssue
							+ ", "
							+ article
							.getString(
									article.getColumnIndex("art_issue_month_year"))
							.trim();
				}
				if (!article.isNull(article.getColumnIndex("art_issue_year"))) {

					strArtIssue = strArtIssue
							+ " "
							+ article.getString(
											article.getColumnIndex("art_issue_year"))
									.trim();
				}
				// Only a supplement value of exactly 1 after trimming adds the supplement word.
				if (!article.isNull(article.getColumnIndex("supplement"))) {
					if (article
							.getString(
									article.getColumnIndex("supplement"))
							.trim().equals("1")) {
						strArtIssue = strArtIssue + " "
								+ getResources().getString(R.string.Supplement);
					}

				}
				if (crnt_issue.getText().equals("")) {
					crnt_issue.setText(strArtIssue);
				}

				String strArtId = "";
				if (!article.isNull(article.getColumnIndex("art_id"))) {

					strArtId = article.getString(
							article.getColumnIndex("art_id")).trim();
				}
				String strArticleLink = "";
				if (!article.isNull(article.getColumnIndex("art_links"))) {

					strArticleLink = article.getString(
							article.getColumnIndex("art_links")).trim();
				}
				String strType = "";
				if (!article.isNull(article.getColumnIndex("type"))) {

					strType = article.getString(
							article.getColumnIndex("type")).trim();

				}
				String strReportId = "";
				if (!article.isNull(article.getColumnIndex("reportid"))) {

					strReportId = article.getString(
							article.getColumnIndex("reportid")).trim();

				}

				String strTeachId = "";
				if (!article.isNull(article.getColumnIndex("teachid"))) {

					strTeachId = article.getString(
							article.getColumnIndex("teachid")).trim();

				}
				String strGalId = "";
				if (!article.isNull(article.getColumnIndex("galid"))) {

					strGalId = article.getString(
							article.getColumnIndex("galid")).trim();

				}
				String strTblType = "";
				if (!article.isNull(article.getColumnIndex("tbltype"))) {

					strTblType = article.getString(
							article.getColumnIndex("tbltype")).trim();
				}

				// Same link rules as in loadrecent: type C or c with no report id goes through the
				// embedded viewer, everything else goes to the full-text page, and blank ids in
				// the share link become 0.
				String strArtLink = "";
				String ShareLink = "";
				if (strType.toUpperCase().equals("C")) {
					if (strReportId.equals("")) {
						strArtLink = "https://docs.google.com/gview?embedded=true&url="
								+ strArticleLink;
						ShareLink = "https://docs.google.com/gview?embedded=true&url="
								+ strArticleLink;

					} else {
						strArtLink = ServerHost.getHost()
								+ "/android_apps/journal_app/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="
								+ strArtId + "&type=" + strType + "&tid="
								+ strTeachId + "&imgid=" + strGalId
								+ "&reportid=" + strReportId + "&tbltype="
								+ strTblType;
						ShareLink = ServerHost.getHost()
								+ "/sample-journal/view/fulltext-articles/"
								+ strArtId + "/" + strType + "/"
								+ isblank(strTeachId) + "/"
								+ isblank(strGalId) + "/"
								+ isblank(strReportId) + "/"
								+ isblank(strTblType);

					}
				} else {
					strArtLink = ServerHost.getHost()
							 + "/android_apps/journal_app/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="
							 + strArtId + "&type=" + strType + "&tid=" +
							 strTeachId + "&imgid=" + strGalId + "&reportid=" +
							 strReportId + "&tbltype=" + strTblType;

					ShareLink = ServerHost.getHost()
							+ "/sample-journal/view/fulltext-articles/"
							+ strArtId + "/" + strType + "/"
							+ isblank(strTeachId) + "/" + isblank(strGalId)
							+ "/" + isblank(strReportId) + "/"
							+ isblank(strTblType);
				}

				// Volume, issue, month and year are read again as bare values for the extras
				// passed to the article page, apart from the formatted issue line.
				String strvolno = "";
				if (!article.isNull(article.getColumnIndex("art_volume"))) {
					strvolno = article.getString(
							article.getColumnIndex("art_volume")).trim();

				}
				String strisuno = "";
				if (!article.isNull(article.getColumnIndex("art_issue"))) {
					strisuno = article.getString(
							article.getColumnIndex("art_issue")).trim();

				}
				String strart_issue_month_year = "";
				if (!article.isNull(article
						.getColumnIndex("art_issue_month_year"))) {
					strart_issue_month_year = article.getString(
							article.getColumnIndex("art_issue_month_year"))
							.trim();

				}
				String strart_issue_year = "";
				if (!article
						.isNull(article.getColumnIndex("art_issue_year"))) {
					strart_issue_year = article.getString(
							article.getColumnIndex("art_issue_year")).trim();
				}
				String strDoiNo="";
					if (!article
							.isNull(article.getColumnIndex("DOI_NO"))) {
					strDoiNo = article.getString(
								article.getColumnIndex("DOI_NO")).trim();
					}

				items.add(new EntryItem(strTitle, strAuthor, strAuthorDetails,
						strArtIssue, strArtLink, strCatName, strvolno,
						strisuno, strart_issue_month_year, strart_issue_year,
						strDoiNo, "", ShareLink));

				// Each loop runs getCount times and moves its cursor at the end itself, so leaving
				// out a moveToNext would repeat the same row.
				article.moveToNext();
			}
			article.close();
			cursor.moveToNext();
		}
		cursor.close();
		// As in loadrecent, a fresh adapter over items and a fresh click listener replace the
		// previous ones.
		adapter = new EntryAdapter(this, items);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/** list view click event */
			@Override
			public void onItemClick(AdapterView<?> items, View view,
					int position, long id) {

				EntryItem item = (EntryItem) CurrentIssue.this.items
						.get(position);

				if (!item.artlink.equals("")) {

					if (isNetworkAvailable()) {

						Intent intent = new Intent(rootView.getContext(),
								Open_JournalPage.class);
						intent.putExtra("artname", item.title);
						intent.putExtra("artlink", item.artlink);
						// 1 for current issue
						intent.putExtra("frmsection", "1");
						intent.putExtra("catname", item.catname);
						intent.putExtra("volno", item.volno);
						intent.putExtra("issueno", item.issueno);
						intent.putExtra("monname", item.monname);
						intent.putExtra("issueyear", item.issueyear);
						intent.putExtra("doi_no", item.doi_no);
						intent.putExtra("Sharelink", item.sharelink);
						startActivity(intent);

					} else {

						Toast.makeText(CurrentIssue.this,
								getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		// The database is closed only after both of its cursors have been closed.
		journalDb.close();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home opens or shuts the drawer; the other items open About, the app's market page when a
		// network is reported, an email chooser for feedback, a plain text share chooser, or
		// Settings. The method returns false for every item.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home: {
			if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
				mDrawerLayout.closeDrawer(mDrawerLinear);
			} else {
				mDrawerLayout.openDrawer(mDrawerLinear);
			}

		}
			break;
		case R.id.action_about:
			Intent int_about = new Intent(CurrentIssue.this, About.class);
			startActivity(int_about);
			break;
		case R.id.action_rate:
			if (isNetworkAvailable()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=bramevel.journal")));
			} else {
				Toast.makeText(CurrentIssue.this,
						getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.action_send_feedback:
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/email");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "feedback@journal.example" });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Feedback of Sample Journal Android App");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
			break;
		case R.id.action_share:
			Intent share_Intent = new Intent(Intent.ACTION_SEND);
			share_Intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.ShareMailSubject));
			share_Intent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.Share_Mail_Text));
			share_Intent.setType("text/plain");
			startActivity(Intent.createChooser(share_Intent, "Share This"));
			break;
		case R.id.action_settings:
			Intent intent = new Intent(CurrentIssue.this, Settings.class);
			startActivity(intent);
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Returns true whenever the system gives back any active network record; it does not check
	 * whether that network is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Any exception from the request is printed instead of being thrown. The level check repeats
	 * the one in onCreate, so a call on older levels does nothing.
	 */
	public void getNotificationPermission(){

		try {

				if (Build.VERSION.SDK_INT > 32) {
					ActivityCompat.requestPermissions( this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);

			}

	   }catch (Exception e){
			e.printStackTrace();
		}

	}
	/**
	 * Handles the answer for request code 112 by reading whether the first result was granted; an
	 * empty result array takes the else branch.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0) {
					boolean POST_NOTIFICATIONS = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					if (POST_NOTIFICATIONS) {}
				} else {}
				break;
		}
	}
	/**
	 * Returns "0" for an empty string and the input otherwise, with no trimming: "" gives "0", but
	 * " " stays " ".
	 */
	private String getifzero(String strOld) {
		String strNew = "";
		if (strOld.equals("")) {
			strNew = "0";

		} else {
			strNew = strOld;
		}
		return strNew;
	}

	/**
	 * Works like getifzero but trims only for the check: "  " gives "0", while " 5 " comes back
	 * untrimmed as " 5 ". The share links use it so that no path segment is empty.
	 */
	private String isblank(String stCheck) {
		String strNew = "";
		if (stCheck.trim().equals("")) {
			strNew = "0";
		} else {
			strNew = stCheck;
		}
		return strNew;
	}
}
