/*
 * Keeps per-user settings and a trial expiry in the Java Preferences node named after the runtime
 * class. Most methods fetch that node again into the shared static field before using it.
 * startTrial writes an expiry once. isTrialOver, getExpiryDate and getDLVIAExpiryDate decode it
 * and compare it with the current time, and the first two also update the static dleft. The expiry
 * is stored as a number: a dd/MM/yyyy date has its slashes swapped for 963, its digits reversed
 * and the result multiplied by 3. decodeStoredDate and the 963 swap undo this. Other methods store
 * user and app ids, a logic choice, tooltip visibility and units.
 */
package com.tellatro.registrations;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

/** This stores system preferences for the library
 */
public class AppProperties implements RegInterface {
   /**
    * Shared by all instances. Most methods reassign it before use, but getExpiryDate and
    * getDLVIAExpiryDate read it as it is, so another method must have set it first.
    */
   private static Preferences preferences;
   /**
    * A constructor may replace this value, and changetUnits removes the preference whose key
    * equals it.
    */
   protected String unitOfMeasurement = "mm";
   /**
    * Used as a preference key: setToolTipVisibility removes by it and getToolTipVisibility reads
    * by it.
    */
   protected String tooltipVisibility = "PDTTV";
   /**
    * Set by a constructor, but the trial methods take their day count as an argument instead of
    * reading this.
    */
   protected int trialDays = 30;
   protected String defDogic = "1";
   
   public AppProperties(String units, int totalTrialDays) {
      this.unitOfMeasurement = units;
      trialDays = totalTrialDays;
   }
   
   public AppProperties() {}
   
   public AppProperties(JFrame window) {}
   
   /**
    * A missing key yields the "000000" default, so an expiry is written only on the first call and
    * later calls keep it. For example, totalTrialDays 30 stores today plus 30 days.
    */
   public void startTrial(int totalTrialDays) {
      String key = getTrialKeyName();
      // The node name comes from the runtime class, so a subclass instance reads and writes a
      // separate node.
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String expiryDate = preferences.get(key, "000000");
      if ("000000".equals(expiryDate)) {
         expiryDate = setExpiryDate(totalTrialDays);
         preferences.put(key, expiryDate);
      }
      
      // The result is discarded; the call matters because it refreshes the static dleft and ed.
      isTrialOver();
   }
   
   /**
    * Stores each id only while its stored value is missing or zero, so the first nonzero ids
    * stick; the addrdforce methods overwrite them.
    */
   public void addrd(int uid, int aid) {
      String kuid = "PDUID";
      String kaid = "PDAID";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String uid1 = preferences.get(kuid, "000000");
      String aid1 = preferences.get(kaid, "000000");
      
      // parseInt throws NumberFormatException if the stored text is not an integer. Values written
      // with putInt are decimal text and parse back.
      int ui = Integer.parseInt(uid1);
      int ai = Integer.parseInt(aid1);
      
      if (ui == 0) preferences.putInt(kuid, uid);
      
      if (ai == 0) preferences.putInt(kaid, aid);
   }

   /**
    * Overwrites both ids unconditionally, whatever is stored.
    */
   public void addrdforce(int uid, int aid) {
      String kuid = "PDUID";
      String kaid = "PDAID";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String uid1 = preferences.get(kuid, "000000");
      String aid1 = preferences.get(kaid, "000000");
      
      preferences.putInt(kuid, uid);
      
      preferences.putInt(kaid, aid);
      
      // Check
      uid1 = preferences.get(kuid, "000000");
      aid1 = preferences.get(kaid, "000000");
   }
   
   
   /**
    * Overwrites only the user id and leaves the app id as stored.
    */
   public void addrdforceuid(int uid) {
      String kuid = "PDUID";
      String kaid = "PDAID";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String uid1 = preferences.get(kuid, "000000");
      String aid1 = preferences.get(kaid, "000000");
      
      preferences.putInt(kuid, uid);
      
      // Check
      uid1 = preferences.get(kuid, "000000");
      aid1 = preferences.get(kaid, "000000");
   }
   
