/*
 * Keeps one print-job record in memory and stores it in, and reads it from, a LEARNEDOBJECT table
 * reached through the DB_URL connection string. Constructing an instance first makes sure the
 * table exists, so every select below also re-runs that check for each row it turns into an
 * object. String setters cut values to the width of their table columns, so rows read back and
 * objects built by hand obey the same limits. The validation methods add to a shared flag and
 * message string that a caller reads after running its checks. Each database method opens its own
 * connection, closes it in a finally block, and returns 0, false, null or an empty list when the
 * connection or a query fails.
 */
package ie.rennotec.imposedxd;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;

/**
 * NEWLINE and DB_URL are used without a prefix because they come from the PyxisPaths interface
 * this class implements.
 */
public class LearnedObject implements PyxisPaths{
	/* ************ CLASS FIELDS ********************/
	boolean inputValid = true;
	/**
	 * Starts as a header line plus a blank line, and each failed check appends one line to it.
	 * Nothing shown resets it or inputValid, so once a check fails the flag stays false for the
	 * life of the object.
	 */
	String validationErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;
	
	/* ********* LEARNEDOBJECT DATABASE TABLE FIELDS ******************/
	private int recordId;
	private String jobName;
	private String cropValuesLRTB;
	private String impoType;
	private String rollOrCustom;
	private String bleedSettingsCheckedSBG;
	private String bleedValuesSpinBOLG;
	private Date jobDate;
	private float originalWidth;
	private float originalHeight;
	private float paperIndex;
	private int copies;
	private boolean cropValuesLinked;
	
	/* ***** Begin CONSTRUCTOR ************************ */
	
	public LearnedObject() {
		
		try {
			// A failure here is swallowed so that an instance can still be used as a plain data
			// holder when the database cannot be reached.
			createLEARNEDOBJECT_TABLE();
		} catch (SQLException e) {
			//the table could not be checked or created; continue without it
		}
	}//end LearnedObject constructor
	
	/*************** LearnedObject GETTERS AND SETTERS **************************** */
	
	protected void setID(int id){
		// insertNewLearnedObject returns the new ID without storing it on the object, so a caller
		// must pass that value here before updateLearnedObjectByID can find the row.
		recordId = id;
	}
	protected int getID(){
		return recordId;
	}
	protected void setJobName(String jobname){
		// The limit of 100 matches the VARCHAR(100) jobName column. The same rule gives 60, 20,
		// 20, 80 and 80 for the other string setters.
		jobname = autoTrimString(jobname,100);
		jobName = jobname;
	}
	protected String getJobName(){
		return jobName;
	}
	protected void setCropValuesLRTB(String cropvalueslrtb){
		cropvalueslrtb = autoTrimString(cropvalueslrtb,60);
		cropValuesLRTB = cropvalueslrtb;
	}
	protected String getCropValuesLRTB(){	
		return cropValuesLRTB;
	}
	protected void setImpoType(String impotype){
		impotype = autoTrimString(impotype,20);
		impoType = impotype;
	}
	protected String getImpoType(){
		return impoType;
	}
	protected void setRollOrCustom(String rollorcustom){
		rollorcustom = autoTrimString(rollorcustom,20);
		rollOrCustom = rollorcustom;
	}
	protected String getRollOrCustom(){
		return rollOrCustom;
	}
	protected void setBleedSettingsCheckedSBG(String bleedsettingscheckedsbg){
		bleedsettingscheckedsbg = autoTrimString(bleedsettingscheckedsbg,80);
		bleedSettingsCheckedSBG = bleedsettingscheckedsbg;
	}
	protected String getBleedSettingsCheckedSBG(){
		return bleedSettingsCheckedSBG;
	}
	protected void setBleedValuesSpinBOLG(String bleedvaluesspinbolg){
		bleedvaluesspinbolg = autoTrimString(bleedvaluesspinbolg,80);
		bleedValuesSpinBOLG = bleedvaluesspinbolg;
	}
	protected String getBleedValuesSpinBOLG(){
		return bleedValuesSpinBOLG;
	}
	protected void setDate(Date date){
		jobDate = date;
	}
	protected Date getDate(){
		return jobDate;
	}
	protected void setOriginalWidth(float originalwidth){
		originalWidth = originalwidth;
	}
	protected float getOriginalWidth(){
		return originalWidth;
	}
	protected void setOriginalHeight(float originalheight){
		originalHeight = originalheight;
	}
	protected float getOriginalHeight(){
		return originalHeight;
	}
	protected void setPaperIndex(float paperindex){
		paperIndex = paperindex;
	}
	protected float getPaperIndex(){
		return paperIndex;
	}
	protected void setCopies(int copies){
		this.copies = copies;
	}
	protected int getCopies(){
		return copies;
	}
	protected void setCropValuesLinked(boolean cropvalueslinked){
		cropValuesLinked = cropvalueslinked;
	}
	protected boolean getCropValuesLinked(){
		return cropValuesLinked;
	}	
	/* ************************* FIELD VALIDATION METHODS ********************** */
	
