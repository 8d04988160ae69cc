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

public class DuploRegMark implements PyxisPaths{


	/**
	 * valid and errorMessages only accumulate across validation calls. Nothing in this class
	 * resets them, so one failed check leaves the object invalid.
	 */
	boolean valid = true;
	String errorMessages = "Please fix the following errors:" + newLine
							+ newLine;
	/**
	 * This static field is set when the class loads, before any instance exists, so errorMessages
	 * above can use it even though it is declared later. It holds the platform line separator.
	 */
	private static String newLine = String.format("%n");

	private int markId;
	private float lineThickness;
	private float distanceFromRight;
	private float distanceFromLeadEdge;
	private float lineLength;
	private String markName;



	public DuploRegMark(){

	}/**

	 * simple constructor with additional parameter to create the table that this POJO 
	 * belongs to if does not already exist
	 */
	public DuploRegMark(boolean createTable){
		try {
			// Any SQLException from table creation is dropped, so construction always completes
			// and leaves the fields at their defaults.
			createDUPLOREGMARK_TABLE();
		} catch (SQLException e) {
		}

	}

	//------------------ Access functions ---------------------------------
	protected void     setId(int id){ 
 		markId = id;
	}
	protected int      getId(){
		return markId;
	}

	protected void     setLineThickness(float linethickness){ 
 		lineThickness = linethickness;
	}
	protected float      getLineThickness(){
		return lineThickness;
	}

	protected void     setDistanceFromRight(float distancefromright){ 
 		distanceFromRight = distancefromright;
	}
	protected float      getDistanceFromRight(){
		return distanceFromRight;
	}

	protected void     setDistanceFromLeadEdge(float distancefromleadedge){ 
 		distanceFromLeadEdge = distancefromleadedge;
	}
	protected float      getDistanceFromLeadEdge(){
		return distanceFromLeadEdge;
	}

	protected void     setLineLength(float linelength){ 
 		lineLength = linelength;
	}
	protected float      getLineLength(){
		return lineLength;
	}

	protected void     setMarkName(String markname){ 
		// A name that is too long is flagged but still assigned. Rows read back from the table
		// also pass through this check.
		isStringTooLong(markname, "MarkName", 100);
 		markName = markname;
	}
	protected String      getMarkName(){
		return markName;
	}


	// ---------------- Some useful methods --------------------------------------
 	protected void isStringTooLong( String string, String fieldName, int maxLen){
 		if(string == null) return;
 		// The trimmed length is measured, so trailing spaces do not count. For example, 98
 		// characters plus 5 spaces passes a limit of 100.
 		if(string.trim().length() > maxLen){
 			valid = false;
 			errorMessages += "The value for " 
 				+ fieldName + " is too long." + newLine;
 		}
 	}

 	protected void  isValueEmpty(String value, String fieldName){
		if(value == null){
			valid = false;
			errorMessages += "The field " 
			+ fieldName + " cannot be blank." + newLine;
		}else{
			if(value.trim().length() == 0){
				valid = false;
				errorMessages += "The field " 
				+ fieldName + " cannot be blank." + newLine;
			}
		}
	}	

	protected void isValueEmpty(int value, String fieldName){
		// Negative values are flagged too, although the message only mentions zero.
		if(value <= 0){
			valid = false;
			errorMessages += "The field " 
			+ fieldName + " cannot be zero." + newLine;
		}	
	}

	protected void isValueEmpty(float value, String fieldName){
		// Anything under 0.001 is flagged, including negatives and exact zero.
		if(value < 0.001f){
			valid = false;
			errorMessages += "The 'float' value for field, " +
			fieldName + ", is too small." + newLine;
		}	
	}
	protected void isValueEmpty(double value, String fieldName){
		if(value < 0.001){
			valid = false;
			errorMessages += "The 'double' value for field, " +
			fieldName + ", is too small." + newLine;
		}	
	}

	protected String autoTrimString(String value, int maxLen){
		// A null value comes back as an empty string rather than null.
		if(value == null) return "";

		// The test uses the trimmed length but the cut is made on the untrimmed value. For
		// example, "  abc" with maxLen 3 has a trimmed length of 3, so it is returned unchanged
		// with 5 characters.
		if(value.trim().length() > maxLen){
			value = value.substring(0,maxLen);
		}
		return value;
	}	

 	protected void isValueTooLow( double value, String fieldName, double minValue){
 		
 		// A value equal to minValue passes.
 		if(value < minValue){
 			valid = false;
 			errorMessages += "The value for field, " +
			fieldName + ", is less than the minimum value allowed." + newLine;
 		}	 		
 	}
 	
