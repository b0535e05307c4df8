package bramevel.journal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of the journal's screens: the navigation drawer, the action bar menu with its search panel,
 * and the content frame that each screen adds its own view to at index 0.
 */
public class MainActivity extends AppCompatActivity {

	DrawerLayout mDrawerLayout;
	LinearLayout mDrawerLinear;
	ActionBarDrawerToggle mDrawerToggle;
	MenuItem menuSearch;
	RelativeLayout mainsearch;
	EditText editsearch;
	ListViewAdapter searchadapter = null;

	/**
	 * Screens the drawer rows start, in the order of the drawer_items labels. Reorder both together.
	 */
	private static final Class<?>[] DRAWER_SCREENS = {
			HomeFragment.class,
			CurrentIssue.class,
			AdvanceAcess.class,
			ArchivesList.class,
			CollectionsList.class,
			AboutJournalList.class,
			SyncActivity.class,
			InAppNotificationsList.class,
			ContributeJournalList.class,
			Settings.class
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLinear = (LinearLayout) findViewById(R.id.drawer_linear);

		// Screens replace this toggle with their own, so it must exist before their onCreate goes on.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		mDrawerToggle.syncState();

		ListView mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_items)));
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawer(mDrawerLinear);
				startActivity(new Intent(MainActivity.this, DRAWER_SCREENS[position]));
			}
		});

		// The search panel lies over the screen's view in the content frame
		mainsearch = (RelativeLayout) findViewById(R.id.mainsearch);
		editsearch = (EditText) findViewById(R.id.editsearch);
		editsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (searchadapter != null) {
					searchadapter.filter(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The notification service is started once per process
		AppAnaylitics app = (AppAnaylitics) getApplication();
		if (!app.getRun_Service()) {
			startService(new Intent(this, NotificationServiceManager.class));
			app.setRun_service(true);
		}

		// HomeFragment shows images before any slide page configures the loader
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		menuSearch = menu.findItem(R.id.action_search);
		// Handled here rather than in onOptionsItemSelected, which most screens override
		menuSearch.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (mainsearch.getVisibility() == View.VISIBLE) {
					mainsearch.setVisibility(View.GONE);
				} else {
					if (searchadapter == null) {
						// ListViewAdapter sorts and empties the list it is given, so it gets a copy
						// of the application's search list, which other screens search too.
						AppAnaylitics app = (AppAnaylitics) getApplication();
						searchadapter = new ListViewAdapter(MainActivity.this, new ArrayList<SearchAppObject>(app.Analyticarraylist));
						((ListView) findViewById(R.id.listsearch)).setAdapter(searchadapter);
					}
					mainsearch.setVisibility(View.VISIBLE);
					editsearch.requestFocus();
				}
				return true;
			}
		});
		return true;
	}

	/**
	 * Menu of the screens that do not handle it themselves (AdvanceAcess, HomeFragment).
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens or closes the drawer
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		switch (item.getItemId()) {
		case R.id.action_share:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
			share.putExtra(Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
			share.setType("text/plain");
			startActivity(Intent.createChooser(share, "Share This"));
			return true;
		case R.id.action_about:
			startActivity(new Intent(this, About.class));
			return true;
		case R.id.action_settings:
			startActivity(new Intent(this, Settings.class));
			return true;
		case R.id.action_rate:
			if (isNetworkAvailable()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.journal")));
			} else {
				Toast.makeText(this, getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.action_send_feedback:
			Intent feedback = new Intent(Intent.ACTION_SEND);
			feedback.setType("text/email");
			feedback.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@journal-app.example" });
			feedback.putExtra(Intent.EXTRA_SUBJECT, "Feedback of Example Health Journal Android App");
			feedback.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(feedback, "Send Feedback:"));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Same rule as splash: true when login rows exist while the new login details table is empty.
	 */
	public boolean checkDetails() {
		NewLoginManager loginmanager = new NewLoginManager(this);
		try {
			loginmanager.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		loginmanager.close();

		LoginDBAdapter mDbHelper = new LoginDBAdapter(this);
		mDbHelper.Open();
		Cursor mCheckcursor1 = mDbHelper.fetchalllogin();
		boolean isempty = false;
		if (mCheckcursor1.getCount() != 0) {
			NewLoginDBAdapter mDbHelper1 = new NewLoginDBAdapter(this);
			mDbHelper1.Open();
			Cursor mCheckcursor2 = mDbHelper1.fetchallLoginDetails();
			if (mCheckcursor2.getCount() == 0) {
				isempty = true;
			}
			mCheckcursor2.close();
			mDbHelper1.close();
		}
		mCheckcursor1.close();
		mDbHelper.close();
		return isempty;
	}

	public String MakeCaps(String inputstr) {
		return ((AppAnaylitics) getApplication()).MakeCaps(inputstr);
	}

	/**
	 * Any active network counts as available; its connection state is not checked.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}
}
