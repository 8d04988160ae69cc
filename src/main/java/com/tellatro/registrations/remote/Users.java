/*
 * Holds one user registration record, checks each field as it is set, and reads and writes rows of
 * the Users table in MySQL through JDBC. The setters never reject a value. A failed check clears
 * dataOk and appends a line to dataErrors, so callers set every field first and then inspect both.
 * Each database method gets a connection through openDatabaseConnection, runs one statement, and
 * closes the connection, usually in a finally block. Rows read back are rebuilt through the same
 * setters, so loaded objects are checked again.
 */
package com.tellatro.registrations.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * One class serves both as the record and as the gateway to the table, so a plain instance is
 * enough to call the query methods on.
 */
public class Users implements RemoteRegInterface {
	
	/**
	 * Starts true and is only ever set to false by the check methods. Nothing here resets it, so
	 * one object reports every failure since it was created.
	 */
	public boolean dataOk = true;
	/**
	 * Static fields are initialized before any instance, so newLine is already set here even
	 * though it is declared at the end. Messages are appended below this header, one per line.
	 */
	public String dataErrors = "Please fix the following errors:" + newLine + newLine;
	
	private String firstName;
	private String lastName;
	private String organisation;
	private String address1;
	private String county;
	private String telephone;
	private String mobile;
	private String postCode;
	private String country;
	private String userName;
	private String password;
	private String dateJoined;
	private String email;
	private String townCity;
	/**
	 * Keeps the int default 0 until setUser_Id runs, which the select methods do from the USER_ID
	 * column.
	 */
	private int userId;
	
	public Users() {
		// default constructor
	}

	/**
	 * Checks for the Users table and creates it when it is missing. Any SQLException from that is
	 * swallowed, so construction succeeds even when the database cannot be reached.
	 */
	public Users(boolean createTable) {
		try {
			createUSERS_TABLE();
		}
			catch (SQLException sqle) {}
	}

	/**
	 * A null name fails only the blank check, because isStringTooLong returns early on null. A
	 * 31-character name fails the length check but is still stored.
	 */
	public void setFirst_Name(String first_name) {
		isStringTooLong(first_name, "First_Name", 30);
		isValueEmpty(first_name, "First_Name");
		firstName = first_name;
	}
	
	public String getFirst_Name() {
		return firstName;
	}

	public void setLast_Name(String last_name) {
		isStringTooLong(last_name, "Last_Name", 40);
		isValueEmpty(last_name, "Last_Name");
		lastName = last_name;
	}
	
	public String getLast_Name() {
		return lastName;
	}

	/**
	 * Organisation may be blank or null. Only its length is checked.
	 */
	public void setOrganisation(String organisation) {
		isStringTooLong(organisation, "Organisation", 65);
		
		this.organisation = organisation;
	}
	
	public String getOrganisation() {
		return organisation;
	}

	public void setAddress_1(String address_1) {
		isStringTooLong(address_1, "Address_1", 65);
		address1 = address_1;
	}
	
	public String getAddress_1() {
		return address1;
	}

	public void setCounty(String county) {
		isStringTooLong(county, "County", 50);
		
		this.county = county;
	}
	
	public String getCounty() {
		return county;
	}

	public void setTelephone(String telephone) {
		isStringTooLong(telephone, "Telephone", 35);
		
		this.telephone = telephone;
	}
	
	public String getTelephone() {
		return telephone;
	}

	public void setMobile(String mobile) {
		isStringTooLong(mobile, "Mobile", 35);
		
		this.mobile = mobile;
	}
	
	public String getMobile() {
		return mobile;
	}

	public void setPost_code(String post_code) {
		isStringTooLong(post_code, "Post_code", 35);
		postCode = post_code;
	}
	
	public String getPost_code() {
		return postCode;
	}

	public void setCountry(String country) {
		isStringTooLong(country, "Country", 50);
		
		this.country = country;
	}
	
	public String getCountry() {
		return country;
	}

