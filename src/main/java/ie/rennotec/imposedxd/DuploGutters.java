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
 * An instance holds one DUPLOGUTTERS row and also runs the table's SQL. Each database method opens
 * its own connection and closes it in finally.
 */
public class DuploGutters implements PyxisPaths {

	/**
	 * This field can use lineSeparator even though it is declared below it. lineSeparator is
	 * static, so it is set when the class loads, before any instance initializer runs.
	 */
	private String errorMessage = "Please fix the following errors:" + lineSeparator + lineSeparator;
	
	private static String lineSeparator = String.format("%n");

	//Field variables
	private int recordId;
	private int duploBarcodeSettingId;
	private float horizontalGutter;
	private float verticalGutter;

	//Constructors
	public DuploGutters(){
	}
	
	/**
	 * The flag is not read. It only picks this overload, which also creates the table. Only
	 * SQLException is swallowed here.
	 */
	public DuploGutters(boolean createTable){
		try {
			createDUPLOGUTTERS_TABLE();
		} catch (SQLException e) {
			// table creation failures are ignored
		}
	}

	protected void setId(int id){
		this.recordId = id;
	}

	protected int getId(){
		return this.recordId;
	}

	protected void setDuploBarcodeSettingId(int duplobarcodesettingid){
		this.duploBarcodeSettingId = duplobarcodesettingid;
	}

	protected int getDuploBarcodeSettingId(){
		return this.duploBarcodeSettingId;
	}

	protected void setHorizontalGutter(float horizontalgutter){
		this.horizontalGutter = horizontalgutter;
	}

	protected float getHorizontalGutter(){
		return this.horizontalGutter;
	}

	protected void setVerticalGutter(float verticalgutter){
		this.verticalGutter = verticalgutter;
	}

	protected float getVerticalGutter(){
		return this.verticalGutter;
	}


	/**
	 * These checks never throw. Each failed check appends a line to errorMessage, so several
	 * problems collect into one message.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen){

		if(string == null){
			return;
		}

		// A null string adds no error. Surrounding spaces do not count toward maxLen, so "  ab  "
		// with maxLen 2 passes.
		if(string.trim().length() > maxLen){
			errorMessage += "The value for " + fieldName + " is too long." + lineSeparator;
		}
	}
	
	protected void isValueEmpty(String value, String fieldName){
		if(value == null){
			errorMessage += "The field " + fieldName + " cannot be blank." + lineSeparator;
			return;
		}
		if(value.trim().length() == 0){
			errorMessage += "The field " + fieldName + " cannot be blank." + lineSeparator;
		}
	}
	protected void isValueEmpty(int value, String fieldName){
		// Zero and all negative values are reported as empty.
		if(value <= 0){
			errorMessage += "The field " + fieldName + " cannot be zero." + lineSeparator;
		}
	}

	protected void isValueEmpty(float value, String fieldName){
		// Anything below 0.001 is reported, including zero and negatives. For example, 0.0005f
		// adds a message and 0.001f does not.
		if(value < 0.001f){
			errorMessage += "The 'float' value for field, " + fieldName + ", is too small." + lineSeparator;
		}
	}
	
	protected void isValueEmpty(double value, String fieldName){

		if(value < 0.001){
			errorMessage += "The 'double' value for field, " + fieldName + ", is too small." + lineSeparator;
		}
	}

	/**
	 * The length test uses the trimmed value, but the cut is made on the raw value from index 0.
	 * For example, "abcdef" with maxLen 4 gives "abcd". A null value gives an empty string, never
	 * null.
	 */
	protected String autoTrimString(String value, int maxLen){

		if(value == null){
			return "";
		}
		if(value.trim().length() > maxLen){
			value = value.substring(0,maxLen);
		}
		return value;
	}

	protected void isValueTooLow(double value, String fieldName, double minValue){

		if(value < minValue){
			errorMessage += "The value for field, " + fieldName + ", is less than the minimum value allowed." + lineSeparator;
		}
	}

	protected void isValueTooHigh(double value, String fieldName, double maxValue){

		if(value > maxValue){
			errorMessage += "The value for field, " + fieldName + ", is greater than the maximum value allowed." + lineSeparator;
		}
	}

