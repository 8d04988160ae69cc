/*
 * Keeps registration details for the application in the APP.REGTABLE table of a local Derby
 * database, and can also create a seeded APP.NOTICES table. Each data method gets a connection
 * from Connector.getDBConnection, calls createRegistrationTable so the table is there, runs one
 * SQL statement and closes the connection in a finally block. Errors are shown to the user through
 * JOptionPane dialogs that use the shared static parentFrame. The static appName, dbPath and
 * parentFrame are set by the constructors and setters and read by the static helpers, so a static
 * method can run before any instance exists. The shutdown methods build a Derby URL from the
 * application name and supplier.
 */
package ie.rennotec.legacyregistrations;

import com.tellatro.registrations.Encrypt;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PyxisConnection {

	private static boolean logEnabled = false;
	/**
	 * Platform line break from the %n format, used to put the SQL error text on its own line
	 * inside warning dialogs.
	 */
	private static String lineSeparator = String.format("%n");
	/**
	 * Owner of every dialog shown by the show*Message helpers; only the two-argument constructor
	 * assigns it, and JOptionPane falls back to a default frame while it is null.
	 */
	private static JFrame parentFrame;
	private static PyxisConnection instance = null;
	private static String appName;
	private static String dbPath;
	
	private static boolean connectionReset = false;
	
	/**
	 * Lazy singleton: the first call builds the instance, and later calls return it unchanged, so
	 * their callingFrame is ignored; connectionReset is cleared on every call.
	 */
	public static PyxisConnection getInstance(JFrame callingFrame){
		connectionReset = false;
		if (instance == null){
			instance = new PyxisConnection(callingFrame);
		}
		return instance;
		
	}
	/**
	 * Like the one-argument form, but the first call also records parentFrame and dbPath; once an
	 * instance exists, both arguments are ignored.
	 */
	public static PyxisConnection getInstance(JFrame callingFrame, String dbPath){
		connectionReset = false;
		if (instance == null){
			instance = new PyxisConnection(callingFrame, dbPath);
		}
		return instance;
	}


	private PyxisConnection(JFrame callingFrame, String dbPath){
		parentFrame = callingFrame;
		setDbPath(dbPath);
		setAppName(PyxisAppName.getAppName());
		
		// Creating the instance makes sure REGTABLE exists before any caller reads or writes
		// registration data.
		createRegistrationTable();

	}
	
	/**
	 * Leaves parentFrame and dbPath as they are, so dialogs keep whatever owner was set before, or
	 * none.
	 */
	private PyxisConnection(JFrame callingFrame){
		setAppName(PyxisAppName.getAppName());
		
		
		createRegistrationTable();

	}

	/**
	 * getAppName() must be non-null here, since calling replace on null throws a
	 * NullPointerException; shutDownDb checks for null and this method does not.
	 */
	public void shutDownRegistrationDatabase(){
		String dbName = getAppName();

		// Spaces and dots become underscores to make the database name, for example "My App 2.0"
		// gives "My_App_2_0;shutdown=true".
		dbName =dbName.replace(" ", "_");
		dbName =dbName.replace(".", "_");		
		dbName = dbName + ";shutdown=true";
		
		final String osName = System.getProperty("os.name");

		final String HOME_PATH = System.getProperty("user.home");		
		final String FILE_SEPARATOR = System.getProperty("file.separator");

		
		String connectionURL;
		// On Windows the database sits in an ApplicationDatabases folder under the supplier
		// folder, for example <home>\<supplier>\ApplicationDatabases\My_App_2_0; elsewhere it sits
		// directly under <home>/<supplier>.
		if (osName.startsWith("Windows")){
			connectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + PyxisAppName.getAppSupplier() + "\\ApplicationDatabases\\" + dbName;
		} else {
			connectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + PyxisAppName.getAppSupplier() + FILE_SEPARATOR + dbName;
		}

		// Derby reports a successful shutdown by throwing an SQLException, so the empty catch is
		// expected here.
		try {
			// connecting with ";shutdown=true" shuts the database down
			DriverManager.getConnection(connectionURL);
		} catch (SQLException e) {
		}

	}

	public static boolean tc = false;

	/**
	 * Creates APP.REGTABLE only when the metadata lookup finds no table with that schema and name.
	 * Statement.execute returns true only when the first result is a ResultSet, and a CREATE TABLE
	 * has none, so the result is false both when the table already existed and when it was just
	 * made. Errors are shown in a dialog and not thrown.
	 */
	public static boolean createRegistrationTable() {

		boolean tableExists = false;
		Connection conn = Connector.getDBConnection();

		try {

			DatabaseMetaData metaData = conn.getMetaData();
			ResultSet tables = metaData.getTables(null, "APP", "REGTABLE", null);

			if (tables.next()){
				// table already exists
			} else {
				try {

					Statement st = conn.createStatement();
					// ID is an identity column numbered from 1. The other columns can be null, so
					// rows can hold partial data.
					String sqlPyxisTable = 	"create table APP.REGTABLE (" + 
							"ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1),"+
							"\t \t" + "userId INT,"+
							"\t \t" + "appId INT,"+ 
							"\t\t" + "Registered \tBOOLEAN," +

							"\t\t" + "Country VARCHAR(80),"+
							"\t\t" + "Username  VARCHAR(100),"+
							"\t\t" + "Password  VARCHAR(100),"+
							"\t\t" + "FirstName VARCHAR(50),"+
							"\t\t" + "LastName  VARCHAR(50),"+
							"\t\t" + "Org VARCHAR(50),"+							
							"\t\t" + "Add1  VARCHAR(50),"+
							"\t\t" + "City_Town VARCHAR(50),"+
							"\t\t" + "County VARCHAR(50),"+
							"\t\t" + "PostCode  VARCHAR(20),"+
							"\t\t" + "Mobile VARCHAR(50),"+
							"\t\t" + "Landline  VARCHAR(100),"+
							"\t\t" + "EmailAddress VARCHAR(50),"+
							"\t\t" + "ValCode  VARCHAR(100),"+													
							"\t\t" + "ReceiveEmails BOOLEAN,"+
							"\t\t" + "ProductCode VARCHAR(50),"+
							"\t\t" + "ExpiryDate VARCHAR(80),"+	
							"\t\t" + "RegData VARCHAR(500),"+
							"\t\t" + "PaidUser BOOLEAN,"+
							"\t\t" + "ExtraInt INT,"+
							"\t\t" + "ExtraBool BOOLEAN,"+
							"\t\t" + "ExtraVc VARCHAR(100),"+	
							"\t\t" + 	"PRIMARY KEY (ID)" +
							"\t" + ")";
					tableExists = st.execute(sqlPyxisTable);
				} catch (Exception e){
					showErrorMessage("Error creating db table " + e.getMessage(), "Application Error");

				}
			}
		} catch (Throwable e) {
			showErrorMessage("Unable to create or insert initial data in the Registration Table: " + e.getMessage(), "Error PC 169");

		} finally {
			// The connection is closed whether the table existed, was created or failed.
			closeConnection(conn);
		}

		return tableExists;

	} 

	
	/**
	 * conn must be non-null; only SQLException is caught, so a null argument throws a
	 * NullPointerException to the caller.
	 */
	public static void closeConnection(Connection conn){

		try {
			conn.close();
		} catch (SQLException e) {
			showErrorMessage("SQL Error Closing database connection: " + e.getMessage(), "Error PT 535");
		}

	}
	
	/**
	 * Current local date as day/month/four-digit year with leading zeros, for example day 5 of
	 * month 3 gives "05/03/" followed by the year.
	 */
	public String getDate(){
		
	    Date date = Calendar.getInstance().getTime();
	    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	    return dateFormat.format(date);
	    
	}
	
	/**
	 * Creates APP.NOTICES and seeds it with one row, only when the table is missing, so repeat
	 * calls never add more seed rows.
	 */
	public void createNoticesTable(){
	
		Connection conn = Connector.getDBConnection();
		try {

			DatabaseMetaData metaData = conn.getMetaData();
			ResultSet tables = metaData.getTables(null, "APP", "NOTICES", null);

			if (tables.next()){

			} else {

				Statement st = conn.createStatement();
				String sqlNoticesTable = 	"create table APP.NOTICES(" + 
						"ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1), "+						
						"ServerType VARCHAR(12),"+
						"\t\t" +"WeekNo INT,"+
						"\t\t" +"DayNo INT,"+
						"\t\t" +"EmpHM VARCHAR(2000),"+
						"\t\t" +"DailyNoticeSent BOOLEAN,"+
						"\t\t" +"AdvanceWeekNoticeSent BOOLEAN,"+
						"\t\t" +"ExtraBoolean BOOLEAN,"+
						"\t\t" +"ExtraVC VARCHAR(50),"+
						"\t\t" +"NoticeDay INT,"+
						"\t\t" +"NoticeWeek INT,"+
						"\t\t" 	+"PRIMARY KEY (ID)" +
						"\t" + ")";
						// The seed insert must come after the CREATE, and it shares the same try:
						// if the CREATE fails, no row is inserted and one error dialog is shown.
						st.execute(sqlNoticesTable);
				
				String query = "insert into APP.NOTICES(WeekNo, DayNo, EmpHM, DailyNoticeSent, AdvanceWeekNoticeSent, ExtraBoolean, ExtraVC, NoticeDay, NoticeWeek) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				PreparedStatement preparedStmt = conn.prepareStatement(query);
				
				// Seed values: week and day 0, empty EmpHM, daily notice marked sent, advance
				// notice not sent, ExtraVC "NONE", and -1 for NoticeDay and NoticeWeek. ServerType
				// is not listed, so it stays null.
				preparedStmt.setInt(1,0);
				preparedStmt.setInt(2,0);
				preparedStmt.setString(3, "");
				preparedStmt.setBoolean(4,true);
				preparedStmt.setBoolean(5,false);
				preparedStmt.setBoolean(6,false);
				preparedStmt.setString(7, "NONE");
				preparedStmt.setInt(8, -1);
				preparedStmt.setInt(9, -1);
				
				preparedStmt.execute();
				
			}
		} catch (Throwable e) {
			showErrorMessage("Unable to create and insert first rown in the Notices Table: " + e.getMessage(), "Error PT 699");

		} finally {
			closeConnection(conn);
		}
		
	}
	
	/**
	 * Binds the user's contact and login fields to an UPDATE that has no WHERE clause, so it
	 * covers every row in REGTABLE; the return value is always 0.
	 */
	public int enterLocalData(User user){

		System.out.println(368);
		
		Connection conn = null;

		try {

			conn = Connector.getDBConnection();

			createRegistrationTable();

			conn = Connector.getDBConnection();

			String query = "update APP.REGTABLE set userId=?, Country=?, Username=?, Password=?, FirstName=?, LastName=?, Org=?, Add1=?, City_Town=?, County=?, PostCode=?, Mobile=?, Landline=?, EmailAddress=?";

			PreparedStatement preparedStmt = conn.prepareStatement(query);
			// Parameter numbers follow the column order in the query, so Add1 takes getAddress1,
			// City_Town takes getTownCity and Landline takes getTelephone.
			preparedStmt.setInt(1, user.getUserId());

			preparedStmt.setString(2, user.getCountry());
			preparedStmt.setString(3, user.getUserName());
			preparedStmt.setString(4, user.getPassword());
			preparedStmt.setString(5, user.getFirstName());

			preparedStmt.setString(6, user.getLastName());
			preparedStmt.setString(7, user.getOrg());
			preparedStmt.setString(8, user.getAddress1());
			preparedStmt.setString(9, user.getTownCity());
			preparedStmt.setString(10, user.getCounty());

			preparedStmt.setString(11, user.getPostCode());
			preparedStmt.setString(12, user.getMobile());	
			preparedStmt.setString(13, user.getTelephone());								
			preparedStmt.setString(14, user.getEmailAddress());													

		} catch (SQLException e1) {
			String message = "Error entering details into the Registration Database. " + lineSeparator + e1.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message, title);
			if (tableChecked) {
				createRegistrationTable();
				tableChecked = true;
			}
		} finally {
			closeConnection(conn);
			log("London connection now closed.");
		}
		return 0;
	} 

	
	// Logging is disabled; messages are discarded.
	protected static void log(String message) {
		
	}
	private static boolean tableChecked = false;
	
	
	/**
	 * Reads every REGTABLE row into one User, so each row overwrites the last and the result
	 * matches the final row read. With an empty table, or when an exception is swallowed, the
	 * returned User has its default values or only the fields set before the failure.
	 */
	public static User checkUserStatus(){
		log("Check user status called");
		User user = new User();
		Connection conn = null;
		try {			
		
			conn = Connector.getDBConnection();
			
			createRegistrationTable();

			conn = Connector.getDBConnection();

			Statement statement = conn.createStatement();

			ResultSet rs2 = statement
					.executeQuery("Select * FROM APP.REGTABLE");


			while (rs2.next()) {
				log("result . . . 395");
				user.setRegistered(rs2.getBoolean("Registered"));
				user.setPaidUser(rs2.getBoolean("PaidUser"));
				user.setExpiryDate(rs2.getString("ExpiryDate"));
				user.setFirstName(rs2.getString("FirstName"));
				user.setUserId(rs2.getInt("userId"));
				user.setAppId(rs2.getInt("appId"));
				// ExpiryDate is kept as stored and only the decrypted copy goes to
				// PyxisTime.getDaysLeft, so the stored text must be in a form Encrypt.decrypt1
				// accepts.
				int daysLeft = PyxisTime.getDaysLeft(Encrypt.decrypt1(user.getExpiryDate()));
				user.setDaysLeft(daysLeft);
							

			}
		} catch (SQLException e1) {
		} catch (Exception e) {
		} finally {
			closeConnection(conn);
		}


		return user;

	}
	
	/**
	 * Drops REGTABLE and returns a fresh, unfilled User. SQL errors, such as the table already
	 * being gone, are ignored, and the next createRegistrationTable call builds the table again.
	 */
	public User dropTable(){
		log("Check user status called");
		User user = new User();
		Connection conn = null;
		try {			
			
			conn = Connector.getDBConnection();
			
			Statement statement = conn.createStatement();
							
			statement.executeUpdate("drop TABLE APP.REGTABLE");		
								
		} catch (SQLException e1) {
		} finally {
			closeConnection(conn);
		}

		return user;
	}

	/**
	 * Sets Registered and appId with no WHERE clause, so every row changes. The warning shows
	 * whenever the affected count is not exactly 1, for example 0 for an empty table or 2 when two
	 * rows exist. The return value is always 0.
	 */
	public int insertUserRegNo(User user){

		Connection conn = null;

		try {

			conn = Connector.getDBConnection();

			createRegistrationTable();

			conn = Connector.getDBConnection();

			String query = "update APP.REGTABLE set Registered=?, appId=?";

			log("app is is " + user.getAppId());
					
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setBoolean(1, user.isRegistered());

			preparedStmt.setInt(2, user.getAppId());

			int executeUpdate = preparedStmt.executeUpdate();
			if (executeUpdate != 1){
				String message = "Registration data was not entered into the local database. ";
				String title = "DATABASE ENTRY FAILED (E547)";
				showWarningMessage(message, title);
			}
			
		} catch (SQLException e1) {
			String message = "Error entering details into the database. " + lineSeparator + e1.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message, title);

		} finally {
			closeConnection(conn);
			log("Local Database Connection Closed.");
		}
		return 0;
	} 

	/**
	 * Fills every User field from REGTABLE, decrypting Username and Password with
	 * Encrypt.decrypt1. As in checkUserStatus, the last row read wins and any exception leaves a
	 * partly filled User.
	 */
	public User loadFullUserDetails(){
		log("Check user status called");
		User user = new User();
		Connection conn = null;
		try {			
			
			conn = Connector.getDBConnection();
			
			createRegistrationTable();

			conn = Connector.getDBConnection();

			Statement statement = conn.createStatement();

			ResultSet rs2 = statement
					.executeQuery("Select * FROM APP.REGTABLE");


			while (rs2.next()) {
				user.setUserId(rs2.getInt("userId"));
				user.setAppId(rs2.getInt("appId"));
				user.setRegistered(rs2.getBoolean("Registered"));
				user.setCountry(rs2.getString("Country"));
				user.setUserName(Encrypt.decrypt1(rs2.getString("Username")));
				user.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
				user.setFirstName(rs2.getString("FirstName"));
				user.setLastName(rs2.getString("LastName"));
				user.setOrg(rs2.getString("Org"));
				user.setAddress1(rs2.getString("Add1"));
				user.setTownCity(rs2.getString("City_Town"));
				user.setCounty(rs2.getString("County"));	
				user.setPostCode(rs2.getString("PostCode"));	
				user.setMobile(rs2.getString("Mobile"));	
				user.setTelephone(rs2.getString("Landline"));	
				user.setEmailAddress(rs2.getString("EmailAddress"));

				user.setExpiryDate(rs2.getString("ExpiryDate"));
				user.setPaidUser(rs2.getBoolean("PaidUser"));
				user.setAppId(rs2.getInt("appId"));





				// daysLeft comes from the decrypted expiry text, not from the stored value.
				int daysLeft = PyxisTime.getDaysLeft(Encrypt.decrypt1(user.getExpiryDate()));
				user.setDaysLeft(daysLeft);
				log("result . . . " + daysLeft);



			}
		} catch (SQLException e1) {
		} catch (Exception e) {
		} finally {
			closeConnection(conn);
		}


		return user;
	}

	/**
	 * Same mapping as loadFullUserDetails(), limited to rows whose userId equals uid; uid is an
	 * int, so the appended text is always a plain number. If no row matches, a default User is
	 * returned.
	 */
	public User loadFullUserDetails(int uid){
		log("Check user status called");
		User user = new User();
		Connection conn = null;
		try {			
			
		
			conn = Connector.getDBConnection();
			
			createRegistrationTable();

			conn = Connector.getDBConnection();

			Statement statement = conn.createStatement();

			ResultSet rs2 = statement
					.executeQuery("Select * FROM APP.REGTABLE WHERE userId = " + uid);


			while (rs2.next()) {
				log("result . . . 395");
				user.setUserId(rs2.getInt("userId"));
				user.setAppId(rs2.getInt("appId"));
				user.setRegistered(rs2.getBoolean("Registered"));
				user.setCountry(rs2.getString("Country"));
				user.setUserName(Encrypt.decrypt1(rs2.getString("Username")));
				user.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
				user.setFirstName(rs2.getString("FirstName"));
				user.setLastName(rs2.getString("LastName"));
				user.setOrg(rs2.getString("Org"));
				user.setAddress1(rs2.getString("Add1"));
				user.setTownCity(rs2.getString("City_Town"));
				user.setCounty(rs2.getString("County"));	
				user.setPostCode(rs2.getString("PostCode"));	
				user.setMobile(rs2.getString("Mobile"));	
				user.setTelephone(rs2.getString("Landline"));	
				user.setEmailAddress(rs2.getString("EmailAddress"));

				user.setExpiryDate(rs2.getString("ExpiryDate"));
				user.setPaidUser(rs2.getBoolean("PaidUser"));
				user.setAppId(rs2.getInt("appId"));





				int daysLeft = PyxisTime.getDaysLeft(Encrypt.decrypt1(user.getExpiryDate()));
				user.setDaysLeft(daysLeft);
				log("result . . . " + daysLeft);



			}
		} catch (SQLException e1) {
		} catch (Exception e) {
		} finally {
			closeConnection(conn);
		}


		return user;
	}

	
	
	
	/**
	 * Writes ExpiryDate and PaidUser to every row, since there is no WHERE clause. The expiry
	 * value is stored exactly as given, and the load methods pass it to Encrypt.decrypt1, so
	 * callers must supply it in that form. The warning fires on any count other than 1, and the
	 * method always returns 0.
	 */
	public int updateExpiryDate(User user){

		Connection conn = null;

		try {

	    	
			conn = Connector.getDBConnection();

			createRegistrationTable();

			conn = Connector.getDBConnection();

			String query = "update APP.REGTABLE set ExpiryDate=?, PaidUser=?";

			log("app is is " + user.getAppId());
				
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, user.getExpiryDate());
			preparedStmt.setBoolean(2, user.isPaidUser());
			
			
			int executeUpdate = preparedStmt.executeUpdate();
			if (executeUpdate != 1){
				String message = "Registration Data was not entered into local database. ";
				String title = "DATABASE ENTRY FAILED (E710)";
				showWarningMessage(message, title);
			}
		} catch (SQLException e1) {
			String message = "Error entering details into the database. " + lineSeparator + e1.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message, title);

		} finally {
			closeConnection(conn);
			log("Local Database Connection Closed.");
		}
		
		return 0;
	}

	//Settors and Gettors
	public static void setAppName(String name){
		appName = name;
	}

	public static String getAppName(){
		return appName;
	}

	/**
	 * Does nothing when no application name is set, because building the database name needs it.
	 * The URL is built the same way as in shutDownRegistrationDatabase.
	 */
	public static void shutDownDb(){

		if (getAppName() == null){
			return;
		}

		final String osName = System.getProperty("os.name");

		final String HOME_PATH = System.getProperty("user.home");		
		final String FILE_SEPARATOR = System.getProperty("file.separator");


		String dbName = getAppName();

		dbName =dbName.replace(" ", "_");
		dbName =dbName.replace(".", "_");
		dbName = dbName + ";shutdown=true";		
		String localConnectionURL;

		if (osName.startsWith("Windows")){
			localConnectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + PyxisAppName.getAppSupplier() + "\\ApplicationDatabases\\" + dbName;
		} else {
			localConnectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + PyxisAppName.getAppSupplier() + FILE_SEPARATOR + dbName;
		}



		final String driverClass = "org.apache.derby.jdbc.EmbeddedDriver";

		if (driverClass.equals("org.apache.derby.jdbc.EmbeddedDriver")){
			SQLException se;
			try {
				// The SQLException here is Derby's normal reply to a shutdown request, so it is
				// caught and kept in se.
				DriverManager.getConnection(localConnectionURL);
			} catch (SQLException e){
				se = e;
				e.getSQLState();
			}
		}

	}

	public static void setDbPath(String path){
		dbPath = path;
	}

	public static String getDbPath(){
		return dbPath;
	}

	/**
	 * Each show*Message helper opens a modal dialog owned by parentFrame and blocks the calling
	 * thread until the user closes it; the three differ only in the message type.
	 */
	public static void showMessage(String message, String title){

		JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.INFORMATION_MESSAGE);

	}

	public static void showWarningMessage(String message, String title){

		JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.WARNING_MESSAGE);

	}

	public static void showErrorMessage(String message, String title){

		JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.ERROR_MESSAGE);

	}
	
}
