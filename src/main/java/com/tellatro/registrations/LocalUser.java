/*
 * Holds one row of the LOCALUSER table as a bean and does all reading and writing of that table
 * over JDBC. The setters also validate. String setters pass the value to isStringTooLong or
 * isValueEmpty, which clear the shared valid flag and append a line to errorMessages. Validation
 * state therefore builds up on the object with every set call, including the calls made while
 * loading rows. Each database method opens its own connection through openDatabaseConnection,
 * returns a sentinel (-1, 0 or null) when the connection or the SQL fails, and closes the
 * connection in finally. createLOCALUSER_TABLE is reached through the boolean constructor; it
 * builds the table on first use and seeds one unregistered row.
 */
package com.tellatro.registrations;

import com.tellatro.registrations.remote.RemoteRegInterface;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * DB_URL, closeDatabaseConnection, getResultSet and addDays are not declared in this class, and
 * its only supertype besides Object is RemoteRegInterface, so they come from that interface.
 */
public class LocalUser implements RemoteRegInterface{
	
	/**
	 * Starts true and is only ever set to false by the validation helpers below, so after one
	 * failed check the object stays invalid; nothing in this class resets it.
	 */
	boolean valid = true;
	/**
	 * Holds a fixed header and a blank line, then one line per failed check. For example, a
	 * 45-character last name makes setLast_Name append "The value for Last_Name is too long." and
	 * a line break. It can read the static newline because static fields are set when the class
	 * loads, before any instance field.
	 */
	String errorMessages = "Please fix the following errors:"+newline+newline;

//this is creating the new line or breaking the line used in the error messages.
	private static String newline = String.format("%n");

//These are the variables that hold the data, one for each column of the LOCALUSER table.
	private int id;
	/**
	 * Separate from the generated id: this is an ordinary INT column. getNextNumber numbers it as
	 * MAX(user_id) plus one, and selectLocalUserByUser_id and deleteLocalUserByUserID match on it.
	 */
	private int userId;
	/**
	 * The limits the string setters check equal the VARCHAR sizes in createLOCALUSER_TABLE, e.g.
	 * 30 for first_Name and 120 for email.
	 */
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
	private int appId;
	private boolean registered;
	/**
	 * Maps to the DATE column and is bound with setDate. expiryDateString is an unrelated text
	 * column, and the seed row fills only the text one.
	 */
	private Date expiryDate;
	private String expiryDateString;
	private boolean paidUser;
	private int daysleft;
	private String townCity;

	/**
	 * Builds an empty bean without touching the database; every loaded row uses this constructor,
	 * so reading does not re-run table creation.
	 */
	public LocalUser() {
	}
	
	/**
	 * Runs the table check and first-install seeding, whatever boolean is passed. An SQLException
	 * from createLOCALUSER_TABLE is caught and ignored here.
	 */
	public LocalUser(boolean ct){
		try {
			createLOCALUSER_TABLE();
		}catch (SQLException e) {
		}
	}

	/**
	 * Only the database assigns the real value, through the identity column on insert.
	 * updateLocalUserByID uses it as its WHERE key, so it matters for objects read back from the
	 * table.
	 */
	public void setId(int id){
		this.id = id;
	}

	public int getId() {
		return id;

	}

	public void setUser_id(int user_id){
		userId = user_id;
	}

	public int getUser_id() {
		return userId;
	}

	public void setFirst_Name(String first_name){
		// The length check runs before the emptiness check. An all-space value passes the first
		// (trimmed length 0) and fails the second. The value is stored even when a check fails.
		isStringTooLong(first_name,"First_Name",30);
		isValueEmpty(first_name,"First_Name");
		this.firstName = first_name;
	}



	public String getFirst_Name() {
		return firstName;
	}

	public void setLast_Name(String last_name){
		isStringTooLong(last_name,"Last_Name",40);
		isValueEmpty(last_name,"Last_Name");
		this.lastName = last_name;
	}



	public String getLast_Name() {
		return lastName;
	}

	public void setOrganisation(String organisation){
		// Optional fields get only a length check, so null or empty values pass.
		isStringTooLong(organisation,"Organisation",65);
		this.organisation = organisation;
	}



	public String getOrganisation() {
		return organisation;
	}

	public void setAddress_1(String address_1){
		isStringTooLong(address_1,"Address_1",65);
		this.address1 = address_1;
	}



	public String getAddress_1() {
		return address1;
	}

	public void setCounty(String county){
		isStringTooLong(county,"County",50);
		this.county = county;
	}



	public String getCounty() {
		return county;
	}

