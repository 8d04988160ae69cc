package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import com.tellatro.registrations.HouseKeeping;
import com.tellatro.registrations.TemporaryWindow;
import com.tellatro.versions.VersionCheck;

import net.miginfocom.swing.MigLayout;

/**
 * The main window. It holds the controls that the imposition and numbering work reads through
 * staticPyxisNumbering and the static fields, and starts each job from its menus and buttons.
 */
public class PyxisImposed2014 extends PyxisNumbersAdvanced {

	public static JFrame frmPyxisnumbersplus;
	public static PyxisImposed2014 staticPyxisNumbering;

	public static JComboBox<String> unitsCombo;
	public static JSpinner bleedWidthSpin;
	public static JCheckBox autoNumberBox;
	public static JLabel lblProgreessInformation;
	public static JButton btnRegister;
	public static boolean busy = false;
	public static boolean fixedGutters = false;
	public static float gutterHorizontal = 0;
	public static float gutterVertical = 0;
	public static boolean stackSingleSideRightToLeft = false;
	private static JSpinner numeralWidthSpin;
	static JButton[] licensedButtons = {};

	public Thread exportThread;

	private JSpinner startNumSpin;
	private JSpinner quantityRequiredSpin;
	private JTextField leadingTextTxt;
	private JComboBox<String> fontCombo;
	private JComboBox<String> fontColorCombo;
	private JSpinner fontSizeSpin;
	private JButton btnImpose;
	private JButton btnNumber;
	private JLabel previewLbl;
	private JSpinner pageSpin;
	private JComboBox<String> duploSettingCombo;
	private ArrayList<DuploBarcode> duploSettings;

