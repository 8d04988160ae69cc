/*
 * Shared constants and default helper methods that any implementing class inherits. The helpers
 * cover Swing message and confirmation dialogs, day arithmetic on dd/MM/yyyy strings, quiet
 * closing of JDBC resources, and a metadata lookup for a named table. The methods keep no state
 * and read only their arguments and the constants. Several constants, such as the home folder and
 * the separators, are read from system properties once, when the interface is initialised. DB_URL
 * and FULL_PATH_TO_PREFERENCES both sit under the same folder in the user's home, and DBTYPE
 * decides which branch getResultSet takes.
 */
package com.tellatro.registrations;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public interface RegInterface {

    public enum DatabaseType {
        MYSQL8,
        MYSQL5
    }

    final static int D_N = 30;

    final static String APP_SUPPLIER = "Vantor";
    final static String APP_DEVELOPER = "Vantor Works Limited, Ireland";

    final static String APP_NAME = "VantorImposed";
    final static String UNIQUE_IDENTIFIER = "PD";
    final static String REG_VERSION = "4.9.7.7";
    final static String APP_NAME_AND_VERSION = APP_NAME + " " + REG_VERSION;
    public final static String NEWLINE = String.format("%n");

    public final static String DATABASE_FOLDER = "TELLATRO_REGISTRATIONS";
    public final static String DATABASE_NAME = "TELLATRO_REGISTRATIONS_Database";

    public final static String HOME_PATH = System.getProperty("user.home");

    public final static String SEP = ";";

    public final static String LINE_SEPARATOR = System.getProperty("line.separator");
    public final static String FILE_SEPARATOR = System.getProperty("file.separator");

    /**
     * Embedded Derby URL under the user's home folder, e.g.
     * <home>/TELLATRO_REGISTRATIONS/TELLATRO_REGISTRATIONS_Database; create=true lets
     * Derby create the database when it does not exist yet.
     */
    public final static String DB_URL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + DATABASE_FOLDER + FILE_SEPARATOR + DATABASE_NAME + "; create=true";

    public final static String PREFERENCES_FOLDER = "Preferences";

    /**
     * Sits beside the database inside the same DATABASE_FOLDER, e.g.
     * <home>/TELLATRO_REGISTRATIONS/Preferences.
     */
    final static String FULL_PATH_TO_PREFERENCES = HOME_PATH + FILE_SEPARATOR + DATABASE_FOLDER + FILE_SEPARATOR + PREFERENCES_FOLDER;

    public final static int BOTVAL = 0;

    public final static String cipherKey = "REPLACE_WITH_KEY";

    public final static String THUMBNAIL_FINAL_DIRECTORY = "Final_Thumbnails";

    /**
     * Fixed to MYSQL5, so getResultSet always takes the APP-schema branch; switching it to MYSQL8
     * passes DBNAME as catalog and schema instead.
     */
    final static DatabaseType DBTYPE = DatabaseType.MYSQL5;
    final static String DBNAME = "PYXISREGISTRATIONS_DB";

    
    // Method which generates a comfirmation message box and returns either true or false for the answer..
    default public boolean areYouSure(Component frame, String question, String title) {

        Object[] options = {"YES", "CANCEL"};

        // Set def to true
        boolean isThisOk = true;
        // The buttons come from the custom options array, so the returned index is 0 for YES and 1
        // for CANCEL, and closing the dialog gives -1.
        int n
                = JOptionPane.showOptionDialog(frame,
                        question,
                        title,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,
                        options,
                        options[0]);

        // Only CANCEL gives false; YES and a closed dialog both leave the default true.
        if (n == 1) {
            isThisOk = false;
        }

        return isThisOk;

    }

    /**
     * Adds days to a clone of the current date and formats it as dd/MM/yyyy; Calendar carries
     * across month and year ends and a negative count moves backwards, e.g. 3 days after the 30th
     * of a 31-day month gives the 2nd of the next month.
     */
    default public String addDays(int days) {
        Calendar date = Calendar.getInstance();
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cldr = (Calendar) date.clone();
        cldr.add(Calendar.DAY_OF_YEAR, days);
        return dateformatter.format(cldr.getTime());
    }// end of add days

    //returns myDate (dd/MM/yyyy) with the given days added to it, in dd/MM/yyyy format
    default public String addDaysToDate(int days, String myDate) {
        SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
        Date expDate = null;
        try {
            // The default lenient parser rolls out-of-range fields over, and an unparseable string
            // is swallowed and leaves expDate null, which is then passed to setTime.
            expDate = dateformatter.parse(myDate);
        } catch (ParseException ex) {
        }

        Calendar c = Calendar.getInstance();
        c.setTime(expDate);
        c.add(Calendar.DATE, days);
        return dateformatter.format(c.getTime());
    }//end of addDaysToDate

    //returns a SqL Date object
    default public java.sql.Date getDate(java.util.Date dt) {
        // A null input gives null; otherwise the SQL date holds the same millisecond instant.
        if (dt == null) {
            return null;
        }
        java.sql.Date date = new java.sql.Date(dt.getTime());
        return date;
    }

    default public void showMessage(String message, String title, JFrame parent) {

        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Same as the titled overload but with an empty title.
     */
    default public void showMessage(String message, JFrame parent) {

        String title = "";

        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.INFORMATION_MESSAGE);
    }

    default public void showWarningMessage(String message, String title, JFrame parent) {

        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.WARNING_MESSAGE);
    }

    default public void showSelectionFailed(String message, JFrame parent) {

        String title = "Selection Failed";

        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.WARNING_MESSAGE);
    }

    default public void showSelectionFailed(JFrame parent) {

        String title = "Selection Failed";
        final String message = "Failed to select the item.";

        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.WARNING_MESSAGE);
    }

    default public void showErrorMessage(String message, String title, JFrame parent) {

        JOptionPane.showMessageDialog(parent,
                message,
                title,
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
     * becomes it''s; a null value throws NullPointerException.
     */
    default public String escapeApostropheSQL(String value) {

        return value.replace("'", "''");
    }

    default public void closeDatabaseConnection(Connection conn) {

        try {
            // An already closed connection is left alone, and failures are only printed to
            // standard output, never rethrown.
            if (conn.isClosed()) {
                return;

            } else {
                conn.close();
            }

        } catch (SQLException e) {
            System.out.println("Unable to close the database connection: " + e.getMessage());
        }
    }

    /**
     * Closing errors here and in both closeStatement overloads are ignored; the argument must not
     * be null because close() is called on it directly.
     */
    default public void closeResultSet(ResultSet rs) {
        try {
            rs.close();
        } catch (SQLException e) {
        }
    }

    default public void closeStatement(Statement stmt) {
        try {
            stmt.close();
        } catch (SQLException e) {
        }
    }

    default public void closeStatement(PreparedStatement stmt) {
        try {
            stmt.close();
        } catch (SQLException e) {
        }
    }

    /**
     * Looks up tableName through JDBC metadata, where getTables treats the name as a pattern, so _
     * and % act as wildcards; a row in the result means a matching table exists, and null comes
     * back if the metadata call fails.
     */
    default public ResultSet getResultSet(String tableName, Connection conn) {

        ResultSet rs = null;

        try {

            DatabaseMetaData dmd = conn.getMetaData();

            switch (DBTYPE) {
                case MYSQL8:
                    // DBNAME serves as both catalog and schema, and only plain tables are listed.
                    rs = dmd.getTables(DBNAME, DBNAME, tableName, new String[]{"TABLE"});
                    break;
                case MYSQL5:
                    // No catalog filter, the fixed APP schema and no type filter, so views and
                    // other types can match too.
                    rs = dmd.getTables(null, "APP", tableName, null);
                    break;
                default:
            }
        } catch (SQLException e) {

        }

        return rs;
    }

}
