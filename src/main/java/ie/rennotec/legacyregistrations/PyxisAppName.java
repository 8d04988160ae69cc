package ie.rennotec.legacyregistrations;

import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**A class to encapsulate the application name, so that it can be used easily
 * throughout the app, and only needs to be set once 
 * */

public class PyxisAppName {

	private static String appName;
	private static String appSupplier;
	private static JFrame appMainWindow;
	
	//optional use of JavaFX Stage
	private static Stage callingStage;
	
	
	/**
	 * All fields are static, so each construction replaces the app-wide values; this constructor
	 * leaves callingStage as it was.
	 */
	public PyxisAppName(String name, String supplier, JFrame mainWin) {
				
		appName = name;
		appSupplier = supplier;
		appMainWindow = mainWin;
	}
	
	//optional use in case a Stage is used
	public PyxisAppName(String name, String supplier, Stage stage) {
		
		// Once a Stage is set, showErrorMessage shows nothing for the rest of the run, since
		// nothing here resets callingStage.
		appName = name;
		appSupplier = supplier;
		callingStage = stage;
	}
	
	/**get the name of the application
	* @return a string representing the application name   
	*/
	public static String getAppName() {
		return appName;
	}
	
	public static void setAppName(String name) {
		// A name under three trimmed characters triggers a dialog but is still stored.
		if(name.trim().length() < 3) {
			showErrorMessage("Please enter a valid application name", "Error");
			
		}
		appName = name;
		
	}
		
	public static void setAppSupplier(String supplier) {
				
		if(supplier.trim().length() == 0) { //if not supplied, set to generic name
			appSupplier = "Software Supplier";
		} else {	
		appSupplier = supplier;
		}
		
	}
	
	public static String getAppSupplier() {
		return appSupplier;
	}
	
	//the main window for the app, so that showMessageDialog can be used to report errors
	public static JFrame getAppMainWindow() {
		return appMainWindow;
	}
	
	public static void setAppMainWindow(JFrame window){
		appMainWindow = window;
	}
	
	public static void showErrorMessage(String message, String title){
		
		if(callingStage != null) {
			//no dialog is shown when a JavaFX Stage is used
			
		} else {
		JOptionPane.showMessageDialog(appMainWindow, message, title, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
}