	private String pathToFile;
	private float[] pdfPageSize = { 0, 0 };
	private float[] globalImageWH = { 0, 0 };
	private int renderedPage = 0;
	private float jobIncrementValue = 1;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> {
			PyxisImposed2014 window = new PyxisImposed2014();
			SharedData.setParent(frmPyxisnumbersplus);
			TerminalOperations.createDirectory(PYXIS_TEMP_PATH);
			window.loadFont();
			frmPyxisnumbersplus.setVisible(true);
			new Thread(new PyxisImposed2014$5()).start();
			new Thread(() -> new HouseKeeping().getInstance(frmPyxisnumbersplus).checkIfRegistered()).start();
		});
	}

	/**
	 * Create the application.
	 */
	public PyxisImposed2014() {
		staticPyxisNumbering = this;
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frmPyxisnumbersplus = new JFrame();
		frmPyxisnumbersplus.setTitle(getAppNameString() + " " + version);
		frmPyxisnumbersplus.setBounds(100, 100, 1100, 760);
		frmPyxisnumbersplus.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frmPyxisnumbersplus.getContentPane().setLayout(new BorderLayout(0, 0));

		JMenuBar menuBar = new JMenuBar();
		frmPyxisnumbersplus.setJMenuBar(menuBar);

		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);
		JMenuItem mntmOpen = new JMenuItem("Open PDF\u2026");
		mntmOpen.addActionListener(e -> openPdf());
		mnFile.add(mntmOpen);
		JMenuItem mntmSavedData = new JMenuItem("Saved Imposition Data\u2026");
		mntmSavedData.addActionListener(e -> openSavedImpositionData());
		mnFile.add(mntmSavedData);
		JMenuItem mntmExit = new JMenuItem("Exit");
		mntmExit.addActionListener(e -> System.exit(0));
		mnFile.add(mntmExit);

		JMenu mnImposition = new JMenu("Imposition");
		menuBar.add(mnImposition);
		JMenuItem mntmBleedMarks = new JMenuItem("Bleed and Marks\u2026");
		mntmBleedMarks.addActionListener(e -> openBleedSettings());
		mnImposition.add(mntmBleedMarks);
		JMenuItem mntmRowsColumns = new JMenuItem("Rows and Columns\u2026");
		mntmRowsColumns.addActionListener(e -> openRowsAndColumns());
		mnImposition.add(mntmRowsColumns);
		JMenuItem mntmFixedGutters = new JMenuItem("Fixed Gutters\u2026");
		mntmFixedGutters.addActionListener(e -> openGutters());
		mnImposition.add(mntmFixedGutters);
		JMenuItem mntmCreep = new JMenuItem("Creep\u2026");
		mntmCreep.addActionListener(e -> openCreep());
		mnImposition.add(mntmCreep);
		JMenuItem mntmDuplo = new JMenuItem("Duplo Barcode Settings\u2026");
		mntmDuplo.addActionListener(e -> openDuploBarcodeSettings());
		mnImposition.add(mntmDuplo);

		JMenu mnNumbering = new JMenu("Numbering");
		menuBar.add(mnNumbering);
		JMenuItem mntmStacking = new JMenuItem("Stacking\u2026");
		mntmStacking.addActionListener(e -> openStacking());
		mnNumbering.add(mntmStacking);
		JMenuItem mntmLetterRoll = new JMenuItem("Letter Roll\u2026");
		mntmLetterRoll.addActionListener(e -> openLetterRoll());
		mnNumbering.add(mntmLetterRoll);
		JMenuItem mntmNumberData = new JMenuItem("Create Number Data File\u2026");
		mntmNumberData.addActionListener(e -> openNumberDataFile());
		mnNumbering.add(mntmNumberData);
		JMenuItem mntmGenerator = new JMenuItem("Number File Generator\u2026");
		mntmGenerator.addActionListener(e -> openNumberFileGenerator());
		mnNumbering.add(mntmGenerator);

		JMenu mnHelp = new JMenu("Help");
		menuBar.add(mnHelp);
		JMenuItem mntmSupport = new JMenuItem("Sales & Support\u2026");
		mntmSupport.addActionListener(e -> loadSupportWindow(null));
		mnHelp.add(mntmSupport);

		JPanel previewPanel = new JPanel();
		previewPanel.setBorder(new TitledBorder(null, "Preview", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		previewPanel.setLayout(new MigLayout("", "[grow]", "[grow][]"));
		frmPyxisnumbersplus.getContentPane().add(previewPanel, BorderLayout.CENTER);
		previewLbl = new JLabel("Open a PDF to preview it");
		previewLbl.setHorizontalAlignment(SwingConstants.CENTER);
		previewPanel.add(previewLbl, "cell 0 0,grow");
		pageSpin = new JSpinner(new SpinnerNumberModel(1, 1, 1, 1));
		pageSpin.addChangeListener(e -> showPage((Integer) pageSpin.getValue() - 1));
		previewPanel.add(new JLabel("Page"), "flowx,cell 0 1,alignx center");
		previewPanel.add(pageSpin, "cell 0 1");

		JPanel settingsPanel = new JPanel();
		settingsPanel.setLayout(new MigLayout("", "[][grow]", "[]"));
		frmPyxisnumbersplus.getContentPane().add(settingsPanel, BorderLayout.EAST);

		JPanel sheetPanel = new JPanel();
		sheetPanel.setBorder(new TitledBorder(null, "Sheet", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		sheetPanel.setLayout(new MigLayout("", "[][grow]", "[][]"));
		settingsPanel.add(sheetPanel, "cell 0 0 2 1,growx");

		sheetPanel.add(new JLabel("Units"), "cell 0 0,alignx trailing");
		unitsCombo = new JComboBox<String>();
		unitsCombo.setModel(new DefaultComboBoxModel<String>(new String[] { "mm", "inches" }));
		unitsCombo.addActionListener(e -> SharedData.setUnits(unitsCombo.getSelectedIndex() == 1 ? "INCHES" : "MM"));
		sheetPanel.add(unitsCombo, "cell 1 0,growx");

		sheetPanel.add(new JLabel("Bleed (mm)"), "cell 0 1,alignx trailing");
		bleedWidthSpin = new JSpinner(new SpinnerNumberModel(Double.valueOf(3), Double.valueOf(0), Double.valueOf(50), Double.valueOf(0.5)));
		sheetPanel.add(bleedWidthSpin, "cell 1 1,growx");

		JPanel numberPanel = new JPanel();
		numberPanel.setBorder(new TitledBorder(null, "Numbering", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		numberPanel.setLayout(new MigLayout("", "[][grow]", "[][][][][][][][]"));
		settingsPanel.add(numberPanel, "cell 0 1 2 1,growx");

		numberPanel.add(new JLabel("Start number"), "cell 0 0,alignx trailing");
		startNumSpin = new JSpinner(new SpinnerNumberModel(1, 0, Integer.MAX_VALUE, 1));
		numberPanel.add(startNumSpin, "cell 1 0,growx");

		numberPanel.add(new JLabel("Quantity"), "cell 0 1,alignx trailing");
		quantityRequiredSpin = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
		numberPanel.add(quantityRequiredSpin, "cell 1 1,growx");

		numberPanel.add(new JLabel("Numeral width"), "cell 0 2,alignx trailing");
		numeralWidthSpin = new JSpinner(new SpinnerNumberModel(4, 1, 20, 1));
		numberPanel.add(numeralWidthSpin, "cell 1 2,growx");

		numberPanel.add(new JLabel("Leading text"), "cell 0 3,alignx trailing");
		leadingTextTxt = new JTextField();
		numberPanel.add(leadingTextTxt, "cell 1 3,growx");

		numberPanel.add(new JLabel("Font"), "cell 0 4,alignx trailing");
		fontCombo = new JComboBox<String>(new String[] { "Times Roman", "Times Bold", "Times Italic", "Times Bold Italic",
				"Helvetica", "Helvetica Bold", "Helvetica Oblique", "Helvetica Bold Oblique" });
		fontCombo.setSelectedIndex(4);
		numberPanel.add(fontCombo, "cell 1 4,growx");

		numberPanel.add(new JLabel("Colour"), "cell 0 5,alignx trailing");
		fontColorCombo = new JComboBox<String>(new String[] { "Black", "Red", "Orange", "Yellow", "Green", "Blue", "Cyan",
				"White", "Gray", "Magenta" });
		numberPanel.add(fontColorCombo, "cell 1 5,growx");

		numberPanel.add(new JLabel("Font size"), "cell 0 6,alignx trailing");
		fontSizeSpin = new JSpinner(new SpinnerNumberModel(12, 4, 144, 1));
		numberPanel.add(fontSizeSpin, "cell 1 6,growx");

		autoNumberBox = new JCheckBox("Auto number every page");
		numberPanel.add(autoNumberBox, "cell 1 7");

		btnImpose = new JButton("Impose");
		btnImpose.addActionListener(e -> impose());
		settingsPanel.add(btnImpose, "cell 0 2,growx");
		btnNumber = new JButton("Number");
		btnNumber.addActionListener(e -> number());
		settingsPanel.add(btnNumber, "cell 1 2,growx");
		licensedButtons = new JButton[] { btnImpose, btnNumber };
		appE(false);

		btnRegister = new JButton("Register");
		btnRegister.setEnabled(false);
		btnRegister.addActionListener(e -> new Thread(() -> HouseKeeping.getInstance(frmPyxisnumbersplus, true)).start());
		settingsPanel.add(btnRegister, "cell 0 3 2 1,growx");

		// The Duplo tables must exist before the barcode window saves or a stamp reads them.
		new DuploBarcode(true);
		new DuploGutters(true);
		new DuploRegMark(true);
		settingsPanel.add(new JLabel("Duplo barcode"), "cell 0 4,alignx trailing");
		duploSettingCombo = new JComboBox<String>();
		settingsPanel.add(duploSettingCombo, "cell 1 4,growx");
		loadAllSavedSettings();

		lblProgreessInformation = new JLabel(" ");
		lblProgreessInformation.setForeground(Color.GRAY);
		frmPyxisnumbersplus.getContentPane().add(lblProgreessInformation, BorderLayout.SOUTH);
	}

	// ---- Imposition -------------------------------------------------------------------------

	/**
	 * Opens a PDF chosen by the user.
	 */
	protected void openPdf() {
	}

	/**
	 * Shows the given 0-based page of the working file in the preview.
	 */
	protected void showPage(int pageIndex) {
	}

	/**
	 * Runs the chosen imposition on the working file.
	 */
	protected void impose() {
	}

	protected void openBleedSettings() {
	}

	protected void openRowsAndColumns() {
	}

	protected void openGutters() {
	}

	protected void openCreep() {
	}

	protected void openStacking() {
	}

	// ---- Numbering --------------------------------------------------------------------------

	/**
	 * Numbers the working file.
	 */
	protected void number() {
	}

	protected void openLetterRoll() {
	}

	protected void openNumberDataFile() {
	}

	protected void openNumberFileGenerator() {
	}

	// ---- Duplo barcode ----------------------------------------------------------------------

	protected void openDuploBarcodeSettings() {
		DuploBarcodeWindow.getInstance(frmPyxisnumbersplus);
	}

	/**
	 * The setting chosen in the main window, or null while "None" is chosen.
	 */
	public DuploBarcode getChosenDuploSetting() {
		int index = duploSettingCombo.getSelectedIndex();
		return index > 0 ? duploSettings.get(index - 1) : null;
	}

	/**
	 * Stamps the chosen setting's barcode (and reg mark) onto an imposed file and returns the path
	 * to open; with no setting chosen the file is left as it is.
	 */
	public String addDuploBarcode(String imposedPath) {
		DuploBarcode setting = getChosenDuploSetting();
		return setting == null ? imposedPath : new DuploBarcodeImposer().addBarcodeToImposedFile(imposedPath, setting);
	}

	/**
	 * When the chosen setting has a gutter override, the imposition uses fixed gutters with its
	 * values, as the Fixed Gutters dialog sets them.
	 */
	public void applyDuploGutterOverride() {
		DuploBarcode setting = getChosenDuploSetting();
		DuploGutters gutters;
		if (setting == null || (gutters = new DuploGutters().selectDuploGuttersByDuploBarcodeSettingId(setting.getSettingId())) == null) return;
		fixedGutters = true;
		gutterHorizontal = gutters.getHorizontalGutter();
		gutterVertical = gutters.getVerticalGutter();
	}

	// ---- Saved imposition data --------------------------------------------------------------

	protected void openSavedImpositionData() {
	}

	// ---- Licence, start and support ---------------------------------------------------------

	/**
	 * Switches the licensed actions on or off.
	 */
	public static void appE(boolean enabled) {
		SwingUtilities.invokeLater(() -> {
			for (JButton b : licensedButtons) {
				b.setEnabled(enabled);
			}
		});
	}

	public static void displayLicenceMessage(String title, String html) {
		SwingUtilities.invokeLater(() -> {
			TemporaryWindow w = TemporaryWindow.getInstance(title, html);
			w.setLocationRelativeTo(frmPyxisnumbersplus);
			w.setVisible(true);
		});
	}

	public static void disposeGettingStartedWindow() {
		SwingUtilities.invokeLater(() -> TemporaryWindow.getInstance("", "").dispose());
	}

	/**
	 * Checks the published version list; no answer is not an error.
	 */
	static void checkUpdate() {
		try {
			VersionCheck.sendGet();
		} catch (Exception e) {
		}
	}

	public void loadSupportWindow(String newVersion) {
	}

	/**
	 * Fills the main window's Duplo choice from the saved settings, "None" first, keeping the
	 * chosen name when it is still there.
	 */
	public void loadAllSavedSettings() {
		Object chosen = duploSettingCombo.getSelectedItem();
		duploSettings = new DuploBarcode().selectAllDuploBarcodeObjectsFromDatabase();
		duploSettingCombo.removeAllItems();
		duploSettingCombo.addItem("None");
		duploSettings.forEach(s -> duploSettingCombo.addItem(s.getSettingName()));
		duploSettingCombo.setSelectedItem(chosen);
	}

	public static void setStackingOptions(boolean enabled, boolean singleSided, boolean twoSided, boolean twoSidesTopBottom) {
	}

	public static void doFixedGutterWork() {
	}

	/**
	 * Loads the fonts registered with the system, so that later font use is quick.
	 */
	static void loaduserregisteredFonts() {
		GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
	}

	/**
	 * Moves a finished file to its destination.
	 */
	public void moveFieViaStream(String from, String to) {
		File source = new File(from);
		File destination = new File(to);
		if (source.getAbsoluteFile().equals(destination.getAbsoluteFile())) {
			return;
		}
		try {
			Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			showErrorMessage("Failed to move " + from + " to " + to, "File Error");
		}
	}

	public void showProgress(String information) {
		InformationDialogue.getInstance(frmPyxisnumbersplus, information);
		lblProgreessInformation.setText(information);
	}

	public void setJobIncrementValue(float jobIncrementValue) {
		this.jobIncrementValue = jobIncrementValue <= 0 ? 1 : jobIncrementValue;
	}

	public void setProgressIntValue(int value) {
		InformationDialogue.getInstance(frmPyxisnumbersplus, lblProgreessInformation.getText());
		InformationDialogue.updateProgressValue((int) (value * 100 / jobIncrementValue), lblProgreessInformation.getText());
	}

	public JLabel getLblProgreessInformation() {
		return lblProgreessInformation;
	}

	public void setPathToFile(String pathToFile) {
		this.pathToFile = pathToFile;
	}

	public String getPathToFile() {
		return pathToFile;
	}

	public void setPdfPageSize(float[] pdfPageSize) {
		this.pdfPageSize = pdfPageSize;
	}

	public void addRenderedPage(int page) {
		renderedPage = page;
	}

	public void setGlobalImageWH(float[] globalImageWH) {
		this.globalImageWH = globalImageWH;
	}

	public static JSpinner numeralWidthSpin() {
		return numeralWidthSpin;
	}

	public JSpinner getStartNumSpin() {
		return startNumSpin;
	}

	public JSpinner getQuantityRequiredSpin() {
		return quantityRequiredSpin;
	}

	public JTextField getLeadingTextTxt() {
		return leadingTextTxt;
	}

	public JComboBox<String> getFontCombo() {
		return fontCombo;
	}

	public JComboBox<String> getFontColorCombo() {
		return fontColorCombo;
	}

	public JSpinner getFontSizeSpin() {
		return fontSizeSpin;
	}

	public JComboBox<String> getDuploSettingCombo() {
		return duploSettingCombo;
	}
}