	/**
	 *  method that gets the number of columns in a table for which a String containing the table name is passed as an argument
	 */
	public int getColumnCountFromTable(String tableName){

		Connection conn = openDatabaseConnection();
		if(conn == null){
			return 0;
		}
		int columnCount = 0;

		try{

			String sql = "SELECT * FROM " + tableName;

			// The prepared statement's metadata gives the column count without running the SELECT.
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			ResultSetMetaData rsMetaData = preparedStmt.getMetaData();
			columnCount = rsMetaData.getColumnCount();
			preparedStmt.close();
		}
		catch(SQLException exception){
			// Returning from the catch still runs the finally, so the connection is closed on this
			// path too. On SQLException the result stays 0.
			return columnCount;
		}
		finally{
			closeDatabaseConnection(conn);
		}

		return columnCount;

	}

	/**
	 * method to add a given column to a given database table.
	 */
	public boolean addColumnToTable(String tableName, String columnNameAndType){

		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;

		Connection conn = openDatabaseConnection();
		if(conn == null){
			return false;
		}

		boolean success = false;

		try{
			Statement stmt = conn.createStatement();

			stmt.execute(sql);
			success = true;

			stmt.close();
		}
		catch(SQLException exception){
			return success;
		}
		finally{
			closeDatabaseConnection(conn);
		}

		return success;
	}

	/**
	 *  method that When invoked, this method creates a database connection and
	 *  it returns this database connection to the method that called this method.
	 *  Returns null if the connection could not be created.
	 */
	protected Connection openDatabaseConnection(){
		
		Connection conn = null;

		try{
			// DB_URL comes from PyxisPaths. On failure the error is printed and null is returned,
			// so callers receive null rather than an exception.
			conn = DriverManager.getConnection(DB_URL);
		}
		catch(SQLException exception){
			System.out.println("Unable to create the database connection: " + exception.getMessage());
		}

		return conn;
	}

	/**
	 *  method that Creates the database table - checks if it does not already exist first.
	 */
	public void createDUPLOGUTTERS_TABLE() throws SQLException{
		String tableName = "DUPLOGUTTERS";
		ResultSet rs;
		DatabaseMetaData dbmd = null;
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return;
		}
		dbmd = conn.getMetaData();
		// The lookup uses schema "APP" and the exact upper-case name. The table is created only
		// when this returns no row, so calling it again leaves an existing table untouched.
		rs = dbmd.getTables(null, "APP", tableName, null);


		if(!rs.next()){

			Statement st = conn.createStatement();
			// ID is GENERATED ALWAYS, so the database assigns it starting at 1. That is why the
			// insert lists only the three data columns. It also means an ID of 0 never matches a
			// row.
			String createTableString = "create table " + tableName + "(" +
					"ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)," +
					"\t\tduploBarcodeSettingId INT," +
					"\t\thorizontalGutter FLOAT," +
					"\t\tverticalGutter FLOAT," +
					"\t\tPRIMARY KEY (ID)" +
					"\t\t)";
			boolean success = st.execute(createTableString);
			st.close();
			if(success){
				System.out.println("The " + tableName + " TABLE has been created.");
			}
			else{
				System.out.println("The " + tableName + " TABLE was NOT created.");
			}
		}