	public void setTelephone(String telephone){
		isStringTooLong(telephone,"Telephone",35);
		this.telephone = telephone;
	}



	public String getTelephone() {
		return telephone;
	}

	public void setMobile(String mobile){
		isStringTooLong(mobile,"Mobile",35);
		this.mobile = mobile;
	}



	public String getMobile() {
		return mobile;
	}

	public void setPost_code(String post_code){
		isStringTooLong(post_code,"Post_code",35);
		this.postCode = post_code;
	}



	public String getPost_code() {
		return postCode;
	}

	public void setCountry(String country){
		isStringTooLong(country,"Country",50);
		this.country = country;
	}



	public String getCountry() {
		return country;
	}

	public void setUser_name(String user_name){
		isStringTooLong(user_name,"User_name",100);
		this.userName = user_name;
	}



	public String getUser_name() {
		return userName;
	}

	public void setPassword(String password){
		isStringTooLong(password,"Password",100);
		this.password = password;
	}



	public String getPassword() {
		return password;
	}

	public void setDate_joined(String date_joined){
		isStringTooLong(date_joined,"Date_joined",30);
		this.dateJoined = date_joined;
	}



	public String getDate_joined() {
		return dateJoined;
	}

	public void setEmail(String email){
		isStringTooLong(email,"Email",120);
		this.email = email;
	}



	public String getEmail() {
		return email;
	}

	public void setAppId(int appid){
		this.appId = appid;
	}



	public int getAppId() {
		return appId;
	}

	public void setRegistered(boolean registered){
		this.registered = registered;
	}



	public boolean getRegistered() {
		return registered;
	}

	public void setExpiryDate(Date expirydate){
		this.expiryDate = expirydate;
	}



	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDateString(String expirydatestring){
		// The seed row stores Encrypt.encrypt1 output here. If that output is longer than 60
		// trimmed characters, the seeding object is marked invalid, though insertNewLocalUser does
		// not consult valid and inserts anyway.
		isStringTooLong(expirydatestring,"ExpiryDateString",60);
		this.expiryDateString = expirydatestring;
	}



	public String getExpiryDateString() {
		return expiryDateString;
	}

	public void setPaidUser(boolean paiduser){
		this.paidUser = paiduser;
	}



	public boolean getPaidUser() {
		return paidUser;
	}

	public void setDaysleft(int daysleft){
		this.daysleft = daysleft;
	}



	public int getDaysleft() {
		return daysleft;
	}

	public void setTownCity(String towncity){
		isStringTooLong(towncity,"TownCity",60);
		this.townCity = towncity;
	}