	public void setUser_name(String user_name) {
		isStringTooLong(user_name, "User_name", 100);
		userName = user_name;
	}
	
	public String getUser_name() {
		return userName;
	}

	public void setPassword(String password) {
		isStringTooLong(password, "Password", 100);
		
		this.password = password;
	}
	
	public String getPassword() {
		return password;
	}

	public void setDate_joined(String date_joined) {
		isStringTooLong(date_joined, "Date_joined", 30);
		dateJoined = date_joined;
	}
	
	public String getDate_joined() {
		return dateJoined;
	}

	public void setEmail(String email) {
		isStringTooLong(email, "Email", 120);
		
		this.email = email;
	}
	
	public String getEmail() {
		return email;
	}

	/**
	 * Unlike the other setters, an over-long town is cut rather than reported, and null is stored
	 * as an empty string. After this runs, getTown_city does not return null.
	 */
	public void setTown_city(String town_city) {
		town_city = autoTrimString(town_city,60);
		townCity = town_city;
	}
	
	public String getTown_city() {
		return townCity;
	}

	public void setUser_Id(int user_id) {
		userId = user_id;
	}
	
	public int getUser_Id() {
		return userId;
	}

	/**
	 * Compares the trimmed length, so leading and trailing spaces do not count against maxLen. For
	 * example, "Smith   " with maxLen 5 passes. Null passes too.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		if(string == null) return; // null check
		if(string.trim().length() > maxLen) {
			dataOk = false;
			dataErrors = dataErrors + "The value for " + fieldName + " is too long." + newLine;
		}
	}

	/**
	 * Null and whitespace-only strings both count as blank and add the same message.
	 */
	protected void isValueEmpty(String value, String fieldName) {
		if(value == null) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be blank." + newLine;
			return;
		}
		if(value.trim().length() == 0) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be blank." + newLine;
		}
	}

	/**
	 * Zero and every negative int fail.
	 */
	protected void isValueEmpty(int value, String fieldName) {
		if(value <= 0) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be zero." + newLine;
		}
	}

	/**
	 * Anything below 0.001 is reported as too small, including zero and every negative value. For
	 * example, 0.0005f fails and 0.002f passes.
	 */
	protected void isValueEmpty(float value, String fieldName) {
		if(value < 1e-3f) {
			dataOk = false;
			dataErrors = dataErrors + "The 'float' value for field, " + fieldName + ", is too small." + newLine;
		}
	}
	protected void isValueEmpty(double value, String fieldName) {
		if(value < 1e-3) {
			dataOk = false;
			dataErrors = dataErrors + "The 'double' value for field, " + fieldName + ", is too small." + newLine;
		}
	}

	/**
	 * The limit is tested on the trimmed length, but the cut is made on the untrimmed value, so
	 * leading spaces use up kept characters. For example, a 65-character value whose trimmed form
	 * is 62 characters becomes its first 60 characters, spaces included.
	 */
	protected String autoTrimString(String value, int maxLen) {
		if(value == null) return "";
		if(value.trim().length() > maxLen) {
			return value.substring(0, maxLen);
		}
		return value;
	}

	/**
	 * A value equal to minValue passes. Only a value strictly below it is reported.
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if(value < minValue) {
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName + ", is less than the minimum value allowed." + newLine;
		}
	}

	/**
	 * A value equal to maxValue passes. Only a value strictly above it is reported.
	 */
	protected void isValueTooHigh(double value, String fieldName, double maxValue) {
		if(value > maxValue) {
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName + ", is greater than the maximum value allowed." + newLine;
		}
	}

 	// methods which interact with mySQL
	// start by getting and altering columns in a table
	@SuppressWarnings("resource")
	public int getColumnCountFromTable(String tableName) {
		// The statement is only prepared and its metadata read, so no rows are fetched. The method
		// returns -1 when no connection is available and 0 when preparing or reading the metadata
		// fails.
		PreparedStatement preparedStmt = null;
		ResultSetMetaData metaData = null;
		String sql = "SELECT * FROM " + tableName;
		Connection conn = openDatabaseConnection();
		if(conn == null) return -1;
		int columnCount = 0;
		try {
			preparedStmt = conn.prepareStatement(sql);
			metaData = preparedStmt.getMetaData();
			columnCount = metaData.getColumnCount();
			preparedStmt.close();
		} catch (SQLException e) {
			return columnCount;
		} finally {
			closeDatabaseConnection(conn);
		}
		return columnCount;
	}	
 
	@SuppressWarnings("resource")
	public boolean addColumnToTable(String tableName, String columnNameAndType) {
		// The column text is appended as given. For example, "notes VARCHAR(200)" for table Users
		// gives "ALTER TABLE Users ADD notes VARCHAR(200)".
		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		Connection conn = openDatabaseConnection();
		if(conn == null) return false;
		boolean success = false;
		try {
			Statement stmt = conn.createStatement();
			stmt.execute(sql);
			success = true; // execute returns false for DDL; no exception means the column was added
			stmt.close();
		} catch (SQLException e) {
			return success;
		} finally {
			closeDatabaseConnection(conn);
		}
		return success;
	}
	
	/**
	 * Every database method gets its connection here, so a subclass can supply another one by
	 * overriding this. A null result makes each caller return its no-connection value.
	 */
	protected Connection openDatabaseConnection() {
		return DBConnectionObject.geConnection();
	}

 	// methods which interact with mySQL
	// then on to Table specific methods
	public void createUSERS_TABLE() throws SQLException {
		String tableName = "Users";
		Statement st;     
		Connection conn = openDatabaseConnection();
		// Returns without creating anything when no connection is available, so the table may
		// still be missing afterward.
		if(conn==null) return;
		ResultSet rs = getResultSet(tableName, conn); 
		// The table is created only when the result set from getResultSet has no first row. The
		// VARCHAR widths below match the maxLen values the setters check against.
		if (rs.next() == false) {
		    st = conn.createStatement();    
			String createTableString = "create table " + tableName ;
			createTableString += "(USER_ID INTEGER NOT NULL AUTO_INCREMENT," ;
			createTableString += "\t\tfirst_Name VARCHAR(30)," ;
			createTableString += "\t\tlast_Name VARCHAR(40)," ;
			createTableString += "\t\torganisation VARCHAR(65)," ;
			createTableString += "\t\taddress_1 VARCHAR(65)," ;
			createTableString += "\t\tcounty VARCHAR(50)," ;
			createTableString += "\t\ttelephone VARCHAR(35)," ;
			createTableString += "\t\tmobile VARCHAR(35)," ;
			createTableString += "\t\tpost_code VARCHAR(35)," ;
			createTableString += "\t\tcountry VARCHAR(50)," ;
			createTableString += "\t\tuser_name VARCHAR(100)," ;
			createTableString += "\t\tpassword VARCHAR(100)," ;
			createTableString += "\t\tdate_joined VARCHAR(30)," ;
			createTableString += "\t\temail VARCHAR(120)," ;
			createTableString += "\t\ttown_city VARCHAR(60)," ;
			createTableString += "\t\tPRIMARY KEY (USER_ID)" ;
			// AUTO_INCREMENT=1 gives the first inserted row USER_ID 1, which matches the 1 that
			// getNextNumber returns for an empty table.
			createTableString += "\t\t) AUTO_INCREMENT=1" ;
			st.execute(createTableString);
			st.close();
		}
		rs.close();
		closeDatabaseConnection(conn);
	} 

	@SuppressWarnings("resource")
	public int insertNewUsers(Users users) {
		Connection conn = openDatabaseConnection();
		if(conn == null) return -1;
		int idInserted = 0;
		String tableName = "Users";
		String query = "insert into " + tableName;
		// These 14 columns must stay in the same order as the placeholders and the setString
		// indexes 1 to 14 below.
		query +=  "(first_Name,last_Name,organisation,address_1,county,telephone,mobile,post_code,country,user_name,password,date_joined,email,town_city";
		query +=  ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			PreparedStatement stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS); // will return auto-inc key value
			stmt.setString(1,users.getFirst_Name()); 
			stmt.setString(2,users.getLast_Name()); 
			stmt.setString(3,users.getOrganisation()); 
			stmt.setString(4,users.getAddress_1()); 
			stmt.setString(5,users.getCounty()); 
			stmt.setString(6,users.getTelephone()); 
			stmt.setString(7,users.getMobile()); 
			stmt.setString(8,users.getPost_code()); 
			stmt.setString(9,users.getCountry()); 
			stmt.setString(10,users.getUser_name()); 
			stmt.setString(11,users.getPassword()); 
			stmt.setString(12,users.getDate_joined()); 
			stmt.setString(13,users.getEmail()); 
			stmt.setString(14,users.getTown_city()); 
			int executeUpdate = 0; //return number of rows inserted (either 0 or 1)
			executeUpdate = stmt.executeUpdate();
			if(executeUpdate == 1) {
	            // A single-row insert yields one generated key, so the loop assigns idInserted
	            // once.
	            ResultSet rs = stmt.getGeneratedKeys();
	            while (rs.next()) {
	                idInserted = rs.getInt(1);
	            }
	            rs.close();
			}
			stmt.close();
		} catch (SQLException e) {
			return idInserted;
		} finally {
			closeDatabaseConnection(conn);
		}
		return idInserted;
	}
	
	/**
	 * Returns null without a connection, an empty list for an empty table, and, after an SQL
	 * error, the users read up to that point.
	 */
	public ArrayList<Users> selectAllUsersObjectsFromDatabase() {
		ArrayList<Users> allObjectsAL = new ArrayList<Users>();
		String tableName = "Users";
		String sql = "SELECT * FROM  " + tableName + " ORDER BY USER_ID";
		Connection conn = openDatabaseConnection();
		if(conn == null) return null;
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res = preparedStmt.executeQuery();
			while (res.next()) {
				// Each row passes through the setters. A row with a blank first or last name
				// therefore yields an object whose dataOk is false, and a town longer than 60
				// characters is cut.
				Users users = new Users();
				users.setFirst_Name(res.getString("first_Name"));
				users.setLast_Name(res.getString("last_Name"));
				users.setOrganisation(res.getString("organisation"));
				users.setAddress_1(res.getString("address_1"));
				users.setCounty(res.getString("county"));
				users.setTelephone(res.getString("telephone"));
				users.setMobile(res.getString("mobile"));
				users.setPost_code(res.getString("post_code"));
				users.setCountry(res.getString("country"));
				users.setUser_name(res.getString("user_name"));
				users.setPassword(res.getString("password"));
				users.setDate_joined(res.getString("date_joined"));
				users.setEmail(res.getString("email"));
				users.setTown_city(res.getString("town_city"));
				users.setUser_Id(res.getInt("User_Id"));
				allObjectsAL.add(users);
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			return allObjectsAL;
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	@SuppressWarnings("resource")
	public Users selectUsersByUserID(int userid) {
		Users users = null;
		String tableName = "Users";
		// userid is an int, so it is written into the SQL text as plain digits.
		String sql = "SELECT * FROM " + tableName + " WHERE User_Id =" + userid;
		Connection conn = openDatabaseConnection();
		if(conn == null) return null;
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res = preparedStmt.executeQuery();
			while (res.next()) {
				users = new Users();
				users.setFirst_Name(res.getString("first_Name"));
				users.setLast_Name(res.getString("last_Name"));
				users.setOrganisation(res.getString("organisation"));
				users.setAddress_1(res.getString("address_1"));
				users.setCounty(res.getString("county"));
				users.setTelephone(res.getString("telephone"));
				users.setMobile(res.getString("mobile"));
				users.setPost_code(res.getString("post_code"));
				users.setCountry(res.getString("country"));
				users.setUser_name(res.getString("user_name"));
				users.setPassword(res.getString("password"));
				users.setDate_joined(res.getString("date_joined"));
				users.setEmail(res.getString("email"));
				users.setTown_city(res.getString("town_city"));
				users.setUser_Id(res.getInt("User_Id"));
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			return users;
		} finally {
			closeDatabaseConnection(conn);
		}
		return users;
	}

	@SuppressWarnings("resource")
	public int deleteUsersByUserID(int userid) {
		int delete = 0;
		String tableName = "Users";
		String sql = "DELETE FROM " + tableName + " WHERE User_Id =" + userid;
		Connection conn = openDatabaseConnection();
		if(conn == null) return -1;
		try {
			Statement stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);
			stmt.close();
		} catch (SQLException e) {
			return delete;
		} finally {
			closeDatabaseConnection(conn);
		}
		return delete;
	}

	@SuppressWarnings("resource")
	public int updateUsersByUserID(Users users) {
		int update = 0;
		String tableName = "Users";
		String sql= "UPDATE " + tableName + " SET ";
		sql += "First_Name=?, "; 
		sql += "Last_Name=?, "; 
		sql += "Organisation=?, "; 
		sql += "Address_1=?, "; 
		sql += "County=?, "; 
		sql += "Telephone=?, "; 
		sql += "Mobile=?, "; 
		sql += "Post_code=?, "; 
		sql += "Country=?, "; 
		sql += "User_name=?, "; 
		sql += "Password=?, "; 
		sql += "Email=?, "; 
		sql += "Town_city=? "; 
		sql += "WHERE User_Id=?"; 
		Connection conn = openDatabaseConnection();
		if(conn == null) return -1;
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1,users.getFirst_Name()); 
			stmt.setString(2,users.getLast_Name()); 
			stmt.setString(3,users.getOrganisation()); 
			stmt.setString(4,users.getAddress_1()); 
			stmt.setString(5,users.getCounty()); 
			stmt.setString(6,users.getTelephone()); 
			stmt.setString(7,users.getMobile()); 
			stmt.setString(8,users.getPost_code()); 
			stmt.setString(9,users.getCountry()); 
			stmt.setString(10,users.getUser_name()); 
			stmt.setString(11,users.getPassword()); 
			stmt.setString(12,users.getEmail()); 
			stmt.setString(13,users.getTown_city()); 
			// Parameter 14 fills the WHERE clause, so the object must carry a USER_ID read from
			// the table. An object whose userId is still 0 matches no row created by
			// insertNewUsers, which start at 1.
			stmt.setInt(14,users.getUser_Id()); 
			update = stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			return update;
		} finally {
			closeDatabaseConnection(conn);
		}
		return update;
	}

	@SuppressWarnings("resource")
	public ArrayList<Users> seearchUsersObjectsInDatabase(String searchString) {
		ArrayList<Users> allObjectsAL = new ArrayList<Users>();
		String tableName = "Users";
		String sql = "SELECT * FROM " + tableName + " WHERE ";
		sql += "UPPER(First_Name) LIKE UPPER (?)";
		sql += "OR UPPER(Last_Name) LIKE UPPER (?)";
		sql += "OR UPPER(Organisation) LIKE UPPER (?)";
		sql += "OR UPPER(Address_1) LIKE UPPER (?)";
		sql += "OR UPPER(County) LIKE UPPER (?)";
		sql += "OR UPPER(Telephone) LIKE UPPER (?)";
		sql += "OR UPPER(Mobile) LIKE UPPER (?)";
		sql += "OR UPPER(Post_code) LIKE UPPER (?)";
		sql += "OR UPPER(Country) LIKE UPPER (?)";
		sql += "OR UPPER(User_name) LIKE UPPER (?)";
		sql += "OR UPPER(Date_joined) LIKE UPPER (?)";
		sql += "OR UPPER(Email) LIKE UPPER (?)";
		sql += "OR UPPER(Town_city) LIKE UPPER (?)";
		Connection conn = openDatabaseConnection();
		if(conn == null) return null;
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			// the same pattern is bound to each of the 13 searched columns; the password is not searched
			String pattern = "%" + searchString + "%";
			// For example, "smi" becomes "%smi%", and UPPER on both sides lets it match "Smith" or
			// "SMITHSON". Any % or _ in the search text also acts as a wildcard, and a null search
			// text becomes "%null%".
			for (int index = 1; index <= 13; index++) {
				preparedStmt.setString(index, pattern);
			}
			ResultSet res = preparedStmt.executeQuery();
			while (res.next()) {
				Users users = new Users();
				users.setFirst_Name(res.getString("first_Name"));
				users.setLast_Name(res.getString("last_Name"));
				users.setOrganisation(res.getString("organisation"));
				users.setAddress_1(res.getString("address_1"));
				users.setCounty(res.getString("county"));
				users.setTelephone(res.getString("telephone"));
				users.setMobile(res.getString("mobile"));
				users.setPost_code(res.getString("post_code"));
				users.setCountry(res.getString("country"));
				users.setUser_name(res.getString("user_name"));
				users.setPassword(res.getString("password"));
				users.setDate_joined(res.getString("date_joined"));
				users.setEmail(res.getString("email"));
				users.setTown_city(res.getString("town_city"));
				users.setUser_Id(res.getInt("User_Id"));
				allObjectsAL.add(users);
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			return allObjectsAL;
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	/**
	 * Returns the highest USER_ID plus one, or -1 when no connection is available or the query
	 * fails. For example, ids 1, 2 and 7 give 8.
	 */
	public int getNextNumber() {
		int nextNumber = -1;
		Connection conn = openDatabaseConnection();
		if(conn==null) return -1;
		String tableName = "Users";
		String sql = "SELECT MAX(User_Id) AS User_Id FROM " + tableName;
		Statement selectNumber;
		try {
			selectNumber = conn.createStatement();
			ResultSet res = selectNumber.executeQuery(sql);
			while (res.next()) {
			    // On an empty table MAX gives SQL NULL, which getInt reads as 0, so the result
			    // here is 1.
			    nextNumber = res.getInt("User_Id") + 1;
			}
			if(res != null) {
				try {res.close();} catch (SQLException logOrIgnore) {}
			}
			if(selectNumber != null){
				try {selectNumber.close();} catch (SQLException logOrIgnore) {}
			}
			// Catches any remaining value of 0 or below, so a successful query never returns less
			// than 1.
			if (nextNumber <= 0) nextNumber = 1;
			closeDatabaseConnection(conn);
			return nextNumber;
		} catch (SQLException e) {}
		return nextNumber;
	}

	@Override
 	public String toString() {
		// Lists every field on its own line using the platform line separator, including the
		// stored password value.
		StringBuilder sb = new StringBuilder();
		sb.append("first_Name value => " + firstName + String.format("%n"));
		sb.append("last_Name value => " + lastName + String.format("%n"));
		sb.append("organisation value => " + organisation + String.format("%n"));
		sb.append("address_1 value => " + address1 + String.format("%n"));
		sb.append("county value => " + county + String.format("%n"));
		sb.append("telephone value => " + telephone + String.format("%n"));
		sb.append("mobile value => " + mobile + String.format("%n"));
		sb.append("post_code value => " + postCode + String.format("%n"));
		sb.append("country value => " + country + String.format("%n"));
		sb.append("user_name value => " + userName + String.format("%n"));
		sb.append("password value => " + password + String.format("%n"));
		sb.append("date_joined value => " + dateJoined + String.format("%n"));
		sb.append("email value => " + email + String.format("%n"));
		sb.append("town_city value => " + townCity + String.format("%n"));
		sb.append("User_Id value => " + userId + String.format("%n"));
 		return sb.toString();
	}

	// private values:
	private static String newLine = String.format("%n");
}
