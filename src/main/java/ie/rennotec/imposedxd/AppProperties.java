/*
 * Keeps per-user settings and trial bookkeeping in a java.util.prefs node named after the runtime
 * class, so a subclass gets a separate node. Every method re-fetches that node into the shared
 * static field before touching it. startTrial seeds the units entry and, on first run only, an
 * encoded expiry date under the key built by appKey. getTrialStatus and isLengthOK read that back
 * through isTrialOver, which decodes it, compares it with now, and leaves the expiry Date in ed
 * and the days remaining in dleft. Other methods store and read ids, days left, a logic flag,
 * tooltip visibility and units under short fixed keys.
 */
package ie.rennotec.imposedxd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

public class AppProperties implements PyxisPaths {
    
    /**
     * Static, so shared by all instances; it is reassigned on every call and never relied on
     * between calls.
     */
    private static Preferences preferences;
    
    /**
     * The value doubles as a preferences key in startTrial, changetUnits and getUnits, so by
     * default both key and stored value are "mm".
     */
    protected String unitOfMeasurement= "mm";
    
    /**
     * Used as the key getToolTipVisibility reads; its default "2" matches the key
     * setToolTipVisibility writes.
     */
    protected String tooltipVisibility= "2";
    
    protected int trialDays = 30;
    
    protected String defDogic = "1";
    
    /**
     * Stays -1 until isTrialOver parses a date successfully.
     */
    public int dleft = -1;
    
    public Date ed = null;
    
    /**
     * units becomes the preference key getUnits reads, and trialDurationInDays sets how far ahead
     * startTrial places the expiry.
     */
    public AppProperties(String units, int trialDurationInDays){
        unitOfMeasurement = units;
        trialDays = trialDurationInDays;
    }

    public AppProperties() {
    } 
    
    
    public void startTrial(){
        appKey();
       preferences = Preferences.userRoot().node(this.getClass().getName());

   	
        // "000000" means no expiry stored yet; only then is one written, so later calls never
        // extend the trial.
        String trialStart = preferences.get(appKey(), "000000");
        String ou = preferences.get(unitOfMeasurement, "none");
   	
        // Stores the units under a key equal to its own value, only when that key is absent.
        if(ou.equals("none")){
       		
        	preferences.put(unitOfMeasurement, unitOfMeasurement);
       
        }
   	
        if(trialStart.equals("000000")){
   		
        	preferences.put(appKey(),  setExpiryDate(trialDays));
        }
       
       
    }
    
    /**
     * Each id is written only if its key is absent, so existing ids are never replaced; putInt
     * stores decimal text, so a stored 0 reads back as "0" and is kept.
     */
    public void addrd(int uid, int aid){
        String ukey = "PDUID";
        String akey = "PDAID";
        preferences = Preferences.userRoot().node(this.getClass().getName());
        String uidcheck = preferences.get(ukey, "000000");
        String aidcheck = preferences.get(akey, "000000");
        
        if(uidcheck.equals("000000")){
            preferences.putInt(ukey, uid);
        }
        
        if(aidcheck.equals("000000")){
            preferences.putInt(akey, aid);
        }
        
    }
    
    /**
     * Returns the two ids as strings in the order uid, aid, with "000000" for any missing entry.
     */
    public String[] getua(){

        String ukey = "PDUID";
        String akey = "PDAID";
    	preferences = Preferences.userRoot().node(this.getClass().getName());

    	String[] details = new String[2];
        details[0] = preferences.get(ukey, "000000");
        details[1] = preferences.get(akey, "000000");
   		
    	return details;
    }
    
    /**
     * Overwrites the days-left entry unconditionally.
     */
    public void adddl(int daysLeft) {
    	String d = "PDDAL";
    	preferences = Preferences.userRoot().node(this.getClass().getName());
        preferences.putInt(d, daysLeft);
    }
    
       public String getdl(){
           String d = "PDDAL";
   	preferences = Preferences.userRoot().node(this.getClass().getName());

   	
           // Returns the stored text as-is, or "000000" when absent.
           String daysLeft = preferences.get(d, "000000");
           String returnDays = daysLeft;
           String returnDaysLeft = daysLeft;
   		
   		
   	return returnDaysLeft;
       }
       
       
       
       
       
    public void udl(int daysLeft){
   	 String dleft = "PDDAL";
   	 preferences = Preferences.userRoot().node(this.getClass().getName());

       	
            preferences.remove(dleft);
           
            
           preferences.putInt(dleft,  daysLeft);
       
    }
    
    /**
     * Stores dl under the key "1", which getLogic reads back.
     */
    public void updateLogic(String dl){
   	 String logic = "1";
   	 preferences = Preferences.userRoot().node(this.getClass().getName());

       	
            preferences.remove(logic);
           
            
           preferences.put(logic, dl);
       
    }
    
    public String getLogic(){
   	 String dogic = "1";
   	 preferences = Preferences.userRoot().node(this.getClass().getName());

       // Absent entries read as "1".
       String sdogic = preferences.get(dogic, "1");
        String returnLogic = sdogic;
        String returnDogic = sdogic;
        
        return returnDogic;
    }
    
    public void setToolTipVisibility(String status){
   	 String tooltipKey = "2";
   	 preferences = Preferences.userRoot().node(this.getClass().getName());

   		// With the default field value this removes the same key "2" that is then rewritten.
   		preferences.remove(tooltipVisibility);
           preferences.put(tooltipKey, status);
       
    }
    