	public String getTownCity() {
		return townCity;
	}

//These are validation methods that validate data associated with user imputs.
	/**
	 * This is a validation method that makes sure the trimmed value is not longer than maxSize.
	 * @param theString
	 * @param theName
	 * @param maxSize
	 * */
	protected void isStringTooLong(String theString, String theName, int maxSize) {
		// Null counts as acceptable length; emptiness is left to isValueEmpty.
		if (theString == null) {
			return;
		}
	
		// The trimmed length is compared, so surrounding spaces don't count: with maxSize 2, " ab
		// " passes and "abc" fails. The setter still stores the untrimmed value.
		if (theString.trim().length() > maxSize){
				valid = false;
			errorMessages = errorMessages + "The value for " + theName + " is too long." + newline;
		}
	}
/**
 * This method is to check data been imput,
 * @param value
 * @param theFieldName
 */
	protected void isValueEmpty(String value, String theFieldName) {
		// Null and blank give the same message. The early return keeps trim from being called on
		// null, which would throw a NullPointerException.
		if(value == null){
			valid = false;
			errorMessages = errorMessages + "The field " + theFieldName + " cannot be blank." + newline;
			return;
		}
		if (value.trim().length() == 0) {
			valid = false;
			errorMessages = errorMessages + "The field " + theFieldName + " cannot be blank." + newline;
		}
	}
/**
 * This method is to check data been imput,
 * @param value
 * @param theFieldName
 */
	protected void isValueEmpty(int value, String theFieldName) {
		// Negative numbers fail as well: both -5 and 0 append the "cannot be zero" message.
		if(value <= 0){
			valid = false;
			errorMessages = errorMessages + "The field " + theFieldName + " cannot be zero." + newline;
			return;
		}
	}
/**
 * This method is to check data been imput,
 * @param value
 * @param theFieldName
 */
	protected void isValueEmpty(float value, String theFieldName) {
		// The threshold rejects 0.0005F and every negative value; 0.001F itself passes.
		if(value < 0.001F){
			valid = false;
			errorMessages = errorMessages + "The 'float' value for field, " + theFieldName + ", is too small." + newline;
			return;
		}
	}
/**
 * This method is to check data been imput,
 * @param value
 * @param theFieldName
 */
	protected void isValueEmpty(double value, String theFieldName) {
		// Same rule as the float version, with a double threshold: 0.0009 fails, 0.001 passes.
		if(value < 0.001){
			valid = false;
			errorMessages = errorMessages + "The 'double' value for field, " + theFieldName + ", is too small." + newline;
			return;
		}
	}
/**
 * This method try and correct some of the imputs by cutting them to strLength. A null value becomes an empty string.
 * @param value
 * @param strLength
 * */
	protected String autoTrimString(String value, int strLength) {
		String str;
		// Null becomes an empty string, not null, so the result can be bound to a column without a
		// null check.
		if(value == null)
			return "";
		str = value;
		// The trimmed length decides whether to cut, but the cut is taken from the untrimmed
		// value. With strLength 3, "abcdef" gives "abc", " abcd" gives " ab", and "abc  " comes
		// back unchanged at 5 characters.
		if (value.trim().length() > strLength)
			str = value.substring(0, strLength);
		return str;
	}
/**
 * This method flags the value as invalid when it is below minValue.
 * @param value
 * @param theFieldName
 * @param minValue
 */
	protected void isValueTooLow(double value, String theFieldName, double minValue) {
		// Only strictly smaller values fail: with minimum 5, 4.99 fails and 5.0 passes.
		if(value < minValue){
			valid = false;
			errorMessages = errorMessages + "The value for field, " + theFieldName + ", is less than the minimum value allowed." + newline;
			return;
		}
	}
/**
 * This method flags the value as invalid when it is above maxValue.
 * @param value
 * @param theFieldName
 * @param maxValue
 */
	protected void isValueTooHigh(double value, String theFieldName, double maxValue) {
		// Only strictly larger values fail: with maximum 10, 10.0 passes and 10.01 fails.
		if(value > maxValue){
			valid = false;
			errorMessages = errorMessages + "The value for field, " + theFieldName + ", is greater than the maximum value allowed." + newline;
			return;
		}
	}

/**This method returns the number of columns in the given table,
 * or -1 if no connection could be opened.
 * @param tableName
 * @return
 */
	public int getColumnCountFromTable(String tableName) {
	
		Connection conn = null;
		int columnCount = 0;
		// -1 keeps a failed connection distinct from a failed query, which leaves columnCount at
		// 0.
		if((conn = openDatabaseConnection()) == null)
	    	return -1;
			
		try {
	
			String sql = "SELECT * FROM " + tableName;
			// The statement is only prepared, never executed; JDBC's getMetaData describes the
			// result columns without fetching rows. For LOCALUSER as created below the count is
			// 22: ID plus the 21 columns that the insert binds.
			PreparedStatement preparedStmt = conn.prepareStatement(sql);		
			ResultSetMetaData rsMetaData = preparedStmt.getMetaData();
			columnCount = rsMetaData.getColumnCount();
		    preparedStmt.close();
		} catch (SQLException ex) {
		}


	
	finally {
			closeDatabaseConnection(conn);
		}

		return columnCount;

	}
/**This is a method to dynamically add a column to a table.
 * 
 * @param tableName
 * @param colNameAndType
 * @return
 */
	public boolean addColumnToTable(String tableName, String colNameAndType) {

		// colNameAndType is appended verbatim, so it must hold both name and type: "NOTES
		// VARCHAR(200)" on LOCALUSER gives ALTER TABLE LOCALUSER ADD NOTES VARCHAR(200). The
		// select, insert and update methods list their columns explicitly, so they won't read or
		// write an added column.
		String sql = "ALTER TABLE " + tableName + " ADD " + colNameAndType;
		Connection conn = null;
		Statement stmt;
		boolean result = false;		
		if((conn = openDatabaseConnection()) == null){
			return false;
		}
		
		try {
			stmt = conn.createStatement();
			stmt.execute(sql);
			result = true; // execute returns false for DDL; no exception means the column was added
			stmt.close();
		} catch (SQLException ex) {
		}	
		finally {
			closeDatabaseConnection(conn);
		}
			
		return result;
	}

