/*
 * Runs as a started background service that, once an hour, prepares the app's local databases,
 * syncs journal categories and articles from the server, stores server notifications in a local
 * table and posts system notifications for the active ones. onCreate schedules the first
 * MyTimerTask run three seconds after creation on a Timer. Each run schedules the next one an hour
 * after it finishes, on the same Timer. The last_exec time in the background update table limits
 * the article sync and the notification download to once a day. Posting notifications and
 * refreshing the app version table happen on every run that finds a network.
 */
package bramevel.journal;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A started service whose work all happens in the MyTimerTask loop. The constants below are the
 * XML tag names and server endpoints that loop reads.
 */
public class NotificationServiceManager extends Service 
{
	private Timer myTimer = null;
    /**
     * Endpoint for server notifications. The task appends appname, code, email and tid query
     * parameters, where tid carries the highest noti_id already stored locally.
     */
    static final String NotiURL = ServerHost.getHost()+"/android_apps/bramevel_notify/android/";
    /**
     * Feed of Version elements, which every networked run writes into the app version table, keyed
     * by the upper-cased app name.
     */
    static final String DBUpdateURL = ServerHost.getHost()+"/android_apps/Pediatric_Oncall/app_update/App_Version.aspx";

	/**
	 * Tag names of the category and article feeds. The child values of each Article element are
	 * copied field by field into the journal database through insertArticle or
	 * UpdateArticleByArtID, in the order listed here.
	 */
	static final String KEY_ArticleCategory = "ArticleCategory";
    static final String KEY_Catid = "Catid";
    static final String KEY_Catname = "Catname";
    static final String KEY_Sequence = "Sequence";
    static final String KEY_Article = "Article";
    static final String KEY_ArtId = "ArtId";
    static final String KEY_ArtCatId = "ArtCatId";
    static final String KEY_ArtTitle = "ArtTitle";
    static final String KEY_ArtAuthors = "ArtAuthors";
    static final String KEY_ArtLinks = "ArtLinks";
    static final String KEY_ArtDate = "ArtDate";
    static final String KEY_ArtIssueMonthYear = "ArtIssueMonthYear";
    static final String KEY_ArtIssueYear = "ArtIssueYear";
    static final String KEY_ArtCode = "ArtCode";
    static final String KEY_ArtVolume = "ArtVolume";
    static final String KEY_ArtIssue = "ArtIssue";
    static final String KEY_AuthDetails = "AuthDetails";
    static final String KEY_Supplement = "Supplement";
    static final String KEY_Status = "Status";
    static final String KEY_DoiNo = "DoiNo";
    static final String KEY_Reportid = "Reportid";
    static final String KEY_Type = "Type";
    static final String KEY_TblType = "TblType";
    static final String KEY_Galid = "Galid";
    static final String KEY_Teachid = "Teachid";
    /**
     * Every Article element with a recognised action carries this value. The last one seen in a
     * sync becomes schriggerid, which is written back to the tracker table with the other trigger
     * values.
     */
    static final String KEY_SrchArticleTriggerid="SrchArticleTriggerid";
    
    /**
     * Per-article action tag. Its trimmed, lower-cased value picks insert, update or delete, and
     * any other value leaves the article untouched.
     */
    static final String KEY_TableAction = "TableAction";
    
    /**
     * Tags of the version feed. Each Version element is matched to a stored record by appname.
     */
    static final String KEY_Version = "Version";
    static final String KEY_versionid = "versionid";
    static final String KEY_appname = "appname";
    static final String KEY_versionno = "versionno";
    static final String KEY_onlineversion = "onlineversion";
    static final String KEY_status = "status";
    static final String KEY_lastupdatedate = "lastupdatedate";
    
    /**
     * Tags of the notification feed. noti_element wraps one notification, and the other tags are
     * its fields, which are inserted into the in-app notification table.
     */
    static final String KEY_NOTIFICATION = "noti_element";
    static final String KEY_NotiID = "noti_id";
    static final String KEY_noti_header = "noti_header";
    static final String KEY_noti_text = "noti_text";
    static final String KEY_noti_code = "noti_code";
    static final String KEY_noti_image = "noti_image";
    static final String KEY_sec_badge = "sec_badge";
    static final String KEY_noti_badge = "noti_badge";
    
    static final String KEY_noti_url = "noti_url";
    static final String KEY_noti_url_inside = "noti_url_inside";
    static final String KEY_noti_button1 = "noti_button1";
    static final String KEY_noti_button2 = "noti_button2";
    
    static final String KEY_noti_thumb_image = "noti_thumb_image";
    
    private PendingIntent pendingIntent;
    boolean newsnotify = false;
    /**
     * Set to true whenever a new current-issue article adds an in-app notification row during the
     * article sync.
     */
    boolean appnotify = false;
    /**
     * Category feed. It is fetched whole on each daily sync, and stored categories that are absent
     * from it are deleted.
     */
    private String TOCCatURL = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_update/TOC_Article_Cat.aspx";
    /**
     * Article feed. It is queried with tid set to the JournalTriggerID kept in the update tracker
     * table, or 252 when that table has no row yet.
     */
    private String TOCURL = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_update/TOC_Articles.aspx";
	
	/**
	 * A null binder gives binding clients no interface. The service does its work once it is
	 * created, not through a binding.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Starts a short-lived thread whose only job is to create the Timer and schedule the first
	 * MyTimerTask three seconds later. The task itself then runs on the Timer's own background
	 * thread, so the network and database work stays off the main thread.
	 */
	@Override
	public void onCreate() 
	{
		new Thread ()
		{
			@Override
			public void run() 
			{				
				try
				{					
					super.run();
					MyTimerTask core_networkTask = new MyTimerTask();	
			        // myTimer is shared by every later run, each of which reschedules itself on
			        // it. It is assigned here, well before the first run reaches its final
			        // schedule call three seconds later.
			        myTimer = new Timer();
			        myTimer.schedule(core_networkTask,3000);
				}
				catch(Exception e)
				{
					System.out.println("EXc="+e);
				}
			 } 
		}.start();	
	}
	
	@Override
	public void onDestroy() 
	{
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
	}
	
