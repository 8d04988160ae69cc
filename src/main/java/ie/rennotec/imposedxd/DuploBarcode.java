/*
 * Keeps one barcode placement setting (position, height, code page and default flags) and stores
 * it as a row of the DUPLOBARCODE table through JDBC. A DuploBarcode object serves both as a value
 * holder and as the gateway that runs SQL. Each database method opens its own connection from
 * DB_URL, runs one statement, closes the connection in a finally block, and hands back 0, false,
 * null or an empty list when the connection or the SQL fails. The row-reading methods rebuild
 * objects through the validating setters. As a result, loaded names and barcodes are checked and
 * padded on the way in, and any problems are recorded in that object's valid flag and errors text.
 */
package ie.rennotec.imposedxd;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * DB_URL is not declared in this class, so it is taken from PyxisPaths.
 */
public class DuploBarcode implements PyxisPaths {
	
	/**
	 * Starts true and is only ever set to false, by the check methods below; nothing in this class
	 * resets it.
	 */
	boolean valid = true;
	/**
	 * Accumulates one line per failed check after this header. This works because newLine is
	 * static and is already set before any instance field initializer runs.
	 */
	String errors = ("Please fix the following errors:" + newLine + newLine);
	/**
	 * Holds the platform line separator, e.g. "\n" on Unix or "\r\n" on Windows, so that error
	 * text matches the host.
	 */
	private static String newLine = String.format("%n");
	  
	private int id;
	private int settingId;
	private String settingName;
	private String barcodeNumber;
	private int fromRightMM;	// stored in the fromLeftMM column
	private int fromLeadEdgeMM;
	private int barcodeHeightMM;
	private int codePage;
	private boolean deleted;
	private boolean defaultSetting;
	private boolean defaultNumberJobSetting;
	private boolean defaultProofJobSetting;
			
	/**
	 * Creates an empty holder, used for each row that the select and search methods read back.
	 */
	public DuploBarcode() {
		
	}
	
	/**
	 * The flag's value is never read. Calling this constructor always runs the table check and
	 * create, and any SQLException from it is dropped.
	 */
	public DuploBarcode(boolean createTable) {
		try {
			createDUPLOBARCODE_TABLE();
		} catch (SQLException e) {
		}
	}
	
	protected void setId(int id) {
		this.id = id;
	}
		
	protected int getId() {
		return this.id;
	}
	   
	protected void setSettingId(int settingid) {
		this.settingId = settingid;
	}
		
	protected int getSettingId() {
		return this.settingId;
	}
	   
	protected void setSettingName(String settingname) {
		  // Only records an error when the trimmed name exceeds the 100 characters of the
		  // VARCHAR(100) column; the value is stored either way.
		  this.isStringTooLong(settingname, "SettingName", 100);  
		  this.settingName = settingname;
	}
		
	protected String getSettingName() {
		return this.settingName;
	}
	   
	protected void setBarcodeNumber(String barcodenumber) {
		  // Both checks only add to errors, so an over-long or blank barcode is still padded and
		  // stored below.
		  this.isStringTooLong(barcodenumber, "BarcodeNumber", 100);  
		  this.isValueEmpty(barcodenumber, "BarcodeNumber");  
		  // The emptiness check only records an error, so a null value is kept as it is.
		  // Padding uses the trimmed length but keeps any surrounding spaces, e.g. "7" becomes
		  // "07" and "" becomes "00".
		  String barcodenum = barcodenumber;
		  // Pad with leading zeros to at least two characters
		  if(barcodenum != null && barcodenum.trim().length() < 2) {
			  // The loop prepends "0" until the trimmed length reaches 2, so "  5" becomes "0  5":
			  // its trimmed length goes from 1 to 2 after a single zero.
			  while (barcodenum.trim().length() < 2) {
			  	barcodenum = "0"+barcodenum;
			  }
		  }
		  this.barcodeNumber = barcodenum;
	}
		