	/**This opens a connection to DB_URL, the database where all previous 
	 * and future data entry will get or post to.
	 *
	 * @return the connection, or null if it could not be opened
	 */
	protected Connection openDatabaseConnection() {
		Connection conn = null;
		try {		
			// Called with the URL alone, with no separate user or password arguments. Failure is
			// reported only through the null return, and every caller checks for it.
			conn = DriverManager.getConnection(DB_URL);
			
		} catch (SQLException ex) {

		}
		return conn;
	}
/**This method creates the table if it does not exist yet and then inserts a first, unregistered user.
 * 
 * @throws SQLException
 */
	public void createLOCALUSER_TABLE() throws SQLException {

		String tableName = "LOCALUSER";
		Connection conn = null;
		if((conn = openDatabaseConnection()) == null){
	    	return;
		}
		// An empty result is taken to mean LOCALUSER does not exist yet; any row means it does.
		ResultSet rs = getResultSet(tableName, conn);
	
		boolean tableCreatedNow = false;	
	    if(rs.next() == false){
	      Statement st = conn.createStatement();
	//create the table
	String createTableString = "create table " + tableName + 
	"(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," +
		"\t\tuser_id INT," +
		"\t\tfirst_Name VARCHAR(30)," +
		"\t\tlast_Name VARCHAR(40)," +
		"\t\torganisation VARCHAR(65)," +
		"\t\taddress_1 VARCHAR(65)," +
		"\t\tcounty VARCHAR(50)," +
		"\t\ttelephone VARCHAR(35)," +
		"\t\tmobile VARCHAR(35)," +
		"\t\tpost_code VARCHAR(35)," +
		"\t\tcountry VARCHAR(50)," +
		"\t\tuser_name VARCHAR(100)," +
		"\t\tpassword VARCHAR(100)," +
		"\t\tdate_joined VARCHAR(30)," +
		"\t\temail VARCHAR(120)," +
		"\t\tappId INT," +
		"\t\tregistered BOOLEAN," +
		"\t\texpiryDate DATE," +
		"\t\texpiryDateString VARCHAR(60)," +
		"\t\tpaidUser BOOLEAN," +
		"\t\tdaysleft INT," +
		"\t\ttownCity VARCHAR(60)," +
		"\t\tPRIMARY KEY (ID)\t\t)";
	// ID is filled by the database from 1 upward, so inserts leave it out and read it back through
	// generated keys.
	st.execute(createTableString);
	      tableCreatedNow = true;
	st.close();
	    }
		// The result set and connection are closed before seeding, since insertNewLocalUser opens
		// a connection of its own.
		rs.close();
		closeDatabaseConnection(conn);
		// Seeding depends only on this call having created the table, so a table that exists but
		// is empty is not re-seeded.
		if(tableCreatedNow){
			//it's first install
			LocalUser newUser = new LocalUser();
			newUser.setRegistered(false);
			newUser.setFirst_Name("First Name");
			newUser.setLast_Name("Last Name");
			// With user_id 0 stored, MAX(user_id) is 0, so the first number getNextNumber hands
			// out is 1.
			newUser.setUser_id(0);
			newUser.setAppId(-1);
			// daysleft starts at 29 while the expiry text comes from addDays(30). The two are
			// stored independently, and expiryDate stays null because it is never set.
			newUser.setDaysleft(29);
			String expDateString = addDays(30);
			newUser.setExpiryDateString(Encrypt.encrypt1(expDateString));
			newUser.setPaidUser(false);
			// The insert works on a fresh object, so this object's valid and errorMessages are not
			// touched; the returned key is discarded.
			newUser.insertNewLocalUser(newUser);
		}
	}

/**This method will insert a new local user into the database.
 * 
 * @param localUser
 * @return Integer: the generated ID of the inserted row, 0 if none, -1 if no connection
 */
	public int insertNewLocalUser(LocalUser localUser) {

		// Stays 0 when no row is inserted, no key comes back, or an SQLException is thrown; -1 is
		// reserved for a failed connection.
		int idInserted = 0;
		int rowsInserted;
		Connection conn = null;
		if((conn = openDatabaseConnection()) == null)
		    	return -1;
		PreparedStatement stmt;
	
		
		String tableName = "LOCALUSER";
	
		// The 21 placeholders follow the CREATE TABLE column order minus ID. The setter indexes
		// below must stay aligned with this list, and updateLocalUserByID repeats the same order.
		String sql = "insert into " + tableName +
		"(user_id,first_Name,last_Name,organisation,address_1,county," +
		"telephone,mobile,post_code,country,user_name," +
		"password,date_joined,email,appId,registered,expiryDate," +
		"expiryDateString,paidUser,daysleft,townCity) VALUES " +
		"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		
		try {
			
			// RETURN_GENERATED_KEYS makes the driver hand back the identity value assigned to ID.
			stmt = conn.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);		
			// Values come from the localUser argument, not from this object.
			stmt.setInt(1, localUser.getUser_id());
			stmt.setString(2, localUser.getFirst_Name());
			stmt.setString(3, localUser.getLast_Name());
			stmt.setString(4, localUser.getOrganisation());
			stmt.setString(5, localUser.getAddress_1());
			stmt.setString(6, localUser.getCounty());
			stmt.setString(7, localUser.getTelephone());
			stmt.setString(8, localUser.getMobile());
			stmt.setString(9, localUser.getPost_code());
			stmt.setString(10, localUser.getCountry());
			stmt.setString(11, localUser.getUser_name());
			stmt.setString(12, localUser.getPassword());
			stmt.setString(13, localUser.getDate_joined());
			stmt.setString(14, localUser.getEmail());
			stmt.setInt(15, localUser.getAppId());
			stmt.setBoolean(16, localUser.getRegistered());
			stmt.setDate(17, localUser.getExpiryDate());
			stmt.setString(18, localUser.getExpiryDateString());
			stmt.setBoolean(19, localUser.getPaidUser());
			stmt.setInt(20, localUser.getDaysleft());
			stmt.setString(21, localUser.getTownCity());
	
			rowsInserted = stmt.executeUpdate();
	
		if(rowsInserted == 1){
		ResultSet rs = stmt.getGeneratedKeys();
		// Only one row was inserted, so one key is expected; if more came back, the last would
		// win.
		while (rs.next()) {
			    idInserted = rs.getInt(1);
		}
		rs.close();
		
		}
	
		stmt.close();
	}catch (SQLException ex) {
	} 
	finally {
			closeDatabaseConnection(conn);
	}
	return idInserted;

	}
	
