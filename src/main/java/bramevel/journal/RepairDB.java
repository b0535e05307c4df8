/*
 * Checks the app's local SQLite databases and rebuilds any that fail a read. Each check opens an
 * adapter, runs one fetch query and closes the cursor at once; any exception marks that database
 * as broken, after which its file is removed with Context.deleteDatabase and the matching
 * manager's createDataBase builds it again. CreateDB runs the managers with no checks,
 * TransferProfileDB and RepairLoginDB cover the profile and login stores, and RepairALLDB walks
 * nine numbered steps, ending by writing trigger IDs into the update table and keeping them in
 * this object's fields. A failed createDataBase becomes an Error, which stops every later step of
 * the same call.
 */
package bramevel.journal;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class RepairDB {
	
	/**
	 * The seven trigger IDs are set only in step 9 of RepairALLDB, from the update table's first
	 * row or from fixed defaults. They stay null until that step has run. Being package-private,
	 * they can be read by other classes in this package afterwards.
	 */
	String assigndrugtriggerid;
	String conftriggerid;
	String diseasetriggerid;
	String drugsyntriggerid;
	String drugtriggerid;
	String intertriggerid;
	String journaltoctriggerid;
	/**
	 * Every adapter, manager and deleteDatabase call in this class uses this context, so all
	 * database file names below are resolved against it.
	 */
	private final Context myContext;
	

	/**
	 * Package-private, so only classes in this package can build a repairer. Nothing is opened or
	 * checked until one of the public methods is called.
	 */
	RepairDB(Context context)
	{

		myContext = context;
	}
	
	/**
	 * Runs createDataBase for eight managers in a fixed order and closes each one before the next
	 * is built. No read check is made here, so the outcome for a file that already exists depends
	 * entirely on each manager.
	 */
	public void CreateDB()
	{
		//Create Journal DB
		JournalDBManager dbManager = new JournalDBManager(myContext);
		try {
			
			dbManager.createDataBase();
		}catch (IOException e) {

			// The IOException is rethrown as java.lang.Error, which extends Throwable but not
			// Exception. A caller's catch (Exception) will not catch it, and the managers after
			// this one in the same method are not run.
			throw new Error("Unable to create database");
		}
		dbManager.close();
	
		
		
		//Create Contry DB
		CountryManager dbManagerCountry = new CountryManager(myContext);
		try {
			
			dbManagerCountry.createDataBase();
		}catch (IOException e) {

			throw new Error("Unable to create database");
		}
		dbManagerCountry.close();
		
	
		
		
		
		//Create Profile DB
				Log.d("profile_repair","start");
				ProfileManager dbManagerProfile = new ProfileManager(myContext);
				try {
				
							dbManagerProfile.createDataBase();
						}catch (IOException e) {

							throw new Error("Unable to create database");
						}
						dbManagerProfile.close();
						Log.d("profile_repair","end");
		
		//Create Pofile Image DB
		
		ProfileImageManager dbManagerProfileImage = new ProfileImageManager(myContext);
		try {
			
			dbManagerProfileImage.createDataBase();
		}catch (IOException e) {

			throw new Error("Unable to create database");
		}
		dbManagerProfileImage.close();
		
		
		//Create AppVersion DB
		AppVersionDBManager dbManagerVersion = new AppVersionDBManager(myContext);
		try {
			
			dbManagerVersion.createDataBase();
		}catch (IOException e) {

			throw new Error("Unable to create database");
		}
		dbManagerVersion.close();
		
		//Update preiew 
		UpdateDBManager dbManagerUpdate = new UpdateDBManager(myContext);
		try {
			
			dbManagerUpdate.createDataBase();
		}catch (IOException e) {

			throw new Error("Unable to create database");
		}
		dbManagerUpdate.close();
		
		//Notify DB
		NotificationsInAppDBManager DbManagerNotify=new NotificationsInAppDBManager(myContext);
		try
		{
			DbManagerNotify.createDataBase();
		
		}catch (IOException e) {

			throw new Error("Unable to create database");
		}
		DbManagerNotify.close();
		
		//Background update DB new
		BackgroundUpdateManager BuDBManager= new BackgroundUpdateManager(myContext);
		try
		{
			BuDBManager.createDataBase();
		}catch (IOException e)
		{
			throw new Error("Unable to create database");
		}
		BuDBManager.close();
	}
	
	/**
	 * Moves a saved profile row from the previous-profile store into the main profile store,
	 * rebuilding either store first if it cannot be read. Order matters: both managers run first,
	 * then each store is checked and rebuilt if needed, and only then is the row copied. The copy
	 * therefore reads and writes tables that have just passed a read or been recreated.
	 */
	public void TransferProfileDB()
	{
		//Create Profile DB
				
				///Check for the previous table
		
		ProfilePreviousManager dbManagerProfilePrevious = new ProfilePreviousManager(myContext);
				try {
					
					dbManagerProfilePrevious.createDataBase();
				}catch (IOException e) {

					throw new Error("Unable to create database");
				}
				dbManagerProfilePrevious.close();
		
		///////Check profile table
		
		ProfileManager dbManagerProfile = new ProfileManager(myContext);
		try {
			
					dbManagerProfile.createDataBase();
				}catch (IOException e) {

					throw new Error("Unable to create database");
				}
				dbManagerProfile.close();
				
			
				////cheeck PRvious table
				ProfilePreviousDBAdapter mDBHelperPreviousCheck = new ProfilePreviousDBAdapter(myContext);
				// Open is called outside the try, so only a failure in the fetch sets the flag. An
				// exception thrown by Open propagates to the caller instead, and every other check
				// in this class follows the same pattern.
				mDBHelperPreviousCheck.Open();
				boolean emptyPreviousTable=false;
				 try
				  {

					 Cursor cur=mDBHelperPreviousCheck.fetchallProfileDetails();
					 cur.close();
			           

				  }catch(Exception e)
					{
						// Any exception counts, not only a missing table, so a store is rebuilt
						// whenever the fetch throws for any reason.
						emptyPreviousTable=true;
					}finally{
						mDBHelperPreviousCheck.close();
					}
				 
				 ///if Previous table Gots empty
				 
				 if(emptyPreviousTable)
				 {
					 Log.d("profile_repair_delete","start");
					 try
					 {
						 // Context.deleteDatabase reports a missing file by returning false rather
						 // than throwing, so the empty catch only guards other failures. The
						 // manager below then builds the previous-profile store anew.
						 myContext.deleteDatabase("my_profile.db");
						 
	 
					 }catch(Exception e)	{}
					 
					 Log.d("profile_repair_delete","end");
					 
					 ProfilePreviousManager dbManagerProfilePrevious1 = new ProfilePreviousManager(myContext);
						try {
							
							dbManagerProfilePrevious1.createDataBase();
						}catch (IOException e) {
	
							throw new Error("Unable to create database");
						}
						dbManagerProfilePrevious1.close();
					 
					 
				 }
				 
				 //////////// check main table
				 ProfileDBAdapter mDBHelperCheckProfile = new ProfileDBAdapter(myContext);
				 mDBHelperCheckProfile.Open();
					boolean emptyPediTable=false;
					 try
					  {

						 Cursor cur=mDBHelperCheckProfile.fetchallProfileDetails();
						 cur.close();
				           

					  }catch(Exception e)
						{
						 emptyPediTable=true;
						}finally{
							mDBHelperCheckProfile.close();
						}
					 
					 
					 if(emptyPediTable)
					 {
						 Log.d("profile_repair_delete","start");
						 try
						 {
							 // For the main store both profile.db and pedi.db are removed before
							 // ProfileManager runs again.
							 myContext.deleteDatabase("profile.db");
		 
		 
						 }catch(Exception e)	{}
						 try
						 {
							 myContext.deleteDatabase("pedi.db");
		 
		 
						 }catch(Exception e)	{}
						 Log.d("profile_repair_delete","end");
						 
						 ProfileManager dbManagerProfile1 = new ProfileManager(myContext);
							try {
								
								dbManagerProfile1.createDataBase();
							}catch (IOException e) {
		
								throw new Error("Unable to create database");
							}
							dbManagerProfile1.close();
						 
						
					 }
					 
					 //checked repaired still getting error
					 
					 ProfileDBAdapter mDBHelperCheckProfile02 = new ProfileDBAdapter(myContext);
					 mDBHelperCheckProfile02.Open();
						 try
						  {

							 Cursor cur=mDBHelperCheckProfile02.fetchallProfileDetails();
							 cur.close();
					           

						  }catch(Exception e)
							{
							 
							}finally{
								mDBHelperCheckProfile02.close();
							}
						 
						//Step 3.1 check previous table got any record
						 ProfilePreviousDBAdapter mDBHelperPrevious = new ProfilePreviousDBAdapter(myContext);
						 mDBHelperPrevious.Open();
							try
							  {

								 Cursor cur=mDBHelperPrevious.fetchallProfileDetails();
								    // A null or empty cursor skips the copy and leaves both tables
								    // as they are. When the previous table holds several rows,
								    // only the first is copied, and the rest go when that table is
								    // emptied below.
								    if(cur!=null&&cur.getCount()!=0)
									 {
									    cur.moveToFirst();
									    ////Insert the record in main table from previous and empty the previous
									    //// Firstremove all record from mmain profile and inserrt it from previous break name split
									    // Column 3 is split into parts and the first two are
									    // passed as the last two insert arguments. It is split
									    // before the main table is opened and emptied, so a name
									    // that throws here leaves the main table as it was.
									    ArrayList Citems=ProfileDBAdapter.getNameSplit(cur.getString(3));
									    ProfileDBAdapter mDBHelperMain = new ProfileDBAdapter(myContext);
									    mDBHelperMain.Open();
									    // The main table is emptied before the insert, so after a
									    // successful copy it holds exactly the copied row. If the
									    // insert throws, the main table stays empty while the
									    // previous row survives, because the previous table is
									    // emptied only after the insert returns.
									    mDBHelperMain.deleteAllProfile();
									    

										 // Columns 1 to 21 of the previous row are passed in
										 // order; column 0 is not passed. The two name parts from
										 // the split above follow them.
										 mDBHelperMain.insertDetailData(
												 cur.getString(1),
												 cur.getString(2),
												 cur.getString(3),
												 cur.getString(4),
												 cur.getString(5),
												 cur.getString(6),
												 cur.getString(7),
												 cur.getString(8),
									      		 cur.getString(9),
									      		 cur.getString(10),
									      		 cur.getString(11),
									      		 cur.getString(12),
									      		 cur.getString(13),
									      		 cur.getString(14),
									      		 cur.getString(15),
									      		 cur.getString(16),
									      		 cur.getString(17),
									      		 cur.getString(18),
									      		 cur.getString(19),
									      		 cur.getString(20),
									      		 cur.getString(21),
									      		 Citems.get(0).toString(),
									      		 Citems.get(1).toString()
									      		 );
										 
										 mDBHelperMain.close();
										 ////after inserting moving to insert empty the pevious table
										 
										 mDBHelperPrevious.deleteAllProfile();
										 
									 }
								 cur.close();
						           

							  }catch(Exception e)
								{
								 
								}finally{
									mDBHelperPrevious.close();
								}
		 
	}

	
	
	
	//Repair Login DB		
		
		public void RepairLoginDB()
		{
			
			// Checks login.db and new_login.db with one read each and rebuilds whichever fails. It
			// then runs AddFirstLastName on the profile store and finally checks that store,
			// rebuilding it if the read fails. The two login checks do not depend on each other,
			// so a broken login.db does not stop the new_login.db check.
			LoginDBAdapter mDbLogincheck = new LoginDBAdapter(myContext);
			mDbLogincheck.Open();
			boolean Corrupted=false;
			try {
					Cursor cur1=mDbLogincheck.fetchalllogin();
					cur1.close();
			} 
			catch (Exception e){
				Corrupted=true;
			} 
			finally {
				mDbLogincheck.close();
			}
			
			
			//delete login
			if(Corrupted)
			{
				//// Delete and create login Db
				try
				 {
					myContext.deleteDatabase("login.db");


				 }catch(Exception e)	{}
				 
				LoginManager dbManagerLogin = new LoginManager(myContext);
				try {
				
					dbManagerLogin.createDataBase();
				}catch (IOException e) {

					throw new Error("Unable to create database");
				}
				dbManagerLogin.close();
			}
			
			/// check new record
			
			NewLoginDBAdapter DbLoginNewChk=new NewLoginDBAdapter(myContext);
			DbLoginNewChk.Open();
			boolean NewCorrupted=false;
			try
			{
				Cursor cur12=DbLoginNewChk.fetchallLoginDetails();
				cur12.close();
				
			}catch(Exception e)
			{
				NewCorrupted=true;
			}
			finally
			{
				DbLoginNewChk.close();
			}
			
			if(NewCorrupted)
			{
				try
				 {
					myContext.deleteDatabase("new_login.db");


				 }catch(Exception e)	{}
				NewLoginManager dbManagerNewLogin = new NewLoginManager(myContext);
				try {
				
					dbManagerNewLogin.createDataBase();
				}catch (IOException e) {

					throw new Error("Unable to create database");
				}
				dbManagerNewLogin.close();
				
				
			}
			
			//To get name
			
			ProfileDBAdapter mdbnamecheck=new ProfileDBAdapter(myContext);
			// Unlike the read checks, Open sits inside this try, and any failure in Open or
			// AddFirstLastName becomes an Error. The profile check below therefore never runs
			// after such a failure.
			try
			{
				 mdbnamecheck.Open();
				 mdbnamecheck.AddFirstLastName();
			}catch (Exception e) {

				throw new Error("Unable to create database");
			}
			mdbnamecheck.close();
			
			
			 ProfileDBAdapter DBHelperProfile = new ProfileDBAdapter(myContext);
				
			 boolean UnamePasswordCorrupted=false;
			 
			 DBHelperProfile.Open();
			 
			 try
			  {

				 DBHelperProfile.fetchallProfileDetails().close();
			           

			  }catch(Exception e)
				{
				 UnamePasswordCorrupted=true;
				
				}finally{
					DBHelperProfile.close();
				}

			 if(UnamePasswordCorrupted)
			 {
				//Del and re Ptofile Db
				 try
				 {
					 // Only pedi.db is deleted here, while TransferProfileDB and RepairALLDB also
					 // remove profile.db before recreating the same store.
					 myContext.deleteDatabase("pedi.db");


				 }catch(Exception e)	{}
				 
				 ProfileManager dbManagerProfile = new ProfileManager(myContext);
					try {
					
								dbManagerProfile.createDataBase();
							}catch (IOException e) {

								throw new Error("Unable to create database");
							}
							dbManagerProfile.close();
							
			 }
			
		}
	
	
	/**
	 * Nine steps run in order, and each step's check and rebuild stands alone except step 9, which
	 * reads the update table that step 5 has just checked or rebuilt. A failing createDataBase in
	 * any step throws an Error and skips every later step.
	 */
	public void RepairALLDB()
	{
		//Create Journal DB
		
		//Step 1: Delete journal db and check the journal tables
		try
		 {
			// journal.db is removed on every call, whatever the check below finds. The check then
			// reads both categories and articles, and a failure in either query marks the journal
			// store as broken.
			myContext.deleteDatabase("journal.db");


		 }catch(Exception e)	{}
		
		JournalDBAdapter DbAdapterCategory=new JournalDBAdapter(myContext);
		DbAdapterCategory.Open();
		boolean no_journal_db=false;
		try
		 {
			
			Cursor cur = DbAdapterCategory.fetchAllCategories();
			cur.close();
			Cursor cur1 = DbAdapterCategory.fetchAllArticles();
			cur1.close();
		

		 }catch(Exception e)
			{
				no_journal_db=true;
			}finally
			{
				DbAdapterCategory.close();
			}
		
		if(no_journal_db)
		{
			/// Delete All Journal db
			
			 try
			 {
				 // Each older journal file name is deleted in its own try, so one failure does not
				 // stop the others. None of these files is removed when the check above passes.
				 myContext.deleteDatabase("journal_jun24.db");

			 }catch(Exception e)	{}
			 try
			 {
				 myContext.deleteDatabase("journal_dec23.db");

			 }catch(Exception e)	{}
			 try
			 {
				 myContext.deleteDatabase("journal_febu23.db");

			 }catch(Exception e)	{}
			 try
			 {
				 myContext.deleteDatabase("journal_feb23.db");

			 }catch(Exception e)	{}
			 try
			 {
				 myContext.deleteDatabase("journal_dec22.db");

			 }catch(Exception e)	{}
			 
			try
			 {
				 myContext.deleteDatabase("journal_jul22.db");

			 }catch(Exception e)	{}
			try
			 {
				 myContext.deleteDatabase("journal_feb22.db");

			 }catch(Exception e)	{}
			 try
			 {
				 myContext.deleteDatabase("journal_sep19.db");

			 }catch(Exception e)	{}
			 
			 try
			 {
				 myContext.deleteDatabase("journal_feb19.db");

			 }catch(Exception e)	{}
			try
			 {
				 myContext.deleteDatabase("journal_aug16.db");

			 }catch(Exception e)	{}
			
			//// Create Journal db
			
			JournalDBManager dbManager = new JournalDBManager(myContext);
			try {
				
				dbManager.createDataBase();
			}catch (IOException e) {

				throw new Error("Unable to create database");
			}
			dbManager.close();
		}
		
		
		
		//// Step2 Create Contry DB
		SimpleDBAdapter DBHelperCountryCheck = new SimpleDBAdapter(myContext);
		
		 
		
		 
		
		 DBHelperCountryCheck.Open();
		 
		 boolean CountryCorrupted = false;
		 
		 try
		  {

			 // The cursor is only opened and closed; the query runs just to prove the country
			 // table can be read.
			 DBHelperCountryCheck.fetchallCountries().close();
		           

		  }catch(Exception e)
			{
			 CountryCorrupted = true;
			}finally{
				DBHelperCountryCheck.close();
			}
		 
		
		if(CountryCorrupted)
		{
			/// Delete and re Create
			try
			 {
				myContext.deleteDatabase("Country.db");


			 }catch(Exception e)	{}
			 
			CountryManager dbManagerCountry = new CountryManager(myContext);
				try {
					
					dbManagerCountry.createDataBase();
				}catch (IOException e) {

					throw new Error("Unable to create database");
				}
				dbManagerCountry.close();
			
		}
		
				
	
		
		
		////Step3 Create Pofile Image DB
		///Check
		
		
		ProfileImageDBAdapter mDbProImage = new ProfileImageDBAdapter(myContext);
	
		boolean ProfileImageCorrupted=false;
		
		// Same read check as the other steps: Open is outside the try, and only an exception from
		// the fetch marks the profile image store as broken.
		mDbProImage.Open();
		try
		 {

			Cursor cur = mDbProImage.fetchallProfileDetails();
			cur.close();
		           

		 }catch(Exception e)
			{
				ProfileImageCorrupted=true;
			}finally
			{
				mDbProImage.close();
			}
		
		if(ProfileImageCorrupted)
		{
			////// Delete and re Create
			try
			 {

				  myContext.deleteDatabase("profile_image.db");
				  
				
				
			 }catch(Exception e)	{}
				ProfileImageManager dbManagerProfileImage = new ProfileImageManager(myContext);
			
				
				try {
					dbManagerProfileImage.createDataBase();
					
					}catch (IOException e) {

					throw new Error("Unable to create database");
							}
				
					dbManagerProfileImage.close();

			
		}
		
		
		////// Step4 Create Profile DB
		
		//// Step4.1 Check Profile db
		ProfileDBAdapter mDbPrpfileCheck1 = new ProfileDBAdapter(myContext);
		mDbPrpfileCheck1.Open();
			boolean Corrupted=false;
			try {
					Cursor cur = mDbPrpfileCheck1.fetchallProfileDetails();
					cur.close();
				
				
			} catch (Exception e){
				
				Corrupted=true;
			} finally {
				mDbPrpfileCheck1.close();
				
			}
			
			if(Corrupted)
			{
				/////Step 4.2 Delete Profile DB
				Log.d("profile_repair_delete","start");

				 try
				 {
					 // Three profile file names are removed here, one more than in
					 // TransferProfileDB, before ProfileManager rebuilds the store.
					 myContext.deleteDatabase("profile.db");
	 
	 
				 }catch(Exception e)	{}
				 
				 try
				 {
					 myContext.deleteDatabase("my_ped_profile.db");
	 
	 
				 }catch(Exception e)	{}
				 
				 try
				 {
					 myContext.deleteDatabase("pedi.db");
	 
	 
				 }catch(Exception e)	{}
				 
				
				 Log.d("profile_repair_delete","end");

				 //Recreate Profile

				ProfileManager dbManagerProfile =new ProfileManager(myContext);
				try
				{
					dbManagerProfile.createDataBase();
				}catch (IOException e)
				{
					throw new Error("Unable to create database");
					}

			dbManagerProfile.close();
					
			}
		
		
			
		/// Step5 Create Update Preview DB NewUpdateDBTracker
		UpdateDBAdapter mDBupDateCheck = new UpdateDBAdapter(myContext);
		mDBupDateCheck.Open();
		boolean UpdateDBNGetCorrupted =false;
		try
		  {
		  	mDBupDateCheck.fetchAllNotes().close();
         	

		  }catch(Exception e)
			{
				UpdateDBNGetCorrupted=true;
			}finally
			{
				mDBupDateCheck.close();
			}
		
		if(UpdateDBNGetCorrupted)
		{
			try
			 {
				 // The current tracker name and two older ones are each removed in their own try
				 // before UpdateDBManager runs.
				 myContext.deleteDatabase("NewUpdateDBTracker.db");

			 }catch(Exception e)	{}
			try
			 {
				 myContext.deleteDatabase("NewUpdateDBTracker_aug16.db");

			 }catch(Exception e)	{}
			 
			try
			 {
				 myContext.deleteDatabase("NewUpdateDBTracker_feb19.db");

			 }catch(Exception e)	{}
			 
			 	
			UpdateDBManager dbManagerUpdate = new UpdateDBManager(myContext);
			try {
				
				dbManagerUpdate.createDataBase();
			}catch (IOException e) {

				throw new Error("Unable to create database");
			}
			dbManagerUpdate.close();
			
		}
		
		
		
		
		// Step6 Appversion DB
		
		AppVersionDBAdapter db1 = new AppVersionDBAdapter(myContext);
		boolean AppVersionTablCorrupted=false;
		db1.Open();
		try {


			Cursor cursor = db1.fetchAllRecords();
			cursor.close();
		


		} catch (Exception e) {
			AppVersionTablCorrupted=true;
		} finally {

			db1.close();
		}
		
		
		if(AppVersionTablCorrupted)
		{
			
			try
			 {
				// Only this one app version file name is removed before AppVersionDBManager
				// rebuilds the store.
				myContext.deleteDatabase("appvesrsion.db");


			 }catch(Exception e)	{}
			 		
			
			AppVersionDBManager dbManagerAppVesion = new AppVersionDBManager(myContext);
			try {

				dbManagerAppVesion.createDataBase();
			}catch (IOException e) {

				throw new Error("Unable to create database");
			}
			dbManagerAppVesion.close();
			
		}
		
		
		
		
		////// Step7 Create Notify Tables
		
		NotificationsInAppDBAdapter mDbCheckNotify = new NotificationsInAppDBAdapter(myContext);
		mDbCheckNotify.Open();
		boolean NotificationsInAppDBCorrupted =false;
		try
		  {
			mDbCheckNotify.fetchAllNotifications().close();

		  }catch(Exception e)
			{
			NotificationsInAppDBCorrupted =true;
			}finally
			{
				mDbCheckNotify.close();
			}
		
		if(NotificationsInAppDBCorrupted)
		{
			try
			 {
				myContext.deleteDatabase("notify.db");


			 }catch(Exception e)	{}
			 
				NotificationsInAppDBManager NotificationsInAppDBManagerObject =new NotificationsInAppDBManager(myContext);
				try
				{
					NotificationsInAppDBManagerObject.createDataBase();
				}catch (IOException e)
				{
					throw new Error("Unable to create database");
				}
				NotificationsInAppDBManagerObject.close();
			 
			
		}
		
		
		///// Step8 Check Background Update table
		BackgroundUpdateDBAdapter mDbCheckBackupUpdate = new BackgroundUpdateDBAdapter(myContext);
		mDbCheckBackupUpdate.Open();
		boolean BackupUpdateCorrupted =false;
		try
		  {
			mDbCheckBackupUpdate.fetchAllUpdates().close();

		  }catch(Exception e)
			{
			   BackupUpdateCorrupted =true;
			}
		
		finally
		{
			mDbCheckBackupUpdate.close();
		}
		
		if(BackupUpdateCorrupted)
		{
			try
			 {
				myContext.deleteDatabase("background_update.db");


			 }catch(Exception e)	{}
			 
			 BackgroundUpdateManager BuDBManager= new BackgroundUpdateManager(myContext);
				try
				{
					BuDBManager.createDataBase();
				}catch (IOException e)
				{
					throw new Error("Unable to create database");
				}
				BuDBManager.close();
			
		}
		
		
		
		///// Step9 Set trigger ids in update table
		
		//// check if table got data 
		
				
				
				UpdateDBAdapter mDBHelperCheckNoEntry = new UpdateDBAdapter(myContext);
				
				// Default sync date, stored only when the table has no row; the other branch
				// replaces it with the stored value.
				String last_sync_date="-";
				
				mDBHelperCheckNoEntry.Open();
				
				// This read is outside any try, so an exception from it propagates to the caller
				// instead of causing a rebuild. It runs after step 5, which has already rebuilt
				// the update table if its read failed.
				Cursor cur3=mDBHelperCheckNoEntry.fetchAllNotes();
				
				// With no row, one row is inserted with the fixed drug, assign and interaction IDs
				// and zeros for the other four, while all seven fields are set to "0".
				if(cur3.getCount()==0)
				{
					//Insert Data
					
					mDBHelperCheckNoEntry.insertdata(last_sync_date, "1938", "290", "4134", "0", "0", "0", "0", "0");
					
					drugtriggerid="0";
					assigndrugtriggerid="0";
					intertriggerid="0";
					diseasetriggerid="0";
					conftriggerid="0";
					drugsyntriggerid="0";
					journaltoctriggerid="0";
					
				}else
				{
					
					
					
					// Only the first row is read and rewritten; any other rows are left as they
					// are.
					cur3.moveToFirst();
					
					 String id = cur3.getString(cur3.getColumnIndex("_id"));
					 
					 last_sync_date=cur3.getString(cur3.getColumnIndex("Last_sync_Date"));
					 
					// All seven IDs are read, then the first three are overwritten with fixed
					// values. Only the disease, conference, drug synonym and journal IDs keep
					// their stored values.
					drugtriggerid = cur3.getString(cur3.getColumnIndex("DrugTriggerID"));
					assigndrugtriggerid = cur3.getString(cur3.getColumnIndex("DrugAssignTriggerID"));
					intertriggerid = cur3.getString(cur3.getColumnIndex("InterTriggerID"));
					diseasetriggerid = cur3.getString(cur3.getColumnIndex("DiseaseTriggerID"));
					conftriggerid = cur3.getString(cur3.getColumnIndex("ConfAbstractTriggerID"));
					drugsyntriggerid = cur3.getString(cur3.getColumnIndex("DrugSynTriggerID"));
					journaltoctriggerid = cur3.getString(cur3.getColumnIndex("JournalTriggerID"));
					
					//// Setting drug details updates
					drugtriggerid="1938";
					assigndrugtriggerid="290";
					intertriggerid="4134";
					
					
					// The row is matched by its _id and rewritten with its own stored sync date,
					// so this step never changes the recorded last sync.
					mDBHelperCheckNoEntry.updateNote(id, last_sync_date.toString(), drugtriggerid, assigndrugtriggerid, intertriggerid, diseasetriggerid, conftriggerid, drugsyntriggerid,journaltoctriggerid);
					
		
				}
				
				cur3.close();
				
				mDBHelperCheckNoEntry.close();

	}
}
