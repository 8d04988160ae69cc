/*
 * Maps one row of the MACHINEMISMATCH table to a plain object, and carries the JDBC code to create
 * that table, insert rows, read, search, update and delete them. Every database method except the
 * table-creation one opens its own connection through openDatabaseConnection, closes it in a
 * finally block and swallows SQLException. Those methods report failure through return values: -1
 * or null when no connection is available, and 0, false or an empty list otherwise. Setters either
 * append messages to the per-instance errorMessages or cut strings to their column widths. The
 * row-reading methods build each result through those same setters, so loaded data passes through
 * the same checks.
 */
package com.tellatro.registrations.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
* <p>
* java class for table MACHINEMISMATCH
* </p>
*
*/
public class MachineMismatch implements RemoteRegInterface {
	
	// Field declarations.
	private String machine;
	private String operatingSystem;
	private Timestamp dateAndTimestamp;
	private int accessCount;
	private int id;
	private int userId;
	private int appId;
	private String appName;
	private String machineHackSn;
			
	/**
	 * Collects the validation messages for this instance. It starts with a header in the
	 * constructors, and the check helpers only ever append to it; nothing shown resets it.
	 */
	private String errorMessages;
	/**
	 * String.format("%n") yields the platform line separator, so messages and toString output use
	 * native line endings.
	 */
	private static String newLine = String.format("%n");
	
	/** 
	* default constructor declaration 
	*/
	public MachineMismatch() {		
		// The header ends in two separators, so the first appended message starts below a blank
		// line.
		errorMessages = "Please fix the following errors:" + newLine + newLine;
	}
	
	/**
	* overloaded constructor used to force creation of table
	*/
	public MachineMismatch(boolean createTable) {
		
		errorMessages = "Please fix the following errors:" + newLine + newLine;
		
		// Both a swallowed SQLException and a null connection leave construction silent, so this
		// constructor does not guarantee the table exists afterwards.
		try{
			createMACHINEMISMATCH_TABLE();
			} catch(SQLException ex){
		}
	}
	
	/**
	* set machine
	* @param machine
	*/
	public void setMachine(String machine) {
		// The check runs before the assignment but does not block it. A value longer than 100
		// characters after trimming is still stored, and only a message is appended. The limit of
		// 100 mirrors the VARCHAR(100) column.
		isStringTooLong(machine, "Machine", 100);
		this.machine = machine;
	}

	/**
	* get machine
	* @return machine
	*/
	public String getMachine() {
		return this.machine;
	}

	/**
	* set operatingsystem
	* @param operatingsystem
	*/
	public void setOperatingsystem(String operatingsystem) {
		// Same pattern as setMachine, with 10 matching the VARCHAR(10) column.
		isStringTooLong(operatingsystem, "Operatingsystem", 10);
		this.operatingSystem = operatingsystem;
	}

	/**
	* get operatingsystem
	* @return operatingsystem
	*/
	public String getOperatingsystem() {
		return this.operatingSystem;
	}

	/**
	* set dateandtimestamp
	* @param dateandtimestamp
	*/
	public void setDateandtimestamp(Timestamp dateandtimestamp) {
		this.dateAndTimestamp = dateandtimestamp;
	}

	/**
	* get dateandtimestamp
	* @return dateandtimestamp
	*/
	public Timestamp getDateandtimestamp() {
		return this.dateAndTimestamp;
	}

	/**
	* set accesscount
	* @param accesscount
	*/
	public void setAccesscount(int accesscount) {
		this.accessCount = accesscount;
	}

	/**
	* get accesscount
	* @return accesscount
	*/
	public int getAccesscount() {
		return this.accessCount;
	}

	/**
	* set id
	* @param id
	*/
	public void setId(int id) {
		this.id = id;
	}

	/**
	* get id
	* @return id
	*/
	public int getId() {
		return this.id;
	}

	/**
	* set userid
	* @param userid
	*/
	public void setUserid(int userid) {
		this.userId = userid;
	}

	/**
	* get userid
	* @return userid
	*/
	public int getUserid() {
		return this.userId;
	}

	/**
	* set appid
	* @param appid
	*/
	public void setAppid(int appid) {
		this.appId = appid;
	}

	/**
	* get appid
	* @return appid
	*/
	public int getAppid() {
		return this.appId;
	}

	/**
	* set appname
	* @param appname
	*/
	public void setAppname(String appname) {
		// Unlike machine, this value is cut to the VARCHAR(50) width without any message. A null
		// becomes "", so the getter returns "" rather than null after a null is set.
		appname = autoTrimString(appname, 50);
		this.appName = appname;
	}

