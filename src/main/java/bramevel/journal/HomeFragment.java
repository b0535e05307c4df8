/*
 * Builds the journal's home screen as an activity: it tints the action bar and status bar,
 * inflates the home layout into the inherited content frame, and fills a four-slide pager from XML
 * fetched on a background thread, advanced every three seconds by a timer. It then loads the
 * previous quarter's articles from the local journal database into a sectioned list that opens an
 * article page when tapped. Last, it scores how complete the stored profile is and may show a
 * dialog asking the user to finish it, shown at most once while a flag on the application object
 * stays set. The inflated views must be looked up before populateList and the pager thread run,
 * and the shared items list is refilled by populateList, read by the click listener and handed to
 * the pager adapter.
 */
package bramevel.journal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import viewpagerindicator.CirclePageIndicator;

public class HomeFragment extends MainActivity {

	/**
	 * rootView holds the inflated home layout; every later lookup of the pager, list and labels
	 * goes through it before it is attached to the content frame.
	 */
	View rootView, screenView;
	TextView crnt_issue;
	RelativeLayout mainsearch, listspinner;
	EditText editsearch;
	MenuItem menuSearch;
	FrameLayout content;
	WebView webview;
	ProgressDialog dialog1;
	ListView list;
	InAppNotificationCursorAdapter customAdapter;
	/**
	 * Filled from the profile row while computing the completeness score; parent is compared
	 * case-insensitively to "true" to choose between the five-field and seven-field checks.
	 */
	String username, email, profile_image, mobile_number, parent = "", profession,
			speciality, country;
	/**
	 * Options for the server profile image: the profile drawable shows while loading, for an empty
	 * URI and on failure; nothing is cached, and RGB_565 uses two bytes per pixel.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.profile)
			.showImageForEmptyUri(R.drawable.profile)
			.showImageOnFail(R.drawable.profile).cacheInMemory(false)
			.cacheOnDisc(false).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	ImageLoader imageLoader = ImageLoader.getInstance();
	public static final String TAG = "HomeFragment";
	Timer timer;
	/**
	 * Doubles, so score / total_score in the dialog step divides without integer truncation.
	 */
	double score = 0, total_score = 0;
	private GridView gridView;
	private GridViewAdapter mAdapter;
	private ArrayList<Integer> listFlag;
	private ArrayList<String> listCountry;
	boolean promo = false;
	boolean doubleBackToExitPressedOnce = false;
	/**
	 * Slide index that RemindTask last moved the pager to; it is reset to 0 on the first tick.
	 */
	int page = 3;

	/**
	 * When true, the next timer tick jumps to slide 0 instead of advancing.
	 */
	boolean firststart = true;
	ViewPager pager;
	ListView listview = null;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starts as an opaque grey and is replaced in onCreate by the second action bar colour.
	 */
	private int currentColor = 0xFF666666;
	private HomePageEntryAdapter adapter = null;
	/**
	 * Shared list of section headers and article entries; populateList clears and refills it, and
	 * the list adapter, click handler and pager adapter all hold this same instance.
	 */
	public ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * count=4 asks the server for four slides, matching the page count passed to
	 * MyFragmentPagerAdapter.
	 */
	private String SlideURL = ServerHost.getHost() + "/android_apps/pedjournal/jrnl_home.aspx?count=4";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 getSupportActionBar().setTitle(getResources().getString(R.string.Pediatric_Oncall_Journal));
		// Status bar color
	    Window window = getWindow();
	    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    window.setStatusBarColor(getResources().getColor(R.color.status_bar));
		// Change Home Menu Notification Read

		NotificationsInAppDBAdapter InAppAdapter = new NotificationsInAppDBAdapter(
				HomeFragment.this);
		// The in-app notification table is opened before the update and closed right after, so the
		// "HM" menu entry is flagged read each time the home screen is created.
		InAppAdapter.Open();

		InAppAdapter.updateNotificationMenuRead("HM", "1");
		InAppAdapter.close();

