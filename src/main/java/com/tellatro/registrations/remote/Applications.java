package com.tellatro.registrations.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Maps the Applications table and provides the database operations on it.
 * The table holds App_Id (auto-incrementing), App_Name VARCHAR(50),
 * User_Id INT and Reg_Date VARCHAR(20).
 */
public class Applications implements RemoteRegInterface {

	/**
	 * Instance initializers run after the class's static fields are set, so lineSeparator already
	 * holds the platform line break here even though it is declared below.
	 */
	private String errorMessages = "Please fix the following errors:"
			+ lineSeparator + lineSeparator;
	private static String lineSeparator = java.lang.String.format("%n");

	private String appName;

	private int userId;

	private String regDate;

	private int appId;

	/** No argument constructor */
	public Applications() {

	}

	/**
	 * Checks for the Applications table and creates it when missing, whatever createTable holds;
	 * an SQLException from that step leaves the object with default values and reports nothing.
	 */
	public Applications(boolean createTable) {
		try {
			createAPPLICATIONS_TABLE();
		} catch (SQLException e) {

		}
	}

	/**
	 * Method to set the value of app_name The data type of this field is
	 * VARCHAR. And this value has a max length of 50 characters. A setter
	 * method for field app_name
	 * 
	 * @param app_name
	 *            the application name
	 */
	public void setApp_Name(java.lang.String app_name) {
		// An over-long name adds a line to errorMessages but is still stored in full; nothing is
		// cut.
		isStringTooLong(app_name, "App_Name", 50);
		appName = app_name;
	}

	/**
	 * Method to get the value of app_name. The data type of this field is
	 * VARCHAR. A getter method for field app_name
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String getApp_Name() {
		return appName;
	}

	/**
	 * Method to set the value of user_id The data type of this field is INT. A
	 * setter method for field user_id
	 * 
	 * @param user_id
	 *            the user id
	 */
	public void setUser_Id(int user_id) {
		userId = user_id;
	}

	/**
	 * Method to get the value of user_id. The data type of this field is INT. A
	 * getter method for field user_id
	 * 
	 * @return int
	 */
	public int getUser_Id() {
		return userId;
	}

	/**
	 * Method to set the value of reg_date The data type of this field is
	 * VARCHAR. And this value has a max length of 20 characters. A setter
	 * method for field reg_date
	 * 
	 * @param reg_date
	 *            the registration date
	 */
	public void setReg_Date(java.lang.String reg_date) {
		// The limit matches the VARCHAR(20) column of the table.
		isStringTooLong(reg_date, "Reg_Date", 20);
		regDate = reg_date;
	}

	/**
	 * Method to get the value of reg_date. The data type of this field is
	 * VARCHAR. A getter method for field reg_date
	 * 
	 * @return java.lang.String
	 */
	public java.lang.String getReg_Date() {
		return regDate;
	}

	/**
	 * Method to set the value of app_id The data type of this field is INT. A
	 * setter method for field app_id
	 * 
	 * @param app_id
	 *            the application id
	 */
	public void setApp_Id(int app_id) {
		appId = app_id;
	}

	/**
	 * Method to get the value of app_id. The data type of this field is INT. A
	 * getter method for field app_id
	 * 
	 * @return int
	 */
	public int getApp_Id() {
		return appId;
	}

	/**
	 * A null value passes without a message, and trailing or leading blanks do not count: a
	 * 52-character value with 3 trailing spaces has a trimmed length of 49 and passes a limit of
	 * 50.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		if (string == null) {
			return;
		}
		if (string.trim().length() > maxLen) {
			errorMessages += "The value for " + fieldName + " is too long."
					+ lineSeparator;
		}

	}

	/**
	 * Both null and whitespace-only values produce the same "cannot be blank" line.
	 */
	protected void isValueEmpty(String value, String fieldName) {
		if (value == null) {
			errorMessages += "The field " + fieldName + " cannot be blank."
					+ lineSeparator;
			return;
		}
		if (value.trim().length() == 0) {
			errorMessages += "The field " + fieldName + " cannot be blank."
					+ lineSeparator;
		}
	}

	/**
	 * Negative values are reported too, although the message only says zero.
	 */
	protected void isValueEmpty(int value, String fieldName) {

		if (value <= 0) {
			errorMessages += "The field " + fieldName + " cannot be zero."
					+ lineSeparator;
		}
	}

	protected void isValueEmpty(float value, String fieldName) {

		// Anything below 0.001, including zero and all negatives, is reported; 0.0005f fails,
		// 0.001f passes.
		if (value < 0.001f) {
			errorMessages += "The 'float' value for field, " + fieldName
					+ ", is too small." + lineSeparator;
		}
	}

