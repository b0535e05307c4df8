/*
 * Shows one journal article in an embedded WebView, inside the drawer screen inherited from
 * MainActivity. The action bar, drawer toggle, toolbar panels and page load are all set up in
 * onCreate. Font size and reading theme are kept in default SharedPreferences under "artfont" and
 * "arttheme", so they carry over to the next article. Four toolbar actions (share, find, text
 * size, more info) each have a layout row, an icon and a label wired to the same method. Each of
 * those methods hides the other panels before toggling its own, so normally one panel is open at a
 * time.
 */
package bramevel.journal;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bramevel.warkiz.widget.IndicatorSeekBar;
import bramevel.warkiz.widget.OnSeekChangeListener;
import bramevel.warkiz.widget.SeekParams;

public class JournalDetails extends MainActivity {
    /**
     * container and search are both looked up from R.id.layoutId, so they are the same find bar;
     * fontsize and the later textcont both point at R.id.textlayout.
     */
    private RelativeLayout container,search,sharelay,findlay,fontsize,exprellv,textcont;
    public static final String TAG = "JournalDetails";
    /**
     * size holds the stored font preference as text; share_url is what the share actions send.
     */
    String catid,size,share_url="",catname;
    WebView mWebView;
    ImageButton nextButton, previousButton,closeButton,share,find,format,more;
    Button theme1,theme2,theme3;
    private EditText findBox;
    private RelativeLayout  morelay,formatlay;
    TextView t4,text1,text2,text3,text4;
    IndicatorSeekBar seekbar;
    View v1,v2,v3,rootView,contentView;
    FrameLayout content;
    /**
     * Runs the callbacks that drawableCallback schedules, on the thread that created the activity.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the action bar background the next TransitionDrawable should fade from.
     */
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    ProgressBar progressBar=null;
    /**
     * Drawable.Callback that pushes an invalidated drawable back into the action bar and forwards
     * animation scheduling to handler.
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
     * Only constructs the object, with no extras; Android builds activities itself from an Intent,
     * and getIntent() supplies the extras onCreate reads.
     */
    public static JournalDetails newInstance() {
        return new JournalDetails();
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the starting background as a color layer under the actionbar_bottom drawable, so
        // the transition has something to fade from.
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
        oldBackground = ld;
        // currentColor is replaced only after the old layer is built, so the old and new
        // backgrounds differ in their color layer alone.
        currentColor = Color.parseColor("#FF0089ab");
        ColorDrawable colorDrawableNew = new ColorDrawable(currentColor);
        Drawable bottomDrawableNew = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ldNew = new LayerDrawable(new Drawable[] { colorDrawableNew, bottomDrawableNew });
        getSupportActionBar().setBackgroundDrawable(ldNew);
        // The TransitionDrawable replaces the background set just above; startTransition(20) fades
        // old to new over 20 ms.
        TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ldNew });
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);
        getSupportActionBar ().setDisplayShowTitleEnabled(true);
        getSupportActionBar ().setDisplayShowTitleEnabled(true);
        // Remembered so a later transition would start from the current bar background.
        oldBackground = ldNew;

        ((ListView) findViewById(R.id.left_drawer)).setItemChecked(16, true);
        final DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // With the drawer indicator off, the home button no longer opens the drawer;
        // onOptionsItemSelected handles it as back.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.syncState();

        Bundle extras = getIntent().getExtras();
        String url = "";
        String title = "";
        String hdcolor="";String from="";
        // Without extras, url and title stay empty strings. A key missing from existing extras
        // yields null, and String.valueOf then shows the title as "null". Without "Sharelink", the
        // page's own url is what gets shared.
        if (extras != null) {
            url = extras.getString("weburl");
            title = extras.getString("title");
            hdcolor = extras.getString("hdcolor");
            from =extras.getString("from");
            share_url = extras.getString("Sharelink", url);
        }
        // String.valueOf turns a null title into the text "null" rather than throwing.
        getSupportActionBar().setTitle(String.valueOf(title));

        // Inflate your custom layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; attached to the activity's content frame further down.
        View v = inflater.inflate(R.layout.web_jrnl_details, null, false);

        progressBar=(ProgressBar)v.findViewById(R.id.progressBar);
        mWebView = (WebView) v.findViewById(R.id.webview);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        final String  artheme=getarttheme();
        // Read once here for the seek bar; onPageFinished reads the preference again so later
        // changes apply.
        size=getfntsize();

        container = (RelativeLayout)v.findViewById(R.id.layoutId);
        search = (RelativeLayout)v.findViewById(R.id.layoutId);
        fontsize=(RelativeLayout)v.findViewById(R.id.textlayout);
        exprellv=(RelativeLayout)v.findViewById(R.id.rlyt_expndbllv);

        sharelay=(RelativeLayout)v.findViewById(R.id.sharelay);
        findlay=(RelativeLayout)v.findViewById(R.id.findlay);
        seekbar=(IndicatorSeekBar)v.findViewById(R.id.seek_bar);
        // Default "50" puts the slider at 50; the zoom is twice this value, so 50 means 100
        // percent.
        seekbar.setProgress(Float.parseFloat(size));
        formatlay=(RelativeLayout)v.findViewById(R.id.formatlay);
        morelay=(RelativeLayout)v.findViewById(R.id.morelay);
        morelay.setVisibility(View.GONE);
        v1=v.findViewById(R.id.v1);
        v2=v.findViewById(R.id.v2);
        v3=v.findViewById(R.id.v3);

        nextButton=(ImageButton) v.findViewById(R.id.nextButton);
        closeButton=(ImageButton) v.findViewById(R.id.closeButton);
        previousButton=(ImageButton) v.findViewById(R.id.previousButton);
        t4=(TextView)v.findViewById(R.id.t4);
        findBox=(EditText)v.findViewById(R.id.findBox);
        findBox.setSingleLine(true);

        // Each keystroke reruns the whole-page search with the full box text, so the count always
        // matches the current query.
        findBox.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String id=findBox.getText().toString();
                findInPage(id);
            }
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // findNext(true) moves forward to the next match; previousButton uses false to
                // step back.
                mWebView.findNext(true);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the find bar and clears both the highlights and the query, so reopening
                // starts blank.
                container.setVisibility(View.GONE);
                mWebView.clearMatches();
                findBox.setText("");
                closeKeyboard();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.findNext(false);
            }
        });

        seekbar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Zoom is twice the slider progress: progress 75 gives 150 percent text. It is
                // also saved each step, so onPageFinished reapplies it on every load.
                mWebView.getSettings().setTextZoom(seekbar.getProgress()*2);
                setfntsize(String.valueOf(seekbar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        // Initial load with the light theme query appended; url is expected to already contain a
        // query string, since "&" is appended, not "?". The theme branch at the end of onCreate
        // loads again with the stored theme.
        mWebView.loadUrl(url + "&theme=light");
        mWebView.setWebViewClient(new WebViewClient() {
            // Loads every followed link inside this WebView and returns true, so navigation never
            // leaves the activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @SuppressLint("WrongViewCast")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // Text zoom is reapplied on each finished load from the stored preference, e.g.
                // "60" gives 120 percent.
                mWebView.getSettings().setTextZoom(Integer.parseInt(getfntsize()) * 2);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }
        });

        // Consuming the long click stops the WebView's own long-press handling, such as text
        // selection.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        mWebView.setLongClickable(false);
        content = (FrameLayout) findViewById(R.id.content);
        // Index 0 places the article view beneath any other children already in the content frame.
        content.addView(v, 0);
        theme1=(Button)v.findViewById(R.id.theme1);
        theme2=(Button)v.findViewById(R.id.theme2);
        theme3=(Button)v.findViewById(R.id.theme3);

        // Copied into a final local so the theme listeners below can capture it.
        final String weburl = url;
        // v1, v2 and v3 are marks for light, dark and sepia; each theme button shows its own mark,
        // reloads the page with that theme parameter and stores the choice.
        theme1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v3.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v1.setVisibility(View.VISIBLE);
                mWebView.loadUrl(weburl+"&theme=light");
                setartheme("light");
            }
        });

        theme2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                mWebView.loadUrl(weburl+"&theme=dark");
                setartheme("dark");
            }
        });

        theme3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.VISIBLE);
                mWebView.loadUrl(weburl+"&theme=sepia");
                setartheme("sepia");
            }
        });

        share=(ImageButton)v.findViewById(R.id.share);
        text1=(TextView)v.findViewById(R.id.text1);

        // Row, icon and label all share share_url, which falls back to the article url when no
        // "Sharelink" extra was given.
        sharelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharelink(share_url);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharelink(share_url);
            }
        });
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharelink(share_url);
            }
        });

        find=(ImageButton)v.findViewById(R.id.find);
        text2=(TextView)v.findViewById(R.id.text2);
        findlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findword();
            }
        });
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findword();
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findword();
            }
        });

        format=(ImageButton)v.findViewById(R.id.format);
        text3=(TextView)v.findViewById(R.id.text3);

        formatlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formattext();
            }
        });
        format.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formattext();
            }
        });
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formattext();
            }
        });

        more=(ImageButton)v.findViewById(R.id.more);
        text4=(TextView)v.findViewById(R.id.text4);

        morelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });

        // Restores the stored theme mark; any value other than light, dark or sepia, compared
        // case-insensitively, is treated as light.
        if(artheme.toLowerCase().equals("light")){
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
            // The page is loaded only on a fresh start; after recreation, onRestoreInstanceState
            // restores the WebView's saved state.
            if(savedInstanceState == null) {
                mWebView.loadUrl(url+"&theme=light");
            }
        }else if(artheme.toLowerCase().equals("dark")){
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.VISIBLE);
            v3.setVisibility(View.GONE);
            if(savedInstanceState == null) {
                mWebView.loadUrl(url+"&theme=dark");
            }

        }else if(artheme.toLowerCase().equals("sepia")){
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.VISIBLE);
            if(savedInstanceState == null) {
                mWebView.loadUrl(url+"&theme=sepia");
            }
        }else{
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
            if(savedInstanceState == null) {
                mWebView.loadUrl(url+"&theme=light");
            }
        }
    }

    /**
     * Hides the inherited search menu item when the "frmsrch" extra is exactly "y"; returning true
     * keeps the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        Bundle extras = getIntent().getExtras();
        String comef ="";
        if (extras != null) {
            comef=extras.getString("frmsrch");
            if(comef != null && comef.equals("y"))
            menuSearch.setVisible(false);
        }
        return true;
    }

    /**
     * The home button acts as back. Other known items start About, Settings, a feedback email
     * chooser, a store page (only with a network), or an app share chooser. Every path ends in
     * return false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
                case android.R.id.home:
                super.onBackPressed();
                break;
                case R.id.action_about:
                startActivity(new Intent(this, About.class));
                break;
                case R.id.action_settings:
                startActivity(new Intent(this, Settings.class));
                break;
                case R.id.action_send_feedback:
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/email");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback to Example Journal Android App");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"");
                this.startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
                break;
                case R.id.action_rate:
                if (isNetworkAvailable()) {
                final Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.pediatriconcall"));
                startActivity(rateIntent);
                }else{
                Toast.makeText(this, "Internet connectivity currently not available.", Toast.LENGTH_SHORT).show();
                }
                break;
                case R.id.action_share:
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Share This"));
                break;
                default:
                break;}
        return false;
    }

    /**
     * Reports a network as available whenever the system returns any active NetworkInfo.
     */
    private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null;
    }

    /**
     * Reads a string from default preferences, returning "L" when the key is absent.
     */
    private String loadSavedPreferences(String key){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String str=sharedPreferences.getString(key,"L");
        return str;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hides the keyboard opened for findBox, using its window token, and also clears the match
     * highlights.
     */
    private void closeKeyboard(){
        InputMethodManager  inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(findBox.getWindowToken(), 0);
        mWebView.clearMatches();
    }

    /**
     * Closes the find, text size and info panels and the keyboard first, then offers share_url as
     * plain text through a chooser.
     */
    public void sharelink(String share_url){
        search.setVisibility(View.GONE);
        fontsize.setVisibility(View.GONE);
        exprellv.setVisibility(View.GONE);
        closeKeyboard();
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
        share.putExtra(Intent.EXTRA_TEXT, share_url);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, "Share This Link"));
    }

    /**
     * toggleSoftInput flips the keyboard state, so if the keyboard is already up this call may
     * hide it; the find bar is toggled the same way by search().
     */
    public void findword(){
        fontsize.setVisibility(View.GONE);
        exprellv.setVisibility(View.GONE);
        findBox.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        search();
    }

    /**
     * Closes the find and info panels and the keyboard, then toggles the text size panel.
     */
    public void formattext(){
        search.setVisibility(View.GONE);
        exprellv.setVisibility(View.GONE);
        closeKeyboard();
        text();
    }

    /**
     * Closes the find and text size panels and the keyboard, then toggles the info panel.
     */
    public void more(){
        search.setVisibility(View.GONE);
        fontsize.setVisibility(View.GONE);
        closeKeyboard();
        infolay();
    }

    /**
     * Sets a new FindListener on every call before starting an asynchronous search. Results are
     * shown only once counting is done.
     */
    public void findInPage(String id) {
        mWebView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                if (isDoneCounting) {
                    if(numberOfMatches>0){
                        // activeMatchOrdinal is zero-based, so the first of 3 matches shows "1/3".
                        t4.setText(Integer.toString((activeMatchOrdinal+1))+"/"+Integer.toString(numberOfMatches));
                        t4.setEnabled(true);
                        t4.setEnabled(true);
                    }else{
                        t4.setText("0/0");
                        t4.setEnabled(false);
                        t4.setEnabled(false);
                    }
                    t4.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView.findAllAsync(id);
    }

    public void search(){
        // Only GONE and VISIBLE are switched; a bar in the INVISIBLE state is left unchanged.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
        } else if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
        }
    }

    public void text(){
        // Looked up through the activity, which finds the inflated panel only because onCreate has
        // already added it to the content frame.
        textcont=(RelativeLayout)findViewById(R.id.textlayout);
        if (textcont.getVisibility() == View.GONE) {
            textcont.setVisibility(View.VISIBLE);
        } else if (textcont.getVisibility() == View.VISIBLE) {
            textcont.setVisibility(View.GONE);
        }
    }

    public void infolay(){
        // Reassigns exprellv with a fresh activity-level lookup before toggling it between GONE
        // and VISIBLE.
        exprellv=(RelativeLayout)findViewById(R.id.rlyt_expndbllv);
        if (exprellv.getVisibility() == View.GONE) {
            exprellv.setVisibility(View.VISIBLE);
        } else if (exprellv.getVisibility() == View.VISIBLE) {
            exprellv.setVisibility(View.GONE);
        }
    }

    private String getfntsize() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to "50", which is 100 percent text zoom once doubled.
        return sharedPreferences.getString("artfont","50");
    }

    private void setfntsize(String fntsize) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(JournalDetails.this).edit();
        editor.putString("artfont", fntsize);
        // commit writes synchronously; this runs on every seek step while the slider moves.
        editor.commit();
    }

        private String getarttheme() {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Defaults to "light" when no theme has been chosen.
            return sharedPreferences.getString("arttheme","light");
    }

        private void setartheme(String arttheme) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(JournalDetails.this).edit();
            editor.putString("arttheme", arttheme);
            editor.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history into the same bundle, which onRestoreInstanceState hands
        // back to restoreState.
        mWebView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    /**
     * Turns text into a lowercase hyphenated slug. Spaces become hyphens, other characters are
     * kept only if they are letters, digits or hyphens, and hyphen runs are then shortened. For
     * example "Hello, World  2" becomes "Hello-World--2", then "Hello-World-2", then
     * "hello-world-2".
     */
    public String genrateReplaceString(String strvl){String lastchr="";
        strvl = strvl.trim();
        // Carriage returns and newlines are removed, not turned into hyphens, so words split
        // across lines are joined.
        strvl=strvl.replace("\r","");strvl=strvl.replace("\n","");
        char[] achr = strvl.toCharArray();
        for(int i = 0; i < achr.length; i++){
            if(achr[i] == ' '){
                lastchr=lastchr+"-";
            }else{
                // The pattern is tested against one character at a time, so it only decides
                // whether that single character is kept.
                Matcher m = Pattern.compile("^[a-zA-Z0-9-]*$").matcher(String.valueOf(achr[i]));
                if(m.find()) {
                    lastchr=lastchr+achr[i];
                }
            }
        }
        // The chained replacements shorten runs left by several spaces or hyphens, e.g. four
        // spaces become one hyphen.
        lastchr = lastchr.replace("----","-");lastchr = lastchr.replace("---","-");
        lastchr = lastchr.replace("---","-");lastchr = lastchr.replace("--","-");
        lastchr = lastchr.replace("--","-");lastchr = lastchr.replace("--","-");
        lastchr = lastchr.toLowerCase();
        return lastchr;
    }
}
