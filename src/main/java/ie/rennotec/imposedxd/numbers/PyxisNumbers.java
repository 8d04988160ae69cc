/*
 * Runs a single Swing window that collects the settings for a numbered print job and writes the
 * numbers as a tab-separated grid to a file the user picks. The start, total and width spinners
 * and the leading-text field each refresh a preview of the lowest and highest formatted number
 * whenever they change. Create File calls checkData, which copies the form values into the
 * instance fields, and only when every value passes does it start exportTask on a new thread. The
 * task reads those fields plus the multi-sheet and InDesign controls, builds every row in a
 * StringBuilder while moving a progress bar scaled to 1000, then passes the text to fileSave.
 * getInstance keeps one shared window, so settings carry over between runs until checkData
 * overwrites them.
 */
package ie.rennotec.imposedxd.numbers;

import ie.rennotec.imposedxd.PyxisPaths;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;

import net.miginfocom.swing.MigLayout;

/**
 * Holds one window and its settings; the constructor is private, so the only way to get an
 * instance is through getInstance.
 */
public class PyxisNumbers implements PyxisPaths {
	/**
	 * Static so getInstance can position the window and every message dialog can use it as owner;
	 * the constructor assigns it, and getInstance runs the constructor only once.
	 */
	public static JFrame frmPyxisautonumber;
	/**
	 * Refers to the most recent export thread; each Create File click that passes validation
	 * replaces it with a new thread.
	 */
	Thread worker;
	/**
	 * numUp, numFrom, totNumbers, stack, zCount and startChar are a snapshot of the form taken by
	 * checkData, and exportTask reads them instead of the controls, so checkData has to run before
	 * the export starts.
	 */
	private int numUp;
	private int numFrom;
	private int totNumbers;
	private boolean stack;
	private String output = "";
	private int zCount;
	private String startChar;
	/**
	 * Progress added per finished row on a 0 to 1000 scale, set to 1000 divided by the row count.
	 */
	private double increment;
	/**
	 * Running total of the per-row increments, rounded when copied to the bar whose maximum is
	 * 1000.
	 */
	private double progress;
	/**
	 * Platform line separator from %n, used both to end CSV rows and to break lines in dialog
	 * text.
	 */
	String newLine = String.format("%n");
	/**
	 * Validation text built up by checkData; the save button resets it to a heading first so
	 * messages from earlier clicks do not pile up.
	 */
	String errorText;
	/**
	 * Created on first use and then returned by both getInstance methods.
	 */
	private static PyxisNumbers instance;
	/**
	 * Builds and saves the number grid on a worker thread. It depends on checkData having filled
	 * the fields, and it also reads the InDesign box, the multi-sheet box and the sets spinner
	 * when it runs, so their state at that moment is what gets used.
	 */
	Runnable exportTask = new Runnable() {

		public void run() {

			try {
				// Progress is reset to 0 here because the field keeps its value from the previous
				// export.
				progressBar.setVisible(true);
				setProgress(0);
				// When the InDesign box is ticked, the first row is written twice so a copy sits
				// ahead of the real data; the tooltip says InDesign's data merge skips the first
				// row of each column.
				boolean firstPass = false;
				
				if (inDesignCheckBox.isSelected()) {
					firstPass = true;	
				}

				// Values are tab-separated, and each row also ends with a tab before the line
				// break, even though the file is named .csv.
				String sep = "\t";

				String allZeros = "";

				// Single digit that the padding loops below prepend repeatedly until a number
				// reaches the minimum width.
				String zeros = "0";
				
				output = "";
				
				StringBuilder csvBuilder = new StringBuilder();

				// Offset from numFrom of the next value to write; each layout advances it in its
				// own way.
				int index = 0;
				// Local copy of the start number set by checkData.
				int numFrom = getNumFrom();
				// rowCount is rounded up so a partial last row is still written.
				// Example: 1000 numbers 6 up gives 166 rows with 4 left over, so 167 rows. Because
				// the last row is filled completely, the file can run past the requested total by
				// up to numUp − 1 values.
				int rowCount = getTotNumbers() / getNumUp();
				int rowRemainder = getTotNumbers()% getNumUp();
				if (rowRemainder > 0){
					rowCount +=1;
				}
				// checkData guarantees numUp ≥ 1 and total ≥ 1, so rowCount is at least 1 here. The
				// guard keeps the division below from ever using zero.
				int divisor = rowCount;
                if (rowCount == 0){
                	divisor = 1;
                }
                
                // Spreads the bar's 1000 units over the rows. Example: a plain run of 167 rows
                // adds about 5.99 per row, and after the last row the rounded value reaches 1000.
                setIncrement(1000.0 / divisor);
				
				for (int z = 0; z < getzCount(); z++) {
					allZeros = allZeros + zeros;
				}
				int sheetsTogether = 1;
				// The spinner model keeps this between 1 and 12, and its listeners reset it to 1
				// when multi-sheet is unticked or stacking is ticked, so with the multi-sheet box
				// off the column loop runs numUp times per row.
				sheetsTogether = (Integer) multiSheetSpinner.getValue();
				boolean multisheet = multiSheetCheckBox.isSelected();
				// In multi-sheet runs aCounter is the offset of the next first-set value; inside a
				// row it moves only while fewer than numUp values have been written, and once more
				// at the start of each later row.
				int aCounter = 0;
				getTotNumbers();
				int setCounter = 0;
				// Each set counter counts the values of its set written so far; the value for set
				// k is its counter plus k × countDivisions.
				int firstSetCounter = 0;
				int secondSetCounter = 0;
				int thirdSetCounter = 0;
				int fourthSetCounter = 0;
				int fivthSetCounter = 0;
				int sixthSetCounter = 0;
				int seventhSetCounter = 0;
				int eightSetCounter = 0;
				int ninthSetCounter = 0;
				int tenthSetCounter = 0;
				int eleventhSetCounter = 0;
				int twelvthSetCounter = 0;
				// Stays false through the first row, so the row-start step of aCounter is skipped
				// on row 0 where index already begins at 0.
				boolean lastRow = false;
				// Read only by the multi-sheet branch, where it becomes the index at which each
				// later set begins.
				int countDivisions = rowCount;
				// Multi-sheet mode splits the job into `sheetsTogether` sets that share each row.
				// It looks for the smallest row count where rows × numUp × sets covers the total,
				// starting from rowCount / sets. Example: total 1000, numUp 6, sets 2 gives rowCount
				// 167 and a first guess of 83. Since 83 × 12 = 996 < 1000, it becomes 84 rows.
				// countDivisions is then 504, the index where the second set starts.
				if (multisheet) {
					int newTotRows = 0;
					// Integer division of the already rounded-up row count by the number of sets
					// gives a starting guess that the loop then raises.
					int leftover = rowCount / sheetsTogether;
					int testRem = leftover % getNumUp();
					if (testRem > 0) {
					}
					newTotRows = leftover;
					// Because the guess is rounded down, it never exceeds the smallest row count
					// that fits, so the loop stops on that smallest count.
					while (newTotRows * getNumUp() * sheetsTogether < getTotNumbers()) {
						newTotRows += 1;
					}
					rowCount = newTotRows;
					countDivisions = newTotRows * getNumUp();
				}
				// Not stacked: numbers run along each row
				String stacked;
				String multisheetJob = "";
				
				// Only this non-stacked loop uses the sets; the stacked branch below ignores
				// sheetsTogether.
				if (!isStack()) {
					for (int row = 0; row < rowCount; row++) {
						int clicker = 0;
						// From the second row on, aCounter steps one past the last first-set value
						// of the previous row, because inside a row it advances only numUp − 1
						// times.
						if (lastRow == true) {
							aCounter += 1;
							index = aCounter;
						}
						
						// Each row holds numUp values per set. Example with multi-sheet, numFrom
						// 1, numUp 3, two sets and total 12: the row count becomes 2,
						// countDivisions is 6, and the rows come out as 1 2 3 7 8 9 and 4 5 6 10
						// 11 12.
						for (int colums = 0; colums < getNumUp()* sheetsTogether; colums++) {
							if (multisheet) {
								// The padded and unpadded branches choose the next index the same
								// way; they differ only in how the current value is written.
								if (getzCount() > 0) {
									int joined = numFrom + index;
									String formatted = String.valueOf(joined);
									// Pads with zeros on the left up to zCount characters.
									// Example: zCount 3 turns 7 into 007, while 1234 stays as it
									// is; a width of 1 never pads.
									while (formatted.length() < getzCount()) {
										formatted = zeros + formatted;
									}
									csvBuilder.append(getStartChar() + formatted + sep);
								
									clicker += 1;
									
									// While the first set is incomplete, the next index comes from
									// aCounter. Once clicker reaches numUp, the else-if chain
									// picks the set from the block of numUp columns that comes
									// next and adds that set's start, k × countDivisions for set
									// k.
									if (clicker < getNumUp()) {
										aCounter += 1;
										index = aCounter;
										if (clicker == getNumUp() ) {                  							
											setCounter += 1;
										}
									}else if(clicker >= getNumUp() && clicker < getNumUp() << 1) {
										index = firstSetCounter +countDivisions;
										firstSetCounter += 1;
										if (clicker == getNumUp() * setCounter) {                  							
											setCounter += 1;
										}                  
									}else if(clicker >= getNumUp() << 1 && clicker < getNumUp() * 3) {
										index = secondSetCounter + (countDivisions << 1);
										secondSetCounter += 1;
										if (clicker == getNumUp()* 3) {
											setCounter += 1;
										}
									}else if(clicker >= getNumUp() * 3 && clicker < getNumUp() << 2) {
										index = thirdSetCounter + (countDivisions * 3);
										thirdSetCounter += 1;
									}else if(clicker >= getNumUp() << 2 && clicker < getNumUp() * 5) {
										index = fourthSetCounter + (countDivisions << 2);
										fourthSetCounter += 1;
									}else if(clicker >= getNumUp() * 5 && clicker < getNumUp() * 6) {
										index = fivthSetCounter + (countDivisions * 5);
										fivthSetCounter += 1;
									}else if(clicker >= getNumUp() * 6 && clicker < getNumUp() * 7) {
										index = sixthSetCounter + (countDivisions * 6);
										sixthSetCounter += 1;
									}else if(clicker >= getNumUp() * 7 && clicker < getNumUp() << 3) {
										index = seventhSetCounter + (countDivisions * 7);
										seventhSetCounter += 1;
									}else if(clicker >= getNumUp() << 3 && clicker < getNumUp() * 9) {
										index = eightSetCounter + (countDivisions << 3);
										eightSetCounter += 1;
									}else if(clicker >= getNumUp() * 9 && clicker < getNumUp() * 10) {
										index = ninthSetCounter + (countDivisions * 9);
										ninthSetCounter += 1;
									}else if(clicker >= getNumUp() * 10 && clicker < getNumUp() * 11) {
										index = tenthSetCounter + (countDivisions * 10);
										tenthSetCounter += 1;
									}else if(clicker >= getNumUp() * 11 && clicker < getNumUp() * 12) {
										index = eleventhSetCounter + (countDivisions * 11);
										eleventhSetCounter += 1;
									}else if(clicker >= getNumUp() * 12 && clicker < getNumUp() * 13) {
										index = twelvthSetCounter + (countDivisions * 12);
										twelvthSetCounter += 1;
									}
									// Marks that a value has been written, which turns on the
									// row-start step of aCounter for the rows that follow.
									lastRow = true;
								} 
								else {
									csvBuilder.append(getStartChar() + (numFrom + index) + sep);
									
									clicker += 1;
									
									if (clicker < getNumUp()) {
										aCounter += 1;
										index = aCounter;
										if (clicker == getNumUp() ) {                  							
											setCounter += 1;
										}
									}else if(clicker >= getNumUp() && clicker < getNumUp() << 1) {
										index = firstSetCounter + countDivisions;
										firstSetCounter += 1;
										if (clicker == getNumUp() * setCounter) {                  							
											setCounter += 1;
										}                  
									}else if(clicker >= getNumUp() << 1 && clicker < getNumUp() * 3) {
										index = secondSetCounter + (countDivisions << 1);
										secondSetCounter += 1;
										if (clicker == getNumUp() * 3) {
											setCounter += 1;
										}
									}else if(clicker >= getNumUp() * 3 && clicker < getNumUp() << 2) {
										index = thirdSetCounter + (countDivisions * 3);
										thirdSetCounter += 1;
									}else if(clicker >= getNumUp() << 2 && clicker < getNumUp() * 5) {
										index = fourthSetCounter + (countDivisions << 2);
										fourthSetCounter += 1;
									}else if(clicker >= getNumUp() * 5 && clicker < getNumUp() * 6) {
										index = fivthSetCounter + (countDivisions * 5);
										fivthSetCounter += 1;
									}else if(clicker >= getNumUp() * 6 && clicker < getNumUp() * 7) {
										index = sixthSetCounter + (countDivisions * 6);
										sixthSetCounter += 1;
									}else if(clicker >= getNumUp() * 7 && clicker < getNumUp() << 3) {
										index = seventhSetCounter + (countDivisions * 7);
										seventhSetCounter += 1;
									}else if(clicker >= getNumUp() << 3 && clicker < getNumUp() * 9) {
										index = eightSetCounter + (countDivisions << 3);
										eightSetCounter += 1;
									}else if(clicker >= getNumUp() * 9 && clicker < getNumUp() * 10) {
										index = ninthSetCounter + (countDivisions * 9);
										ninthSetCounter += 1;
									}else if(clicker >= getNumUp() * 10 && clicker < getNumUp() * 11) {
										index = tenthSetCounter + (countDivisions * 10);
										tenthSetCounter += 1;
									}else if(clicker >= getNumUp() * 11 && clicker < getNumUp() * 12) {
										index = eleventhSetCounter + (countDivisions * 11);
										eleventhSetCounter += 1;
									}else if(clicker >= getNumUp() * 12 && clicker < getNumUp() * 13) {
										index = twelvthSetCounter + (countDivisions * 12);
										twelvthSetCounter += 1;
									}
									lastRow = true;
								}
							} 
							
							else {
								// Plain non-stacked layout: the value at row r, column c is
								// numFrom + r × numUp + c, so numFrom 1 and numUp 3 give rows 1 2
								// 3, then 4 5 6, and so on.
								if (getzCount() > 0) {
									int joined = numFrom + index;
									String formatted = String.valueOf(joined);
									while (formatted.length() < getzCount()) {
										formatted = zeros + formatted;
									}
										csvBuilder.append(getStartChar() + formatted + sep);
										index += 1;
								} else {
									csvBuilder.append(getStartChar() + (numFrom + index) + sep);
												
									index +=1 ;
								}
							}
						}
						
						// Progress moves and the bar is refreshed once per finished row, not once
						// per value.
						setProgress(getProgress() + getIncrement());
						csvBuilder.append(newLine);  
						progressBar.setValue((int) Math.round(getProgress()));
                        // Right after the first row the builder holds exactly that row, so
                        // appending its own text writes the row a second time; firstPass then
                        // stays false for the rest of the run.
                        if (firstPass) {
                        	csvBuilder.append(csvBuilder.toString());
                        }
                        firstPass = false;
					}
				// Stacked: numbers run down each column
				}else {
					// Stacked layout: numbers run down the columns, so row r, column c holds
					// numFrom + r + c × rowCount. Example: numFrom 1, total 12, numUp 3 gives 4
					// rows, with rows 1 5 9, 2 6 10, 3 7 11 and 4 8 12.
					for (int row = 0; row < rowCount; row++) {
						// Example of a short last column block: total 10 with numUp 3 gives 4
						// rows, and the last row holds offsets 3, 7 and 11, so offsets 10 and 11
						// go past the requested total.
						index = row;
						for (int colums = 0; colums < getNumUp(); colums++) {
							if (getzCount() > 0) {
								int joined = numFrom + index;
								String formatted = String.valueOf(joined);
								while (formatted.length() < getzCount()) {
									formatted = zeros + formatted;
								}
								// With one column per row, trim() removes the trailing tab and
								// also any whitespace at either end of the leading text. Without
								// padding, a single column keeps its tab.
								if(getNumUp() == 1) {
									csvBuilder.append((getStartChar() + formatted + sep).trim());
								}else {
									csvBuilder.append(getStartChar() + formatted + sep);
								}
								index += rowCount;
							} else {
								if(getNumUp() == 1) {
									csvBuilder.append(getStartChar() + (numFrom + index) + sep);
								}else {
									csvBuilder.append(getStartChar() + (numFrom + index) + sep);
								}
								index += rowCount;
							}
						}
						
						setProgress(getProgress() + getIncrement());
						csvBuilder.append(newLine);
						progressBar.setValue((int) Math.round(getProgress()));
						if (firstPass) {
                        	csvBuilder.append(csvBuilder.toString());
                        }
                        firstPass = false;
					}
				}
				if (isStack()) {
					stacked = "";
				} else {
					stacked = "_Not_Stacked";
				}
				if (multisheet) {
					multisheetJob = "_Multisheet_" + getPMultiSheetSpin().getValue();
				}
				// numTo is the last requested number, so the name does not count any extra values
				// that fill out the last row.
				int numTo = getTotNumbers() + getNumFrom() - 1;
				// Example: numUp 6, start 1, total 1000, not stacked and no multi-sheet gives
				// 6_Numbers_from_1_to_1000_Not_Stacked.csv; multi-sheet with two sets adds
				// _Multisheet_2 before the extension.
				String dynamicFileName = getNumUp() + "_Numbers_from_" + getNumFrom() + "_to_" + numTo + stacked
				+ multisheetJob + ".csv";

				// Hidden before the modal save dialog opens; the finally block below hides and
				// resets it again whatever the outcome.
				progressBar.setVisible(false);
				JFrame frame = new JFrame("Pyxis Number Export");

				try {
					String text =  csvBuilder.toString();
					File theFileToSave = new File(dynamicFileName);
					// Whitespace-only text gets a warning and no save dialog.
					if (text.trim().length() == 0) {
						showWarningMessage("Cannot create the file. No Data to Save." , "Impossible Request 1276");
					} else {
						// fileSave returns false both when the dialog is cancelled and when
						// writing fails after showing its own message, so the confirmation appears
						// only after a completed write.
						boolean success = fileSave(frame, "Export Number File", text, theFileToSave);
						Thread.sleep(200);
						if (success) {
							showMessage("Numbers file was created and saved.", "File Saved");
						}
					}
				} catch (InterruptedException e) {
					showErrorMessage("Cannot create the file. " + e.getMessage(), "Error Exporting File");
					return;
				} finally {
					progressBar.setValue(0);
					progressBar.setVisible(false);
					}

			} catch (Exception e) {
				showErrorMessage("Error creating the file. " + newLine + e.getMessage(), "File Error");
				return;
			}
		}
	};
	private JProgressBar progressBar;
	private JSpinner numbersUpSpinner;
	private JSpinner startNumberSpinner;
	private JSpinner totalNumbersSpinner;
	private JCheckBox stackCheckBox;
	private JTextField leadingCharField;
	private JSpinner leadingZeroSpinner;
	private JLabel stackIconLabel;
	/**
	 * Read by exportTask when it runs, not copied by checkData.
	 */
	private JCheckBox inDesignCheckBox;
	private JLabel lowestPreviewLabel;
	private JLabel previewHeadingLabel;
	private JLabel highestPreviewLabel;
	/**
	 * Shown only while stacking is off; the export reads this box and the spinner below when it
	 * runs.
	 */
	private JCheckBox multiSheetCheckBox;
	private JSpinner multiSheetSpinner;
	private JButton saveButton;
	private JLabel copyrightLabel;
	private JButton closeButton;