	protected String getBarcodeNumber() {
		return this.barcodeNumber;
	}
	   
	protected void setFromRightMM(int fromrightmm) { 
		this.fromRightMM = fromrightmm;
	}
		
	protected int getFromRightMM() {
		return this.fromRightMM;
	}
	   
	protected void setFromLeadEdgeMM(int fromleadedgemm) { 
		this.fromLeadEdgeMM = fromleadedgemm;
	}
		
	protected int getFromLeadEdgeMM() {
		return this.fromLeadEdgeMM;
	}
	   
	protected void setBarcodeHeightMM(int barcodeheightmm) { 
		this.barcodeHeightMM = barcodeheightmm;
	}
		
	protected int getBarcodeHeightMM() {
		return this.barcodeHeightMM;
	}
	   
	protected void setCodePage(int codepage) { 
		this.codePage = codepage;
	}
		
	protected int getCodePage() {
		return this.codePage;
	}
	   
	protected void setDeleted(boolean deleted) { 
		this.deleted = deleted;
	}
		
	protected boolean getDeleted() {
		return this.deleted;
	}
	   
	protected void setDefaultSetting(boolean defaultsetting) { 
		this.defaultSetting = defaultsetting;
	}
		
	protected boolean getDefaultSetting() {
		return this.defaultSetting;
	}
	   
	protected void setDefaultNumberJobSetting(boolean defaultnumberjobsetting) { 
		this.defaultNumberJobSetting = defaultnumberjobsetting;
	}
		
	protected boolean getDefaultNumberJobSetting() {
		return this.defaultNumberJobSetting;
	}
	   
	protected void setDefaultProofJobSetting(boolean defaultproofjobsetting) { 
		this.defaultProofJobSetting = defaultproofjobsetting;
	}
		
	protected boolean getDefaultProofJobSetting() {
		return this.defaultProofJobSetting;
	}
	
	/**
	 * Null is treated as acceptable here; blank values are caught separately by isValueEmpty.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		if(string == null) {
			return;
		} else if (string.trim().length() > maxLen) {
			valid = false;
			this.errors = (this.errors + "The value for " + fieldName + " is too long." + newLine);
		}
	}
	
	/**
	 * Null and whitespace-only strings give the same message; e.g. "   " trims to length 0 and
	 * fails.
	 */
	protected void isValueEmpty(String value, String fieldName) {
		if(value == null) {
			valid = false;
			this.errors = (this.errors + "The field " + fieldName + " cannot be blank." + newLine);
		} else if (value.trim().length() == 0) {
			valid = false;
			this.errors = (this.errors + "The field " + fieldName + " cannot be blank." + newLine);
		}
	}
	
	/**
	 * Any value of 0 or below fails, so -3 is also reported with the "cannot be zero" text.
	 */
	protected void isValueEmpty(int value, String fieldName) {
		if(value <= 0) {
			valid = false;
			this.errors = (this.errors + "The field " + fieldName + " cannot be zero." + newLine);
		}
	}
	
	/**
	 * Uses 0.001 as the floor, so 0.0005f and all negatives fail while 0.001f passes.
	 */
	protected void isValueEmpty(float value, String fieldName) {
		if(value < 0.001f) {
			valid = false;
			this.errors = (this.errors + "The 'float' value for field, " + fieldName + ", is too small." + newLine);
		}
	}
	
	protected void isValueEmpty(double value, String fieldName) {
		if(value < 0.001) {
			valid = false;
			this.errors = (this.errors + "The 'double' value for field, " + fieldName + ", is too small." + newLine);
		}
	}

	/**
	 * Returns "" for null, so callers never receive null from this method.
	 */
	protected String autoTrimString(String value, int maxLen) {
		if(value == null) {
			return "";
		} else if (value.trim().length() > maxLen) {
			// The length test uses the trimmed value, but the cut is taken from the untrimmed one.
			// For example, "abcd" with maxLen 3 gives "abc", while "  ab" with maxLen 3 is
			// returned unchanged because its trimmed length is 2.
			return value.substring(0, maxLen); 
		} else {
			return value;
		}
	}
	