/**
 * This method makes sure the LOCALUSER table exists and then returns every
 * row of it, ordered by ID. It returns null if no connection could be opened.
 * 
 * @return allObjectsAL
 */
	public ArrayList<LocalUser> selectAllLocalUserObjectsFromDatabase() {

		LocalUser localUser;
		// Starts empty, so a reachable table with no rows yields an empty list; null is kept for a
		// failed connection.
		ArrayList<LocalUser> allObjectsAL = new ArrayList<LocalUser>();
		// Created only for its side effect of making sure the table exists, so the first call on a
		// fresh database already returns the seed row.
		new LocalUser(true);
		Connection conn;
	String tableName = "LOCALUSER";
	
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
		if((conn = openDatabaseConnection()) == null)
		return null;
	
		try {
	
			PreparedStatement preparedStmt = conn.prepareStatement(sql);		
		    ResultSet res = preparedStmt.executeQuery();
		    // Each row goes through the validating setters, so each loaded object carries its own
		    // valid flag and messages. For example, a row with a null first_Name comes back with
		    // valid false.
		    while (res.next()) {
		    	localUser = new LocalUser();
		    	localUser.setId(res.getInt("id"));
				localUser.setUser_id(res.getInt("user_id"));
				localUser.setFirst_Name(res.getString("first_Name"));
				localUser.setLast_Name(res.getString("last_Name"));
				localUser.setOrganisation(res.getString("organisation"));
				localUser.setAddress_1(res.getString("address_1"));
				localUser.setCounty(res.getString("county"));
				localUser.setTelephone(res.getString("telephone"));
				localUser.setMobile(res.getString("mobile"));
				localUser.setPost_code(res.getString("post_code"));
				localUser.setCountry(res.getString("country"));
				localUser.setUser_name(res.getString("user_name"));
				localUser.setPassword(res.getString("password"));
				localUser.setDate_joined(res.getString("date_joined"));
				localUser.setEmail(res.getString("email"));
				localUser.setAppId(res.getInt("appId"));
				localUser.setRegistered(res.getBoolean("registered"));
				localUser.setExpiryDate(res.getDate("expiryDate"));
				localUser.setExpiryDateString(res.getString("expiryDateString"));
				localUser.setPaidUser(res.getBoolean("paidUser"));
				localUser.setDaysleft(res.getInt("daysleft"));
				localUser.setTownCity(res.getString("townCity"));
				allObjectsAL.add(localUser);
				
			}
		res.close();
		preparedStmt.close();
	
	} catch (SQLException ex) {
	
		} finally {
			closeDatabaseConnection(conn);
		}
		// If an SQLException interrupts the loop, the rows gathered so far are returned, not null.
		return allObjectsAL;
	}