	protected void isValueEmpty(double value, String fieldName) {

		if (value < 0.001) {
			errorMessages += "The 'double' value for field, " + fieldName
					+ ", is too small." + lineSeparator;
		}
	}

	/**
	 * Null becomes an empty string rather than null.
	 */
	protected String autoTrimString(String value, int maxLen) {
		if (value == null) {
			return "";
		}
		// The length test uses the trimmed text but the cut keeps the untrimmed start, so leading
		// spaces use up the limit: "  abcdefg" with maxLen 5 becomes "  abc". A value like "abc"
		// followed by 6 spaces (9 characters) passes a limit of 5 unchanged.
		if (value.trim().length() > maxLen) {
			value = value.substring(0, maxLen);
		}
		return value;
	}

	/**
	 * A value equal to minValue passes; only strictly lower values are reported.
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if (value < minValue) {
			errorMessages += "The value for field, " + fieldName
					+ ", is less than the minimum value allowed." + lineSeparator;
		}
	}

	protected void isValueTooHigh(double value, String fieldName,
			double maxValue) {

		// A value equal to maxValue passes; only strictly higher values are reported.
		if (value > maxValue) {
			errorMessages += "The value for field, " + fieldName
					+ ", is greater than the maximum value allowed." + lineSeparator;
		}
	}

	/**
	 * Method to count the number of columns in a table.
	 * 
	 * The table name is a string.
	 * 
	 * @param tableName
	 *            the name of the table for which the column count is required.
	 * 
	 * @return The number of columns in the table, -1 if no connection could be
	 *         made.
	 * 
	 */
	public int getColumnCountFromTable(String tableName) {
		String sql = "";
		Connection conn = openDatabaseConnection();
		int columnCount = 0;
		if (conn == null) {
			return -1;
		}
		try {
			sql = "SELECT * FROM " + tableName;
			PreparedStatement st = conn.prepareStatement(sql);
			// The count comes from the prepared statement's metadata, not from a fetched result
			// set; any SQLException leaves the count at 0, distinct from the -1 for no connection.
			ResultSetMetaData meta = st.getMetaData();
			columnCount = meta.getColumnCount();
			st.close();
		} catch (SQLException se) {

		} finally {
			closeDatabaseConnection(conn);
		}
		return columnCount;
	}

	/**
	 * Method to add a column to a table.
	 * 
	 * The method returns boolean.
	 * 
	 * @param tableName
	 *            the name of the table for which the column is to be added
	 * 
	 * @param columnNameAndType
	 *            the name of the column to be added along with its data type
	 * 
	 * @return true when the ALTER TABLE statement ran without an exception.
	 * 
	 */

