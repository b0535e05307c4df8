/*
 * Shows the articles of one collection as a list inside the drawer screen it extends. onCreate
 * reads the collection title and id from the launching intent and fades the action bar from grey
 * to a fixed colour. It then queries the journal database for that collection's articles and hands
 * the cursor to an ArchiveCursorAdapter. Tapping a row copies the texts shown in that row into an
 * intent for Open_JournalPage, but only when a network is reported. The adapter's cursor stays
 * open while the screen lives and is closed in onDestroy, which relies on onCreate having set
 * customAdapter.
 */
package bramevel.journal;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.util.ArrayList;

public class CollectionArtList extends MainActivity {
    public static final String TAG = "ArchivesList";
    FrameLayout content;
	ProgressDialog myDialog;
	ProgressBar progressBar;
	boolean cancel = false;
	private ListView cat_list;
	ArrayList<Item> items = new ArrayList<Item>();
	/**
	 * Shown as the action bar title and passed on as "catname"; it stays empty when the intent
	 * carries no extras.
	 */
	String collectiontitle="";
	View rootView;

	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
    /**
     * Starts as the grey of the first fade layer; onCreate overwrites it with the target colour
     * before building the second layer.
     */
    private int currentColor = 0xFF666666;
    /**
     * Holds the only reference to the article cursor, so onDestroy can close it through
     * getCursor().
     */
    private ArchiveCursorAdapter customAdapter=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// With no extras the id stays "0" and the title stays empty. If extras exist but lack a
		// key, Bundle.getString returns null for that key, and the null title or id is used as is.
		Bundle extras = getIntent().getExtras();
		String collectionid="0";
		if (extras != null) {
			collectiontitle=extras.getString("collectiontitle");
			collectionid=extras.getString("collectionid");
		}

		// Enabling Up / Back navigation
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(collectiontitle);
		getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle.setDrawerIndicatorEnabled(false);

		// Each background is the plain colour with the actionbar_bottom drawable layered over it;
		// this first one uses the grey starting colour.
		ColorDrawable colorDrawable1 = new ColorDrawable(currentColor);
		Drawable bottomDrawable1 = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable ld1 = new LayerDrawable(new Drawable[] { colorDrawable1, bottomDrawable1 });
		oldBackground = ld1;

		currentColor = Color.parseColor("#FF0089ab");

		ColorDrawable colorDrawable = new ColorDrawable(currentColor);
		Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });

		// fade from the grey background to the new colour
		getSupportActionBar().setBackgroundDrawable(ld);
		// The transition draws the grey layer first and cross-fades to the new layer;
		// startTransition(20) runs the fade over 20 milliseconds.
		TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
		getSupportActionBar().setBackgroundDrawable(td);
		td.startTransition(20);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		// Records the layered drawable now shown as the current background.
		oldBackground = ld;

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so it is attached by hand to the content frame further down.
		rootView = inflater.inflate(R.layout.collections, null, false);

		JournalDBAdapter myDbHelper = new JournalDBAdapter(rootView.getContext());
		myDbHelper.Open();

		cat_list = (ListView) rootView.findViewById(R.id.cat_list);
        cat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                // The row's values come from the TextViews inside the tapped row, not from the
                // cursor. Every id read here must exist in the row layout, or findViewById returns
                // null and getText fails. Without a network the tap only shows a toast.
                if (isNetworkAvailable()) {
					TextView title = (TextView) view.findViewById(R.id.title);
					TextView artlink = (TextView) view.findViewById(R.id.artlink);
                    TextView textartsharelink = (TextView) view.findViewById(R.id.textartsharelink);
					TextView art_volume = (TextView) view.findViewById(R.id.art_volume);
					TextView art_issueno = (TextView) view.findViewById(R.id.art_issueno);
					TextView art_monname = (TextView) view.findViewById(R.id.art_monname);
					TextView art_issueyear = (TextView) view.findViewById(R.id.art_issueyear);
					TextView art_doi_no = (TextView) view.findViewById(R.id.art_doi_no);

                    Intent intent = new Intent(rootView.getContext(), Open_JournalPage.class);
                    intent.putExtra("artname", title.getText().toString());
					intent.putExtra("artlink", artlink.getText().toString());
                    // Marks the launch as coming from this list; the collection title goes along
                    // as the category name.
                    intent.putExtra("frmsection", "1");
                    intent.putExtra("catname", collectiontitle);
                    intent.putExtra("volno",art_volume.getText().toString());
					intent.putExtra("issueno",art_issueno.getText().toString());
					intent.putExtra("monname",art_monname.getText().toString());
					intent.putExtra("issueyear",art_issueyear.getText().toString());
					intent.putExtra("doi_no",art_doi_no.getText().toString());
                    intent.putExtra("Sharelink",textartsharelink.getText().toString());
                    startActivity(intent);
                } else {
                    Toast.makeText(CollectionArtList.this, getResources().getString(R.string.Connectivity_unavailable),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The cursor is owned by the adapter, which reads rows from it as the list scrolls, and
        // is closed in onDestroy.
        Cursor archivesModel = myDbHelper.fetchAllArticlesByCatID(collectionid);
        customAdapter = new ArchiveCursorAdapter(rootView.getContext(),
                archivesModel);
        cat_list.setAdapter(customAdapter);


        // The helper is closed once the query has returned; the rows are read later through the
        // cursor that the adapter keeps.
        myDbHelper.close();

        content = (FrameLayout) findViewById(R.id.content);

        // Index 0 puts the list first among the frame's children, so a FrameLayout draws it
        // beneath any children it already has.
        content.addView(rootView, 0);

		// Replaces the inherited toggle so the title follows the drawer: the collection title
		// while it is closed, the app name while it is open.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(collectiontitle);
				// calling onPrepareOptionsMenu() to show action bar icons
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
				// calling onPrepareOptionsMenu() to hide action bar icons
				invalidateOptionsMenu();
			}
		};
		// Registers the new toggle; without this call its open and close callbacks would not run.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

	/**
	 * On selecting action bar icons
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			// The home button toggles the side drawer instead of going back: it closes the drawer
			// if open, otherwise opens it.
			case android.R.id.home:
				if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
					mDrawerLayout.closeDrawer(mDrawerLinear);
				} else {
					mDrawerLayout.openDrawer(mDrawerLinear);
				}
				return false;
			case R.id.action_settings:
				Intent i = new Intent(this, Settings.class);
				startActivity(i);
				break;
			case R.id.action_share:
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.ShareMailSubject));
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.Share_Mail_Text));
				shareIntent.setType("text/plain");
				startActivity(Intent.createChooser(shareIntent, "Share This"));
				break;
			case R.id.action_rate:
				if (isNetworkAvailable()) {
					// Builds a market: URI for this package id; like the article tap, it only
					// launches when a network is reported.
					Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "bramevel.journal"));
					startActivity(intentRate);
				} else {
					Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable),Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.action_about:
				Intent iabout = new Intent(this, About.class);
				startActivity(iabout);
				break;
			case R.id.action_send_feedback:
				Intent itSend = new Intent(android.content.Intent.ACTION_SEND);
				itSend.setType("text/email");
				itSend.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@journal-app.example" });
				itSend.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback of Example Health Journal Android App");
				itSend.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(itSend, "Send Feedback:"));
				break;
			default:
				break;
		}
		// Every branch returns false.
		return false;
	}
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor that the adapter has read from since onCreate.
        customAdapter.getCursor().close();
    }
    /**
     * Returns true whenever the system reports an active network, without querying its connection
     * state; a null NetworkInfo means no network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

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
