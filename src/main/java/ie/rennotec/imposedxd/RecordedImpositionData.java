/*
 * Shows a reusable window that lists saved imposition records from the LearnedObject store in a
 * table, lets the user filter them by text and date, and passes the chosen record's ID to the main
 * window to restore its settings. getInstance keeps one instance and refills the table on each
 * later call. buildWindow lays out the controls and wires the Load and Search buttons. Every fill
 * goes through fillLearnedObjectTable(list), which rebuilds the static column and row vectors,
 * hands them to the table model and then reapplies column widths.
 */
package ie.rennotec.imposedxd;

import com.toedter.calendar.JDateChooser;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public class RecordedImpositionData {

	private JFrame frame;
	private JTextField searchField;
	private JTable learnedObjectTable;
	private JDateChooser searchDateChooser;
	
	/**
	 * Kept by getInstance; because the frame hides rather than closes, the same window and its
	 * state are shown again.
	 */
	private static RecordedImpositionData instance;
	/**
	 * Static, and read by buildWindow to position the window. The no-argument constructor leaves
	 * it as it was, null if never set, which centres the window on screen.
	 */
	private static JFrame parentFrame;
	
	 /**
	  * Only the first call builds the window. Later calls update parentFrame, list the rows again
	  * (so what was recorded since shows) and show the same instance again.
	  */
	 public static RecordedImpositionData getInstance(JFrame f, String duplicateString) {
		  // Must be set before construction because buildWindow reads it when positioning the
		  // frame.
		  parentFrame = f;
		  if (instance == null) {
			  instance = new RecordedImpositionData(f);
		  } else {
			  instance.fillLearnedObjectTable();
		  }
		  instance.frame.setVisible(true);
		  return instance;
	  }
	
	private RecordedImpositionData(JFrame f) {
		parentFrame = f;
		buildWindow();
	}
	

	/**
	 * Builds a standalone window on the event thread; any exception while building ends quietly.
	 */
	public static void main(String[] args) {
	
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					RecordedImpositionData window = new RecordedImpositionData();
					window.frame.setVisible(true);
				} 
				catch (Exception e) {
					return;
				}
			}
		});
		
	}
	
	public RecordedImpositionData() {
		buildWindow();
	}
	
	
	
	private void buildWindow() {
		frame = new JFrame();
		frame.setBounds(100, 100, 907, 668);
		// Hiding keeps the frame and instance alive so getInstance can show them again.
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frame.getContentPane().setLayout(new MigLayout("", "[grow][][][][][][][][][grow][]", "[][grow][][][][][][][][][][][][][][][][]"));
				
		JLabel lblTitle = new JLabel("Saved Imposition Data");

		frame.getContentPane().add(lblTitle, "cell 0 0");
		
		JScrollPane scrollPane = new JScrollPane();
		// Spans all eleven layout columns from the growing row 1, so the table takes the extra
		// space when the window is resized.
		frame.getContentPane().add(scrollPane, "cell 0 1 11 15,grow");
		
		learnedObjectTable = new JTable();
		scrollPane.setViewportView(learnedObjectTable);
		
		JLabel lblNewLabel_1 = new JLabel("New label");
		frame.getContentPane().add(lblNewLabel_1, "cell 10 16");
										
		JButton btnLoad = new JButton("Load	");
		btnLoad.addActionListener(e -> loadSelectedRow());
	
		frame.getContentPane().add(btnLoad, "flowx,cell 0 17");
		
		searchDateChooser = new JDateChooser();
		frame.getContentPane().add(searchDateChooser, "cell 1 17,alignx right");
		
		searchField = new JTextField();
		frame.getContentPane().add(searchField, "cell 2 17 8 1,growx");
		searchField.setColumns(10);
		
		JButton btnSearch = new JButton("Search");
		btnSearch.addActionListener(e -> search());
		frame.getContentPane().add(btnSearch, "cell 10 17");
		
		// Filled before the window is positioned and shown, so it opens with the full list.
		fillLearnedObjectTable();
		
		frame.setLocationRelativeTo(parentFrame);
		frame.setVisible(true);
		
		return;
	}
	
		/**
		 * Static, so every instance shares these vectors, and each fill clears them first.
		 */
		private static Vector<String> columnNames = new Vector<String>();
		private static Vector<Vector<Object>> rowData = new Vector<Vector<Object>>();
	
		protected void fillLearnedObjectTable() {
			// Lists every stored record in the order the store returns; only search sorts.
			fillLearnedObjectTable(new LearnedObject().selectAllLearnedObjectObjectsFromDatabase());
		}

		/**
		 * Lists the rows that the search text finds (all rows for no text), newest first, keeping
		 * only those of the chosen date when a date is picked.
		 */
		protected void search() {
			// The trimmed text goes to the store, and the results are then narrowed and sorted
			// below.
			ArrayList<LearnedObject> found = new LearnedObject().seearchLearnedObjectObjectsInDatabase(searchField.getText().trim());
			if (searchDateChooser.getDate() != null) {
				// java.sql.Date.toString gives yyyy-mm-dd with no time, so a record is kept only
				// when the string form of its date is exactly that day. removeIf needs the mutable
				// ArrayList returned above.
				String day = new java.sql.Date(searchDateChooser.getDate().getTime()).toString();
				found.removeIf(learnedObject -> !day.equals(String.valueOf(learnedObject.getDate())));
			}
			// Sorts by descending ID: IDs 3, 7 and 5 come out as 7, 5 and 3.
			found.sort((a, b) -> b.getID() - a.getID());
			fillLearnedObjectTable(found);
		}

		/**
		 * Puts the selected row's settings back into the main window.
		 */
		protected void loadSelectedRow() {
			// getSelectedRow returns -1 when nothing is selected, so the load is skipped. Column 0
			// holds the ID, even though it is shown at zero width.
			int row = learnedObjectTable.getSelectedRow();
			if (row >= 0) {
				// No row sorter is set, so the selected view row has the same index in the model.
				PyxisImposed2014.staticPyxisNumbering.loadSavedImpositionData((Integer) learnedObjectTable.getModel().getValueAt(row, 0));
			}
		}

		/**
		 * Builds one row per record holding ID, job name, date and impo type, followed by a
		 * trailing true value, and replaces the model's data under the four named columns.
		 */
		protected void fillLearnedObjectTable(ArrayList<LearnedObject> learnedObjectArrayList) {
			
			columnNames.clear();; 
			
			columnNames.add("ID");
			columnNames.add("jobName");
			columnNames.add("date");
			columnNames.add("impoType");
			
			rowData.clear();
			
		    for (int i = 0; i < learnedObjectArrayList.size(); i++) {			
		    	LearnedObject learnedObject = learnedObjectArrayList.get(i);
		    	
		    	Vector<Object> row = new Vector<Object>(8);		    	
				
		    	(row).addElement(learnedObject.getID());
				(row).addElement(learnedObject.getJobName());
				(row).addElement(learnedObject.getDate());
				(row).addElement(learnedObject.getImpoType());
				
				(row).addElement(true);
				rowData.add(row);
			}		
		
		    // The cast relies on the table having been created with the no-argument JTable
		    // constructor, which gives it a DefaultTableModel.
		    TableModel LearnedobjectTableModel = learnedObjectTable.getModel();	    
		    
		    learnedObjectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		    ((DefaultTableModel) LearnedobjectTableModel).setDataVector(rowData, columnNames);
		    
		  
		    // Widths are reapplied on every fill because new data replaces the table's columns.
		    // Width 0 hides the ID column while keeping it in the model for loadSelectedRow.
		    setJTableCoumnWidthsFromName(learnedObjectTable, "ID", 0);
	
		    setJTableCoumnWidthsFromName(learnedObjectTable, "jobName", 300);
		    
		    return;
		}
			
			/**
			 * Returns the column index associated with the column name.
			 */
			protected int getJTableCoumnlIndexFromName(JTable jTable, String columnName) {

				// Stays 0 when the name is absent or an exception occurs, so an unknown name sizes
				// the first column.
				int colIndexResult = 0;
				try {

					int numberOfColumnsInTable = jTable.getColumnCount();
					String[] columnNamesArray = new String[numberOfColumnsInTable];

					for (int col = 0; col < numberOfColumnsInTable; col++) {
						columnNamesArray[col] = jTable.getColumnName(col);
					}
					for (int i = 0; i < numberOfColumnsInTable; i++) {
						if (columnName.equals(columnNamesArray[i])) {
							colIndexResult = i;
							return colIndexResult;
						}
					}
				} catch (Exception e) {
					return colIndexResult;
				}

				return colIndexResult;
			}
			
			/**
			 * Set the column width for a JTable using the column name.
			 */
			protected void setJTableCoumnWidthsFromName(JTable jTable, String colName,
					int newWidth) {
								
			  		  		// With no rows the widths are skipped, so an empty result keeps the
			  		  		// default column widths.
			  		  		if (jTable.getRowCount() > 0) {
			  		  			int columnIndex = getJTableCoumnlIndexFromName(jTable,colName);
			  		  			jTable.getColumnModel().getColumn(columnIndex)
			  		  			.setPreferredWidth(newWidth);
			  		  			jTable.getColumnModel().getColumn(columnIndex)
			  		  			.setMinWidth(newWidth);
			  		  			jTable.getColumnModel().getColumn(columnIndex)
			  		  			.setMaxWidth(newWidth);
			  		  		}
										
				return;
			}
			
			/**
			 * @return the learnedObjectTable
			 */
			public JTable getLearnedObjectTable() {
				return learnedObjectTable;
			}
			
			
			/**
			 * @return the searchDateChooser
			 */
			public JDateChooser getSearchDateChooser() {
				return searchDateChooser;
			}


			/**
			 * @return the searchTxt
			 */
			public JTextField getSearchTxt() {
				// Returns the field whose trimmed text search passes to the store.
				return searchField;
			}
}
