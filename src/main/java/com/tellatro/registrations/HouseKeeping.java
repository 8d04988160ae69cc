/*
 * Decides at start-up whether the application runs licensed, on trial or disabled. It does this by
 * reconciling user and application ids from a legacy registration store, the local properties
 * file, the local user table and the remote user, application and licence records.
 * checkIfRegistered is the main path: it copies legacy ids into properties, prunes local rows,
 * runs syncLocalUsers (which reaches syncRemoteUser through linkRemoteUser), applies licence
 * state, shows a days-left notice and finally records the machine identity. Static remoteLinked
 * and hasLocalIds carry flags between these steps, and maxDaysLeft only ever grows, so the largest
 * days-left seen from any source wins.
 */
package com.tellatro.registrations;

import com.tellatro.registrations.remote.ApplicationEnabler;
import com.tellatro.registrations.remote.Applications;
import com.tellatro.registrations.remote.Licences;
import com.tellatro.registrations.remote.Machine;
import com.tellatro.registrations.remote.MachineMismatch;
import com.tellatro.registrations.remote.Users;

import ie.rennotec.imposedxd.PyxisImposed2014;
import ie.rennotec.legacyregistrations.PyxisAppName;
import ie.rennotec.legacyregistrations.PyxisConnection;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.JFrame;

public class HouseKeeping implements RegInterface{
	/**
	 * One shared instance, created lazily by either getInstance; parentFrame is static, so every
	 * AppProperties built here uses the frame from the latest getInstance call.
	 */
	private static HouseKeeping instance = null;
	private static JFrame parentFrame = null;
	
	/**
	 * Updates the shared frame and returns the shared instance without running any registration
	 * check.
	 */
	public HouseKeeping getInstance(JFrame parentFrame){
		this.parentFrame = parentFrame;
		if (instance == null) {
			instance = new HouseKeeping();
		}
		return instance;
	}
	
	/**
	 * Runs checkIfRegisteredOpenInitialOrRegView on every call, not only when the instance is
	 * first created, so each call repeats the check and opens a window again.
	 */
	public static HouseKeeping getInstance(JFrame parentFrame, boolean forFutureExposure){
		HouseKeeping.parentFrame = parentFrame;
		if (instance == null) {
			instance = new HouseKeeping();
		}
		instance.checkIfRegisteredOpenInitialOrRegView();
		return instance;
	}

	/**
	 * Opens the registration view when properties hold two positive ids and a matching local user
	 * row exists; otherwise it opens initial registration and sets the licence state from the
	 * trial status.
	 */
	public void checkIfRegisteredOpenInitialOrRegView() {
		new LocalUser(true); // force creation of database on fresh install
		syncLocalUsers();
		AppProperties prop = null;
		// These defaults make both ids parse as zero when reading the properties fails.
		String u_and_a[] = {"0","0"};
		try {
			prop = new AppProperties(parentFrame);
			u_and_a = prop.getUserAndAppID();
			if(prop.getDLVIAExpiryDate() > 0){
				setMaxDL(prop.getDLVIAExpiryDate());
				applyLicenceState(true);
			}
		} catch (Exception e1) {
			showErrorMessage("Failed select application properties.", "Error 068", PyxisImposed2014.frmPyxisnumbersplus);
		}
		prop.startTrial(30);
		int user_id = Integer.parseInt(u_and_a[0]); 
		int app_id = Integer.parseInt(u_and_a[1]);
		// Both ids must be positive; a single positive id falls through to initial registration.
		if((user_id > 0) && (app_id > 0)){
			
			if(!remoteLinked){
				linkRemoteUser(app_id,user_id);
			}
			
			LocalUser luser = new LocalUser(true);
			LocalUser user = null;
			if((user = luser.selectLocalUserByUser_id(user_id)) != null){
				RegistrationView.getInstance(user,"PyxisImposed", parentFrame);
				// Once the view is open, the ids are written back into properties and read again.
				prop.addrd(user_id, app_id);
				u_and_a = prop.getUserAndAppID();
				
			}
		}else{
			InitialRegister.getInstance("PyxisImposed", parentFrame);
			if(prop.getTrialStatus()){
				applyLicenceState(true);
			}else{
				applyLicenceState(false);
			}
		}
	}
	