    public boolean getToolTipVisibility(){
   	 preferences = Preferences.userRoot().node(this.getClass().getName());

    String status =preferences.get(tooltipVisibility, "1");
    // True only for "1"; an absent entry defaults to "1", so tooltips are visible until set
    // otherwise.
    if(status.equals("1"))
    	return true;
    else return false;
    	
    }
    
    
    public void changetUnits(String newUnits){
    	
    	 String units = "mm";
    	 preferences = Preferences.userRoot().node(this.getClass().getName());

    		// Removes the key named by unitOfMeasurement but writes under "mm"; getUnits sees the
    		// new value only while unitOfMeasurement is "mm".
    		preferences.remove(unitOfMeasurement);
            preferences.put(units, newUnits);
        
    }
    
    
    
    public String getUnits(){
    	preferences = Preferences.userRoot().node(this.getClass().getName());

     // "none" when startTrial has not yet stored the units.
     String userunits = preferences.get(unitOfMeasurement, "none");
		return userunits;
    	
    	
    }

    /**
     * Stores a new expiry date the given number of days from today.
     */
    public void resetTrial(int trialDays) {
        String ios = new StringBuilder("PyxisImposed").reverse().toString();
        ios = ios.replace("I", "w");
        ios = ios.replace("x", "k");
         ios = ios.replace("P", "s");
        
	 preferences = Preferences.userRoot().node(this.getClass().getName());
	 // Unlike startTrial, this always replaces the stored expiry with today plus trialDays.
	 preferences.remove(appKey());
	 preferences.put(appKey(),  setExpiryDate(trialDays));
    
    }
    
    public boolean getTrialStatus(){
    	   
    	 preferences = Preferences.userRoot().node(this.getClass().getName());
    	 // Reports true while the expiry has not passed, and as a side effect refreshes ed and
    	 // dleft.
    	 String dateStr = preferences.get(appKey(), "01/01/1970");
    	 
    	 boolean valid = isTrialOver(dateStr);
    	 return valid;
    }
    
    // encodes the expiry date: separators become "963", the digits are reversed and multiplied by 3
    public String setExpiryDate(int trialDays){
		
		 SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		 Calendar cal = Calendar.getInstance();
		 cal.add(Calendar.DATE, trialDays);
		 // Date only, no time, so the decoded expiry is midnight at the start of that day.
		 String dateStr = sdf.format(cal.getTime());
			
		 dateStr= dateStr.replace("/", "963");
			
		 StringBuilder sb = new StringBuilder(dateStr).reverse();
		 // For "ab/cd/efgh" the string becomes "ab963cd963efgh", then reversed "hgfe369dc369ba";
		 // fourteen digits times 3 stays far below the long range.
		 long ogValue = Long.parseLong(sb.toString());
		 ogValue = ogValue * 3;
		 dateStr = String.valueOf(ogValue);
			return dateStr;
		}
    
  
	protected void logMessage(String message){
		
	}
    
	public boolean isTrialOver(String dte){
		
		boolean pad14 = false;
			
	
		// a trailing zero of the date is lost when the reversed digits are parsed
		if(dte.length() < 14)
			pad14 = true;
		// Input must be all digits; anything else makes parseLong throw NumberFormatException,
		// which this method does not catch.
		long ogValue = Long.parseLong(dte);
		// Exact inverse of the multiply in setExpiryDate, since the stored value is always a
		// multiple of 3.
		ogValue = ogValue / 3;
			
		dte = String.valueOf(ogValue);
			
		StringBuilder sb = new StringBuilder(dte).reverse();
		
		dte = sb.toString();
		dte =dte.replace("963", "/");
			
		if(pad14)
			dte = new StringBuilder(dte).append("0").toString();

		boolean isLater = false;
		int compareResult =0;

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		// get current date time with Calendar()
		Calendar cal = Calendar.getInstance();
		try {

			ed = sdf.parse(dte);
			Date now = cal.getTime();
			// ed is midnight of the expiry day, so from that midnight on the result is negative
			// and the trial counts as over.
			compareResult = ed.compareTo(now);
			
			// whole days remaining until expiry
			long diff = ed.getTime() - now.getTime();
			// Integer division truncates toward zero: 36 hours left gives 1, and less than a day
			// past expiry gives 0.
			dleft = (int) (diff / (60 * 60 * 1000 * 24));

			

		} catch (ParseException ex) {
		}

		// If parsing failed, compareResult is still 0, so this returns true and leaves ed and
		// dleft as they were.
		if (compareResult >= 0)
			isLater = true;

		return isLater;
	}
    
      
    
    
    
    /**
     * Builds the expiry key by reversing a fixed name and substituting letters; the result is the
     * same on every call.
     */
    private static String appKey(){
    	String APP_NAME = "PyxisImposed";
    	String APP_KEY = new StringBuilder(APP_NAME).reverse().toString();
        
                try {
                APP_KEY = APP_KEY.replace("I", "w");
                
               
        APP_KEY = APP_KEY.replace("x", "k");
        
        
        } catch(Exception e){
        }
        
        
        APP_KEY = APP_KEY.replace("P", "s");
        
    	return APP_KEY;
    }
    
	public void showMessage(String message, String title){
	
		// A null parent lets JOptionPane centre the message on the screen.
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void showMessage(String message){
		String title = "";
		// Same as the two-argument form with an empty title.
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void showWarningMessage(String message, String title){
		
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
	}
	
	public void showErrorMessage(String message, String title){

		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Same check as getTrialStatus, except that preferences failures show an error dialog and
	 * decoding then proceeds with the empty string.
	 */
	public boolean isLengthOK() {
		String dateStr = "";
		try {
			preferences = Preferences.userRoot().node(this.getClass().getName());
			dateStr = preferences.get(appKey(), "01/01/1970");
			
		} catch (Exception e) {
			showErrorMessage("Properties Error ", "501");
		}

		boolean valid = isTrialOver(dateStr);
		return valid;
	}
	

}