	/**
	 * Builds the whole window but does not show it. Controls are placed by MigLayout cell strings
	 * (column, row, then optional column and row span), so a new control needs a free cell that
	 * fits the row constraints given below.
	 */
	private PyxisNumbers() {
		String[] ss = {"Licensee=Example Licensee", "LicenseRegistrationNumber=REGISTRATION_NUMBER", "Product=Synthetica", 
				"LicenseType=Small Business License", "ExpireDate=--.--.----", "MaxVersion=2.999.999"}; 
		new JFileChooser();
		new ArrayList<>();
		
		frmPyxisautonumber = new JFrame();
		// With no title bar, the Close button is how the window gets hidden from inside it.
		frmPyxisautonumber.setUndecorated(true);
		frmPyxisautonumber.setResizable(false);
		frmPyxisautonumber.setTitle("PyxisNumbers");
		frmPyxisautonumber.setIconImage(Toolkit.getDefaultToolkit().getImage(
				PyxisNumbers.class.getResource("/Images/PyxisNumbers128x128.png")));
		frmPyxisautonumber.setBounds(100, 100, 434, 696);
		// Closing only hides the frame, which keeps the single instance and its settings for the
		// next getInstance call.
		frmPyxisautonumber.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frmPyxisautonumber.getContentPane().setLayout(new MigLayout("",
				"[][grow]",
				"[][][][40,grow][][35][35][][35][][35px:35px][][30px][30px:30px][10px:n][30][30][40,grow][grow][][][]"));

		// Numbers per sheet starts at 0, which checkData rejects, so the user has to choose a
		// value; the upper limit is 1000.
		SpinnerNumberModel numbersModel = new SpinnerNumberModel(0, 0, 1000, 1);
		// Start and total both stop at 999,999,999, so total + start − 1 is at most 1,999,999,997
		// and still fits in an int.
		SpinnerNumberModel startModel = new SpinnerNumberModel(0, 0, 999999999, 1);
		SpinnerNumberModel totalModel = new SpinnerNumberModel(0, 0, 999999999, 1);
		// Minimum width runs from 1 to 50, where 1 means no padding.
		SpinnerNumberModel widthModel = new SpinnerNumberModel(1, 1, 50, 1);
		// Up to 12 sets, which the export's else-if chain covers.
		SpinnerNumberModel setsModel = new SpinnerNumberModel(1, 1, 12, 1);

		closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			// Hides rather than disposes, so the window can be shown again with its inputs intact.
			public void actionPerformed(ActionEvent e) {
				frmPyxisautonumber.setVisible(false);
			}
		});
		closeButton.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		frmPyxisautonumber.getContentPane().add(closeButton, "cell 1 0,alignx right");
			
		JLabel titleLabel = new JLabel("Create Number Data File");
		titleLabel.setForeground(UIManager.getColor("Table.selectionBackground"));
		titleLabel.setFont(new Font("Lucida Grande", Font.BOLD, 20));
		frmPyxisautonumber.getContentPane().add(titleLabel, "cell 0 2 2 1,alignx center");

		JLabel instructionLabel = new JLabel("Numbers for Adobe InDesign");
		frmPyxisautonumber.getContentPane().add(instructionLabel, "cell 0 4,alignx right");
		
				inDesignCheckBox = new JCheckBox("");
				inDesignCheckBox.setToolTipText("<html>\n" + "If you will be merging these numbers with <br>\n"
						+ "Adobe's InDesign application, this check-box<br>\n"
						+ "must be checked. This is important as InDesign's<br>\n" + "Data-Mrege options, ignores the first row in <br>\n"
						+ "each column. \n" + "</html>");
				frmPyxisautonumber.getContentPane().add(inDesignCheckBox, "cell 1 4");

		JLabel perSheetLabel = new JLabel("Numbers Per Sheet");
		frmPyxisautonumber.getContentPane().add(perSheetLabel, "cell 0 5,alignx trailing");
			
				numbersUpSpinner = new JSpinner(numbersModel);
				numbersUpSpinner.setToolTipText("<html>\n" + "Enter number of columns here. For example if <br>\n"
						+ "you are using inDesign and you are printing 6<br>\n"
						+ "dl tickets on an A3 sheet, enter 6 here. Ignore<br>\n"
						+ "duplicates. If you duplicate the 6 numbers, you<br>\n"
						+ "still only require six numbers!\n" + "</html>");
				numbersUpSpinner.setMinimumSize(new Dimension(150, 28));
				frmPyxisautonumber.getContentPane().add(numbersUpSpinner, "cell 1 5");

		JLabel startLabel = new JLabel("Start Number");
		frmPyxisautonumber.getContentPane().add(startLabel, "cell 0 6,alignx right");
				
				startNumberSpinner = new JSpinner(startModel);
				// Rebuilds both previews from the current values of all four inputs whenever the
				// start number changes; the total, width and leading-text listeners repeat the
				// same steps.
				startNumberSpinner.addChangeListener(new ChangeListener() {
				    
			          public void stateChanged(ChangeEvent event) {
			        	  int hNumWidth;
			        	  int nFromWidth;
			        	  String hNum;
			        	  String nFrom;
			        	  String highFullNum = "";
			        	  String zero = "0";
			        	  String fullNum = "";
			              String gatheringZeros = "";
			              //set the labels
			              String leadingChar = leadingCharField.getText();
			              int zeros = (Integer)leadingZeroSpinner.getValue();
			              int from = (Integer)startNumberSpinner.getValue();
			              int total = (Integer)totalNumbersSpinner.getValue();
			              // Highest requested number; for example, start 1 and total 1000 give
			              // 1000. Extra values that fill out the last row are not previewed.
			              int highestInt = total + from - 1;
						  String highestNumber = String.valueOf(highestInt);
						  
			              hNum = highestNumber;
			              hNumWidth = hNum.length();
	                      
	                      nFrom = String.valueOf(from);
	                      nFromWidth = nFrom.length();
	                      // Padding applies only when the width is above 1 and above the digit
	                      // count, adding width − digits zeros. Example: width 5 and start 42 give
	                      // 00042, while width 2 leaves 42, which matches how the export pads.
	                      if(zeros > 1){
	                        if(zeros > nFromWidth){
	                          for(int pad = 0; pad < (zeros - nFromWidth); pad++){
	                            gatheringZeros += zero;
	                            fullNum = gatheringZeros + nFrom;
	                           }
	                        }else {
	                          fullNum = nFrom;
	                        }
	                      } else {
	                        fullNum = nFrom;
	                      }
	                      lowestPreviewLabel.setText(leadingChar + fullNum);
	                      String lowText = leadingChar + fullNum;
	                      lowestPreviewLabel.setText(lowText);
	                     
	                      // Text longer than 28 characters is replaced by a red notice; shorter
	                      // text is drawn in gray.
	                      if (lowText.length() > 28) {
	                    	  lowestPreviewLabel.setText("Too large to Preview");
	                    	  lowestPreviewLabel.setForeground(Color.red);
	                      }else {
	                    	  lowestPreviewLabel.setForeground(Color.gray); 	  
	                      }
	                      
	                      // With no total chosen, the highest preview goes back to its placeholder
	                      // text.
	                      if (total > 0){
	                        gatheringZeros = "";
	                        if(zeros > 1){
	                          if(zeros > hNumWidth){
	                            for(int pad = 0; pad < (zeros - hNumWidth); pad++){
	                              gatheringZeros +=zero ;
	                              highFullNum = gatheringZeros + hNum;
	                             }
	                          }else {
	                             highFullNum = hNum;
	                          }
	                        }else {
	                          highFullNum = hNum;
	                        }
	                        highestPreviewLabel.setText(leadingChar + highFullNum);
		                    String highText = leadingChar + highFullNum;
		                     
		                    if (highText.length() > 28) {
		                    	highestPreviewLabel.setText("Too large to Preview");
		                    	highestPreviewLabel.setForeground(Color.red);
		                    }else {
		                    	highestPreviewLabel.setForeground(Color.gray); 	  
		                    }
	                      } else {
	                        highestPreviewLabel.setText("Highest Number Preview");
	                      }
			          }
			      });
				startNumberSpinner.setToolTipText("<html>\n" + "Enter the number to start from here.\n" + "</html>");
				startNumberSpinner.setMinimumSize(new Dimension(150, 28));
				frmPyxisautonumber.getContentPane().add(startNumberSpinner, "cell 1 6");

		JLabel totalLabel = new JLabel("Total Numbers Required");
		frmPyxisautonumber.getContentPane().add(totalLabel, "cell 0 7,alignx right");
				
				totalNumbersSpinner = new JSpinner(totalModel);
				// Same preview rebuild, run when the total changes.
				totalNumbersSpinner.addChangeListener(new ChangeListener() {
				    
			          public void stateChanged(ChangeEvent event) {
			        	  int hNumWidth;
			        	  int nFromWidth;
			        	  String hNum;
			        	  String nFrom;
			        	  String highFullNum = "";
			        	  String zero = "0";
			        	  String fullNum = "";
			              String gatheringZeros = "";
			              //set the labels
			              String leadingChar = leadingCharField.getText();
			              int zeros = (Integer)leadingZeroSpinner.getValue();
			              int from = (Integer)startNumberSpinner.getValue();
			              int total = (Integer)totalNumbersSpinner.getValue();
			              // With a total of 0 this is start − 1, which the total check below keeps
			              // out of the preview.
			              int highestInt = total + from - 1;
						  String highestNumber = String.valueOf(highestInt);
						  
			              hNum = highestNumber;
			              hNumWidth = hNum.length();
	                      
	                      nFrom = String.valueOf(from);
	                      nFromWidth = nFrom.length();
	                      if(zeros > 1){
	                        if(zeros > nFromWidth){
	                          for(int pad = 0; pad < (zeros - nFromWidth); pad++){
	                            gatheringZeros += zero;
	                            fullNum = gatheringZeros + nFrom;
	                           }
	                        }else {
	                          fullNum = nFrom;
	                        }
	                      } else {
	                        fullNum = nFrom;
	                      }
	                      lowestPreviewLabel.setText(leadingChar + fullNum);
	                      String lowText = leadingChar + fullNum;
	                      lowestPreviewLabel.setText(lowText);
	                     
	                      if (lowText.length() > 28) {
	                    	  lowestPreviewLabel.setText("Too large to Preview");
	                    	  lowestPreviewLabel.setForeground(Color.red);
	                      }else {
	                    	  lowestPreviewLabel.setForeground(Color.gray); 	  
	                      }
	                      
	                      gatheringZeros = "";
	                      if (total > 0){	
	                        if(zeros > 1){
	                          if(zeros > hNumWidth){
	                            for(int pad = 0; pad < (zeros - hNumWidth); pad++){
	                              gatheringZeros +=zero ;
	                              highFullNum = gatheringZeros + hNum;
	                             }
	                          }else {
	                             highFullNum = hNum;
	                          }
	                        }else {
	                          highFullNum = hNum;
	                        }
	                        highestPreviewLabel.setText(leadingChar + highFullNum);
		                    String highText = leadingChar + highFullNum;
		                     
		                    if (highText.length() > 28) {
		                    	highestPreviewLabel.setText("Too large to Preview");
		                    	highestPreviewLabel.setForeground(Color.red);
		                    }else {
		                    	highestPreviewLabel.setForeground(Color.gray); 	  
		                    }
	                      } else {
	                        highestPreviewLabel.setText("Highest Number Preview");
	                      }
			          }
			      });
				totalNumbersSpinner.setToolTipText("<html>\n" + "Enter the total numbers required. For example <br>\n"
						+ "if your are printing 1000 tickets, enter 1000 here.<br>\n"
						+ "Note that PyxisNumbers will automatically add<br>\n"
						+ "an additional row if required to ensure all of <br>\n"
						+ "your numbers are included.\n"
						+ "</html>");
				totalNumbersSpinner.setMinimumSize(new Dimension(150, 28));
				frmPyxisautonumber.getContentPane().add(totalNumbersSpinner, "cell 1 7");

		JLabel stackLabel = new JLabel("Tick to Stack Numbers");
		frmPyxisautonumber.getContentPane().add(stackLabel, "cell 0 8,alignx right");
				
				stackCheckBox = new JCheckBox("example of 1 to 12");
				stackCheckBox.setToolTipText("<html>\n" + "To simplify finishing print jobs, it is usually a good<br>\n"
						+ "idea to stack numbers, as opposed to repeating<br>\n" + "on the same sheet.\n" + "</html>");
				stackCheckBox.setForeground(new Color(128, 128, 128));
				// Stacked is the default, matching the stacked picture set below and the hidden
				// multi-sheet controls.
				stackCheckBox.setSelected(true);
				// Unticking stacking shows the row-wise picture and offers the multi-sheet box
				// unticked; ticking it resets the sets to 1 and hides both multi-sheet controls,
				// since only the non-stacked export uses them.
				stackCheckBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						if (stackCheckBox.isSelected() == false) {
							stackIconLabel.setIcon(new ImageIcon(PyxisNumbers.class.getResource("/Images/notStacked200.png")));
							multiSheetCheckBox.setVisible(true);
							multiSheetCheckBox.setSelected(false);
						} else if (stackCheckBox.isSelected() == true) {
							stackIconLabel
									.setIcon(new ImageIcon(PyxisNumbers.class.getResource("/Images/reallyStacked200.png")));
							multiSheetSpinner.setValue(1);
							multiSheetCheckBox.setVisible(false);
							multiSheetSpinner.setVisible(false);
						}
					}
				});
				frmPyxisautonumber.getContentPane().add(stackCheckBox, "cell 1 8");
				
				progressBar = new JProgressBar();
				// A maximum of 1000 matches the 1000 units the export spreads over the rows.
				progressBar.setMaximum(1000);
				progressBar.setVisible(false);	

		stackIconLabel = new JLabel("");
		stackIconLabel.setIcon(new ImageIcon(PyxisNumbers.class.getResource("/Images/reallyStacked200.png")));
		frmPyxisautonumber.getContentPane().add(stackIconLabel, "cell 0 9 2 1,alignx center");

		multiSheetCheckBox = new JCheckBox("Multi Sheet");
		multiSheetCheckBox.setToolTipText("<html>\n" + "To print multiple sets of non-stacked<br>\n"
				+ "numbers on the same sheet, tick this <br>\n" + "check box and then enter the number<br>\n"
				+ "of sets in the control on the right.\n" + "</html>");
		// Ticking shows the sets spinner; unticking resets it to 1 and hides it, so later runs
		// fall back to a single set.
		multiSheetCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (multiSheetCheckBox.isSelected()) {
					multiSheetSpinner.setVisible(true);
				} else if (multiSheetCheckBox.isSelected() == false) {
						multiSheetSpinner.setValue(1);
						multiSheetSpinner.setVisible(false);
				}
			}
		});
		multiSheetCheckBox.setVisible(false);
		multiSheetCheckBox.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		frmPyxisautonumber.getContentPane().add(multiSheetCheckBox, "cell 0 10,alignx right");

		multiSheetSpinner = new JSpinner(setsModel);
		multiSheetSpinner.setMaximumSize(new Dimension(53, 28));
		multiSheetSpinner.setToolTipText("<html>\n" + "To print multiple sets of non-stacked<br>\n"
				+ "numbers on the same sheet, enter the <br>\n" + "number of sets here.\n" + "</html>");
		multiSheetSpinner.setVisible(false);
		multiSheetSpinner.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		multiSheetSpinner.setPreferredSize(new Dimension(50, 28));
		frmPyxisautonumber.getContentPane().add(multiSheetSpinner, "cell 1 10,alignx left");

		previewHeadingLabel = new JLabel("Lowest and Highest Number Preview");
		previewHeadingLabel.setForeground(UIManager.getColor("Table.selectionBackground"));
		previewHeadingLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		frmPyxisautonumber.getContentPane().add(previewHeadingLabel, "cell 0 11 2 1,alignx center,aligny bottom");
				
				lowestPreviewLabel = new JLabel("Lowest Number Preview");
				lowestPreviewLabel.setForeground(Color.GRAY);
				lowestPreviewLabel.setBackground(UIManager.getColor("CheckBox.background"));
				lowestPreviewLabel.setMaximumSize(new Dimension(300, 16));
				lowestPreviewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
				frmPyxisautonumber.getContentPane().add(lowestPreviewLabel, "cell 0 12 2 1,alignx center,aligny top");

		highestPreviewLabel = new JLabel("Highest Number Preview");
		highestPreviewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		highestPreviewLabel.setForeground(Color.GRAY);
		frmPyxisautonumber.getContentPane().add(highestPreviewLabel, "cell 0 13 2 1,alignx center,aligny top");
				
		JLabel widthLabel = new JLabel("Minimum Width [3 -> 001]");
		frmPyxisautonumber.getContentPane().add(widthLabel, "cell 0 15,alignx right,aligny center");
				
				leadingZeroSpinner = new JSpinner(widthModel);
				// Same preview rebuild, run when the minimum width changes; here the leading text
				// is read after the lowest number is built, with the same result.
				leadingZeroSpinner.addChangeListener(new ChangeListener() {
				      public void stateChanged(ChangeEvent event) {
				    	  int hNumWidth;
				    	  int nFromWidth;
				    	  String hNum;
				    	  String nFrom;
				    	  String highFullNum = "";
				    	  String zero = "0";
				    	  String fullNum = "";
				    	  String gatheringZeros = "";
				    	  //set the labels
				    	  int zeros = (Integer)leadingZeroSpinner.getValue();
				    	  int from = (Integer)startNumberSpinner.getValue();
		                  int total = (Integer)totalNumbersSpinner.getValue();
		                  int highestInt = total + from - 1;
				          String highestNumber = String.valueOf(highestInt);
				          hNum = highestNumber;
				          hNumWidth = hNum.length();
				          nFrom = String.valueOf(from);
				          nFromWidth = nFrom.length();
				          if(zeros > 1){
				            if(zeros > nFromWidth){
				              for(int pad = 0; pad < (zeros - nFromWidth); pad++){
				                gatheringZeros += zero;
				                fullNum = gatheringZeros + nFrom;
				              }
				            }else {
				              fullNum = nFrom;
				            }
				          }else {
				            fullNum = nFrom;
				          }
				          String leadingChar = leadingCharField.getText();
				          lowestPreviewLabel.setText(leadingChar + fullNum);
				          String lowText = leadingChar + fullNum;
				          lowestPreviewLabel.setText(lowText);
				         
				          if (lowText.length() > 28) {
				        	  lowestPreviewLabel.setText("Too large to Preview");
				        	  lowestPreviewLabel.setForeground(Color.red);
				          }else {
				        	  lowestPreviewLabel.setForeground(Color.gray); 	  
				          }
				          gatheringZeros = "";
				          if (total > 0){		        	           
				            if(zeros > 1){
				              if(zeros > hNumWidth){
				                for(int pad = 0; pad < (zeros - hNumWidth); pad++){
				                  gatheringZeros +=zero ;
				                  highFullNum = gatheringZeros + hNum;
				                 }
				              }else {
				                 highFullNum = hNum;
				              }
				            }else {
				              highFullNum = hNum;
				            }
				            highestPreviewLabel.setText(leadingChar + highFullNum);
		                    String highText = leadingChar + highFullNum;
		                     
		                    if (highText.length() > 28) {
		                    	highestPreviewLabel.setText("Too large to Preview");
		                    	highestPreviewLabel.setForeground(Color.red);
		                    }else {
		                    	highestPreviewLabel.setForeground(Color.gray); 	  
		                    }
				          } else {
				            highestPreviewLabel.setText("Highest Number Preview");
				          }
				      }
				    });
				leadingZeroSpinner.setToolTipText("<html>\n" + "To pad your number with leading zeros enter<br>\n"
						+ "the minimum width for your number here.<br>\n"
						+ "For example, to start with 001, enter 3 here, <br>\n"
						+ "your number will be 3 digits wide!\n"
						+ "</html>");
				leadingZeroSpinner.setMinimumSize(new Dimension(150, 28));
				leadingZeroSpinner.setSize(new Dimension(100, 0));
				frmPyxisautonumber.getContentPane().add(leadingZeroSpinner, "cell 1 15");

		JLabel leadingLabel = new JLabel("Insert Leading Character(s)");
		frmPyxisautonumber.getContentPane().add(leadingLabel, "cell 0 16,alignx trailing");
				
				leadingCharField = new JTextField();
				// Caret updates fire on typing and also on caret moves or clicks in the field, so
				// the previews are rebuilt on those as well.
				leadingCharField.addCaretListener(new CaretListener() {
			          public void caretUpdate(CaretEvent arg0) {
			        	  int hNumWidth;
			        	  int nFromWidth;
			        	  String hNum;
			        	  String nFrom;
			        	  String highFullNum = "";
			        	  String zero = "0";
			        	  String fullNum = "";
			              String gatheringZeros = "";
			              //set the labels
			              String leadingChar = leadingCharField.getText();
			              int zeros = (Integer)leadingZeroSpinner.getValue();
			              int from = (Integer)startNumberSpinner.getValue();
			              int total = (Integer)totalNumbersSpinner.getValue();
			              int highestInt = total + from - 1;
						  String highestNumber = String.valueOf(highestInt);
						  
			              hNum = highestNumber;
			              hNumWidth = hNum.length();
	                      
	                      nFrom = String.valueOf(from);
	                      nFromWidth = nFrom.length();
	                      if(zeros > 1){
	                        if(zeros > nFromWidth){
	                          for(int pad = 0; pad < (zeros - nFromWidth); pad++){
	                            gatheringZeros += zero;
	                            fullNum = gatheringZeros + nFrom;
	                           }
	                        }else {
	                          fullNum = nFrom;
	                        }
	                      } else {
	                        fullNum = nFrom;
	                      }
	                      lowestPreviewLabel.setText(leadingChar + fullNum);
	                      String lowText = leadingChar + fullNum;
	                      lowestPreviewLabel.setText(lowText);
	                     
	                      if (lowText.length() > 28) {
	                    	  lowestPreviewLabel.setText("Too large to Preview");
	                    	  lowestPreviewLabel.setForeground(Color.red);
	                      }else {
	                    	  lowestPreviewLabel.setForeground(Color.gray); 	  
	                      }
	                      
	                      if (total > 0){
	                        gatheringZeros = "";
	                        if(zeros > 1){
	                          if(zeros > hNumWidth){
	                            for(int pad = 0; pad < (zeros - hNumWidth); pad++){
	                              gatheringZeros +=zero ;
	                              highFullNum = gatheringZeros + hNum;
	                             }
	                          }else {
	                             highFullNum = hNum;
	                          }
	                        }else {
	                          highFullNum = hNum;
	                        }
	                        highestPreviewLabel.setText(leadingChar + highFullNum);
		                    String highText = leadingChar + highFullNum;
		                     
		                    if (highText.length() > 28) {
		                    	highestPreviewLabel.setText("Too large to Preview");
		                    	highestPreviewLabel.setForeground(Color.red);
		                    }else {
		                    	highestPreviewLabel.setForeground(Color.gray); 	  
		                    }
	                      } else {
	                        highestPreviewLabel.setText("Highest Number Preview");
	                      }
			          }
			      });
				leadingCharField
						.setToolTipText("<html>\n" + "To enter a word or letters before your number<br>\n"
								+ "enter them here. Note that white space is accepted.<br>\n"
								+ "For example, you can enter NO. followed by a single<br>\n"
								+ "space, so your number would be NO. 001 \n" + "</html>");
				leadingCharField.setPreferredSize(new Dimension(135, 28));
				leadingCharField.setMinimumSize(new Dimension(135, 28));
				frmPyxisautonumber.getContentPane().add(leadingCharField, "cell 1 16,alignx left");
				leadingCharField.setColumns(10);
				progressBar.setStringPainted(true);
				progressBar.setSize(new Dimension(300, 10));
				
				frmPyxisautonumber.getContentPane().add(progressBar, "cell 0 17 2 1,growx");
		
		saveButton = new JButton("Create File");
		saveButton.setToolTipText("<html>\n" + "Click to create your file. Then choose a suitable<br>\n"
				+ "location and click Save. Your file will have the <br>\n"
				+ "extension .csv. Eg. mynumberflie.csv\n" + "</html>");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// errorText is reset before checkData appends to it, so the warning lists only
				// this click's problems.
				errorText = "PLEASE CORRECT THE FOLLOWING ERRORS AND RESAVE" + newLine + newLine;

				// A new thread starts on every passing click, and the window stays usable while an
				// export runs.
				if (checkData()) {
					worker = new Thread(exportTask);
					worker.start();
				}else {
					showWarningMessage(errorText, "Input Errors");
				}
			}
		});
		frmPyxisautonumber.getContentPane().add(saveButton, "cell 1 19,alignx right");
		
		JLabel imageLabel = new JLabel("");
		imageLabel
				.setIcon(new ImageIcon(PyxisNumbers.class.getResource("/Images/PyxisNumbersNew.png")));
		frmPyxisautonumber.getContentPane().add(imageLabel, "cell 0 20 1 2");
		
		copyrightLabel = new JLabel("© 2012 Example Software Limited");
		copyrightLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		frmPyxisautonumber.getContentPane().add(copyrightLabel, "cell 1 21,alignx right,aligny bottom");
		
		// Both settings are process-wide, set through the shared UIManager and ToolTipManager: a
		// light tooltip background and a 12-second dismiss delay.
		UIManager.put("ToolTip.background", new ColorUIResource(255, 255, 250));
	     ToolTipManager.sharedInstance().setDismissDelay(12000); 
		System.out.println("Finishing loading . . .");
		copyrightLabel.setText("(c) 2021 ESL 4.9.7.7");
		saveButton.setEnabled(true);
	}
	
	/**
	 * Creates the window on the first call and returns the same instance afterwards; it does not
	 * make the window visible.
	 */
	public static PyxisNumbers getInstance() {
		  if (instance == null) {
		    instance = new PyxisNumbers();
		  }
		  return instance;
	}
	
	/**
	 * Same as getInstance(), but also centres the window over the parent on every call; a null
	 * parent centres it on the screen.
	 */
	public static PyxisNumbers getInstance(JFrame parent) {
		  if (instance == null) {
		    instance = new PyxisNumbers();
		  }
		  frmPyxisautonumber.setLocationRelativeTo(parent);
		  return instance;
	}

	/**
	 * Checks that numbers per sheet, start number and total are each at least 1, adding a line to
	 * errorText for each that is not. Whatever the result, it copies every form value into the
	 * fields, and the export only starts when it returns true.
	 */
	public boolean checkData() {
		boolean ok;

		ok = true;

		int numbersUp = 0;
		numbersUp  = (Integer) this.numbersUpSpinner.getValue();		
		if (numbersUp <= 0) {
			ok = false;
			errorText += "Please choose numbers per sheet." + newLine;
		}

		int startNumber = 0;
		startNumber = (Integer) this.startNumberSpinner.getValue();
		if (startNumber <= 0) {
			ok = false;
			errorText += "Please choose a start number." + newLine;
		}

		int totalNumbers = 0;
		totalNumbers = (Integer) this.totalNumbersSpinner.getValue();
		if (totalNumbers <= 0) {
			ok = false;
			errorText += "Please choose total numbers required." + newLine;
		}

		// Copied here so the export reads the flag rather than the check box itself.
		if (this.stackCheckBox.isSelected()) {
			this.setStack(true);
		} else {
			this.setStack(false);			
		}
				
		// Width and leading text are not checked: the spinner limits the width to 1 to 50, and any
		// text is accepted.
		int zeroCount = (Integer) this.leadingZeroSpinner.getValue();
	    this.setzCount(zeroCount);
	    
	    String firstChar = this.leadingCharField.getText();
	    this.setStartChar(firstChar);
	    
		// Stored even when validation fails; the export does not start in that case, so these
		// values are only used after a passing check.
		this.setNumUp(numbersUp);
		this.setNumFrom(startNumber);
		this.setTotNumbers(totalNumbers);

		return ok;
	}
	
	/**
	 * The protected getters below hand out the controls and the copied settings.
	 */
	protected JProgressBar getPProgressBar() {
		return this.progressBar;
	}
	
	protected JSpinner getPNumbersUpSpin() {
		return this.numbersUpSpinner;
	}
	
	protected JSpinner getPStartNumberSpin() {
		return this.startNumberSpinner;
	}
	
	protected JSpinner getPTotalNumbersSpin() {
		return this.totalNumbersSpinner;
	}
	
	protected JCheckBox getPStackCheckBox() {
		return this.stackCheckBox;
	}

	public void setNumFrom(int numFrom) {
		this.numFrom = numFrom;
	}

	public int getNumFrom() {
		return this.numFrom;
	}

	protected int getNumUp() {
		return this.numUp;
	}

	protected void setNumUp(int numUp) {
		this.numUp = numUp;
	}

	protected int getTotNumbers() {
		return this.totNumbers;
	}

	protected void setTotNumbers(int totNumbers) {
		this.totNumbers = totNumbers;
	}

	public void setStack(boolean stack) {
		this.stack = stack;
	}

	public boolean isStack() {
		return this.stack;
	}

	/**
	 * Dialogs use the main window as owner, so they centre on it and block input to it until
	 * closed.
	 */
	public void showMessage(String message, String title) {
		JOptionPane.showMessageDialog(frmPyxisautonumber, message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void showWarningMessage(String message, String title) {
		JOptionPane.showMessageDialog(frmPyxisautonumber, message, title,
				JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * The message goes inside an HTML paragraph 230 pixels wide, so angle brackets in exception
	 * text are read as markup.
	 */
	public void showErrorMessage(String message, String title) {
		// For word wrapping
		message = "<html><body><p style='width: 230px;'>" + message + "</body></html>";
		JOptionPane.showMessageDialog(frmPyxisautonumber, message, title,
			JOptionPane.ERROR_MESSAGE);
	}
		
	/**
	 * Minimum digit width for padding; with a value of 1 the export writes numbers unpadded.
	 */
	public void setzCount(int zCount) {
		this.zCount = zCount;
	}

	public int getzCount() {
		return this.zCount;
	}

	/**
	 * Leading text written before every value exactly as typed, except where the single-column
	 * stacked layout trims it.
	 */
	public void setStartChar(String startChar) {
		this.startChar = startChar;
	}

	public String getStartChar() {
		return this.startChar;
	}
	
	protected JSpinner getPLeadingZeroSpin() {
		return this.leadingZeroSpinner;
	}
	
	protected JTextField getPLeadingCharField() {
		return this.leadingCharField;
	}

	/**
	 * Progress units added per finished row.
	 */
	protected double getIncrement() {
		return increment;
	}

	protected void setIncrement(double increment) {
		this.increment = increment;
	}
	
	protected double getProgress() {
		return progress;
	}

	protected void setProgress(double progress) {
		this.progress = progress;
	}	

	/**
	 * Returns the picture label that switches between the stacked and not-stacked images.
	 */
	protected JLabel getLabel(){
		return stackIconLabel;
	}
	
	protected JCheckBox getPInDesignCheck() {
		return inDesignCheckBox;
	}
	
	protected JLabel getPPreviewLbl() {
		return lowestPreviewLabel;
	}
	
	protected JLabel getPPreviewToLbl() {
		return highestPreviewLabel;
	}
	
	protected JCheckBox getPMultiCheck() {
		return multiSheetCheckBox;
	}

	protected JSpinner getPMultiSheetSpin() {
		return multiSheetSpinner;
	}
	
	protected JButton getPSaveFile() {
		return saveButton;
	}

	/**
	 * Shows a modal save dialog on the main window with the suggested name and writes the whole
	 * text to the chosen file. Returns true only after the text has been written and the stream
	 * closed.
	 */
	public boolean fileSave(JFrame frame, String dialogTitle, String fileContents, File defaultFileName) throws IOException{
		boolean fileSaved = false;
		FileDialog fd = new FileDialog(frmPyxisautonumber, dialogTitle, FileDialog.SAVE);
		fd.setFile(defaultFileName.toString());
		fd.setVisible(true);

		FileOutputStream endFile=null;

		// getFile() is null when the user cancels, so nothing is written and false is returned.
		if(fd.getFile() != null){
			try{
				// The path is the chosen directory and file name joined as strings; an existing
				// file with that name is overwritten.
				endFile = new FileOutputStream(fd.getDirectory()+fd.getFile());
				// getBytes() with no argument encodes the text in the platform default charset.
				endFile.write(fileContents.getBytes());
				endFile.flush();
				endFile.close();
				fileSaved = true;
			}catch (Exception e){
				showMessage("Error saving the number file. " + e, "File Error");
			}finally{
				// Closes the stream again whenever opening succeeded; an IOException from this
				// close goes to the caller.
				if (endFile != null) {
					endFile.close();
				}
			}
		}
		return fileSaved;
	}
	
	/**
	 * Returns the label holding the notice text at the bottom right of the window.
	 */
	public JLabel getLblPyxis() {
		return copyrightLabel;
	}
}
