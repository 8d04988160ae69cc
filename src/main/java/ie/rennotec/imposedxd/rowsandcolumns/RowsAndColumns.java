/*
 * Shows a small window where the user picks rows and columns, each from 1 to 500 in steps of 1.
 * Pressing Impose passes both values to the static PyxisImposed2014.staticPyxisNumbering. Each
 * spinner is backed by its own SpinnerNumberModel, and getters expose the spinners so other code
 * can read or set them. Closing the window only hides it, so the same frame keeps its values when
 * it is shown again. A main method opens the frame on the Swing event thread.
 */
package ie.rennotec.imposedxd.rowsandcolumns;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

import ie.rennotec.imposedxd.PyxisImposed2014;

import net.miginfocom.swing.MigLayout;

public class RowsAndColumns extends JFrame {

	private JPanel contentPanel;
	private JSpinner columnsSpinner;
	private JSpinner rowsSpinner;
	private SpinnerNumberModel rowsModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(500), new Integer(1));
	private SpinnerNumberModel columnsModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(500), new Integer(1));


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					RowsAndColumns frame = new RowsAndColumns();
					frame.setVisible(true);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public RowsAndColumns() {
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setBounds(100, 100, 319, 284);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", "[][][]", "[][][][]"));
		
		JLabel lblRows = new JLabel("Rows");
		contentPanel.add(lblRows, "cell 1 1,alignx right");
		
		rowsSpinner = new JSpinner(rowsModel);
		contentPanel.add(rowsSpinner, "cell 2 1");
		
		JLabel lblColumns = new JLabel("Columns");
		contentPanel.add(lblColumns, "cell 1 2,alignx right");
		
		columnsSpinner = new JSpinner(columnsModel);
		contentPanel.add(columnsSpinner, "cell 2 2");
		
		JButton btnApply = new JButton("Impose");
		// Both spinners are read at click time, and their Integer models make the casts hold.
		btnApply.addActionListener(e -> PyxisImposed2014.staticPyxisNumbering.imposeRowsAndColumns((Integer) rowsSpinner.getValue(), (Integer) columnsSpinner.getValue()));
		contentPanel.add(btnApply, "cell 2 3");
	}
	
	public JSpinner getColumnsSpin()
	{
		return columnsSpinner;
	}
	public JSpinner getRowsSpin()
	{
		return rowsSpinner;
	}

}
