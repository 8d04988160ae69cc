package com.tellatro.registrations.remote;

import com.tellatro.registrations.SharedVariablesClass;

import ie.rennotec.imposedxd.PyxisPaths;

import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * The DBConnectionObject is a singleton holding the LoginObject with the
 * database and user information and the pooled BasicDataSource built from it.
 * 
 * Connections are obtained with:
 * 
 * connection = DBConnectionObject.geConnection();
 */
public class DBConnectionObject implements PyxisPaths {

	// Parent frame for the error dialogs
	private static JFrame parentFrame = null;

	public static boolean fileLoadFailedDisplayed = false;

	private static BasicDataSource dataSource;

	private static DBConnectionObject instance;

	private static LoginObject loginObject;

	// The following method ensures only one instance of the class exists at any
	// one time.

	public static DBConnectionObject getInstance() {
		// Creation fills the LoginObject from SharedVariablesClass only if none has been set yet.
		if (instance == null) {
			instance = new DBConnectionObject();
			ensureLoginObject();
		}
		return instance;
	}

	public static int tryCounter = 0;

	/**
	 * The stored LoginObject is replaced on every call, even when the instance already exists;
	 * null falls back to the shared one.
	 */
	public static DBConnectionObject getInstance(LoginObject loginObj) {
		loginObject = loginObj;
		if (loginObj == null) {
			loginObject = SharedVariablesClass.getLoginobject();
		}
		if (instance == null) {
			instance = new DBConnectionObject();
			ensureLoginObject();
		}
		return instance;
	}

	/**
	 * Unlike the one-argument form, a null loginObj is kept as null unless this call creates the
	 * instance.
	 */
	public static DBConnectionObject getInstance(LoginObject loginObj, JFrame p) {
		loginObject = loginObj;
		parentFrame = p;
		if (instance == null) {
			instance = new DBConnectionObject();
			ensureLoginObject();
		}
		return instance;
	}

	public static boolean isDatabaseUpToDate() {

		// No check is made; the database is always reported as up to date.
		return true;
	}

	/**
	 * Takes the shared LoginObject if none has been set
	 */
	private static void ensureLoginObject() {
		if (DBConnectionObject.loginObject == null) {
			loginObject = SharedVariablesClass.getLoginobject();
		}
	}

	/**
	 * Loads the shared LoginObject and stores it.
	 */
	public static LoginObject loadInitialData() {
		LoginObject lo;
		lo = SharedVariablesClass.getLoginobject();
		setLoginObject(lo);
		return lo;
	}

	/**
	 * Setter method for the LoginObject
	 * 
	 * @param o
	 *            - a password and username for a database
	 */
	private static void setLoginObject(LoginObject o) {
		loginObject = o;
	}

	// Factory used to build the data source
	private static DataSourcePyxis dataSourceFactory = null;

	private static int connectionCount = 0;

	private static int connectionAttempts = 0;

	public static Connection geConnection()  {

		connectionAttempts++;
		Connection conn = null;
		London l = new London(null);

		// This step runs before every connection request; when it fails, null is returned and the
		// data source is not touched.
		if ( !l.setupLoginObjectForLondonConnection() ) {
			return null;
		}
		// Use the DataSourcePyxis class to fetch a DataSource object
		if (dataSource == null) {

			// Only while no data source exists; once built, it is reused and these login checks
			// are skipped.
			loginObject = SharedVariablesClass.getLoginobject();
			if (loginObject == null) {
				l.setupLoginObjectForLondonConnection();
				loginObject = DBConnectionObject.loadInitialData();
			}
			if (loginObject == null) {
				return null;
			}
			// Each call with invalid login data counts one more try; after more than 6 such tries,
			// later valid data is still refused.
			if (!loginObject.dataOk) {
				tryCounter++;
				return null;
			} else {
				if (tryCounter > 6) {
					return null;
				}
				if (retryCount > 5) {
					return null;
				}
			}
			if (dataSourceFactory == null) {
				dataSourceFactory = new DataSourcePyxis();
			}
			dataSource = dataSourceFactory.getBasicDataSource(loginObject);
		}


		// Runs when the factory returned no data source.
		if (dataSource == null) {
			boolean retried = retryConnection();
			if (!retried) {
				if (retryCount < 5) {
					conn = geConnection();
				}
			}
		}
		try {
			conn = dataSource.getConnection();
		} catch (SQLException se) {
			// The dialog appears once per run; later failures return null silently.
			if (!errorShown) {
				showErrorDialog("Database Connection Error. Please ensure the database    " + NEWLINE 
						+ "is running and you are connected to the network.    ", "No Connection");
			    errorShown = true;
			}
		}
		// Counted whether or not a connection was obtained.
		connectionCount++;
		return conn;
	}
	
	private static boolean errorShown = false;

	private static void showErrorDialog(String message, String title) {
		JOptionPane.showMessageDialog(parentFrame, message, title, JOptionPane.WARNING_MESSAGE);

	}

	// Number of retries made after the data source could not be set up
	private static int retryCount = 0;

	/**
	 * Always returns false. From the fifth retry onward a dialog is shown first.
	 */
	private static boolean retryConnection() {
		boolean ok = true;
		if (retryCount > 4) {
			showErrorDialog("Error while connecting with database. Network or Server may be down.",
					"DB Connection Error");
		}
		// More than 6 failed login tries ends the whole program with exit status 0.
		if (tryCounter > 6) {
			System.exit(0);
		}

		dataSource = null;
		retryCount++;
		geConnection();
		ok = false;

		return ok;
	}

	public static void closeDataSource() {
		if (dataSource == null) {
			return;
		}
		try {
			DataSourcePyxis.printDataSourceStats(dataSource);
			DataSourcePyxis.shutdownDataSource(dataSource);
		} catch (Exception ep) {

		}
	}
}// DBConnectionObject class