/**
 * This method selects the user with the given ID. It returns null if no row matches
 * or no connection could be opened.
 * @param id
 * @return localUser
 */
	public LocalUser selectLocalUserByID(int id) {
		LocalUser localUser = null;
		Connection conn;
	
	String tableName = "LOCALUSER";
	
		// id is an int, so the concatenation can only produce a numeric literal.
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
		if((conn = openDatabaseConnection()) == null)
		return null;
	
		try {
	
			PreparedStatement preparedStmt = conn.prepareStatement(sql);		
		    ResultSet res = preparedStmt.executeQuery();
		    // ID is the primary key, so the loop runs once or not at all; no match leaves
		    // localUser null.
		    while (res.next()) {
		    	localUser = new LocalUser();
		    	localUser.setId(res.getInt("id"));
				localUser.setUser_id(res.getInt("user_id"));
				localUser.setFirst_Name(res.getString("first_Name"));
				localUser.setLast_Name(res.getString("last_Name"));
				localUser.setOrganisation(res.getString("organisation"));
				localUser.setAddress_1(res.getString("address_1"));
				localUser.setCounty(res.getString("county"));
				localUser.setTelephone(res.getString("telephone"));
				localUser.setMobile(res.getString("mobile"));
				localUser.setPost_code(res.getString("post_code"));
				localUser.setCountry(res.getString("country"));
				localUser.setUser_name(res.getString("user_name"));
				localUser.setPassword(res.getString("password"));
				localUser.setDate_joined(res.getString("date_joined"));
				localUser.setEmail(res.getString("email"));
				localUser.setAppId(res.getInt("appId"));
				localUser.setRegistered(res.getBoolean("registered"));
				localUser.setExpiryDate(res.getDate("expiryDate"));
				localUser.setExpiryDateString(res.getString("expiryDateString"));
				localUser.setPaidUser(res.getBoolean("paidUser"));
				localUser.setDaysleft(res.getInt("daysleft"));
				localUser.setTownCity(res.getString("townCity"));
			}
		res.close();
		preparedStmt.close();
	
	} catch (SQLException ex) {
	
		} finally {
			closeDatabaseConnection(conn);
		}
		return localUser;
	}
/***
 * This method deletes the row with the given ID.
 * @param id
 * @return delete the number of rows deleted, or -1 if no connection could be opened
 */
	public int deleteLocalUserByID(int id) {
		Connection conn;
		int delete = 0;
	
	String tableName = "LOCALUSER";
	
		// An id with no row returns 0, the same value an SQLException leaves.
		String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
		if((conn = openDatabaseConnection()) == null)
		    	return -1;
		Statement stmt;
		try {
			stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);
			stmt.close();
		} catch (SQLException ex) {
			
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return delete;
	}
/***
 * This method deletes a row in the database by the user ID.
 * @param uid
 * @return delete
 */
	public int deleteLocalUserByUserID(int uid) {
		Connection conn;
		int delete = 0;
	
	String tableName = "LOCALUSER";
	
		// user_id is not unique in the schema, so several rows can go at once, and the count
		// reports how many.
		String sql = "DELETE FROM " + tableName + " WHERE user_id =" + uid;
		if((conn = openDatabaseConnection()) == null)
		    	return -1;
		Statement stmt;
		try {
			stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);
			stmt.close();
		} catch (SQLException ex) {
			
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return delete;
	}
