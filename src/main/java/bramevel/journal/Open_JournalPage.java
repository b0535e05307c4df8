/*
 * Shows one journal article in a WebView inside the drawer-based activity it extends, above a
 * header of category, DOI, title and issue details taken from the launching intent. onCreate
 * inflates the article layout, fills the header, and loads the article URL with query parameters
 * for font size and reading theme. It also wires a bottom toolbar: find, format and more each hide
 * the other panels before toggling their own, while share hides all three and opens a chooser.
 * Font size and theme live in default shared preferences under "artfont" and "arttheme", so the
 * seek bar, the WebView text zoom and the theme buttons all read and write the same stored values.
 * WebView history survives recreation through onSaveInstanceState and onRestoreInstanceState.
 */
package bramevel.journal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.util.regex.Pattern;

import bramevel.warkiz.widget.IndicatorSeekBar;
import bramevel.warkiz.widget.OnSeekChangeListener;
import bramevel.warkiz.widget.SeekParams;

public class Open_JournalPage extends MainActivity
{
	/**
	 * Builds a plain instance with the default constructor; nothing is set on it, so every field
	 * keeps its declared default.
	 */
	public static Open_JournalPage newInstance() {
		Open_JournalPage f = new Open_JournalPage();
		return f;
	}
	public static final String TAG = "Open_JournalPage";
	WebView mWebView;
	private RelativeLayout container,exprellv,sharelay,findlay,formatlay,morelay;
	RelativeLayout search,fontsize;
	View v1,v2,v3;
	Button theme1,theme2,theme3;
	ImageButton nextButton,closeButton,previousButton;
	private EditText findBox;
	TextView t4;
	ImageButton share,find,format,more;
	TextView text1,text2,text3,text4;
	IndicatorSeekBar seekbar;
	String catname,volno,issueno,monname,issueyear,share_url = "";
	/**
	 * Defaults used only when the activity starts without extras; artname also becomes the action
	 * bar title.
	 */
	String artname = "Sample Medical Reader",artlink = "";
	String size,catid;
	private RelativeLayout textcont;
	FrameLayout content;
	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starts as opaque grey so the first action bar transition fades from grey; onCreate then
	 * replaces it with the parsed tint.
	 */
	private int currentColor = 0xFF666666;
	String doi_no;
	ProgressBar progressBar = null;
	View rootView,contentView;
	/**
	 * color is the ARGB string parsed into the action bar tint; frm picks which branch in onCreate
	 * assigns it.
	 */
	String frm = "1",color="#FF0089ab";
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// get data from intent
		Bundle extras = getIntent().getExtras();
		// Each present key overwrites its default. The header code below calls trim() or equals on
		// catname, doi_no, artname, volno, issueno, monname and issueyear, so the caller must
		// supply every one of these extras.
		if (extras != null) {

			artname = extras.getString("artname");
			artlink = extras.getString("artlink");
			catname = extras.getString("catname");
			volno = extras.getString("volno");
			issueno = extras.getString("issueno");
			monname = extras.getString("monname");
			issueyear = extras.getString("issueyear");
			doi_no = extras.getString("doi_no");
			share_url = extras.getString("Sharelink");
		}
		
		if(frm.equals("1")){
			color = "#FF0089ab";
		}else{
			color = "#FF0089ab";
		}

		// The old background pairs the initial grey with the bottom-line drawable, giving the
		// transition its starting image.
		Drawable TopBackColor = new ColorDrawable(currentColor);
        Drawable BottomLineColor = getResources().getDrawable(R.drawable.actionbar_bottom);
        oldBackground = new LayerDrawable(new Drawable[]{TopBackColor,BottomLineColor});

