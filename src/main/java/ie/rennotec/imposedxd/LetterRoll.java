/*
 * Shows a fixed-size Swing window for letter roll settings and stores them in public static fields
 * that LetterRollNumbers.createLetterRollNumbers reads. The Apply button runs setRollValues, which
 * checks the set count against the letters first and asks for confirmation if it is too high. It
 * then copies start number, numeral width, total quantity and leading text into the numbering
 * controls of PyxisImposed2014 and hides the window. getInstance creates the window on its first
 * call and returns that same window afterwards.
 */
package ie.rennotec.imposedxd;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class LetterRoll extends JFrame implements PyxisPaths {

	/**
	 * Stays null until the first getInstance call creates the window.
	 */
	public static LetterRoll unique = null;

	// getInstance() method returns the singleton
	// instance
	public static LetterRoll getInstance() {
		if (unique == null)
			unique = new LetterRoll();
		return unique;
	}

	private static final long serialVersionUID = 1L;

	private JSpinner numberOfSetsSpin;
	private JSpinner numbersPerSetSpin;

	/**
	 * Numbers per set, default 100, range 1 to 100000; with at most 999 sets the product still
	 * fits in an int.
	 */
	private SpinnerNumberModel numbersPerSetModel = new SpinnerNumberModel(
			100, 1, 100000, 1);
	private SpinnerNumberModel numberOfSetsModel = new SpinnerNumberModel(1, 1,
			999, 1);
	/**
	 * Start number may be 0, default 1, up to ten million.
	 */
	private SpinnerNumberModel startNumberModel = new SpinnerNumberModel(1, 0,
			10000000, 1);
	private SpinnerNumberModel numeralWidthModel = new SpinnerNumberModel(4, 1,
			99, 1);

	/**
	 * Written by both setRollValues and isOverlappingSets, so a check that the user cancels still
	 * updates these values.
	 */
	public static String leadingText;
	public static int numbersPerSet;
	public static int numberOfSets;

	private JTextField leadingTextField;

	public LetterRoll() {
		setResizable(false);
		setBounds(100, 100, 339, 321);
		// The grow rows and columns around cell 1 1 keep the options panel centred in the window.
		getContentPane().setLayout(
				new MigLayout("", "[grow][][grow]", "[grow][][grow][]"));

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				null, null), "Letter Roll Options",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0,
						0)));
		getContentPane().add(panel, "cell 1 1,grow");
		panel.setLayout(new MigLayout("", "[][grow]", "[][][][][][]"));

		JLabel lblStartNumber = new JLabel("Start Number");
		panel.add(lblStartNumber, "cell 0 0,alignx trailing");

		startNumberSpin = new JSpinner(startNumberModel);
		// The "#" pattern shows the start number without grouping separators.
		JSpinner.NumberEditor editor = new JSpinner.NumberEditor(
				startNumberSpin, "#");
		startNumberSpin.setEditor(editor);
		panel.add(startNumberSpin, "cell 1 0");

		JLabel lblNumeralWidth = new JLabel("Numeral Width");
		panel.add(lblNumeralWidth, "cell 0 1,alignx trailing");

		numeralWidthSpin = new JSpinner(numeralWidthModel);
		panel.add(numeralWidthSpin, "cell 1 1");

		JLabel lblLeadingLetter = new JLabel("Leading Letters");
		panel.add(lblLeadingLetter, "cell 0 2,alignx trailing");

		leadingTextField = new JTextField();
		leadingTextField
				.setToolTipText("Spaces are not allowed and will be auto removed.");
		leadingTextField.setText("AAA");
		panel.add(leadingTextField, "cell 1 2,growx");
		leadingTextField.setColumns(10);

		incrementFromRightBox = new JCheckBox("Increment From Right");
		incrementFromRightBox
				.setToolTipText("<html>\nTo increment the letters from the right, tick this <br>\ncheck-box. By default this check-box is un-ticked, which <br>\nmeans that letters will be incremented from the left. <br>\n</html>\n");
		incrementFromRightBox.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel.add(incrementFromRightBox, "cell 1 3");

		JLabel lblNumbersPerSet = new JLabel("Numbers Per Set");
		panel.add(lblNumbersPerSet, "cell 0 4,alignx trailing");

		numbersPerSetSpin = new JSpinner(numbersPerSetModel);
		numbersPerSetSpin
				.setToolTipText("<html>\nEnter the numbers per set. When this count is reached <br>\nthe system will increment the letter.\n</html>");

		panel.add(numbersPerSetSpin, "cell 1 4");

		JLabel lblNumberOfSets = new JLabel("Number of Sets");
		panel.add(lblNumberOfSets, "cell 0 5,alignx trailing");

		numberOfSetsSpin = new JSpinner(numberOfSetsModel);
		panel.add(numberOfSetsSpin, "cell 1 5");

		JButton btnApply = new JButton("Apply");
		btnApply.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setRollValues();

			}
		});
		btnApply.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		// The Apply button sits in the outer grid under the options panel, not inside it.
		getContentPane().add(btnApply, "cell 1 3,alignx right");
	}

	protected void setRollValues() {

		// if overlapping stop number confirm
		if (isOverlappingSets()) {
			String question = ("This number set is likely to have overlapping")
					+ NEWLINE + ("alpha-numeric sets. Do you wish to continue?");

			if (!areYouSure(question, "Confirmation Required")) {
				return;
			}
		}

		incrementFromRight = incrementFromRightBox.isSelected();

		// Removes every run of spaces, so "A B C" becomes "ABC".
		leadingText = leadingTextField.getText().replaceAll("( )+", "");
		numberOfSets = (Integer) numberOfSetsSpin.getValue();
		numbersPerSet = (Integer) numbersPerSetSpin.getValue();

		PyxisImposed2014.staticPyxisNumbering.getStartNumSpin().setValue(
				startNumberSpin.getValue());

		PyxisImposed2014.numeralWidthSpin()
				.setValue(numeralWidthSpin.getValue());
		// Total lines wanted, for example 5 sets of 100 numbers gives 500.
		PyxisImposed2014.staticPyxisNumbering.getQuantityRequiredSpin()
				.setValue(numberOfSets * numbersPerSet);
		PyxisImposed2014.staticPyxisNumbering.getLeadingTextTxt().setText(
				leadingText);

		isOverlappingSets();
		setVisible(false);

	}

	public boolean areYouSure(String question, String title) {
		boolean isThisOk = false;
		Object[] options = { "YES", "CANCEL" };
		int n = JOptionPane.showOptionDialog(
				PyxisImposed2014.frmPyxisnumbersplus, question, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[0]);
		// Only CANCEL, at index 1, gives false; YES or closing the dialog, which returns -1, gives
		// true.
		if (n == 1) {
			isThisOk = false;
		} else {
			isThisOk = true;
		}
		return isThisOk;
	}

	/**
	 * Reads the current widget values into the static fields, then compares sets against letters.
	 * For example, "AAA" allows 3 times 26, or 78 sets, and 79 returns true.
	 */
	private boolean isOverlappingSets() {
		incrementFromRight = incrementFromRightBox.isSelected();

		leadingText = leadingTextField.getText().replaceAll("( )+", "");
		numberOfSets = (Integer) numberOfSetsSpin.getValue();
		numbersPerSet = (Integer) numbersPerSetSpin.getValue();

		int letterCount = leadingText.length();

		if (numberOfSets > (letterCount * 26))
			return true;
		else
			return false;

	}

	public JSpinner getRollNumberOfSetsSpin() {
		return numberOfSetsSpin;
	}

	public JSpinner getRollNumbersPerSetSpin() {
		return numbersPerSetSpin;
	}

	/**
	 * Starts true but is replaced by the checkbox state, unticked by default, when a check or
	 * Apply runs.
	 */
	public static boolean incrementFromRight = true;
	private JCheckBox incrementFromRightBox;
	private JSpinner numeralWidthSpin;
	private JSpinner startNumberSpin;

	public JCheckBox getChckbxIncrementFromRight() {
		return incrementFromRightBox;
	}

	public JSpinner getRollNumeralWidthSpin() {
		return numeralWidthSpin;
	}

	public JSpinner getRollStartNumberSpin() {
		return startNumberSpin;
	}

}