	/**
	 * Inclusive bound: a value equal to minValue passes.
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if(value < minValue) {
			valid = false;
			this.errors = (this.errors + "The value for field, " + fieldName + ", is less than the minimum value allowed." + newLine);
		}
	}
	
	/**
	 * Inclusive bound: a value equal to maxValue passes.
	 */
	protected void isValueTooHigh(double value, String fieldName, double maxValue) {
		if(value > maxValue) {
			valid = false;
			this.errors = (this.errors + "The value for field, " + fieldName + ", is greater than the maximum value allowed." + newLine);
		}
	}
	
	// Function to get the number of columns from the SQL Table and return it as an int
	public int getColumnCountFromTable(String tableName){    

		int columnCount = 0;
		// The table name is joined into the SQL text as given, so it must be an existing table
		// name.
		String sql = "SELECT * FROM " + tableName;
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return 0;
		}
		try {

			PreparedStatement preparedStmt = conn.prepareStatement(sql);  
			// Reads the column layout from the prepared statement without executing the query, so
			// no rows are fetched. Against the create statement here, the result is 12.
			ResultSetMetaData metadata = preparedStmt.getMetaData();
	       
			columnCount = metadata.getColumnCount();
			preparedStmt.close();
		} catch (SQLException e) {
		} finally {
			closeDatabaseConnection(conn);
		}	
		return columnCount;
	}
	
	// Function to add a column to a table in a SQL database    
	public boolean addColumnToTable(String tableName, String columnNameAndType){

		// For example, a columnNameAndType of "notes VARCHAR(50)" produces "ALTER TABLE
		// DUPLOBARCODE ADD notes VARCHAR(50)" when tableName is DUPLOBARCODE.
		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return false;
		}
		boolean success = false;
		try {
			Statement stmt = conn.createStatement(); 
			stmt.execute(sql);
			// Set only after execute returns without throwing, so false covers both a missing
			// connection and any SQL error.
			success = true;
			stmt.close();
		} catch (SQLException e) {
		} finally {
			closeDatabaseConnection(conn);
		}
		return success;
	}
	    
	// This method opens the database connection
	protected Connection openDatabaseConnection() {
		
		Connection conn = null;
		try {
	      // Each call asks DriverManager for a new connection; callers hand it to
	      // closeDatabaseConnection when they are done.
	      conn = DriverManager.getConnection(DB_URL);
	    } catch (SQLException e) {
	      // Returns null after printing the reason, and every caller checks for null before using
	      // the connection.
	      System.out.println("Unable to create the database connection: " + e.getMessage());
	    }
	    return conn;
	}
	
	// This method creates the DB table if it does not exist
	public void createDUPLOBARCODE_TABLE() throws SQLException {
		   
		String tableName = "DUPLOBARCODE";
	    Connection conn = openDatabaseConnection();
	    if(conn == null){
	    	return;
	    }
	    DatabaseMetaData meta = conn.getMetaData();
	    // Looks for the table in the APP schema by exact name. An empty result means the create
	    // statement below runs; otherwise nothing is changed.
	    ResultSet rs = meta.getTables(null, "APP", tableName, null);
	      
	    if((rs.next()) == false){
	    	 
	    	Statement st = conn.createStatement( );
	       	// ID is generated by the database starting at 1, so inserts must leave it out, and 0
	       	// is never a real ID.
	       	String createTableString = "create table " + tableName 
	    		    + "(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
	    		    		+ "\t\tsettingId INT,"
	    		    		+ "\t\tsettingName VARCHAR(100),"
	    		    		+ "\t\tbarcodeNumber VARCHAR(100),"
	    		    		+ "\t\tfromLeftMM INT,"
	    		    		+ "\t\tfromLeadEdgeMM INT,"
	    		    		+ "\t\tbarcodeHeightMM INT,"
	    		    		+ "\t\tcodePage INT,"
	    		    		+ "\t\tdeleted BOOLEAN,"
	    		    		+ "\t\tdefaultSetting BOOLEAN,"
	    		    		+ "\t\tdefaultNumberJobSetting BOOLEAN,"
	    		    		+ "\t\tdefaultProofJobSetting BOOLEAN,"
	    		    		+ "\t\tPRIMARY KEY (ID)"
	    		    		+ "\t\t)";
	       	boolean success = st.execute(createTableString);
	     	st.close();
	     	if (success == true) {
				System.out.println("The " + tableName + " TABLE has been created.");
	     	} else {
				System.out.println("The " + tableName + " TABLE was NOT created.");
	     	}
	    }
	    rs.close();
	    closeDatabaseConnection(conn);
	}
	
	// Method to INSERT a new item into the table and return its generated Id
	public int insertNewDuploBarcode(DuploBarcode duploBarcode){
        
		// Stays 0 unless a generated key is read, so 0 signals no connection, an SQL error, or a
		// row count other than 1.
		int idInserted = 0;
		PreparedStatement stmt = null;
	    Connection conn = openDatabaseConnection();
	    if(conn == null){
	    	return idInserted;
	    }
	
        String tableName = "DUPLOBARCODE";
        String query = "insert into " + tableName 
        		+ "(settingId,settingName,barcodeNumber,fromLeftMM,fromLeadEdgeMM,barcodeHeightMM,codePage,deleted,defaultSetting,defaultNumberJobSetting,defaultProofJobSetting) "
        		+ "VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  
        	 
        try {
			// RETURN_GENERATED_KEYS lets the identity value of the new row be read back after
			// executeUpdate.
			stmt = conn.prepareStatement(query , Statement.RETURN_GENERATED_KEYS);
		
			stmt.setInt(1, duploBarcode.getSettingId());
			stmt.setString(2, duploBarcode.getSettingName());
			stmt.setString(3, duploBarcode.getBarcodeNumber());
			// The placement in fromRightMM goes into parameter 4, which is the fromLeftMM column
			// in the column list above.
			stmt.setInt(4, duploBarcode.getFromRightMM());
			stmt.setInt(5, duploBarcode.getFromLeadEdgeMM());
			stmt.setInt(6, duploBarcode.getBarcodeHeightMM());
			stmt.setInt(7, duploBarcode.getCodePage());
			stmt.setBoolean(8, duploBarcode.getDeleted());
			stmt.setBoolean(9, duploBarcode.getDefaultSetting());
			stmt.setBoolean(10, duploBarcode.getDefaultNumberJobSetting());
			stmt.setBoolean(11, duploBarcode.getDefaultProofJobSetting());
			  
			int rows = stmt.executeUpdate();
			if (rows == 1) {
				ResultSet rs = stmt.getGeneratedKeys();
				// A single-row insert yields one key; the loop keeps the last one read.
				while(rs.next()) {
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
	    	stmt.close();
		} catch (SQLException e) {
		} finally {
	        //Close the Connection
	        closeDatabaseConnection(conn);
		}	
	    
		return idInserted;
	}

	// Method to SELECT ALL items in the table
	public ArrayList<DuploBarcode> selectAllDuploBarcodeObjectsFromDatabase() {
	        
		// Returned even on failure, so callers get an empty list rather than null.
		ArrayList<DuploBarcode> allObjectsAL = new ArrayList<DuploBarcode>();
		String tableName = "DUPLOBARCODE";
	  	// ORDER BY ID returns rows in insertion order, because IDs increase by 1 per insert.
	  	String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
	  	Connection conn = openDatabaseConnection();
	  	if(conn == null){
	  		return allObjectsAL;
	  	}
	  	
	  	try{
	  		PreparedStatement preparedStmt = conn.prepareStatement(sql);
	  		ResultSet res = preparedStmt.executeQuery();
	  		while(res.next()){

	  	        // Uses the no-argument constructor, so no table check runs per row.
	  	        DuploBarcode duploBarcode = new DuploBarcode();
	  	        duploBarcode.setId(res.getInt("id"));
	  	        duploBarcode.setSettingId(res.getInt("settingId"));
	  	        duploBarcode.setSettingName(res.getString("settingName"));
	  	        // Going through the setter pads a stored "7" to "07" and flags a null barcode on
	  	        // this row object.
	  	        duploBarcode.setBarcodeNumber(res.getString("barcodeNumber"));
	  	        duploBarcode.setFromRightMM(res.getInt("fromLeftMM"));
	  	        duploBarcode.setFromLeadEdgeMM(res.getInt("fromLeadEdgeMM"));
	  	        duploBarcode.setBarcodeHeightMM(res.getInt("barcodeHeightMM"));
	  	        duploBarcode.setCodePage(res.getInt("codePage"));
	  	        duploBarcode.setDeleted(res.getBoolean("deleted"));
	  	        duploBarcode.setDefaultSetting(res.getBoolean("defaultSetting"));
	  	        duploBarcode.setDefaultNumberJobSetting(res.getBoolean("defaultNumberJobSetting"));
	  	        duploBarcode.setDefaultProofJobSetting(res.getBoolean("defaultProofJobSetting"));
	  	        
	  	        allObjectsAL.add(duploBarcode);
	  		}
		  	
	  	res.close();
	  	preparedStmt.close();
	  	} catch(SQLException e){
	  	} finally{
	  	    closeDatabaseConnection(conn);
	  	}
	     	     
	    return allObjectsAL;
	}
	
	// Method to SELECT SPECIFIC items from the table using Id as a key
	public DuploBarcode selectDuploBarcodeByID(int id) {
	        
		// Stays null when no row has this ID or when the query fails.
		DuploBarcode duploBarcode = null;
		String tableName = "DUPLOBARCODE";
	  	// The int is joined straight into the SQL, which is possible because it can only be digits
	  	// and an optional minus sign.
	  	String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
	  	Connection conn = openDatabaseConnection();
	  	if(conn == null){
	  		return duploBarcode;
	  	}
	  	
	  	try{
	  		PreparedStatement preparedStmt = conn.prepareStatement(sql);
	  		ResultSet res = preparedStmt.executeQuery();
	  		
			// Each row replaces the previous object, so only the last match is returned.
			while(res.next()){

				duploBarcode = new DuploBarcode();
				
				duploBarcode.setId(res.getInt("id"));
		  	    duploBarcode.setSettingId(res.getInt("settingId"));
		  	    duploBarcode.setSettingName(res.getString("settingName"));
		  	    duploBarcode.setBarcodeNumber(res.getString("barcodeNumber"));
		  	    duploBarcode.setFromRightMM(res.getInt("fromLeftMM"));
		  	    duploBarcode.setFromLeadEdgeMM(res.getInt("fromLeadEdgeMM"));
		  	    duploBarcode.setBarcodeHeightMM(res.getInt("barcodeHeightMM"));
		  	    duploBarcode.setCodePage(res.getInt("codePage"));
		  	    duploBarcode.setDeleted(res.getBoolean("deleted"));
		  	    duploBarcode.setDefaultSetting(res.getBoolean("defaultSetting"));
				duploBarcode.setDefaultNumberJobSetting(res.getBoolean("defaultNumberJobSetting"));
				duploBarcode.setDefaultProofJobSetting(res.getBoolean("defaultProofJobSetting"));
		  		}
				  	
			res.close();
		    preparedStmt.close();
	  		} catch(SQLException e){
	  		} finally{
	  			closeDatabaseConnection(conn);
		  	}
	     	     
	    return duploBarcode;
	}
	
	// Method to DELETE SPECIFIC items from the table
	public int deleteDuploBarcodeByID(int id) {
	        
        int delete = 0;
	  	String tableName = "DUPLOBARCODE";
	  	// Returns the number of rows removed: 1 when the ID exists, 0 when it does not or the
	  	// delete fails.
	  	String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
	  	Connection conn = openDatabaseConnection();
	  	if(conn == null){
	  		return delete;
	  	}
	  	
	  	try{
	  	    Statement stmt = conn.createStatement();
	        delete = stmt.executeUpdate(sql);
	           		
	        if (delete == 1){
	        	System.out.println("DuploBarcode number " + id + " has been successfully deleted." );
	        }
	           
	        stmt.close();	
	  	} catch(SQLException e){
	  	} finally{
		   	closeDatabaseConnection(conn);
	  	}
	     	     
	    return delete;
	}
	
	// Method to UPDATE SPECIFIC items from the table
	public int updateDuploBarcodeByID(DuploBarcode duploBarcode) {
	        
        int update = 0;
	  	String tableName = "DUPLOBARCODE";
	  	// Column names differ in case from the create statement, which works here because unquoted
	  	// SQL identifiers are not case-sensitive.
	  	String sql = "UPDATE " + tableName 
				+ " SET SettingId=?, SettingName=?, BarcodeNumber=?, FromLeftMM=?,"
				+ " FromLeadEdgeMM=?, BarcodeHeightMM=?, CodePage=?, Deleted=?, "
				+ "DefaultSetting=?, DefaultNumberJobSetting=?, DefaultProofJobSetting=?"
				+ " WHERE Id=?";
	  	Connection conn = openDatabaseConnection();
	  	if(conn == null){
	  		return update;
	  	}
	  	
	  	try{
			PreparedStatement stmt = conn.prepareStatement(sql);
	        
			stmt.setInt(1, duploBarcode.getSettingId());
			stmt.setString(2, duploBarcode.getSettingName());
			stmt.setString(3, duploBarcode.getBarcodeNumber());
			// Parameter 4 is again the fromLeftMM column, filled from fromRightMM.
			stmt.setInt(4, duploBarcode.getFromRightMM());
			stmt.setInt(5, duploBarcode.getFromLeadEdgeMM());
			stmt.setInt(6, duploBarcode.getBarcodeHeightMM());
			stmt.setInt(7, duploBarcode.getCodePage());
			stmt.setBoolean(8, duploBarcode.getDeleted());
			stmt.setBoolean(9, duploBarcode.getDefaultSetting());
			stmt.setBoolean(10, duploBarcode.getDefaultNumberJobSetting());
			stmt.setBoolean(11, duploBarcode.getDefaultProofJobSetting());
			// The row is matched by getId(), so the object must hold an ID from insert or a
			// select. With an ID of 0 no row matches and 0 is returned.
			stmt.setInt(12, duploBarcode.getId());
	           		
			// Returns the number of rows changed, which is 0 or 1 here because ID is the primary
			// key.
			update = stmt.executeUpdate();
			if(update == 1){
				System.out.println("The object was updated");
			}
			stmt.close();
			
	  	} catch(SQLException e){
	  	} finally{
		   	closeDatabaseConnection(conn);
	  	}
	     	     
	    return update;
	}
	
	// Method to SEARCH for items in the table by using SettingName or BarcodeNumber
	public ArrayList<DuploBarcode> seearchDuploBarcodeObjectsInDatabase(String searchString) {
	        
		ArrayList<DuploBarcode> allObjectsAL = new ArrayList<DuploBarcode>();
	  	String tableName = "DUPLOBARCODE";
	  	// Both sides are put in upper case, so the match ignores case. For example, "ab" finds a
	  	// setting name "Slab" and a barcode "AB12".
	  	String sql = "SELECT * FROM " + tableName + " WHERE UPPER(SettingName) LIKE UPPER (?)"
				+ " OR UPPER(BarcodeNumber) LIKE UPPER (?)";
	  	Connection conn = openDatabaseConnection();
	  	if(conn == null){
	  		return allObjectsAL;
	  	}
	  	
		try{
	  		PreparedStatement preparedStmt = conn.prepareStatement(sql);
	  		// The term is wrapped in % wildcards to make a contains-match. An empty term gives
	  		// "%%", which matches every non-null value, and a null term turns into the text
	  		// "%null%".
	  		preparedStmt.setString(1, "%" + searchString + "%");
	  		preparedStmt.setString(2, "%" + searchString + "%");
	  		ResultSet res = preparedStmt.executeQuery();
	
		  	while(res.next()){
		  		  
		  		DuploBarcode duploBarcode = new DuploBarcode();
		  		duploBarcode.setId(res.getInt("id"));
		  	    duploBarcode.setSettingId(res.getInt("settingId"));
		  	    duploBarcode.setSettingName(res.getString("settingName"));
		  	    duploBarcode.setBarcodeNumber(res.getString("barcodeNumber"));
		  	    duploBarcode.setFromRightMM(res.getInt("fromLeftMM"));
		  	    duploBarcode.setFromLeadEdgeMM(res.getInt("fromLeadEdgeMM"));
		  	    duploBarcode.setBarcodeHeightMM(res.getInt("barcodeHeightMM"));
		  	    duploBarcode.setCodePage(res.getInt("codePage"));
		  	    duploBarcode.setDeleted(res.getBoolean("deleted"));
		  	    duploBarcode.setDefaultSetting(res.getBoolean("defaultSetting"));
		  	    duploBarcode.setDefaultNumberJobSetting(res.getBoolean("defaultNumberJobSetting"));
		  	    duploBarcode.setDefaultProofJobSetting(res.getBoolean("defaultProofJobSetting"));
		  		    
		  		allObjectsAL.add(duploBarcode);
		  	}
		  	
		  	res.close();
		    preparedStmt.close();
		  		
  		} catch(SQLException e){
	  	} finally{
	    	closeDatabaseConnection(conn);
	  	}
         	     
	    return allObjectsAL;
	}

	// Method to SELECT SPECIFIC items from the table using SettingId as a key
	public DuploBarcode selectDuploBarcodeBySettingId(int value) {
	        
		DuploBarcode duploBarcode = null;
		String tableName = "DUPLOBARCODE";
	  	// Setting IDs are not unique in the table, so several rows may match; the loop below keeps
	  	// the last one in result order.
	  	String sql = "SELECT * FROM " + tableName + " WHERE SettingId =" + value;
	  	Connection conn = openDatabaseConnection();
	  	if(conn == null){
	  		return duploBarcode;
	  	}
	  	
	  	try{
	  		PreparedStatement preparedStmt = conn.prepareStatement(sql);
	  		ResultSet res = preparedStmt.executeQuery();
	  		
			// Returns null when no row has this setting ID.
			while(res.next()){

				duploBarcode = new DuploBarcode();
				
				duploBarcode.setId(res.getInt("id"));
		  	    duploBarcode.setSettingId(res.getInt("settingId"));
		  	    duploBarcode.setSettingName(res.getString("settingName"));
		  	    duploBarcode.setBarcodeNumber(res.getString("barcodeNumber"));
		  	    duploBarcode.setFromRightMM(res.getInt("fromLeftMM"));
		  	    duploBarcode.setFromLeadEdgeMM(res.getInt("fromLeadEdgeMM"));
		  	    duploBarcode.setBarcodeHeightMM(res.getInt("barcodeHeightMM"));
		  	    duploBarcode.setCodePage(res.getInt("codePage"));
		  	    duploBarcode.setDeleted(res.getBoolean("deleted"));
		  	    duploBarcode.setDefaultSetting(res.getBoolean("defaultSetting"));
				duploBarcode.setDefaultNumberJobSetting(res.getBoolean("defaultNumberJobSetting"));
				duploBarcode.setDefaultProofJobSetting(res.getBoolean("defaultProofJobSetting"));
		  		}
				  	
			res.close();
		    preparedStmt.close();
	  		} catch(SQLException e){
	  		} finally{
	  			closeDatabaseConnection(conn);
		  	}
	     	     
	    return duploBarcode;
	}
	
	// Method to convert data to a string
	@Override
	public String toString(){
		// Writes one "name value => value" line per field, ending each line with the platform line
		// separator.
		StringBuilder sb = new StringBuilder();
		  
		sb.append("id value => " + id + String.format("%n"));
		sb.append("settingId value => " + settingId + String.format("%n"));
		sb.append("settingName value => " + settingName + String.format("%n"));
		sb.append("barcodeNumber value => " + barcodeNumber + String.format("%n"));
		// The label uses the column name, so the fromRightMM value prints as fromLeftMM.
		sb.append("fromLeftMM value => " + fromRightMM + String.format("%n"));
		sb.append("fromLeadEdgeMM value => " + fromLeadEdgeMM + String.format("%n"));
		sb.append("barcodeHeightMM value => " + barcodeHeightMM + String.format("%n"));
		sb.append("codePage value => " + codePage + String.format("%n"));
		sb.append("deleted value => " + deleted + String.format("%n"));
		sb.append("defaultSetting value => " + defaultSetting + String.format("%n"));
		sb.append("defaultNumberJobSetting value => " + defaultNumberJobSetting + String.format("%n"));
		sb.append("defaultProofJobSetting value => " + defaultProofJobSetting + String.format("%n"));
		    
		return (sb.toString());
	}


	// Method to SELECT SPECIFIC items from the table using SettingName as a key
	public DuploBarcode selectDuploBarcodeBySettingName(String value) {
	        
		DuploBarcode duploBarcode = null;
		String tableName = "DUPLOBARCODE";
	  	// The name is bound as a parameter and compared exactly, so case and surrounding spaces
	  	// must match the stored value.
	  	String sql = "SELECT * FROM " + tableName + " WHERE SettingName =?";
	  	Connection conn = openDatabaseConnection();
	  	if(conn == null){
	  		return duploBarcode;
	  	}
	  	
	  	try{
	  		PreparedStatement preparedStmt = conn.prepareStatement(sql);
	  		preparedStmt.setString(1, value);
	  		ResultSet res = preparedStmt.executeQuery();
	  		
			// Several rows with the same name leave only the last one read; no match returns null.
			while(res.next()){

				duploBarcode = new DuploBarcode();
				
				duploBarcode.setId(res.getInt("id"));
		  	    duploBarcode.setSettingId(res.getInt("settingId"));
		  	    duploBarcode.setSettingName(res.getString("settingName"));
		  	    duploBarcode.setBarcodeNumber(res.getString("barcodeNumber"));
		  	    duploBarcode.setFromRightMM(res.getInt("fromLeftMM"));
		  	    duploBarcode.setFromLeadEdgeMM(res.getInt("fromLeadEdgeMM"));
		  	    duploBarcode.setBarcodeHeightMM(res.getInt("barcodeHeightMM"));
		  	    duploBarcode.setCodePage(res.getInt("codePage"));
		  	    duploBarcode.setDeleted(res.getBoolean("deleted"));
		  	    duploBarcode.setDefaultSetting(res.getBoolean("defaultSetting"));
				duploBarcode.setDefaultNumberJobSetting(res.getBoolean("defaultNumberJobSetting"));
				duploBarcode.setDefaultProofJobSetting(res.getBoolean("defaultProofJobSetting"));
		  	}
				  	
			res.close();
			preparedStmt.close();
	  		} catch(SQLException e){
	  		} finally{
	  			closeDatabaseConnection(conn);
		  	}
	     	     
	    return duploBarcode;
	}
	  	
}
