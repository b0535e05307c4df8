/*
 * A drawer-based screen, built on MainActivity, that lists six pages about the journal. onCreate
 * runs the same gray-to-teal action bar fade as About. It then inflates the collections layout
 * into the inherited content frame and fills its list from a fixed string array. Tapping a row
 * opens a bundled asset page in ViewAssetPage, or the editorial board site in a browser, but only
 * when isNetworkAvailable reports a network. The home button opens or closes the drawer. Other
 * menu items share text, open About or Settings, open the store listing, or compose feedback. The
 * class relies on the drawer fields it inherits, so the steps in onCreate must run after
 * super.onCreate.
 */
package bramevel.journal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.util.ArrayList;

public class AboutJournalList extends MainActivity {
    public static final String TAG = "AboutJournalList";
    /**
     * The list inside rootView. Its rows come from the values array, and their positions decide
     * what the click listener opens.
     */
    private ListView cat_list;
    FrameLayout content;
    ProgressDialog myDialog;
    ProgressBar progressBar;
    boolean cancel = false;
    ArrayList<Item> items = new ArrayList<Item>();
    String collectiontitle = "";
    /**
     * The inflated collections layout. It holds cat_list and is added into the activity's content
     * frame at index 0.
     */
    View rootView;
    /**
     * Posts and removes the Runnables passed to drawableCallback.
     */
    private final Handler handler = new Handler();
    /**
     * The action bar background now in place; the fade starts from it, and it is then set to the
     * teal layer.
     */
    private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;


