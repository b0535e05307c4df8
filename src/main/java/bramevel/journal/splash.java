/*
 * Splash screen that prepares local data and then decides which screen the user sees next.
 * onCreate clears one stored preference, requests the messaging token, forces immersive
 * full-screen, and maps an optional "page" extra to a target activity. It then repairs and creates
 * the local databases and resets the background-update timestamp, all before the worker thread
 * starts. The thread waits out the configured delay, then routes the user using the login, profile
 * and skip tables. It reads noti_intent and noti_intent_flag, which onCreate must set first, and
 * it always ends by calling finish().
 */
package bramevel.journal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class splash extends AppCompatActivity {
	private LoginDBAdapter mDbHelper2;
	private NewLoginDBAdapter mNewDbHelper2;
	private ProfileDBAdapter mProfileDbHelper;
	/**
	 * Target chosen from the "page" extra; it is set only when that extra is present and is
	 * started by the worker thread in place of the default home screen.
	 */
	Intent noti_intent;
	/**
	 * Set to true exactly when noti_intent was built, so the thread knows to start that intent.
	 */
	boolean noti_intent_flag=false;
	private FirebaseRemoteConfig mFirebaseRemoteConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores an empty string under "home_page_xml" on every launch, before anything else reads
		// preferences.
		savePreferences("home_page_xml","");
		logRegToken();
		// Hides both the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only
		// for a while.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						   | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						   | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
						   | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						   | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		final View decorView = getWindow().getDecorView();
		decorView
				.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// Once the FULLSCREEN bit is cleared (for example visibility == 0), the
						// same five flags are applied again so the bars stay hidden.
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							// The status bar has reappeared: hide the system bars again
							decorView.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
											   | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
											   | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
											   | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
											   | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
						}
					}
				});


		final Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			// The value is trimmed and upper-cased before each comparison, so " hm " matches "HM";
			// each code picks one activity class.
			String x = (String) extras.get("page");
			if(x != null)
			{
				noti_intent_flag=true;
				if(x.trim().toUpperCase().trim().equals("HM"))
				{
					noti_intent = new Intent(this, HomeFragment.class);
				}
				else if(x.trim().toUpperCase().trim().equals("AR"))
				{
					noti_intent = new Intent(this, ArchivesList.class);
				}
				else if(x.trim().toUpperCase().trim().equals("CL"))
				{
					noti_intent = new Intent(this, CollectionsList.class);
				}
				else if(x.trim().toUpperCase().trim().equals("CI"))
				{
					noti_intent = new Intent(this, CurrentIssue.class);
				}
				else if(x.trim().toUpperCase().trim().equals("ST"))
				{
					noti_intent = new Intent(this, Settings.class);
				}
				else if(x.trim().toUpperCase().trim().equals("UD"))
				{
					noti_intent = new Intent(this, SyncActivity.class);
				}
				else if(x.trim().toUpperCase().trim().equals("AA"))
				{
					noti_intent = new Intent(this, AdvanceAcess.class);
				}
				else if(x.trim().toUpperCase().trim().equals("LG"))
				{
					// "LG" is routed by checkDetails(): StartupScreen when the login table has
					// rows but the new-login details table is empty, otherwise MyAccount.
					if(checkDetails())
					{
						noti_intent = new Intent(this, StartupScreen.class);
					}
					else
					{
						noti_intent = new Intent(this, MyAccount.class);
					}
				}
				else
				{
					// Any code not listed falls back to the home screen, so noti_intent is
					// non-null once x is non-null.
					noti_intent = new Intent(this, HomeFragment.class);
				}
				// NEW_TASK together with CLEAR_TASK makes the target activity replace the whole
				// task instead of stacking on top of it.
				noti_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							 Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
		}
		getSupportActionBar().hide();
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Delay in milliseconds for the worker thread: 1000 when "checkboxSplashPref" is true (its
		// default), else 0, in which case the wait loop is skipped.
		int welcomeScreenDisplay = 0;
		boolean welcomeScreenShowPref = preferences.getBoolean(
				"checkboxSplashPref", true);

    	            /* Check preference and display splash screen. */
		if (welcomeScreenShowPref) {
			welcomeScreenDisplay = 1000;
		}


		setContentView(R.layout.splash);

		
		// The stored or bundled country list is written back first; the remote fetch then runs
		// asynchronously and may overwrite it later. Any exception here is swallowed so the launch
		// continues.
		try
		{
			getcountrypreference();
			getCountryNames();
		}catch(Exception e){}


		Log.d("Track_Splash", "Step 0");
		// The RepairDB steps run in this fixed order and on the UI thread, so every table exists
		// before any adapter below opens it.
		RepairDB test= new RepairDB(splash.this);
		test.RepairLoginDB();
		test.TransferProfileDB();
		test.CreateDB();
		test.RepairALLDB();
		Log.d("Track_Splash", "Step 1");
		
		// Resets the "ALL" update record to one day and one second before now, in yyyy/MM/dd
		// HH:mm:ss form. For example, a launch at 10:00:00 stores 09:59:59 of the previous day.
		// The record is inserted when the table has no rows, and its time is updated otherwise.
		try
		{
			  
	                BackgroundUpdateDBAdapter mDbHelper1 = new BackgroundUpdateDBAdapter(splash.this); 
	                mDbHelper1.Open();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		    Calendar calobj = Calendar.getInstance();
		    calobj.add(Calendar.DAY_OF_MONTH, -1);
		    calobj.add(Calendar.SECOND, -1);
		    String get_time=sdf.format(calobj.getTime());
		    Cursor codecursor = mDbHelper1.fetchAllUpdates(); 
		    if(codecursor == null)
		    {
		    	mDbHelper1.insertTag("1", "ALL", get_time);        
		    }
		    else if(codecursor.getCount() == 0)
		    {
		    	mDbHelper1.insertTag("1", "ALL", get_time);
		    }
		    else
		    {
		    	mDbHelper1.updateTagTime("1",get_time);
		    }
		    codecursor.close();
		    mDbHelper1.close();
		 }catch(Exception e){}

		Log.d("Track_Splash", "Step 2");
		

		// Final copy of the delay so the anonymous thread class can capture it.
		final int TIMER = welcomeScreenDisplay;


		// Both login databases are created from the managers before the thread reads them; an
		// IOException here is turned into an Error, which ends the launch.
		NewLoginManager loginmanager = new NewLoginManager(this);
		try
		{
			loginmanager.createDataBase();
		}
		catch(IOException ioe)
		{
			throw new Error("Unable to create database");
		}
		loginmanager.close();
		LoginManager IDmanager=new LoginManager(this);
		try
		{
			IDmanager.createDataBase();
		}
		catch(IOException ioe)
		{

			throw new Error("Unable to create database");
		}
		IDmanager.close();

		mDbHelper2 = new LoginDBAdapter(this);
		mNewDbHelper2 = new NewLoginDBAdapter(this);
		mProfileDbHelper = new ProfileDBAdapter(this);
		// Worker thread that does the routing off the UI thread; the wait field counts the elapsed
		// milliseconds.
		Thread background = new Thread() {
			int wait = 0;
			public void run() {
				try {
					super.run();

					// Sleeps in 100 ms steps until wait reaches TIMER; with 1000 that is ten
					// sleeps. Routing sits in finally, so it runs even if the sleep is
					// interrupted.
					while (wait < TIMER) {
						sleep(100);
						wait += 100;
					}
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {

					// The login table decides the main split: no rows leads into the profile and
					// skip checks, and at least one row leads to the email branch further down.
					mDbHelper2.Open();
				Cursor mCheckcursor = mDbHelper2.fetchalllogin();
				
				if(mCheckcursor.getCount() == 0)
		                {
		                	mCheckcursor.close();
					mDbHelper2.close();
					ProfileDBAdapter mProfileDbHelper2 = new ProfileDBAdapter(splash.this);
					mProfileDbHelper2.Open();
					Cursor mCheckcursor2 = mProfileDbHelper2.fetchallProfileDetails();
					if(mCheckcursor2 != null && mCheckcursor2.getCount() != 0)
					{
						// A profile whose password is blank after trimming is wiped, together with
						// its professions and educations, before the skip check runs.
						String password = mCheckcursor2.getString(mCheckcursor2.getColumnIndex("password")).trim().toLowerCase();
						if(password.equals(""))
						{
							ProfileDBAdapter mProfileDBAdapter = new ProfileDBAdapter(splash.this);
							mProfileDBAdapter.Open();
							mProfileDBAdapter.deleteAllProfile();
							mProfileDBAdapter.deleteAllProfessions();
							mProfileDBAdapter.deleteAllEducations();
							mProfileDBAdapter.close();
						}
					}
					mCheckcursor2.close();
					mProfileDbHelper2.close();
					mNewDbHelper2.Open();
					// The skip record is valid while its Till_Date is not earlier than now. Equal
					// counts as valid, so a Till_Date of 12:00:00 checked at 12:00:00 passes,
					// while one of 11:59:59 fails.
					Cursor mCheckcursor3 = mNewDbHelper2.fetchallSkipDetails();
					boolean valid = false;
					if(mCheckcursor3.getCount() != 0)
					{
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			    				Date strdate = null;
			    				Date enddate = null;
			    				try 
			    				{
			    					Calendar calobj1 = Calendar.getInstance();
			        				// The current time is formatted and parsed back, which drops
			        				// the milliseconds so both dates are compared to the second.
			        				String get_time1=sdf1.format(calobj1.getTime());
			    					strdate = sdf1.parse(mCheckcursor3.getString(mCheckcursor3.getColumnIndex("Till_Date")));
						        		enddate = sdf1.parse(get_time1);
			     				} 
							catch (ParseException e) 
			     				{
							    	e.printStackTrace();
			     				}

			     				// the skip is still valid while its end date has not passed
			     				if(!strdate.before(enddate))
			     				{
			     					valid = true;
			     				}
			     				else
							{
			     					valid = false;
							}
					}
					mCheckcursor3.close();
					mNewDbHelper2.close();
					ArrayList<String>listSearch = new  ArrayList<String>();
					// The shared search list is filled only when empty, so the article scan runs
					// at most once while the application object keeps its data.
					if (((AppAnaylitics) getApplicationContext()).Analyticarraylist.isEmpty()) {
						fillSearch();
					}
					try 
					{
				        	// Only logs a Base64 SHA hash of each signing certificate; lookup or
				        	// digest failures are ignored and routing goes on.
				        	PackageInfo info = getPackageManager().getPackageInfo(
				                 	"YOUR_PACKAGE_NAME", 
				                 PackageManager.GET_SIGNATURES);
				        	for (Signature signature : info.signatures)
				        	{
						   	MessageDigest md = MessageDigest.getInstance("SHA");
						   	md.update(signature.toByteArray());
						    	Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
						}
					} 
					catch (PackageManager.NameNotFoundException e){}
						catch (NoSuchAlgorithmException e) {}
					// Both branches send an existing profile row to verification. They differ only
					// when the profile table is empty: a valid skip goes to home (or the
					// notification target), while an invalid one falls back to the login tables.
					if(valid)
					{
						ProfileDBAdapter mDbHelper1 = new ProfileDBAdapter(splash.this);
		
						mDbHelper1.Open();

						Cursor mCheckcursor1 = mDbHelper1.fetchallProfileDetails();
						if(mCheckcursor1 != null)
						{
							if(mCheckcursor1.getCount() != 0)
							{
								mCheckcursor1.moveToFirst();
								String email = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("email"));
						    		String code = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("country_code"));
						    		String mobno = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("mobno"));
						    		String e_flag = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("email_verify"));
						    		String m_flag = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("mobile_verify"));
						     
						    		// NO_HISTORY keeps the verification screen off the back stack.
						    		// The profile's contact fields and verify flags are passed as
						    		// extras, with "frmview" set to "login".
						    		Intent b1 = new Intent(splash.this,VerificationScreen.class);
				                		b1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						    		Bundle b2 = new Bundle();
				                		b2.putString("Email", email);
		    			        		b2.putString("Code",code);
		    			        		b2.putString("MobilNo",mobno);
		    			        		b2.putString("Verifyemail_flag",e_flag);
		    			        		b2.putString("Verifymobile_flag",m_flag);
		    			        		b2.putString("hidefield","none");
		    			        		b2.putString("frmview","login");
		       
						    		b1.putExtras(b2);
			                		startActivity(b1);
							}
							else
							{
								// Default landing: the home screen with "count" set to "7", used
								// when no "page" extra arrived.
								if(!noti_intent_flag)
								{
									Bundle b2 = new Bundle();
									Intent intent1 = new Intent(splash.this, HomeFragment.class);
									b2.putString("count", "7");
									intent1.putExtras(b2);
									startActivity(intent1);
								}
								else
								{
									startActivity(noti_intent);
								}
								

						
							}
							mCheckcursor1.close();
						}
						else
						{
							if(!noti_intent_flag)
							{
								Bundle b2 = new Bundle();
								Intent intent1 = new Intent(splash.this, HomeFragment.class);
								b2.putString("count", "7");
								intent1.putExtras(b2);
								startActivity(intent1);
							}
							else
							{
								startActivity(noti_intent);
							}
							
	
				
						}
						mDbHelper1.close();
					}
					else
					{
						ProfileDBAdapter mDbHelper1 = new ProfileDBAdapter(splash.this);
						mDbHelper1.Open();
						Cursor mCheckcursor1 = mDbHelper1.fetchallProfileDetails();
						if(mCheckcursor1 != null)
						{
							if(mCheckcursor1.getCount() != 0)
							{
								mCheckcursor1.moveToFirst();
								String email = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("email"));
						    	    	String code = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("country_code"));
						    	    	String mobno = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("mobno"));
						    	    	String e_flag = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("email_verify"));
						    	    	String m_flag = mCheckcursor1.getString(mCheckcursor1.getColumnIndex("mobile_verify"));
						     
						    	    	Intent b1 = new Intent(splash.this,VerificationScreen.class);
				                	    b1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						    	    	Bundle b2 = new Bundle();
				                	    b2.putString("Email", email);
		    			        	    b2.putString("Code",code);
		    			        	    b2.putString("MobilNo",mobno);
		    			        	    b2.putString("Verifyemail_flag",e_flag);
		    			        	    b2.putString("Verifymobile_flag",m_flag);
		    			        	    b2.putString("hidefield","none");
		    			        	    b2.putString("frmview","login");
		       
						    	    	b1.putExtras(b2);
			                    	    startActivity(b1);
							}
							else
							{
								// Logs a Base64 SHA hash of each signing certificate of this
								// package; the two failure cases log distinct markers instead.
								try 
								{
									PackageInfo info = getPackageManager().getPackageInfo(
											"bramevel.journal", 
										PackageManager.GET_SIGNATURES);
									for (Signature signature : info.signatures) 
									{
										MessageDigest md = MessageDigest.getInstance("SHA");
										md.update(signature.toByteArray());
										Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
									}
								} 
								catch (PackageManager.NameNotFoundException e)
								{
									Log.d("KeyHash:", "KeyHash:1");
							 	} 
								catch (NoSuchAlgorithmException e) 
								{
									Log.d("KeyHash:", "KeyHash:2");
								}
								LoginDBAdapter mDbHelper3 = new LoginDBAdapter(splash.this);
								NewLoginDBAdapter mDbHelper2 = new NewLoginDBAdapter(splash.this);
		
								mDbHelper3.Open();
								mDbHelper2.Open();
		
								Cursor mCheckcursor4 = mDbHelper3.fetchalllogin();
								Cursor mCheckcursor5 = mDbHelper2.fetchallLoginDetails();
								String uname="";
								String mobno="";
								String countryname="";
								boolean isempty=true;

								// New-login details are read first so the user name can be passed
								// along to the create-password screen.
								if(mCheckcursor5.getCount() != 0)
						    		{
						    	    	mCheckcursor5.moveToFirst();
						    			uname = mCheckcursor5.getString(mCheckcursor5.getColumnIndex("uname"));
										countryname=mCheckcursor5.getString(mCheckcursor5.getColumnIndex("country"));
										mobno=mCheckcursor5.getString(mCheckcursor5.getColumnIndex("mobileno"));
								}
		
						    	// A login row exists: its Email_Id and the user name go to
						    	// CreatePasswordUpdateNew with the other social fields left empty,
						    	// and isempty is cleared.
						    	if(mCheckcursor4.getCount() != 0)
						   		{
						    	    	mCheckcursor4.moveToFirst();
						    	    	String email = mCheckcursor4.getString(mCheckcursor4.getColumnIndex("Email_Id"));
				
		
						    	    	Bundle b1 = new Bundle();
				
			        				b1.putString("from", "updatefrom");
			        				b1.putString("freshemail",email);
			        				b1.putString("Social_Name", "");
		    						b1.putString("Social_Id", "");
		    						b1.putString("Social_Uname",uname);
		    						b1.putString("Social_Picture", "");
		    						b1.putString("Social_Birthday", "");
		    						b1.putString("Social_Address", "");
		    						b1.putString("mob_code","");
									b1.putString("SignUpCountry","");
									b1.putString("SignUpCountryCode","");
				        				Intent fpintent = new Intent(splash.this,CreatePasswordUpdateNew.class);
				        				fpintent.setFlags(fpintent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
				        				fpintent.putExtras(b1);
				        				startActivity(fpintent);
		
								isempty = false;
						    		}
						    		// Neither login row nor profile is present: the leftover
						    		// profile, professions and educations are deleted and the
						    		// start-up screen opens.
						    		if(isempty)
					    	    	{
					    	    	
					    	    		ProfileDBAdapter mDbHelper = new ProfileDBAdapter(splash.this);
					    				mDbHelper.Open();
							
					    				mDbHelper.deleteAllProfile();
					    				mDbHelper.deleteAllProfessions();
					    				mDbHelper.deleteAllEducations();
					    				mDbHelper.close();
					    	    		Intent fpintent = new Intent(splash.this,StartupScreen.class);
					    	    		startActivity(fpintent);
					    	    	}
								mCheckcursor4.close();
								mCheckcursor5.close();
								mDbHelper3.close();
								mDbHelper2.close();
		
		
		
							}
							mCheckcursor1.close();

				
				
						}
						else
						{
							// Same login-table fallback as above, used when the profile query
							// returned no cursor at all.
							LoginDBAdapter mDbHelper3 = new LoginDBAdapter(splash.this);
							NewLoginDBAdapter mDbHelper2 = new NewLoginDBAdapter(splash.this);
		
							mDbHelper3.Open();
							mDbHelper2.Open();
		
							Cursor mCheckcursor4 = mDbHelper3.fetchalllogin();
							Cursor mCheckcursor5 = mDbHelper2.fetchallLoginDetails();
							String uname="";
							String mobno="";
							String countryname="";
							boolean isempty=true;

							if(mCheckcursor5.getCount() != 0)
		   						{
		    	    				mCheckcursor5.moveToFirst();
		    						uname = mCheckcursor5.getString(mCheckcursor5.getColumnIndex("uname"));
									countryname=mCheckcursor5.getString(mCheckcursor5.getColumnIndex("country"));
									mobno=mCheckcursor5.getString(mCheckcursor5.getColumnIndex("mobileno"));
							}
		
						if(mCheckcursor4.getCount() != 0)
						{
						    mCheckcursor4.moveToFirst();
						    String email = mCheckcursor4.getString(mCheckcursor4.getColumnIndex("Email_Id"));
				
		
							Bundle b1 = new Bundle();
				
			        			b1.putString("from", "updatefrom");
			        			b1.putString("freshemail",email);
			        			b1.putString("Social_Name", "");
		    				b1.putString("Social_Id", "");
								b1.putString("Social_Uname",uname);
		    					b1.putString("Social_Picture", "");
		    					b1.putString("Social_Birthday", "");
		    					b1.putString("Social_Address", "");
		    					b1.putString("mob_code","");
								b1.putString("SignUpCountry","");
								b1.putString("SignUpCountryCode","");
			        					Intent fpintent = new Intent(splash.this,CreatePasswordUpdateNew.class);
			        					fpintent.setFlags(fpintent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
			        					fpintent.putExtras(b1);
			        					startActivity(fpintent);
		
		
							isempty = false;
		   				}
				
			    	    		if(isempty)
					{
			    	    	
				    			ProfileDBAdapter mDbHelper = new ProfileDBAdapter(splash.this);
			    				mDbHelper.Open();
			    				mDbHelper.deleteAllProfile();
			    				mDbHelper.deleteAllProfessions();
			    				mDbHelper.deleteAllEducations();
			    				mDbHelper.close();
			    				Intent fpintent = new Intent(splash.this,StartupScreen.class);
			    				startActivity(fpintent);
					}
							mCheckcursor4.close();
							mCheckcursor5.close();
							mDbHelper3.close();
							mDbHelper2.close();
						}
						mDbHelper1.close();
					}
				} 
				else
				{
						// The login table has a row: its Email_Id is read and the login cursor is
						// closed before the profile table is checked.
						String email = mCheckcursor.getString(mCheckcursor.getColumnIndex("Email_Id"));
						mCheckcursor.close();
						mDbHelper2.close();
						mProfileDbHelper.Open();
						Cursor mCheckcursor1 = mProfileDbHelper.fetchallProfileDetails();
						// No profile row yet: the create-password screen gets the login email and
						// an empty Social_Uname; otherwise the user goes to home or the
						// notification target.
						if(mCheckcursor1.getCount() == 0)
						{
							Bundle b2 = new Bundle();
							b2.putString("from", "updatefrom");
							b2.putString("freshemail",email);
							b2.putString("Social_Name", "");
							b2.putString("Social_Id", "");
							b2.putString("Social_Uname","");
							b2.putString("Social_Picture", "");
							b2.putString("Social_Birthday", "");
							b2.putString("Social_Address", "");
							b2.putString("mob_code","");
							b2.putString("SignUpCountry","");
							b2.putString("SignUpCountryCode","");
							Intent intent = new Intent(splash.this,CreatePasswordUpdateNew.class);
							intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
							intent.putExtras(b2);
							startActivity(intent);
						}
						else
						{
							if(!noti_intent_flag)
							{
								Bundle b2 = new Bundle();
								Intent intent = new Intent(splash.this, HomeFragment.class);
								b2.putString("count", "7");
								intent.putExtras(b2);
								startActivity(intent);
							}
							else
							{
								startActivity(noti_intent);
							}
							
						}


						mCheckcursor1.close();
						mProfileDbHelper.close();
						ArrayList<String>listSearch = new  ArrayList<String>();
						if (((AppAnaylitics) getApplicationContext()).Analyticarraylist.isEmpty()) 
						{
							fillSearch();
						}
				}

				// Every routing path ends here, so the splash screen is removed once the next
				// activity has been started.
				finish();
			}
		}
		};
		background.start();
	}
	
	/**
	 * Scans every search article row into objects tagged "J", each holding the title formatted by
	 * MakeCaps and its art_id. The result replaces the contents of the application-wide search
	 * list. DrugInteractionList is cleared and then replaced by a new empty list.
	 */
	private void fillSearch()
	{
		ArrayList<SearchAppObject>list = new  ArrayList<SearchAppObject>();
		//get Journal Search
		JournalDBAdapter mDbHelperJA = new JournalDBAdapter(this);
		mDbHelperJA.Open();

		Cursor mCheckcursorJA = mDbHelperJA.fetchAllSearchArticles();  

		mCheckcursorJA.moveToFirst();
		
		for(int l=0; l < mCheckcursorJA.getCount(); l++)
		{
			String Title_name = mCheckcursorJA.getString(mCheckcursorJA.getColumnIndex("art_Title"));
			Title_name = MakeCaps(Title_name);
			SearchAppObject temp = new SearchAppObject("J",Title_name,mCheckcursorJA.getString(mCheckcursorJA.getColumnIndex("art_id")));
			list.add(temp);
			mCheckcursorJA.moveToNext();
		}
		mCheckcursorJA.close();
		mDbHelperJA.close();
		((AppAnaylitics) getApplicationContext()).Analyticarraylist.clear();
		((AppAnaylitics) getApplicationContext()).Analyticarraylist.addAll(list);
		
		// reset the drug interaction list
		ArrayList<String> templist = new  ArrayList<String>();  
			((AppAnaylitics) getApplicationContext()).DrugInteractionList.clear();
			((AppAnaylitics) getApplicationContext()).DrugInteractionList = templist;
	}
	/**
	 * Title-cases text split on single spaces: each word's first character is upper-cased and the
	 * rest lower-cased. For example, "heart FAILURE in adults" becomes "Heart Failure In Adults".
	 * An empty first word yields an empty result. Any exception, such as the empty word left
	 * between two spaces, returns the input unchanged.
	 */
	public String MakeCaps(String input)
   	{
        StringBuilder newstr = new StringBuilder();
        try 
	{
        	String parts[]= input.split(" ");
        	if(parts[0].length() > 0)
            	{
            		if(parts[0].length() == 1)
                		newstr.append(Character.toUpperCase(parts[0].charAt(0)));
            		else
                		newstr.append(Character.toUpperCase(parts[0].charAt(0))+parts[0].subSequence(1, parts[0].length()).toString().toLowerCase());
            		for(int i=1; i<parts.length; i++)
            		{
            			newstr.append(" ");
                		if(parts[i].length() == 1)
                    			newstr.append(Character.toUpperCase(parts[i].charAt(0)));
                		else
                    			newstr.append(Character.toUpperCase(parts[i].charAt(0))+parts[i].subSequence(1, parts[i].length()).toString().toLowerCase());
            		}
            	}
        } 
	catch(Exception e) 
        {
        	newstr.setLength(0);
        	newstr.append(input);
        }
        return newstr.toString();
    }

    /**
     * Returns true whenever the system reports an active network object; its connected state is
     * not checked.
     */
    private boolean isNetworkAvailable() 
    {
    	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
   	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    	return activeNetworkInfo != null;
    }
	
	/**
	 * Returns true only when the login table has rows and the new-login details table has none.
	 * The new-login database is created first so that query has a table to read.
	 */
	public boolean checkDetails()
	{
		
		NewLoginManager loginmanager = new NewLoginManager(this);
		try
		{
			loginmanager.createDataBase();
		}
		catch(IOException ioe)
		{
        	    throw new Error("Unable to create database");
		}
		loginmanager.close();
		
		LoginDBAdapter mDbHelper = new LoginDBAdapter(this);
		mDbHelper.Open();
		Cursor mCheckcursor1 = mDbHelper.fetchalllogin();
		boolean isempty = false;
		if(mCheckcursor1.getCount() != 0)
		{
			NewLoginDBAdapter mDbHelper1 = new NewLoginDBAdapter(this);
			mDbHelper1.Open();
			Cursor mCheckcursor2 = mDbHelper1.fetchallLoginDetails();
			if(mCheckcursor2.getCount() == 0)
			{
			    isempty = true;
			}
			mCheckcursor2.close();
			mDbHelper1.close();

		}
		mCheckcursor1.close();
		mDbHelper.close();
		return isempty;
	}

	/**
	 * Uses default settings and XML defaults, then fetches with a 60-second cache expiry. On
	 * success it calls fetchAndActivate, reads "country_codes" and stores it as the "country_code"
	 * preference; on failure it only logs.
	 */
	public void getCountryNames(){
		try {
			mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
			FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
			mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
			mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
			// cacheExpiration is 60 sec
			mFirebaseRemoteConfig.fetch(60)
							.addOnCompleteListener(
											new OnCompleteListener<Void>() {
												@Override
												public void onComplete(@NonNull Task<Void> task) {
													if (task.isSuccessful()) {
														// After config data is successfully fetched, it must be activated before newly fetched
														// values are returned.
														mFirebaseRemoteConfig.fetchAndActivate();
														String countrycode=mFirebaseRemoteConfig.getString("country_codes");

														setcountryprefrence(countrycode);
													} else {
														Log.d("remoteconfig","problem at fetching");
													}
												}
											});
		}catch (Exception ex){

		}

	}

	/**
	 * Reads "country_code", falling back to the bundled R.string.country_json, and writes the
	 * result back so the key is present afterwards; it returns the same value.
	 */
	private String getcountrypreference(){

		String country_code;
		String defaultCode=getResources().getString(R.string.country_json);
		//based on the key "country_code", the stored country codes are read, falling back to the bundled defaults.
		country_code=PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext())
						.getString("country_code",defaultCode);
		setcountryprefrence(country_code);

		return country_code;
	}
	/**
	 * commit() writes synchronously, so the value is stored before this method returns.
	 */
	private void setcountryprefrence(String countrycode){
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(splash.this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("country_code", countrycode);
		editor.commit();
	}
	/**
	 * Returns the string stored under the given key. When none is stored, it returns the
	 * Date.toString() of this moment minus one day; the yyyy-MM-dd value built here is only
	 * logged.
	 */
	private String loadSavedPreferences(String val) 
   {
            Calendar c1=Calendar.getInstance();
        c1.add(Calendar.DAY_OF_YEAR, -1);
    	Log.d("Day",c1.getTime().toString());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    	System.out.println(c1.getTime());

    	String defaultValue=format.format(c1.getTime());
        try {
            Log.d("yoo",format.parse(defaultValue).toString());
        } catch (ParseException e) {
        }
               
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        String savedUpdateDateFromEachday = settings.getString(val, c1.getTime().toString());
        return savedUpdateDateFromEachday;
           
   } 

	//fetch the Firebase Cloud Messaging registration token and log it
	private void logRegToken() {
		// The token request completes asynchronously; a failed task logs a warning with its
		// exception and returns without a token.
		FirebaseMessaging.getInstance().getToken()
						.addOnCompleteListener(new OnCompleteListener<String>() {
							@Override
							public void onComplete(@NonNull Task<String> task) {
								if (!task.isSuccessful()) {
									Log.w("FCM Token", "Fetching FCM registration token failed", task.getException());
									return;
								}

								// Get new FCM registration token
								String token = task.getResult();

								// Log it
								String msg = "FCM Registration token: " + token;
								Log.d("FCM Token", msg);
							}
						});
	}


	/**
	 * Writes one string preference with a synchronous commit, so later reads in onCreate see the
	 * new value.
	 */
	private void savePreferences(String key, String value) 
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	} 
}