	/**
	 * START_STICKY asks the system to recreate the service after it is killed, which runs onCreate
	 * again and so starts a new timer chain. Further start requests to a live service reach only
	 * this method, so they add no runs.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		return Service.START_STICKY;
	}		
	
	/**
	 * Adapters and cursors assigned inside MyTimerTask.run. Only one run is active at a time,
	 * because the single Timer thread schedules the next run only at the end of the current one.
	 */
	private NewLoginDBAdapter mNotiDbHelper;
	private AppVersionDBAdapter mDbAppVersionHelper;
	/**
	 * Cursor fields reused by the notification download loop. NotiChildcursor is replaced and
	 * closed for each notification element.
	 */
	Cursor Childcursor,AppVersionChildcursor,NotiChildcursor,LastNotiChildcursor;
	/**
	 * One full sync pass. If any createDataBase call fails with an IOException, the Error thrown
	 * ends the pass before its final schedule call, so no further run is scheduled.
	 */
	class MyTimerTask extends TimerTask 
	{
        public void run() 
        {
    		// The four managers prepare the in-app notification, app version, login and new login
    		// databases before any adapter below opens them. Each manager is closed as soon as its
    		// database exists.
    		NotificationsInAppDBManager inAppNotiDbHelper = new NotificationsInAppDBManager(NotificationServiceManager.this);
            try 
            {
            	inAppNotiDbHelper.createDataBase();
            } catch (IOException ioe) {
                    throw new Error("Unable to create database");
            }
            inAppNotiDbHelper.close();
            
            
            AppVersionDBManager AppVersiondbHelper = new AppVersionDBManager(NotificationServiceManager.this);
            try 
            {
            	AppVersiondbHelper.createDataBase();
            } catch (IOException ioe) {
                    throw new Error("Unable to create database");
            }
            AppVersiondbHelper.close();
            
            LoginManager Odbhelper = new LoginManager(NotificationServiceManager.this);
            try 
            {
            	Odbhelper.createDataBase();
            } catch (IOException ioe) {
                    throw new Error("Unable to create database");
            }
            Odbhelper.close();
            
            NewLoginManager dbHelper = new NewLoginManager(NotificationServiceManager.this);
            try 
            {
            	dbHelper.createDataBase();
            } catch (IOException ioe) {
                    throw new Error("Unable to create database");
            }
            dbHelper.close();
            
    		// After this block, boolLogin_Exists reflects the notification setting and
    		// accountexists records whether a login or skip record exists. Both must be true to
    		// post notifications, and the first also gates new current-issue in-app notifications.
    		boolean boolLogin_Exists=false;
    		boolean accountexists=false;
    		try 
    		{	
    			// The old login table is checked first. Only when it has no rows is the
    			// skip-details table of the new login database consulted.
    			LoginDBAdapter dbAdapter = new LoginDBAdapter (NotificationServiceManager.this);
                dbAdapter.Open();
                Cursor c = dbAdapter.fetchalllogin();

                if (c.getCount() != 0) {
                    boolLogin_Exists=true;
                    accountexists=true;
                }
                else
                {
                	//Check for New Details
                	NewLoginDBAdapter NewdbAdapter = new NewLoginDBAdapter (NotificationServiceManager.this);
                	NewdbAdapter.Open();
	                Cursor NewCursor = NewdbAdapter.fetchallSkipDetails();
	                
	                if (NewCursor.getCount() != 0)
	            	{
	                		boolLogin_Exists=true;
	                		accountexists=true;
	            	} 
	                else
	                {
	                	boolLogin_Exists=false;
	                	accountexists=false;
	                }
	                
	                NewCursor.close();
	                NewdbAdapter.close();		                
                }
	                c.close();
	                dbAdapter.close();
	                // The settings check right below overwrites this value, so the login result
	                // survives only in accountexists.
	                boolLogin_Exists=true;
	                
	                //Notifications are shown only if enabled in the settings
	                mNotiDbHelper = new NewLoginDBAdapter(NotificationServiceManager.this);
	                mNotiDbHelper.Open();
	        		Cursor mNotiCursor = mNotiDbHelper.fetchallSettingsDetails();		
	        		
	        		// A missing settings row, or a noti value other than the exact, case-sensitive
	        		// string True, disables notifications. An exception anywhere in this try
	        		// leaves both flags at the values they held when it was thrown, for example
	        		// both false if fetchalllogin fails.
	        		if (mNotiCursor.getCount() != 0) 
	        		{
	        			mNotiCursor.moveToFirst();
	        			if((mNotiCursor.getString(mNotiCursor.getColumnIndex("noti"))).equals("True"))
	        				boolLogin_Exists=true;		        			
	        			else
	        				boolLogin_Exists=false;		        				
	        		}
	        		else
	        		{
	        			boolLogin_Exists=false;
	        		}
	        		
	        		mNotiCursor.close();
				     mNotiDbHelper.close();
            } 
    		catch(Exception e)
    		{
    			
    		}
    		
    		
    		// Probes the background update table with a read. Only an exception from that read
    		// marks the table as unusable, in which case background_update.db is deleted and
    		// rebuilt by BackgroundUpdateManager. An empty result does not trigger a rebuild.
    		try
    		{
    			BackgroundUpdateDBAdapter checkmDbHelper_bu = new BackgroundUpdateDBAdapter (NotificationServiceManager.this);
                checkmDbHelper_bu.Open();
                boolean recreate_bu=false;
                try
                {
                	checkmDbHelper_bu.fetchAllUpdates();
                }
                catch(Exception e)
				{
                	recreate_bu=true;
				}
				finally
				{
					// Closing in finally releases the adapter before the database file may be
					// deleted below.
					checkmDbHelper_bu.close();
				}
                
                if(recreate_bu)
                {
                    //Delete the existing database
                	try
                	{
                        NotificationServiceManager.this.deleteDatabase("background_update.db");	                        
                	}
                    catch(Exception ex)
                    {
                    }	                    
                    BackgroundUpdateManager dbManager=new BackgroundUpdateManager(NotificationServiceManager.this);
                    try 
                    {
                    	dbManager.createDataBase();	
                    } catch (IOException ioe) {
                        throw new Error("Unable to create database");
                    }
                    dbManager.close();	
                }
    		}  
    		catch(Exception e)
    		{
                //Delete the existing database
                {
                	// Any other failure while probing, such as Open throwing, takes the same
                	// delete-and-recreate path, and every error inside it is swallowed.
                	try
                	{
                        NotificationServiceManager.this.deleteDatabase("background_update.db");	                        
                	}
                    catch(Exception ex)
                    {
                    }
                    
                    try
                	{
	                    BackgroundUpdateManager dbManager=new BackgroundUpdateManager(NotificationServiceManager.this);
	                    try 
	                    {
	                    	dbManager.createDataBase();	
	                    } catch (IOException ioe) {
	                        throw new Error("Unable to create database");
	                    }
	                    dbManager.close();	
                	}
                	catch(Exception ex)
                    {
                    	
                    }
                }
    		}
    		
    		
    		// last_exec is stored with updateTagTime in this same pattern. The pattern must stay
    		// the same on both sides, or the parse below fails.
    		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); //Get the date today using Calendar object.      		
    		Calendar c = Calendar.getInstance();
    		// n starts as the current time and is replaced by the stored last_exec when one
    		// exists.
    		Date n = c.getTime();
    		      		
    		String date = df.format(n); 
    		BackgroundUpdateDBAdapter mDbHelper = new BackgroundUpdateDBAdapter (NotificationServiceManager.this);
            mDbHelper.Open();
    		
    		boolean time_approve=false;
    		