   /**
    * Overwrites only the app id and leaves the user id as stored.
    */
   public void addrdforceaid(int aid) {
      String kuid = "PDUID";
      String kaid = "PDAID";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String uid1 = preferences.get(kuid, "000000");
      String aid1 = preferences.get(kaid, "000000");
      
      preferences.putInt(kaid, aid);
      
      // Check
      uid1 = preferences.get(kuid, "000000");
      aid1 = preferences.get(kaid, "000000");
   }
   
   /**
    * Returns the ids as stored text, user at index 0 and app at index 1, with "000000" for any not
    * yet written.
    */
   public String[] getUserAndAppID() {
      String kuid = "PDUID";
      String kaid = "PDAID";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      
      String uid = preferences.get(kuid, "000000");
      String aid = preferences.get(kaid, "000000");
      
      String[] ids = new String[2];
      ids[0] = uid;
      ids[1] = aid;
      
      return ids;
   }
   /**
    * Unlike startTrial, this always replaces the expiry with today plus totalTrialDays.
    */
   public void restartTrial(int totalTrialDays) {
      String key = getTrialKeyName();
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String expiryDate = preferences.get(key, "000000");
      expiryDate = setExpiryDate(totalTrialDays);
      preferences.put(key, expiryDate);
   }
   /**
    * The choice is stored under key "1", and getLogic returns "1" when nothing is stored.
    */
   public void updateLogic(String logic) {
      String logicSelected = "1";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      preferences.remove(logicSelected);
      preferences.put(logicSelected, logic);
   }
   public String getLogic() {
      String logicSelected = "1";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String logic = preferences.get(logicSelected, "1");
      return logic;
   }
   /**
    * The local key shadows the field: the removal uses the field's value, and the new value goes
    * under "PDTTV".
    */
   public void setToolTipVisibility(String visibility) {
      String tooltipVisibility = "PDTTV";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      preferences.remove(this.tooltipVisibility);
      preferences.put(tooltipVisibility, visibility);
   }
   /**
    * True when the stored value is exactly "1" or when nothing is stored.
    */
   public boolean getToolTipVisibility() {
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String visibility = preferences.get(tooltipVisibility, "1");
      if (visibility.equals("1")) return true;
      return false;
   }
   /**
    * The new unit is stored under key "mm" (the local). The removal uses the field, which a
    * constructor may have set to a different string.
    */
   public void changetUnits(String units) {
      String unitOfMeasurement = "mm";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      preferences.remove(this.unitOfMeasurement);
      
      preferences.put(unitOfMeasurement, units);
   }
   /**
    * Returns "none" when no unit has been saved.
    */
   public String getUnits() {
      String unitOfMeasurement = "mm";
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String units = preferences.get(unitOfMeasurement,"none");
      return units;
   }
   /**
    * Empty; isTrialOver(String) calls it with the number of days left.
    */
   public void resetTrial(int totalTrialDays) {
   }
   public boolean getTrialStatus() {
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String jobLength = preferences.get(getTrialKeyName(), "01/01/1970");
      if (isTrialOver(jobLength)) return true;
      return false;
   }
   /** Convert integer days to an encoded expiry date based on the supplied daysToExpire parameter and the current date
    */
   public String setExpiryDate(int daysToExpire) {
      
      final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      Calendar c = Calendar.getInstance();
      c.add(Calendar.DATE, daysToExpire);
      String date = sdf.format(c.getTime());
      
      // The date text with each slash replaced by 963 is reversed and parsed as a long. A zero at
      // the start of the reversed text is dropped by the parse.
      String date2 = date.replace("/", "963");
      long dateL = Long.parseLong(new StringBuilder(date2).reverse().toString());
      dateL *= 3L;
      return ""+dateL;
   }
   /** Returns true while the stored expiry date has not yet passed
    */
   public boolean isTrialOver(String dte) {
      boolean truncated = false;
      // Stored text under 14 characters is taken to mean a leading zero was lost when encoding.
      // After decoding, a 0 is appended at the end to put that digit back.
      if (dte.length() < 14) {
         truncated = true;
      }
      dte = decodeStoredDate(dte);
      dte = dte.replace("963", "/");
      if (truncated) {
         dte += "0";
      }
      boolean isOver = false;
      // If parsing fails, this stays 0, so the method returns true for unreadable or default
      // values.
      int two = 0;
      final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      Calendar c = Calendar.getInstance();
      try {
         // Sets the static ed and dleft as side effects that other code reads.
         ed = sdf.parse(dte);
         Date d2 = c.getTime();
         two = ed.compareTo(d2);
         long diff = ed.getTime() - d2.getTime();

         // 86,400,000 ms per day fits in an int. Integer division truncates toward zero, so 36
         // hours left gives 1 and 12 hours past expiry gives 0.
         dleft = (int)(diff / (1000*60*60*24));
         resetTrial(dleft);
         
      } catch (ParseException e) {
      }
      
      // compareTo is zero or positive when the expiry is at or after the current time.
      if (two >=0 ) isOver = true;
      return isOver;
   }
   /**
    * Stays -1 until a stored expiry is decoded successfully; after that it holds whole days from
    * now to the expiry.
    */
   public static int dleft = -1;
   /**
    * Stays null until isTrialOver(String) parses an expiry.
    */
   public static Date ed = null;
   