		// Parses the eight-digit hex string as alpha, red, green, blue.
		currentColor = Color.parseColor(color);
		TopBackColor = new ColorDrawable(currentColor);
        BottomLineColor = getResources().getDrawable(R.drawable.actionbar_bottom);
		final LayerDrawable gradientDrawable =  new LayerDrawable(new Drawable[]{TopBackColor,BottomLineColor});
        getSupportActionBar().setBackgroundDrawable(gradientDrawable);
        // Crossfades from the grey layer to the tinted layer over 20 ms, replacing the plain layer
        // set just above.
        final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{oldBackground, gradientDrawable});
        getSupportActionBar().setBackgroundDrawable(transitionDrawable);
        transitionDrawable.startTransition(20);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		// Keeps the tinted layer as the starting point for any later transition.
		oldBackground = gradientDrawable;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(String.valueOf(artname));

		getSupportActionBar().setHomeButtonEnabled(true);

		// Hides the drawer indicator on the inherited toggle; the home button still opens and
		// closes the drawer in onOptionsItemSelected.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		
		LayoutInflater LI = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; it is attached to the content frame further down, after all
		// its views are wired.
		View v = LI.inflate(R.layout.web_jrnl_details, null, false);

		// The stored theme is read once here and decides the initial themed load at the end of
		// onCreate.
		final String theme=getarttheme();
		mWebView = (WebView) v.findViewById(R.id.webview);
		container = (RelativeLayout) v.findViewById(R.id.layoutId);
		// search and container point to the same view, so hiding search in sharelink, formattext
		// or more also closes the find bar that search() toggles.
		search = (RelativeLayout) v.findViewById(R.id.layoutId);
		// This is the same layout that text() later looks up as textcont, so formattext toggles
		// the font size panel.
		fontsize = (RelativeLayout) v.findViewById(R.id.textlayout);
		exprellv = (RelativeLayout) v.findViewById(R.id.rlyt_expndbllv);
		sharelay = (RelativeLayout) v.findViewById(R.id.sharelay);
		findlay = (RelativeLayout) v.findViewById(R.id.findlay);
		seekbar = (IndicatorSeekBar) v.findViewById(R.id.seek_bar);
		formatlay = (RelativeLayout) v.findViewById(R.id.formatlay);
		morelay = (RelativeLayout) v.findViewById(R.id.morelay);
		// The more row starts hidden.
		morelay.setVisibility(View.GONE);
		v1 = v.findViewById(R.id.v1);
		v2 = v.findViewById(R.id.v2);
		v3 = v.findViewById(R.id.v3);

		// tool find box
		nextButton = (ImageButton) v.findViewById(R.id.nextButton);
		closeButton = (ImageButton) v.findViewById(R.id.closeButton);
		previousButton = (ImageButton) v.findViewById(R.id.previousButton);
		t4 = (TextView) v.findViewById(R.id.t4);
		findBox = (EditText) v.findViewById(R.id.findBox);
		findBox.setSingleLine(true);

		// Every edit runs a fresh find-all over the page with the full box text, so the match
		// counter follows each keystroke.
		findBox.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}
			public void onTextChanged(CharSequence s, int start, int before, int count){
				String valu=findBox.getText().toString();
				findInPage(valu);
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Steps forward to the next highlighted match; the find listener set in findInPage
				// updates the counter.
				mWebView.findNext(true);
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Hides the find bar, clears highlights and empties the box; setText("") fires
				// onTextChanged, which runs findInPage on the empty string.
				container.setVisibility(View.GONE);
				mWebView.clearMatches();
				findBox.setText("");
				closeKeyboard();
			}
		});

		// seekbar
		Log.d("seekbar.getProgress", String.valueOf(seekbar.getProgress()));
		// This local size shadows the field; the stored value defaults to "50", which puts the
		// seek bar at 50.
		String size=getfntsize();
		seekbar.setProgress(Float.parseFloat(size));

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mWebView.findNext(false);
			}
		});

		seekbar.setOnSeekChangeListener(new OnSeekChangeListener(){
			@Override
			public void onSeeking(SeekParams seekParams) {
				// Text zoom is twice the seek position: 50 gives 100 percent and 75 gives 150.
				// Each seeking event also writes the position to preferences.
				mWebView.getSettings().setTextZoom(seekbar.getProgress() * 2);
				setfntsize(String.valueOf(seekbar.getProgress()));
			}

			@Override
			public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

			}

		});

		TextView txt_catname = (TextView) v.findViewById(R.id.txt_catname);
		TextView txt_volissue = (TextView) v.findViewById(R.id.txt_volissue);
		TextView txt_doino = (TextView) v.findViewById(R.id.txt_doino);
		TextView txt_artname = (TextView) v.findViewById(R.id.txt_art_title);
		String txterIssue = "";

		// Blank header values hide their TextViews instead of leaving empty rows.
		if (!catname.trim().equals(""))
			txt_catname.setText(catname);
		else
			txt_catname.setVisibility(View.GONE);

		if (!doi_no.trim().equals(""))
			txt_doino.setText("DOI: " + doi_no);
		else
			txt_doino.setVisibility(View.GONE);

		if (!artname.trim().equals(""))
			txt_artname.setText(artname);
		else
			txt_artname.setVisibility(View.GONE);

		// Builds the issue line piece by piece: volno "12" and issueno "3" give "Volume 12, Issue
		// 3", while only issueno "4" gives "Issue 4". The month joins with a comma and the year
		// with a space.
		if (!volno.equals(""))
			txterIssue = "Volume " + volno;
		if (!issueno.equals("")) {
			if (txterIssue.equals("")) {
				txterIssue = "Issue " + issueno;
			} else {
				txterIssue = txterIssue + ", " + "Issue " + issueno;
			}
		}

		if (!monname.equals("")) {
			if (txterIssue.equals("")) {
				txterIssue = monname;
			} else {
				txterIssue = txterIssue + ", " + monname;
			}
		}

		if (!issueyear.equals("")) {
			if (txterIssue.equals("")) {
				txterIssue = issueyear;
			} else {
				txterIssue = txterIssue + " " + issueyear;
			}
		}

		if (!txterIssue.trim().equals(""))
			txt_volissue.setText(txterIssue);
		else
			txt_volissue.setVisibility(View.GONE);

		// JavaScript is enabled for the article page, and plugins are switched on.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// The first load carries the stored font size as a query parameter; the theme block at the
		// end of onCreate may start a second load that replaces it.
		mWebView.loadUrl(artlink + "&fntsize=" + size);

		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

		// handle progress bar
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
				//for font size on web view
				mWebView.getSettings().setTextZoom(Integer.parseInt(getfntsize()) * 2);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

		});

		// Consuming long clicks, together with setLongClickable(false), keeps the WebView's own
		// long-press handling such as text selection from starting.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mWebView.setLongClickable(false);

		content = findViewById(R.id.content);
		content.addView(v, 0);

		// Replaces the inherited toggle: closing the drawer restores the article title, opening it
		// shows the app name, and each change rebuilds the options menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(String.valueOf(artname));
				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

				invalidateOptionsMenu(); // creates call to
				// onPrepareOptionsMenu()
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		theme1 = (Button) v.findViewById(R.id.theme1);
		theme2 = (Button) v.findViewById(R.id.theme2);
		theme3 = (Button) v.findViewById(R.id.theme3);

		// Captures the font size read at creation; theme reloads use this value rather than the
		// current seek position, and onPageFinished then applies the current zoom.
		final String finalWeburl=artlink+"&fntsize="+size;
		theme1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// v1, v2 and v3 mark light, dark and sepia; each theme button shows only its own
				// marker, reloads with its theme and stores it.
				v3.setVisibility(View.GONE);
				v2.setVisibility(View.GONE);
				v1.setVisibility(View.VISIBLE);
				mWebView.loadUrl(finalWeburl+"&theme=light");
				setartheme("light");
			}
		});

		theme2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				v1.setVisibility(View.GONE);
				v2.setVisibility(View.VISIBLE);
				v3.setVisibility(View.GONE);
				mWebView.loadUrl(finalWeburl+"&theme=dark");
				setartheme("dark");
			}
		});

		theme3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				v1.setVisibility(View.GONE);
				v2.setVisibility(View.GONE);
                v3.setVisibility(View.VISIBLE);

                mWebView.loadUrl(finalWeburl+"&theme=sepia");
                setartheme("sepia");

            }
        });


		share= (ImageButton) v.findViewById(R.id.share);
		text1 = (TextView) v.findViewById(R.id.text1);

		// Layout, icon and label of each toolbar entry share one action, so a tap anywhere on the
		// entry behaves the same.
		sharelay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sharelink(share_url);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sharelink(share_url);
			}
		});

		text1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sharelink(share_url);
			}
		});

		find= (ImageButton) v.findViewById(R.id.find);
		text2 = (TextView) v.findViewById(R.id.text2);

		findlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				findword();
			}
		});

		find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				findword();
			}
		});

		text2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				findword();
			}
		});
		format= (ImageButton) v.findViewById(R.id.format);
		text3 = (TextView) v.findViewById(R.id.text3);

		formatlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				formattext();
			}
		});
		format.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				formattext();
			}
		});

		text3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				formattext();
			}
		});

		more = (ImageButton) v.findViewById(R.id.more);
		text4 = (TextView) v.findViewById(R.id.text4);

		morelay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				more();
			}
		});

		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				more();
			}
		});

		text4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				more();
			}
		});

		// Matching ignores case, and any unknown stored theme falls back to light. The page loads
		// only when there is no saved bundle; after recreation the history restored in
		// onRestoreInstanceState is kept instead.
		if (theme.toLowerCase().equals("light")) {
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.GONE);
			v3.setVisibility(View.GONE);
			if (savedInstanceState == null) {
				mWebView.loadUrl(artlink + "&theme=light");
			}
		} else if (theme.toLowerCase().equals("dark")) {
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.GONE);
			if (savedInstanceState == null) {
				mWebView.loadUrl(artlink + "&theme=dark");
			}

		} else if (theme.toLowerCase().equals("sepia")) {
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
			v3.setVisibility(View.VISIBLE);

			if (savedInstanceState == null) {
				mWebView.loadUrl(artlink + "&theme=sepia");
			}

		}else {
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.GONE);
			v3.setVisibility(View.GONE);

			if (savedInstanceState == null) {
				mWebView.loadUrl(artlink + "&theme=light");
			}
		}


	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
	// The parent call must run first, since the search menu item it hides belongs to the parent's
	// menu setup.
	super.onCreateOptionsMenu(menu);
	// get data from intent
	Bundle extras = getIntent().getExtras();
	String frmsrch = null;
	if (extras != null) {
		frmsrch = extras.getString("frmsrch");

		if (frmsrch != null) {
			// Launching with the extra "frmsrch" set to "y" hides the search action on this
			// screen.
			if (frmsrch.equals("y")) {
				menuSearch.setVisible(false);
			}
		}
	}
	return true;
}

	/**
	 * Every handled item returns false once its action has started.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_rate:
				// Opens the store listing only when an active network exists; otherwise a short
				// toast reports no connectivity.
				if (isNetworkAvailable()){
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.journal")));
				}
				else {
					Toast.makeText(Open_JournalPage.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
				}
				return false;
			case R.id.action_settings:
				startActivity(new Intent(Open_JournalPage.this, Settings.class));
				return false;
			case R.id.action_about:
				startActivity(new Intent(Open_JournalPage.this, About.class));
				return false;
			case R.id.action_share:
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent, "Share This"));
				return false;
			case R.id.action_send_feedback:

				Intent Email = new Intent(Intent.ACTION_SEND);
				Email.setType("text/email");
				Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
				Email.putExtra(Intent.EXTRA_SUBJECT, "Feedback of Sample Medical Reader Android App");
				Email.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(Email, "Send Feedback:"));
				return false;
			case android.R.id.home:

				// action on home icon selected
				if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
					mDrawerLayout.closeDrawer(mDrawerLinear);
				} else {
					mDrawerLayout.openDrawer(mDrawerLinear);
				}

				return false;
			default:
				break;
		}

		return false;
	}

	/**
	 * Any non-null active network info counts as available, whatever its connection state.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reads the given key with the same "50" default used for font size.
	 */
	private String loadSavedPreferences(String artfont) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		String value = sharedPreferences.getString(artfont, "50");
		return value;
	}

	/**
	 * Hides the keyboard using the find box's window token and also clears any match highlights.
	 */
	private void closeKeyboard()
	{
	      /* hide soft keybaord */
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(findBox.getWindowToken(), 0);
		mWebView.clearMatches();
	}

	/**
	 * Closes all three panels and the keyboard, then offers the link through a plain-text share
	 * chooser.
	 */
	public void sharelink(String sharelink)
	{
		search.setVisibility(View.GONE);
		fontsize.setVisibility(View.GONE);
		exprellv.setVisibility(View.GONE);
		closeKeyboard();
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
		shareIntent.putExtra(Intent.EXTRA_TEXT, sharelink);
		shareIntent.setType("text/plain");
		startActivity(Intent.createChooser(shareIntent, "Share This Link"));
	}

	/**
	 * Closes the other panels, focuses the find box and forces the keyboard up before toggling the
	 * find bar.
	 */
	public void findword()
	{
		fontsize.setVisibility(View.GONE);
		exprellv.setVisibility(View.GONE);
		findBox.requestFocus();
		InputMethodManager imm = (android.view.inputmethod.InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		search();
	}
	public void formattext()
	{
		search.setVisibility(View.GONE);
		exprellv.setVisibility(View.GONE);
		closeKeyboard();
		text();
	}
	public void more()
	{
		search.setVisibility(View.GONE);
		fontsize.setVisibility(View.GONE);
		closeKeyboard();
		infolay();
	}

	/**
	 * A new listener replaces the old one on each call. Partial counts are skipped, and the
	 * ordinal is zero-based, so the first of five matches shows "1/5"; no matches shows "0/0" and
	 * disables the counter.
	 */
	public void findInPage(String s)
	{
		mWebView.setFindListener(new WebView.FindListener() {
			@Override
			public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
				if (!isDoneCounting) {
					return;
				}
				if (numberOfMatches > 0) {
					t4.setText(Integer.toString(activeMatchOrdinal + 1) + "/" + Integer.toString(numberOfMatches));
					t4.setEnabled(true);
					t4.setEnabled(true);
				} else {
					t4.setText("0/0");
					t4.setEnabled(false);
					t4.setEnabled(false);
				}
				t4.setVisibility(View.VISIBLE);
			}
		});
		mWebView.findAllAsync(s);
	}
	/**
	 * Toggles between GONE and VISIBLE; any other state is left unchanged.
	 */
	public void search()
	{
		if (container.getVisibility() == View.GONE)
		{
			container.setVisibility(View.VISIBLE);
		} else if (container.getVisibility() == View.VISIBLE) {
			container.setVisibility(View.GONE);
		}
	}
	/**
	 * Looks the layout up through the activity because the inflated view is attached to the
	 * content frame by then.
	 */
	public void text()
	{
		textcont = (RelativeLayout) findViewById(R.id.textlayout);
		if (textcont.getVisibility() == View.GONE)
		{
			textcont.setVisibility(View.VISIBLE);
		} else if (textcont.getVisibility() == View.VISIBLE) {
			textcont.setVisibility(View.GONE);
		}
	}

	/**
	 * Same toggle for the expandable info panel, found again through the activity.
	 */
	public void infolay()
	{
		exprellv = (RelativeLayout) findViewById(R.id.rlyt_expndbllv);
		if (exprellv.getVisibility() == View.GONE)
		{
			exprellv.setVisibility(View.VISIBLE);
		} else if (exprellv.getVisibility() == View.VISIBLE) {
			exprellv.setVisibility(View.GONE);
		}
	}

	/**
	 * Font size is stored as a string seek position, defaulting to "50", which means 100 percent
	 * zoom.
	 */
	private String getfntsize()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		String value = sharedPreferences.getString("artfont", "50");
		return value;
	}

	/**
	 * commit writes synchronously, and it runs on every seeking event.
	 */
	private void setfntsize(String size)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("artfont", String.valueOf(size));
		editor.commit();
	}

	/**
	 * Theme defaults to "light" when nothing is stored.
	 */
	private String getarttheme()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		String value = sharedPreferences.getString("arttheme", "light");
		return value;
	}

	private void setartheme(String theme)
	{
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString("arttheme", theme);
		editor.commit();
	}


	/**
	 * Saves the WebView's back and forward list into the bundle; a non-null bundle then makes
	 * onCreate skip its themed reload.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mWebView.saveState(outState);


	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mWebView.restoreState(savedInstanceState);

	}
	/**
	 * Turns text into a lowercase hyphen slug: it trims, drops CR and LF, maps spaces to hyphens,
	 * keeps only ASCII letters, digits and hyphens, then collapses hyphen runs through the chained
	 * replaces. "Heart & Lung  Study" becomes "Heart--Lung--Study" and then "heart-lung-study".
	 */
	public String genrateReplaceString(String replace)
	{
		replace=replace.trim();
		char[] replst = replace.replace("\r", "").replace("\n", "").toCharArray();
		String replaceString = "";
		for(int i=0;i<replst.length;i++){
			if(replst[i]==' ')
				replaceString +="-";
			else if (Pattern.compile("^[a-zA-Z0-9-]*$").matcher(""+replst[i]).find())
				replaceString += ""+replst[i];
		}
		replaceString = replaceString.replace("----", "-").replace("---", "-").replace("---","-").replace("--", "-").replace("--", "-").replace("--", "-");
		replace = replaceString.toLowerCase();
		return replace;
	}

	/**
	 * Forwards a drawable's redraw requests to the action bar background and runs its scheduled
	 * frames on this activity's handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		public void invalidateDrawable(final Drawable who) {
			getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			// Drawables pass uptime-based times, which postAtTime expects.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};
}
