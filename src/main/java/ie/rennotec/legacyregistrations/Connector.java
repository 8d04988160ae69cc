/*
 * Lazily opens one embedded Derby connection shared by all callers, reusing it until it is closed.
 * DB_URL comes from the implemented PyxisPaths interface.
 */
package ie.rennotec.legacyregistrations;

import ie.rennotec.imposedxd.PyxisPaths;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Connector implements PyxisPaths {
	

//* get a connection to the database
//*
private static Connection connection = null;
	public static Connection getDBConnection() 
	{
		
			
			try
			{
				
				// A connection closed by any caller is replaced on the next call.
				if((connection == null) || (connection.isClosed()))
				{
					if(connection != null) {
						connection.isClosed();
					}
					String driver = "org.apache.derby.jdbc.EmbeddedDriver";
					// Loading the driver class registers it with DriverManager.
					try { Class.forName(driver); } catch (ClassNotFoundException f) {  }
						
					
					 try { connection = DriverManager.getConnection(DB_URL); } catch (Exception e) { }
				 
				
				}
			} catch(SQLException sqlE) {} 
		return connection;
	}
  //end getDBConnection() ---------------------------------------------

}