			// Row 1 of the background update table holds last_exec. A null or empty result inserts
			// that row with the current time and approves the daily sync straight away.
			Cursor mCursor = mDbHelper.fetchAllUpdates();
    		if (mCursor != null) 
    		{
    			if (mCursor.getCount() != 0) 
    			{
    				mCursor.moveToFirst();
    	            String d_date = mCursor.getString(mCursor.getColumnIndex("last_exec")); 
    	            try 
    	            {
    					// If last_exec cannot be parsed, n keeps the current time. That time is
    					// never before the one-day cutoff, so the daily sync is skipped for this
    					// run.
    					n=df.parse(d_date); 
    				} 
    	            catch (ParseException e) 
    				{
    					e.printStackTrace();
    				}
    	            
    	            //Sync only if the last run is older than one day
    				c.add(Calendar.DATE, -1);
    				
    				// c now lies one calendar day before this run. For example, a last_exec 30
    				// hours old falls before it and approves the sync, while one 5 hours old does
    				// not.
    				if(n.before(c.getTime()))
    				{
    					time_approve=true;
    				}
    				else
    				{
    					time_approve=false;
    				}
    			}
    			else
    			{  
    				mDbHelper.insertTag("1", "ALL", date);
    				time_approve=true;
    			}
    		}
    		else
    		{
    			mDbHelper.insertTag("1", "ALL", date);
    			time_approve=true;
    		}
    		mCursor.close();
    		
    		Log.d("STEP Info","db_dt::"+n+"c.getTime()::"+c.getTime());
			Log.d("time_approve",""+time_approve);
			