		rs.close();
		//Close the database connection
		closeDatabaseConnection(conn);

	}

	/**
	 *  method that Adds a new row into the DuploGutters table and returns the generated id.
	 */
	public int insertNewDuploGutters(DuploGutters duploGutters){

		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return idInserted;
		}
		String tableName = "DUPLOGUTTERS";
		int rows = 0;
		//Construct the required SQL string

		String query = "insert into " + tableName + "(" + "duploBarcodeSettingId,horizontalGutter,verticalGutter" + ") VALUES (?,?,?)";

		try{
			// RETURN_GENERATED_KEYS lets the database-assigned ID be read back after the insert.
			PreparedStatement stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			stmt.setInt(1, duploGutters.getDuploBarcodeSettingId());
			stmt.setFloat(2, duploGutters.getHorizontalGutter());
			stmt.setFloat(3, duploGutters.getVerticalGutter());
			rows = stmt.executeUpdate();
			// Keys are read only when exactly one row was inserted. Otherwise, and on
			// SQLException, the method returns 0.
			if(rows == 1){
				ResultSet rs = stmt.getGeneratedKeys();
				// With one inserted row there is one key. If more came back, the last one would be
				// kept.
				while(rs.next()){
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
			stmt.close();
		}
		catch(SQLException exception){
			return idInserted;
		}
		finally{
			closeDatabaseConnection(conn);
		}

		return idInserted;
	}

	/**
	 *  method that Returns an arrayList of all rows in the DuploGutters table
	 *  the corresponding attribute values are in each object in the ArrayList
	 */
	public ArrayList<DuploGutters> selectAllDuploGuttersObjectsFromDatabase(){

		// Rows come back in ID order. On SQLException the rows read so far are returned, possibly
		// an empty list.
		ArrayList<DuploGutters> allObjectsAL = new ArrayList<DuploGutters>();
		String tableName = "DUPLOGUTTERS";
		ResultSet res;

		DuploGutters duploGutters;
		//Construct the required SQL
		String sql = "SELECT * FROM " + " " + tableName + " ORDER BY ID";
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return allObjectsAL;
		}
		try{
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while(res.next()){

				duploGutters = new DuploGutters();

				duploGutters.setId(res.getInt("id"));
				duploGutters.setDuploBarcodeSettingId(res.getInt("duploBarcodeSettingId"));
				duploGutters.setHorizontalGutter(res.getFloat("horizontalGutter"));
				duploGutters.setVerticalGutter(res.getFloat("verticalGutter"));
				allObjectsAL.add(duploGutters);
			}
			res.close();
			preparedStmt.close();
		}
		catch(SQLException exception){
			return allObjectsAL;
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	/**
	 *  method that Returns the row in the DuploGutters table
	 *  whose id field matches the parameter value provided to the method,
	 *  as an object instantiated from the DuploGutters Class, or null if none matches.
	 */
	public DuploGutters selectDuploGuttersByID(int id){

		DuploGutters duploGutters = null;
		String tableName = "DUPLOGUTTERS";
		ResultSet res;
		//Construct the required SQL
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return duploGutters;
		}
		try{
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			// ID is the primary key, so at most one row matches. The result is null when no row
			// matches or the query fails.
			while(res.next()){

				duploGutters = new DuploGutters();
				duploGutters.setId(res.getInt("id"));
				duploGutters.setDuploBarcodeSettingId(res.getInt("duploBarcodeSettingId"));
				duploGutters.setHorizontalGutter(res.getFloat("horizontalGutter"));
				duploGutters.setVerticalGutter(res.getFloat("verticalGutter"));
			}
			res.close();
			preparedStmt.close();
		}
		catch(SQLException exception){
			return duploGutters;
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return duploGutters;

	}

	/**
	 *  method that Removes the row from the DuploGutters table
	 *  whose ID field matches the id passed into the method.
	 */
	public int deleteDuploGuttersByID(int id){

		int delete = 0;
		String tableName = "DUPLOGUTTERS";
		//Create the required SQL DELETE statement
		String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return delete;
		}

		try{
			Statement stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);

			if(delete == 1){
				System.out.println("DuploGutters number " + id + " has been successfully deleted.");
			}
			stmt.close();
		}
		catch(SQLException exception){
			return delete;
		}
		finally{
			closeDatabaseConnection(conn);
		}

		return delete;
	}

	public int deleteDuploGuttersByBarcodeSettingID(int DuploBarcodeSettingId){

		int delete = 0;
		String tableName = "DUPLOGUTTERS";
		//Create the required SQL DELETE statement
		String sql = "DELETE FROM " + tableName + " WHERE DuploBarcodeSettingId =" + DuploBarcodeSettingId;
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return delete;
		}

		try{
			Statement stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);

			if(delete == 1){
				System.out.println("DuploGutters number " + DuploBarcodeSettingId + " has been successfully deleted.");
			}
			stmt.close();
		}
		catch(SQLException exception){
			return delete;
		}
		finally{
			closeDatabaseConnection(conn);
		}

		return delete;
	}

	/**
	 *  method that Takes a DuploGutters class object and uses the data in
	 *  the object to update the attribute values in the row at the location
	 *  in the table that matches the value in the ID field in the object passed
	 *  into the method.
	 */
	public int updateDuploGuttersByID(DuploGutters duploGutters){

		int update = 0;
		String tableName = "DUPLOGUTTERS";
		//Create the required SQL UPDATE statement
		String sql = "UPDATE " + tableName + " SET DuploBarcodeSettingId=?, HorizontalGutter=?, VerticalGutter=? WHERE Id=?";
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return update;
		}
		try{

			PreparedStatement stmt = conn.prepareStatement(sql);

			stmt.setInt(1, duploGutters.getDuploBarcodeSettingId());
			stmt.setFloat(2, duploGutters.getHorizontalGutter());
			stmt.setFloat(3, duploGutters.getVerticalGutter());

			// Parameter 4 feeds the WHERE clause, so recordId must already hold a stored ID. With
			// recordId 0 no row matches and 0 is returned.
			stmt.setInt(4, duploGutters.getId());
			update = stmt.executeUpdate();
			if(update == 1){
				System.out.println("The object was updated");
			}
			stmt.close();

		}
		catch(SQLException exception){
			return update;
		}
		finally{
			closeDatabaseConnection(conn);
		}

		return update;
	}

	public int updateDuploGuttersByDuploSettingID(DuploGutters duploGutters){

		int update = 0;
		String tableName = "DUPLOGUTTERS";
		//Create the required SQL UPDATE statement
		String sql = "UPDATE " + tableName + " SET HorizontalGutter=?, VerticalGutter=? WHERE DuploBarcodeSettingId=?";
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return update;
		}
		try{

			PreparedStatement stmt = conn.prepareStatement(sql);

			stmt.setFloat(1, duploGutters.getHorizontalGutter());
			stmt.setFloat(2, duploGutters.getVerticalGutter());
			stmt.setInt(3, duploGutters.getDuploBarcodeSettingId());
			update = stmt.executeUpdate();
			if(update == 1){
				System.out.println("The object was updated");
			}
			stmt.close();

		}
		catch(SQLException exception){
			return update;
		}
		finally{
			closeDatabaseConnection(conn);
		}

		return update;
	}

	/**
	 *  method that is meant to search the DuploGutters table. The WHERE clause
	 *  is left empty, so the query fails and an empty list is returned.
	 */
	public ArrayList<DuploGutters> seearchDuploGuttersObjectsInDatabase(String searchString){

		ArrayList<DuploGutters> allObjectsAL = new ArrayList<DuploGutters>();
		String tableName = "DUPLOGUTTERS";
		ResultSet res;

		DuploGutters duploGutters;
		//Construct the required SQL
		String sql = "SELECT * FROM " + tableName + " WHERE ";
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return allObjectsAL;
		}
		try{
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			while(res.next()){

				duploGutters = new DuploGutters();

				duploGutters.setId(res.getInt("id"));
				duploGutters.setDuploBarcodeSettingId(res.getInt("duploBarcodeSettingId"));
				duploGutters.setHorizontalGutter(res.getFloat("horizontalGutter"));
				duploGutters.setVerticalGutter(res.getFloat("verticalGutter"));
				allObjectsAL.add(duploGutters);
			}
			res.close();
			preparedStmt.close();
		}
		catch(SQLException exception){
			return allObjectsAL;
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	/**
	 *  method that Returns the row in the DuploGutters table
	 *  whose duploBarcodeSettingId field matches the parameter value provided to the method,
	 *  as an object instantiated from the DuploGutters Class, or null if none matches.
	 */
	public DuploGutters selectDuploGuttersByDuploBarcodeSettingId(int value){

		DuploGutters duploGutters = null;
		String tableName = "DUPLOGUTTERS";
		ResultSet res;
		//Construct the required SQL
		String sql = "SELECT * FROM " + tableName + " WHERE DuploBarcodeSettingId =" + value;
		//Open a database connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return duploGutters;
		}
		try{
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();
			// Several rows can share a setting id. The loop keeps overwriting, so the
			// highest-position row read is returned, and null when none match.
			while(res.next()){

				duploGutters = new DuploGutters();
				duploGutters.setId(res.getInt("id"));
				duploGutters.setDuploBarcodeSettingId(res.getInt("duploBarcodeSettingId"));
				duploGutters.setHorizontalGutter(res.getFloat("horizontalGutter"));
				duploGutters.setVerticalGutter(res.getFloat("verticalGutter"));
			}
			res.close();
			preparedStmt.close();
		}
		catch(SQLException exception){
			return duploGutters;
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return duploGutters;

	}

	/**
	 *  method that The toString method is implemented here so the object state can be outputted easily.
	 */
	@Override
	public String toString(){

		StringBuilder sb = new StringBuilder();
		// %n is the same platform line separator used for the validation messages.
		sb.append("id value => " + this.recordId + String.format("%n"));
		sb.append("duploBarcodeSettingId value => " + this.duploBarcodeSettingId + String.format("%n"));
		sb.append("horizontalGutter value => " + this.horizontalGutter + String.format("%n"));
		sb.append("verticalGutter value => " + this.verticalGutter + String.format("%n"));
		return sb.toString();
	}


}