	protected void isStringTooLong(String string, String fieldName, int maxLen){
		// Expects a non-null string, since trim() is called on it directly. Leading and trailing
		// spaces are not counted, so "  abcd  " checked with maxLen 4 passes.
		if(string.trim().length() > maxLen){
			inputValid = false;
			
			validationErrors = validationErrors + "The value for " + fieldName
				+ " is too long." + NEWLINE;
		}
	}//end isStringTooLong method
	
	protected void isValueEmpty(String value, String fieldName){
		// A value made only of spaces trims to length 0 and is reported as blank.
		if(value.trim().length() == 0){
			inputValid = false;
			
			validationErrors = validationErrors + "The field " + fieldName
				+ " cannot be blank." + NEWLINE;
				
		}
	}//end isValueEmpty(String, String) method
	
	protected void isValueEmpty(int value, String fieldName) {
		// The test is <= 0, so negative numbers are also rejected, even though the message only
		// says "zero".
		if (value <= 0){
			inputValid = false;
			
			validationErrors = validationErrors + "The field " + fieldName
				+ " cannot be zero." + NEWLINE;
		}
	}//end isValueEmpty(int) method
	
	protected void isValueEmpty(float value, String fieldName){
		// Anything below 0.001 fails, including every negative value. For example 0.0005f is
		// rejected, while 0.001f passes.
		if (value < 0.001f){
			inputValid = false;
			
			validationErrors = validationErrors + "The 'float' value for field, " + fieldName
				+ ", is too small." + NEWLINE;
		}
	}//end isValueEmpty(float, string) method
	
	protected void isValueEmpty(double value, String fieldName){
		// Same threshold as the float version, with a message that says "double" so the two can be
		// told apart.
		if (value < 0.001){
			inputValid = false;
			
			validationErrors = validationErrors + "The 'double' value for field, " + fieldName
				+ ", is too small." + NEWLINE;		
		}
	}//end isValueEmpty(double, String) method
	
	/**
	 * Length is tested after trim() but the cut is made on the untrimmed value. With maxLen 3,
	 * "abc   " comes back whole at 6 characters, while " abcd" becomes " ab". A null value comes
	 * back as null.
	 */
	protected String autoTrimString(String value, int maxLen){
		//Method for automatically reducing the length of a string - if needed
		if(value != null && value.trim().length() > maxLen){
			value = value.substring(0, maxLen);
		}
		return value;
	}
	
	protected void isValueTooLow(double value, String fieldName, double minValue){
		// The test is strict, so a value equal to minValue passes. With minValue 1.0, an input of
		// 1.0 is accepted and 0.99 is rejected.
		if (value < minValue){
			inputValid = false;
			
			validationErrors = validationErrors + "The value for field, " + fieldName
				+ ", is less than the minimum value allowed." +  NEWLINE;
		}
	}//end isValueTooLow method
	
	protected void isValueTooHigh(double value, String fieldName, double maxValue){
		// A value equal to maxValue is accepted. Only values strictly above it set the error.
		if (value > maxValue){
			inputValid = false;
			
			validationErrors = validationErrors + "The value for field, " + fieldName
				+ ", is greater than the maximum value allowed." + NEWLINE;
		}
	}//end isValueTooHigh method	
	
	/*******************  DATABASE METHODS - MAINTENANCE **************************** */
	