			// Without an active network, the tracker, sync, notification and version sections are
			// all skipped, and the run goes straight to closing mDbHelper and rescheduling.
			if(isNetworkAvailable())
			{
				try
				{
					//Code to Check DB
					
					String journaltrigger = "252";	        		
	        		// schriggerid starts as the stored JournalTriggerID, or 0 on a first run. Each
	        		// processed Article element overwrites it, so the value written back after a
	        		// sync is the last one received.
	        		String schriggerid,drugtrigger,drugassigntrigger,intertrigger,diseasetrigger,confabsttrigger,drugsyntrigger;
	        		String EmailId="";  
	        		
                	// Same probe-and-recreate pattern as the background update table. When the
                	// read throws, two database file names are deleted before UpdateDBManager
                	// creates the database again.
                	UpdateDBManager updatedbManager=new UpdateDBManager(NotificationServiceManager.this);
                    try 
                    {
                    	updatedbManager.createDataBase();	                	
                    } catch (IOException ioe) {
                        throw new Error("Unable to create database");
                    }
                    updatedbManager.close();
                    
                    UpdateDBAdapter checkmDbHelper = new UpdateDBAdapter (NotificationServiceManager.this);
                    checkmDbHelper.Open();
                    boolean recreate_update=false;
                    try
                    {
                    	checkmDbHelper.fetchAllNotes();
                    }
                    catch(Exception e)
        			{
                    	recreate_update=true;
	                }
        			finally
	        		{
	                	checkmDbHelper.close();		                   
	        		}
                    
                    if(recreate_update)
                    {
	                    //Delete the existing database
                        try
                        {
                        	NotificationServiceManager.this.deleteDatabase("NewUpdateDBTracker_feb19.db");		                        
                        }
                        catch(Exception ex)
                        {
                        	
                        }
                        
                        try
                    	{
                    		NotificationServiceManager.this.deleteDatabase("NewUpdateDBTracker_aug16.db");
                    	}		                    	
                        catch(Exception ex)
                        {
                        } 
                        
                        UpdateDBManager dbManager=new UpdateDBManager(NotificationServiceManager.this);
	                    try 
                        {
	                        dbManager.createDataBase();			                       	                             
                        } catch (IOException ioe) {
                            throw new Error("Unable to create database");
                        }
                        dbManager.close();
                    }
		            
		            // The tracker holds the last sync date and the trigger values that are sent
		            // back to the server or stored again at the end of the run.
		            UpdateDBAdapter odbAdapter = new UpdateDBAdapter (NotificationServiceManager.this);
		            odbAdapter.Open();
		            Cursor oCursor = odbAdapter.fetchAllNotes();
		           
		            //If no data found insert the default triggers
		            if (oCursor.getCount()==0)
		            {
	    			    // First run: a default tracker row is stored and every trigger variable
	    			    // starts at 0, while journaltrigger keeps its default of 252.
	    			    odbAdapter.insertdata("-", "1938", "290", "4134", "0", "0", "0", "252", "0");
	    			    
	    			    schriggerid="0";
	    			    drugtrigger="0";
	    			    drugassigntrigger="0";
	    			    intertrigger="0";
	    			    diseasetrigger="0";
	    			    confabsttrigger="0";
	    			    drugsyntrigger="0";
		            }
		            else
	                {
                		// Only the first row is used. The second group of reads repeats the first
                		// and also copies JournalTriggerID into schriggerid.
                		oCursor.moveToFirst();
                		
                	    String last_sync = oCursor.getString(oCursor.getColumnIndex("Last_sync_Date"));	                	    
                	    drugtrigger=oCursor.getString(oCursor.getColumnIndex("DrugTriggerID"));
            	    	drugassigntrigger=oCursor.getString(oCursor.getColumnIndex("DrugAssignTriggerID"));
            	    	intertrigger=oCursor.getString(oCursor.getColumnIndex("InterTriggerID"));
            	    	diseasetrigger=oCursor.getString(oCursor.getColumnIndex("DiseaseTriggerID"));
            	    	confabsttrigger=oCursor.getString(oCursor.getColumnIndex("ConfAbstractTriggerID"));
            	    	drugsyntrigger=oCursor.getString(oCursor.getColumnIndex("DrugSynTriggerID"));	                	    	
            	    	journaltrigger=oCursor.getString(oCursor.getColumnIndex("JournalTriggerID"));
                		
                		drugtrigger=oCursor.getString(oCursor.getColumnIndex("DrugTriggerID"));
            	    	drugassigntrigger=oCursor.getString(oCursor.getColumnIndex("DrugAssignTriggerID"));
            	    	intertrigger=oCursor.getString(oCursor.getColumnIndex("InterTriggerID"));
            	    	diseasetrigger=oCursor.getString(oCursor.getColumnIndex("DiseaseTriggerID"));
            	    	confabsttrigger=oCursor.getString(oCursor.getColumnIndex("ConfAbstractTriggerID"));
            	    	drugsyntrigger=oCursor.getString(oCursor.getColumnIndex("DrugSynTriggerID"));	                	    	
            	    	schriggerid=oCursor.getString(oCursor.getColumnIndex("JournalTriggerID"));	                	    	
		            }
	                
		            oCursor.close();
		            odbAdapter.close();
					
		            // The journal sync runs only when the one-day check above approved it.
		            if(time_approve)
		            {
	                    // The journal database is prepared and then probed by reading both
	                    // categories and articles. If either read throws, several older file names
	                    // are deleted and JournalDBManager rebuilds the database.
	                    JournalDBManager dbHelper2 = new JournalDBManager(NotificationServiceManager.this);
	                    try 
	                    {
	                    	dbHelper2.createDataBase();
	                    } catch (IOException ioe) {
	                            throw new Error("Unable to create database");
	                    }
	                    dbHelper2.close();
	                    
	                    JournalDBAdapter JmDbHelper = new JournalDBAdapter(NotificationServiceManager.this);
	                    JmDbHelper.Open();
	                    boolean recreate_journal=false;
	                    try
	                    {
	                    	JmDbHelper.fetchAllCategories();
	                    	JmDbHelper.fetchAllArticles();
	                    }
	                    catch(Exception e)
	                    {
	                    	recreate_journal=true;
	                    }
	                    finally
	                    {
	                    	JmDbHelper.close();
	                    }
	                    
	                    if(recreate_journal)
	                    {
	                        //Delete the existing database
		                	try
    	                	{
    	                    	NotificationServiceManager.this.deleteDatabase("journal_jul22.db");	                        
    	                	}
    	                    catch(Exception ex)
    	                    {
    	                    }
    	                    
    	                    try
		                	{
		                    	NotificationServiceManager.this.deleteDatabase("journal_feb22.db");	                        			                        
		                	}
		                    catch(Exception ex)
		                    {
		                    	
		                    }	   
                    
    	                    try
		                	{
		                    	NotificationServiceManager.this.deleteDatabase("journal_sep19.db");	                        			                        
		                	}
		                    catch(Exception ex)
		                    {
		                    	
		                    }
		                    
		                    try
		                	{
		                    	NotificationServiceManager.this.deleteDatabase("journal_feb19.db");	                        			                        
		                	}
		                    catch(Exception ex)
		                    {
		                    	
		                    }
		                    
		                    try
	                    	{
		                    	NotificationServiceManager.this.deleteDatabase("journal_aug16.db");   
	                    	}				                    	
	                        catch(Exception ex)
	                        {
	                        }  
		                    
		                    JournalDBManager dbManager=new JournalDBManager(NotificationServiceManager.this);
		                    try 
		                    {
		                    	dbManager.createDataBase();	
		                    } catch (IOException ioe) {
		                        throw new Error("Unable to create database");
		                    }
		                    dbManager.close();	
	                    }
	                    
	        			String kYCatid="",kYCatname="",kYSequence="";
	        			
	        			// Both feeds are fetched and parsed before either is applied to the
	        			// journal tables.
	        			XMLParser parser = new XMLParser();
	        				 
	        			String xmlshow_Article_cat = parser.getXmlFromUrl(TOCCatURL); // getting XML from URL
	        			String xmlshow_Article = parser.getXmlFromUrl(TOCURL+"?tid="+journaltrigger); // getting XML from URL
	        			
	        			Log.d("xml_url", xmlshow_Article);
	        				 
	        			Document doc_Article_cat = parser.getDomElement(xmlshow_Article_cat); // getting DOM Element
	        			Document doc_Article = parser.getDomElement(xmlshow_Article); // getting DOM Element
	        			
	        			NodeList CatNl = doc_Article_cat.getElementsByTagName(KEY_ArticleCategory);
	        			NodeList nl = doc_Article.getElementsByTagName(KEY_Article);
	        			
	        			{
	        				// catidarray collects every Catid in the feed. An empty category feed
	        				// therefore removes every stored category in the pass below.
	        				List<String> catidarray=new ArrayList<String>();
	        			
		        			JournalDBAdapter JDbHelper = new JournalDBAdapter(NotificationServiceManager.this);
		        			JDbHelper.Open();
		        			
		        			{
		        				//Fetch Article Category
		        				for (int i = 0; i < CatNl.getLength(); i++) 
		        				{
		        					Element CatE = (Element) CatNl.item(i);
			        				kYCatid=parser.getValue(CatE, KEY_Catid);
		        					kYCatname=parser.getValue(CatE, KEY_Catname);
		        					kYSequence=parser.getValue(CatE, KEY_Sequence);
		        					
		        					// A Catid that is already stored is updated in place, not
		        					// inserted a second time.
		        					Cursor JCursor = JDbHelper.fetchCategoryByCatid(kYCatid);
		        	
		        					if (JCursor.getCount()==0)
		        					{
		        						JDbHelper.insertArticleCat(kYCatid, kYCatname, kYSequence);
		        					}
		        					else
		        					{
		        						JDbHelper.updateArticleCatByCatID(kYCatid, kYCatname, kYSequence);
		        					}
		        					JCursor.close();
		        					
		        					catidarray.add(kYCatid);
		        				}
		        				
		        				//Remove the categories no longer on the server
		        				Cursor JCursor = JDbHelper.fetchAllCategories();
		        				// Each stored cat_id missing from catidarray is deleted. For
		        				// example, feed ids 1 and 2 with stored ids 1, 2 and 5 delete only
		        				// 5.
		        				JCursor.moveToFirst();
		        				
		        				for(int m=0; m<JCursor.getCount(); m++)
	                			{	                				
		        					String catid= JCursor.getString(JCursor.getColumnIndex("cat_id"));
		        						                					
	                				if(!catidarray.contains(catid))
	                				{
	                					JDbHelper.deleteArticleCatByCatID(catid);
	                				}
	                				JCursor.moveToNext();	                				
	                			}		        				
		        				JCursor.close();
		        			}
		        			
		        			{
		        				//Fetch Articles
		            			for (int i = 0; i < nl.getLength(); i++) 
		            			{
		            				// Each Article element names its own action. For insert, an
		            				// ArtId that is already stored is updated instead, so a
		            				// repeated insert adds no duplicate row.
		            				Element e = (Element) nl.item(i);			
		            				
		            				if (parser.getValue(e, KEY_TableAction).toLowerCase().trim().equals("insert")) 
			        				{	
		            					Cursor Ochildcursor2 = JDbHelper.fetchArticleByArtid(parser.getValue(e, KEY_ArtId));
		            					
		            					if (Ochildcursor2.getCount()==0)
		            					{
		            						JDbHelper.insertArticle(parser.getValue(e, KEY_ArtId),
					parser.getValue(e, KEY_ArtCatId),
					parser.getValue(e, KEY_ArtTitle),
					parser.getValue(e, KEY_ArtAuthors),
					parser.getValue(e, KEY_ArtLinks),
					parser.getValue(e, KEY_ArtDate),
					parser.getValue(e, KEY_ArtIssueMonthYear),
					parser.getValue(e, KEY_ArtIssueYear), 
					parser.getValue(e, KEY_ArtCode),
					parser.getValue(e, KEY_ArtVolume), 
					parser.getValue(e, KEY_ArtIssue),
					parser.getValue(e, KEY_AuthDetails), 
					parser.getValue(e, KEY_Supplement),
					parser.getValue(e, KEY_Status), 
					parser.getValue(e, KEY_DoiNo),
					parser.getValue(e, KEY_Reportid), 
					parser.getValue(e, KEY_Type), 
					parser.getValue(e, KEY_TblType), 
					parser.getValue(e, KEY_Galid), 
					parser.getValue(e, KEY_Teachid)
					);
		            						
		            						// A new article becomes an in-app notification only
		            						// when three things hold: its volume and issue, joined
		            						// with a dot, equal the current issue (volume 12 and
		            						// issue 3 must match 12.3), notifications are enabled,
		            						// and its Status is 1.
		            						String currentissname = JDbHelper.getCurrentVolIssue();
		            						Cursor Ochildcursor4;
		            						//New articles of the current issue become in-app notifications
		            						if (currentissname.equals(parser.getValue(e, KEY_ArtVolume) + "." + parser.getValue(e, KEY_ArtIssue)))
		            						{
		            							if(boolLogin_Exists &&  parser.getValue(e, KEY_Status).equalsIgnoreCase("1"))
		                                    	{
		            								Ochildcursor4 = JDbHelper.fetchCategoryByCatid(parser.getValue(e, KEY_ArtCatId));
				                                	
				                                	String catname="";
				                                	if(Ochildcursor4.getCount() != 0)
				                                	{
				                                		Ochildcursor4.moveToFirst();
				                                		catname = Ochildcursor4.getString(Ochildcursor4.getColumnIndex("cat_name"));
				                                	}
				                                	else
				                                	{
				                                		// Falls back to the journal name resource when the
				                                		// article's category is not stored.
				                                		catname = getResources().getString(R.string.Pediatric_Oncall_Journal);
				                                	}
				                                	
				                                	String title=parser.getValue(e, KEY_ArtTitle);
				                                	
				                                	NotificationsInAppDBAdapter mNoti = new NotificationsInAppDBAdapter(NotificationServiceManager.this);
								                    mNoti.Open();
								                    // The article id is the lookup key, so each article
								                    // yields at most one in-app row. The row is stored
								                    // with code CI, which the posting loop later routes
								                    // to the article page.
								                    Cursor Cursor = mNoti.fetchNotifications(parser.getValue(e, KEY_ArtId));
								
								                    if (Cursor.getCount()==0) 
								                    {
								                    	appnotify = true;
								                    	String artid=parser.getValue(e, KEY_ArtId);
								                    	mNoti.insertdata("0",catname, title, "CI","", "True", "True", artid, "0","0", "", "True","","","");
								                    }					                		
								                    Cursor.close();
					                            }
		            						}
		            					}
		            					else
		            					{
		            						// The article is already stored, so it is overwritten
		            						// with the feed's values.
		            						JDbHelper.UpdateArticleByArtID(parser.getValue(e, KEY_ArtId),
					parser.getValue(e, KEY_ArtCatId),
					parser.getValue(e, KEY_ArtTitle),
					parser.getValue(e, KEY_ArtAuthors),
					parser.getValue(e, KEY_ArtLinks),
					parser.getValue(e, KEY_ArtDate),
					parser.getValue(e, KEY_ArtIssueMonthYear),
					parser.getValue(e, KEY_ArtIssueYear), 
					parser.getValue(e, KEY_ArtCode),
					parser.getValue(e, KEY_ArtVolume), 
					parser.getValue(e, KEY_ArtIssue),
					parser.getValue(e, KEY_AuthDetails), 
					parser.getValue(e, KEY_Supplement),
					parser.getValue(e, KEY_Status), 
					parser.getValue(e, KEY_DoiNo),
					parser.getValue(e, KEY_Reportid), 
					parser.getValue(e, KEY_Type), 
					parser.getValue(e, KEY_TblType), 
					parser.getValue(e, KEY_Galid), 
					parser.getValue(e, KEY_Teachid)
					);
		            					}
		            					Ochildcursor2.close();
		            					
		            					// Insert, update and delete all record the element's
		            					// search trigger id, so after the loop schriggerid holds
		            					// the value from the last Article element with a
		            					// recognised action.
		            					schriggerid=parser.getValue(e, KEY_SrchArticleTriggerid);
		            				}
		            				else if (parser.getValue(e, KEY_TableAction).toLowerCase().trim().equals("update")) 
			        				{	
		            					JDbHelper.UpdateArticleByArtID(
					parser.getValue(e, KEY_ArtId),
					parser.getValue(e, KEY_ArtCatId),
					parser.getValue(e, KEY_ArtTitle),
					parser.getValue(e, KEY_ArtAuthors),
					parser.getValue(e, KEY_ArtLinks),
					parser.getValue(e, KEY_ArtDate),
					parser.getValue(e, KEY_ArtIssueMonthYear),
					parser.getValue(e, KEY_ArtIssueYear), 
					parser.getValue(e, KEY_ArtCode),
					parser.getValue(e, KEY_ArtVolume), 
					parser.getValue(e, KEY_ArtIssue),
					parser.getValue(e, KEY_AuthDetails), 
					parser.getValue(e, KEY_Supplement),
					parser.getValue(e, KEY_Status), 
					parser.getValue(e, KEY_DoiNo),
					parser.getValue(e, KEY_Reportid), 
					parser.getValue(e, KEY_Type), 
					parser.getValue(e, KEY_TblType), 
					parser.getValue(e, KEY_Galid), 
					parser.getValue(e, KEY_Teachid)
					);
		            					
		            					schriggerid=parser.getValue(e, KEY_SrchArticleTriggerid);
			        				}
		            				else if (parser.getValue(e, KEY_TableAction).toLowerCase().trim().equals("delete")) 
			        				{	
			        					JDbHelper.deleteArticleByArtID(parser.getValue(e, KEY_ArtId));
		                				
		                				schriggerid=parser.getValue(e, KEY_SrchArticleTriggerid);
			        				}		            			   
		            			  }
		        				}
		        			
		        				JDbHelper.close();
		        				
	                		    // last_exec is advanced only after categories and articles have
	                		    // been applied. An exception earlier in the sync jumps to the
	                		    // outer catch, skipping both time stamps, so the next hourly run
	                		    // tries again.
	                		    Calendar calp = Calendar.getInstance();
	                		    Date np = calp.getTime();                		
	                		    String datep = df.format(np); 
	                		    
	        					mDbHelper.updateTagTime("1", datep);
		        			}
		            }
		            
		            //Store the new sync time and triggers
                    UpdateDBAdapter jmDbHelper = new UpdateDBAdapter (getApplication());
                    jmDbHelper.Open();
                    Cursor JCursor = jmDbHelper.fetchAllNotes();                        
                    String datenoti = DateFormat.format("MMMM d, yyyy , hh:mm AA", new java.util.Date().getTime()).toString();
                    if (JCursor.getCount() == 0)
                    {
                    	jmDbHelper.insertdata(datenoti, "1938", "290", "4134", "0", "0", "0", "252", "0");
                    }
                    else
                    {
                    	JCursor.moveToFirst();
                    	String newid=JCursor.getString(JCursor.getColumnIndex("_id"));
                    	// Updates the first row by its _id. Rows are inserted only when the table
                    	// is empty, so the tracker keeps a single row.
                    	jmDbHelper.updateNote(newid,datenoti, drugtrigger,drugassigntrigger,intertrigger,diseasetrigger,confabsttrigger,drugsyntrigger, schriggerid); 
                    }
                    JCursor.close();
                    jmDbHelper.close();
		                    
                	//Fetch EmailId
                	LoginDBAdapter Ldb = new LoginDBAdapter(NotificationServiceManager.this);
                	Ldb.Open();
                	Cursor LCursor = Ldb.fetchalllogin();
                	
                	if (LCursor.getCount() != 0) 
                	{
                		LCursor.moveToFirst();
    	            		EmailId = LCursor.getString(LCursor.getColumnIndex("Email_Id"));
    	            	} 
                    else
                	{
                		EmailId = "";
                	}
                	LCursor.close();
                	Ldb.close();
		  	              
	  	            //Fetch new notifications from the server at most once a day
	  	            if(time_approve)
		            {
	  	            	if(isNetworkAvailable())
	  	            	{
				            try 
		  	            	{
			                    NotificationsInAppDBAdapter Childdb = new NotificationsInAppDBAdapter(NotificationServiceManager.this);
	                                      	
	                            NotificationsInAppDBAdapter ChildCopydb = new NotificationsInAppDBAdapter(NotificationServiceManager.this);
	                            ChildCopydb.Open();
	                            // The highest stored noti_id becomes tid, or 0 when the table has
	                            // no rows.
	                            LastNotiChildcursor = ChildCopydb.fetchMaxNotifications();//Get max notid
	                            String notid = "0";
	                            if (LastNotiChildcursor.getCount() == 0)
	                            {
	                            	notid = "0";
	                            }
	                            else
	                            {
	                            	LastNotiChildcursor.moveToFirst();
	                            	notid = LastNotiChildcursor.getString(LastNotiChildcursor.getColumnIndex("noti_id"));
	                            }		                                                          

                        	 	// The code parameter is always sent empty, and the other values
                        	 	// are joined into the query as they stand.
                        	 	String Url = NotiURL+"?appname=journal"+"&code="+""+"&email="+EmailId+"&tid="+notid;

	            			    XMLParser parser = new XMLParser();
                                String xml = parser.getXmlFromUrl(Url); // getting XML from URL
                                Document doc = parser.getDomElement(xml); // getting DOM Element
                                
                                Childdb.Open();
                                NodeList nl2 = doc.getElementsByTagName(KEY_NOTIFICATION);	                                                            		                                                            		 
                                for (int j = 0; j < nl2.getLength(); j++) 
                                {
                                    Element e = (Element) nl2.item(j);	
                                    
                                    // A notification already stored under the same noti_id is
                                    // skipped, so downloading an element again adds no duplicate
                                    // row.
                                    NotiChildcursor = Childdb.fetchNotifications(parser.getValue(e, KEY_NotiID));
                                    
                                    if (NotiChildcursor.getCount()==0) 
                                    {
                                		Childdb.insertdata(parser.getValue(e, KEY_NotiID), parser.getValue(e, KEY_noti_header), parser.getValue(e, KEY_noti_text), parser.getValue(e, KEY_noti_code), parser.getValue(e, KEY_noti_image), parser.getValue(e, KEY_sec_badge),parser.getValue(e, KEY_noti_badge), "0","0", "0", parser.getValue(e, KEY_noti_url), parser.getValue(e, KEY_noti_url_inside), parser.getValue(e, KEY_noti_button1), parser.getValue(e, KEY_noti_button2), parser.getValue(e, KEY_noti_thumb_image));
                                    }
                                    
                                    NotiChildcursor.close();	                                                        		
                                }
                              
	                            Childdb.close();
		  	            	}
				            catch(Exception ex)
				            {
				            	
				            }
	  	            	}
	  	            	
	  	            	// Stamped even when the download failed inside its own catch or no network
	  	            	// was found at this point. A failed notification fetch therefore waits
	  	            	// until the next day.
	  	            	mDbHelper.updateTagTime("1", df.format(Calendar.getInstance().getTime()));
		            }
	  	            
	  	            // Posting needs both enabled notifications and an existing login or skip
	  	            // record. It runs on every networked run, not only on approved days.
	  	            if (boolLogin_Exists && accountexists){
	  	            	
						NotificationsInAppDBAdapter Ndb = new NotificationsInAppDBAdapter(NotificationServiceManager.this);
						Ndb.Open();
						// Each active row is posted during this run and is marked through
						// updateNotificationNotify with 1 before its target intent is built.
						Cursor cursor = Ndb.fetchActiveNotifications();
						 											
						cursor.moveToFirst();
						Intent intent;

						if (cursor.getCount()==0)
							;
						else
						{
						    cursor.moveToFirst();

						    for(int i=0; i<cursor.getCount(); i++)
							{
					    		//Fetch and Load all contents							    		
						    	String strContentTitle = getResources().getString(R.string.Pediatric_Oncall);
						    	String strTicker = getResources().getString(R.string.new_news_alert_received);
						    	
						    	String nHeader = "";
						    	String nText = strContentTitle;
						    	String nCode = "HM";
						    	String clickurl = "";
						    	String clickurl_inside = "True"; 
						    	String button1 = "";
						    	String button2 = ""; 
						    	String imageurl = "";
						    	String artid = "0";
						    	String notiid = "0";
						    	
						    	try
						    	{								    	
						    		nHeader = cursor.getString(cursor.getColumnIndex("noti_header"));
						    		nText = cursor.getString(cursor.getColumnIndex("noti_text"));
						    		strTicker = cursor.getString(cursor.getColumnIndex("noti_text"));
						    		nCode = cursor.getString(cursor.getColumnIndex("noti_code"));
						    		artid = cursor.getString(cursor.getColumnIndex("artid"));
						    		notiid = cursor.getString(cursor.getColumnIndex("_id"));
						    		clickurl = cursor.getString(cursor.getColumnIndex("noti_url"));	
						    		clickurl_inside = cursor.getString(cursor.getColumnIndex("noti_url_inside"));
						    		button1 = cursor.getString(cursor.getColumnIndex("noti_button1"));
						    		button2 = cursor.getString(cursor.getColumnIndex("noti_button2"));	
						    		imageurl = cursor.getString(cursor.getColumnIndex("noti_image"));
						    	}
								catch(Exception ex)
								{
						    		
								}
						    	
			                    Ndb.updateNotificationNotify(cursor.getString(cursor.getColumnIndex("_id")),"1");

			                    int notify=1,notify_id=0;	                    
			                    
			                    // _id serves both as the system notification id and as the
			                    // PendingIntent request code, so a later post with the same _id
			                    // replaces the shown notification. A non-numeric _id throws into
			                    // the outer catch, and the remaining rows go unposted.
			                    notify_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")));
			                    
	            				// nCode is trimmed and upper-cased, so " ci " and "CI" route
	            				// alike. Any unknown code falls through to HomeFragment.
	            				if(nCode.toUpperCase().trim().equals("HM"))
	            				{
	            					intent = new Intent(NotificationServiceManager.this, HomeFragment.class);
	            				}
	            				else if(nCode.toUpperCase().trim().equals("AR"))
	            				{			            				
			                        intent = new Intent(NotificationServiceManager.this, ArchivesList.class);
	            				}
	            				else if(nCode.toUpperCase().trim().equals("CL"))
	            				{			            				
			                        intent = new Intent(NotificationServiceManager.this, CollectionsList.class);
	            				}
	            				else if(nCode.toUpperCase().trim().equals("CI"))
	            				{
	            					// An artid of 0 opens the current issue screen, and so does an
	            					// artid that is not found in the journal table.
	            					if(!artid.equals("0"))
	            					{
	            						intent = new Intent(NotificationServiceManager.this, NotiWebPage.class);	                        	
	            						
	            						JournalDBAdapter Journaldb = new JournalDBAdapter(NotificationServiceManager.this);
	     				       			Journaldb.Open();
	     				       			
	     				       			Cursor cur = Journaldb.fetchArticleByArtid(artid);		     				       			   		
	     				       			
	     				       			if(cur == null || cur.getCount() == 0)
	     				       			{
	     				       				intent = new Intent(NotificationServiceManager.this, CurrentIssue.class); 	   
	     				       			}
	     				       			else
	     				       			{
	     	        		                cur.moveToFirst();	
	     	        		                
	     	        		                String artobj_out="",ArtTitle="";
	     	        		                String type="",reportid="",teachid="",galid="",tbltype="";
	     	        		                String volno="",issno="",status="";
	     	        		                    	     	        		                            	
	     	        		                if(!cur.isNull(cur.getColumnIndex("art_Title")))
	     				       			   	{	
	     				       			   		ArtTitle=cur.getString(cur.getColumnIndex("art_Title")).trim();
	     				       			   	}
     				       			   		
	     	        		                if(!cur.isNull(cur.getColumnIndex("type")))
	     				       			   	{	
	     				       			   		type=cur.getString(cur.getColumnIndex("type")).trim();
	     				       			   	}
     				       			   		
	     	        		                if(!cur.isNull(cur.getColumnIndex("art_links")))
	     				       			   	{	
	     				       			   		artobj_out=cur.getString(cur.getColumnIndex("art_links")).trim();
	     				       			   	}
     				       			   		
	     				       			   	if(!cur.isNull(cur.getColumnIndex("reportid")))
	     				       			   	{	
	     				       			   		reportid=cur.getString(cur.getColumnIndex("reportid")).trim();
	     				       			   	}
     				       			   		
	     				       			   	if(!cur.isNull(cur.getColumnIndex("teachid")))
	     				       			   	{	
	     				       			   		teachid=cur.getString(cur.getColumnIndex("teachid")).trim();
	     				       			   	}
     				       			   		
	     				       			   	if(!cur.isNull(cur.getColumnIndex("galid")))
	     				       			   	{	
	     				       			   		galid=cur.getString(cur.getColumnIndex("galid")).trim();
	     				       			   	}
     				       			   		
	     				       			   	if(!cur.isNull(cur.getColumnIndex("tbltype")))
	     				       			   	{	
	     				       			   		tbltype=cur.getString(cur.getColumnIndex("tbltype")).trim();
	     				       			   	}
	     				       			   	
	     				       			   	if(!cur.isNull(cur.getColumnIndex("art_volume")))
	     				       			   	{	
	     				       			   		volno=cur.getString(cur.getColumnIndex("art_volume")).trim();
	     				       			   	}
	     				       			   	
	     				       			   	if(!cur.isNull(cur.getColumnIndex("art_issue")))
	     				       			   	{	
	     				       			   		issno=cur.getString(cur.getColumnIndex("art_issue")).trim();
	     				       			   	}
	     				       			   	
	     				       			   	if(!cur.isNull(cur.getColumnIndex("status")))
	     				       			   	{	
	     				       			   		status=cur.getString(cur.getColumnIndex("status")).trim();
	     				       			   	}
	     	        		                
	     	        		                // A type C article without a report id opens its
	     	        		                // stored link through an online document viewer. Every
	     	        		                // other case opens the server's FullText page, built
	     	        		                // from the article's ids.
	     	        		                if(type.toUpperCase().equals("C"))
	     	        		                {
	     	        		                	if(reportid.equals(""))	
	     	        	                		{
	     	        		                		artobj_out = "https://docs.google.com/gview?embedded=true&url="+artobj_out;
	     	        	                		}
	     	        	                		else
	     	        	                		{
	     	        		                		artobj_out = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText.aspx?artid="+artid+"&type="+type+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tbltype;
	     	        	                		}
	     	        		                }
	     	        		                else
	     	        		                {
	     	        		                	artobj_out = ServerHost.getHost()+"/android_apps/pediatric_oncall/app_articles/Journal/FullText.aspx?artid="+artid+"&type="+type+"&tid="+teachid+"&imgid="+galid+"&reportid="+reportid+"&tbltype="+tbltype;
	     	        		                }
	     	        		                    
	     	        		                intent.putExtra("title", ArtTitle);
	     	        		                intent.putExtra("weburl", artobj_out);
	     	        		                intent.putExtra("hdcolor", "#FF097679");
	     	        		                intent.putExtra("notiid", notiid);
	     	        		                
	     	        		                //Only articles of the current issue are notified
	     	        		                if(Journaldb.getCurrentVolIssue().equals(volno+"."+issno) && status.equalsIgnoreCase("1"))
	     	        		                {
	     	        		                	notify=1;
	     	        		                }
	     	        		                else
	     	        		                {
	     	        			        		notify=0;
	     	        		                }
	     				       			}
	            					}       
	            					else
	            					{
	            						intent = new Intent(NotificationServiceManager.this, CurrentIssue.class); 	   
	            					}
	            				}
	            				else if(nCode.toUpperCase().trim().equals("ST"))
	            				{			            				
			                        intent = new Intent(NotificationServiceManager.this, Settings.class);
	            				}
	            				else if(nCode.toUpperCase().trim().equals("UD"))
	            				{			            				
	            					intent = new Intent(NotificationServiceManager.this, SyncActivity.class); 
	            				}
	            				else if(nCode.toUpperCase().trim().equals("LG"))
	            				{			            				
		                            // LG opens StartupScreen when checkDetails finds an old login
		                            // without new login details, and MyAccount otherwise.
		                            if(checkDetails())
	                                {
		                            	intent = new Intent(NotificationServiceManager.this, StartupScreen.class); 
	                                }
	                                else
	                                {
	                                	intent = new Intent(NotificationServiceManager.this, MyAccount.class);
	                                }
	            				}
	            				else if(nCode.toUpperCase().trim().equals("WP"))
	            				{			         
	            					// Whatever noti_url_inside holds, the URL opens in NotiWebPage
	            					// with the notification text as its title.
	            					if(clickurl_inside.equals("True"))
	            					{
	            						intent = new Intent(NotificationServiceManager.this, NotiWebPage.class); 
		            					intent.putExtra("title", nText);
	                                    intent.putExtra("weburl", clickurl);
	                                    intent.putExtra("hdcolor", "#FF097679");
	                                    intent.putExtra("notiid", notiid);
	            					}
	            					else
	            					{
	            						intent = new Intent(NotificationServiceManager.this, NotiWebPage.class); 
		            					intent.putExtra("title", nText);
	                                    intent.putExtra("weburl", clickurl);
	                                    intent.putExtra("hdcolor", "#FF097679");
	                                    intent.putExtra("notiid", notiid);
	            					}
	            				}
	            				else
	            				{
			                        intent = new Intent(NotificationServiceManager.this, HomeFragment.class);
	            				}
	    			    		
        						// Every target receives the row id and the notification text,
        						// whichever activity was chosen.
        						intent.putExtra("NotifID", notify_id);
        						intent.putExtra("Notes", strTicker);
								
								// NEW_TASK is required to start an activity from a service
								// context. CLEAR_TASK clears the existing task before the chosen
								// activity starts.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
								// The request code notify_id keeps each notification's PendingIntent
								// apart, even when two are built in the same millisecond and so get
								// the same action. Otherwise FLAG_UPDATE_CURRENT would give each
								// notification the extras of the last one.
								intent.setAction(Long.toString(System.currentTimeMillis()));

    							// FLAG_IMMUTABLE keeps the stored extras from being changed by
    							// whoever fires the intent. FLAG_UPDATE_CURRENT refreshes the
    							// extras of a matching PendingIntent.
    							PendingIntent pIntent = PendingIntent.getActivity(NotificationServiceManager.this, notify_id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    							
    							NotificationManager notimgr=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);						            
 		                        if(notify==1)
 		                        {
	            					// Built only when notify is 1. Codes other than CI never
	            					// change notify from its initial 1.
	            					NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());

 		                            builder.setContentIntent(pIntent);
 		                            // An empty header leaves the notification without a content
 		                            // title.
 		                            if(!nHeader.equals(""))
 		                            {
 		                            	builder.setContentTitle(nHeader);
 		                            }		             		                            	
 		                            builder.setSmallIcon(R.drawable.ic_launcher);
 		                            builder.setAutoCancel(true);
 		                            
	    		                    // The second action opens NotificationActivity with the
	    		                    // notification id. It shares its request code with pIntent but
	    		                    // targets a different component, so the two PendingIntents
	    		                    // stay separate.
	    		                    Intent activityIntent = new Intent(NotificationServiceManager.this, NotificationActivity.class);
	    		                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);      		                          	
		    	            		activityIntent.putExtra("NOTIFICATION_ID", notify_id);
		    	            		activityIntent.setAction(Long.toString(System.currentTimeMillis()));
		    	            		
	            					PendingIntent pIntent2 = PendingIntent.getActivity(NotificationServiceManager.this, notify_id, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	            					
	            					// button1 uses the same intent as a tap on the notification.
	            					// button1 is trimmed before the empty check but button2 is
	            					// not, so a button2 of only spaces still adds an action with a
	            					// blank label.
	            					if(!button1.trim().equals(""))
	            					{
	            						builder.addAction(0, button1.trim(), pIntent);
	            					}
	            					if(!button2.equals(""))
	            					{
	            						builder.addAction(0, button2.trim(), pIntent2);
	            					}
	            					
	            					// With an image URL, the picture is downloaded synchronously
	            					// on the timer thread and shown in expanded form, with the
	            					// text as sub text. Without one, the text is shown both
	            					// collapsed and expanded.
	            					if(!imageurl.trim().equals(""))
	            					{
	            						builder.setSubText(strTicker.trim());
	            						builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(getBitmapFromURL(imageurl.trim())));
	            					}
	            					else
	            					{
	            						builder.setContentText(strTicker.trim());
	            						builder.setStyle(new NotificationCompat.BigTextStyle().bigText(strTicker.trim()));
	            					}
	            					
	            					// Posting under an id that is already shown replaces that
	            					// notification.
	            					notimgr.notify(notify_id, builder.build());
								}

								cursor.moveToNext();
							}
						}
							
						cursor.close();
						Ndb.close();
					}
				}
				catch (Exception ex1) 
				{
				}
				