 	protected void isValueTooHigh( double value, String fieldName, double maxValue){
 		
 		// A value equal to maxValue passes.
 		if(value > maxValue){
 			valid = false;
 			errorMessages += "The value for field, " +
			fieldName + ", is greater than the maximum value allowed." + newLine;		 		
 		}
 	}
 	//------------- End of some useful methods. ---------------------------------
 	
 	
 	
 	
 	//--------------- Some useful SQL functions ---------------------------------
 	
 	// an important method to get the number of columns in an existing database table
 	public int getColumnCountFromTable(String tableName){
 		
 		// open a db connection
 		Connection conn = openDatabaseConnection();
 		if(conn == null){
 			return 0;
 		}
 		
 		int columnCount = 0;
 		
 		try
 		{
	    	// The statement is only prepared, never executed. The column count comes from its
	    	// metadata, and 0 is returned if the statement cannot be prepared.
	    	String sql = "SELECT * FROM " + tableName;
			PreparedStatement preparedStmt = conn.prepareStatement(sql);
			
			// get the matadata
			ResultSetMetaData metaData = preparedStmt.getMetaData();
		    columnCount = metaData.getColumnCount();                
			
			//close the statement
			preparedStmt.close();
		}
		catch(SQLException e)
		{
			
		}
		finally{
			// close the db connection
			closeDatabaseConnection(conn);
		}
 		return (columnCount);
 		
 	}
 	
 	public boolean addColumnToTable(String tableName, String columnNameAndType){
 		
 		
 		// columnNameAndType is appended as written, for example "NOTES VARCHAR(50)".
 		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
 		
 		// open a db connection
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
 		catch (SQLException e) 
	    {

	    }finally{
	    	
	    	// close the db connection
			closeDatabaseConnection(conn);
	    }
 		return success;
 	}	
 	
 	
 	
 	//------------------- Open database connection -------------------- 
	protected Connection openDatabaseConnection()				
	{
		Connection conn = null;		
		try 
	    {
	    	conn = DriverManager.getConnection(DB_URL);
	    }
	    catch (SQLException e) 
	    {
	      // On failure the message is printed and null is returned.
	      System.out.println("Unable to create the database connection: "+ e.getMessage());
	    }
		return conn;
	}
	
/**
** The following method creates the database table in Apache Derby (JavaDB)  
*/
	public void createDUPLOREGMARK_TABLE() throws SQLException 
   {    
	   String tableName = "DUPLOREGMARK"; 	  
	   Connection  conn = openDatabaseConnection();
	   if(conn == null){
	   	return;
	   }
      
      DatabaseMetaData dbmd = conn.getMetaData();
      // The table is looked up in schema APP by its upper-case name, which is how Derby stores
      // unquoted identifiers.
      ResultSet rs = dbmd.getTables(null, "APP", tableName, null);
      
      if (!rs.next())
      {
          // Table does not exist yet
      	Statement st = conn.createStatement();
      
      // ID is GENERATED ALWAYS, so inserts must leave it out and let Derby assign 1, 2, 3 and so
      // on.
      String createTableString = "create table " + tableName 
                             + "("
                             + "ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"
                             + "\t\tlineThickness FLOAT,"
                             + "\t\tdistanceFromRight FLOAT,"    
                             + "\t\tdistanceFromLeadEdge FLOAT,"    
                             + "\t\tlineLength FLOAT,"    
                             + "\t\tmarkName VARCHAR(100),"    
                             + "\t\tPRIMARY KEY (ID)"
                             + "\t\t)";
      	
	    boolean success = st.execute(createTableString);
	    st.close();
		
		if(success){
			System.out.println("The " + tableName + " TABLE has been created.");
		}else{
			System.out.println("The " + tableName + " TABLE was NOT created.");
		
		}          
	  }
	  rs.close();
	  
	  // close the db connection
		closeDatabaseConnection(conn);	  
	} 
	// **********************  END of table creation method  *************************	
	
/**
** The following method writes a DuploRegMark object to the database in Apache Derby (JavaDB)  
*/
	public int insertNewDuploRegMark(DuploRegMark duploRegMark){
		
		// This stays 0 when the insert fails, and 0 never clashes with a real ID because generated
		// IDs start at 1.
		int idInserted = 0;   
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return idInserted;
		}
 		
 		String tableName = "DUPLOREGMARK";

