/*
 * Holds one registration record's fields, checks text values against column limits as they are
 * set, and maps records to and from a JDBC table named User. Each validating setter writes into
 * the shared dataOk flag and the growing dataErrors text, so a caller sets every field first and
 * then reads those two members to judge the record. Each database method opens its own connection
 * through openDatabaseConnection, runs one statement and closes the connection in a finally block.
 * Failures come back as return values such as -1, 0 or null rather than as exceptions. Rows read
 * back are rebuilt through the same setters, so loaded objects pass through the same length and
 * blank checks.
 */
package com.tellatro.registrations;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class User implements RegInterface {

	//variables for data verification
	public boolean dataOk = true;
	/**
	 * dataOk above starts true and is only ever set to false by the checks below, and no method
	 * here resets it, so one failing call marks the object for its whole life; dataErrors begins
	 * with a heading and two separators, and each failed check adds one line to it.
	 */
	public String dataErrors = "Please fix the following errors:" + lineSeparator + lineSeparator;
	
	/**
	 * "%n" formats to the platform line separator, such as "\r\n" on Windows and "\n" elsewhere;
	 * static fields are initialised before any instance, so dataErrors can read it.
	 */
	private static String lineSeparator = String.format("%n");
	
	private int id; // this is the primary key which has to be AUTO GENERATED AS IDENTITY PRIMARY KEY. 
	/**
	 * Kept apart from the generated id: it is stored and updated exactly as given, and it is the
	 * lookup key for selectUserByUser_id, with no uniqueness required by the table definition.
	 */
	private int user_id;

	private String first_Name;
	private String last_Name;
	private String organisation;
	private String address_1;
	private String county;
	private String telephone;
	private String mobile;
	private String post_code;
	private String country;
	private String user_name;
	private String password;
	private String date_joined;
	private String email;

	public User(){} // no-argument constructor

	//constructor that creates the table if it does not exist yet
	public User(boolean createTable){
		// Any SQLException from table creation is discarded, so constructing the object succeeds
		// even when the table could not be created.
		try {
			createUSER_TABLE();
		} catch (SQLException e) {

		}
	}

	/**
	 * 
	 * Getters and Setters for the data.
	 * 
	 */

	public void setId(int aValue){
		// Filled from the database's generated key when rows are read; insertNewUser never sends
		// it, while updateUserByID uses it to choose the row.
		this.id = aValue; // set int
	}

	public int getId(){
		return id; // return int
	}
	public void setUser_id(int aValue){
		this.user_id = aValue; // set int
	}

	public int getUser_id(){
		return user_id; // return int
	}

	public void setFirst_Name(String aValue){
		// Length is checked before blankness, and the value is stored whatever the checks find. A
		// null name adds only the blank message, while a 31-letter name adds "The value for
		// First_Name is too long." and is still assigned.
		isStringTooLong(aValue, "First_Name", 30);
		isValueEmpty(aValue, "First_Name");
		this.first_Name = aValue; // set String
	}

	public String getFirst_Name(){
		return first_Name; // return String
	}
	
	public void setLast_Name(String aValue){
		// Same rule as the first name, with a 40-character limit matching VARCHAR(40) in the
		// table.
		isStringTooLong(aValue, "Last_Name", 40);
		isValueEmpty(aValue, "Last_Name");
		this.last_Name = aValue; // set String
	}

	public String getLast_Name(){
		return last_Name; // return String
	}
	
	public void setOrganisation(String aValue){
		// Optional field: only the length is checked, so null and blank values are accepted
		// without an error.
		isStringTooLong(aValue, "Organisation", 65);
		this.organisation = aValue; // set String
	}

	public String getOrganisation(){
		return organisation; // return String
	}
	public void setAddress_1(String aValue){
		isStringTooLong(aValue, "Address_1", 65);
		this.address_1 = aValue; // set String
	}

	public String getAddress_1(){
		return address_1; // return String
	}
	
	public void setCounty(String aValue){
		isStringTooLong(aValue, "County", 50);
		this.county = aValue; // set String
	}

	public String getCounty(){
		return county; // return String
	}
	
	public void setTelephone(String aValue){
		isStringTooLong(aValue, "Telephone", 35);
		this.telephone = aValue; // set String
	}

	public String getTelephone(){
		return telephone; // return String
	}
	
	public void setMobile(String aValue){
		isStringTooLong(aValue, "Mobile", 35);
		this.mobile = aValue; // set String
	}

	public String getMobile(){
		return mobile; // return String
	}
	
	public void setPost_code(String aValue){
		isStringTooLong(aValue, "Post_code", 35);
		this.post_code = aValue; // set String
	}

	public String getPost_code(){
		return post_code; // return String
	}
	
	public void setCountry(String aValue){
		isStringTooLong(aValue, "Country", 50);
		this.country = aValue; // set String
	}

	public String getCountry(){
		return country; // return String
	}
	
	public void setUser_name(String aValue){
		isStringTooLong(aValue, "User_name", 100);
		this.user_name = aValue; // set String
	}

	public String getUser_name(){
		return user_name; // return String
	}
	public void setPassword(String aValue){
		// Only the 100-character length is checked; no format or strength rule is applied here.
		isStringTooLong(aValue, "Password", 100);
		this.password = aValue; // set String
	}

	public String getPassword(){
		return password; // return String
	}
	
	public void setDate_joined(String aValue){
		// Held as free text up to 30 characters; no date format is checked.
		isStringTooLong(aValue, "Date_joined", 30);
		this.date_joined = aValue; // set String
	}

	public String getDate_joined(){
		return date_joined; // return String
	}
	
	public void setEmail(String aValue){
		// Only the 120-character length is checked; the address format is not examined.
		isStringTooLong(aValue, "Email", 120);
		this.email = aValue; // set String
	}

	public String getEmail(){
		return email; // return String
	}

	/**
	 * protected validation methods.
	 */	
	protected void isStringTooLong(String aValue, String fieldName, int fieldLength){
		// Null counts as not too long, so optional fields may stay null; required fields rely on
		// isValueEmpty to report null.
		if (aValue == null)
			return;

		// The trimmed length is measured, so surrounding spaces don't count: "  Ann  " against a
		// limit of 3 passes.
		if (aValue.trim().length() > fieldLength) {
			dataOk = false; // set to false
			dataErrors += ("The value for " + fieldName + " is too long." + lineSeparator); // adds this message to dataErrors string.
		} 
	}

	protected void isValueEmpty(String aValue, String fieldName){
		// Null and whitespace-only input lead to the same message through separate branches; "   "
		// trims to length 0 and is reported.
		if (aValue == null) {
			dataOk = false;
			dataErrors += ("The field " + fieldName + " cannot be blank." + lineSeparator);
		} else if (aValue.trim().length() == 0) { 
			// blank or whitespace-only values
			dataOk = false;
			dataErrors += ("The field " + fieldName + " cannot be blank." + lineSeparator);
		}
	}
	protected void isValueEmpty(int aValue, String fieldName){
		// Zero and every negative count as empty, so -5 is reported with the "cannot be zero"
		// message.
		if (aValue <= 0) {
			dataOk = false;
			dataErrors += ("The field " + fieldName + " cannot be zero." + lineSeparator);
		}
	}

	protected void isValueEmpty(float aValue, String fieldName){
		// Anything below 0.001 counts as empty: zero, negatives and small positives such as
		// 0.0005f.
		if (aValue < 0.001f) {
			dataOk = false;
			dataErrors += ("The 'float' value for field, " + fieldName
					+ ", is too small." + lineSeparator);
		}
	}

	protected void isValueEmpty(double aValue, String fieldName){
		// Same threshold as the float overload, compared in double precision.
		if (aValue < 0.001) {
			dataOk = false;
			dataErrors += ("The 'double' value for field, " + fieldName
					+ ", is too small." + lineSeparator);
		}
	}

	protected String autoTrimString(String aValue, int fieldLength) {
		// Null comes back as "" rather than null.
		if (aValue == null){
			return "";
		} else if (aValue.trim().length() > fieldLength) {
			// The decision uses the trimmed length but cuts the raw value, so leading spaces stay:
			// "  abcdef" with 4 gives "  ab", and " ab " with 2 trims to length 2 and is returned
			// unchanged. The substring cannot overrun, because the raw length is at least the
			// trimmed length, which exceeds fieldLength here.
			return aValue.substring(0, fieldLength);
		} else {
			return aValue;
		}
	}
	
	protected void isValueTooLow(double aValue, String fieldName, double minValue){
		// Only values strictly below the minimum fail: with minValue 1.0, 1.0 passes and 0.99 is
		// reported.
		if (aValue < minValue) {
			dataOk = false;
			dataErrors += ("The value for field, " + fieldName + ", is less than the minimum value allowed." + lineSeparator);

		}
	}
	
	protected void isValueTooHigh(double aValue, String fieldName, double maxValue){
		// Only values strictly above the maximum fail; a value equal to maxValue passes.
		if (aValue > maxValue) {
			dataOk = false;
			dataErrors += ("The value for field, " + fieldName + ", is greater than the maximum value allowed." + lineSeparator);

		}
	}
	

	/**********
	 * JDBC SUPPORT METHODS BELOW - database connectivity methods:
	 **********/
	
	public int getColumnCountFromTable(String tableName) { // Get the number of columns from one of the tables
		// Returns minus one if the database connection is broken
		Connection conn = openDatabaseConnection();

		// -1 marks a missing connection, so a caller can tell it from 0, which comes back when
		// preparing the statement or reading the metadata throws.
		if (conn == null){ // database connection failed
			return -1;
		}

		int count = 0;

		try {
			// Get the relevant data
			String tableRetrievalQuery = "SELECT * FROM " + tableName;
			// executeQuery is never called; the count is read from the metadata of the prepared
			// SELECT *, so no rows are fetched.
			PreparedStatement stmt = conn.prepareStatement(tableRetrievalQuery);

			ResultSetMetaData metaData = stmt.getMetaData();
			count = metaData.getColumnCount(); // Gives total column number
			stmt.close();

		} catch (SQLException e1) {
			// error
		} finally {
			closeDatabaseConnection(conn);
		}
		return count;
	}

	public boolean addColumnToTable(String tableName, String columnNameAndType) { // Add columns to one of the tables
		// columnNameAndType holds the column name and the type of data.
		// Format: LASTNAME VARCHAR(30)
		String alterQuery = "ALTER TABLE " + tableName + " ADD " + columnNameAndType ;
		// False comes back both when no connection is available and when the ALTER throws, so the
		// caller cannot tell these two cases apart.
		Connection conn = openDatabaseConnection();

		if (conn == null) // database connection failed 
			return false;

		boolean success = false;

		try {
			Statement st = conn.createStatement();
			st.execute(alterQuery);
			success = true; // execute returns false for DDL; no exception means the column was added
			st.close();

		} catch (SQLException e2) {
			// error
		} finally {
			closeDatabaseConnection(conn);
		}
		return success;
	}

	/**
	 * Creates a database connection
	 * 
	 * @return connection to the database
	 */
	protected Connection openDatabaseConnection() {
		Connection conn = null;

		try {
			// DB_URL is inherited from RegInterface. A failed connection prints the driver's
			// message and returns null, and every caller here checks for null before using the
			// connection.
			conn = DriverManager.getConnection(DB_URL);
		} catch (SQLException e) {
			System.out.println("Unable to create the database connection: " + e.getMessage());
		}

		return conn;
	}

	/**
	 * Creates the table of users
	 * 
	 * @throws SQLException
	 */
	public void createUSER_TABLE() throws SQLException {
		
		// The same unquoted name is used in every statement in this class, so a rename has to be
		// made in all of them.
		String tableName = "User";
		
		Connection conn = openDatabaseConnection();
		if (conn == null){ // database connection failed
			return;
		}
		
		// The table is created only when the lookup from getResultSet yields no row, so repeated
		// calls leave an existing table and its rows untouched.
		ResultSet rs = getResultSet(tableName, conn);

		// Execute the statement to create the table
		if (rs.next() == false) {// true if table does not exist
			Statement st = conn.createStatement();
			// Column sizes here must match the limits each setter passes to isStringTooLong. ID is
			// generated by the database starting at 1, so inserts must leave it out.
			String createTableString = "create table " + tableName + "("
					+ "ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"	+ "\t\tuser_id INT,"
					+ "\t\tfirst_Name VARCHAR(30),"
					+ "\t\tlast_Name VARCHAR(40),"
					+ "\t\torganisation VARCHAR(65),"
					+ "\t\taddress_1 VARCHAR(65),"
					+ "\t\tcounty VARCHAR(50),"
					+ "\t\ttelephone VARCHAR(35),"
					+ "\t\tmobile VARCHAR(35),"
					+ "\t\tpost_code VARCHAR(35),"
					+ "\t\tcountry VARCHAR(50),"
					+ "\t\tuser_name VARCHAR(100),"
					+ "\t\tpassword VARCHAR(100),"
					+ "\t\tdate_joined VARCHAR(30),"
					+ "\t\temail VARCHAR(120),"
					+ "\t\tPRIMARY KEY (ID)"
					+ "\t\t)";

			boolean success = st.execute(createTableString);
			st.close();
			if (success) {
				System.out.println("The " + tableName + " TABLE has been created.");
			} else {
				System.out.println("The " + tableName + " TABLE was NOT created.");
			}
			
		}

		// An SQLException from the lookup or the CREATE propagates to the caller, which is why the
		// boolean constructor catches it.
		rs.close();

		closeDatabaseConnection(conn);
	}

	/**
	 * Inserts a user into the database
	 * 
	 * @param user
	 *            - object being inserted
	 * @return -1 if the connection failed; 0 if the insert failed; the id of
	 *         the user if the insert was successful
	 */
	public int insertNewUser(User user) {
		// -1 means no connection; 0 means the insert or the key retrieval failed or threw.
		Connection conn = openDatabaseConnection();
		if (conn == null) 
			return -1;
		
		int idInserted = 0;
		String tableName = "User";

		// The 14 placeholders are bound below in this exact order, so adding a column means
		// changing the list, the VALUES count and the binding calls together.
		String query = "insert into " + tableName + "(user_id,first_Name,last_Name,organisation,address_1,county,telephone,mobile,post_code,country,user_name,password,date_joined,email)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try {
			// RETURN_GENERATED_KEYS asks the driver to make the new identity value readable
			// through getGeneratedKeys after the update.
			PreparedStatement stmt = conn.prepareStatement(query, PreparedStatement.RETURN_GENERATED_KEYS);
			stmt.setInt(1, user.getUser_id());
			stmt.setString(2, user.getFirst_Name());
			stmt.setString(3, user.getLast_Name());
			stmt.setString(4, user.getOrganisation());
			stmt.setString(5, user.getAddress_1());
			stmt.setString(6, user.getCounty());
			stmt.setString(7, user.getTelephone());
			stmt.setString(8, user.getMobile());
			stmt.setString(9, user.getPost_code());
			stmt.setString(10, user.getCountry());
			stmt.setString(11, user.getUser_name());
			stmt.setString(12, user.getPassword());
			stmt.setString(13, user.getDate_joined());
			stmt.setString(14, user.getEmail());
			int result = stmt.executeUpdate();

			// One inserted row gives one key, and the loop keeps the last value read; if the new
			// row's ID is 7, the method returns 7.
			if (result == 1) {
				// If the insertion was successful, want to get the id assigned to the new row
				ResultSet rs = stmt.getGeneratedKeys();
				while (rs.next()) {
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
			stmt.close();
		} catch (SQLException e) {
			// error
		} finally {
			closeDatabaseConnection(conn);
			
		}

		return idInserted;
	}


	/**
	 * Returns a list of all the users in the database
	 * 
	 * @return list of user objects
	 *         if the operation was successful; null if the connection to the
	 *         database failed
	 */
	public ArrayList<User> selectAllUserObjectsFromDatabase() {

		Connection conn = openDatabaseConnection();
		if (conn == null) 
			return null;

		// An empty table gives an empty list rather than null, since null is kept for a failed
		// connection; an SQLException partway through returns the rows already added.
		ArrayList<User> allObjectsAL = new ArrayList<User>();
		String tableName = "User";
		// Rows come back in ascending generated ID, such as 1, 2, 5 after rows 3 and 4 were
		// deleted.
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			ResultSet res = stmt.executeQuery();

			// Rebuilding through the setters runs validation again, so a stored row with a blank
			// first name leaves that object's dataOk false and a message in its dataErrors.
			while (res.next()) {
				// creates new object
				User user = new User();

				// Use the setters in the object to put the values from the ResultSet into the object
				user.setId(res.getInt("id"));
				user.setUser_id(res.getInt("user_id"));
				user.setFirst_Name(res.getString("first_Name"));
				user.setLast_Name(res.getString("last_Name"));
				user.setOrganisation(res.getString("organisation"));
				user.setAddress_1(res.getString("address_1"));
				user.setCounty(res.getString("county"));
				user.setTelephone(res.getString("telephone"));
				user.setMobile(res.getString("mobile"));
				user.setPost_code(res.getString("post_code"));
				user.setCountry(res.getString("country"));
				user.setUser_name(res.getString("user_name"));
				user.setPassword(res.getString("password"));
				user.setDate_joined(res.getString("date_joined"));
				user.setEmail(res.getString("email"));

				// And then add it to the array
				allObjectsAL.add(user);
			}

			res.close();
			stmt.close();
		} catch (SQLException e) {
			// error
		} finally {
			closeDatabaseConnection(conn);
		}

		return allObjectsAL;
	}

	/**
	 * Gets a user object from the database
	 * 
	 * @param id
	 *            - id of the user
	 * @return a user object or null if the operation fails
	 */
	public User selectUserByID(int id) {

		Connection conn = openDatabaseConnection();
		if (conn == null) 
			return null;
		
		User user = null;
		String tableName = "User";
		
		// The int is joined straight into the text, giving for 42 "WHERE Id =42"; no parameters
		// are bound before execution.
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			ResultSet res = stmt.executeQuery();

			// ID is the primary key, so at most one row matches; null comes back both when no row
			// has that ID and when the connection fails.
			while (res.next()) {
				user = new User();
				user.setId(res.getInt("id"));
				user.setUser_id(res.getInt("user_id"));
				user.setFirst_Name(res.getString("first_Name"));
				user.setLast_Name(res.getString("last_Name"));
				user.setOrganisation(res.getString("organisation"));
				user.setAddress_1(res.getString("address_1"));
				user.setCounty(res.getString("county"));
				user.setTelephone(res.getString("telephone"));
				user.setMobile(res.getString("mobile"));
				user.setPost_code(res.getString("post_code"));
				user.setCountry(res.getString("country"));
				user.setUser_name(res.getString("user_name"));
				user.setPassword(res.getString("password"));
				user.setDate_joined(res.getString("date_joined"));
				user.setEmail(res.getString("email"));
			}
			res.close();
			stmt.close();
		} catch (SQLException e) {
			// error
		} finally {
			closeDatabaseConnection(conn);
		}

		return user;
	}

	/**
	 * Deletes a user record from the database
	 * 
	 * @param deleteId
	 *            - id of the user record
	 * @return result -1 if the connection to the database failed 0 if the
	 *         delete was unsuccessful 1 if the delete was successful
	 */
	public int deleteUserByID(int deleteId) {
		Connection conn = openDatabaseConnection();
		if (conn == null) 
			return -1;

		int result = 0;
		String tableName = "User";
		// executeUpdate returns the number of rows removed: 1 when the ID exists, and 0 when it
		// does not; result also stays 0 if the statement throws.
		String sql = "DELETE FROM " + tableName + " WHERE Id =" + deleteId;
		try {
			Statement stmt = conn.createStatement();
			result = stmt.executeUpdate(sql);
			if (result == 1) {
				System.out.println("User number " + deleteId + " has been successfully deleted.");
			}

			stmt.close();
		} catch (SQLException e) {
			// error
		} finally {
			closeDatabaseConnection(conn);
		}

		return result;
	}
	

	/**
	 * Updates a user record in the database
	 * 
	 * @param updatedUser
	 *            - new object with an existing id
	 * @return -1 if the connection to the database fails; 0 if the update was
	 *         unsuccessful; 1 if the update was successful
	 */
	public int updateUserByID(User updatedUser) {
		Connection conn = openDatabaseConnection();
		if (conn == null) 
			return -1;

		int result = 0;
		String tableName = "User";
		// Unquoted SQL identifiers ignore case, so these mixed-case names refer to the same
		// columns as the lower-case names in the CREATE statement.
		String sql = "UPDATE " + tableName + " SET User_id=?, First_Name=?, Last_Name=?, Organisation=?, Address_1=?, County=?, Telephone=?, Mobile=?, Post_code=?, Country=?, User_name=?, Password=?, Date_joined=?, Email=? WHERE Id=?";
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setInt(1, updatedUser.getUser_id());
			stmt.setString(2, updatedUser.getFirst_Name());
			stmt.setString(3, updatedUser.getLast_Name());
			stmt.setString(4, updatedUser.getOrganisation());
			stmt.setString(5, updatedUser.getAddress_1());
			stmt.setString(6, updatedUser.getCounty());
			stmt.setString(7, updatedUser.getTelephone());
			stmt.setString(8, updatedUser.getMobile());
			stmt.setString(9, updatedUser.getPost_code());
			stmt.setString(10, updatedUser.getCountry());
			stmt.setString(11, updatedUser.getUser_name());
			stmt.setString(12, updatedUser.getPassword());
			stmt.setString(13, updatedUser.getDate_joined());
			stmt.setString(14, updatedUser.getEmail());
			// The 15th parameter is the WHERE key, so updatedUser must carry the id of an existing
			// row, usually taken from a loaded object. An id of 0 matches nothing because identity
			// values start at 1, and the method then returns 0.
			stmt.setInt(15, updatedUser.getId());
			result = stmt.executeUpdate();
			if (result == 1) {
				System.out.println("The object was updated");
			}
			
			stmt.close();
		} catch (SQLException e) {
			// error
		} finally {
			closeDatabaseConnection(conn);
		}

		return result;
	}

	/**
	 * Returns the users containing a search string
	 * 
	 * @param searchString
	 *            - string for which we're searching
	 * @return all users matching the search
	 */
	public ArrayList<User> seearchUserObjectsInDatabase(String searchString) {

		Connection conn = openDatabaseConnection();
		if (conn == null) 
			return null;

		ArrayList<User> allObjectsAL = new ArrayList<User>();
		String tableName = "User";
		// Wraps the input for a substring match: "ann" becomes "%ann%" and, with both sides
		// upper-cased, matches "Joanne" or "ANNE". A % or _ inside the input also acts as a
		// wildcard. An empty string gives "%%", which matches any row with at least one non-null
		// searched column.
		String pattern = "%" + searchString + "%";
		String sql = "SELECT * FROM " + tableName + " WHERE UPPER(First_Name) LIKE UPPER (?)" +
													 "OR UPPER(Last_Name) LIKE UPPER (?)" +
													 "OR UPPER(Organisation) LIKE UPPER (?)" +
													 "OR UPPER(Address_1) LIKE UPPER (?)" +
													 "OR UPPER(County) LIKE UPPER (?)" +
													 "OR UPPER(Telephone) LIKE UPPER (?)" +
													 "OR UPPER(Mobile) LIKE UPPER (?)" +
													 "OR UPPER(Post_code) LIKE UPPER (?)" +
													 "OR UPPER(Country) LIKE UPPER (?)" +
													 "OR UPPER(User_name) LIKE UPPER (?)" +
													 "OR UPPER(Date_joined) LIKE UPPER (?)" +
													 "OR UPPER(Email) LIKE UPPER (?)";
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			// the same pattern is bound to each of the 12 searched columns; the password is not searched
			for (int i = 1; i <= 12; i++) {
				stmt.setString(i, pattern);
			}
			ResultSet res = stmt.executeQuery();

			while (res.next()) {
				// creates new object
				User user = new User();
				
				// Use the setters to put the values into object
				user.setId(res.getInt("id"));
				user.setUser_id(res.getInt("user_id"));
				user.setFirst_Name(res.getString("first_Name"));
				user.setLast_Name(res.getString("last_Name"));
				user.setOrganisation(res.getString("organisation"));
				user.setAddress_1(res.getString("address_1"));
				user.setCounty(res.getString("county"));
				user.setTelephone(res.getString("telephone"));
				user.setMobile(res.getString("mobile"));
				user.setPost_code(res.getString("post_code"));
				user.setCountry(res.getString("country"));
				user.setUser_name(res.getString("user_name"));
				user.setPassword(res.getString("password"));
				user.setDate_joined(res.getString("date_joined"));
				user.setEmail(res.getString("email"));

				// And then add it to the array
				allObjectsAL.add(user);
			}

			res.close();
			stmt.close();
		} catch (SQLException e) {
			// error occurred
		} finally {
			closeDatabaseConnection(conn);
		}

		return allObjectsAL;
	}
	
	public User selectUserByUser_id(int userID_forFK){

		Connection conn = openDatabaseConnection();
		if (conn == null) 
			return null;
		
		User user = null;
		String tableName = "User";
		
		// user_id has no unique constraint, so several rows may match; the loop overwrites user
		// each time and returns the last row read, or null when none match.
		String sql = "SELECT * FROM " + tableName + " WHERE User_id =" + userID_forFK;
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			ResultSet res = stmt.executeQuery();

			while (res.next()) {
				user = new User();
				
				user.setId(res.getInt("id"));
				user.setUser_id(res.getInt("user_id"));
				user.setFirst_Name(res.getString("first_Name"));
				user.setLast_Name(res.getString("last_Name"));
				user.setOrganisation(res.getString("organisation"));
				user.setAddress_1(res.getString("address_1"));
				user.setCounty(res.getString("county"));
				user.setTelephone(res.getString("telephone"));
				user.setMobile(res.getString("mobile"));
				user.setPost_code(res.getString("post_code"));
				user.setCountry(res.getString("country"));
				user.setUser_name(res.getString("user_name"));
				user.setPassword(res.getString("password"));
				user.setDate_joined(res.getString("date_joined"));
				user.setEmail(res.getString("email"));
			}
			res.close();
			stmt.close();
		} catch (SQLException e) {
			// error occurred
		} finally {
			closeDatabaseConnection(conn);
		}

		return user;
	}

	// formatting of strings for output to screen
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Each entry becomes one "field value => value" line. Null text fields print as the word
		// null, and id and user_id print 0 when they were never set.
		sb.append("id value => " + id + String.format("%n")); // to make the line
																	// separator
																	// machine
																	// specific
		sb.append("user_id value => " + user_id + String.format("%n"));
		sb.append("first_Name value => " + first_Name + String.format("%n"));
		sb.append("last_Name value => " + last_Name + String.format("%n"));
		sb.append("organisation value => " + organisation + String.format("%n"));
		sb.append("address_1 value => " + address_1 + String.format("%n"));
		sb.append("county value => " + county + String.format("%n"));
		sb.append("telephone value => " + telephone + String.format("%n"));
		sb.append("mobile value => " + mobile + String.format("%n"));
		sb.append("post_code value => " + post_code + String.format("%n"));
		sb.append("country value => " + country + String.format("%n"));
		sb.append("user_name value => " + user_name + String.format("%n"));
		sb.append("password value => " + password + String.format("%n"));
		sb.append("date_joined value => " + date_joined + String.format("%n"));
		sb.append("email value => " + email + String.format("%n"));
		
		return sb.toString();
	}

}
