package com.tellatro.registrations.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

public class Machine implements RemoteRegInterface{
	/**
	 * This works because the static newline is assigned when the class loads, before any instance
	 * field initializer runs.
	 */
	private String errors = "Please fix the following errors:"+newline+newline;
	private static String newline = String.format("%n");
	
	private String machine;                      // NOT NULL:false, LENGTH:100, TYPE:VARCHAR
	private String operatingsystem;              // NOT NULL:false, LENGTH:10, TYPE:VARCHAR
	private Timestamp dateandtimestamp;          // NOT NULL:false, TYPE:TIMESTAMP
	private int accesscount;                     // NOT NULL:false, TYPE:INT
	private int id;                              // NOT NULL:true, TYPE:INT
	private int userid;                          // NOT NULL:false, TYPE:INT
	private int appid;                           // NOT NULL:false, TYPE:INT
	private String appname;                      // NOT NULL:false, LENGTH:50, TYPE:VARCHAR

	/**
	 * Class constructor
	 */
	public Machine(){}
	
	/**
	 * Class constructor that ensures table is created
	 */
	public Machine(boolean createTable){
		// Any SQLException from table creation is swallowed, so the object is built even when the
		// table could not be created.
		try{
			createMACHINE_TABLE();
		}catch(SQLException ex){
		}
	}
	
	/**
	 * setter for machine
	 * Max. Length => 100
	 * Data type => VARCHAR
	 */
	public void setMachine(String value){
		value = autoTrimString(value, 100);
		machine = value;
	}
	
	/**
	 * getter for machine
	 * Max. Length => 100
	 * Data type => VARCHAR
	 */
	public String getMachine(){
		return machine;
	}
	
	/**
	 * setter for operatingsystem
	 * Max. Length => 10
	 * Data type => VARCHAR
	 */
	public void setOperatingsystem(String value){
		value = autoTrimString(value, 10);
		operatingsystem = value;
	}
	
	/**
	 * getter for operatingsystem
	 * Max. Length => 10
	 * Data type => VARCHAR
	 */
	public String getOperatingsystem(){
		return operatingsystem;
	}
	
	/**
	 * setter for dateandtimestamp
	 * Data type => TIMESTAMP
	 */
	public void setDateandtimestamp(Timestamp value){
		dateandtimestamp = value;
	}
	
	/**
	 * getter for dateandtimestamp
	 * Data type => TIMESTAMP
	 */
	public Timestamp getDateandtimestamp(){
		return dateandtimestamp;
	}
	
	/**
	 * setter for accesscount
	 * Data type => INT
	 */
	public void setAccesscount(int value){
		accesscount = value;
	}
	
	/**
	 * getter for accesscount
	 * Data type => INT
	 */
	public int getAccesscount(){
		return accesscount;
	}
	
	/**
	 * setter for id
	 * Data type => INT
	 */
	public void setId(int value){
		id = value;
	}
	
	/**
	 * getter for id
	 * Data type => INT
	 */
	public int getId(){
		return id;
	}
	
	/**
	 * setter for userid
	 * Data type => INT
	 */
	public void setUserid(int value){
		userid = value;
	}
	
	/**
	 * getter for userid
	 * Data type => INT
	 */
	public int getUserid(){
		return userid;
	}
	
	/**
	 * setter for appid
	 * Data type => INT
	 */
	public void setAppid(int value){
		appid = value;
	}
	
	/**
	 * getter for appid
	 * Data type => INT
	 */
	public int getAppid(){
		return appid;
	}
	
	/**
	 * setter for appname
	 * Max. Length => 50
	 * Data type => VARCHAR
	 */
	public void setAppname(String value){
		value = autoTrimString(value, 50);
		appname = value;
	}
	
	/**
	 * getter for appname
	 * Max. Length => 50
	 * Data type => VARCHAR
	 */
	public String getAppname(){
		return appname;
	}
	
