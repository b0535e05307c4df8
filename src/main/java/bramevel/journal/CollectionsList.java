/*
 * Lists every collection in the journal database and opens CollectionArtList for the one tapped.
 * onCreate first calls updateNotificationMenuRead on the in-app notification database. It then
 * runs the same grey-to-colour action bar fade as CollectionArtList, binds a
 * CollectionsCursorAdapter to the categories cursor and mounts the list into the content frame.
 * The title and id each row shows are read back on tap and passed as the extras CollectionArtList
 * expects. Menu and drawer handling mirror CollectionArtList apart from the fixed title.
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

public class CollectionsList extends MainActivity {
    public static final String TAG = "ArchivesList";
    FrameLayout content;
	ProgressDialog myDialog;
	ProgressBar progressBar;
	boolean cancel = false;
	private ListView cat_list;
	ArrayList<Item> items = new ArrayList<Item>();
	View rootView;
    private final Handler handler = new Handler();
	private Drawable oldBackground = null;
    private int currentColor = 0xFF666666;
    /**
     * Wraps the categories cursor; this screen has no override that closes it.
     */
    private CollectionsCursorAdapter customAdapter=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The notification database is opened and closed around this single update, with "CL" and
        // "1" as its arguments.
        NotificationsInAppDBAdapter niappdb = new NotificationsInAppDBAdapter(this);
        niappdb.Open();
        niappdb.updateNotificationMenuRead("CL", "1");
        niappdb.close();

		getSupportActionBar().setTitle(getResources().getString(R.string.Collections));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle.setDrawerIndicatorEnabled(false);

		// Builds the grey starting layer and the target-colour layer, each with actionbar_bottom
		// drawn over the colour, for a 20 millisecond cross-fade.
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
		TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld });
		getSupportActionBar().setBackgroundDrawable(td);
		td.startTransition(20);

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		oldBackground = ld;

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Uses the same collections layout as CollectionArtList, so both screens find their list
		// under the cat_list id.
		rootView = inflater.inflate(R.layout.collections, null, false);

		JournalDBAdapter myDbHelper = new JournalDBAdapter(rootView.getContext());
		myDbHelper.Open();

		cat_list = (ListView) rootView.findViewById(R.id.cat_list);
        cat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // CollectionsCursorAdapter.bindView fills txtcollection_tile from cursor column 2 and
            // txtcollectionid from column 1. For a row whose column 1 holds "7", this starts
            // CollectionArtList with collectionid "7", and that screen then calls
            // fetchAllArticlesByCatID("7"). The tap needs no network check because only the local
            // database is read next.
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				TextView txtcollection_tile = (TextView) view.findViewById(R.id.txtcollection_tile);
				TextView txtcollectionid = (TextView) view.findViewById(R.id.txtcollectionid);

				Intent intent = new Intent(rootView.getContext(), CollectionArtList.class);
				intent.putExtra("collectiontitle", txtcollection_tile.getText().toString());
				intent.putExtra("collectionid", txtcollectionid.getText().toString());
				startActivity(intent);
            }
        });

        // The adapter reads rows from this cursor as the list scrolls, after the helper below is
        // closed.
        Cursor archivesModel = myDbHelper.fetchAllCategories();
        customAdapter = new CollectionsCursorAdapter(rootView.getContext(),
                archivesModel);
        cat_list.setAdapter(customAdapter);

		myDbHelper.close();

        content = (FrameLayout) findViewById(R.id.content);
        // Index 0 places the list first among the content frame's children, below any children it
        // already has.
        content.addView(rootView, 0);

		// On close the title goes back to the Collections string; on open it shows the app name,
		// and each change refreshes the options menu.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(getResources().getString(R.string.Collections));
				// calling onPrepareOptionsMenu() to show action bar icons
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
				// calling onPrepareOptionsMenu() to hide action bar icons
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
	/**
	 * On selecting action bar icons
	 * */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home:
				// The home button toggles the side drawer rather than finishing the screen.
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
				// The rate action needs a network; without one it shows the same toast used
				// elsewhere for missing connectivity.
				if (isNetworkAvailable()) {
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
    /**
     * True whenever an active network is reported; a null NetworkInfo is the only case treated as
     * offline.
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
