package com.tellatro.registrations.remote;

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
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public interface RemoteRegInterface {

   String NEWLINE = String.format("%n");

   final String DATABASE_FOLDER = "SYSTEM_CRITICAL";
   final String HOME_PATH = System.getProperty("user.home");
   final String SEP = ";";

   final String APP_NAME = "PyxisImposed";
   final String DATABASE_NAME = "PyxisImposed_Database";

   final String LINE_SEPARATOR = System.getProperty("line.separator");
   final String FILE_SEPARATOR = System.getProperty("file.separator");

   /**
    * With create=true, Derby creates the database under the user's home folder if it does not
    * exist yet.
    */
   final String DB_URL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + DATABASE_FOLDER + FILE_SEPARATOR
         + DATABASE_NAME + "; " + "create=true";

   final String PREFERENCES_FOLDER = "Preferences";
   /**
    * The preferences folder sits beside the database, inside DATABASE_FOLDER in the user's home.
    */
   final String FULL_PATH_TO_PREFERENCES = HOME_PATH + FILE_SEPARATOR + DATABASE_FOLDER
         + FILE_SEPARATOR + PREFERENCES_FOLDER;

   /**
    * This constant selects which getTables branch getResultSet uses.
    */
   final DatabaseType DBTYPE = DatabaseType.MYSQL5;

   final String DBNAME = "PYXISREGISTRATIONS_DB";

   public static enum DatabaseType {
      MYSQL8, MYSQL5;
   }

   /**
    * Adds the number of days specified to the current date. If the number of
    * days specified is negative, then will subtract the days from the current
    * date instead.
    *
    * @param days
    * @return The new date as a String in the proper format.
    */
   public default String addDays(final int days) {
      final Calendar date = Calendar.getInstance();
      final SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
      final Calendar cldr = (Calendar) date.clone();
      // A negative value moves the date back. Month and year boundaries are crossed automatically.
      cldr.add(Calendar.DAY_OF_YEAR, days);
      return dateformatter.format(cldr.getTime());
   }

   /**
    * Adds the number of days specified to the date specified. The date must be
    * in the following format: dd/MM/yyyy. If the number of days specified is
    * negative, then will subtract the days from the date specified instead.
    *
    * @param days
    * @return The new date as a String in the proper format.
    */
   public default String addDaysToDate(final int days, final String myDate) {
      // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
      final SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
      Date expDate = null;
      try {
         expDate = dateformatter.parse(myDate);
      } catch (final ParseException e) {
      }

      final Calendar c = Calendar.getInstance();
      // myDate must parse as dd/MM/yyyy. Adding or subtracting days rolls the month and year over
      // as needed.
      c.setTime(expDate);
      c.add(Calendar.DATE, days);

      return dateformatter.format(c.getTime());
   }

   /**
    * Displays a message window with the message provided in the specified
    * parent frame.
    *
    * @param message
    * @param title
    * @param frame
    */
   public default void showMessage(final String message, final String title,
         final JFrame frame) {
      JOptionPane.showMessageDialog(frame, message, title,
            JOptionPane.INFORMATION_MESSAGE);
   }

   /** Displays a message window with the message provided in the specified parent frame */
   public default void showMessage(final String message, final JFrame frame) {
      final String title = "";
      JOptionPane.showMessageDialog(frame, message, title,
            JOptionPane.INFORMATION_MESSAGE);
   }

   /**
    * Displays a warning message with the message provided in the specified
    * parent frame.
    *
    * @param message
    * @param title
    * @param frame
    */
   public default void showWarningMessage(final String message, final String title,
         final JFrame frame) {
      JOptionPane.showMessageDialog(frame, message, title,
            JOptionPane.WARNING_MESSAGE);
   }

   /**
    * Displays a selection failed warning message with the message provided in the
    * specified parent frame.
    */
   public default void showSelectionFailed(final String message, final JFrame frame) {
      final String title = "Selection Failed";
      JOptionPane.showMessageDialog(frame, message, title, JOptionPane.WARNING_MESSAGE);
   }

   /**
    * Displays a selection failed warning message in the specified parent frame.
    */
   public default void showSelectionFailed(final JFrame frame) {
      final String title = "Selection Failed";
      final String message = "Failed to select the item.";
      JOptionPane.showMessageDialog(frame, message, title, JOptionPane.WARNING_MESSAGE);
   }

   /**
    * Display an error message window with message and title provided in the specified parent
    * frame.
    *
    * @param message
    * @param title
    * @param frame
    */
   public default void showErrorMessage(final String message, final String title,
         final JFrame frame) {
      JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
   }

   /**
    * Closes the database connection. Pass in the database connection as a parameter for proper continuance.
    */
   public default void closeDatabaseConnection(final Connection conn) {
      if (conn == null) { // No connection to close.
         return;
      }

      try {
         conn.close();
      } catch (final SQLException e) {
         // Do nothing.
      }
   }

   /**
    * Closes the resultSet. Pass in any resultSet and it will set it closed.
    */
   public default void closeResultSet(final ResultSet rs) {
      // rs must not be null. Only an SQLException is swallowed here.
      try {
         rs.close();
      } catch (final SQLException e) {
         // Do nothing.
      }
   }

   /**
    * Closes the Statement stmt. Pass in any statement and it will set it closed.
    */
   public default void closeStatement(final Statement stmt) {
      try {
         // stmt must not be null. Only an SQLException is swallowed here.
         stmt.close();
      } catch (final SQLException e) {
         // Do nothing.
      }
   }

   /**
    * Closes the PreparedStatement stmt. Pass in any statement and it will set it closed.
    */
   public default void closeStatement(final PreparedStatement stmt) {
      try {
         stmt.close();
      } catch (final SQLException e) {
         // Do nothing.
      }
   }

   public default ResultSet getResultSet(final String tableName, final Connection conn) {

      ResultSet rs = null;
      try {
         DatabaseMetaData dmd = conn.getMetaData();

         switch (DBTYPE) {
            case MYSQL8:
               rs = dmd.getTables(DBNAME, DBNAME, tableName, new String[] { "TABLE" });
               break;
            case MYSQL5:
               // For MYSQL5 the lookup searches the APP schema in any catalog and returns every
               // table type. The MYSQL8 branch limits it to DBNAME and plain tables.
               rs = dmd.getTables(null, "APP", tableName, null);
               break;
         }

      } catch (SQLException e) {
         // Leave blank.
      }
      // This is null if the metadata lookup throws, so callers must check for null before reading
      // it.
      return rs;

   }

   /** Removes all the data from the JTable passed in. */
   public default void clearTable(final JTable table) {
      // The table's model must be a DefaultTableModel, or this cast throws ClassCastException.
      final DefaultTableModel dm = (DefaultTableModel) table.getModel();
      final int rowCount = dm.getRowCount();
      // Remove rows one by one from the end of the table
      // up until the 0th index.
      for (int i = rowCount - 1; i >= 0; i--) {
         dm.removeRow(i);
      }
   }

   /**
    * Returns the points value of the mm provided.
    *
    */
   public default float getPointsFromMM(final float mm) {
      // For example, 25.4 mm gives 72 points, and 10 mm gives about 28.35 points.
      return (72 * mm / 25.4f); // Points = (72pts / Inch) * (Inch / 25.4mm) * (mm / 1)
   }

   /**
    * Returns the mm value of the points provided.
    *
    */
   public default float getMMfromPOINTS(final float pt) {
      // For example, 72 points gives 25.4 mm, and 1 point gives about 0.353 mm.
      return (25.4f * pt / 72); // (pts / 1) * (Inch / 72pts) * (25.4mm / Inch) = mm
   }

   /**
    * Prints a new line of the String provided to the standard output in the
    * command prompt.
    */
   public default void p(final String s) {
      System.out.println(s);
   }

   /**
    * Collapses doubled system file separators into single ones, leaving the
    * first two characters of the path untouched.
    *
    * @param path
    *           the file path
    * @return new path taking into account duplicate separators
    */
   public default String removeDuplicateSeps(final String path) {
      String substring = path;
      final String middle;
      // The path must have at least two characters, or substring throws. The first two characters
      // are kept as they are, so a leading doubled separator survives.
      substring = substring.substring(2);
      middle = path.substring(0, 2);
      // The replacement is a single left-to-right pass, so three separators in a row become two,
      // not one.
      substring = substring.replace((FILE_SEPARATOR + FILE_SEPARATOR), FILE_SEPARATOR);
      return middle + substring;
   }

   /**
    * Escape SQL apostrophe
    *
    */
   public default String escapeApostropheSQL(final String value) {
      // Doubling each apostrophe keeps it inside an SQL string literal, so it's becomes it''s.
      return value.replace("'", "''");
   }
}