	public int getColumnCountFromTable(String tableName){
		//Method for getting the number of columns in a database table as an int
		Connection conn = openDatabaseConnection();
		if(conn == null){
			// Without a connection the method cannot read any metadata, so 0 doubles as the
			// "unknown" result.
			return 0;
		}
		PreparedStatement preparedStmt = null;
		ResultSetMetaData metaData = null;
		int columnCount = 0;
		
		try{
			// The table name is joined straight into the SQL, so it must be a real table
			// identifier, not user text.
			String sql = "SELECT * FROM " + tableName;
			preparedStmt = conn.prepareStatement(sql);
			// The column count is read from the prepared statement's metadata, so the query is
			// never executed and no rows are fetched.
			metaData = preparedStmt.getMetaData();
			
			columnCount = metaData.getColumnCount();
			
			preparedStmt.close();
			
		}catch(SQLException ex){
			//fall through and return the count found so far
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return columnCount;
	}//end getColumnCountFromTable method 
	
	public boolean addColumnToTable(String tableName, String columnNameAndType){
		//Method for adding a column to an existing table
		String sql = "ALTER TABLE " +tableName+" ADD "+columnNameAndType;
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return false;
		}
		Statement stmt = null;
		boolean success = false;
		
		try {
			stmt = conn.createStatement();
			stmt.execute(sql);
			// Reached only when execute did not throw, so true means the database accepted the
			// ALTER statement.
			success = true;
			
			stmt.close();
		}catch(SQLException e){
			//fall through and return false
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return success;
	}//end addColumnToTable method
	
	/****************  DATABASE METHODS ********************************* */
	
	protected Connection openDatabaseConnection() {
		//Method for opening a connection to the database
		Connection conn = null;
		try {
			// DriverManager picks the driver that matches the scheme of DB_URL.
			conn = DriverManager.getConnection(DB_URL);
		}catch(SQLException e) {
			// The error is printed and null is returned. Every method below checks for null and
			// returns its empty default.
			System.out.println("Unable to create the database connection: " + e.getMessage());
		}
		return conn;
		
	}//end openDatabaseConnection method
	
	public void createLEARNEDOBJECT_TABLE() throws SQLException {
		//Method for creating the LEARNEDOBJECT table if it does not exist yet
		String tableName = "LEARNEDOBJECT";
		ResultSet rs;
		DatabaseMetaData metaData;
		Connection conn = openDatabaseConnection();
		if(conn == null){
			// With no connection the method returns quietly, and the constructor sees that the
			// same way as success.
			return;
		}
		
		metaData = conn.getMetaData();
		// Looks for the table in the APP schema by its upper-case name. Unquoted names in the
		// CREATE statement below are stored in upper case, so both must stay in upper case for the
		// check to find an existing table.
		rs = metaData.getTables(null, "APP", tableName, null);
		if (!rs.next()) {
			Statement st = conn.createStatement();
			// ID is an identity column that starts at 1, so inserts must leave it out. Because of
			// that, 0 can never be a real record ID.
			String createTableString = "create table "+ tableName + "("
					+ "ID INTEGER "
					+ "NOT NULL GENERATED ALWAYS AS IDENTITY "
					+ "(START WITH 1),"
					+ "\t\tjobName VARCHAR(100),"
					+ "\t\tcropValuesLRTB VARCHAR(60),"
					+ "\t\timpoType VARCHAR(20),"
					+ "\t\trollOrCustom VARCHAR(20),"
					+ "\t\tbleedSettingsCheckedSBG VARCHAR(80),"
					+ "\t\tbleedValuesSpinBOLG VARCHAR(80),"
					+ "\t\tdate DATE,"
					+ "\t\toriginalWidth FLOAT,"
					+ "\t\toriginalHeight FLOAT,"
					+ "\t\tpaperIndex FLOAT,"
					+ "\t\tcopies INT,"
					+ "\t\tCropValuesLinked BOOLEAN,"
					+ "\t\tPRIMARY KEY (ID)"
					+ "\t\t)";
			boolean success = st.execute(createTableString);
			st.close();
			
			if (success) {
				System.out.println("The " + tableName + " TABLE has been created.");
			}else {
				System.out.println("The " + tableName + " TABLE was NOT created.");
				
			}
		}
		
		// The result set and connection are closed only on this normal path. An SQLException
		// thrown above goes to the caller before these lines run.
		rs.close();
		closeDatabaseConnection(conn);
		
	}//end createLEARNEDOBJECT_TABLE method
	
	public int insertNewLearnedObject(LearnedObject learnedObject) {
		// Stays 0 unless a generated key is read. Since IDs start at 1, a result of 0 means
		// nothing was inserted.
		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return idInserted;
		}
		String tableName = "LEARNEDOBJECT";
		String query = "insert into " +tableName
				+"(jobName,cropValuesLRTB,impoType,rollOrCustom,bleedSettingsCheckedSBG,"
				+ "bleedValuesSpinBOLG,date,originalWidth,originalHeight,paperIndex,copies,"
				+ "CropValuesLinked) "
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
		ResultSet rs;
		try {
			// RETURN_GENERATED_KEYS makes the identity value the database assigned available
			// through getGeneratedKeys.
			PreparedStatement stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			//Request the generated ID so it can be returned to the caller
			stmt.setString(1, learnedObject.getJobName());
			stmt.setString(2, learnedObject.getCropValuesLRTB());
			stmt.setString(3, learnedObject.getImpoType());
			stmt.setString(4, learnedObject.getRollOrCustom());
			stmt.setString(5, learnedObject.getBleedSettingsCheckedSBG());
			stmt.setString(6, learnedObject.getBleedValuesSpinBOLG());
			stmt.setDate(7, learnedObject.getDate());
			stmt.setFloat(8, learnedObject.getOriginalWidth());
			stmt.setFloat(9, learnedObject.getOriginalHeight());
			stmt.setFloat(10, learnedObject.getPaperIndex());
			stmt.setInt(11, learnedObject.getCopies());
			stmt.setBoolean(12, learnedObject.getCropValuesLinked());
			int rows = stmt.executeUpdate();
			
			// Keys are read only when exactly one row was inserted.
			if (rows == 1) {
				rs = stmt.getGeneratedKeys();
				// The loop keeps the last key read. A single-row insert gives one key.
				while (rs.next()) {
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
			stmt.close();
		} catch(SQLException e) {
			//fall through and return the ID found so far
		} finally {
			closeDatabaseConnection(conn);
		}
		return idInserted;
		
	}//end insertNewLearnedObject method
	
	public ArrayList<LearnedObject> selectAllLearnedObjectObjectsFromDatabase() {
		ArrayList<LearnedObject> allObjectsAL = new ArrayList<LearnedObject>();
		LearnedObject learnedObject = null;
		String tableName = "LEARNEDOBJECT";
		// Identity values grow with each insert, so sorting by ID descending lists the newest
		// records first.
		String sql = "SELECT * FROM  "+ tableName +" ORDER BY ID DESC";
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return allObjectsAL;
		}
		
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res = preparedStmt.executeQuery();
			while (res.next()) {
				
				// Each row creates a new instance, and its constructor runs the table check again
				// with its own connection.
				learnedObject = new LearnedObject();
				
				learnedObject.setID(res.getInt("ID"));
				learnedObject.setJobName(res.getString("jobName"));
				learnedObject.setCropValuesLRTB(res.getString("cropValuesLRTB"));
				learnedObject.setImpoType(res.getString("impoType"));
				learnedObject.setRollOrCustom(res.getString("rollOrCustom"));
				learnedObject.setBleedSettingsCheckedSBG(res.getString("bleedSettingsCheckedSBG"));
				learnedObject.setBleedValuesSpinBOLG(res.getString("bleedValuesSpinBOLG"));
				learnedObject.setDate(res.getDate("date"));
				learnedObject.setOriginalWidth(res.getFloat("originalWidth"));
				learnedObject.setOriginalHeight(res.getFloat("originalHeight"));
				learnedObject.setPaperIndex(res.getFloat("paperIndex"));
				learnedObject.setCopies(res.getInt("copies"));
				learnedObject.setCropValuesLinked(res.getBoolean("CropValuesLinked"));
				
				allObjectsAL.add(learnedObject);
				
			}//end while res loop
			
			res.close();
			preparedStmt.close();
		}catch(SQLException e) {
		}finally{
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;	 
	}//end selectAllLearnedObjectObjectsFromDatabase method - return arrayList
	
	public LearnedObject selectLearnedObjectByID(int id) {
		LearnedObject learnedObject = null;
		String tableName = "LEARNEDOBJECT";
		// id is an int, so the joined text can only be digits with an optional minus sign.
		String sql =  "SELECT * FROM "+ tableName + " WHERE ID =" + id;
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return learnedObject;
		}
		
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res = preparedStmt.executeQuery();
			
			// ID is the primary key, so at most one row can match and the loop runs once or not at
			// all.
			while(res.next()) {
				
				learnedObject = new LearnedObject();
				learnedObject.setID(res.getInt("ID"));
				learnedObject.setJobName(res.getString("jobName"));
				learnedObject.setCropValuesLRTB(res.getString("cropValuesLRTB"));
				learnedObject.setImpoType(res.getString("impoType"));
				learnedObject.setRollOrCustom(res.getString("rollOrCustom"));
				learnedObject.setBleedSettingsCheckedSBG(res.getString("bleedSettingsCheckedSBG"));
				learnedObject.setBleedValuesSpinBOLG(res.getString("bleedValuesSpinBOLG"));
				learnedObject.setDate(res.getDate("date"));
				learnedObject.setOriginalWidth(res.getFloat("originalWidth"));
				learnedObject.setOriginalHeight(res.getFloat("originalHeight"));
				learnedObject.setPaperIndex(res.getFloat("paperIndex"));
				learnedObject.setCopies(res.getInt("copies"));
				learnedObject.setCropValuesLinked(res.getBoolean("CropValuesLinked"));
				
				
			}
			
			res.close();
			preparedStmt.close();
			
		}
		catch(SQLException e) {
			
		}finally{
			closeDatabaseConnection(conn);
		}
		// Null means no row had that ID, the connection was missing, or the query failed.
		return learnedObject;
		
		
	}//end selectLearnedObjectByID method
	
	public int deleteLearnedObjectByID(int id) {
		int delete = 0;
		Statement stmt;
		String tableName = "LEARNEDOBJECT";
		// For id 7 the statement is "DELETE FROM LEARNEDOBJECT WHERE ID =7".
		String sql = "DELETE FROM " +tableName+" WHERE ID ="+id;
		Connection conn = openDatabaseConnection();	
		if(conn == null){
			return delete;
		}
		try {
			stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);
			// The success message is printed only for one deleted row. The count is returned
			// either way, and 0 means no such ID.
			if (delete == 1) {
				System.out.println("LearnedObject number " + id +" has been successfully deleted.");
			}
			stmt.close();
		} catch(SQLException e) {
			//fall through and return the count found so far
		}finally {
			closeDatabaseConnection(conn);
		}
		return delete;
	}//end deleteLearnedObjectByID method
	
	public int updateLearnedObjectByID(LearnedObject learnedObject) {
		int update = 0;
		PreparedStatement stmt;
		String tableName = "LEARNEDOBJECT";
		// Unquoted column names are not case-sensitive in SQL, so JobName here names the same
		// column as jobName in the CREATE statement.
		String sql = "UPDATE "+tableName+" SET JobName=?, "
				+ "CropValuesLRTB=?, "
				+ "ImpoType=?, "
				+ "RollOrCustom=?, "
				+ "BleedSettingsCheckedSBG=?, "
				+ "BleedValuesSpinBOLG=?, "
				+ "Date=?, "
				+ "OriginalWidth=?, "
				+ "OriginalHeight=?, "
				+ "PaperIndex=?, "
				+ "Copies=?, "
				+ "CropValuesLinked=? "
				+ "WHERE ID=?";
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return update;
		}
		
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, learnedObject.getJobName());
			stmt.setString(2, learnedObject.getCropValuesLRTB());
			stmt.setString(3, learnedObject.getImpoType());
			stmt.setString(4, learnedObject.getRollOrCustom());
			stmt.setString(5, learnedObject.getBleedSettingsCheckedSBG());
			stmt.setString(6, learnedObject.getBleedValuesSpinBOLG());
			stmt.setDate(7, learnedObject.getDate());
			stmt.setFloat(8, learnedObject.getOriginalWidth());
			stmt.setFloat(9, learnedObject.getOriginalHeight());
			stmt.setFloat(10, learnedObject.getPaperIndex());
			stmt.setInt(11, learnedObject.getCopies());
			stmt.setBoolean(12, learnedObject.getCropValuesLinked());
			// The thirteenth placeholder is the WHERE ID, so an object whose ID was never set (0)
			// matches no row.
			stmt.setInt(13, learnedObject.getID());
			
			// Returns the number of rows changed: 1 when the ID exists, 0 when it does not or when
			// the update throws.
			update = stmt.executeUpdate();
			stmt.close();
			
		} catch (SQLException e) {
			//fall through and return the count found so far
		} finally {
			closeDatabaseConnection(conn);
		}
		return update;
	}//end updateLearnedObjectByID method
	
	public ArrayList<LearnedObject> seearchLearnedObjectObjectsInDatabase(String searchString) {
		//Declare and initialise list to store database objects
	  ArrayList<LearnedObject> allObjectsAL = new ArrayList<LearnedObject>();
	  LearnedObject learnedObject = null;
	  String tableName = "LEARNEDOBJECT";
	  //the search text is passed as a parameter, already upper-cased, for every searched column
	  String pattern = "%" + String.valueOf(searchString).toUpperCase(Locale.ROOT) + "%";
	  String sql = "SELECT * FROM " + tableName
	  		+ " WHERE UPPER(JobName) LIKE ?"
	  	    + " OR UPPER(CropValuesLRTB) LIKE ?"
	  	    + " OR UPPER(ImpoType) LIKE ?"
	  	    + " OR UPPER(RollOrCustom) LIKE ?"
	  	    + " OR UPPER(BleedSettingsCheckedSBG) LIKE ?"
	  	    + " OR UPPER(BleedValuesSpinBOLG) LIKE ?"; 
	  Connection conn = openDatabaseConnection();
	  if(conn == null){
	  	return allObjectsAL;
	  }
	  
	  try {
		  PreparedStatement preparedStmt = conn.prepareStatement(sql);
		  // One pattern is bound for each of the six LIKE placeholders. The bound must change if a
		  // searched column is added or removed.
		  for (int index = 1; index <= 6; index++) {
			  preparedStmt.setString(index, pattern);
		  }
		  ResultSet res = preparedStmt.executeQuery();
		  while(res.next()){
			  //create a temporary object to store db results
			  learnedObject = new LearnedObject();
			  
			  //populate temp object fields with db results
			  learnedObject.setID(res.getInt("ID"));
	  		  learnedObject.setJobName(res.getString("jobName"));
			  learnedObject.setCropValuesLRTB(res.getString("cropValuesLRTB"));
			  learnedObject.setImpoType(res.getString("impoType"));
			  learnedObject.setRollOrCustom(res.getString("rollOrCustom"));
			  learnedObject.setBleedSettingsCheckedSBG(res.getString("bleedSettingsCheckedSBG"));
			  learnedObject.setBleedValuesSpinBOLG(res.getString("bleedValuesSpinBOLG"));
			  learnedObject.setDate(res.getDate("date"));
			  learnedObject.setOriginalWidth(res.getFloat("originalWidth"));
			  learnedObject.setOriginalHeight(res.getFloat("originalHeight"));
			  learnedObject.setPaperIndex(res.getFloat("paperIndex"));
			  learnedObject.setCopies(res.getInt("copies"));
			  learnedObject.setCropValuesLinked(res.getBoolean("CropValuesLinked"));
			  
			  //add populated object to arraylist
			  allObjectsAL.add(learnedObject);
			  
		  }//end while res loop
		  res.close();
		  preparedStmt.close();
		  	  
	  } catch (SQLException e) {
		  
	  } finally {
		  closeDatabaseConnection(conn);
	  }
	  
	  return allObjectsAL;

	}//end seearchLearnedObjectObjectsInDatabase method returns array list
	
	public LearnedObject selectLearnedObjectByJobName(String value){
		LearnedObject learnedObject = null;
		String tableName = "LEARNEDOBJECT";
		// Uses plain equality, unlike the LIKE search, so only a full job name matches.
		String sql = "SELECT * FROM "+tableName+" WHERE JobName = ?";
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return learnedObject;
		}
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			preparedStmt.setString(1, value);
			
			ResultSet res = preparedStmt.executeQuery();
			
			// Several rows can share a job name, and no ORDER BY is given. The object returned
			// holds whichever matching row came last.
			while(res.next()) {
				
				learnedObject = new LearnedObject();
			  	learnedObject.setID(res.getInt("ID"));
				learnedObject.setJobName(res.getString("jobName"));
				learnedObject.setCropValuesLRTB(res.getString("cropValuesLRTB"));
				learnedObject.setImpoType(res.getString("impoType"));
				learnedObject.setRollOrCustom(res.getString("rollOrCustom"));
				learnedObject.setBleedSettingsCheckedSBG(res.getString("bleedSettingsCheckedSBG"));
				learnedObject.setBleedValuesSpinBOLG(res.getString("bleedValuesSpinBOLG"));
				learnedObject.setDate(res.getDate("date"));
				learnedObject.setOriginalWidth(res.getFloat("originalWidth"));
				learnedObject.setOriginalHeight(res.getFloat("originalHeight"));
				learnedObject.setPaperIndex(res.getFloat("paperIndex"));
				learnedObject.setCopies(res.getInt("copies"));
				learnedObject.setCropValuesLinked(res.getBoolean("CropValuesLinked"));
				
			}//end while loop
			res.close();
			preparedStmt.close();
			
		} catch (SQLException e) {

		} finally {
			closeDatabaseConnection(conn);
		}
		// Null when no job had that name or the lookup could not run.
		return learnedObject;
		
	}
	
	/********* END DATABASE METHODS **********************************************************/
	
}//end LearnedObject class