/***
 * This method updates every column of the row whose ID matches the given user.
 * @param localUser
 * @return the number of rows updated, or -1 if no connection could be opened
 */
	public int updateLocalUserByID(LocalUser localUser ) {
		Connection conn = null;
		int update = 0;
	
	String tableName = "LOCALUSER";
	
		// Unquoted column names are case-insensitive in SQL, so User_id matches user_id. Every
		// column is overwritten, so change fields on a fully loaded object; fields left unset are
		// written as null, 0 or false.
		String sql = "UPDATE " + tableName + 
		" SET User_id=?, First_Name=?, Last_Name=?, Organisation=?, Address_1=?, " +
		"County=?, Telephone=?, Mobile=?, Post_code=?, Country=?, User_name=?, " +
		"Password=?, Date_joined=?, Email=?, AppId=?, Registered=?, ExpiryDate=?, ExpiryDateString=?, " +
		"PaidUser=?, Daysleft=?, TownCity=? WHERE Id=?";
	
		if((conn = openDatabaseConnection()) == null)
		    	return -1;
		PreparedStatement stmt;
	
		try {
			stmt = conn.prepareStatement(sql);
	
			stmt.setInt(1, localUser.getUser_id());
			stmt.setString(2, localUser.getFirst_Name());
			stmt.setString(3, localUser.getLast_Name());
			stmt.setString(4, localUser.getOrganisation());
			stmt.setString(5, localUser.getAddress_1());
			stmt.setString(6, localUser.getCounty());
			stmt.setString(7, localUser.getTelephone());
			stmt.setString(8, localUser.getMobile());
			stmt.setString(9, localUser.getPost_code());
			stmt.setString(10, localUser.getCountry());
			stmt.setString(11, localUser.getUser_name());
			stmt.setString(12, localUser.getPassword());
			stmt.setString(13, localUser.getDate_joined());
			stmt.setString(14, localUser.getEmail());
			stmt.setInt(15, localUser.getAppId());
			stmt.setBoolean(16, localUser.getRegistered());
			stmt.setDate(17, localUser.getExpiryDate());
			stmt.setString(18, localUser.getExpiryDateString());
			stmt.setBoolean(19, localUser.getPaidUser());
			stmt.setInt(20, localUser.getDaysleft());
			stmt.setString(21, localUser.getTownCity());
			// getId is 0 on an object never loaded from the table. Identity values start at 1, so
			// such an update matches nothing and returns 0.
			stmt.setInt(22, localUser.getId());
	
			update = stmt.executeUpdate();
			stmt.close();
		} catch (SQLException ex) {
			
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return update;
	}
/**
 * This method returns every row in which one of the text columns contains the
 * search string, ignoring case. It returns null if no connection could be opened.
 * @param searchString
 * @return allObjectsAL
 */

	public ArrayList<LocalUser> seearchLocalUserObjectsInDatabase(String searchString) {
		
		LocalUser localUser;
		Connection conn;
		ArrayList<LocalUser> allObjectsAL = new ArrayList<LocalUser>();
 
		String tableName = "LOCALUSER";
		
		// Fifteen text columns are searched; the numeric, boolean and DATE columns are not. The
		// number of placeholders must equal the loop bound below.
		String sql = "SELECT * FROM " + tableName + 
		" WHERE UPPER(First_Name) LIKE UPPER (?)"+
		"OR UPPER(Last_Name) LIKE UPPER (?)"+
		"OR UPPER(Organisation) LIKE UPPER (?)"+
		"OR UPPER(Address_1) LIKE UPPER (?)"+
		"OR UPPER(County) LIKE UPPER (?)"+
		"OR UPPER(Telephone) LIKE UPPER (?)"+
		"OR UPPER(Mobile) LIKE UPPER (?)"+
		"OR UPPER(Post_code) LIKE UPPER (?)"+
		"OR UPPER(Country) LIKE UPPER (?)"+
		"OR UPPER(User_name) LIKE UPPER (?)"+
		"OR UPPER(Password) LIKE UPPER (?)"+
		"OR UPPER(Date_joined) LIKE UPPER (?)"+
		"OR UPPER(Email) LIKE UPPER (?)"+
		"OR UPPER(ExpiryDateString) LIKE UPPER (?)"+
		"OR UPPER(TownCity) LIKE UPPER (?)";

		if((conn = openDatabaseConnection()) == null)
		    	return null;
		try {

			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			// the same pattern is bound to each of the 15 searched columns
			String pattern = "%" + searchString + "%";
			// An empty search string becomes %% and matches every row with any non-null searched
			// column. A null one becomes the text %null% by string concatenation. A % or _ in the
			// input acts as a LIKE wildcard.
			for (int i = 1; i <= 15; i++) {
				preparedStmt.setString(i, pattern);
			}
		    ResultSet res = preparedStmt.executeQuery();
		    // There is no ORDER BY, so rows come in whatever order the database returns them.
		    while (res.next()) {
		    	localUser = new LocalUser();
		    	localUser.setId(res.getInt("id"));
				localUser.setUser_id(res.getInt("user_id"));
				localUser.setFirst_Name(res.getString("first_Name"));
				localUser.setLast_Name(res.getString("last_Name"));
				localUser.setOrganisation(res.getString("organisation"));
				localUser.setAddress_1(res.getString("address_1"));
				localUser.setCounty(res.getString("county"));
				localUser.setTelephone(res.getString("telephone"));
				localUser.setMobile(res.getString("mobile"));
				localUser.setPost_code(res.getString("post_code"));
				localUser.setCountry(res.getString("country"));
				localUser.setUser_name(res.getString("user_name"));
				localUser.setPassword(res.getString("password"));
				localUser.setDate_joined(res.getString("date_joined"));
				localUser.setEmail(res.getString("email"));
				localUser.setAppId(res.getInt("appId"));
				localUser.setRegistered(res.getBoolean("registered"));
				localUser.setExpiryDate(res.getDate("expiryDate"));
				localUser.setExpiryDateString(res.getString("expiryDateString"));
				localUser.setPaidUser(res.getBoolean("paidUser"));
				localUser.setDaysleft(res.getInt("daysleft"));
				localUser.setTownCity(res.getString("townCity"));
				allObjectsAL.add(localUser);
			}
	
		res.close();
		preparedStmt.close();
	
	} catch (SQLException ex) {
	
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}
/**
 * This method selects data according to the user id.
 *
 * @param userId
 * @return localUser
 */
	public LocalUser selectLocalUserByUser_id(int userId) {

		LocalUser localUser = null;
		Connection conn;
		String tableName = "LOCALUSER";
	
		// Several rows can share a user_id. The loop overwrites localUser each time, so the last
		// row read is returned, and without ORDER BY the query does not fix which row that is.
		String sql = "SELECT * FROM " + tableName + " WHERE User_id =" + userId;
		if((conn = openDatabaseConnection()) == null)
		    	return null;
		try {

			PreparedStatement preparedStmt = conn.prepareStatement(sql);		
		    ResultSet res = preparedStmt.executeQuery();
		    while (res.next()) {
		    	localUser = new LocalUser();
		    	localUser.setId(res.getInt("id"));
				localUser.setUser_id(res.getInt("user_id"));
				localUser.setFirst_Name(res.getString("first_Name"));
				localUser.setLast_Name(res.getString("last_Name"));
				localUser.setOrganisation(res.getString("organisation"));
				localUser.setAddress_1(res.getString("address_1"));
				localUser.setCounty(res.getString("county"));
				localUser.setTelephone(res.getString("telephone"));
				localUser.setMobile(res.getString("mobile"));
				localUser.setPost_code(res.getString("post_code"));
				localUser.setCountry(res.getString("country"));
				localUser.setUser_name(res.getString("user_name"));
				localUser.setPassword(res.getString("password"));
				localUser.setDate_joined(res.getString("date_joined"));
				localUser.setEmail(res.getString("email"));
				localUser.setAppId(res.getInt("appId"));
				localUser.setRegistered(res.getBoolean("registered"));
				localUser.setExpiryDate(res.getDate("expiryDate"));
				localUser.setExpiryDateString(res.getString("expiryDateString"));
				localUser.setPaidUser(res.getBoolean("paidUser"));
				localUser.setDaysleft(res.getInt("daysleft"));
				localUser.setTownCity(res.getString("townCity"));
			}
	
		res.close();
		preparedStmt.close();
	
	} catch (SQLException ex) {
	
		} finally {
			closeDatabaseConnection(conn);
		}
		return localUser;
	}
/**
 * This method reads the highest user_id in the table and returns it plus one,
 * at least 1.
 * @return nextNumber
 */
	public int getNextNumber() {


		int nextNumber = -1;
		Connection conn;
		if((conn = openDatabaseConnection()) == null)
		    	return -1;
	
		String tableName = "LOCALUSER";
		
		// MAX over an empty table gives one row holding SQL NULL. getInt reads that as 0, so an
		// empty table yields 1.
		String sql = "SELECT MAX(user_id) AS user_id FROM " + tableName;
		try {

			Statement selectNumber = conn.createStatement();
			ResultSet res = selectNumber.executeQuery(sql);
			while (res.next()) {
			// With user_ids 0, 3 and 7 stored, MAX is 7 and nextNumber becomes 8.
			nextNumber = 1 + res.getInt("user_id");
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
				} catch (SQLException e1) {
				}
			}
	
		// Results that are zero or negative are raised to 1. For example, a max user_id of -3
		// gives -2, which becomes 1.
		if (nextNumber <= 0) {
			nextNumber = 1;
		}
		closeDatabaseConnection(conn);
		return nextNumber;
	} catch (SQLException ex) {
			
		} 
		// Reached only after an SQLException; the value is -1 unless a row had already been read.
		return nextNumber;
	}
	
/**
 * This method lists every field with its value, one per line.
 * @return sb.toString()
 */
@Override
	public String toString() {
		// Fields appear in table column order, one per line, ended by the platform separator from
		// %n. Null fields print as "null", and the stored password is included.
		StringBuilder sb = new StringBuilder();

		sb.append("id value => " + id + String.format("%n"));
		sb.append("user_id value => " + userId + String.format("%n"));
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
		sb.append("appId value => " + appId + String.format("%n"));
		sb.append("registered value => " + registered + String.format("%n"));
		sb.append("expiryDate value => " + expiryDate + String.format("%n"));
		sb.append("expiryDateString value => " + expiryDateString + String.format("%n"));
		sb.append("paidUser value => " + paidUser + String.format("%n"));
		sb.append("daysleft value => " + daysleft + String.format("%n"));
		sb.append("townCity value => " + townCity + String.format("%n"));
		return sb.toString();

	}
}