	/**
	 * Validates that a string does not exceed a maximum acceptable length.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen){
		// A null value is not reported as too long, so it passes this check.
		if (string == null){
			return;	
		}
		if (string.trim().length() > maxLen){
			// Validation messages are only ever appended to errors, in call order. Nothing in this
			// class clears them between checks.
			errors = errors + "The value for "+fieldName+" is too long."+newline;
		}	
	}
	
	/**
	 * Validates that a string is not null nor empty.
	 */
	protected void isValueEmpty(String value, String fieldName){
		if (value == null){
			errors = errors + "The field "+fieldName+" cannot be blank."+newline;
			return;
		}
		if (value.trim().length() == 0){
			errors = errors + "The field "+fieldName+" cannot be blank."+newline;
		}	
	}
	
	/**
	 * Validates that an integer has a value over zero.
	 */
	protected void isValueEmpty(int value, String fieldName){
		// Negative values fail here too, under the same "cannot be zero" message.
		if (value <= 0){
			errors = errors + "The field "+fieldName+" cannot be zero."+newline;
		}		
	}
	
	/**
	 * Validates that a Float is not below a minimum acceptable value.
	 */
	protected void isValueEmpty(float value, String fieldName){
		// Anything under 0.001 fails, including 0.0005, zero and all negatives.
		if (value < .001f){
			errors = errors + "The 'float' value for field, "+fieldName+", is too small."+newline;
		}		
	}
	
	/**
	 * Validates that a Double is not below a minimum acceptable value.
	 */
	protected void isValueEmpty(double value, String fieldName){
		if (value < .001){
			errors = errors + "The 'double' value for field, "+fieldName+", is too small."+newline;
		}		
	}
	
	/**
	 * Returns an empty string for null, and cuts the string
	 * to the max length if its trimmed length exceeds it.
	 */
	protected String autoTrimString(String value, int maxLen){
		// A null becomes "", so a string field set through its setter is never null, even when the
		// column holds SQL NULL.
		if (value == null){
			return "";
		}
		// The cut decision uses the trimmed length, but the cut is applied to the raw string. For
		// example, "  abc" with maxLen 3 is kept whole (5 chars), while " abcde" with maxLen 3
		// becomes " ab".
		if (value.trim().length() > maxLen){
			value = value.substring(0,(maxLen));
		}
		return value;
	}
	
	/**
	 * Validates that a Double is not below a minimum acceptable value.
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue){
		if (value < minValue){
			errors = errors + "The value for field, "+fieldName+", is less than the minimum value allowed."+newline;
		}		
	}
	
	/**
	 * Validates that a Double is not above a maximum acceptable value.
	 */
	protected void isValueTooHigh(double value, String fieldName, double maxValue){
		if (value > maxValue){
			errors = errors + "The value for field, "+fieldName+", is greater than the maximum value allowed."+newline;
		}		
	}
	
	/**
	 * Returns the number of fields (columns) in a specified table. Use this method 
	 * to ensure that custom fields were added successfully to the database.
	 */
	public int getColumnCountFromTable( String tableName ){
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return -1;
		}
		int colCount = 0;
		try{
			String sql = "SELECT * FROM "+tableName;
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			// Column metadata comes from the prepared statement without running the query. The
			// result is -1 when no connection is available and 0 when the SQL fails.
			ResultSetMetaData rmd = preparedStmt.getMetaData();
			colCount = rmd.getColumnCount();
			preparedStmt.close();  // close the database object
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		return colCount;	
	}
	
	/**
	 * This method will add a new field (column) to a specified table.
	 */
	public boolean addColumnToTable( String tableName, String columnNameAndType ){
		String sql = "ALTER TABLE "+tableName+" ADD "+columnNameAndType;
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return false;
		}
		boolean success = false;
		try{
			Statement st = conn.createStatement();
			// execute returns false for DDL, so no exception means the column was added. The method
			// returns false when the connection is missing or the SQL throws.
			st.execute(sql);
			success = true;
			st.close();
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		return success;
	}
	
