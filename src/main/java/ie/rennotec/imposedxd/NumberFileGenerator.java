/*
 * A modal Swing dialog that builds lists of numbers as text and saves them to a file with a .csv
 * extension. The left panel reads start, increment and quantity from text fields and writes one
 * value per line, or a pair per line when the From & To box is ticked. The right panel draws
 * random quickpicks from shuffled pools set by spinners, and changes to From or To call
 * updateModels to keep the quantity spinner within the pool size. Each generator builds the whole
 * text in memory, asks for a path through selectDestination and writes it with saveFile. The OK
 * and Close handlers act on the static instance, which getInstance sets.
 */
package ie.rennotec.imposedxd;

import ie.rennotec.variabledata.SharedVariableInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * NEWLINE and FILE_SEPARATOR, used unqualified below, come from SharedVariableInterface, since
 * nothing else here declares them.
 */
public class NumberFileGenerator extends JDialog implements SharedVariableInterface {
	private static final long serialVersionUID = 1L;
	/**
	 * Spinner models give value, minimum, maximum and step. From and To are capped at 99, so the
	 * padding width taken from To is at most two digits.
	 */
	private SpinnerNumberModel randomFromModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(99), new Integer(1));
	private SpinnerNumberModel randomToModel = new SpinnerNumberModel(new Integer(32), new Integer(1), new Integer(99), new Integer(1));
	/**
	 * Not final, because updateModels swaps in a new model whose bounds follow the From and To
	 * spinners.
	 */
	private SpinnerNumberModel randomQtyModel = new SpinnerNumberModel(new Integer(6), new Integer(1), new Integer(32), new Integer(1));
	private SpinnerNumberModel randomTotalModel = new SpinnerNumberModel(new Integer(500), new Integer(1), new Integer(1000000), new Integer(1));
	private SpinnerNumberModel randomLotsModel = new SpinnerNumberModel(new Integer(1), new Integer(1), new Integer(32), new Integer(1));
	/**
	 * One dialog is shared. The button handlers hide or dispose it through this field, not through
	 * this.
	 */
	static NumberFileGenerator instance;
	private final JPanel mainPanel = new JPanel();
	private JTextField incrementTxt;
	private JTextField quantityTxt;
	private JTextField startTxt;
	private JCheckBox chckbxIncludeFrom;
	private JSpinner randomFromSpin;
	private JSpinner randomToSpin;
	private JSpinner randomQtySpin;
	private JSpinner randomTotalSpin;
	private JCheckBox chckbxPadNumbers;
	private JSpinner randomLotsSpin;

	/**
	 * Creates the dialog on first use and reuses it afterwards. Because the dialog is modal,
	 * setVisible(true) blocks until it is hidden or disposed, so the return comes after the user
	 * is done.
	 */
	public static NumberFileGenerator getInstance(JFrame parent) {
		if (instance == null) {
			instance = new NumberFileGenerator();
		}
		// Recentred on every call, since the parent passed in may differ between calls.
		instance.setLocationRelativeTo(parent);
		instance.setVisible(true);
		return instance;
	}

	/**
	 * Create the dialog.
	 */
	public NumberFileGenerator() {
		setTitle("Number File Generator");
		setResizable(false);
		setModal(true);
		setBounds(100, 100, 747, 371);
		getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		mainPanel.setLayout(new MigLayout("", "[grow][70px:n:70px][][25:25px:25px][][grow]", "[30px:n,grow][grow][25px:n,grow]"));
		{
			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Custom Numbers", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
			mainPanel.add(panel, "cell 1 1 2 1,grow");
			panel.setLayout(new MigLayout("", "[70px:n:70px][grow]", "[][][][][grow][]"));
			{
				JLabel lblStart = new JLabel("Start");
				panel.add(lblStart, "cell 0 0,alignx right");
			}
			{
				startTxt = new JTextField();
				panel.add(startTxt, "cell 1 0");
				startTxt.setToolTipText("<html>\nYou can generate a custom number file<br>\nto use in the variable data section here. <br>\n<hr><br>\nThe default values will create a file from<br>\n.01 to 10.00  in increments of .01. There<br>\nwill be 1000 floating point numbers in<br>\nthis file. If you need text for a monetary<br>\nsymbol to appear in front of the number<br>\nyou can to dis by entering a Custom Value<br>\nand then appending the the number. Note<br>\nthat all of this is done in the Variable Data<br>\nmodule.\n</html>");
				startTxt.setText(".01");
				startTxt.setColumns(10);
			}
			{
				JLabel lblIncrement = new JLabel("Increment");
				panel.add(lblIncrement, "cell 0 1,alignx right");
			}
			{
				incrementTxt = new JTextField();
				panel.add(incrementTxt, "cell 1 1,alignx left");
				incrementTxt.setToolTipText("<html>\nYou can generate a custom number file<br>\nto use in the variable data section here. <br>\n<hr><br>\nThe default values will create a file from<br>\n.01 to 10.00  in increments of .01. There<br>\nwill be 1000 floating point numbers in<br>\nthis file. If you need text for a monetary<br>\nsymbol to appear in front of the number<br>\nyou can to dis by entering a Custom Value<br>\nand then appending the the number. Note<br>\nthat all of this is done in the Variable Data<br>\nmodule.\n</html>");
				incrementTxt.setText(".01");
				incrementTxt.setColumns(10);
			}
			{
				JLabel lblQuantity = new JLabel("Quantity");
				panel.add(lblQuantity, "cell 0 2,alignx right");
			}
			{
				quantityTxt = new JTextField();
				panel.add(quantityTxt, "cell 1 2,alignx left");
				quantityTxt.setToolTipText("<html>\nYou can generate a custom number file<br>\nto use in the variable data section here. <br>\n<hr><br>\nThe default values will create a file from<br>\n.01 to 10.00  in increments of .01. There<br>\nwill be 1000 floating point numbers in<br>\nthis file. If you need text for a monetary<br>\nsymbol to appear in front of the number<br>\nyou can to dis by entering a Custom Value<br>\nand then appending the the number. Note<br>\nthat all of this is done in the Variable Data<br>\nmodule.\n</html>");
				quantityTxt.setText("1000");
				quantityTxt.setColumns(10);
			}
			{
				chckbxIncludeFrom = new JCheckBox("Include From & To");
				panel.add(chckbxIncludeFrom, "cell 1 3");
				chckbxIncludeFrom.setToolTipText("<html>\nIf you would like to produce two columns,<br>\noften used on docket book covers, for<br>\nexample, then tick this check-box. <br>\n<hr><br>\nNote that in some cases the From<br>\nand To values may not be what you<br>\nexpect or require!\n</html>");
				chckbxIncludeFrom.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
			}
			{
				JButton okButton = new JButton("Create Custom Numbers");
				panel.add(okButton, "cell 1 5,alignx right");
				okButton.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						boolean success;

						// The checkbox picks the two-column generator, and both generators share
						// the same three text fields.
						if (chckbxIncludeFrom.isSelected()) {
							success = makeNumFileFromTo();
						} else {
							success = makeNumFile();
						}

						// A cancelled save or bad input returns false, which keeps the dialog open
						// so the user can correct it.
						if (success) {
							// Hiding ends the modal wait in getInstance. With DISPOSE_ON_CLOSE
							// set, a later window close disposes the dialog instead of only hiding
							// it.
							instance.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
							instance.setVisible(false);
						}
					}
				});
				okButton.setActionCommand("OK");
				// Pressing Enter anywhere in the dialog fires the custom-number generator, not the
				// random one.
				getRootPane().setDefaultButton(okButton);
			}
		}
		{
			JSeparator separator = new JSeparator();
			separator.setOrientation(SwingConstants.VERTICAL);
			mainPanel.add(separator, "cell 3 1,alignx center,growy");
		}
		// Declared outside the block so its listener can be attached after the rest of the layout
		// is built.
		JButton btnCreateRandomNumber;
		{
			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Random Number Set (Lotto Quickpick)", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
			mainPanel.add(panel, "cell 4 1,grow");
			panel.setLayout(new MigLayout("", "[][][][]", "[grow][][][][][grow][]"));
			{
				JLabel lblFrom = new JLabel("From");
				lblFrom.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(lblFrom, "cell 0 0,alignx right");
			}
			{
				randomFromSpin = new JSpinner(randomFromModel);
				randomFromSpin.addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						updateModels();
					}
				});
				randomFromSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(randomFromSpin, "cell 1 0");
			}
			{
				JLabel lblTo = new JLabel("To");
				lblTo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(lblTo, "cell 2 0,alignx right");
			}
			{
				randomToSpin = new JSpinner(randomToModel);
				// From and To both listen, so the quantity bounds follow the pool between them.
				randomToSpin.addChangeListener(new ChangeListener() {
					@Override
					public void stateChanged(ChangeEvent e) {
						updateModels();
					}
				});
				randomToSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(randomToSpin, "cell 3 0");
			}
			{
				JLabel lblNumberQuantity = new JLabel("Numbers Per Quickpick");
				lblNumberQuantity.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(lblNumberQuantity, "cell 0 2,alignx right");
			}
			{
				randomQtySpin = new JSpinner(randomQtyModel);
				randomQtySpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(randomQtySpin, "cell 1 2 2 1");
			}
			{
				chckbxPadNumbers = new JCheckBox("Pad Numbers");
				chckbxPadNumbers.setSelected(true);
				chckbxPadNumbers.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(chckbxPadNumbers, "cell 3 2");
			}
			{
				JLabel lblMadeOfLots = new JLabel("Total Quickpicks");
				lblMadeOfLots.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(lblMadeOfLots, "cell 0 3,alignx right");
			}
			{
				randomLotsSpin = new JSpinner(randomLotsModel);
				randomLotsSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(randomLotsSpin, "cell 1 3");
			}
			{
				JLabel lblTotalSets = new JLabel("Total Sets (Tickets)");
				lblTotalSets.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(lblTotalSets, "cell 0 4,alignx right");
			}
			{
				randomTotalSpin = new JSpinner(randomTotalModel);
				randomTotalSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
				panel.add(randomTotalSpin, "cell 1 4 3 1");
			}
			{
				btnCreateRandomNumber = new JButton("Create Random Number File");
				panel.add(btnCreateRandomNumber, "cell 0 6 4 1,alignx right");
			}
		}
		{
			JLabel lblNewLabel = new JLabel("Variable_Data_Module Number File Generator (c)2018 ABC");
			lblNewLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
			mainPanel.add(lblNewLabel, "cell 0 2 3 1,aligny bottom");
		}
		{
			JButton btnClose = new JButton("Close");
			btnClose.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Disposes the shared instance, but the static field still refers to it, so
					// the next getInstance call shows the same object again.
					instance.dispose();
				}
			});
			btnClose.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
			mainPanel.add(btnClose, "cell 4 2,alignx right");
		}

		btnCreateRandomNumber.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				generateRandomNumberFile();
			}
		});

	}

	protected void generateRandomNumberFile() {
		final StringBuilder randomFileBuilder = new StringBuilder();

		// The spinner models hold Integer values, so these casts unbox directly.
		final int from = (Integer) randomFromSpin.getValue();
		final int to = (Integer) randomToSpin.getValue();
		final int qty = (Integer) randomQtySpin.getValue();
		final int sets = (Integer) randomTotalSpin.getValue();

		// The digit count of To sets the padding width. For example, To 32 gives width 2, so a
		// drawn 7 is written as 07.
		final String toStr = String.valueOf(to);

		final int lots = (Integer) randomLotsSpin.getValue();

		// From above To leaves no numbers to pick from.
		if (qty > to - from + 1) {
			// The test compares the quickpick size with the pool size. From 1 to 5 gives a pool of
			// 5, so a quantity of 6 is refused here before any drawing starts.
			showWarningMessage("From must not be more than To . . .", "Valid Data Required");
			return;
		}

		// With one lot, each line holds a single quickpick. With more lots, each line joins
		// several independent draws, as in the else branch.
		if (lots == 1) {
			
			for (int s = 0; s < sets; s++) {
				final StringBuilder randomBuilder = new StringBuilder();

				// The pool is rebuilt and reshuffled for every quickpick, so numbers within one
				// quickpick never repeat. Values run from `from` up to `to`, and the first qty
				// shuffled entries are taken.
				ArrayList<Integer> list = new ArrayList<Integer>();
				for (int i = from; i <= to; i++) {
					list.add(new Integer(i));
				}
				Collections.shuffle(list);
				// Taking the first qty entries is in range because the size check above keeps qty
				// at or below the pool size.
				for (int i = 0; i < qty; i++) {
					randomBuilder.append(list.get(i) + ";");
				}

				if (chckbxPadNumbers.isSelected()) {
					// padNumerals splits on the semicolons and rejoins, so the trailing semicolon
					// on each line is kept.
					randomFileBuilder.append(padNumerals(randomBuilder.toString(), toStr.length()) + NEWLINE);
				} else {
					randomFileBuilder.append(randomBuilder.toString() + NEWLINE);
				}

			}			
			
		} else {
			// Each lot gets its own freshly shuffled pool, so a number can repeat across lots on
			// the same line but never within one lot. For example, From 1, To 32, 6 numbers, 2
			// lots and 500 sets give 500 lines of 12 values each.
			for (int s = 0; s < sets; s++) {
				final StringBuilder randomBuilder = new StringBuilder();
				for (int n = 0; n < lots; n++) {
					ArrayList<Integer> list = new ArrayList<Integer>();
					for (int i = from; i <= to; i++) {
						list.add(new Integer(i));
					}
					Collections.shuffle(list);
					for (int i = 0; i < qty; i++) {
						randomBuilder.append(list.get(i) + ";");
					}
				}
				if (chckbxPadNumbers.isSelected()) {
					randomFileBuilder.append(padNumerals(randomBuilder.toString(), toStr.length()) + NEWLINE);
				} else {
					randomFileBuilder.append(randomBuilder.toString() + NEWLINE);
				}
			}
		}

		// The generated text is also echoed to standard output before the save prompt.
		System.out.println();
		System.out.println(randomFileBuilder.toString());

		String path;
		// A cancelled dialog comes back as the separator plus ".csv". With a one-character
		// separator that is five characters long, so the length test treats it as no choice and
		// nothing is written.
		if ((path = selectDestination("Choose Destination", "Random_from_" + from + "_to_" + to + "_Sets_" + sets, null, ".csv")) != null && path.trim().length() > 5) {
			try {
				saveFile(randomFileBuilder.toString(), path);
			} catch (IOException e) {
				showWarningMessage("Error saving number file . . .", "Error");
			}
		}

	}

	/**
	 * Left-pads each semicolon-separated token with zeros to numeralWidth and ends each token with
	 * a semicolon. For example, "3;12;" with width 2 becomes "03;12;". split drops the trailing
	 * empty token, so no extra field appears. Tokens already at or above the width are unchanged.
	 */
	private static String padNumerals(String incoming, int numeralWidth) {
		StringBuilder fixed = new StringBuilder();
		int count = 0;
		String[] tokens = incoming.split(";");
		for (String t : tokens) {
			while (t.length() < numeralWidth) {
				t = '0' + t;
			}
			tokens[count] = t;
			fixed.append(tokens[count] + ";");
			count++;
		}
		return fixed.toString();
	}

	/**
	 * Runs when From or To changes. The quantity model is replaced with bounds 1 to the count of
	 * numbers from From to To, and keeps the current quantity, lowered to that count when it is
	 * larger.
	 */
	protected void updateModels() {
		// Pool size, at least 1. From 5 To 10 gives 6. From 20 To 10 would give -9, which is
		// raised to 1.
		int max = Math.max(1, (Integer) randomToSpin.getValue() - (Integer) randomFromSpin.getValue() + 1);
		int qty;
		if ((qty = (Integer) randomQtySpin.getValue()) > max) {
			randomQtySpin.setValue(max);
		}
		// The new model starts at the smaller of the old quantity and the pool size. For example,
		// 6 with From 1 To 4 becomes 4, within bounds 1 to 4.
		randomQtyModel = new SpinnerNumberModel(new Integer(Math.min(qty, max)), new Integer(1), new Integer(max), new Integer(1));
		randomQtySpin.setModel(randomQtyModel);
	}

	public void showWarningMessage(String message, String title) {
		// The warning is centred on a frame held by another class, not on this dialog.
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus,
				message,
				title,
				JOptionPane.WARNING_MESSAGE);
	}

	/*
	 * Generate a floating point number file.
	 */
	protected boolean makeNumFile() {

		// These defaults are never used on a parse failure, since the method returns first.
		// Float.valueOf accepts forms such as ".01" and throws on an empty field.
		float start = 1, increment = 1, quantity = 1;
		try {
			start = Float.valueOf(startTxt.getText());
			increment = Float.valueOf(incrementTxt.getText());
			quantity = Float.valueOf(quantityTxt.getText());
		} catch (NumberFormatException e) {
			showWarningMessage("Please enter valid numbers . . .", "Valid Data Required");
			return false;
		}

		// One line per counted step, each value worked out from start, so float error cannot add a
		// line. With the defaults, output runs from .01 to 10.00.
		boolean decimal = false;

		// A fractional part in either start or increment switches every line to the two-place
		// formatter. For example, start 1 with increment 0.5 writes all values in decimal form.
		if (start - (int) start != 0) {
			decimal = true;
		}
		if (increment - (int) increment != 0) {
			decimal = true;
		}

		String val = new String();
		final StringBuilder sb = new StringBuilder();

		// quantity is a float, so a fractional entry rounds the line count up. For example, 2.5
		// runs n = 0, 1, 2 and gives three lines.
		for (int n = 0; n < quantity; n++) {
			float i = start + increment * n;
			if (decimal) {
				val = StaticBigDecimal.getGroupedStringTwoPlaces(i);
			} else {

				// Whole-number mode truncates the float. For example, start 1 with increment 1 and
				// quantity 3 writes 1, 2 and 3.
				val = String.valueOf((int) i);
			}
			sb.append(val + NEWLINE);

		}

		String path;
		// Returns false both when the dialog is cancelled and when saving fails, so the caller
		// keeps the dialog open in either case.
		if ((path = selectDestination("Choose Destination", "Numbers_File", null, ".csv")) != null && path.trim().length() > 5) {
			try {
				saveFile(sb.toString(), path);
			} catch (IOException e) {
				showWarningMessage("Error saving number file . . .", "Error");
				return false;
			}
		} else {
			return false;
		}
		return true;

	}

	/*
	 * Generate a floating point number file with From and To columns.
	 */
	protected boolean makeNumFileFromTo() {

		float start = 1, increment = 1, quantity = 1;
		try {
			start = Float.valueOf(startTxt.getText());
			increment = Float.valueOf(incrementTxt.getText());
			quantity = Float.valueOf(quantityTxt.getText());
		} catch (NumberFormatException e) {
			showWarningMessage("Please enter valid numbers . . .", "Valid Data Required");
			return false;
		}

		boolean decimal = false;

		if (start - (int) start != 0) {
			decimal = true;
		}
		if (increment - (int) increment != 0) {
			decimal = true;
		}

		String val = new String();
		String valTo = new String();
		final StringBuilder sb = new StringBuilder();

		for (int n = 0; n < quantity; n++) {
			// Each line's From value is worked out from start and n, as in makeNumFile, and only
			// the To column differs.
			float i = start + increment * n;

			if (decimal) {
				val = StaticBigDecimal.getGroupedStringTwoPlaces(i);
				// In decimal mode, To is the next step's value. For example, start .01 and
				// increment .01 give ".01;.02" then ".02;.03".
				valTo = StaticBigDecimal.getGroupedStringTwoPlaces(i + increment);
			} else {

				val = String.valueOf((int) i);
				// In whole-number mode, To is the last number before the next From. For example,
				// start 1 and increment 50 give "1;50" then "51;100".
				valTo = String.valueOf(Math.round(i + increment - 1));
			}
			// From and To are separated by a semicolon, the same separator the random file uses.
			sb.append(val + ";" + valTo + NEWLINE);
		}

		String path;
		if ((path = selectDestination("Choose Destination", "Numbers_File_From_To", null, ".csv")) != null && path.trim().length() > 5) {
			try {
				saveFile(sb.toString(), path);
			} catch (IOException e) {
				showWarningMessage("Error saving number file . . .", "Error");
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Writes the whole text in one call, replacing any existing file at that path and using the
	 * platform's default character encoding.
	 */
	protected void saveFile(String fileText, String fileNameToSave) throws IOException {
		File pathandname = new File(fileNameToSave);
		FileWriter fw = new FileWriter(pathandname);
		fw.write(fileText);
		fw.close();
	}

	/**
	 * Use a dialog to choose destination of exported file.
	 */
	public static String selectDestination(String chooserTitle, String defaultFileName, JFrame frame, final String extension) {
		FileDialog fd = new FileDialog(frame, chooserTitle, FileDialog.SAVE);
		// Accepts a file whenever its directory yields an absolute path, so the dialog hides no
		// file by name or extension.
		fd.setFilenameFilter(new FilenameFilter() {

			@Override
			public boolean accept(File dir,
					String name) {
				if (dir.getAbsolutePath() != null)
					return true;
				else {
					return false;
				}
			}
		});
		// Suggests a default name. The extension is added afterwards, not typed by the user.
		fd.setFile(defaultFileName);
		fd.setLocationRelativeTo(frame);
		fd.setVisible(true);
		String fullPath;

		// If the dialog is cancelled, the directory and file are both null and join as "null" +
		// separator + "null". Removing every "null" leaves only the separator.
		if ((fullPath = fd.getDirectory() + FILE_SEPARATOR + fd.getFile()) != null && fullPath.contains("null")) {
			fullPath = fullPath.replace("null", "");
		}
		// Adds the extension only when it is missing. For example, "Numbers_File" becomes
		// "Numbers_File.csv", while "x.csv" stays as it is.
		if (!fullPath.endsWith(extension)) {
			fullPath = fullPath + extension;
		}
		return fullPath;
	}

	/**
	 * The getters return the live components, so a caller that changes them also changes what the
	 * next generation reads.
	 */
	public JTextField getQuantityTxt() {
		return quantityTxt;
	}

	public JTextField getIncrementTxt() {
		return incrementTxt;
	}

	public JTextField getStartTxt() {
		return startTxt;
	}

	public JCheckBox getChckbxIncludeFrom() {
		return chckbxIncludeFrom;
	}

	public JSpinner getRandomFromSpin() {
		return randomFromSpin;
	}

	public JSpinner getRandomToSpin() {
		return randomToSpin;
	}

	public JSpinner getRandomQtySpin() {
		return randomQtySpin;
	}

	public JSpinner getRandomTotalSpin() {
		return randomTotalSpin;
	}

	public JCheckBox getChckbxPadNumbers() {
		return chckbxPadNumbers;
	}

	public JSpinner getRandomLotsSpin() {
		return randomLotsSpin;
	}
}