	/**
	 * Keeps a running maximum: inputs 5, then 20, then 12 leave 20, and zero or negative inputs
	 * never lower it.
	 */
	private void setMaxDL(int dlviaExpiryDate) {
		if(dlviaExpiryDate > maxDaysLeft){
			maxDaysLeft = dlviaExpiryDate;
		}
	}

	/**
	 * Set once properties hold any positive id, and never reset here; while it is set,
	 * syncLocalUsers leaves the property ids alone.
	 */
	private static boolean hasLocalIds = false;
	public void checkIfRegistered() {
		new LocalUser(true); // force creation of database on fresh install
		SharedVariablesClass.setPassThrough("<PASS_THROUGH_KEY>");
		try{
			PyxisAppName.setAppName("PyxisImposed");
			PyxisAppName.setAppSupplier("Pyxis");
			PyxisAppName.setAppMainWindow(PyxisImposed2014.frmPyxisnumbersplus);
			// The connection instance is fetched first; only then is the registration table
			// created and the user status read through static calls.
			PyxisConnection conn = PyxisConnection.getInstance(PyxisImposed2014.frmPyxisnumbersplus, DB_URL); // first step ensure we can pull out app id and user id from supplimentary database
			PyxisConnection.createRegistrationTable();
			ie.rennotec.legacyregistrations.User user = new ie.rennotec.legacyregistrations.User();
			user = PyxisConnection.checkUserStatus();
			// Only registered users get their full details loaded; otherwise the ids come from
			// checkUserStatus and may be zero.
			if(user.isRegistered()){
				user = conn.loadFullUserDetails(); // gains all user details - key identifiers applicationID, and userID
			}
			int appidother = user.getAppId();
			int uidother = user.getUserId();
			// If either legacy id is nonzero, legacy values replace differing property ids; for
			// example, properties 12,0 with legacy user 12 and app 7 keep uid 12 and force aid to
			// 7.
			if((appidother != 0) || (uidother != 0)){
				AppProperties prop;
				prop = new AppProperties(parentFrame);
				String userident[] = prop.getUserAndAppID(); // pattern is user id , app id
				int uid = Integer.parseInt(userident[0]);
				int aid = Integer.parseInt(userident[1]);
				if(uid != uidother){ // if this is the case then we supercede with the other values
					prop.addrdforceuid(uidother);
				}
				if(aid != appidother){ // if this is the case then we supercede with the other values
					prop.addrdforceaid(appidother);
				}
				LocalUser localuser = new LocalUser();
				ArrayList<LocalUser> localusers = null;
				localusers = localuser.selectAllLocalUserObjectsFromDatabase();
				if((localusers != null) && (localusers.size() != 0)){
					ArrayList<LocalUser> localusersdeletelist = new ArrayList<LocalUser>(); // list which are processed for removal from database
					// Rows for other user ids are queued; the row matching the legacy user gets
					// the legacy app id when it is positive and differs from the property app id
					// aid, not from the row's own value.
					localusers.stream().forEach((lu) -> {
						if(lu.getUser_id() != uidother ){
							localusersdeletelist.add(lu);
						}else{
							if((appidother > 0) && (appidother != aid)){ // the user id matches so update the appid only
								lu.setAppId(appidother);
								lu.updateLocalUserByID(lu);;
							}
						}
					});
					// Only queued rows with user id zero or below are deleted, so rows for other
					// positive users remain.
					localusersdeletelist.stream().forEach((xu) -> {
						if(xu.getUser_id() <= 0){
							xu.deleteLocalUserByUserID(xu.getUser_id());
						}
					});
				}
			}
		}catch(Exception ex){}
		AppProperties prop = null;
		String u_and_a[] = {"0","0"};
		try {
			prop = new AppProperties(parentFrame);
			u_and_a = prop.getUserAndAppID();
			int user_id = Integer.parseInt(u_and_a[0]); 
			int app_id = Integer.parseInt(u_and_a[1]);
			// Runs before syncLocalUsers, so a single positive property id is enough to stop local
			// rows from overwriting the properties.
			if((user_id > 0) || (app_id > 0)){
				hasLocalIds = true;
			}
		} catch (Exception e) {
			
		}
		try{
			syncLocalUsers();
		}catch(Exception ex){}
		setMaxDL(prop.getDLVIAExpiryDate());
		prop.startTrial(30);
		if(prop.getDLVIAExpiryDate() > 0){
			applyLicenceState(true);
		}else{
			applyLicenceState(false);
		}
		int user_id = Integer.parseInt(u_and_a[0]); 
		int app_id = Integer.parseInt(u_and_a[1]);
		// remoteLinked is static and may already be set by syncLocalUsers, in which case no second
		// remote sync happens here.
		if((user_id > 0) && (app_id > 0)){// registered go ahead
			if(!remoteLinked){
				 try{
					linkRemoteUser(app_id,user_id);
				 }catch(Exception ex){}
			}
			if(prop.getDLVIAExpiryDate() > 0){
				applyLicenceState(true);
			}
		}else{	
				if(!remoteLinked){
					try{
						// The ids may be zero here; syncRemoteUser returns at once for user id 0.
						linkRemoteUser(app_id,user_id); // check for new previous user id set up
					 }catch(Exception ex){}
				}
				if(prop.getTrialStatus()){
					applyLicenceState(true);
				}else{
					applyLicenceState(false);
				}
		}
		int app_id_copy = app_id;
		HouseKeeping hk = this;
		try {
			Thread.sleep(500);
		} catch (InterruptedException ex) {
			
		}
		PyxisImposed2014.btnRegister.setEnabled(true);
		// The notice appears when at most 29 days remain, unless the app id is positive and more
		// than 10 days remain: app id 5 with 15 days shows nothing, app id 0 with 15 days shows
		// it, and app id 5 with 8 days shows it.
		if(hk.maxDaysLeft <= 29){
			if(!((app_id_copy > 0) && (hk.maxDaysLeft > 10))){
			final int daysLeft = hk.maxDaysLeft;
			Runnable r = () -> {
				String unit = "days";
				String number = daysLeft+" ";
				// The singular unit covers 1 or fewer, so zero days reads as "0 day".
				if(daysLeft <= 1){
					unit = "day";
				}
				String title = "Licence";	
				String message = "<html><div align=\"center\">Application licence is valid for a further " + number + unit + ". Note that if you have a current ongoing subscription the licence will automatically extend.</div></html>";
				PyxisImposed2014.displayLicenceMessage(title,message);
				try {
					// Runs on its own thread, so the 4-second display does not hold up start-up
					// before the window is disposed.
					Thread.sleep(4000);
				} catch (InterruptedException ex) {
					
				}
				PyxisImposed2014.disposeGettingStartedWindow();
			};
			Thread t = new Thread(r);
			t.start();
			}
		}
		// The machine is recorded with the property ids; setAndCheckMachine skips the work if
		// either id is zero.
		setAndCheckMachine(app_id,user_id);
	}