   /**
    * Builds the expiry's preference key from a fixed word through reversals and letter
    * replacements, so every call returns the same key.
    */
   private static String getTrialKeyName() {
      return
      new StringBuilder(new StringBuilder(
        new StringBuilder("PyxisImposed").reverse().toString()
            ).reverse().toString()
            .replace("I", "w")
            ).reverse().toString()
            .replace("x", "k")
            .replace("P", "s");
   }

   /**
    * Input containing a slash or backslash, such as the default date string, is not parsed. A
    * millisecond time from a fixed Calendar setting is used instead, where month 1 means February.
    * Either way the number is divided by 3 and its digits reversed.
    */
   private static String decodeStoredDate(String keyName) {
      
      long x = 0;
      if (keyName.contains("/") || keyName.contains("\\")) {
         final Calendar c = Calendar.getInstance();
         c.set(1970, 1, 1, 1, 1 ,1);
         x =  c.getTimeInMillis();
      } else {
         x = Long.parseLong(keyName);
      }
      x /= 3L;
      
      String p1 = ""+x;
      String p2 = new StringBuilder(p1).reverse().toString();
      return p2;
   }
   /**
    * Decodes the same way as isTrialOver(String) and updates dleft but not ed. Returns null if
    * parsing fails.
    */
   public Date getExpiryDate() {
      String toDecrypt = preferences.get(getTrialKeyName(),"01/01/1970");
      boolean truncated = false;
      if (toDecrypt.length() < 14) {
         truncated = true;
      }
      toDecrypt = decodeStoredDate(toDecrypt);
      toDecrypt = toDecrypt.replace("963", "/");
      if (truncated) {
         toDecrypt += "0";
      }
      final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      Calendar c = Calendar.getInstance();
      Date expiryDate = null;
      try {
         expiryDate = sdf.parse(toDecrypt);
         Date d2 = c.getTime();
         
         long diff = expiryDate.getTime() - d2.getTime();
         dleft = (int)(diff / (1000*60*60*24));
         
      } catch (ParseException e) {
      }

      return expiryDate;
   }
   /**
    * Uses the same decoding but only returns the days left, touching no static state; the result
    * is 0 when parsing fails.
    */
   public int getDLVIAExpiryDate() {
      String toDecrypt = preferences.get(getTrialKeyName(),"01/01/1970");
      boolean truncated = false;
      if (toDecrypt.length() < 14) {
         truncated = true;
      }
      int daysleftintrial = 0;
      toDecrypt = decodeStoredDate(toDecrypt);
      toDecrypt = toDecrypt.replace("963", "/");
      if (truncated) {
         toDecrypt += "0";
      }
      final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
      Calendar c = Calendar.getInstance();
      try {
         Date expiryDate = sdf.parse(toDecrypt);
         Date d2 = c.getTime();

         long diff = expiryDate.getTime() - d2.getTime();
         daysleftintrial = (int)(diff / (1000*60*60*24));
         
      } catch (ParseException e) {
      }

      return daysleftintrial;
   }
   /**
    * Fetches the node again and checks the stored expiry, with the default date string used when
    * none is stored.
    */
   public boolean isTrialOver() {
      
      preferences = Preferences.userRoot().node(this.getClass().getName());
      String jobLength = preferences.get(getTrialKeyName(), "01/01/1970");
      if (isTrialOver(jobLength)) return true;
      return false;
   }
   
}
