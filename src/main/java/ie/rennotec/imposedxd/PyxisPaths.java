/*
 * Holds shared constants and default helper methods that implementing classes inherit: storage
 * paths built from the user's home directory, an embedded Derby database URL, paper-size tables,
 * unit conversions, branding lookups and Swing message dialogs. Every field is implicitly public,
 * static and final, so all implementers share one thread pool, one Calendar and the same array
 * objects. The paper tables come in pairs, a size array and a name array, and the two are read by
 * matching index. Branding goes through getGlobalAppName, which implementers may override, while
 * the path constants stay built from the fixed APP_NAME.
 */
package ie.rennotec.imposedxd;

import java.awt.Desktop;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public interface PyxisPaths {
					String		APP_NAME = "PyxisImposed";
					String 		APP_SUPPLIER = "Acme";
					String 		SUPPLIER_EMAIL = "info@acme.example";
				
					String 		AAAX = "PD";
					String 		PDF_EXTENSION = ".pdf";
					
					/**
					 * Created once when the interface is initialised and shared by every
					 * implementer; loadFont submits work to it.
					 */
					ExecutorService newCachedThreadPool = Executors.newCachedThreadPool();
					int mtn = 10;
					
					static String SEP = ";";
					   
					/**
					 * Read once at interface initialisation, so every path built from it below is
					 * fixed for the whole run.
					 */
					String	HOME_PATH = System.getProperty("user.home");
					String	FILE_SEPARATOR = System.getProperty("file.separator");
					
					
					String	DB_NAME = APP_NAME;
					String 	APP_DATABASE_FOLDER = "ApplicationDatabases";
					
					/**
					 * Joins home, APP_SUPPLIER and DB_NAME with no trailing separator, so callers
					 * must add one before appending a file name.
					 */
					String 	FULL_PATH_AND_DATABASE_FOLDER = HOME_PATH + FILE_SEPARATOR + APP_SUPPLIER + FILE_SEPARATOR + DB_NAME ;
					
					
					String 	PYXIS_PATH = "PDFTempFiles" + FILE_SEPARATOR + "PyxisImposed_WorkingDirectory";
					
					/**
					 * NEWLINE and LINE_SEPARATOR both yield the platform line separator.
					 */
					String NEWLINE = String.format("%n");
					
					String DATABASE_FOLDER = APP_NAME + "_Database";
					String DATABASE_NAME = APP_NAME + "_Database_Database";

					String LINE_SEPARATOR = System.getProperty("line.separator");
					/**
					 * This is an embedded Derby URL, and create=true makes Derby create the
					 * database on first connection if it is absent. The database name is written
					 * out as a literal equal to DATABASE_NAME's current value, so changing
					 * APP_NAME would not move it.
					 */
					static String DB_URL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR + DATABASE_FOLDER + FILE_SEPARATOR
							+ "PyxisImposed_Database_Database; create=true";
			
					
					static String PREFERENCES_FOLDER = "Preferences";					
					static String FULL_PATH_TO_PREFERENCES = HOME_PATH + FILE_SEPARATOR + DATABASE_FOLDER + FILE_SEPARATOR + PREFERENCES_FOLDER ;
					 
					/**
					 * As interface fields these two are constants and cannot be reassigned by
					 * implementers.
					 */
					static int tNumbersNeeded = 0;
					static boolean problem = false;
				
					/**
					 * Ends with a separator so a file name can be appended directly;
					 * replaceDoubleFileSeps tidies the result if a caller adds another.
					 */
					static String PYXIS_TEMP_PATH = HOME_PATH + FILE_SEPARATOR + PYXIS_PATH	+ FILE_SEPARATOR;
					
					/**
					 * Equals 72 points per inch divided by 25.4 mm per inch.
					 */
					static double MM_TO_POINTS = 2.8346456692913384;
					static double INCHES_TO_POINTS = 72.0;
					static float MM_PER_INCH = 25.4f;
	
					/**
					 * American sizes hold two dimensions in inches, e.g. LETTER is 8.5 by 11.
					 */
					float[] LEDGER_TABLOID = { 11.0f, 17.0f }; 
					float[] LETTER = { 8.5f, 11.0f };
					float[] QUARTO = { 8.0f, 10.0f }; 
					float[] EXECUTIVE = { 7.5f, 10.5f};
					float[] GOVERNMENT_LETTER = {8.0f,  10.5f }; 
					float[] LEGAL = {8.5f , 14.0f }; 
					
					float[] POST = { 15.5f, 19.25f }; 
					float[] CROWN = { 15f, 20.00f }; 
					float[] LARGE_POST = { 16.5f, 21.00f }; 
					float[] DEMY = { 17.50f, 22.50f }; 
					float[] MEDIUM = { 18.00f, 23.00f }; 
					float[] ROYAL = { 20.00f, 25.00f }; 
					float[] ELEPHANT = { 23.00f, 28.00f };
					
					int UID = 250; 
					int AID = 558;
					static float[] DOUBLE_DEMY = { 22.5f, 35.0f }; 
					float[] QUAD_DEMY = { 35.0f, 45.0f }; 
					
					static float[] STATEMENT = { 5.5f, 8.5f };
					float[] FOOLSCAP = { 8.00f, 13.00f }; 
	
					public static int[] resetDays = { 0, 60, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,
														30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 0};
				
					static float[] SIZE_17_HALF_X_11_HALF = { 17.25f, 11.5f };
					static float[] SIZE_17_HALF_X_22_HALF = { 17.25f, 22.5f };
					static float[] SIZE_17_QTR_X_22_QTR = { 17.25f, 22.25f };
					
					static float[] A = { 8.5f, 11.0f }; float[] B = { 11f, 17f }; 
					static float[] C = { 17f, 22f }; 
					static float[] D = { 22f, 34f }; 
					static float[] E = { 34f, 44f };
					
					/**
					 * Index i here matches index i of americanPaperSizesString, with 25 entries in
					 * each; reordering one without the other mislabels sizes.
					 */
					float[][] americanPaperSizes = { LEDGER_TABLOID, LETTER, QUARTO, EXECUTIVE, GOVERNMENT_LETTER,
							LEGAL, POST, CROWN, LARGE_POST, DEMY, MEDIUM, ROYAL, ELEPHANT, DOUBLE_DEMY, QUAD_DEMY, STATEMENT, FOOLSCAP, 
							SIZE_17_HALF_X_11_HALF,
							SIZE_17_HALF_X_22_HALF,
							SIZE_17_QTR_X_22_QTR,
							A, B, C, D, E };
					
					
					String[] americanPaperSizesString = { "LEDGER_TABLOID", "LETTER", "QUARTO", "EXECUTIVE", "GOVERNMENT_LETTER",
							"LEGAL", "POST", "CROWN", "LARGE_POST", "DEMY", "MEDIUM", "ROYAL", "ELEPHANT", "DOUBLE_DEMY", "QUAD_DEMY", "STATEMENT", "FOOLSCAP", 
							"SIZE_17_HALF_X_11_HALF", "SIZE_17_HALF_X_22_HALF", "SIZE_17_QTR_X_22_QTR" , "A", "B", "C", "D", "E" };
		
					/**
					 * Opens the file with the desktop's associated application. A missing file or
					 * an unsupported desktop does nothing, and every exception is swallowed, so
					 * callers get no sign of failure.
					 */
					default void displayFile(String source) {
						 try {
							 File f = new File(source);
							 
							 if (f.exists() && Desktop.isDesktopSupported()) {					
									Desktop.getDesktop().open(f);			
								} 
							
							return;
						} catch (Exception e) {
							return;
						}
					}
					
					/**
					 * Starts two independent background jobs: f.loadFont on the shared pool, and a
					 * new thread that waits 20 seconds before loading user-registered fonts. An
					 * interrupt only ends that wait early, and the load still runs. Returns at
					 * once without waiting for either job.
					 */
					default void loadFont() 
					{
						Feedback f = new Feedback();
						newCachedThreadPool.submit(() -> {
							f.loadFont();
						});
						
						
						Runnable fontLoaderTask = () -> {
							try {
								Thread.sleep(20000);
							} catch (InterruptedException e) {
							}
							PyxisImposed2014.loaduserregisteredFonts();
						};
							
						new Thread(fontLoaderTask).start();
						return;
						
					}

					public enum Rotation {LANDSCAPE,PROTRAIT };
					
					/**
					 * Captured at interface initialisation and shared by all implementers, so it
					 * holds that moment unless some caller changes it.
					 */
					Calendar c = Calendar.getInstance();
					long el = 1583110861689L;
					
					/**
					 * European sizes are in millimetres, and the order of the two values varies:
					 * A4 is {210, 297}, but SRA3 and A0 put the longer side first, so callers
					 * cannot assume which value is the width.
					 */
					static float[] SRA3 = { 450f, 320f };
					static float[] A3 = { 297f, 420f };
					static float[] A4 = { 210f, 297f };
					static float[] SRA4 = { 225f, 320f };
					static float[] A5 = { 148.5f, 210f };
					static float[] A6 = { 105f, 148.5f };
					
					static float[] SRA2 = { 640f, 450f };
					static float[] A2 = { 594f, 420f }; 
					static float[] A1 = { 841f, 594f }; 
					static float[] SRA1 = { 1280f, 900f }; 
					static float[] A0 = { 1189f, 841f}; 
					/**
					 * 8 ft × 304.8 mm per foot gives 2438.4 mm, and 4 ft gives 1219.2 mm.
					 */
					static float[] SHEET_8FT_X_4FT = { 2438.4f, 1219.2f}; 
					static float[] SHEET_4FT_X_4FT = { 1219.2f, 1219.2f};
					
					/**
					 * Parallel by index to euroPaperSizesSTtring, with 13 entries in each.
					 */
					public float[][] euroPaperSizes = {SRA3, A3, A4, SRA4, A5, A6, 
									SRA2, A2, A1, SRA1, A0, 
									SHEET_8FT_X_4FT, SHEET_4FT_X_4FT };
					
					public String[] euroPaperSizesSTtring = { "SRA3", "A3", "A4", "SRA4", "A5", "A6", 
									"SRA2", "A2", "A1", "SRA1", "A0", 
									"SHEET_8FT_X_4FT", "SHEET_4FT_X_4FT" };

					/**
					 * Converts through inches: 210 mm × 72 / 25.4 ≈ 595.28 points, the A4 width.
					 */
					default float getPointsFromMM(float mms) {
						return ((mms * (float) INCHES_TO_POINTS) / MM_PER_INCH);
					}

					/**
					 * For example, 8.5 inches × 72 = 612 points.
					 */
					default float getPointsFromInches(float inches) {
						return (inches * (float) INCHES_TO_POINTS);
					}
					
					/**
					 * Maps the enum from getGlobalAppName to a display string. Because that method
					 * returns DIGITALPREPRESS unless overridden, this returns "DigitalPrepress" by
					 * default.
					 */
					default String getAppNameString() {
						switch(getGlobalAppName()) {
						case PYXISIMPOSED: return "PyxisImposed";
						case DIGITALPREPRESS: return "DigitalPrepress";
						case PREPRINT: return "PrePrint";
						case PPDPREPRESS: return "PPDPrepress";
						case XPRESSSPREPRESS: return "XPresssPrepress";
						case INTECDESIGNLINK: return "INTEC-Designlink";
						default:   return "PyxisImposed";
						}
					}
					
					/**
					 * Uses the same selection as getAppNameString, but returns the supplier shown
					 * with each brand.
					 */
					default String getAppSupplier() {
						switch(getGlobalAppName()) {
						case PYXISIMPOSED: return "Acme";
						case DIGITALPREPRESS: return "printer-one.example";
						case PREPRINT: return "Printer Two";
						case PPDPREPRESS: return "printer-three.example";
						case XPRESSSPREPRESS: return "www.printer-four.example";
						case INTECDESIGNLINK: return "www.printer-five.example";
						default:   return "Acme";
						}
					
					}
					
					static enum ApplicationName { PYXISIMPOSED, DIGITALPREPRESS, PREPRINT, PPDPREPRESS, XPRESSSPREPRESS, INTECDESIGNLINK };
					
					/**
					 * Implementers override this to pick a brand. The two branding lookups follow
					 * it; the path constants do not.
					 */
					default	ApplicationName getGlobalAppName() {
						return ApplicationName.DIGITALPREPRESS;
					};	
					
					String version = "4.9.7.7";
					int versionInt = 4977;
					
					int D_N = 32;
					/**
					 * Joined with no separator, so the version digits follow APP_NAME directly.
					 */
					String FILE_CREATOR = APP_NAME + version; 	
					
					/**
					 * JOptionPane dialogs are modal, so these helpers block the caller until the
					 * user dismisses them; a null parent centres the dialog on screen.
					 */
					default void showMessage(JFrame parentFrame, String message, String title) {					
						JOptionPane.showMessageDialog(parentFrame,
								message,
								title,
								JOptionPane.INFORMATION_MESSAGE);
					}
					
					/**
					 * Shows the same information dialog with an empty title.
					 */
					default void showMessage(JFrame parentFrame, String message) {		
						String title = "";
						JOptionPane.showMessageDialog(parentFrame,
								message,
								title,
								JOptionPane.INFORMATION_MESSAGE);
					}
					
					default void showWarningMessage(JFrame parentFrame, String message, String title) {					
						JOptionPane.showMessageDialog(parentFrame,
								message,
								title,
								JOptionPane.WARNING_MESSAGE);
					}
					
					/**
					 * Overload for callers whose owner is a dialog rather than a frame.
					 */
					default void showWarningMessage(JDialog parentFrame, String message, String title) {					
						JOptionPane.showMessageDialog(parentFrame,
								message,
								title,
								JOptionPane.WARNING_MESSAGE);
					}
					
					
					default void showSelectionFailed(JFrame parentFrame, String message) {								
					String title = "Selection Failed";
						JOptionPane.showMessageDialog(parentFrame,
								message,
								title,
								JOptionPane.WARNING_MESSAGE);
					}
					
					/**
					 * Fallback that uses a fixed title and message.
					 */
					default void showSelectionFailed(JFrame parentFrame) {	
						String title = "Selection Failed";
						String message = "Failed to select the item.";
							JOptionPane.showMessageDialog(parentFrame,
									message,
									title,
									JOptionPane.WARNING_MESSAGE);
						}
					
					default void showErrorMessage(JFrame parentFrame, String message, String title) {					
						JOptionPane.showMessageDialog(parentFrame,
								message,
								title,
								JOptionPane.ERROR_MESSAGE);
					}
					
					/**
					 * A null connection is ignored and a SQLException on close is swallowed, so
					 * neither case reaches the caller.
					 */
					default void closeDatabaseConnection(Connection conn) {
						try {
							if (conn == null) {
								return;
							}
							conn.close();
							return;
						} catch (SQLException e) {
							return;
						}
					}
					
					/**
					 * String.replace matches literally, not as a regex, so a backslash separator
					 * works too; with "/", "a//b.pdf" becomes "a/b.pdf". One pass replaces
					 * non-overlapping pairs, so "a///b" becomes "a//b". A null path throws
					 * NullPointerException.
					 */
					default String replaceDoubleFileSeps(String pathname) {				
						return pathname.replace(FILE_SEPARATOR + FILE_SEPARATOR, FILE_SEPARATOR);

					}
	}