	/**
	 * Remote data wins. If the remote user is missing, the local row takes the properties
	 * days-left value. Otherwise the app name is corrected, the local user copy is inserted or
	 * updated, and the licence for the app id decides the days left and the licence state.
	 */
	private void syncRemoteUser(int user_id, int app_id) { // remote just overrites local if present
		if(user_id == 0){
			return;
		}
		Users remoteuser = new Users();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
			
		}
		remoteuser = remoteuser.selectUsersByUserID(user_id);
		Applications userapplication = null;
		if(remoteuser == null){ // remote user not found, keep local days left from properties
			LocalUser local = new LocalUser();
			if((local = local.selectLocalUserByUser_id(user_id)) != null){
				AppProperties prop = new AppProperties(parentFrame);
				int charsLeft = prop.getDLVIAExpiryDate();
				setMaxDL(charsLeft);
				local.setDaysleft(charsLeft);
				local.updateLocalUserByID(local);
			}
			return;
		}else{
			if((app_id > 0) && ((userapplication = new Applications().selectApplicationsByAppID(app_id)) != null)){
				String appname = userapplication.getApp_Name();
				// The remote application name is overwritten with this constant whenever it
				// differs.
				String correctname = "PyxisImposed 4.9.7.7";
				if(!appname.equals(correctname)){
					userapplication.setApp_Name(correctname);
					userapplication.updateApplicationsByAPPID(userapplication);
				}
				
			}
			LocalUser local = new LocalUser();
			if((local = local.selectLocalUserByUser_id(user_id)) == null){
				// A new row starts at 0 days left; the real value is written once the licence has
				// been read.
				local = new LocalUser();
				local.setAppId(app_id); 
				local.setUser_id(user_id); 
				local.setDaysleft(0); 
				local.setFirst_Name(remoteuser.getFirst_Name()); 
				local.setLast_Name(remoteuser.getLast_Name()); 
				local.setCountry(remoteuser.getCountry()); 
				local.setCounty(remoteuser.getCounty()); 
				local.setAddress_1(remoteuser.getAddress_1());
				local.setTownCity(remoteuser.getTown_city()); 
				local.setTelephone(remoteuser.getTelephone()); 
				local.setEmail(remoteuser.getEmail()); 
				local.setPost_code(remoteuser.getPost_code());
				local.setMobile(remoteuser.getMobile()); 
				local.setOrganisation(remoteuser.getOrganisation()); 
				local.setUser_name(remoteuser.getUser_name()); 
				local.setPassword(remoteuser.getPassword());
				local.insertNewLocalUser(local);
			}else{
				local.updateLocalUserByID(local);
				local.setDaysleft(0); 
				local.setAppId(app_id); 
				local.setUser_id(user_id); 
				local.setFirst_Name(remoteuser.getFirst_Name()); 
				local.setLast_Name(remoteuser.getLast_Name()); 
				local.setCountry(remoteuser.getCountry()); 
				local.setCounty(remoteuser.getCounty()); 
				local.setAddress_1(remoteuser.getAddress_1());
				local.setTownCity(remoteuser.getTown_city()); 
				local.setTelephone(remoteuser.getTelephone()); 
				local.setEmail(remoteuser.getEmail()); 
				local.setPost_code(remoteuser.getPost_code());
				local.setMobile(remoteuser.getMobile()); 
				local.setOrganisation(remoteuser.getOrganisation()); 
				local.setUser_name(remoteuser.getUser_name()); 
				local.setPassword(remoteuser.getPassword());
				local.updateLocalUserByID(local);
			}
			Licences userlicence = null;
			// With no licence record, the local row gets the properties value and the licence
			// state is left unchanged.
			if((userlicence = new Licences().selectLicencesByApp_Id(app_id)) == null){
				if((local = new LocalUser().selectLocalUserByUser_id(user_id)) != null){
					AppProperties prop = new AppProperties(parentFrame);
					int charsLeft = prop.getDLVIAExpiryDate();
					local.setDaysleft(charsLeft);
					local.updateLocalUserByID(local);
				}
				return;
			}
			String expiryencrypted = userlicence.getExpiry_Date();
			try {
				String decrypteddate = Encrypt.decrypt1(expiryencrypted);
				// The decrypted expiry must read day/month/year; a parse failure lands in the
				// catch below.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
				Date d = sdf.parse(decrypteddate);
				Date now = new Date();
				int charsLeft = 0;
				AppProperties prop = new AppProperties(parentFrame);
				if (d.after(now)) {
					prop.addrd(user_id, app_id); // set the Props
					long difference = d.getTime() - now.getTime();
					// Integer division truncates, so an expiry 2.9 days ahead yields 2.
					charsLeft = (int) (((difference / (1000 * 60 * 60 * 24))));
					setMaxDL(charsLeft);
					prop.startTrial(30);
					prop.restartTrial(charsLeft);
					applyLicenceState(true);
				} else {
					// Expired licences zero the trial and call appE(false) directly, because
					// applyLicenceState(false) never calls it.
					prop.restartTrial(0);
					applyLicenceState(false);
					PyxisImposed2014.appE(false);
				}
				LocalUser localUser = null;
				if((localUser = new LocalUser().selectLocalUserByUser_id(user_id)) == null){ 
					return;
				}else{
					// charsLeft is 0 on the expired path; the expiry string is stored still
					// encrypted, as received.
					localUser.setDaysleft(charsLeft);
					localUser.setExpiryDateString(userlicence.getExpiry_Date());
					localUser.updateLocalUserByID(localUser);
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Reset by syncLocalUsers and linkRemoteUser; set once a row with a positive user id is seen.
	 */
	private boolean hasLocalUser = false;
	private static boolean remoteLinked = false;
	private void syncLocalUsers() {
		hasLocalUser = false; 
		LocalUser main = new LocalUser(true);
		ArrayList<LocalUser> localusers = null;
		if(((localusers = main.selectAllLocalUserObjectsFromDatabase()) == null) || (localusers.size() <= 0)){
			return;
		}
		// Rows are processed in the reverse of the order the select returns them.
		Collections.reverse(localusers);
		if(localusers.size() <= 0){
			return;
		}
		ArrayList<LocalUser> localusersdeletelist = new ArrayList<LocalUser>(); // list which are processed for removal from database
		// The return inside this lambda only ends the current element, so every row with two
		// positive ids triggers its own remote sync.
		localusers.stream().forEach((local) -> {
			if(local.getUser_id() > 0){
				hasLocalUser = true;
				// Without property ids, each positive row rewrites the properties, so the last
				// positive row processed wins.
				if(!hasLocalIds){
					AppProperties prop = new AppProperties(parentFrame);
					prop.addrd(local.getUser_id(), local.getAppId());
				}	
				if(local.getDaysleft() > 0){
					setMaxDL(local.getDaysleft());
					applyLicenceState(true);
				}else{
					applyLicenceState(false);
				}
				if((local.getUser_id() > 0) && (local.getAppId() > 0)){
					remoteLinked = true;
					syncRemoteUser(local.getUser_id(),local.getAppId());
					return;
				}
			}else if(hasLocalUser){
				localusersdeletelist.add(local);
			}
			
		});
		localusersdeletelist.stream().forEach((xu) -> {
			if(xu.getUser_id() <= 0){
				try {
					xu.deleteLocalUserByUserID(xu.getUser_id());
				} catch (Exception ex) {
					showErrorMessage("Failed to update local user", "Error 564", PyxisImposed2014.frmPyxisnumbersplus);
				}
			}
		});
	}

	private int maxDaysLeft = 0;
	
	/**
	 * True calls appE(true). False only folds the properties expiry value into the running
	 * maximum.
	 */
	private void applyLicenceState(boolean b) { //on off switch
		AppProperties prop = new AppProperties();
		setMaxDL(prop.getDLVIAExpiryDate());
		if(b){
			PyxisImposed2014.appE(b);
		}
	}

	/**
	 * Keeps one Machine record per app id. A new app id is inserted with access count 1. A
	 * matching or empty stored identity is updated with the count plus one. A different identity
	 * triggers the enabler checks and a mismatch row, and the Machine record is not updated on
	 * that path.
	 */
	private void setAndCheckMachine(int appid, int userid) {
		if((appid == 0) || (userid == 0)){ 
			return;
		}
		try
	 	{   
	 	      String operatingsystem = System.getProperty("os.name"); //Check the current operating system
	 	      String machineidentity = new String();
	 	      //TO DO: Improve os detection
	 	      if (operatingsystem.toLowerCase().contains("win"))
	 	      {   
	 	    	  
                     machineidentity = WINSN.getSerialNumber();
                     if(machineidentity == null){ //TODO how to handle
                    	 machineidentity = "WINUNKNOWN";
                     }
	 	     }else
	 	     {   
	 	    	machineidentity = MACSN.getSerialNumber();
	 	    	if(machineidentity == null){ //TODO how to handle
                	 machineidentity = "MACUNKNOWN";
                }
	 	    }
	 	      Machine machine = new Machine(true);
	 	      machine.setAppid(appid);
	 	      machine.setOperatingsystem(operatingsystem);
	    	  java.util.Date utilDate = new java.util.Date();
  		      Timestamp sqlTS = new Timestamp(utilDate.getTime());
  		      machine.setDateandtimestamp(sqlTS);
	 	      machine.setUserid(userid);
	 	      machine.setAppname("PyxisImposed 4.9.7.7");
	 	      Machine themachine = null;
	 	      if((themachine = new Machine().selectMachineByAppid(appid)) != null){
	 	    	   machine.setId(themachine.getId());
	 	    	   machine.setAccesscount(themachine.getAccesscount()+1);
	 	    	   // A null stored identity counts as a match and is overwritten in the else
	 	    	   // branch.
	 	    	   if((themachine.getMachine() != null) && (!themachine.getMachine().equals(machineidentity))){
	 	    		  machine.setMachine(machineidentity);
	 	    		  ApplicationEnabler theapp = null;
	 	    		  HouseKeeping hk = this;
					  int appIdCopy = appid;
					  // The enabler flags for this app id decide the response: getDisable passes
					  // false to applyLicenceState, and getShowContactSupport shows an 8-second
					  // message on its own thread.
					  if((theapp = new ApplicationEnabler(true).selectApplicationEnablerByAppid(appIdCopy)) != null){
						  if(theapp.getDisable()){
							  hk.applyLicenceState(false);
						  }
						  if(theapp.getShowContactSupport()){
							  Runnable r = () -> {
								  String title = "Licence";	
								  String message = "<html><div align=\"center\">There has been a problem validating your instance of PyxisImposed.Please contact support</div></html>";
								  PyxisImposed2014.displayLicenceMessage(title,message);
									try {
										Thread.sleep(8000);
									} catch (InterruptedException ex) {
										
									}
									PyxisImposed2014.disposeGettingStartedWindow();
							   };
								Thread t = new Thread(r);
								t.start();
						   }
					  }
					  Machine newmachinehack = themachine;
					  Machine originalhack = machine;
					   MachineMismatch mmh;
		 	    	   (mmh = new MachineMismatch(true)).setAppid(originalhack.getAppid());
		 	    	   mmh.setOperatingsystem(originalhack.getOperatingsystem());
		 	    	   mmh.setDateandtimestamp(originalhack.getDateandtimestamp());
		 	    	   mmh.setMachine(newmachinehack.getMachine());
		 	    	   mmh.setUserid(originalhack.getUserid());
		 	    	   mmh.setAppname(originalhack.getAppname());
		 	    	   mmh.setMachinehacksn(originalhack.getMachine());
		 	    	   mmh.setAccesscount(originalhack.getAccesscount());
		 	    	   mmh.insertNewMachineMismatch(mmh);
	 	    	   }else{
	 	    		   machine.setMachine(machineidentity);
	 	    		   machine.updateMachineByID(machine);
	 	    	   }
	 	    	   
	 	      }else{
	 	    	   machine.setAccesscount(1);
	 	    	   machine.setMachine(machineidentity);
	 	    	   machine.insertNewMachine(machine);
	 	    	   
	 	      }
	 	} catch (Exception e){}
		
	}

	/**
	 * Takes app id first but passes user id first to syncRemoteUser; remoteLinked is set before
	 * syncing, so later checks in this run skip linking.
	 */
	private void linkRemoteUser(int app_id, int user_id) {
		hasLocalUser = false; // other user is primary
		remoteLinked = true;
		syncRemoteUser(user_id,app_id);
	}
	
}