    /**
     * The unchecked warning comes from the raw ArrayAdapter built below.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The inherited mDrawerToggle is called before this method assigns its own toggle, so
        // super.onCreate must leave it non-null.
        super.onCreate(savedInstanceState);

        // The starting background is the gray color with actionbar_bottom drawn on top of it.
        Drawable[] color = {new ColorDrawable(currentColor), getResources().getDrawable(R.drawable.actionbar_bottom)};

        oldBackground = new LayerDrawable(color);
        currentColor = Color.parseColor("#FF0089ab");
        ColorDrawable colorDrawable = new ColorDrawable(currentColor);


        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawable, getResources().getDrawable(R.drawable.actionbar_bottom)});
        getSupportActionBar().setBackgroundDrawable(ld);
        // Fades from gray to teal over 20 ms. Afterwards oldBackground is moved to the teal layer.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                oldBackground, ld

        });
        getSupportActionBar().setBackgroundDrawable(td);
        td.startTransition(20);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


        getSupportActionBar().setDisplayShowTitleEnabled(true);
        oldBackground = ld;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and not attached, so the view only gets its layout params when
        // it is added to content further down.
        this.rootView = inflater.inflate(R.layout.collections, null, false);


        getSupportActionBar().setTitle("About Journal");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Hides the drawer icon so the home button shows an up arrow, although selecting home
        // still toggles the drawer.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        cat_list = (ListView) rootView.findViewById(R.id.cat_list);


        cat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                // The network check covers every row, the asset-backed ones included. Without a
                // network, every tap shows the toast.
                if (isNetworkAvailable()) {
                    // Each position matches the index of its label in values. For example,
                    // position 2 is "Peer Review Policy" and opens jrnl-peer-review.htm. A
                    // position above 5 matches no branch and does nothing.
                    if (position == 0) {
                        Intent i = new Intent(rootView.getContext(), ViewAssetPage.class);
                        i.putExtra("page_url", "file:///android_asset/about_ped_journal.htm");
                        i.putExtra("page_name", "About Example Health Journal");
                        startActivity(i);
                    } else if (position == 1) {
                        // Only the Editorial Board row leaves the app: it opens the board page
                        // through an ACTION_VIEW browsable intent.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse("https://www.health.example/journal/about-journal/editorial-board"));
                        startActivity(i);
                    } else if (position == 2) {
                        Intent ii = new Intent(rootView.getContext(), ViewAssetPage.class);
                        ii.putExtra("page_url", "file:///android_asset/jrnl-peer-review.htm");
                        ii.putExtra("page_name", "Peer Review Policy");
                        startActivity(ii);
                    } else if (position == 3) {
                        Intent ii = new Intent(rootView.getContext(), ViewAssetPage.class);
                        ii.putExtra("page_url", "file:///android_asset/jrnl-other-policy.htm");
                        ii.putExtra("page_name", "Other Policies");
                        startActivity(ii);
                    } else if (position == 4) {
                        Intent ii = new Intent(rootView.getContext(), ViewAssetPage.class);
                        ii.putExtra("page_url", "file:///android_asset/jrnl-copyright.htm");
                        ii.putExtra("page_name", "Copyrights");
                        startActivity(ii);
                    } else if (position == 5) {
                        Intent ii = new Intent(rootView.getContext(), ViewAssetPage.class);
                        ii.putExtra("page_url", "file:///android_asset/jrnl-privacy-policy.htm");
                        ii.putExtra("page_name", "Privacy Statement");
                        startActivity(ii);
                    }
                } else {

                    Toast.makeText(AboutJournalList.this,
                            getResources().getString(R.string.Connectivity_unavailable),
                            Toast.LENGTH_SHORT).show();

                }
            }
        });


        // The array order must stay in step with the position branches in the listener; swapping
        // two labels would send each row to the other row's page.
        String[] values = new String[]{"Example Health Journal", "Editorial Board", "Peer Review Policy", "Other Policies", "Copyrights", "Privacy Statement"
        };


        // Each string is bound into R.id.textView inside the activity_list_view row layout.
        final ArrayAdapter adapter = new ArrayAdapter(this,
                R.layout.activity_list_view, R.id.textView, values);


        cat_list.setAdapter(adapter);
        // content is looked up in the activity's own layout, not in rootView. At index 0 the list
        // is drawn beneath any later children of the FrameLayout.
        content = (FrameLayout) findViewById(R.id.content);
        this.content.addView(rootView, 0);


        // Replaces the inherited toggle. Closing the drawer restores the "About Journal" title and
        // opening it shows the app name. Both callbacks invalidate the options menu so it is
        // rebuilt.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle("About Journal");


                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));


                invalidateOptionsMenu();
            }
        };


        // Registers the new toggle so its open and close callbacks fire.
        mDrawerLayout.setDrawerListener(mDrawerToggle);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // toggle nav drawer on selecting action bar app icon/title
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home toggles the mDrawerLinear panel instead of going back, so the drawer closes
                // if it is open and opens otherwise.
                if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
                    mDrawerLayout.closeDrawer(mDrawerLinear);
                } else {


                    mDrawerLayout.openDrawer(mDrawerLinear);

                }

                break;
            case R.id.action_share:
                // Sends plain text with a subject through the system chooser, so the user picks
                // the target app.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT, getString(
                        R.string.ShareMailSubject));
                share.putExtra(Intent.EXTRA_TEXT, getString(
                        R.string.Share_Mail_Text));
                share.setType("text/plain");
                startActivity(Intent.createChooser(share, "Share This"));
                break;
            case R.id.action_about:

                Intent about = new Intent(AboutJournalList.this, About.class);
                startActivity(about);

                break;
            case R.id.action_settings:

                Intent settings = new Intent(AboutJournalList.this, Settings.class);
                startActivity(settings);


                break;
            case R.id.action_rate:

                // Uses the same connectivity test as the list before opening this package's store
                // listing.
                if (isNetworkAvailable()) {


                    Intent gotostore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.journal"));
                    startActivity(gotostore);
                } else {
                    Toast.makeText(AboutJournalList.this,
                            getResources().getString(R.string.Connectivity_unavailable),
                            Toast.LENGTH_SHORT).show();


                }
                break;
            case R.id.action_send_feedback:

                // The recipient goes in as an array in EXTRA_EMAIL, and the body starts empty for
                // the user to fill in.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/email");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@health.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback of Example Health Journal Android App");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(emailIntent, "Send Feedback:"));
                break;
            default:
                break;
        }


        // False is returned for every item, including the ones handled above.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        android.net.NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Routes drawable requests: an invalidate sets the drawable again as the action bar
     * background, and frame scheduling runs through handler.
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
}