		// Top bar color
		ColorDrawable color1 = new ColorDrawable(currentColor);

		Drawable bottomDrawable1 = getResources().getDrawable(
				R.drawable.actionbar_bottom);

		// Grey layer plus the bottom edge drawable; it serves as the starting frame of the colour
		// transition.
		oldBackground = new LayerDrawable(new Drawable[] { color1,
				bottomDrawable1 });

		// Top bar color 2
		currentColor = Color.parseColor("#FF0089ab");

		ColorDrawable color2 = new ColorDrawable(currentColor);

		Drawable bottomDrawable2 = getResources().getDrawable(
				R.drawable.actionbar_bottom);

		LayerDrawable newBackground = new LayerDrawable(new Drawable[] {
				color2, bottomDrawable2 });

		getSupportActionBar().setBackgroundDrawable(newBackground);

		final TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				oldBackground, newBackground });

		// The plain new background set just before is replaced at once by the transition, which
		// fades from grey to the new colour over 20 ms.
		getSupportActionBar().setBackgroundDrawable(td);
		td.startTransition(20);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Remembered so a later transition would start from the colour now shown.
		oldBackground = newBackground;
		// Inflated with no parent, so layout params from a parent are not applied here; the view
		// is added to the content frame by hand further down.
		rootView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.ped_journal_home, null, false);
		listview = (ListView) rootView.findViewById(R.id.listView_main);
		crnt_issue = (TextView) rootView.findViewById(R.id.crnt_issue);
		listspinner = (RelativeLayout) rootView.findViewById(R.id.listspinner);
		AppRater.app_launched(HomeFragment.this);

		// This later call replaces the journal title set at the top of onCreate, so the app name
		// is what shows.
		getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		// With four slides and three kept off screen on each side, every slide stays built once
		// the adapter is set.
		pager.setOffscreenPageLimit(3);
		pager.setAlwaysDrawnWithCacheEnabled(true);

		final ImageView image_calc = (ImageView) rootView
				.findViewById(R.id.image_calc);

		ViewTreeObserver vto = image_calc.getViewTreeObserver();
		// The pager has no fixed height in code; once image_calc is measured, the pager takes its
		// measured height.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the pager height is set only on the first
				// layout pass.
				image_calc.getViewTreeObserver().removeOnGlobalLayoutListener(
						this);
				int width = image_calc.getMeasuredWidth();
				int height = image_calc.getMeasuredHeight();
				ViewGroup.LayoutParams params = pager.getLayoutParams();
				params.height = height;
				pager.requestLayout();

			}
		});

		firststart = true;
		timer = new Timer();
		// Delay 0 and period 3000 ms; the task runs on the Timer's own thread and posts its pager
		// changes to the UI thread.
		timer.scheduleAtFixedRate(new RemindTask(), 0, 3000); // every 3 secs




		// The slide XML may come from the network, so it is read off the UI thread; building the
		// adapter touches views and is posted back with runOnUiThread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					super.run();

					String XML = "";
					XMLParser parser = new XMLParser();

					// The saved "home_page_xml" preference is used when present; only an empty
					// stored value leads to a fetch from SlideURL.
					if (loadSavedPreferences("home_page_xml").equals(""))
						XML = parser.getXmlFromUrl(SlideURL);
					else
						XML = loadSavedPreferences("home_page_xml");
					final String finalXml = XML;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								FragmentManager fm = getSupportFragmentManager();
								MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(
										fm, 4, pager, listview, listspinner,
										finalXml, items);
								pager.setAdapter(pagerAdapter);
								final CirclePageIndicator mIndicator = (CirclePageIndicator) rootView
										.findViewById(R.id.indicator);
								mIndicator.setViewPager(pager);

							} catch (Exception e) {
								// Failures here and in the outer catch are only printed, leaving
								// the pager without an adapter.
								System.out.println("EXc1=" + e);
							}
						}
					});
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				}

			}
		};
		thread.start();

		// Current Articles
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		String monthname = "";

		// After 2013 issues are named by quarter, before that by single month. Example: in May
		// 2024, month 5 gives "April-June", which the next step turns into "January-March" 2024.
		if (year > 2013) {
			if (month >= 1 && month <= 3) {
				monthname = "January-March";
			} else if (month >= 4 && month <= 6) {
				monthname = "April-June";
			} else if (month >= 7 && month <= 9) {
				monthname = "July-September";
			} else if (month >= 10 && month <= 12) {
				monthname = "October-December";
			}else{
				monthname = "January-March";
			}
		} else {
			if (month == 1) {
				monthname = "January";
			} else if (month == 2) {
				monthname = "February";
			} else if (month == 3) {
				monthname = "March";
			} else if (month == 4) {
				monthname = "April";
			} else if (month == 5) {
				monthname = "May";
			} else if (month == 6) {
				monthname = "June";
			} else if (month == 7) {
				monthname = "July";
			} else if (month == 8) {
				monthname = "August";
			} else if (month == 9) {
				monthname = "September";
			} else if (month == 10) {
				monthname = "October";
			} else if (month == 11) {
				monthname = "November";
			} else if (month == 12) {
				monthname = "December";
			} else {
				monthname = "January-March";
			}
		}

		// Year as a string so the January-March case below can step it back by one.
		String year1 = String.valueOf(year);

		// Show the issue of the previous quarter
		if (monthname.equals("January-March")) {
			monthname = "October-December";
			// Example: in February 2024 the current quarter is January-March, so the list shows
			// October-December 2023. Single-month names match none of these checks and pass
			// unchanged.
			year1 = String.valueOf(Integer.parseInt(year1) - 1);
		} else if (monthname.equals("April-June")) {
			monthname = "January-March";
		} else if (monthname.equals("July-September")) {
			monthname = "April-June";
		} else if (monthname.equals("October-December")) {
			monthname = "July-September";
		}

		populateList(monthname, year1);

		NotificationsInAppDBAdapter notifAdapter = new NotificationsInAppDBAdapter(rootView.getContext());
		notifAdapter.Open();
		notifAdapter.close();

		// The content frame belongs to the inherited layout; index 0 puts the home view beneath
		// any children already there.
		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);

		ProfileDBAdapter profile = new ProfileDBAdapter(HomeFragment.this);
		profile.Open();
		// Each profile row is scored for filled fields; a field counts only when it is neither
		// null nor empty.
		Cursor c = profile.fetchallProfileDetails();
		Log.d("cursorcount", String.valueOf(c.getCount()));
		if (c != null) {
			c.moveToFirst();

			for (int i = 0; i < c.getCount(); i++) {
				// The score restarts for each row, while total_score is set by the branch the row
				// takes.
				score = 0;
				parent = c.getString(c.getColumnIndex("parent"));
				Log.d("parent", parent);
				if (parent.toLowerCase().trim().equals("true")) {
					Log.d("inside", "parent");
					// Parent profiles are scored on five fields: image, username, email, mobile
					// and country.
					total_score = 5;
					profile_image = c.getString(c
							.getColumnIndex("profile_image"));
					if ((c.getString(c.getColumnIndex("profile_image")) != null)
							&& !(c.getString(c.getColumnIndex("profile_image"))
									.equals(""))) {
						score++;
					}
					username = c.getString(c.getColumnIndex("username"));
					if ((c.getString(c.getColumnIndex("username")) != null)
							&& !(c.getString(c.getColumnIndex("username"))
									.equals(""))) {
						score++;
					}
					email = c.getString(c.getColumnIndex("email"));
					if ((c.getString(c.getColumnIndex("email")) != null)
							&& !(c.getString(c.getColumnIndex("email"))
									.equals(""))) {
						score++;
					}
					mobile_number = c.getString(c.getColumnIndex("mobno"));
					if ((c.getString(c.getColumnIndex("mobno")) != null)
							&& !(c.getString(c.getColumnIndex("mobno"))
									.equals(""))) {
						score++;
					}
					country = c.getString(c.getColumnIndex("country"));
					if ((c.getString(c.getColumnIndex("country")) != null)
							&& !(c.getString(c.getColumnIndex("country"))
									.equals(""))) {
						score++;
					}
					Log.d("profile_image", String.valueOf(profile_image));
				} else {
					Log.d("inside", "doctor");
					// Other profiles add profession and speciality, for seven fields in all.
					total_score = 7;
					profile_image = c.getString(c
							.getColumnIndex("profile_image"));
					if ((c.getString(c.getColumnIndex("profile_image")) != null)
							&& !(c.getString(c.getColumnIndex("profile_image"))
									.equals(""))) {
						score++;
					}
					username = c.getString(c.getColumnIndex("username"));
					if ((c.getString(c.getColumnIndex("username")) != null)
							&& !(c.getString(c.getColumnIndex("username"))
									.equals(""))) {
						score++;
					}
					email = c.getString(c.getColumnIndex("email"));
					if ((c.getString(c.getColumnIndex("email")) != null)
							&& !(c.getString(c.getColumnIndex("email"))
									.equals(""))) {
						score++;
					}
					mobile_number = c.getString(c.getColumnIndex("mobno"));
					if ((c.getString(c.getColumnIndex("mobno")) != null)
							&& !(c.getString(c.getColumnIndex("mobno"))
									.equals(""))) {
						score++;
					}
					country = c.getString(c.getColumnIndex("country"));
					if ((c.getString(c.getColumnIndex("country")) != null)
							&& !(c.getString(c.getColumnIndex("country"))
									.equals(""))) {
						score++;
					}

					profession = c.getString(c.getColumnIndex("profession"));
					if ((c.getString(c.getColumnIndex("profession")) != null)
							&& !(c.getString(c.getColumnIndex("profession"))
									.equals(""))) {
						score++;
					}
					speciality = c.getString(c.getColumnIndex("speciality"));
					if ((c.getString(c.getColumnIndex("speciality")) != null)
							&& !(c.getString(c.getColumnIndex("speciality"))
									.equals(""))) {
						score++;
					}
				}

				Log.d("score", String.valueOf(score));

				// Parents with fewer than 4 of 5 fields, or others with fewer than 6 of 7, get the
				// dialog. Example: a doctor with 5 of 7 filled gives 5 / 7 × 100 ≈ 71.43, shown as
				// "71 % Complete".
				if (((parent.toLowerCase().trim().equals("true")) && (score < 4))
						|| ((!parent.toLowerCase().trim().equals("true")) && (score < 6))) {
					Log.d("what", "is");
					final double percentage = (score / total_score) * 100;
					Log.d("inside", "alertdialoge");
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							HomeFragment.this);
					LayoutInflater inflater = HomeFragment.this
							.getLayoutInflater();
					View dialogView = inflater.inflate(
							R.layout.home_alert_dialog, null);
					builder.setView(dialogView);
					ProgressBar myProgress = (ProgressBar) dialogView
							.findViewById(R.id.myProgress);
					// Rounded to whole percent for both the bar and the label.
					myProgress.setProgress((int) Math.round(percentage));
					TextView myTextProgress = (TextView) dialogView
							.findViewById(R.id.myTextProgress);
					myTextProgress.setText(String.valueOf(Math
							.round(percentage))
							+ " % Complete");

					TextView aleruser = (TextView) dialogView
							.findViewById(R.id.txt_alertusername);
					aleruser.setText(username);
					TextView alermail = (TextView) dialogView
							.findViewById(R.id.txt_alertemail);
					alermail.setText(email);
					ImageView alertProfImgview = (ImageView) dialogView
							.findViewById(R.id.alert_prof_img);
					// Stays true unless a stored image is decoded, which lets the server image
					// load below.
					boolean isImgLoad = true;
					try {
						ProfileImageDBAdapter proImg = new ProfileImageDBAdapter(
								HomeFragment.this);
						proImg.Open();
						// Only the first row of the profile image table is read.
						Cursor cursor = proImg.fetchallProfileDetails();
						if (cursor != null
								&& (cursor.getCount() != 0)) {
					
						cursor.moveToFirst();
						
						final byte[] read = cursor.getBlob(cursor.getColumnIndex("image_data"));
						
						if (read != null) {
							final Bitmap bmp2;
							BitmapFactory.Options options = new BitmapFactory.Options();
							// A fixed 16 KB scratch buffer for decoding; inPurgeable lets the
							// decoded pixels be freed under memory pressure on older platforms.
							options.inTempStorage = new byte[16 * 1024];
							options.inPurgeable = true;

							float mega = 0;

							if (mega > 4) {
								options.inSampleSize = 4;
							} else if (mega > 3) {
								options.inSampleSize = 2;
							}

							bmp2 = BitmapFactory.decodeByteArray(read, 0,
									read.length, options);
							alertProfImgview.setImageBitmap(bmp2);
							isImgLoad = false;

						} else {
							isImgLoad = true;
						}
					
						} else {
						isImgLoad = true;
						}

					} catch (Exception e) {
						// Any failure reading or decoding the stored image falls through to the
						// server image.
						isImgLoad = true;
					}

					// Fall back to the server image when none is stored locally
					if (profile_image != null && !profile_image.equals("") && isImgLoad) {
						String url = ServerHost.getHost()
								+ "/account/profileimgs/" + profile_image;

						imageLoader.displayImage(url, alertProfImgview, options);

					}

					// The dialog is built and its buttons wired on every qualifying row, but it is
					// shown only while the application flag is false.
					final AlertDialog alertDialog = builder.create();
					AppAnaylitics app = (AppAnaylitics) getApplicationContext();
					boolean statusShowDialog = app.getshow_profile_dialog();
					if (statusShowDialog == false) {
						// The flag is set before showing, so later home screens in the same
						// process skip the dialog.
						app.setShow_profile_dialog(true);
						alertDialog.show();
					}
					// Only the skip and continue buttons close the dialog; a tap outside it does
					// nothing.
					alertDialog.setCanceledOnTouchOutside(false);

					Button skip = (Button) dialogView
							.findViewById(R.id.alert_skip);
					skip.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertDialog.cancel();
						}
					});

					Button continu = (Button) dialogView
							.findViewById(R.id.alert_continue);
					continu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// The rounded percentage goes along as a string extra named
							// "percentage" to the details screen.
							Intent i = new Intent(HomeFragment.this,
									New_Personal_Details.class);
							Bundle extras = new Bundle();
							extras.putString("percentage",
									String.valueOf(Math.round(percentage)));
							i.putExtras(extras);
							startActivity(i);
							alertDialog.cancel();
						}
					});
				}
				// Advances to the next profile row; the loop runs getCount() times from the first
				// row.
				c.moveToNext();
			}
		}
		// The cursor and database are closed only after every row has been scored and any dialog
		// built.
		c.close();
		profile.close();
	}
	
	/**
	 * Forwards drawable invalidation to the action bar background and schedules animation frames
	 * on the activity's handler at the given uptime.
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

	/**
	 * Cycles the slides 0 → 1 → 2 → 3 → 0, reading the current item on each tick so a manual swipe
	 * carries on from where the user left it.
	 */
	class RemindTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// First tick after onCreate always lands on slide 0.
					if (firststart == true) {

						pager.setCurrentItem(0);
						page = 0;
						firststart = false;
					} else {

						page = pager.getCurrentItem();
						if (page == 0) {
							pager.setCurrentItem(1);
							page = 1;
						} else if (page == 1) {
							pager.setCurrentItem(2);
							page = 2;
						} else if (page == 2) {
							pager.setCurrentItem(3);
							page = 3;
						} else if (page == 3) {
							pager.setCurrentItem(0);
							page = 0;
						}

					}

				}
			});
		}
	}

	// To populate the articles in listview
	public void populateList(String year_month, String year) {
		// Cleared so the first article found can set the issue label below.
		crnt_issue.setText("");
		JournalDBAdapter journalAdapter = new JournalDBAdapter(
				rootView.getContext());
		journalAdapter.Open();
		// One row per category for the given period; column 1 is the category id and column 2 its
		// name.
		Cursor cursor = journalAdapter.fetchAllCategoryByMonthYear(year_month,
				year);
		cursor.moveToFirst();
		items.clear();
		for (int i = 0; i < cursor.getCount(); i++) {
			String catid = cursor.getString(1);
			String catname = cursor.getString(2);
			// Each category adds a header item, then its articles follow in cursor order.
			items.add(new SectionItem(catname));
			Cursor Artcursor = journalAdapter.fetchAllArticlesByMonthYear(
					year_month, year, catid);
			Artcursor.moveToFirst();
			for (int j = 0; j < Artcursor.getCount(); j++) {
				// Every field starts empty, so a NULL column leaves "" rather than null in the
				// EntryItem and in the links built below.
				String art_Title = "", Art_author = "", art_details = "", art_monyr = "", art_id = "", art_link = "", art_vol = "", art_issue = "", art_issue_monyear = "", art_issue_year = "", doi_no = "", type = "", tid = "", galid = "", tbltype = "", report_id = "", sharelink = "";
				// Check if columns are null
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_Title"))) {
					art_Title = Artcursor.getString(
							Artcursor.getColumnIndex("art_Title"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_Authors"))) {
					Art_author = Artcursor.getString(
							Artcursor
									.getColumnIndex("art_Authors"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("auth_details"))) {
					art_details = Artcursor.getString(
							Artcursor
									.getColumnIndex("auth_details"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_volume"))) {
					// The issue text is built in order: volume, issue, then ", " with the issue
					// month, a space with the year, and a supplement label when the column holds
					// "1".
					art_monyr = getResources().getString(R.string.Volume) + " "
							+ Artcursor.getString(
									Artcursor
											.getColumnIndex("art_volume"))
									.trim();

				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_issue"))) {
					art_monyr += getResources().getString(R.string.Issue) + " "
							+ Artcursor.getString(
									Artcursor
											.getColumnIndex("art_issue"))
									.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_issue_month_year"))) {
					art_monyr += ", "
							+ Artcursor.getString(
									Artcursor
											.getColumnIndex("art_issue_month_year"))
									.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_issue_year"))) {
					art_monyr += " "
							+ Artcursor.getString(
									Artcursor
											.getColumnIndex("art_issue_year"))
									.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("supplement"))) {
					if (Artcursor
							.getString(
									Artcursor
											.getColumnIndex("supplement"))
							.trim().equals("1")) {
						art_monyr += " "
								+ getResources()
										.getString(R.string.Supplement);
					}
				}
				// To set issue info above the listview
				if (crnt_issue.getText().equals("")) {
					crnt_issue.setText(art_monyr);
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_id"))) {
					art_id = Artcursor.getString(
							Artcursor.getColumnIndex("art_id"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_links"))) {
					art_link = Artcursor.getString(
							Artcursor.getColumnIndex("art_links"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("type"))) {
					type = Artcursor.getString(
							Artcursor.getColumnIndex("type"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("reportid"))) {
					report_id = Artcursor.getString(
							Artcursor.getColumnIndex("reportid"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("teachid"))) {
					tid = Artcursor.getString(
							Artcursor.getColumnIndex("teachid"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("galid"))) {
					galid = Artcursor.getString(
							Artcursor.getColumnIndex("galid"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("tbltype"))) {
					tbltype = Artcursor.getString(
							Artcursor.getColumnIndex("tbltype"))
							.trim();
				}
				// Type "C" articles without a report id open their raw link through the Google
				// Docs viewer, and the share link is the same URL; all other articles use the app
				// full-text page with id parameters.
				if (type.toUpperCase().equals("C")) {
					if (report_id.equals("")) {
						art_link = "https://docs.google.com/gview?embedded=true&url="
								+ art_link;
						sharelink = art_link;
					} else {
						art_link = ServerHost
								.getHost()
								+ "/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="
								+ art_id + "&type=" + type + "&tid=" + tid
								+ "&imgid=" + galid + "&reportid=" + report_id
								+ "&tbltype=" + tbltype;
						// The share link puts the ids in the path, and isblank turns empty ones
						// into "0". Example: tid "" and galid "7" give ".../0/7/...".
						sharelink = ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/"+art_id+"/"+type+"/"+isblank(tid)+"/"+isblank(galid)+"/"+isblank(report_id)+"/"+isblank(tbltype);
					}

				} else {
					art_link = ServerHost.getHost()
							+ "/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="
							+ art_id + "&type=" + type + "&tid=" + tid
							+ "&imgid=" + galid + "&reportid=" + report_id
							+ "&tbltype=" + tbltype;
					sharelink = ServerHost.getHost() + "/pediatric-journal/view/fulltext-articles/"+art_id+"/"+type+"/"+isblank(tid)+"/"+isblank(galid)+"/"+isblank(report_id)+"/"+isblank(tbltype);
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_volume"))) {
					art_vol = Artcursor
							.getString(
									Artcursor
											.getColumnIndex("art_volume"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("art_issue"))) {
					art_issue = Artcursor.getString(
							Artcursor
									.getColumnIndex("art_issue"))
							.trim();
				}
				if (!Artcursor
						.isNull(Artcursor
								.getColumnIndex("art_issue_month_year"))) {
					art_issue_monyear = Artcursor
							.getString(
									Artcursor
											.getColumnIndex("art_issue_month_year"))
							.trim();
				}
				if (!Artcursor
						.isNull(Artcursor
								.getColumnIndex("art_issue_year"))) {
					art_issue_year = Artcursor
							.getString(
									Artcursor
											.getColumnIndex("art_issue_year"))
							.trim();
				}
				if (!Artcursor.isNull(Artcursor
						.getColumnIndex("DOI_NO"))) {
					doi_no = Artcursor.getString(
							Artcursor.getColumnIndex("DOI_NO"))
							.trim();
				}

				// The twelfth constructor argument is always passed as an empty string.
				items.add(new EntryItem(
						art_Title,
						Art_author,
						art_details,
						art_monyr,
						art_link,
						catname,
						art_vol,
						art_issue,
						art_issue_monyear,
						art_issue_year,
						doi_no,
						"",
						sharelink));
				Artcursor.moveToNext();
			}
			Artcursor.close();
			cursor.moveToNext();
		}
		cursor.close();
		adapter = new HomePageEntryAdapter(HomeFragment.this, items);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				// The position indexes straight into the shared items list, and the item there is
				// cast to EntryItem.
				final EntryItem item = (EntryItem) items.get(position);
				// Entries with no link ignore the tap.
				if (!(item.artlink.equals(""))) {
					// If network available
					if (isNetworkAvailable()) {
						String artname = item.title;
						String link = item.artlink;
						Intent i = new Intent(rootView.getContext(),
								Open_JournalPage.class);
						i.putExtra("artname", artname);
						i.putExtra("artlink", link);
						// frmsection "1" is passed along to Open_JournalPage together with the
						// issue details and share link.
						i.putExtra("frmsection", "1");
						i.putExtra("catname", item.catname);
						i.putExtra("volno", item.volno);
						i.putExtra("issueno", item.issueno);
						i.putExtra("monname", item.monname);
						i.putExtra("issueyear", item.issueyear);
						i.putExtra("doi_no", item.doi_no);
						i.putExtra("Sharelink", item.sharelink);
						startActivity(i);
					} else {
						Toast.makeText(HomeFragment.this,
								getResources()
										.getString(R.string.Connectivity_unavailable),
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
		// Offline, the list shows at once; online, the list is hidden and the spinner is shown
		// instead. Both views were also handed to the pager adapter.
		if (isNetworkAvailable() == false) {
			listview.setVisibility(View.VISIBLE);
			listspinner.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			listspinner.setVisibility(View.VISIBLE);
		}
		// The journal database stays open until every category and article cursor has been read
		// and closed.
		journalAdapter.close();
	}

	/**
	 * Fills two parallel lists, so the label at index i goes with the icon at index i.
	 */
	public void prepareList() {
		listCountry = new ArrayList<String>();
		listCountry.add(getResources().getString(R.string.Current_Issue));
		listCountry.add(getResources().getString(R.string.Archives));
		listCountry.add(getResources().getString(R.string.Collections));
		listFlag = new ArrayList<Integer>();
		listFlag.add(R.drawable.home_current_issue);
		listFlag.add(R.drawable.home_archives);
		listFlag.add(R.drawable.home_collections);
	}

	private String loadSavedPreferences(String keyvalue) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// Returns "S" when the key has never been saved.
		String retrvalue = sharedPreferences.getString(keyvalue, "S");
		return retrvalue;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean checkDetails() {
		boolean check = false;
		NewLoginManager db1 = new NewLoginManager(this);
		// Creating database
		try {
			// createDataBase runs before any query so the login tables exist; an IOException here
			// is rethrown as an Error and ends the app.
			db1.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		db1.close();
		LoginDBAdapter login = new LoginDBAdapter(HomeFragment.this);
		login.Open();
		Cursor c = login.fetchalllogin();
		if (c.getCount() != 0) {
			ProfileDBAdapter profile = new ProfileDBAdapter(this);
			profile.Open();
			Cursor c1 = profile.fetchallProfileDetails();
			if (c1.getCount() == 0) {
				check = true;
			}
			c1.close();
			profile.close();
		}
		c.close();
		login.close();
		return check;
	}

	@Override
	public String MakeCaps(String inputstr) {
		StringBuilder stringBuilder = new StringBuilder();

		try {
			String words[] = inputstr.split(" ");

			if (words[0].length() > 0) {
				if (words[0].length() == 1) {
					stringBuilder.append(Character.toUpperCase(words[0]
							.charAt(0)));
				} else {
					stringBuilder.append(Character
							.toUpperCase(words[0].charAt(0))
							+ words[0].subSequence(1, words[0].length())
									.toString().toLowerCase());
				}
				for (int i = 1; i < words.length; i++) {

					stringBuilder.append(" ");

					if (words[i].length() == 1) {
						stringBuilder.append(Character
								.toUpperCase(words[i].charAt(0)));
					} else {
						stringBuilder.append(Character
								.toUpperCase(words[i].charAt(0))
								+ words[i].subSequence(1, words[i].length())
										.toString().toLowerCase());
					}
				}
			}
		} catch (Exception e) {
			// An empty word, from two spaces in a row, gives the name as it came instead
			stringBuilder.setLength(0);
			stringBuilder.append(inputstr);
		}

		return stringBuilder.toString();
	}

	@Override
	public void onBackPressed() {
		// Exit app if backpressed Twice
		if (doubleBackToExitPressedOnce) {
			CloseApp.exitApplicationAnRemoveFromRecent(HomeFragment.this);
			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(HomeFragment.this,
				getResources().getString(R.string.Press_Back_again_to_exit),
				Toast.LENGTH_SHORT).show();
		Handler handler = new Handler();
		// After two seconds the flag clears, so a later single press only shows the toast again.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Any active network counts; its connected state is not checked.
		return activeNetworkInfo != null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops RemindTask from posting pager changes after the activity is
		// gone.
		timer.cancel();
		System.gc();
	}
 
	/**
	 * Walks the view tree depth-first, detaching each background's callback before the children
	 * are removed; any exception is swallowed.
	 */
	private void unbindDrawables(View view) {
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Blank or whitespace-only values become "0" for the share link path; other values are
	 * returned untrimmed. populateList only passes values initialised to "", so null does not
	 * arrive from there.
	 */
	private String isblank(String val) {
		String value = "";
		if (val.trim().equals("")) {
			value = "0";
		} else {
			value = val;
		}
		return value;
	}

}
