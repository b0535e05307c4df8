/*
 * Shows the journal archive as a year spinner, a month spinner and a list of articles grouped
 * under category headers, all read from the local journal database. onCreate fills the year
 * spinner with years above 2005 and the month spinner with the months of the first year. It then
 * attaches listeners to both, so a change of year or month rebuilds the month list or the article
 * list through populateList. populateList refills the shared items list and the issue label.
 * onItemClick later reads items by the clicked position and opens an article page, passing the
 * article's details as Intent extras. The activity also recolours its action bar, replaces the
 * drawer toggle and handles the overflow menu actions.
 */
package bramevel.journal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the drawer fields it inherits from MainActivity (mDrawerLayout, mDrawerLinear,
 * mDrawerToggle) and acts as the click listener of its own article list.
 */
public class ArchivesList extends MainActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the inflated archive_list layout. Its child views are looked up once in onCreate, and
     * its context is used to open every JournalDBAdapter here.
     */
    View rootView;
    private Spinner spinner1, spinner2;
    private ListView listview;
    private TextView issue_label;
    public static final String TAG = "ArchivesList";
    ProgressDialog myDialog;
    ProgressBar progressBar;
    boolean cancel = false;
    /**
     * Holds section headers and article entries interleaved in display order. populateList clears
     * and refills it, and onItemClick indexes it with the clicked position, so it must always be
     * the same list the current EntryAdapter was built from.
     */
    ArrayList<Item> items = new ArrayList<Item>();
    /**
     * Built while the activity is constructed, so it posts to that thread's queue;
     * drawableCallback sends drawable scheduling requests through it.
     */
    private final Handler handler = new Handler();
    /**
     * The background the next action bar transition starts from; onCreate ends by pointing it at
     * the new layered background.
     */
    private Drawable oldBackground = null;
    /**
     * Opaque starting colour of the action bar. onCreate replaces it with the target colour after
     * building the first layer.
     */
    private int currentColor =  0xFF666666;
    private EntryAdapter adapter = null;
    /**
     * Stays false until the year listener has run once; that first run moves the month spinner to
     * its last entry instead of its first.
     */
    private boolean firstload = false;
    FrameLayout content;

    /**
     * Re-sets the action bar background whenever a drawable asks to be redrawn, and forwards frame
     * scheduling and cancelling to handler.
     */
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // The when value is an uptime timestamp, which matches the time base postAtTime
            // expects.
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

        // ::::::::::::::::::::::: NOTIFICATIONS :::::::::::::::::
        NotificationsInAppDBAdapter ndb1 = new NotificationsInAppDBAdapter(this);
        // Calls updateNotificationMenuRead with the archives key "AR" and the value "1" on every
        // creation, and closes the adapter straight after.
        ndb1.Open();
        ndb1.updateNotificationMenuRead("AR","1");
        ndb1.close();

        getSupportActionBar().setTitle(getResources().getString(R.string.Archives));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Hides the drawer indicator so the home button appears as Up; android.R.id.home in
        // onOptionsItemSelected still opens and closes the drawer.
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        // The start background layers the starting colour under actionbar_bottom. currentColor is
        // then switched to the target colour used for the second layer.
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, bottomDrawable});
        oldBackground = ld;
        currentColor = Color.parseColor("#FF0089ab");

        // Create a TransitionDrawable with the original ld and the new one
        ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
        Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
        LayerDrawable newBackground = new LayerDrawable(new Drawable[]{colorDrawable2, bottomDrawable2});
        getSupportActionBar().setBackgroundDrawable(newBackground);
        // Cross-fades from the old layer to the new one. startTransition(20) runs the fade over 20
        // ms, so the change looks almost immediate.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


        // Keeps the new background as the starting point of any later transition.
        oldBackground = newBackground;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is added to the content frame only near the end of
        // onCreate.
        rootView = inflater.inflate(R.layout.archive_list, null, false);

        spinner1 = (Spinner)rootView.findViewById(R.id.spinnerYear);
        spinner2 = (Spinner)rootView.findViewById(R.id.spinnerMonth);
        listview = (ListView)rootView.findViewById(R.id.listView_main);
        issue_label = (TextView)rootView.findViewById(R.id.issue_label);

        JournalDBAdapter db = new JournalDBAdapter(rootView.getContext());
        db.Open();
        Cursor c = db.fetchAllYears();
        List<String> spinnerArray2 = new ArrayList<String>();

        c.moveToFirst();
        for(int i = 0; i < c.getCount(); i++)
        {
            // Column 0 is parsed as an integer, so a non-numeric year would throw
            // NumberFormatException. Years up to 2005 are left out: for example, 2005 is dropped
            // and 2006 is kept.
            if(Integer.parseInt(c.getString(0)) > 2005) {
                spinnerArray2.add(c.getString(0));
            }
            c.moveToNext();
        }
        c.close();

        // spinner_item1 styles the closed spinner and spinner_item styles the dropdown rows; the
        // month adapters use the same pair.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,R.layout.spinner_item1,spinnerArray2);
        adapter2.setDropDownViewResource(R.layout.spinner_item);

        spinner1.setAdapter(adapter2);
        spinner1.setSelection(0);
        // Fills the month spinner for the first year before any listener is attached, so it
        // already has entries when the year listener first fires.
        Cursor c1 = db.fetchAllMonths((String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition()));
        List<String> januaryAraay = new ArrayList<String>();

        c1.moveToFirst();
        for(int i = 0; i < c1.getCount(); i++)
        {
            // Months are kept in the order the cursor returns them, with no filtering.
            januaryAraay.add(c1.getString(0));
            c1.moveToNext();
        }
        c1.close();

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,R.layout.spinner_item1,januaryAraay);
        adapter3.setDropDownViewResource(R.layout.spinner_item);

        spinner2.setAdapter(adapter3);
        db.close();


        // ::::::::::::::::::::::::::: SPINNER CLICK EVENT :::::::::::::::::::::::::::::::::
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Runs on each change of year, and once for the initial selection after the
                // spinner is laid out. It rebuilds the month adapter for the chosen year and then
                // rebuilds the list.
                JournalDBAdapter db = new JournalDBAdapter(rootView.getContext());
                db.Open();
                Cursor c = db.fetchAllMonths((String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition()));
                List<String> spinnerArray = new ArrayList<String>();

                c.moveToFirst();
                for(int i = 0; i < c.getCount(); i++)
                {
                    spinnerArray.add(c.getString(0));
                    c.moveToNext();
                }
                c.close();

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ArchivesList.this,R.layout.spinner_item1,spinnerArray);
                adapter.setDropDownViewResource(R.layout.spinner_item);

                // A new adapter resets the month spinner to its first entry. Except on the first
                // load, the month shown is therefore the first one in fetchAllMonths order.
                spinner2.setAdapter(adapter);
                db.close();

                // on the first load, select the latest month
                if(firstload==false)
                {
                    // On the first load the last month is selected instead; with 12 months, for
                    // example, the selection goes to index 11.
                    spinner2.setSelection(spinner2.getCount()-1);
                    firstload = true;
                }
                // populateList reads both spinners' current selections, not the position argument,
                // so the month selection must already be set here.
                populateList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Any change of month rebuilds the list for the current year and the newly chosen
                // month.
                populateList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner1.setSelection(0);

        // ::::::::::::::::::::::::::NAVIGATION DRAWER REPLACE VIEW :::::::::::::::::::::::::::::::::::::::::::
        content = (FrameLayout)findViewById(R.id.content);
        // Index 0 places the archive view beneath any children the content frame already holds.
        content.addView(rootView, 0);

        // Replaces the inherited toggle with one that shows the Archives title when the drawer
        // closes and the app name when it opens. invalidateOptionsMenu then asks for the menu to
        // be rebuilt.
        mDrawerToggle = new ActionBarDrawerToggle(this,mDrawerLayout,R.string.drawer_open,R.string.drawer_close
        ) {
            @Override
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(getResources().getString(R.string.Archives));
                invalidateOptionsMenu();
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                invalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:
                // Offers the localized share subject and text as plain text through a chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.ShareMailSubject));
                share.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.Share_Mail_Text));
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Share This"));
                return false;
            case R.id.action_settings:
                Intent settings = new Intent(this, Settings.class);
                startActivity(settings);
                return false;
            case R.id.action_send_feedback:

                // Starts a feedback message through a chooser, with a fixed recipient, a fixed
                // subject and an empty body.
                Intent itfeed = new Intent(Intent.ACTION_SEND);
                itfeed.setType("text/email");
                itfeed.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@journal-app.example" });
                itfeed.putExtra(Intent.EXTRA_SUBJECT, "Feedback of Kids Health Journal Android App");
                itfeed.putExtra(Intent.EXTRA_TEXT,"");
                startActivity(Intent.createChooser(itfeed , "Send Feedback:"));
                return false;
            case R.id.action_rate:
                // Opens the app's store page only when a network is reported; otherwise it shows
                // the connectivity toast.
                if (isNetworkAvailable()) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.journal")));
                } else {
                    Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
                }
                return false;
            case R.id.action_about:
                Intent act = new Intent(this, About.class);
                startActivity(act);
                return false;
            case android.R.id.home:

                // The home button opens or closes the drawer panel mDrawerLinear, depending on its
                // current state.
                if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
                    mDrawerLayout.closeDrawer(mDrawerLinear);
                } else {
                    mDrawerLayout.openDrawer(mDrawerLinear);
                }
                return false;

            default:
                return false;
        }
    }

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int position, long arg3)
    {
        // The position indexes items directly, so it must match the adapter populateList built
        // from that same list.
        EntryItem item = (EntryItem)items.get(position);
        // Nothing happens for a row with an empty artlink. When offline, only the toast appears.
        // Otherwise Open_JournalPage receives the article's fields as extras, with frmsection
        // fixed to "1".
        if(!item.artlink.equals(""))
        {
            if (isNetworkAvailable()) {
                Intent myIntendr = new Intent(rootView.getContext(), Open_JournalPage.class);
                myIntendr.putExtra("artname", item.title);
                myIntendr.putExtra("artlink", item.artlink);
                myIntendr.putExtra("frmsection", "1");
                myIntendr.putExtra("catname", item.catname);
                myIntendr.putExtra("volno", item.volno);
                myIntendr.putExtra("issueno", item.issueno);
                myIntendr.putExtra("monname", item.monname);
                myIntendr.putExtra("issueyear", item.issueyear);
                myIntendr.putExtra("doi_no", item.doi_no);
                myIntendr.putExtra("Sharelink",item.sharelink);
                startActivity(myIntendr);
            } else {
                Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
            }
        }
    }


        /**
         * Rebuilds items for the selected year and month: one SectionItem per category, each
         * followed by one EntryItem per article in that category, and then sets a new EntryAdapter
         * on the list. The issue label is cleared first so that it can take the issue text of the
         * first article.
         */
        public void populateList() {
            // :::::::::::::::::::::::::: CLEARING THE LIST AND INITILIZATION :::::::::::::::::::::
            issue_label.setText("");
            JournalDBAdapter db = new JournalDBAdapter(rootView.getContext());
            db.Open();
            // arg1 is the year from spinner1 and arg2 is the month from spinner2; both fetch calls
            // take the month first.
            String arg1 = (String) spinner1.getItemAtPosition(spinner1.getSelectedItemPosition());
            String arg2 = (String) spinner2.getItemAtPosition(spinner2.getSelectedItemPosition());

            // :::::::::::::::::::::::::: FETCHING ALL CATEGORY DATAS :::::::::::::::::::::
            Cursor c = db.fetchAllCategoryByMonthYear(arg2,arg1);
            c.moveToFirst();
            String name = "";
            String catid = "";
            // Cleared before refilling so that rows from an earlier year or month never remain.
            items.clear();

            for(int i=0;i<c.getCount();i++)
            {
                // Column 1 of the category cursor is the id used in the article query. Column 2 is
                // the header text, which is also passed to every EntryItem in that group.
                catid = c.getString(1);
                name = c.getString(2);
                items.add(new SectionItem(name));

                // :::::::::::::::::::::: FETCHING ALL ARTICLE FOR THE CURRENT CATEGORY ID :::::::
                Cursor r = db.fetchAllArticlesByMonthYear(arg2,arg1,catid);
                r.moveToFirst();

                for(int ii=0; ii<r.getCount();ii++) {

                    String arttitle = "";
                    String authors = "";
                    String auth_details = "";
                    String astr = "";
                    String volume = "";
                    String issue = "";
                    String devper = "";
                    String issueyear = "";
                    String suppl = "";
                    String artid = "";
                    String artlink = "";
                    String type_art = "";
                    String reportid = "";
                    String tabletype = "";
                    String teachid = "";
                    String galid = "";

                    // Each column is read only when it is not NULL, and is trimmed. A NULL leaves
                    // the empty default, so later code sees "" rather than null.
                    if(!r.isNull(r.getColumnIndex("art_Title")))
                    {
                        arttitle = r.getString(r.getColumnIndex("art_Title")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("art_Authors")))
                    {
                        authors = r.getString(r.getColumnIndex("art_Authors")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("auth_details")))
                    {
                        auth_details = r.getString(r.getColumnIndex("auth_details")).trim();
                    }

                    // ::::::::::::::::: CHECKING VOLUME ISSUE YEAR NULL AND CUSTOMIZE THE VOLUME AND ISSUES ::::::
                    if(!r.isNull(r.getColumnIndex("art_volume"))) {
                        // The display pieces carry their own labels and separators so they can be
                        // joined directly. For example, a month-year of "Mar" and a year of "2020"
                        // append ", Mar 2020" after the volume and issue parts.
                        volume = getResources().getString(R.string.Volume)+" " +r.getString(r.getColumnIndex("art_volume")).trim();
                    }
                    if(!r.isNull(r.getColumnIndex("art_issue"))) {
                        issue = getResources().getString(R.string.Issue) +" " + r.getString(r.getColumnIndex("art_issue")).trim();
                    }
                    if(!r.isNull(r.getColumnIndex("art_issue_month_year"))) {
                        devper = ", " + r.getString(r.getColumnIndex("art_issue_month_year")).trim();
                    }
                    if(!r.isNull(r.getColumnIndex("art_issue_year"))) {
                        issueyear = " " + r.getString(r.getColumnIndex("art_issue_year")).trim();
                    }
                    if(!r.isNull(r.getColumnIndex("supplement"))) {
                        // Only an exact trimmed value of "1" appends the Supplement label; any
                        // other value leaves it empty.
                        if(r.getString(r.getColumnIndex("supplement")).trim().equals("1"))
                            suppl = " "+ getResources().getString(R.string.Supplement);
                    }

                    astr = volume+issue+devper+issueyear+suppl;


                    // Only the first article that finds the label empty sets it, so later articles
                    // do not change it. With no articles at all, the label stays blank.
                    if(issue_label.getText().equals(""))
                        issue_label.setText(volume+issue+devper+issueyear+suppl);

                    if(!r.isNull(r.getColumnIndex("art_id"))) {
                        artid = r.getString(r.getColumnIndex("art_id")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("art_links"))) {
                        artlink = r.getString(r.getColumnIndex("art_links")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("type"))) {
                        type_art = r.getString(r.getColumnIndex("type")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("reportid"))) {
                        reportid = r.getString(r.getColumnIndex("reportid")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("teachid"))) {
                        teachid = r.getString(r.getColumnIndex("teachid")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("galid"))) {
                        galid = r.getString(r.getColumnIndex("galid")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("tbltype"))) {
                        tabletype = r.getString(r.getColumnIndex("tbltype")).trim();
                    }

                    String articlelink = "";
                    String articlelink2 = "";
                    // Two links are built for each article. For type "C", in any letter case, with
                    // no reportid, both links are the viewer address with artlink appended as it
                    // stands, without encoding. Otherwise the first link is the FullText19 query
                    // on ServerHost.getHost(), where empty values stay empty. The second is a path
                    // in which isblank turns each empty id into "0": for example, teachid "" and
                    // galid "7" give "/0/7/".
                    if(type_art.toUpperCase().equals("C"))
                    {
                        if (reportid.equals(""))
                        {
                            articlelink =  "https://docs.google.com/gview?embedded=true&url="+artlink;
                            articlelink2 = "https://docs.google.com/gview?embedded=true&url="+artlink;
                        }
                        else{
                            articlelink =  ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="+artid+"&type="+type_art+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tabletype;
                            articlelink2 =  ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles/"+artid+"/"+ type_art+"/"+isblank(teachid)+"/"+isblank(galid)+"/"+isblank(reportid)+"/"+isblank(tabletype);
                        }
                    }else{
                        articlelink =  ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText19.aspx?frm=jrnlapp&artid="+artid+"&type="+type_art+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tabletype;
                        articlelink2 =  ServerHost.getHost()+"/pediatric-journal/view/fulltext-articles/"+artid+"/"+ type_art+"/"+isblank(teachid)+"/"+isblank(galid)+"/"+isblank(reportid)+"/"+isblank(tabletype);
                    }

                    // Raw values without labels, so the article page receives the plain volume,
                    // issue, month-year, year and DOI text separately from the display string.
                    String voleme = "";String issuee = "";String devperr = "";String issueyearr =""; String doi_noo = "";

                    if(!r.isNull(r.getColumnIndex("art_volume")))
                    {
                        voleme = r.getString(r.getColumnIndex("art_volume")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("art_issue")))
                    {
                        issuee = r.getString(r.getColumnIndex("art_issue")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("art_issue_month_year")))
                    {
                        devperr = r.getString(r.getColumnIndex("art_issue_month_year")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("art_issue_year")))
                    {
                        issueyearr = r.getString(r.getColumnIndex("art_issue_year")).trim();
                    }

                    if(!r.isNull(r.getColumnIndex("DOI_NO")))
                    {
                        doi_noo = r.getString(r.getColumnIndex("DOI_NO")).trim();
                    }
                    // The arguments in order are: title, authors, author details, display issue
                    // text, first link, category name, raw volume, raw issue, raw month-year, raw
                    // year, DOI, an empty string and the second link.
                    items.add(new EntryItem(arttitle, authors, auth_details, astr, articlelink, name, voleme, issuee, devperr,issueyearr, doi_noo,"",articlelink2));
                    r.moveToNext();
                }
                // Each article cursor is closed before moving to the next category, so at most one
                // is open at a time.
                r.close();
                c.moveToNext();
            }
            c.close();

        // A fresh adapter is set on every rebuild, and the click listener is attached again along
        // with it.
        adapter = new EntryAdapter(this, items);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
            db.close();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // :::: NETWORK CHECKING PRIVATE FUNCTION
    private boolean isNetworkAvailable() {
        // Returns true whenever getActiveNetworkInfo gives any network; its connection state is
        // not examined.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }


    /**
     * Returns "0" for an empty or whitespace-only value and the untrimmed value otherwise, so no
     * segment of the fulltext path is empty. For example, "  " gives "0" and " 5" stays " 5".
     */
    private String isblank(String val)
    {
        String datas = "";

        if(!val.trim().equals(""))
        {
            datas = val;
        }
        else{
            datas = "0";
        }

        return datas;
    }
}