	/**
	* get appname
	* @return appname
	*/
	public String getAppname() {
		return this.appName;
	}

	/**
	* set machinehacksn
	* @param machinehacksn
	*/
	public void setMachinehacksn(String machinehacksn) {
		// Same cutting as setAppname, to the VARCHAR(50) column.
		machinehacksn = autoTrimString(machinehacksn, 50);
		this.machineHackSn = machinehacksn;
	}

	/**
	* get machinehacksn
	* @return machinehacksn
	*/
	public String getMachinehacksn() {
		return this.machineHackSn;
	}

	// validation checking:
	
	protected void isStringTooLong(String string, String fieldName, int maxLen) {
		// A null is skipped here; reporting blanks is left to isValueEmpty. Length is measured
		// after trimming, so "  abc  " counts as 3 characters.
		if(string == null) return;
		if(string.trim().length() > maxLen) {
			this.errorMessages += "The value for " + fieldName + " is too long." + newLine;
		}
	}
	
	// use the following for primitive types and Strings
	protected void isValueEmpty(String value, String fieldName) {
		// A null and a whitespace-only string produce the same "cannot be blank" message.
		if(value == null) {
			this.errorMessages += "The field " + fieldName + " cannot be blank." + newLine;
			return;
		}
		
		if(value.trim().length() == 0) {
			this.errorMessages += "The field " + fieldName + " cannot be blank." + newLine;
		}
	}
	
	protected void isValueEmpty(int value, String fieldName) {
		// Negative values also count as empty, so -5 appends the "cannot be zero" message.
		if(value <= 0) {
			this.errorMessages += "The field " + fieldName + " cannot be zero." + newLine;
		}
	}
	
	/**
	 * Any value below 0.001, negatives included, is reported. For example, 0.0005F appends a
	 * message, while 0.001F passes.
	 */
	protected void isValueEmpty(float value, String fieldName) {
		// floats and doubles are compared against 0.001
		if(value < 0.001F) {
			this.errorMessages += "The 'float' value for field, " + fieldName + ", is too small." + newLine;
		}
	}
	
	protected void isValueEmpty(double value, String fieldName) {
		// floats and doubles are compared against 0.001
		if(value < 0.001) {
			this.errorMessages += "The 'double' value for field, " + fieldName + ", is too small." + newLine;
		}
	}
	
	/**
	 * Returns "" for null. Otherwise it keeps the first maxLen characters when the trimmed length
	 * exceeds maxLen; for example, a 60-character name with maxLen 50 keeps characters 0 to 49.
	 * The cut is taken from the untrimmed value, and short values come back unchanged, surrounding
	 * spaces included.
	 */
	protected String autoTrimString(String value, int maxLen) {
		if(value == null) return "";
		
		if(value.trim().length() > maxLen) {
			value = value.substring(0, maxLen);
		}
		
		return value;
	}