 		// create a preparedStatement to insert the duploRegMark 
 		// object into the DUPLOREGMARK table
	  String query = "insert into " + tableName 
								+ "(lineThickness,"
								+ "distanceFromRight,"
								+ "distanceFromLeadEdge,"
								+ "lineLength,"
								+ "markName"
								+ ") "
								+ "VALUES (?,?,?,?,?)"; 
	

      try{ 				
						
		// RETURN_GENERATED_KEYS is required before getGeneratedKeys can report the new ID.
		PreparedStatement stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
		
		stmt.setFloat(1,duploRegMark.getLineThickness());
		stmt.setFloat(2,duploRegMark.getDistanceFromRight());
		stmt.setFloat(3,duploRegMark.getDistanceFromLeadEdge());
		stmt.setFloat(4,duploRegMark.getLineLength());
		stmt.setString(5,duploRegMark.getMarkName());

				
		// run the insert; the generated key is available when it succeeds
		int updateCount = stmt.executeUpdate();
		if (updateCount == 1)
		{
			// retrieve the generated key from the insert
			ResultSet rs = stmt.getGeneratedKeys();
			// A single-row insert yields one key. If the loop read more than one, the last key
			// would win.
			while (rs.next())
			{
			    // retrieve the auto generated key(s)
			   idInserted = rs.getInt(1);
			}
        
			rs.close();
		}

		stmt.close();
      }
      catch (SQLException e) {

      }
      finally{    	
    	// close the db connection
  	   closeDatabaseConnection(conn);
      }
  	  return idInserted;
	}
	// ************ END of method to write  to database *************	
	
 
/**
 * The following method obtains all DuploRegMark objects from the database and loads these into
 * an ArrayList of DuploRegMark objects
 * The ArrayList of DuploRegMark objects is returned from the method. 
 */
	
	public ArrayList<DuploRegMark> selectAllDuploRegMarkObjectsFromDatabase(){
			  
	  ArrayList<DuploRegMark> allObjectsAL = new ArrayList<DuploRegMark>();
	  
	  String tableName = "DUPLOREGMARK";
	  // Ordering by ID returns the rows in insertion order.
	  String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
	  
	  // open a db connection
  	  Connection conn = openDatabaseConnection(); 	
  	  if(conn == null){
  	  	return allObjectsAL;
  	  }
  	  
  	  try
	  {		  
  		// create a PreparedStatement object
		PreparedStatement preparedStmt = conn.prepareStatement(sql);		
		
		//get a ResultSet object
	  	ResultSet res = preparedStmt.executeQuery();
	  	
	  	//traverse the ResultSet to obtain the DuploRegMark objects and add to ArrayList
	    while (res.next()) 
	    {
	    	// create a new DuploRegMark object
	    	DuploRegMark duploRegMark = new DuploRegMark();
	    	
	    	// now set the field values
	    	duploRegMark.setId(res.getInt("id"));	
	    	// ResultSet.getFloat returns 0 for an SQL NULL, so empty columns become 0.0f.
	    	duploRegMark.setLineThickness(res.getFloat("lineThickness"));		
	    	duploRegMark.setDistanceFromRight(res.getFloat("distanceFromRight"));		
	    	duploRegMark.setDistanceFromLeadEdge(res.getFloat("distanceFromLeadEdge"));		
	    	duploRegMark.setLineLength(res.getFloat("lineLength"));		   	
	    	// setMarkName runs the length check on the new object, not on this one.
	    	duploRegMark.setMarkName(res.getString("markName"));		   	
	    	
	        allObjectsAL.add(duploRegMark);
	    }
	    
	    res.close();
		preparedStmt.close();
	  }
	  catch (SQLException e) {
		
	  }finally{
		  // close the db connection
			closeDatabaseConnection(conn);
	  }
			
	  return allObjectsAL;
				
	}
