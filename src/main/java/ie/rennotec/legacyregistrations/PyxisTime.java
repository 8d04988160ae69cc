/*
 * Static date helpers that read the current time or parse text in one of two patterns,
 * day.month.year hour:minute or day/month/year, then shift or truncate calendars and format the
 * result back to a string. The range tests parse three strings in the same pattern and compare
 * them with strict before and after checks. The licence checks compare a day/month/year expiry
 * with the current instant. Two static counters, week hours and a difference, hold running totals
 * shared by every caller and changed only by the methods below. Debug messages go to print, whose
 * body is empty, so they produce no output.
 */
package ie.rennotec.legacyregistrations;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PyxisTime {
    /**
     * Running week-hours total; among the shown methods only takeBreaksFromWeekHours writes it,
     * and it never lets the value drop below zero.
     */
    private static long totalWeekHours= 0;
    /**
     * Accumulator that setDifference(long) adds to, subtractDifference lowers with a floor of
     * zero, and setDifference(long, String) resets.
     */
    private static long difference=0;

    /**
     * Uses Date.toString, so the text carries weekday, month name, time with seconds, zone and
     * year rather than either numeric pattern used elsewhere here.
     */
    public static String getCalendarTime(){
        Date dateNow = Calendar.getInstance().getTime();
        return String.valueOf(dateNow);
    }

    public static String getCal2Time(){
        Date dateNow = Calendar.getInstance().getTime();
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        String timeNow = dateformatter.format(dateNow);
        print("cal2Time is " + timeNow);
        return timeNow;
    }

    public static String getCalTime(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        return dateformatter.format(cal.getTime());
    }
    /**
     * Parsing and formatting with the same day/month/year pattern normalises the text: a
     * single-digit day or month gains a leading zero and, since SimpleDateFormat is lenient by
     * default, an out-of-range day such as 32 rolls into the next month. Text that fails to parse
     * leaves the result null.
     */
    public static String getShortCalTime(String myDate){
        SimpleDateFormat fromUser = new SimpleDateFormat("dd/MM/yyyy");
        String reformattedStr = null;
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date myD = fromUser.parse(myDate);
            reformattedStr = dateformatter.format(myD);
        } catch (ParseException e) {
        }
        return reformattedStr;
    }
    public static String getShortCalTime(){
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        return dateformatter.format(cal.getTime());
    }
    /**
     * getTime gives epoch milliseconds, which DateFormat.format accepts as a Number; the output
     * has minute precision, so seconds are dropped.
     */
    public static String convertDateToString(Date myDate){
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        return dateformatter.format(myDate.getTime());
    }
    public static String getUpdateTimeStamp(Date myDate){
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        return dateformatter.format(myDate.getTime());
    }

    /**
     * All three strings must be in day.month.year hour:minute form. Both bounds are exclusive, so
     * a stamp equal to start or finish returns false. A parse failure is caught and leaves the
     * matching date null.
     */
    public static boolean isHours(String stamp, String start, String finish){
        Date startDate = null;
        Date finishDate = null;
        Date stampDate = null;
        SimpleDateFormat dateformatter1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        Calendar cldr = Calendar.getInstance();
        boolean testIsHoursOk = false;
        try {
            startDate = dateformatter1.parse(start);
            finishDate = dateformatter1.parse(finish);
            stampDate = dateformatter.parse(stamp);

        }catch (ParseException e){
        }

        Calendar oneWeekAgo= (Calendar) cldr.clone();
        oneWeekAgo.add(Calendar.DAY_OF_YEAR, -7);

        if((stampDate.after(startDate)) && (stampDate.before(finishDate) )){
            testIsHoursOk = true;}
        else{
            print("This date in NOT IN RANGE ");
        }
        return testIsHoursOk;
    }
    /**
     * Adding to DAY_OF_YEAR lets Calendar carry across month and year ends, and a negative count
     * moves back. The result keeps only day, month and year.
     */
    public static String addDays (int days){
        Calendar whatIsItToday = Calendar.getInstance();
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar nowPlusDays = (Calendar) whatIsItToday.clone();
        nowPlusDays.add(Calendar.DAY_OF_YEAR, days);
        return  dateformatter.format(nowPlusDays.getTime());


    }
    /**
     * The parsed text has no time part, so the date starts at midnight. Adding to DAY_OF_MONTH
     * carries across month ends, so the 31st plus 1 day lands on the 1st of the next month.
     */
    public static String addDaysToDate(int days, String myDate){
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        Date d1 = null;
        try {
            d1 = dateformatter.parse(myDate);
        }catch (ParseException e){
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(d1);
        cal.add(Calendar.DAY_OF_MONTH, days);
        String output = dateformatter.format(cal.getTime());
        print("new date is " + output);
        return  output;
    }
    /**
     * Same shift as the string overload. d1 keeps its time of day, but the output shows only the
     * date.
     */
    public static String addDaysToDate(int days, Date d1){
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTime(d1);
        cal.add(Calendar.DAY_OF_MONTH, days);
        String output = dateformatter.format(cal.getTime());
        print("new date is " + output);
        return  output;
    }


    public static int getDaysLeft(String expiryDate){
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        Date dateNow = new Date();
        Date expDate = null;
        try {
            expDate = dateformatter.parse(expiryDate);
        }catch (ParseException e){
        }catch(Exception ex){
        }
        if (dateNow.before(expDate)){
            print("The Date now is " + dateNow + " and the Expiry Date is   "+expDate);

        }else{
            print("The expiry date has passed ");

        }

        long diff = expDate.getTime() - dateNow.getTime();
        // The expiry parses as midnight at the start of that day and diff is in milliseconds.
        // Dividing by 86,400,000 and casting truncates toward zero: 36 hours ahead gives 1, 30
        // hours past gives -1, and anything within 24 hours either side gives 0.
        int daysLeft = (int) (diff/(24*60*60*1000));
        print("Difference is "+diff);
        print("DaysLeft is "+ daysLeft);
        long minutes = diff/1000/60;
        if(minutes>59){
            print("mod test =  32 % 10 2");
        }
        return daysLeft;
    }

    /**
     * method for testing if a Licence is Valid against the current date
     * @param expiryDate expiry date in dd/MM/yyyy form
     * @return boolean valid
     */
    public static boolean isLicenceValid(String expiryDate){
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        Date dateNow = new Date();
        Date expDate = null;
        boolean valid;
        try {
            expDate = dateformatter.parse(expiryDate);
        }catch (ParseException e){
        }catch(Exception ex){
        }
        // The expiry is midnight at the start of the given day, so the result is true only before
        // that instant and is already false throughout the expiry day itself.
        if (dateNow.before(expDate)){
           valid = true;

        }else{
            valid = false;

        }
        return valid;
    }

    public static int getYear(){
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        print("Year is " + thisYear);
        return thisYear;
    }
    public static int getMonth(){
        Calendar cal = Calendar.getInstance();
        int thisMonth = cal.get(Calendar.MONTH);
        print("month is " + thisMonth);
        // Calendar.MONTH is zero-based, so this returns 1 for January up to 12 for December.
        return thisMonth+1;
    }
    public static int getDay(){
        Calendar cal = Calendar.getInstance();
        int thisDay = cal.get(Calendar.DAY_OF_MONTH);
        print("day of month is " + thisDay);


        return thisDay;
    }
    /**
     * Expects the day.month.year hour:minute pattern and returns 0 when the text does not parse, a
     * value no real day of month takes.
     */
    public static int getDay(String day){
        int theDay = 0;
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        try {
            Date dateHere = dateformatter.parse(day);
            Calendar calender = Calendar.getInstance();

            calender.setTime(dateHere);
            theDay = calender.get(Calendar.DAY_OF_MONTH);
            print("day of month is " + theDay);
        }catch (ParseException e){
        }

        return theDay;
    }

    public static int getYear(Date yearFromDate){
        Calendar calender = Calendar.getInstance();
        calender.setTime(yearFromDate);
        int thisYear = calender.get(Calendar.YEAR);
        print("Year is " + thisYear);
        return thisYear;
    }
    public static int getMonth(Date monthFromDate){
        Calendar calender = Calendar.getInstance();
        calender.setTime(monthFromDate);
        int thisMonth = calender.get(Calendar.MONTH);
        print("month is " + thisMonth);
        // Same offset as getMonth(): January gives 1.
        return thisMonth+1;
    }
    public static int getDay(Date dayFromDate){
        Calendar calender = Calendar.getInstance();
        calender.setTime(dayFromDate);
        int thisDay = calender.get(Calendar.DAY_OF_MONTH);


        print("month is " + thisDay);

        return thisDay;
    }

    /**
     * These Calendar overloads only read fields and leave the calendar unchanged.
     */
    public static int getYear(Calendar yearFromDate){
        int thisYear = yearFromDate.get(Calendar.YEAR);
        print("Year is " + thisYear);
        return thisYear;
    }
    public static int getMonth(Calendar monthFromDate){

        int thisMonth = monthFromDate.get(Calendar.MONTH);
        print("month is " + thisMonth);
        // Same offset as getMonth(): January gives 1.
        return thisMonth+1;
    }
    public static int getDay(Calendar dayFromDate){

        int thisDay = dayFromDate.get(Calendar.DAY_OF_MONTH);


        print("month is " + thisDay);

        return thisDay;
    }

    protected static int GetDayOfYear(){
        int dayOfYear;

        Calendar cal = Calendar.getInstance();
        dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

        return dayOfYear;
    }

    /**
     * WEEK_OF_YEAR numbering follows the default locale's first day of week and its minimal days
     * in the first week.
     */
    protected static  int GetWeekOfYear(){
        int weekOfYear;

        Calendar cal = Calendar.getInstance();
        weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);


        return weekOfYear;
    }

    /**
     * Same strict comparison as isHours: both bounds are excluded, and every input must match
     * day.month.year hour:minute.
     */
    public static boolean isInRange(String testDateIn, String start, String finish){
        Date dateIn=null;
        Date dateOut=null;
        Date testDate=null;
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        boolean dayInRange = false;
        try {
            testDate = dateformatter.parse(testDateIn);
            dateIn = dateformatter.parse(start);
            dateOut = dateformatter.parse(finish);
        }catch (ParseException e){
        }
        if ((testDate.before(dateOut))&& (testDate.after(dateIn))){
            print("Date is in range. ");
            dayInRange = true;
        }else{
            dayInRange = false;
            print("test date is out of Range ");

        }
        return dayInRange;
    }
    /**
     * Changes the caller's Calendar by moving it to midnight of its current day, with milliseconds
     * left as they were. Any time on day D returns "D 00:00".
     */
    public static String setWeekStart1(final Calendar cal){

        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        String dateString = dateformatter.format(cal.getTime());
        print("Week start date is " + dateString);
        return dateString;
     }
    /**
     * The lenient Calendar accepts HOUR_OF_DAY 24 and rolls to midnight of the following day, so a
     * calendar on day D yields D+1 at 00:00. The caller's Calendar is changed too.
     */
    public static String setWeekEnd1(final Calendar cal ){

        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        String dateString = dateformatter.format(cal.getTime());
         print("Week end date is " + dateString);
        return dateString;
    }

    /**
     * This also changes the caller's Calendar. The formatted text drops seconds, so it shows 23:59
     * of the previous day.
     */
    public static String setStaticWeekEnd1(final Calendar cal ){

        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        // one second before midnight of the previous day
        cal.set(Calendar.SECOND, -1);

        String dateString = dateformatter.format(cal.getTime());
        print("Week end date is " + dateString);
        return dateString;
     }

    /**
     * Both formatters use the same pattern. The range test is the same exclusive comparison as
     * isInRange, with extra print calls around it.
     */
    public static boolean isStampInRange(String testDateIn, String start, String finish){
        print("Stamp Date is. "+ testDateIn + " start date is " +start+"  fin "+finish);
        Date dateIn=null;
        Date dateOut=null;
        Date testDate=null;
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        SimpleDateFormat dateformatter1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        boolean stampIsInRange;

        try {
            testDate = dateformatter1.parse(testDateIn);
            dateIn = dateformatter.parse(start);
            dateOut = dateformatter.parse(finish);
        }catch (ParseException e){
        }
        print("Stamp Date is. "+ testDate + " start date is " + dateIn+"  fin "+dateOut);
        if ((testDate.before(dateOut))&& (testDate.after(dateIn))){
            print("Stamp Date is in range. ");
            stampIsInRange = true;
        }else{
            stampIsInRange = false;
            print("STAMP date is out of Range ");

        }
        return stampIsInRange;
    }


    /**
     * The empty body discards every message passed in by the methods of this class.
     */
    public static void print(String text){
    }

    public static long getTotalWeekHours() {
        return totalWeekHours;
    }

    public static void setTotalWeekHours(long wkhrs, String via) {
    }
    /**
     * Subtracts only when the total is strictly larger; an equal or larger amount sets it to 0, so
     * 5 minus 8 gives 0 rather than -3.
     */
    public static void takeBreaksFromWeekHours(long breaks){
        if(totalWeekHours>breaks) {
            totalWeekHours = totalWeekHours - breaks;
        }else{
            totalWeekHours=0;
        }
    }
    public static void setTotalWeekHours(long wkhrs) {
    }

    public static long getDifference() {
        return difference;
    }

    /**
     * Adds to the running value rather than replacing it, so calls with 3 and then 4 leave 7.
     */
    public static void setDifference(long amount) {
        difference = difference +amount;
    }
    /**
     * Same floor at zero as takeBreaksFromWeekHours.
     */
    public static void subtractDifference(long amount){
        if(difference>amount) {
            difference = difference  - amount;
        }else{
            difference=0;
        }
    }

    /**
     * The string argument is ignored; any call clears the value to 0.
     */
    public static void setDifference(long amount, String Clear) {
        difference = 0;
    }




    /**
     * Report day from int day, 1 = Sunday to 7 = Saturday.
     * @param day int
     * @return Date of day reference
     */
    public static Date getReportDay(int day){
        Calendar cal = Calendar.getInstance();
        print("Day variable is "+ day);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        // The time fields are cleared first, and then the weekday is set. The lenient Calendar
        // resolves this to that weekday within the current week at midnight, which can fall before
        // or after today.
        cal.set(Calendar.DAY_OF_WEEK, day);

        print("THE REPORT DAY AND TIME IS "+ cal.getTime());


        return cal.getTime();
    }

    /**
     * Report day from the given calendar, set to the start of that day.
     * @param cal calendar holding the day
     * @return Date of day reference
     */
    public static Date getReportDay(Calendar cal){
        // The weekday is read before the time fields change and written back afterwards, so the
        // calendar stays on its own day. The caller's Calendar ends at midnight of that day.
        int dayOfWeek= cal.get(Calendar.DAY_OF_WEEK);
        int dayOfWeekForReport = getDay(cal)+1;
        print("Day of week integer is "+ dayOfWeekForReport);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        print("THE REPORT DAY AND TIME IS "+ cal.getTime());
        return cal.getTime();
    }

    /**
     * Set the hour for a days stamps.
     * @return Date of with hour reference
     */
    public static Date getHourOfDay(int hour24){

        // Builds today's date at hour24 plus 45 minutes, with seconds and milliseconds zeroed; 9
        // gives 09:45 today.
        Calendar cal = Calendar.getInstance();
        int dayOfWeek= cal.get(Calendar.DAY_OF_WEEK);
        print("Day of week integer is "+ dayOfWeek);
        cal.set(Calendar.HOUR_OF_DAY, hour24);
        cal.set(Calendar.MINUTE, 45);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        print("THE HOUR SET IS "+ cal.getTime());
        return cal.getTime();
    }

}