	/**
	 * Opens a connection to the database.
	 */
	protected Connection openDatabaseConnection() {
		return DBConnectionObject.geConnection();
	}
	
	/**
	 * Use this method to create MACHINE table.
	 * The table is created if it does not already
	 * exist.
	 */
	public void createMACHINE_TABLE()throws SQLException {
		//tableName can be made into a parameter of this method if 
		//developer wants to programmatically change the name of the table.
		String tableName = "MACHINE";
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return;
		}
		boolean tableExist = false;
		ResultSet rs =  getResultSet(tableName,conn);
		// Any row returned by getResultSet counts as proof that the table exists, and only then is
		// the create step skipped.
		if (rs.next()) {
			tableExist = true;
		}
		if(!tableExist){
			Statement st = conn.createStatement();
			String createTableString = "create table "+tableName+
			"(ID INTEGER NOT NULL AUTO_INCREMENT,"+
			"\t\tmachine VARCHAR(100),"+
			"\t\toperatingsystem VARCHAR(10),"+
			"\t\tdateandtimestamp TIMESTAMP,"+
			"\t\taccesscount INT,"+
			"\t\tuserid INT,"+
			"\t\tappid INT,"+
			"\t\tappname VARCHAR(50),"+
			"\t\tPRIMARY KEY (ID)"+
			"\t\t) AUTO_INCREMENT=1";
			boolean success = st.execute(createTableString);
			st.close();
			if(success){
				System.out.println("The "+tableName+" TABLE has been created.");
			}else{
				System.out.println("The "+tableName+" TABLE was NOT created.");
			}
		}
		rs.close();
		closeDatabaseConnection(conn);
	}
	
	/**
	 * Use this method to insert a new Machine object 
	 * into the database.
	 */
	public int insertNewMachine(Machine machine){
		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return -1;
		}
		//tableName can be made into a parameter of this method if 
		//developer wants to programmatically change the name of the table.
		String tableName = "MACHINE";
		
		// ID is left out of the column list so the database assigns it. Parameter indexes 1 to 7
		// must follow this column order.
		String query = "insert into "+tableName+"(machine,operatingsystem,dateandtimestamp,accesscount,userid,appid,appname) VALUES (?,?,?,?,?,?,?)";
		try{
			PreparedStatement stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			stmt.setString(1,machine.getMachine());
			stmt.setString(2,machine.getOperatingsystem());
			stmt.setTimestamp(3,machine.getDateandtimestamp());
			stmt.setInt(4,machine.getAccesscount());
			stmt.setInt(5,machine.getUserid());
			stmt.setInt(6,machine.getAppid());
			stmt.setString(7,machine.getAppname());
			int result = stmt.executeUpdate();
			if(result == 1){
				//You can retrieve an auto-incremented key with stmt if your JDBC driver supports it!
				ResultSet rs = stmt.getGeneratedKeys();
				// If the driver returns several keys, the last one read wins. The result stays 0
				// when the insert did not affect exactly one row or the driver gives no key.
				while(rs.next()){
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
			stmt.close();
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		// The result is -1 when no connection is available and 0 when the insert failed or no key
		// was read.
		return idInserted;
	}
	
	/**
	 * Select all MACHINE objects from the MACHINE table.
	 */
	public ArrayList<Machine> selectAllMachineObjectsFromDatabase(){
		ArrayList<Machine> allObjectsAL = new ArrayList<Machine>();
		//tableName can be made into a parameter of this method if 
		//developer wants to programmatically change the name of the table.
		String tableName = "MACHINE";
		String sql = "SELECT * FROM  "+tableName+" ORDER BY ID";
		Connection conn = openDatabaseConnection();
		if (conn == null){
			// A missing connection returns null, while a failed query or an empty table returns an
			// empty list, so callers must handle both.
			return null;
		}
		try{
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res =  preparedStmt.executeQuery();
			while (res.next()) {
				Machine machine = new Machine();
				machine.setMachine(res.getString("machine"));
				machine.setOperatingsystem(res.getString("operatingsystem"));
				machine.setDateandtimestamp(res.getTimestamp("dateandtimestamp"));
				// getInt gives 0 for SQL NULL, so a missing count or id reads as 0, while a NULL
				// timestamp stays null.
				machine.setAccesscount(res.getInt("accesscount"));
				machine.setId(res.getInt("id"));
				machine.setUserid(res.getInt("userid"));
				machine.setAppid(res.getInt("appid"));
				machine.setAppname(res.getString("appname"));
				allObjectsAL.add(machine);
			}
			res.close();
			preparedStmt.close();
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}
	
	/**
	 * Select a MACHINE by the id field.
	 */
	public Machine selectMachineByID(  int value  ){
		Machine machine = null;
		//tableName can be made into a parameter of this method if 
		//developer wants to programmatically change the name of the table.
		String tableName = "MACHINE";
		String sql = "SELECT * FROM "+tableName+" WHERE Id ="+value;
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return null;
		}
		try{
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res =  preparedStmt.executeQuery();
			// Id is the primary key, so at most one row is expected. The result stays null when
			// none matches.
			while (res.next()) {
				machine = new Machine();
				machine.setMachine(res.getString("machine"));
				machine.setOperatingsystem(res.getString("operatingsystem"));
				machine.setDateandtimestamp(res.getTimestamp("dateandtimestamp"));
				machine.setAccesscount(res.getInt("accesscount"));
				machine.setId(res.getInt("id"));
				machine.setUserid(res.getInt("userid"));
				machine.setAppid(res.getInt("appid"));
				machine.setAppname(res.getString("appname"));
			}
			res.close();
			preparedStmt.close();
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		return machine;	
	}
	
	/**
	 * Delete a MACHINE by the id field.
	 */
	public  int deleteMachineByID(  int id  ){
		int delete = 0;
		//tableName can be made into a parameter of this method if 
		//developer wants to programmatically change the name of the table.
		String tableName = "MACHINE";
		String sql = "DELETE FROM "+tableName+" WHERE Id ="+id;
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return -1;
		}
		try{
			Statement st = conn.createStatement();
			delete = st.executeUpdate(sql);
			if (delete == 1){
				System.out.println("Machine number "+id+" has been successfully deleted.");
			}
			st.close();
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		// The result is the deleted row count, 0 on no match or SQL failure, and -1 without a
		// connection.
		return delete;
	}
	
	/**
	 * Update a Machine object in the MACHINE table.
	 */
	public int updateMachineByID(Machine machine){
		int update = 0;
		//tableName can be made into a parameter of this method if 
		//developer wants to programmatically change the name of the table.
		String tableName = "MACHINE";
		// The WHERE clause takes machine.getId(). The id comes only from setId or a select, and
		// its default is 0.
		String sql = "UPDATE "+tableName+" SET Machine=?, Operatingsystem=?, Dateandtimestamp=?, Accesscount=?, Userid=?, Appid=?, Appname=? WHERE Id=?";
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return -1;
		}
		try{
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1,machine.getMachine());
			stmt.setString(2,machine.getOperatingsystem());
			stmt.setTimestamp(3,machine.getDateandtimestamp());
			stmt.setInt(4,machine.getAccesscount());
			stmt.setInt(5,machine.getUserid());
			stmt.setInt(6,machine.getAppid());
			stmt.setString(7,machine.getAppname());
			stmt.setInt(8,machine.getId());
			update =  stmt.executeUpdate();
			if(update == 1){
				System.out.println("The object was updated");
			}
			stmt.close();
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		// The result is 1 when the row changed, 0 when no row has that id or the SQL failed, and
		// -1 without a connection.
		return update;
	}
	
	/**
	 * Select MACHINE objects from the MACHINE table based on a search term.
	 */
	public ArrayList<Machine> seearchMachineObjectsInDatabase(String searchString){
		ArrayList<Machine> allObjectsAL = new ArrayList<Machine>();
		//tableName can be made into a parameter of this method if 
		//developer wants to programmatically change the name of the table.
		String tableName = "MACHINE";
		// UPPER on both the column and the pattern makes the match case-insensitive. The same
		// pattern is bound to all three placeholders.
		String sql = "SELECT * FROM "+tableName+" WHERE UPPER(Machine) "+
			"LIKE UPPER (?)"+
			"OR UPPER(Operatingsystem) "+
			"LIKE UPPER (?)"+
			"OR UPPER(Appname) "+
			"LIKE UPPER (?)";
		// A null searchString yields the pattern "%null%". Any % or _ typed in the term also acts
		// as a LIKE wildcard, not a literal.
		String pattern = "%"+searchString+"%";
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return null;
		}
		try{
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			preparedStmt.setString(1,pattern);
			preparedStmt.setString(2,pattern);
			preparedStmt.setString(3,pattern);
			ResultSet res =  preparedStmt.executeQuery();
			while (res.next()) {
				Machine machine = new Machine();
				machine.setMachine(res.getString("machine"));
				machine.setOperatingsystem(res.getString("operatingsystem"));
				machine.setDateandtimestamp(res.getTimestamp("dateandtimestamp"));
				machine.setAccesscount(res.getInt("accesscount"));
				machine.setId(res.getInt("id"));
				machine.setUserid(res.getInt("userid"));
				machine.setAppid(res.getInt("appid"));
				machine.setAppname(res.getString("appname"));
				allObjectsAL.add(machine);
			}
			res.close();
			preparedStmt.close();
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}
	
	/**
	 * Select a MACHINE by the appid field.
	 */
	public Machine selectMachineByAppid(  int value  ){
		Machine machine = null;
		//tableName can be made into a parameter of this method if 
		//developer wants to programmatically change the name of the table.
		String tableName = "MACHINE";
		String sql = "SELECT * FROM "+tableName+" WHERE Appid ="+value;
		Connection conn = openDatabaseConnection();
		if (conn == null){
			return null;
		}
		try{
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res =  preparedStmt.executeQuery();
			// Several rows can share an appid. With no ORDER BY, whichever row the database
			// returns last fills the object, and the result is null when none match.
			while (res.next()) {
				machine = new Machine();
				machine.setMachine(res.getString("machine"));
				machine.setOperatingsystem(res.getString("operatingsystem"));
				machine.setDateandtimestamp(res.getTimestamp("dateandtimestamp"));
				machine.setAccesscount(res.getInt("accesscount"));
				machine.setId(res.getInt("id"));
				machine.setUserid(res.getInt("userid"));
				machine.setAppid(res.getInt("appid"));
				machine.setAppname(res.getString("appname"));
			}
			res.close();
			preparedStmt.close();
		}catch(SQLException sqlEx){
		}finally{
			closeDatabaseConnection(conn);
		}
		return machine;	
	}
	

	/**
	 * This method when called will return a string containing all of
	 * the data for this object. This is useful for debugging purposes.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("machine value => "+machine+String.format("%n"));
		sb.append("operatingsystem value => "+operatingsystem+String.format("%n"));
		// A null timestamp prints as "null".
		sb.append("dateandtimestamp value => "+dateandtimestamp+String.format("%n"));
		sb.append("accesscount value => "+accesscount+String.format("%n"));
		sb.append("id value => "+id+String.format("%n"));
		sb.append("userid value => "+userid+String.format("%n"));
		sb.append("appid value => "+appid+String.format("%n"));
		sb.append("appname value => "+appname+String.format("%n"));
		return sb.toString();
	}

}