/**
 * The following method obtains a DuploRegMark object from the database based on the ID  
 * The object is returned from the method, or null if none is found. 
 */
	
	public DuploRegMark selectDuploRegMarkByID(int id){
		  
		DuploRegMark duploRegMark = null;
		
		String tableName = "DUPLOREGMARK";
		// Because id is an int, the appended text is always a plain number.
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
		
		// open a db connection
	  	  Connection conn = openDatabaseConnection(); 	
	  	  if(conn == null){
	  	  	return duploRegMark;
	  	  }
	  	  
	  	  try
		  {		  
	  		// create a PreparedStatement object
			PreparedStatement preparedStmt = conn.prepareStatement(sql);		
			
			//get a ResultSet object
		  	ResultSet res = preparedStmt.executeQuery();
		  	
		  	// ID is the primary key, so at most one row matches. null is returned when none is
		  	// found or when the query fails.
		  	while(res.next()){
		  		duploRegMark = new DuploRegMark();

				// now set the field values
		    	duploRegMark.setId(res.getInt("id"));	
		    	duploRegMark.setLineThickness(res.getFloat("lineThickness"));		
		    	duploRegMark.setDistanceFromRight(res.getFloat("distanceFromRight"));		
		    	duploRegMark.setDistanceFromLeadEdge(res.getFloat("distanceFromLeadEdge"));		
		    	duploRegMark.setLineLength(res.getFloat("lineLength"));		   	
		    	duploRegMark.setMarkName(res.getString("markName"));		   	
			
		  	}

		  	
		    res.close();
			preparedStmt.close();
		  }
		  catch (SQLException e) {
			
		  }finally{
			  // close the db connection
				closeDatabaseConnection(conn);
		  }
				
		  return duploRegMark;
					
	}
	/**
	 * The following method deletes a DuploRegMark object with the required id passed
	 * as a parameter.
	 * The method returns the number of objects that have been deleted.
	 * If there is an exception, then the objects deleted may be zero. 
	 * Note: this method can be called along with the method to pick up the objects from the database so that
	 * the user can be prompted to enter the ID that refers to one of the retrieved objects. 
	 */
	public int deleteDuploRegMarkByID(int id){
	
		int delete=0;
		
		String tableName = "DUPLOREGMARK";		

		String sql = "DELETE FROM " 
		+ tableName
		+ " WHERE Id =" + id;
	  	 
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return delete;
		}

		
		try 
		{
			Statement stmt = conn.createStatement();
			// The count is 0 when no row has this id, and 1 when the row was removed.
			delete = stmt.executeUpdate(sql);

			if (delete == 1)
			{
				System.out.println("DuploRegMark number " 
	          			 			+ id + " has been successfully deleted.");
			}
			stmt.close();
		}
		catch (SQLException sqle) 
		{
		}
		finally{
		  // close the db connection
		  closeDatabaseConnection(conn);
		}

		return delete;		
	}
	
	
	/**
	 * The following method updates the DuploRegMark object passed as parameter
	 */
	public int updateDuploRegMarkByID(DuploRegMark duploRegMark){
		
		int update = 0;
		
		String tableName = "DUPLOREGMARK";		


		// Derby folds these unquoted mixed-case names to upper case, so they match the columns
		// created as lineThickness and so on.
		String sql = "UPDATE " + tableName 
						  + " SET "
						  + "LineThickness=?, "
						  + "DistanceFromRight=?, "
						  + "DistanceFromLeadEdge=?, "
						  + "LineLength=?, "
						  + "MarkName=? "
						  + "WHERE Id=?";
		

		// open a db connection
		Connection conn = openDatabaseConnection();
		if(conn == null){
			return update;
		}

		try
		{
			// create a PreparedStatement object
			PreparedStatement stmt = conn.prepareStatement(sql);
				
					// Need to set the actual values we want to send to the database
					stmt.setFloat(1,duploRegMark.getLineThickness());
					stmt.setFloat(2,duploRegMark.getDistanceFromRight());
					stmt.setFloat(3,duploRegMark.getDistanceFromLeadEdge());
					stmt.setFloat(4,duploRegMark.getLineLength());
					stmt.setString(5,duploRegMark.getMarkName());
					// The object must carry a stored ID. One built with the no-argument
					// constructor has ID 0, matches no row, and returns 0.
					stmt.setInt(6,duploRegMark.getId());

					// update the database table	
					update = stmt.executeUpdate();	
					if(update == 1){
						System.out.println("The object was updated");
					}
					// close the statement
					stmt.close();
				
		}
		catch(SQLException e)
		{
		}	
		finally
		{
			// close the db connection
			closeDatabaseConnection(conn);	
		}

		return update;
	}


	/**
	 * The following method obtains all DuploRegMark objects from the database. The search is based on the 
	 * text string passed as a parameter to be found in one of the fields. 
	 * All objects that match the search string are loaded into
	 * an ArrayList of DuploRegMark objects
	 * The ArrayList of objects is returned from the method. 
	 */
	public ArrayList<DuploRegMark> seearchDuploRegMarkObjectsInDatabase(String searchString){
		
		  ArrayList<DuploRegMark> allObjectsAL = new ArrayList<DuploRegMark>();
		  
		  String tableName = "DUPLOREGMARK";
		  
		  String sql = "SELECT * FROM " + tableName
					+ " WHERE UPPER(MarkName) LIKE UPPER (?)";
		  
		  // open a db connection
	  	  Connection conn = openDatabaseConnection(); 	
	  	  if(conn == null){
	  	  	return allObjectsAL;
	  	  }
	  	  
	  	  try
		  {		  
	  		// create a PreparedStatement object
			PreparedStatement preparedStmt = conn.prepareStatement(sql);		
			// The search string is wrapped in wildcards, so a match can occur anywhere in
			// MarkName. UPPER on both sides makes the match case-insensitive. A % or _ inside
			// searchString also acts as a wildcard. A null searchString becomes the pattern
			// "%null%".
			preparedStmt.setString(1, "%" + searchString + "%");
			
			//get a ResultSet object
		  	ResultSet res = preparedStmt.executeQuery();
		  	
		  	//traverse the ResultSet to obtain the DuploRegMark objects and add to ArrayList
		    while (res.next()) 
		    {
		    	// create a new DuploRegMark object
		    	DuploRegMark duploRegMark = new DuploRegMark();

		    	// now set the field values
		    	duploRegMark.setId(res.getInt("id"));	
		    	duploRegMark.setLineThickness(res.getFloat("lineThickness"));		
		    	duploRegMark.setDistanceFromRight(res.getFloat("distanceFromRight"));		
		    	duploRegMark.setDistanceFromLeadEdge(res.getFloat("distanceFromLeadEdge"));		
		    	duploRegMark.setLineLength(res.getFloat("lineLength"));		   	
		    	duploRegMark.setMarkName(res.getString("markName"));		   	

		        allObjectsAL.add(duploRegMark);
		    }
		    
		    res.close();
			preparedStmt.close();
		  }
		  catch (SQLException e) {
			
		  }finally{
			  // close the db connection
				closeDatabaseConnection(conn);
		  }
				
		  return allObjectsAL;
					
	}
	public DuploRegMark selectDuploRegMarkByMarkName(String value){
	  
		DuploRegMark duploRegMark = null;
		
		String tableName = "DUPLOREGMARK";
		// MarkName is not unique. The loop keeps the last matching row, and without ORDER BY that
		// row is not fixed. A null value compares as unknown in SQL, so it matches nothing.
		String sql = "SELECT * FROM " + tableName + " WHERE MarkName =?";
		
		// open a db connection
	  	  Connection conn = openDatabaseConnection(); 	
	  	  if(conn == null){
	  	  	return duploRegMark;
	  	  }
	  	  
	  	  try
		  {		  
	  		// create a PreparedStatement object
			PreparedStatement preparedStmt = conn.prepareStatement(sql);		
			preparedStmt.setString(1, value);
			
			//get a ResultSet object
		  	ResultSet res = preparedStmt.executeQuery();
		  	
		  	while(res.next()){
		  		duploRegMark = new DuploRegMark();

				// now set the field values
		    	duploRegMark.setId(res.getInt("id"));	
		    	duploRegMark.setLineThickness(res.getFloat("lineThickness"));		
		    	duploRegMark.setDistanceFromRight(res.getFloat("distanceFromRight"));		
		    	duploRegMark.setDistanceFromLeadEdge(res.getFloat("distanceFromLeadEdge"));		
		    	duploRegMark.setLineLength(res.getFloat("lineLength"));		   	
		    	duploRegMark.setMarkName(res.getString("markName"));		   	
			
		  	}

		  	
		    res.close();
			preparedStmt.close();
		  }
		  catch (SQLException e) {
			
		  }finally{
			  // close the db connection
				closeDatabaseConnection(conn);
		  }
				
		  return duploRegMark;
					
}

//------------------------ End of database operations -----------------------
		  

	  	@Override
	  	public String toString(){
	  		StringBuilder sb = new StringBuilder();
	  		// Each line ends with the platform line separator, the same one used by newLine.
	  		sb.append(   "id value => " +markId +  String.format("%n"));
	  		sb.append(   "lineThickness value => " +lineThickness +  String.format("%n"));
	  		sb.append(   "distanceFromRight value => " +distanceFromRight +  String.format("%n"));
	  		sb.append(   "distanceFromLeadEdge value => " +distanceFromLeadEdge +  String.format("%n"));
	  		sb.append(   "lineLength value => " +lineLength +  String.format("%n"));
	  		sb.append(   "markName value => " +markName +  String.format("%n"));
	  		return sb.toString();
	  	}

}
