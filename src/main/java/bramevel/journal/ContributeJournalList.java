/*
 * Shows a fixed five-row contribution menu inside the drawer layout inherited from MainActivity.
 * onCreate fades the action bar to a new colour, inflates a list into the content frame and maps
 * each row position to a bundled HTML page or a web link. Every row tap must first pass
 * isNetworkAvailable; otherwise a toast is shown instead. The drawer fields mDrawerToggle,
 * mDrawerLayout and mDrawerLinear are inherited. onCreate replaces the toggle so that opening or
 * closing the drawer retitles the bar, and onOptionsItemSelected opens or closes that drawer from
 * the home button and launches the menu actions.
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import java.util.ArrayList;

public class ContributeJournalList extends MainActivity
{

	public static final String TAG = "ContributeJournalList";

	boolean cancel = false;
	ProgressDialog myDialog;
	ProgressBar progressBar;

	private ListView cat_list;
	ArrayList<Item> items = new ArrayList<Item>();

	View rootView;
	String collectiontitle = "";
	FrameLayout content;

	private final Handler handler = new Handler();
	private Drawable oldBackground = null;
	/**
	 * Starting colour of the fade. onCreate builds the old layer from it and then overwrites it
	 * with the target colour.
	 */
	private int currentColor = -10066330;

	// Redirects drawable updates to the action bar background
	private Drawable.Callback drawableCallback = new Drawable.Callback()
	{
		@Override
		public void invalidateDrawable(Drawable who)
		{
			ContributeJournalList.this.getSupportActionBar().setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when)
		{
			// Schedules the drawable's next frame on this activity's handler at the uptime it asks
			// for. unscheduleDrawable removes that frame again.
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what)
		{
			handler.removeCallbacks(what);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//Drawer
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setTitle("Contribute");
		this.getSupportActionBar().setHomeButtonEnabled(true);

		// app icon control
		mDrawerToggle.setDrawerIndicatorEnabled(false);

		//For Colored View
		ColorDrawable cDraw = new ColorDrawable(currentColor);
		Drawable old_bottomLine = getResources().getDrawable(R.drawable.actionbar_bottom);
		// The old background is the starting colour stacked under the bottom-line drawable, so
		// both ends of the fade keep the same bottom line.
		oldBackground = new LayerDrawable(new Drawable[] {cDraw, old_bottomLine});
		currentColor = Color.parseColor("#FF0089ab");

		ColorDrawable cDraw2 = new ColorDrawable(currentColor);
		Drawable new_bottomLine = getResources().getDrawable(R.drawable.actionbar_bottom);
		LayerDrawable backgroundlayer = new LayerDrawable(new Drawable[] {cDraw2, new_bottomLine});
		this.getSupportActionBar().setBackgroundDrawable(backgroundlayer);

		// Setting the background from the oldBackground to the new backgroundLayer
		TransitionDrawable transitionD = new TransitionDrawable(
				new Drawable[] { oldBackground, backgroundlayer });
		// Replaces the plain layer set just above with a cross-fade whose first layer is the old
		// background and whose second layer is the new one.
		this.getSupportActionBar().setBackgroundDrawable(transitionD);

		// Runs the cross-fade over 20 milliseconds.
		transitionD.startTransition(20);
		this.getSupportActionBar().setDisplayShowTitleEnabled(true);
		this.getSupportActionBar().setDisplayShowTitleEnabled(true);
		oldBackground = backgroundlayer;

		//For Journal JournalList
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent. It is attached later by content.addView at index 0, which
		// places it beneath any other children of the frame.
		rootView = inflater.inflate(R.layout.collections, null, false);

		cat_list = (ListView) rootView.findViewById(R.id.cat_list);
		cat_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				// The network test gates all five rows, even the four that open pages bundled in
				// the app's assets.
				if(isNetworkAvailable())
				{
					// Positions follow the order of catlistarray below, so reordering that array
					// changes which page each row opens. ViewAssetPage receives the asset URL as
					// page_url and the title as page_name.
					if(position==0)
					{
						Intent in = new Intent(rootView.getContext(), ViewAssetPage.class);
						in.putExtra("page_url", "file:///android_asset/jrnl-open-access-statement.htm");
						in.putExtra("page_name", "Open Access Statement");
						startActivity(in);
					}
					else if(position==1)
					{
						Intent in = new Intent(rootView.getContext(), ViewAssetPage.class);
						in.putExtra("page_url", "file:///android_asset/jrnl-authorship.htm");
						in.putExtra("page_name", "Authorship & Acknowlegement");
						startActivity(in);
					}
					else if(position==2)
					{
						Intent in = new Intent(rootView.getContext(), ViewAssetPage.class);
						in.putExtra("page_url", "file:///android_asset/jrnl-author-guide.htm");
						in.putExtra("page_name", "Author Guidelines");
						startActivity(in);
					}
					else if(position==3)
					{
						Intent in = new Intent(rootView.getContext(), ViewAssetPage.class);
						in.putExtra("page_url", "file:///android_asset/jrnl-manu-sub-forms.htm");
						in.putExtra("page_name", "Forms");
						startActivity(in);
					}
					else if(position==4)
					{
						// The last row leaves the app: an ACTION_VIEW intent with the browsable
						// category opens the submission page in whichever app handles the link.
						// Positions past 4 do nothing.
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						i.addCategory(Intent.CATEGORY_BROWSABLE);
						i.setData(Uri.parse("https://www.app.example/article/submit-details"));
						startActivity(i);
					}
				}
				else
				{
					Toast.makeText(ContributeJournalList.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Row labels. Each label's index must match the position branch for it in the click
		// listener above.
		String[] catlistarray = new String[]{ 
				"Open Access Statement", 
				"Authorship & Acknowlegement",
				"Author Guidelines",
				"Forms",
				"Submit Manuscript"
		};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.activity_list_view, R.id.textView, catlistarray);
		cat_list.setAdapter(adapter);

		content = (FrameLayout) findViewById(R.id.content);
		content.addView(rootView, 0);

		// app icon control
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close){

			// Restores the screen title once the drawer closes. invalidateOptionsMenu makes the
			// menu rebuild for the new state.
			public void onDrawerClosed(View view)
			{
				ContributeJournalList.this.getSupportActionBar().setTitle("Contribute");
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView)
			{
				ContributeJournalList.this.getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
				invalidateOptionsMenu();
			}
		};

		// Registers the new toggle so the layout reports open and close events to it.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	/*********** Drawer *************/
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {  

		switch(item.getItemId()){

		case android.R.id.home:

			// The home button opens or closes the drawer panel mDrawerLinear directly, depending
			// on whether it is open now.
			if(mDrawerLayout.isDrawerOpen(mDrawerLinear)){

				mDrawerLayout.closeDrawer(mDrawerLinear);

			}else{

				mDrawerLayout.openDrawer(mDrawerLinear);

			}
			break;
		case R.id.action_rate:

			if(isNetworkAvailable())
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.journal")));
			}
			else
			{
				Toast.makeText(ContributeJournalList.this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.action_send_feedback:

			// Feedback mail: the address, subject and an empty body go in as extras, and the
			// chooser lets the user pick the sending app.
			final Intent in = new Intent(Intent.ACTION_SEND);
			in.setType("text/email");
			in.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
			in.putExtra(Intent.EXTRA_SUBJECT, "Feedback" + " of " + "Example Reader Android App");
			in.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(in, "Send Feedback:"));

			break;

		case R.id.action_settings:
			startActivity(new Intent(this, Settings.class));
			break;

		case R.id.action_about:

			startActivity(new Intent(this, About.class));
			break;

		case R.id.action_share:

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);

			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
			intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, "Share This"));
			break;

		}
		// Each handled id has already started its action. The method returns false for all ids,
		// handled or not.
		return false;
	}

	//back function code
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	/*		IsNetworkConnected		*/
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Counts any active network record as available; the connection state inside the record is
		// not read.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
