/*
 * Shows the stored in-app notifications as a list inside the drawer layout inherited from
 * MainActivity, and opens a screen chosen by each notification's code when a row is tapped.
 * onCreate first runs a notifications-menu update on the database, fades the action bar from grey
 * to a new colour, inflates the page, binds a cursor over all notifications to the list, and
 * inserts the page into the shared content frame. A tap reads the row's text views, marks that
 * notification read, builds an intent for its code, and adds the notification id and title before
 * starting it. The options menu opens settings, about, rating and sharing, and the home button
 * toggles the drawer.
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class InAppNotificationsList extends MainActivity {
    public static final String TAG = "ArchivesList";
    ProgressBar progressBar;    
    boolean cancel = false;
    View rootView;
    FrameLayout content;
    ProgressDialog myDialog;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Starts as opaque grey; onCreate replaces it with the fade's target colour, so after setup it
     * holds the current bar colour.
     */
    private int currentColor = 0xFF666666;
    private CollectionsCursorAdapter customAdapter = null;

    @Override
	public void onCreate(Bundle savedInstanceState){	
    	super.onCreate(savedInstanceState);
    	// A short-lived adapter is opened only for this update and closed before any other setup
    	// runs.
    	NotificationsInAppDBAdapter dbh = new NotificationsInAppDBAdapter(this);
    	dbh.Open();
		dbh.updateNotificationMenuRead("NT","1");
		dbh.close();
		
    	getSupportActionBar().setTitle(getResources().getString(R.string.Notifications));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Turns off the drawer icon on the toggle inherited from MainActivity so home-as-up shows
		// an arrow; a new toggle is assigned near the end of onCreate.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		
		// Starting background: the grey colour layered under the actionbar_bottom drawable,
		// matching the layout of ld2 so only the colour changes.
		ColorDrawable colorDrawable = new ColorDrawable(currentColor);
	    Drawable bottomDrawable = getResources().getDrawable(R.drawable.actionbar_bottom);
	    LayerDrawable ld = new LayerDrawable(new Drawable[] { colorDrawable, bottomDrawable });
	    	    
	    oldBackground = ld;
	    currentColor = Color.parseColor("#FF0089ab");
	    
		ColorDrawable colorDrawable2 = new ColorDrawable(currentColor);
	    Drawable bottomDrawable2 = getResources().getDrawable(R.drawable.actionbar_bottom);
	    LayerDrawable ld2 = new LayerDrawable(new Drawable[] { colorDrawable2, bottomDrawable2 });
	    getSupportActionBar().setBackgroundDrawable(ld2);
	    	    
	    // Replaces the plain ld2 set just above with a cross-fade from the grey layers to ld2 over
	    // 20 milliseconds.
	    TransitionDrawable td = new TransitionDrawable(new Drawable[] { oldBackground, ld2 });
	    getSupportActionBar().setBackgroundDrawable(td);
	    td.startTransition(20);
	    
	    getSupportActionBar().setDisplayShowTitleEnabled(true);
	    
	    getSupportActionBar().setDisplayShowTitleEnabled(true);	    
	    // Keeps the finished background as the start point for any later colour fade.
	    oldBackground=ld2;

		LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);	
	 	// Inflated with no parent, so it is not attached until it is added to the content frame
	 	// further down.
	 	rootView = localLayoutInflater.inflate(R.layout.notificationpage, null, false);   
	
    	NotificationsInAppDBAdapter mNotiDbHelper = new NotificationsInAppDBAdapter(this);
    	mNotiDbHelper.Open();		
    	
    	// The cursor is handed to the list adapter below, so mNotiDbHelper is not closed here;
    	// startManagingCursor ties the cursor to the activity lifecycle.
    	Cursor notiCursor = mNotiDbHelper.fetchAllNotifications();
    	startManagingCursor( notiCursor );

    	final ListView noti_list = (ListView)rootView.findViewById(R.id.not_list);
    	TextView txt_empty = (TextView) rootView.findViewById(R.id.empty);
    	noti_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
    	    @Override
    	    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id)
    	    {
    			// All notification data comes from text views in the tapped row, so the row layout
    			// the adapter fills must contain each of these ids.
    			TextView txt_id = (TextView)itemView.findViewById(R.id.txt_id);
    			TextView txt_artid = (TextView)itemView.findViewById(R.id.txt_artid);
    			TextView txt_noti_url = (TextView)itemView.findViewById(R.id.txt_noti_url);
    			TextView txt_noti_url_inside = (TextView)itemView.findViewById(R.id.txt_noti_url_inside);
    			TextView txt_noti_code = (TextView)itemView.findViewById(R.id.txt_noti_code);
    			TextView txt_noti_text = (TextView)itemView.findViewById(R.id.txt_noti_text);
    			TextView txt_noti_title = (TextView)itemView.findViewById(R.id.txt_noti_header);  			
    			
    			String Code = txt_noti_code.getText().toString();
    			String Title = txt_noti_title.getText().toString();
    			
    			Intent intent;
    			
    			// The tapped notification is marked read by its txt_id text before any intent is
    			// built, whatever its code.
    			NotificationsInAppDBAdapter mNotiDbInnerHelper = new NotificationsInAppDBAdapter(InAppNotificationsList.this);
            	mNotiDbInnerHelper.Open();	
        		
    			mNotiDbInnerHelper.updateNotificationReadID(txt_id.getText().toString(),"1");  
    			mNotiDbInnerHelper.close();
    			
    			// Codes are upper-cased and trimmed before comparing, so " hm" matches HM; any
    			// code not listed falls through to HomeFragment.
    			if (Code.toUpperCase().trim().equals("HM")){
    	    		intent = new Intent(InAppNotificationsList.this, HomeFragment.class);
    	    		
    	    	} else if (Code.toUpperCase().trim().equals("AR")){
    	    		intent = new Intent(InAppNotificationsList.this, ArchivesList.class);
    	    		
    	    	} else if (Code.toUpperCase().trim().equals("CL")){
    	    		intent = new Intent(InAppNotificationsList.this, CollectionsList.class);
    				
    	    	} else if (Code.toUpperCase().trim().equals("CI")){
    	    		// An article id of "0" opens CurrentIssue; any other id is looked up in the
    	    		// journal database to build a web page for NotiWebPage.
    	    		if (txt_artid.getText().toString().equals("0")){
        	    		intent = new Intent(InAppNotificationsList.this, CurrentIssue.class);
    	    		}else{
    	    			intent = new Intent(InAppNotificationsList.this, NotiWebPage.class);
    	    			String type = "";
    	    
    	    			String Title2 = "";
    	    			String Type = "";
    	    			String Link = "";
	    	    		String Reportid = "";
	    	    		String Teachid = "";
	    	    		String Gallid = "";
	    	    		String tbltype = "";
    	    			String weburl=""; 	
    	    			JournalDBAdapter mDbHelper = new JournalDBAdapter(InAppNotificationsList.this);
    	    			mDbHelper.Open();
    	    			Cursor articlecursor = mDbHelper.fetchArticleByArtid(txt_artid.getText().toString()); 		
    	    			// A null or empty cursor falls back to CurrentIssue. Each column is read only
    	    			// when non-null, trimmed, and otherwise left as "".
    	    			if (articlecursor != null && articlecursor.getCount() > 0) {
    	    				if (!articlecursor.isNull(articlecursor.getColumnIndex("art_Title"))){
    	    					Title2 = articlecursor.getString(articlecursor.getColumnIndex("art_Title")).trim();
    	    				}  
    	    				if (!articlecursor.isNull(articlecursor.getColumnIndex("type"))){
    	    					Type = articlecursor.getString(articlecursor.getColumnIndex("type")).trim();
    	    				}
    	    				if (!articlecursor.isNull(articlecursor.getColumnIndex("art_links"))){
    	    					Link = articlecursor.getString(articlecursor.getColumnIndex("art_links")).trim();
    	    				}
    	    				if (!articlecursor.isNull(articlecursor.getColumnIndex("reportid"))){
    	    					Reportid = articlecursor.getString(articlecursor.getColumnIndex("reportid")).trim();
    	    				}	
    	    				if (!articlecursor.isNull(articlecursor.getColumnIndex("teachid"))){
    	    					Teachid = articlecursor.getString(articlecursor.getColumnIndex("teachid")).trim();
    	    				}	
    	    				if (!articlecursor.isNull(articlecursor.getColumnIndex("galid"))){
    	    					Gallid = articlecursor.getString(articlecursor.getColumnIndex("galid")).trim();
    	    				}
    	    				if (!articlecursor.isNull(articlecursor.getColumnIndex("tbltype"))){
    	    					tbltype = articlecursor.getString(articlecursor.getColumnIndex("tbltype")).trim();
    	    				}
    	    				type = Type.toUpperCase();			  

    		     	   		// Only the upper-cased copy is compared, while the URL below keeps
    		     	   		// Type as stored; for artid 12, Type "c" and a non-empty Reportid "5"
    		     	   		// with other fields empty, the URL ends
    		     	   		// FullText.aspx?artid=12&type=c&tid=&imgid=&reportid=5&tbltype=.
    		     	   		if (type.equals("C")){
    		     	   			// An empty Reportid for type C wraps art_links in the Docs viewer
    		     	   			// instead of the server page.
    		     	   			if (Reportid.equals("")){ //open the linked file in the Google Docs viewer

	    	    	    			 weburl = "https://docs.google.com/gview?embedded=true&url=" + Link;
    	    	    			}
    		     	   			else{   
    		     	   			weburl = ServerHost.getHost() + "/android_apps/pediatric_oncall/app_articles/Journal/FullText.aspx?artid=" + txt_artid.getText().toString() + "&type=" + Type + "&tid=" + Teachid + "&imgid=" + Gallid + "&reportid=" + Reportid + "&tbltype=" + tbltype;
    		     	   			}
    		     	   		}else{
    		     	   		weburl = ServerHost.getHost() + "/android_apps/pediatric_oncall/app_articles/Journal/FullText.aspx?artid=" + txt_artid.getText().toString() + "&type=" + Type + "&tid=" + Teachid + "&imgid=" + Gallid + "&reportid=" + Reportid + "&tbltype=" + tbltype;
    		     	   		}

	    					// These extras are set only when the article row was found; the
	    					// empty-cursor branch opens CurrentIssue without them.
	    					intent.putExtra("title",Title2);
	    					intent.putExtra("weburl", weburl);	
							intent.putExtra("hdcolor","#FF097679");
							intent.putExtra("notiid",txt_id.getText().toString());							
    	    			}else{
    	    				
    	    	    		intent = new Intent(InAppNotificationsList.this, CurrentIssue.class);
    	    			}	    	    			
    	    			articlecursor.close();
    	    			mDbHelper.close();
    	    		}
    	    		
    	    	} else if (Code.toUpperCase().trim().equals("ST")){
    	    		intent = new Intent(InAppNotificationsList.this, Settings.class);          
    	    	} else if (Code.toUpperCase().trim().equals("UD")){
    	    		intent = new Intent(InAppNotificationsList.this, SyncActivity.class);         
    	    	} else if (Code.toUpperCase().trim().equals("LG")){
    	    		// checkDetails comes from MainActivity; true sends the user to login, false to
    	    		// MyAccount.
    	    		boolean chk = checkDetails();
    	    		if (chk){
    	    			intent = new Intent(InAppNotificationsList.this, login.class);  
    	    		}else{
    	    			intent = new Intent(InAppNotificationsList.this, MyAccount.class);
    	    		}
    	    	} else if (Code.toUpperCase().trim().equals("WP")){
    	    		// Only the exact text "True" keeps the page inside the app; any other value,
    	    		// including "true", hands the URL to whatever app handles ACTION_VIEW.
    	    		if (txt_noti_url_inside.getText().toString().equals("True")){    	    		    	    			
	    				intent = new Intent(InAppNotificationsList.this, NotiWebPage.class);
						intent.putExtra("title",Title);
						intent.putExtra("weburl",txt_noti_url.getText().toString());
						intent.putExtra("hdcolor","#FF097679");	
						intent.putExtra("notiid",txt_id.getText().toString());
						
						
    	    		}else{    	    			    	    		
    	    			// Uri.parse takes the row's URL text as is, so it must be a full URI for
    	    			// an external app to accept it.
    	    			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(txt_noti_url.getText().toString()));
						intent.putExtra("title",Title);
						intent.putExtra("weburl",txt_noti_url.getText().toString());
						intent.putExtra("hdcolor","#FF097679");	
						intent.putExtra("notiid",txt_id.getText().toString());    	    			
    	    		}
    	    	} else {
    	    		intent = new Intent(InAppNotificationsList.this, HomeFragment.class);
    	    	}

    	    	// Added for every code; txt_id must hold decimal integer text or Integer.parseInt
    	    	// throws NumberFormatException before startActivity runs.
    	    	intent.putExtra("NotifID",Integer.parseInt(txt_id.getText().toString()));
    			intent.putExtra("Notes", Title);							
    			startActivity(intent);				
    	    }
    	});

    	// A new InAppNotificationCursorAdapter is built from the inflated view's context over the
    	// managed cursor.
    	noti_list.setAdapter( new InAppNotificationCursorAdapter( rootView.getContext(), notiCursor ));    
    	// The empty-state text is hidden only when the adapter has at least one row; with zero
    	// notifications it stays visible.
    	if (noti_list.getCount() != 0){   	
			txt_empty.setVisibility(View.GONE);
    	}
    	
		content = (FrameLayout)findViewById(R.id.content);	
		// Index 0 puts the page beneath any children the content frame already holds.
		content.addView(rootView, 0);
		

        
        // Replaces the toggle inherited from MainActivity so that closing the drawer restores the
        // Notifications title and opening it shows the app name.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,
                R.string.drawer_close
                ) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(getResources().getString(R.string.Notifications));
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        // The new toggle receives drawer events only after it is registered here.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case R.id.action_settings:
		startActivity(new Intent(this, Settings.class));	
		break;
	case R.id.action_about:
		startActivity(new Intent(this, About.class));		
		break;
	case R.id.action_rate:
		// The store link is opened only when isNetworkAvailable returns true; otherwise a short
		// toast is shown and nothing starts.
		if (isNetworkAvailable()) {	
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=bramevel.journal")));   	
		}else{
			Toast.makeText(this,getResources().getString(R.string.Connectivity_unavailable), Toast.LENGTH_SHORT).show();   		
		}
		break;
	case R.id.action_share:		
		// Sends plain text with a subject and body from string resources through a chooser titled
		// "Share This".
		Intent Shareintent = new Intent(Intent.ACTION_SEND);
		Shareintent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.ShareMailSubject));
		Shareintent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.Share_Mail_Text));
		Shareintent.setType("text/plain");
		startActivity(Intent.createChooser(Shareintent,"Share This"));		
		break;
	case android.R.id.home:
		// The home button toggles the mDrawerLinear drawer open or closed according to its current
		// state.
		if (mDrawerLayout.isDrawerOpen(mDrawerLinear)) {
		    mDrawerLayout.closeDrawer(mDrawerLinear);
		} else {
		    mDrawerLayout.openDrawer(mDrawerLinear);            
		}
		break;
	}
	return false;
}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * Returns true whenever getActiveNetworkInfo returns any non-null value, whatever that
	 * network's connection state.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	private ListView cat_list;
	    
	/**
	 * Sends drawable invalidation to the action bar background and queues or removes the
	 * drawable's scheduled runnables on the activity's handler.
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