	/**
	 * The comparison is strict, so a value equal to minValue passes.
	 */
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if(value < minValue) {
			this.errorMessages += "The value for field, " + fieldName + ", is less than the minimum value allowed." + newLine;
		}
	}
	
	/**
	 * The comparison is strict, so a value equal to maxValue passes.
	 */
	protected void isValueTooHigh(double value, String fieldName, double maxValue) {
		if(value > maxValue) {
			this.errorMessages += "The value for field, " + fieldName + ", is greater than the maximum value allowed." + newLine;
		}
	}
	
	//================== Start of table utility functions =====================
    
	public int getColumnCountFromTable(String tableName) {
		// The statement is only prepared, never executed; the column count comes from the prepared
		// statement's metadata. The method returns -1 without a connection and 0 when any
		// SQLException occurs.
		String sqlStr = "SELECT * FROM " + tableName;
		PreparedStatement preparedStmt = null;
		ResultSetMetaData rsmd = null;
		int numOfColumnsInTable = 0; //zero on error
		
		Connection conn = openDatabaseConnection();
		if(conn == null) return -1;
	
		try {
			preparedStmt = conn.prepareStatement(sqlStr);
			rsmd = preparedStmt.getMetaData();
			numOfColumnsInTable = rsmd.getColumnCount();
			preparedStmt.close();
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return numOfColumnsInTable; // returns zero on error
	}
	
	/**
	 * tableName and columnNameAndType are concatenated straight into the DDL, so the caller passes
	 * a full column definition such as "salary double".
	 */
	public boolean addColumnToTable(String tableName, String columnNameAndType) {
		/* 
		 ** sample SQL statement: **
		 ALTER TABLE MyTable
		 ADD salary double
		 */
		
		String sqlCreate = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		Connection conn = null;
		Statement stmt = null;
		boolean flagSuccess = false;
		
		conn = openDatabaseConnection();
		// Returns false both when no connection is available and when the ALTER TABLE fails.
		if(conn == null) return false;
		
		try {
			stmt = conn.createStatement();
			stmt.execute(sqlCreate);
			flagSuccess = true; // execute returns false for DDL; no exception means the column was added
			stmt.close();
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return flagSuccess;
	}
        
    protected Connection openDatabaseConnection() {
		// Every database method in this class gets its connection through this one protected
		// method, so a subclass that overrides it redirects them all.
		return DBConnectionObject.geConnection(); 
	}
	
	//============== CRUD database methods =====================================
	
	public void createMACHINEMISMATCH_TABLE() throws SQLException{
		boolean flagSuccess = false;
		ResultSet rs=null;
		String tableName = "MACHINEMISMATCH";
		Connection conn = openDatabaseConnection();
		if(conn == null) return;
		
        // The rows returned by getResultSet decide the outcome: when it yields no row, the CREATE
        // TABLE statement runs; otherwise nothing is created.
        rs = getResultSet (tableName, conn);
	    if(!rs.next()){
			Statement st = conn.createStatement ();
			// The database generates ID, starting at 1. The VARCHAR widths 100, 10, 50 and 50
			// match the limits used in setMachine, setOperatingsystem, setAppname and
			// setMachinehacksn.
			String createTableString=
				"create table " + tableName + "(" +
                            "ID INTEGER NOT NULL AUTO_INCREMENT," +
                            "\t\tmachine VARCHAR(100)," +
                            "\t\toperatingsystem VARCHAR(10)," +
                            "\t\tdateandtimestamp TIMESTAMP," +
                            "\t\taccesscount INT," +
                            "\t\tuserid INT," +
                            "\t\tappid INT," +
                            "\t\tappname VARCHAR(50)," +
                            "\t\tmachinehacksn VARCHAR(50)," +
                            "\t\tPRIMARY KEY (ID)" +
				"\t\t) AUTO_INCREMENT=1";

			// There is no catch here, so an SQLException from any step propagates to the caller.
			// The boolean constructor discards it.
			flagSuccess = st.execute(createTableString);
			st.close();
            if(flagSuccess)
                System.out.println("The " + tableName + " TABLE has been created." );
            else
                System.out.println("The " + tableName + " TABLE was NOT created." );

		}
        rs.close();
		
		closeDatabaseConnection(conn);
		
	}
		
	public int insertNewMachineMismatch(MachineMismatch machineMismatch) {
		int idInserted = 0;
		int executeUpdate;
		Connection conn = openDatabaseConnection();
		if(conn == null) return -1;
		
		/* Table to store mismatched machines */
	
		String tableName = "MACHINEMISMATCH";
		// ID is left out of the column list so the database assigns it. The eight placeholders
		// follow the order of the binds below.
		String query = "insert into " + tableName + "(machine,operatingsystem,dateandtimestamp,accesscount,userid,appid,appname,machinehacksn) VALUES (?,?,?,?,?,?,?,?)";
	
		try {
			// RETURN_GENERATED_KEYS is required for getGeneratedKeys to return the new ID.
			PreparedStatement stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			stmt.setString(1, machineMismatch.getMachine());
			stmt.setString(2, machineMismatch.getOperatingsystem());
			stmt.setTimestamp(3, machineMismatch.getDateandtimestamp());
			stmt.setInt(4, machineMismatch.getAccesscount());
			stmt.setInt(5, machineMismatch.getUserid());
			stmt.setInt(6, machineMismatch.getAppid());
			stmt.setString(7, machineMismatch.getAppname());
			stmt.setString(8, machineMismatch.getMachinehacksn());
		
			executeUpdate = stmt.executeUpdate();
			
				// Keys are read only when exactly one row was inserted. A single-row insert yields
				// one key, which the loop stores.
				if(executeUpdate == 1){
					ResultSet rs = stmt.getGeneratedKeys();
					while(rs.next()) {
						idInserted = rs.getInt(1);
					}
					rs.close();
				}
			
			stmt.close();
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
	
		// Returns the new ID on success, 0 if the insert failed, and -1 when no connection was
		// available.
		return idInserted; // returns zero on error
	}

	public ArrayList<MachineMismatch> selectAllMachineMismatchObjectsFromDatabase() {
		ArrayList<MachineMismatch> allObjectsAL = new ArrayList<MachineMismatch>();
		String tableName = "MACHINEMISMATCH";
		// ORDER BY ID lists rows in the order of their generated IDs.
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
        
		Connection conn = openDatabaseConnection();
		if(conn == null) return null;
		
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res = preparedStmt.executeQuery();
		
			while (res.next()) {
				// Rows are built through the setters, so loaded data is cut and checked like user
				// input. For example, a NULL appname column reads back as "".
				MachineMismatch machineMismatch = new MachineMismatch();
				machineMismatch.setMachine(res.getString("machine"));
				machineMismatch.setOperatingsystem(res.getString("operatingsystem"));
				machineMismatch.setDateandtimestamp(res.getTimestamp("dateandtimestamp"));
				machineMismatch.setAccesscount(res.getInt("accesscount"));
				machineMismatch.setId(res.getInt("id"));
				machineMismatch.setUserid(res.getInt("userid"));
				machineMismatch.setAppid(res.getInt("appid"));
				machineMismatch.setAppname(res.getString("appname"));
				machineMismatch.setMachinehacksn(res.getString("machinehacksn"));
			
				allObjectsAL.add(machineMismatch);
			}
			
			res.close();
			preparedStmt.close();
			
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
		
		// A caller must treat null (no connection) separately from an empty list. An SQLException
		// in the middle of the loop returns the rows read so far.
		return allObjectsAL; // returns null if no connection is available
	}

	public MachineMismatch selectMachineMismatchByID(int id) {
		MachineMismatch machineMismatch = null ;
		String tableName = "MACHINEMISMATCH";
		// id is an int, so the concatenation can only produce a numeric literal in the WHERE
		// clause.
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
        
		Connection conn = openDatabaseConnection();
		if(conn == null) return null;
		
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res = preparedStmt.executeQuery();
		
			// ID is the primary key, so at most one row matches. When none matches, the method
			// returns null.
			while (res.next()) {
				machineMismatch = new MachineMismatch();
				machineMismatch.setMachine(res.getString("machine"));
				machineMismatch.setOperatingsystem(res.getString("operatingsystem"));
				machineMismatch.setDateandtimestamp(res.getTimestamp("dateandtimestamp"));
				machineMismatch.setAccesscount(res.getInt("accesscount"));
				machineMismatch.setId(res.getInt("id"));
				machineMismatch.setUserid(res.getInt("userid"));
				machineMismatch.setAppid(res.getInt("appid"));
				machineMismatch.setAppname(res.getString("appname"));
				machineMismatch.setMachinehacksn(res.getString("machinehacksn"));
			}
			
			res.close();
			preparedStmt.close();
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return machineMismatch; // returns null if data is not obtained from the table
	}

	public int deleteMachineMismatchByID(int id) {
		int delete = 0;
		String tableName = "MACHINEMISMATCH";
		String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		if(conn == null) return  -1;
		
		try {
			Statement stmt = conn.createStatement();
			// Holds the affected row count: 1 when the row was deleted, and 0 when no row had that
			// ID or an error occurred. A missing connection returns -1 instead.
			delete = stmt.executeUpdate(sql);
			if(delete == 1){
                System.out.println("MachineMismatch number "+ id + " has been successfully deleted.");
			}
			stmt.close();
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return delete; // returns zero on error
	}
	
	public int updateMachineMismatchByID(MachineMismatch machineMismatch) {
		int update = 0;
		String tableName = "MACHINEMISMATCH";
		// Every column is overwritten from the passed object, and its ID is bound last as
		// parameter 9. Fields never set on that object are therefore written as null or 0.
		String sql = "UPDATE " + tableName + " SET Machine=?, Operatingsystem=?, Dateandtimestamp=?, Accesscount=?, Userid=?, Appid=?, Appname=?, Machinehacksn=? WHERE Id=?";
		Connection conn = openDatabaseConnection();
		if(conn == null) return -1;
		
		try {
			PreparedStatement stmt = conn.prepareStatement(sql);
			stmt.setString(1, machineMismatch.getMachine());
			stmt.setString(2, machineMismatch.getOperatingsystem());
			stmt.setTimestamp(3, machineMismatch.getDateandtimestamp());
			stmt.setInt(4, machineMismatch.getAccesscount());
			stmt.setInt(5, machineMismatch.getUserid());
			stmt.setInt(6, machineMismatch.getAppid());
			stmt.setString(7, machineMismatch.getAppname());
			stmt.setString(8, machineMismatch.getMachinehacksn());
			stmt.setInt(9, machineMismatch.getId());
		
			update = stmt.executeUpdate();
			if(update == 1){
                System.out.println("The object was updated");
			}
			stmt.close();
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return update; // returns zero on error
	}
	
	public ArrayList<MachineMismatch> seearchMachineMismatchObjectsInDatabase(String searchString) {
		ArrayList<MachineMismatch> allObjectsAL = new ArrayList<MachineMismatch>();
		String tableName = "MACHINEMISMATCH";
		String sql = "SELECT * FROM " + tableName + " WHERE UPPER(Machine) LIKE " + "UPPER (?)" 
								+ "OR UPPER(Operatingsystem) LIKE " + "UPPER (?)" 
								+ "OR UPPER(Appname) LIKE " + "UPPER (?)" 
								+ "OR UPPER(Machinehacksn) LIKE " + "UPPER (?)";
		// For example, "win" becomes "%win%" and matches "Windows 10" in any of the four columns.
		// The match ignores case because UPPER is applied to both sides. The characters % and _
		// inside searchString act as LIKE wildcards, and a null searchString becomes "%null%".
		String pattern = "%" + searchString + "%";
        
        
		Connection conn = openDatabaseConnection();
		if(conn == null) return null;
		
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			// The same pattern fills all four placeholders, one for each column that is searched.
			preparedStmt.setString(1, pattern);
			preparedStmt.setString(2, pattern);
			preparedStmt.setString(3, pattern);
			preparedStmt.setString(4, pattern);
			ResultSet res = preparedStmt.executeQuery();
		
			while (res.next()) {
				MachineMismatch machineMismatch = new MachineMismatch();
				machineMismatch.setMachine(res.getString("machine"));
				machineMismatch.setOperatingsystem(res.getString("operatingsystem"));
				machineMismatch.setDateandtimestamp(res.getTimestamp("dateandtimestamp"));
				machineMismatch.setAccesscount(res.getInt("accesscount"));
				machineMismatch.setId(res.getInt("id"));
				machineMismatch.setUserid(res.getInt("userid"));
				machineMismatch.setAppid(res.getInt("appid"));
				machineMismatch.setAppname(res.getString("appname"));
				machineMismatch.setMachinehacksn(res.getString("machinehacksn"));
		
				allObjectsAL.add(machineMismatch);
			}
			
			res.close();
			preparedStmt.close();
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return allObjectsAL; // returns null if no connection is available
	}
	
	public MachineMismatch selectMachineMismatchByAppid(int appid) {
		MachineMismatch machineMismatch = null ;
		String tableName = "MACHINEMISMATCH";
		// appid is not a unique column, so several rows may match.
		String sql = "SELECT * FROM " + tableName + " WHERE Appid =" + appid;
        
		Connection conn = openDatabaseConnection();
		if(conn == null) return null;
		
		try {
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSet res = preparedStmt.executeQuery();
		
			// Each matching row replaces the previous object, so the last row wins. With no ORDER
			// BY, which row comes last is up to the database.
			while (res.next()) {
				machineMismatch = new MachineMismatch();
				machineMismatch.setMachine(res.getString("machine"));
				machineMismatch.setOperatingsystem(res.getString("operatingsystem"));
				machineMismatch.setDateandtimestamp(res.getTimestamp("dateandtimestamp"));
				machineMismatch.setAccesscount(res.getInt("accesscount"));
				machineMismatch.setId(res.getInt("id"));
				machineMismatch.setUserid(res.getInt("userid"));
				machineMismatch.setAppid(res.getInt("appid"));
				machineMismatch.setAppname(res.getString("appname"));
				machineMismatch.setMachinehacksn(res.getString("machinehacksn"));
			}
			
			res.close();
			preparedStmt.close();
		} catch (SQLException ex) {
		} finally {
			closeDatabaseConnection(conn);
		}
		
		return machineMismatch; // returns null if data is not obtained from the table
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Writes one "name value => x" line per column field, in declaration order; null fields
		// print as "null". errorMessages is not included.
		sb.append("machine value => " + machine + String.format("%n"));
		sb.append("operatingsystem value => " + operatingSystem + String.format("%n"));
		sb.append("dateandtimestamp value => " + dateAndTimestamp + String.format("%n"));
		sb.append("accesscount value => " + accessCount + String.format("%n"));
		sb.append("id value => " + id + String.format("%n"));
		sb.append("userid value => " + userId + String.format("%n"));
		sb.append("appid value => " + appId + String.format("%n"));
		sb.append("appname value => " + appName + String.format("%n"));
		sb.append("machinehacksn value => " + machineHackSn + String.format("%n"));
		
		return(sb.toString());
   	}	
}
