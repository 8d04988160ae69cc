/*
 * Maps one row of the APPLICATIONENABLER table onto an object holding an id, an appid and four
 * boolean flags, and provides the JDBC operations that create the table and insert, read, update
 * and delete its rows. Each database method gets its own connection from openDatabaseConnection
 * and returns a sentinel (-1, null or 0) when none is available. Methods other than
 * createAPPLICATIONENABLER_TABLE release the connection through closeDatabaseConnection in a
 * finally block. Rows travel as ApplicationEnabler instances filled through the setters and read
 * back through the getters when statement parameters are bound. The validation helpers add their
 * messages to the calling instance's errorMessages.
 */
package com.tellatro.registrations.remote;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class ApplicationEnabler implements RemoteRegInterface{
	
	/**
	 * Starts as a header line plus a blank line, and each failed validation check appends one more
	 * line. The shown code only ever appends to it, so repeated checks on the same instance keep
	 * adding to the earlier messages.
	 */
	private String errorMessages="Please fix the following errors:"+newline+newline;
	
	/**
	 * The platform line separator produced by %n, for example "\n" on Linux and "\r\n" on Windows.
	 * Because it is static, it is set at class initialisation, before the errorMessages instance
	 * initializer reads it.
	 */
	private static String  newline = String.format("%n");
	  
	/**
	 * Primary key taken from the ID column. It stays 0 until a select method sets it from a row.
	 */
	private int id;
	private int appid;
	private boolean showContactSupport ;
	private boolean showDisabledMessage;
	private boolean showDisabledMessage2 ;
	private boolean disable ;
	
	public ApplicationEnabler() { }
	
	/**
	 * Passing the flag runs the check-and-create step for the table, whatever the flag's value. An
	 * SQLException from that step does not escape the constructor, so construction always
	 * completes.
	 */
	public ApplicationEnabler(boolean createTable){
		try{
		 	  createAPPLICATIONENABLER_TABLE();	 		 	 
		 }
		 catch(SQLException throwables){
		 }
	 }
	
	public void setId(int id){
	     this.id=id;
	 } 

	public int getId() {
		return this.id;
	}
	
	public void setAppid(int appid){
	     this.appid=appid;
	 } 

	public int getAppid() {
		return this.appid;
	}
	
	public void setShowContactSupport(boolean showcontactsupport){
	     showContactSupport=showcontactsupport;
	 } 

	public boolean getShowContactSupport() {
		return showContactSupport;
	}
	
	public void setShowDisabledMessage(boolean showdisabledmessage){
	     showDisabledMessage=showdisabledmessage;
	 } 

	public boolean getShowDisabledMessage() {
		return showDisabledMessage;
	}
	
	public void setShowDisabledMessage2(boolean showdisabledmessage2){
	     showDisabledMessage2=showdisabledmessage2;
	 } 

	public boolean getShowDisabledMessage2() {
		return showDisabledMessage2;
	}
	
	public void setDisable(boolean disable){
	     this.disable=disable;
	 } 

	public boolean getDisable() {
		return disable;
	}
	
	/**
	 * A null value is accepted here. The length is measured after trimming, so "  abc  " with
	 * maxlength 3 passes the check.
	 */
	protected void isStringTooLong(String s,String field, int maxlength){
		  if(s==null)return;
		  if(s.trim().length()>maxlength)
			    errorMessages=errorMessages+"The value for "+field+" is too long."+newline;	
	}

	/**
	 * A null value and a whitespace-only value both produce the same "cannot be blank" message.
	 */
	protected void isValueEmpty(String s,String field){
		  if(s==null)
		  {
			    errorMessages=errorMessages+"The field "+field+" cannot be blank."+newline;
			    return;
		  }
		  if(s.trim().length()==0)
			    errorMessages=errorMessages+"The field "+field+" cannot be blank."+newline;		
	}
	
	/**
	 * Any value of zero or below counts as empty, so a negative value such as -5 is also reported
	 * as "cannot be zero".
	 */
	protected void isValueEmpty(int i,String field){
		  if(i<=0)
			    errorMessages=errorMessages+"The field "+field+" cannot be zero."+newline;		
	}
	
	/**
	 * Uses a threshold of 0.001f, so 0.0005f and every negative value are reported as too small.
	 */
	protected void isValueEmpty(float f,String field){
		  if(f<0.001f)
			    errorMessages=errorMessages+"The 'float' value for field, "+field+", is too small."+newline;		
	}
	
	protected void isValueEmpty(double f,String field){
		  if(f<0.001)
			    errorMessages=errorMessages+"The 'double' value for field, "+field+", is too small."+newline;		
	}

	/**
	 * Returns "" for null. The length test uses the trimmed string, but the cut is taken from the
	 * untrimmed string: "  abcdef" with maxlength 4 has a trimmed length of 6, so it is cut to "
	 * ab".
	 */
	protected String autoTrimString(String s,int maxlength){
		  if(s==null)return "";
		  if(s.trim().length()>maxlength){
			  return s.substring(0,maxlength);
		  }
		  return s;
	}
	
	/**
	 * The comparison is strict, so a value equal to minvalue passes.
	 */
	protected void isValueTooLow(double i,String field,double minvalue){
		  if(i<minvalue)
			    errorMessages=errorMessages+"The value for field, "+field+", is less than the minimum value allowed."+newline;		
	}
	
	/**
	 * The comparison is strict, so a value equal to maxvalue passes.
	 */
	protected void isValueTooHigh(double i,String field,double maxvalue){
		  if(i>maxvalue)
			    errorMessages=errorMessages+"The value for field, "+field+", is greater than the maximum value allowed."+newline;		
	}
	
	/**
	 * Reads the column count from the prepared statement's metadata without executing the query.
	 * It returns -1 when there is no connection, and 0 if an SQLException occurs before the count
	 * is read.
	 */
	public int getColumnCountFromTable(String tableName){
		  Connection conn = openDatabaseConnection();
		  if(conn==null){
			  return -1;
			}
  
		  int val=0;
		   try{
		     String query="SELECT * FROM "+tableName;
		     PreparedStatement preparedStmt = conn.prepareStatement(query);
		     ResultSetMetaData metaData =preparedStmt.getMetaData();  
		     val=metaData.getColumnCount();
		  
		     preparedStmt.close();
		   }
		   catch(SQLException throwables)
		   {
		      
		   }
		   finally
		   {
		      closeDatabaseConnection(conn);
		   }      
		 return val;
	 }
	 
	/**
	 * column is the whole column definition that follows ADD. For example, ("APPLICATIONENABLER",
	 * "note VARCHAR(50)") builds "ALTER TABLE APPLICATIONENABLER ADD note VARCHAR(50)". Returns
	 * false when there is no connection or the statement throws.
	 */
	public boolean addColumnToTable(String tableName,String column)
	{
		 StringBuilder query=new StringBuilder("ALTER TABLE ");
		 query.append(tableName);
		 query.append(" ADD ");
		 query.append(column);
		 
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
		  return false;
		 }
		 

		 boolean val=false;
		   try{
		     Statement stmt = conn.createStatement();
		     stmt.execute(query.toString());
		     val = true; // execute returns false for DDL; no exception means the column was added
		     stmt.close();
		   }
		   catch(SQLException throwables)
		   {
		      
		   }
		   finally
		   {
		      closeDatabaseConnection(conn);
		   }      
		 return val;
	 }
	
	/**
	 * Delegates to DBConnectionObject.geConnection. Every caller treats a null result as meaning
	 * no database is available and returns its sentinel value.
	 */
	protected Connection openDatabaseConnection(){
		 Connection connection = null;
		 connection=DBConnectionObject.geConnection();
		 return connection;
	}
	
	
	/**
	 * Creates the table only when the result set from getResultSet has no first row. An
	 * SQLException from these steps propagates to the caller, as the throws clause declares.
	 */
	public void createAPPLICATIONENABLER_TABLE() throws SQLException {
		 String tableName="APPLICATIONENABLER";
		 String field="ID"; 
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
			    return ;
		 }
					  	 
		 ResultSet rs = getResultSet(tableName,conn);
		    
        if (!rs.next()) {        	
        	Statement st = conn.createStatement();
        	
        	// ID is an auto-increment primary key starting at 1. The other column names must stay
        	// in step with the names the select methods read and the columns the insert and update
        	// statements bind.
        	String createTableString = "create table "+tableName+"("+field+" INTEGER NOT NULL AUTO_INCREMENT," +
        			"\t\tappid INT," +       			        	
        			"\t\tshowContactSupport BOOLEAN," +
        			"\t\tshowDisabledMessage BOOLEAN," +
        			"\t\tshowDisabledMessage2 BOOLEAN," +
        			"\t\tdisable BOOLEAN,"+
        			"\t\tPRIMARY KEY ("+field+")"+
        			"\t\t) AUTO_INCREMENT=1"; 
						
        	boolean b= st.execute(createTableString);
        	st.close();
        	if(b)
        		 System.out.println("The "+tableName+" TABLE has been created.");
			else
				 System.out.println("The "+tableName+" TABLE was NOT created.");
			
	 	}
        rs.close();         
        closeDatabaseConnection(conn); 	 
	}
	
	
	/**
	 * Writes the argument's appid and four flags; its id is not written, because the database
	 * assigns it. Returns the generated ID, -1 when there is no connection, and 0 when the insert
	 * throws or does not affect exactly one row.
	 */
	public int insertNewApplicationEnabler(ApplicationEnabler applicationEnabler){
		 int idInserted=0;
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
		  return -1;
		 }
		 

		 String tableName="APPLICATIONENABLER";  
		 
		 String query ="insert into "+tableName+"(appid,showContactSupport,showDisabledMessage,showDisabledMessage2,disable) VALUES "+
		 				"(?,?,?,?,?)";
		 
		 PreparedStatement preparedStmt=null;
		 
		 try{
					// RETURN_GENERATED_KEYS is needed so that getGeneratedKeys can return the
					// AUTO_INCREMENT value assigned to the new row.
					preparedStmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);				
					preparedStmt.setInt(1,applicationEnabler.getAppid());
					preparedStmt.setBoolean(2,applicationEnabler.getShowContactSupport());
					preparedStmt.setBoolean(3,applicationEnabler.getShowDisabledMessage());
					preparedStmt.setBoolean(4,applicationEnabler.getShowDisabledMessage2());
					preparedStmt.setBoolean(5,applicationEnabler.getDisable());

					int affectedRows = preparedStmt.executeUpdate();				  
					if (affectedRows ==1) {	
						ResultSet rs = preparedStmt.getGeneratedKeys();
						// A single-row insert yields one key. If more than one key were returned,
						// the loop would keep the last.
						while (rs.next()) {
						    idInserted = rs.getInt(1);
						}
						rs.close();
					}
					preparedStmt.close();
			  }
			   catch(SQLException throwables)
			   {
			      
			   }
			   finally
			   {
			      closeDatabaseConnection(conn);
			   }      
	
		   return idInserted;
	}
	
	/**
	 * Returns every row in ascending ID order, or an empty list when the table is empty. It
	 * returns null only when there is no connection, so callers must tell null apart from an empty
	 * list. If an SQLException occurs partway through, the rows mapped so far are returned.
	 */
	public ArrayList<ApplicationEnabler> selectAllApplicationEnablerObjectsFromDatabase(){
		 
		 ArrayList<ApplicationEnabler> allObjectsAL=new  ArrayList<ApplicationEnabler>();
		 String tableName="APPLICATIONENABLER";
		 String query ="SELECT * FROM  "+tableName+" ORDER BY ID";
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
		  return null;
		 }
		 
		   try{
		     PreparedStatement preparedStmt = conn.prepareStatement(query);
		     ResultSet res = preparedStmt.executeQuery();  
		     
		     while(res.next())
		     {    
		    	 ApplicationEnabler applicationEnabler=new ApplicationEnabler();
		    	 // JDBC column labels are matched case-insensitively, so "id" reads the ID column
		    	 // declared in the schema.
		    	 applicationEnabler.setId(res.getInt("id"));	 
		 		 applicationEnabler.setAppid(res.getInt("appid"));
		 		 // getBoolean returns false for an SQL NULL, so NULL flags come back as false.
		 		 applicationEnabler.setShowContactSupport(res.getBoolean("showContactSupport"));
		 		 applicationEnabler.setShowDisabledMessage(res.getBoolean("showDisabledMessage"));
		 		 applicationEnabler.setShowDisabledMessage2(res.getBoolean("showDisabledMessage2"));
		 		 applicationEnabler.setDisable(res.getBoolean("disable"));

		    	 allObjectsAL.add(applicationEnabler);
		     } 
		     res.close();
		     preparedStmt.close();	  
		   }
		   catch(SQLException throwables)
		   {
			   
		      
		   }finally{
		   
		   closeDatabaseConnection(conn);
		   }
		  return  allObjectsAL;
	}
	
	/**
	 * The int id is concatenated into the query text, so that text contains only digits and an
	 * optional minus sign. Returns null when no row matches, when there is no connection, or when
	 * an SQLException occurs.
	 */
	public ApplicationEnabler selectApplicationEnablerByID(int id){
		 
		 ApplicationEnabler applicationEnabler =null;
		 String tableName="APPLICATIONENABLER";
		 String query ="SELECT * FROM "+tableName+" WHERE Id ="+id;
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
		  return null;
		 }
		 
		   try{
		     PreparedStatement preparedStmt = conn.prepareStatement(query);
		     ResultSet res = preparedStmt.executeQuery();  
		     while(res.next())
		     {
		     	applicationEnabler=new ApplicationEnabler();
		    	applicationEnabler.setId(res.getInt("id"));	 
		 		applicationEnabler.setAppid(res.getInt("appid"));
		 		applicationEnabler.setShowContactSupport(res.getBoolean("showContactSupport"));
		 		applicationEnabler.setShowDisabledMessage(res.getBoolean("showDisabledMessage"));
		 		applicationEnabler.setShowDisabledMessage2(res.getBoolean("showDisabledMessage2"));
		 		applicationEnabler.setDisable(res.getBoolean("disable"));
		     } 
		     res.close();
		     preparedStmt.close();	  
		   }
		   catch(SQLException throwables)
		   {
			   
		      
		   }
		   finally
		   {      
		   closeDatabaseConnection(conn);
		   }
		  return  applicationEnabler;
	}
	
	/**
	 * Returns the number of rows deleted: 1 when the row existed, 0 when no row matched or the
	 * statement threw, and -1 when there is no connection.
	 */
	public int deleteApplicationEnablerByID(int id){
		 int count=0;
		 String tableName="APPLICATIONENABLER";
		 String query ="DELETE FROM "+tableName+" WHERE Id ="+id;
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
		  return -1;
		 }
		 
		   try{
			 Statement stmt = conn.createStatement();
		     
		     count = stmt.executeUpdate(query);   
		     
		     if(count==1)
		    	System.out.println("ApplicationEnabler number "+id+" has been successfully deleted.");
		          
			    
		     stmt.close();
		   }
		   catch(SQLException throwables)
		   {
			   
		      
		   }
		   finally
		   {
		      
		   closeDatabaseConnection(conn);
		   }      
		  return  count;
	}
	
	
	/**
	 * Overwrites all five data columns of the row whose ID equals applicationEnabler.getId().
	 * Returns the number of rows changed: 0 when no row matched or the statement threw, and -1
	 * when there is no connection.
	 */
	public int updateApplicationEnablerByID(ApplicationEnabler applicationEnabler){
		 int upd=0;
		 String tableName="APPLICATIONENABLER";
		 String query ="UPDATE "+tableName+" SET Appid=?, ShowContactSupport=?, ShowDisabledMessage=?, ShowDisabledMessage2=?, Disable=? WHERE Id=?" ;
		
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
		  return -1;
		 }
		 

		 PreparedStatement preparedStmt=null;
		 try{
			 
			 preparedStmt = conn.prepareStatement(query);				
			  // Parameters 1 to 5 follow the order of the SET list, and parameter 6 is the WHERE
			  // id. Reordering either the list or these calls would write values into the wrong
			  // columns.
			  preparedStmt.setInt(1,applicationEnabler.getAppid());
			  preparedStmt.setBoolean(2,applicationEnabler.getShowContactSupport());
			  preparedStmt.setBoolean(3,applicationEnabler.getShowDisabledMessage());
			  preparedStmt.setBoolean(4,applicationEnabler.getShowDisabledMessage2());
			  preparedStmt.setBoolean(5,applicationEnabler.getDisable());
			  preparedStmt.setInt(6,applicationEnabler.getId());
			  upd = preparedStmt.executeUpdate();				  
				if (upd ==1) {	
					System.out.println("The object was updated");					
				}
				
				preparedStmt.close();
			  }
			   catch(SQLException throwables)
			   {
			      
			   }
			   finally
			   {      
			   closeDatabaseConnection(conn);
			   }      
	
	   return upd;
	}
	
	
	/**
	 * Maps each returned row into a new object in the same way as the select-all method. Returns
	 * null when there is no connection, and otherwise whatever rows were mapped before any
	 * SQLException.
	 */
	public ArrayList<ApplicationEnabler> seearchApplicationEnablerObjectsInDatabase(String searchString){
		 
		 ArrayList<ApplicationEnabler> allObjectsAL=new  ArrayList<ApplicationEnabler>();
		 String tableName="APPLICATIONENABLER";
		 String query ="SELECT * FROM "+tableName+" WHERE ";
		 
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
		  return null;
		 }
		 
		   try{
		     PreparedStatement preparedStmt = conn.prepareStatement(query);
		     ResultSet res = preparedStmt.executeQuery();  
		     while(res.next())
		     {    
		    	 ApplicationEnabler applicationEnabler=new ApplicationEnabler();
		    	 applicationEnabler.setId(res.getInt("id"));	  	 
			 	 applicationEnabler.setAppid(res.getInt("appid"));
			 	 applicationEnabler.setShowContactSupport(res.getBoolean("showContactSupport"));
			 	 applicationEnabler.setShowDisabledMessage(res.getBoolean("showDisabledMessage"));
			 	 applicationEnabler.setShowDisabledMessage2(res.getBoolean("showDisabledMessage2"));
			 	 applicationEnabler.setDisable(res.getBoolean("disable"));

		    	 allObjectsAL.add(applicationEnabler);
		     } 
		     
		     res.close();
		     preparedStmt.close();	  
		   }
		   catch(SQLException throwables)
		   {
			   
		      
		   }finally
		   {
		      
		   closeDatabaseConnection(conn);
		   }    
		  return  allObjectsAL;
	}
	
	
	/**
	 * appid is not a key in the created schema, so several rows can match. The loop overwrites on
	 * each row, so the last row returned wins, and with no ORDER BY that order is not fixed.
	 * Returns null when nothing matches.
	 */
	public ApplicationEnabler selectApplicationEnablerByAppid(int value){
		 
		 ApplicationEnabler applicationEnabler =null;
		 String tableName="APPLICATIONENABLER";
		 String query ="SELECT * FROM "+tableName+" WHERE Appid ="+value;
		 Connection conn = openDatabaseConnection();
		 if(conn==null){
		  return null;
		 }
		 
		   try{
		     PreparedStatement preparedStmt = conn.prepareStatement(query);
		     ResultSet res = preparedStmt.executeQuery();  
		     while(res.next())
		     {
		    	applicationEnabler=new ApplicationEnabler();
		    	applicationEnabler.setId(res.getInt("id"));	 
			 	applicationEnabler.setAppid(res.getInt("appid"));
			 	applicationEnabler.setShowContactSupport(res.getBoolean("showContactSupport"));
			 	applicationEnabler.setShowDisabledMessage(res.getBoolean("showDisabledMessage"));
			 	applicationEnabler.setShowDisabledMessage2(res.getBoolean("showDisabledMessage2"));
			 	applicationEnabler.setDisable(res.getBoolean("disable"));
		     } 
		     res.close();
		     preparedStmt.close();	  
		   }
		   catch(SQLException throwables)
		   {
			   
		      
		   }
		   finally
		   {      
		   closeDatabaseConnection(conn);
		   }
		  return  applicationEnabler;
	}
	
	
	/**
	 * Produces one "name value => x" line per field, each ended with the platform line separator.
	 * For example, an id of 3 gives "id value => 3" as the first line.
	 */
	@Override
	public String toString(){
		
		StringBuilder sb=new StringBuilder();
		sb.append("id value => "+id+""+String.format("%n"));
		sb.append("appid value => "+appid+""+String.format("%n"));
		sb.append("showContactSupport value => "+showContactSupport+""+String.format("%n"));
		sb.append("showDisabledMessage value => "+showDisabledMessage+""+String.format("%n"));
		sb.append("showDisabledMessage2 value => "+showDisabledMessage2+""+String.format("%n"));
		sb.append("disable value => "+disable+""+String.format("%n"));
		return sb.toString();
	}

}