				//Update the app versions
				try
				{
					// Runs on every networked run, even when the notification section failed, and
					// its errors are swallowed. Records are matched by the trimmed, upper-cased
					// app name. An existing record gets only its version number updated, while a
					// new one stores all five fields, upper-cased except status.
					mDbAppVersionHelper = new AppVersionDBAdapter(NotificationServiceManager.this);
					XMLParser parser = new XMLParser();
					String xml = parser.getXmlFromUrl(DBUpdateURL); // getting XML from URL
					Document doc = parser.getDomElement(xml); // getting DOM Element
					
					mDbAppVersionHelper.Open();
					NodeList nl = doc.getElementsByTagName(KEY_Version);
					for (int i = 0; i < nl.getLength(); i++) 
					{
						Element e = (Element) nl.item(i);
						String appname = parser.getValue(e, KEY_appname).toUpperCase().trim();
						
						if (mDbAppVersionHelper.fetchAllRecordsByAppName(appname).getCount() > 0)
						{
							mDbAppVersionHelper.updateRecordByAppName(parser.getValue(e, KEY_appname).toUpperCase().trim(), parser.getValue(e, KEY_versionno).toUpperCase().trim());
						}
						else
						{
							mDbAppVersionHelper.insertdata(parser.getValue(e, KEY_versionid).toUpperCase().trim(), parser.getValue(e, KEY_appname).toUpperCase().trim(), parser.getValue(e, KEY_versionno).toUpperCase().trim(), parser.getValue(e, KEY_onlineversion).toUpperCase().trim(), parser.getValue(e, KEY_status).trim());
						}
					}
					mDbAppVersionHelper.close();
				}
				catch (Exception ex) 
				{
				}
			}
        	
        	// mDbHelper stays open across the whole sync because updateTagTime is called through
        	// it.
        	mDbHelper.close();
        	// A new TimerTask is needed because a task that has been scheduled once cannot be
        	// scheduled again. The next run starts 3,600,000 ms (one hour) after this one
        	// finishes, so the start times drift by each run's own duration.
        	MyTimerTask core_networkTask = new MyTimerTask();
            myTimer.schedule(core_networkTask, 60*60*1000);

    		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
    		Calendar calendar = Calendar.getInstance();
    		calendar.setTimeInMillis(System.currentTimeMillis()); 
    		calendar.add(Calendar.MINUTE, 60);
        }
	}
	
	/**
	 * Binder whose getService hands this service instance to a caller in the same process.
	 */
	public class LocalBinder extends Binder 
	{
		NotificationServiceManager getService()
        {
            // Return this instance of LocalService so clients can call public methods
            return NotificationServiceManager.this;
        }
	}
	
	/**
	 * Downloads and decodes an image, blocking until done, so it must run off the main thread. It
	 * returns null on an IOException, and BitmapFactory also returns null when the bytes are not a
	 * decodable image.
	 */
	public Bitmap getBitmapFromURL(String strURL) 
	{
	    try {
	        URL url = new URL(strURL);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
	/**
	 * Returns true whenever the system reports an active network record. Only the record's
	 * presence is tested, not its connection state.
	 */
	private boolean isNetworkAvailable() 
	{
	    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
	   
	    if (netInfo != null) 
	    {
	        return true;
	    }
	    else 
	      return false;
	}
	
	/**
	 * Makes sure the new login database exists, then returns true only when the old login table
	 * has a row and the new login details table has none. With no old login it returns false.
	 */
	public boolean checkDetails()
	{
		NewLoginManager dbHelper = new NewLoginManager(this);
        try 
        {
        	dbHelper.createDataBase();
        } catch (IOException ioe) {
                throw new Error("Unable to create database");
        }
        dbHelper.close();
        
		boolean bCheckDet=false;
		LoginDBAdapter dbAdapter = new LoginDBAdapter (this);
        dbAdapter.Open();
        Cursor c = dbAdapter.fetchalllogin();
		if (c.getCount() != 0)
        {
        	//Check the user details with Login details
        	NewLoginDBAdapter NewdbAdapter = new NewLoginDBAdapter (this);
        	NewdbAdapter.Open();
            Cursor NewCursor = NewdbAdapter.fetchallLoginDetails();
            
        	if (NewCursor.getCount() == 0)
        	{
        		bCheckDet=true;
        	}
        	NewCursor.close();
        	NewdbAdapter.close();
        }
		c.close();
        dbAdapter.close();
        return bCheckDet;
	}

}