	public boolean addColumnToTable(String tableName, String columnNameAndType) {
		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return false;
		}
		boolean success = false;
		try {
			Statement st = conn.createStatement();
			st.execute(sql);
			success = true; // execute returns false for DDL; no exception means the column was added
			st.close();
		} catch (SQLException ep) {

		} finally {
			closeDatabaseConnection(conn);
		}
		return success;
	}

	protected Connection openDatabaseConnection() {
		return DBConnectionObject.geConnection();
	}

	/**
	 * Method to create a APPLICATIONS TABLE
	 * 
	 */
	public void createAPPLICATIONS_TABLE() throws SQLException {
		String tableName = "Applications";

		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return;
		}

		// The table is created only when this lookup yields no row.
		ResultSet rs = getResultSet(tableName, conn);

		if (!rs.next()) {
			Statement st = conn.createStatement();
			String createTableString = "create table " + tableName + 
					"(APP_ID INTEGER NOT NULL AUTO_INCREMENT,"+
					"\t\tApp_Name VARCHAR(50),"+

					"\t\tUser_Id INT,"
					+ "\t\tReg_Date VARCHAR(20),"
					+ "\t\tPRIMARY KEY (APP_ID)"
					+ "\t\t) AUTO_INCREMENT=1";

			boolean success = st.execute(createTableString);
			st.close();
			if (success) {
				System.out.println("The " + tableName
						+ " TABLE has been created.");
			} else {
				System.out.println("The " + tableName
						+ " TABLE was NOT created.");
			}
		}

		rs.close();
		closeDatabaseConnection(conn);
	}

	/**
	 * Method to insert an object into a the APPLICATIONS table in a database
	 * 
	 * The method returns the id of the inserted object.
	 * 
	 * @param applications
	 *            an object of type Applications
	 * 
	 * @see com.tellatro.registrations.remote.Applications#Applications
	 * 
	 * @return Identity value from database if the method was invoked
	 *         successfully, -1 if no connection could be made, 0 otherwise
	 */
	public int insertNewApplications(Applications applications) {
		System.out.println("APPLICATIONS - INSERTING");
		System.out.println(applications);
		String query = null;
		int executeUpdate;
		int idInserted = 0;
		PreparedStatement stmt = null;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			System.out.println("APPLICATIONS - Connection is null at applications line 249");
			return -1;
		} 
		
		System.out.println("APPLICATIONS - Conn okay");

		System.out.println("Inserting new application ");
		System.out.println(applications);
		
		String tableName = "Applications";
		// App_Id is left out so the database assigns it; the AUTO_INCREMENT=1 table option makes
		// the first id 1.
		query = "insert into " + tableName 
				+ "(App_Name,"
				+ "User_Id,"
				+ "Reg_Date) values (?,?,?)";
		
		
		try {
			// RETURN_GENERATED_KEYS is needed for getGeneratedKeys to hand back the new App_Id.
			stmt = conn.prepareStatement(query, PreparedStatement.RETURN_GENERATED_KEYS);

			stmt.setString(1, applications.getApp_Name());
			stmt.setInt(2, applications.getUser_Id());
			stmt.setString(3, applications.getReg_Date());
			executeUpdate = stmt.executeUpdate();

			// Keys are read only when exactly one row was inserted; otherwise, or on SQLException,
			// 0 is returned.
			if (executeUpdate == 1) {
				ResultSet rs = stmt.getGeneratedKeys();
				while (rs.next()) {
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
			stmt.close();
		} catch (SQLException sqle) {

		} finally {
			closeDatabaseConnection(conn);
		}
		return idInserted;
	}

	/**
	 * Extracts all objects from the APPLICATIONS table
	 * 
	 * 
	 * The method returns an ArrayList
	 * 
	 * @see java.util.ArrayList#ArrayList
	 * @see com.tellatro.registrations.remote.Applications#Applications
	 * 
	 * @return an Arraylist of Application objects. The returned Arraylist can
	 *         be empty if there are no objects in the database or null if a
	 *         connection was not established
	 */
	public ArrayList<Applications> selectAllApplicationsObjectsFromDatabase() {
		ArrayList<Applications> allObjectsAL = new ArrayList<Applications>();
		String tableName = "Applications";
		// On an SQLException the rows read so far are returned, so a partial list is possible;
		// only a missing connection gives null.
		String sql = "SELECT * FROM  " + tableName + " ORDER BY APP_ID";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
		    System.out.println("APPLICATIONS - 307 - Con is null");
			return null;
		}
		System.out.println("APPLICATIONS - 307 - Con is okay");
		System.out.println("sql " + sql);
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);

			ResultSet res = preparedStmt.executeQuery();

			while (res.next()) {
				Applications applicationsTmp = new Applications();
				// Going through the setters applies the length checks to loaded values as well;
				// over-long values are still kept.
				applicationsTmp.setApp_Name(res.getString("App_Name"));
				applicationsTmp.setUser_Id(res.getInt("User_Id"));
				applicationsTmp.setReg_Date(res.getString("Reg_Date"));
				applicationsTmp.setApp_Id(res.getInt("App_Id"));
				allObjectsAL.add(applicationsTmp);
			}

			res.close();
			preparedStmt.close();
		} catch (SQLException sqle) {
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	/**
	 * Fetches a particular Application object from the database using an id
	 * 
	 * 
	 * The method returns null if the object was not found in the database
	 * 
	 * @param appid
	 *            an int index for an object
	 * 
	 * @see com.tellatro.registrations.remote.Applications#Applications
	 * 
	 * @return an object of type Applications fetched using the index appid
	 */
	public Applications selectApplicationsByAppID(int appid) {
		Applications applicationsTmp = null;
		String tableName = "Applications";
		String sql = "SELECT * FROM " + tableName + " WHERE App_Id =" + appid;

		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);

			ResultSet res = preparedStmt.executeQuery();

			// App_Id is the primary key, so at most one row matches and the loop runs at most
			// once.
			while (res.next()) {
				applicationsTmp = new Applications();
				applicationsTmp.setApp_Name(res.getString("App_Name"));
				applicationsTmp.setUser_Id(res.getInt("User_Id"));
				applicationsTmp.setReg_Date(res.getString("Reg_Date"));
				applicationsTmp.setApp_Id(res.getInt("App_Id"));
			}

			res.close();
			preparedStmt.close();
		} catch (SQLException sqle) {

		} finally {
			closeDatabaseConnection(conn);
		}
		return applicationsTmp;

	}

	/**
	 * Deletes a particular Applications object from the database using an id
	 * 
	 * 
	 * The method returns, if successful, the number of rows that were affected
	 * by the execution of the method.
	 * 
	 * @param id
	 *            an int index
	 * 
	 * @return the number of affected rows in the database, -1 if no connection
	 *         could be made
	 */
	public int deleteApplicationsByID(int id) {
		int delete = 0;
		String tableName = "Applications";
		// Returns 0 both when no row has this id and when the statement fails.
		String sql = "DELETE FROM " + tableName + " WHERE App_Id =" + id;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return -1;
		}
		try {
			Statement stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);
			if (delete == 1) {
				System.out.println("Applications number " + id
						+ " has been successfully deleted.");
			}
			stmt.close();
		} catch (SQLException ep) {

		} finally {
			closeDatabaseConnection(conn);
		}
		return delete;
	}

	/**
	 * Method to update any of the object values of the APPLICATIONS table
	 * 
	 * The method can accept an object of type Applications as a parameter
	 * 
	 * @param applications
	 *            an instance of applications.
	 * 
	 * @see com.tellatro.registrations.remote.Applications#Applications
	 * 
	 * @return -1 if a connection cannot be made with the database, otherwise
	 *         the number of updated rows (1 if the object was updated)
	 */
	public int updateApplicationsByAPPID(Applications applications) {
		int update = 0;
		PreparedStatement stmt = null;
		String tableName = "Applications";
		// All three columns are overwritten, nulls included. The row is chosen by getApp_Id(), so
		// an object whose id was never set (0) updates nothing, since ids start at 1.
		String sql = "UPDATE " + tableName + " SET App_Name=?, User_Id=?, Reg_Date=? WHERE App_Id=?";
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return -1;
		}
		try {
			stmt = conn.prepareStatement(sql);

			stmt.setString(1, applications.getApp_Name());
			stmt.setInt(2, applications.getUser_Id());
			stmt.setString(3, applications.getReg_Date());

			stmt.setInt(4, applications.getApp_Id());

			update = stmt.executeUpdate();

			if (update == 1) {
				System.out.println("The object was updated");
			}
			stmt.close();
		} catch (SQLException sqle) {

		} finally {
			closeDatabaseConnection(conn);
		}
		return update;
	}

	/**
	 * Select particular Applications objects from the table using a String as a
	 * search parameter
	 * 
	 * 
	 * The method returns an ArrayList or objects
	 * 
	 * @param searchString
	 *            text searched for in the application name and the
	 *            registration date
	 * 
	 * @see com.tellatro.registrations.remote.Applications#Applications
	 * 
	 * @return an ArrayList of all classes that matched the search criteria. An
	 *         ArrayList with 0 value is returned if no match was found, null if
	 *         a connection was not established
	 */
	public ArrayList<Applications> seearchApplicationsObjectsInDatabase(
			String searchString) {
		ArrayList<Applications> allObjectsAL = new ArrayList<Applications>();
		Applications applicationsTmp;
		String tableName = "Applications";
		// UPPER on both sides makes the match case-insensitive; both placeholders get the same
		// pattern.
		String sql = "SELECT * FROM " + tableName
				+ " WHERE UPPER(App_Name) LIKE UPPER (?)"
				+ " OR UPPER(Reg_Date) LIKE UPPER (?)";

		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);

			// "app" becomes "%app%" and matches "MyApp". A null searchString becomes "%null%", and
			// any % or _ typed by the user act as wildcards.
			String pattern = "%" + searchString + "%";
			preparedStmt.setString(1, pattern);
			preparedStmt.setString(2, pattern);

			ResultSet res = preparedStmt.executeQuery();

			while (res.next()) {
				applicationsTmp = new Applications();
				applicationsTmp.setApp_Name(res.getString("App_Name"));
				applicationsTmp.setUser_Id(res.getInt("User_Id"));
				applicationsTmp.setReg_Date(res.getString("Reg_Date"));
				applicationsTmp.setApp_Id(res.getInt("App_Id"));
				allObjectsAL.add(applicationsTmp);
			}

			res.close();
			preparedStmt.close();
		} catch (SQLException sqle) {

		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;

	}

	/**
	 * Select a particular Applications object from the table using its
	 * application name
	 * 
	 * 
	 * The method returns the last matching object
	 * 
	 * @param value
	 *            is a String application name
	 * 
	 * @see com.tellatro.registrations.remote.Applications#Applications
	 * 
	 * @return the matching Applications object, or null if no match was found
	 *         or a connection was not established
	 */
	public Applications selectApplicationsByApp_Name(String value) {
		Applications applicationsTmp = null;
		String tableName = "Applications";
		String sql = "SELECT * FROM " + tableName + " WHERE App_Name = ?";

		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return null;
		}
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);

			// String.valueOf turns a null name into the text "null", which is then searched for
			// literally.
			preparedStmt.setString(1, String.valueOf(value));

			ResultSet res = preparedStmt.executeQuery();

			// Several rows with the same name leave the last one read; with no ORDER BY that row
			// is not fixed.
			while (res.next()) {
				applicationsTmp = new Applications();
				applicationsTmp.setApp_Name(res.getString("App_Name"));
				applicationsTmp.setUser_Id(res.getInt("User_Id"));
				applicationsTmp.setReg_Date(res.getString("Reg_Date"));
				applicationsTmp.setApp_Id(res.getInt("App_Id"));
			}

			res.close();
			preparedStmt.close();
		} catch (SQLException sqle) {

		} finally {
			closeDatabaseConnection(conn);
		}
		return applicationsTmp;

	}

	/**
	 * Returns the next App_Id, one more than the highest in the table, or 1 if
	 * the table is empty.
	 * 
	 * @return the next number, -1 if no connection could be made or the query
	 *         failed
	 */
	public int getNextNumber() {
		int nextNumber = -1;
		Connection conn = openDatabaseConnection();
		if (conn == null) {
			System.out.println("APPLICATIONS - getnextnumber");
			return -1;
		}
		String tableName = "Applications";
		// MAX over an empty table is SQL NULL, which getInt reads as 0, so 0 + 1 gives 1; a
		// highest id of 41 gives 42.
		String sql = "SELECT MAX(App_Id) AS App_Id FROM " + tableName;
		try {
			Statement selectNumber = conn.createStatement();
			ResultSet res = selectNumber.executeQuery(sql);
			while (res.next()) {
				nextNumber = res.getInt("App_Id") + 1;
			}
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e) {
				}
			}
			if (selectNumber != null) {
				try {
					selectNumber.close();
				} catch (SQLException e) {
				}
			}
			// Keeps the result at least 1 even if the stored maximum is 0 or negative.
			if (nextNumber <= 0) {
				nextNumber = 1;
			}
			closeDatabaseConnection(conn);
			return nextNumber;
		} catch (SQLException se) {

		}
		return nextNumber;
	}

	/**
	 * Reg_Date is filled here, not by the caller. Returns the generated App_Id, -1 without a
	 * connection, or 0 when none came back or the insert failed.
	 */
	protected int registerApplication(int userid, String appName) {
		int regNumber = 0;

		Connection conn = openDatabaseConnection();
		if (conn == null) {
			return -1;
		}

		PreparedStatement preparedStmt;

		int rowsInserted = 0;

		try {
			String query = "insert into Applications(App_Name, User_Id, Reg_Date)" 
					+ " values (?, ?, ?)";		

			Date thisDate = new Date();

			// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from
			// being shared across threads.
			final SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

			// dd/MM/yyyy gives 10 characters, within the 20 of Reg_Date; stored as text, it sorts
			// and matches as text, not as a date.
			String formattedDate = format.format(thisDate);

			preparedStmt = conn.prepareStatement(query, PreparedStatement.RETURN_GENERATED_KEYS);

			preparedStmt.setString(1, appName);
			preparedStmt.setInt(2, userid);
			preparedStmt.setString(3, formattedDate);

			rowsInserted = preparedStmt.executeUpdate();
			
			// Keys are read whatever executeUpdate returned; with no key regNumber stays 0.
			ResultSet res = preparedStmt.getGeneratedKeys();

			while (res.next()) {
				p("Generated ID is " + res.getInt(1));
				regNumber = res.getInt(1);
			}

			if (rowsInserted == 1) {
				showMessage("Your application has been registered." + lineSeparator
						+ "Thank you for registering.",
						"Data Entered", null);
			} else {
				showWarningMessage("Registration data was not entered in the Application "
						+ "table. . . ", "DATABASE ENTRY FAILED", null);
			}

		} catch (SQLException ep) {
			showWarningMessage("Error entering details into Application database. > " + lineSeparator + ep,
					"Incorrect Data Error returned.", null);
		} finally {
			closeDatabaseConnection(conn);
		}
		return regNumber;
	}// registerApplication method ends


	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		// This text is what insertNewApplications prints when logging the object.
		sb.append("App_Name value => " + appName + String.format("%n"));
		sb.append("User_Id value => " + userId + String.format("%n"));
		sb.append("Reg_Date value => " + regDate + String.format("%n"));
		sb.append("App_Id value => " + appId + String.format("%n"));

		return sb.toString();
	}

}
