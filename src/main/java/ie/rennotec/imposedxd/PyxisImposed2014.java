/*
 * Builds the main window and turns its controls into imposition and numbering jobs that run on
 * worker threads. An imposition goes through startImposition, which checks the licence state, the
 * open file and the page range, runs the job on exportThread and hands the output path to imposed;
 * imposed records the job in LEARNEDOBJECT and opens the file. The n-up and rows-and-columns
 * layouts are drawn by placeCells, which takes the cell positions from FitQuantity's static
 * spacing arrays and the page order from cellPage. Numbering writes a number file, builds the
 * numbered document in the temporary folder, moves it beside the original and records a
 * LEARNEDNUMBEROBJECT row. Much of the state is static and shared with other windows, and
 * staticPyxisNumbering points to the last window built.
 */
package ie.rennotec.imposedxd;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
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

import ie.rennotec.imposedxd.numbers.PyxisNumbers;
import ie.rennotec.imposedxd.rowsandcolumns.PDFSize;
import ie.rennotec.imposedxd.rowsandcolumns.RowsAndColumns;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.pdfparser.PDFStreamParser;

import net.miginfocom.swing.MigLayout;

/**
 * The main window. It holds the controls that the imposition and numbering work reads through
 * staticPyxisNumbering and the static fields, and starts each job from its menus and buttons.
 */
public class PyxisImposed2014 extends PyxisNumbersAdvanced {

	/**
	 * Created in initialize and used as the parent of the other windows. main passes it to
	 * SharedData only after the constructor has run, because it does not exist before then.
	 */
	public static JFrame frmPyxisnumbersplus;
	/**
	 * Set in the constructor before initialize runs, so code that goes through this static
	 * reference during or after the build finds this window.
	 */
	public static PyxisImposed2014 staticPyxisNumbering;

	/**
	 * Index 0 is mm and 1 is inches. One listener stores the unit in SharedData; the other swaps
	 * the sheet-size list.
	 */
	public static JComboBox<String> unitsCombo;
	public static JSpinner bleedWidthSpin;
	/**
	 * When ticked, number() numbers the pages consecutively; when clear, it duplicates the page in
	 * view once per number.
	 */
	public static JCheckBox autoNumberBox;
	public static JLabel lblProgreessInformation;
	public static JButton btnRegister;
	public static boolean busy = false;
	/**
	 * While true, outer-bleed jobs use the fixed-gutter imposer, and doFixedGutterWork starts a
	 * job.
	 */
	public static boolean fixedGutters = false;
	/**
	 * The Fixed Gutters values. startJob replaces them with a Duplo setting's override for the
	 * length of one job and then puts them back.
	 */
	public static float gutterHorizontal = 0;
	public static float gutterVertical = 0;
	/**
	 * The stacking flags are read by cellPage and by placeCells when it counts sheets. Two-sided
	 * stacking means stackingEnabled is true and stackSingleSided is false. setStackingOptions
	 * sets all of them except the right-to-left flag.
	 */
	public static boolean stackSingleSideRightToLeft = false;
	static boolean stackingEnabled = false;
	static boolean stackSingleSided = true;
	static boolean stackTwoSidesTopBottom = false;
	/**
	 * The output of the last imposition, null when it wrote nothing.
	 */
	public static String imposedPath;
	/**
	 * Static so that the static accessor numeralWidthSpin() can return it.
	 */
	private static JSpinner numeralWidthSpin;
	/**
	 * Empty until initialize fills it with the Impose and Number buttons; until then appE has
	 * nothing to switch.
	 */
	static JButton[] licensedButtons = {};

	/**
	 * The current imposition or numbering thread; startImposition starts nothing while it is
	 * alive.
	 */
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
	/**
	 * In the same order as duploSettingCombo but one place lower, because the combo starts with
	 * "None".
	 */
	private ArrayList<DuploBarcode> duploSettings;
	JComboBox<String> sheetSizeCombo;
	JSpinner sheetWidthSpin;
	JSpinner sheetHeightSpin;
	JCheckBox rotationLockBox;
	JTextField pageRangeTxt;
	/**
	 * Left, right, top and bottom crop in mm; imposeRowsAndColumns passes them to PDFSize in mm
	 * and to placeCells in points.
	 */
	JSpinner[] cropSpins = new JSpinner[4];
	/**
	 * The selected index is the type code that startJob takes: 0 is N-up, 1 is outer bleed and 2
	 * is DL leaflet.
	 */
	JComboBox<String> impositionTypeCombo;
	/**
	 * Created the first time it is needed and then reused, so its values persist between openings
	 * and can be recorded.
	 */
	private BleedSettings bleedSettings;
	RowsAndColumns rowsAndColumns;

	/**
	 * The working file. After number() it points to the numbered result, while SharedData keeps
	 * the path of the original.
	 */
	private String pathToFile;
	/**
	 * Stays {0, 0} until setPdfPageSize is called; recordImposition stores it as the original
	 * width and height.
	 */
	private float[] pdfPageSize = { 0, 0 };
	private float[] globalImageWH = { 0, 0 };
	private int renderedPage = 0;
	/**
	 * The divisor that setProgressIntValue uses to turn a step count into a percentage; its setter
	 * keeps it positive.
	 */
	private float jobIncrementValue = 1;

	private JSpinner numLeft1Spin;
	private JSpinner numBottom1Spin;
	private JComboBox<String> numRotation1Combo;
	private JCheckBox secondLocationBox;
	private JSpinner numLeft2Spin;
	private JSpinner numBottom2Spin;
	private JComboBox<String> numRotation2Combo;
	private JCheckBox reverseOrderBox;
	private JCheckBox standardBackBox;
	private JCheckBox plainPreviewBox;
	Thread previewThread;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Everything runs on the event thread: build, set the SharedData parent, create the
		// temporary folder, load the font, show the window. The update check and the registration
		// check then run on threads of their own, so the window does not wait for them.
		EventQueue.invokeLater(() -> {
			PyxisImposed2014 window = new PyxisImposed2014();
			SharedData.setParent(frmPyxisnumbersplus);
			TerminalOperations.createDirectory(PYXIS_TEMP_PATH);
			window.loadFont();
			frmPyxisnumbersplus.setVisible(true);
			new Thread(new UpdateCheck()).start();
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
		// The title is the brand's application name followed by the version.
		frmPyxisnumbersplus.setTitle(getAppNameString() + " " + version);
		frmPyxisnumbersplus.setBounds(100, 100, 1100, 760);
		// Closing the main window ends the whole program, including any job still running on
		// exportThread.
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
		// The model allows only page 1 until loadPdf replaces it with the file's page count. The
		// listener turns the 1-based spinner value into the 0-based page that showPage takes.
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
		// Stores "INCHES" for index 1 and "MM" otherwise.
		unitsCombo.addActionListener(e -> SharedData.setUnits(unitsCombo.getSelectedIndex() == 1 ? "INCHES" : "MM"));
		sheetPanel.add(unitsCombo, "cell 1 0,growx");

		sheetPanel.add(new JLabel("Bleed (mm)"), "cell 0 1,alignx trailing");
		// The bleed is given in mm whatever the units setting is.
		bleedWidthSpin = new JSpinner(new SpinnerNumberModel(Double.valueOf(3), Double.valueOf(0), Double.valueOf(50), Double.valueOf(0.5)));
		sheetPanel.add(bleedWidthSpin, "cell 1 1,growx");

		sheetPanel.add(new JLabel("Sheet size"), "cell 0 2,alignx trailing");
		sheetSizeCombo = new JComboBox<String>();
		// setSheetSize ignores index -1, which occurs while the list is being swapped.
		sheetSizeCombo.addActionListener(e -> setSheetSize(sheetSizeCombo.getSelectedIndex()));
		sheetPanel.add(sheetSizeCombo, "cell 1 2,growx");
		sheetPanel.add(new JLabel("Width"), "cell 0 3,alignx trailing");
		sheetWidthSpin = new JSpinner(new SpinnerNumberModel(Double.valueOf(0), Double.valueOf(0), Double.valueOf(5000), Double.valueOf(1)));
		sheetPanel.add(sheetWidthSpin, "cell 1 3,growx");
		sheetPanel.add(new JLabel("Height"), "cell 0 4,alignx trailing");
		sheetHeightSpin = new JSpinner(new SpinnerNumberModel(Double.valueOf(0), Double.valueOf(0), Double.valueOf(5000), Double.valueOf(1)));
		sheetPanel.add(sheetHeightSpin, "cell 1 4,growx");
		rotationLockBox = new JCheckBox("Rotation lock");
		sheetPanel.add(rotationLockBox, "cell 1 5");
		sheetPanel.add(new JLabel("Pages"), "cell 0 6,alignx trailing");
		pageRangeTxt = new JTextField();
		pageRangeTxt.setToolTipText("Blank for all pages, or a range such as 1-3,5");
		pageRangeTxt.addActionListener(e -> readPageRange());
		sheetPanel.add(pageRangeTxt, "cell 1 6,growx");
		sheetPanel.add(new JLabel("Crop L R T B (mm)"), "cell 0 7,alignx trailing");
		// The four crop spinners share one cell and flow left to right in L, R, T, B order, which
		// is the order recordImposition and loadSavedImpositionData use.
		for (int i = 0; i < cropSpins.length; i++) {
			cropSpins[i] = new JSpinner(new SpinnerNumberModel(Double.valueOf(0), Double.valueOf(0), Double.valueOf(200), Double.valueOf(0.5)));
			sheetPanel.add(cropSpins[i], "cell 1 7");
		}
		sheetPanel.add(new JLabel("Imposition"), "cell 0 8,alignx trailing");
		// The item order must match the type codes in startJob.
		impositionTypeCombo = new JComboBox<String>(new String[] { "N-up", "Outer bleed", "DL leaflet" });
		sheetPanel.add(impositionTypeCombo, "cell 1 8,growx");
		// Swaps the paper list to match the unit and selects its first size, which through
		// sheetSizeCombo's listener also fills in the width and height.
		unitsCombo.addActionListener(e -> {
			sheetSizeCombo.setModel(new DefaultComboBoxModel<String>(isMM() ? euroPaperSizesSTtring : americanPaperSizesString));
			sheetSizeCombo.setSelectedIndex(0);
		});
		// The sheet-size list is only ever filled by the listener above. JComboBox fires its
		// listeners on this call even though the index does not change, so this call is what gives
		// the sheet its first size.
		unitsCombo.setSelectedIndex(0);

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
		// The zero-pad width for the numbers: width 4 with start number 7 gives 0007.
		numeralWidthSpin = new JSpinner(new SpinnerNumberModel(4, 1, 20, 1));
		numberPanel.add(numeralWidthSpin, "cell 1 2,growx");

		numberPanel.add(new JLabel("Leading text"), "cell 0 3,alignx trailing");
		leadingTextTxt = new JTextField();
		numberPanel.add(leadingTextTxt, "cell 1 3,growx");

		numberPanel.add(new JLabel("Font"), "cell 0 4,alignx trailing");
		fontCombo = new JComboBox<String>(new String[] { "Times Roman", "Times Bold", "Times Italic", "Times Bold Italic",
				"Helvetica", "Helvetica Bold", "Helvetica Oblique", "Helvetica Bold Oblique" });
		// Index 4, Helvetica, is the starting font.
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

		// The rotation combos store their index, 0 to 7 in 45-degree steps; for example, index 2
		// is 90 degrees. That index is what SharedData and the saved record keep.
		String[] rotations = { "0\u00b0", "45\u00b0", "90\u00b0", "135\u00b0", "180\u00b0", "225\u00b0", "270\u00b0", "315\u00b0" };
		numberPanel.add(new JLabel("Left, bottom (mm)"), "cell 0 8,alignx trailing");
		numLeft1Spin = new JSpinner(new SpinnerNumberModel(Double.valueOf(10), Double.valueOf(0), Double.valueOf(2000), Double.valueOf(1)));
		numberPanel.add(numLeft1Spin, "flowx,cell 1 8,growx");
		numBottom1Spin = new JSpinner(new SpinnerNumberModel(Double.valueOf(10), Double.valueOf(0), Double.valueOf(2000), Double.valueOf(1)));
		numberPanel.add(numBottom1Spin, "cell 1 8,growx");
		numRotation1Combo = new JComboBox<String>(rotations);
		numRotation1Combo.setToolTipText("Rotation");
		numberPanel.add(numRotation1Combo, "cell 1 8");

		secondLocationBox = new JCheckBox("Second place");
		numberPanel.add(secondLocationBox, "cell 0 9,alignx trailing");
		numLeft2Spin = new JSpinner(new SpinnerNumberModel(Double.valueOf(10), Double.valueOf(0), Double.valueOf(2000), Double.valueOf(1)));
		numberPanel.add(numLeft2Spin, "flowx,cell 1 9,growx");
		numBottom2Spin = new JSpinner(new SpinnerNumberModel(Double.valueOf(30), Double.valueOf(0), Double.valueOf(2000), Double.valueOf(1)));
		numberPanel.add(numBottom2Spin, "cell 1 9,growx");
		numRotation2Combo = new JComboBox<String>(rotations);
		numRotation2Combo.setToolTipText("Rotation");
		numberPanel.add(numRotation2Combo, "cell 1 9");

		reverseOrderBox = new JCheckBox("Reverse order");
		numberPanel.add(reverseOrderBox, "flowx,cell 1 10");
		standardBackBox = new JCheckBox("Standard back\u2026");
		standardBackBox.addActionListener(e -> chooseStandardBack());
		numberPanel.add(standardBackBox, "cell 1 10");

		JButton btnPreviewNumbers = new JButton("Preview numbers");
		btnPreviewNumbers.addActionListener(e -> previewNumbers());
		previewPanel.add(btnPreviewNumbers, "cell 0 1,gapx 20");
		plainPreviewBox = new JCheckBox("Plain");
		previewPanel.add(plainPreviewBox, "cell 0 1");

		btnImpose = new JButton("Impose");
		btnImpose.addActionListener(e -> impose());
		settingsPanel.add(btnImpose, "cell 0 2,growx");
		btnNumber = new JButton("Number");
		btnNumber.addActionListener(e -> number());
		settingsPanel.add(btnNumber, "cell 1 2,growx");
		// The licensed buttons start disabled. appE goes through invokeLater, so the buttons are
		// disabled just after initialize returns.
		licensedButtons = new JButton[] { btnImpose, btnNumber };
		appE(false);

		btnRegister = new JButton("Register");
		// Starts disabled. A click runs HouseKeeping on a new thread, so the registration work
		// never holds up the window.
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
		// Loaded after the Duplo tables are set up and after the combo exists.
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
		// The result is null when the user cancels, and then nothing changes.
		String path = FileDirectorySelector.selectSourcePDFFilesWinMac("Open PDF", frmPyxisnumbersplus);
		if (path != null) {
			loadPdf(path);
		}
	}

	/**
	 * Makes the file the original and the working file, and previews its first page.
	 */
	void loadPdf(String path) {
		// The page count is read first, so a file that cannot be opened leaves SharedData and the
		// working file as they were.
		File file = new File(path);
		int pages;
		try {
			pages = howManyPages(path);
		} catch (IOException e) {
			showErrorMessage("Failed to open " + path + ". " + e.getMessage(), "File Error");
			return;
		}
		SharedData.setPathToTheOriginalFile(path);
		SharedData.setOriginalFileName(file.getName());
		SharedData.setOriginalDirectory(file.getParent());
		SharedData.setNumberOfPages(pages);
		setPathToFile(path);
		Thumbnailer.getInstance(path, PYXIS_TEMP_PATH + "Preview.pdf");
		// The spinner's range is reset to the new page count before the first page is shown.
		pageSpin.setModel(new SpinnerNumberModel(1, 1, pages, 1));
		showPage(0);
	}

	/**
	 * Shows the given 0-based page of the working file in the preview.
	 */
	protected void showPage(int pageIndex) {
		// Does nothing until a file is open.
		if (getPathToFile() == null) {
			return;
		}
		SharedData.setThePageInView(pageIndex);
		// Thumbnailer numbers pages from 1, so the 0-based index is shifted by one.
		Thumbnailer.processSinglePageWithPDFBox2(getPathToFile(), pageIndex + 1);
		try {
			showPreviewImage(Thumbnailer.pathToPreview);
		} catch (IOException | RuntimeException e) {
			previewLbl.setText("No preview for page " + (pageIndex + 1));
		}
	}

	/**
	 * Runs the chosen imposition on the working file.
	 */
	protected void impose() {
		// A Duplo setting with a gutter override forces type 1, outer bleed with fixed gutters,
		// whatever the combo shows.
		float[] override = duploGutterOverride();
		startJob(override != null ? 1 : impositionTypeCombo.getSelectedIndex(), override);
	}

	/**
	 * Starts an n-up (0), outer bleed (1, with fixed gutters when they are set or a Duplo setting's gutter
	 * override is given) or DL leaflet (2) job.
	 */
	void startJob(int type, float[] override) {
		// The sheet size, lock and path are read here on the event thread; the job later uses
		// these copies.
		float w = sheetWidth(), h = sheetHeight();
		boolean rotationLock = rotationLockBox.isSelected(), fixed = fixedGutters || override != null;
		String path = getPathToFile();
		// The name recorded for the job. For example, type 1 with fixed gutters or an override is
		// recorded as "Fixed gutters".
		String impoType = type == 0 ? "N-up" : type == 2 ? "DL leaflet" : fixed ? "Fixed gutters" : "Outer bleed";
		// The last argument makes imposed open the result for every job except an outer-bleed job
		// without a Duplo setting.
		startImposition(impoType, () -> {
			if (type == 0) {
				return addDuploBarcode(nUp(path, besideOriginal("_Imposed"), w, h));
			} else if (type == 2) {
				String out = besideOriginal("_DL_Imposed");
				// DlJob draws its marks into the file it is given, so it is given a copy.
				String copy = PYXIS_TEMP_PATH + "DL_Original.pdf";
				Files.copy(new File(path).toPath(), new File(copy).toPath(), StandardCopyOption.REPLACE_EXISTING);
				new DlJob(out).loadPDF(copy, SharedData.isMarks());
				return out;
			}
			// The outer-bleed output path is worked out here beside the working file; for example,
			// job.pdf becomes job_Outer_Bleed_Imposed.pdf in the same folder.
			File out = new File(new File(path).getParent() + FILE_SEPARATOR + new File(path).getName().replaceAll("(?i).pdf", "_Outer_Bleed_Imposed.pdf"));
			// lastModified is 0 for a file that does not exist. A later time after the run is how
			// the job knows a new file was written.
			long earlier = out.lastModified();
			if (fixed) {
				// The setting's gutters stand in for the Fixed Gutters dialog's for this job only.
				float[] dialog = { gutterHorizontal, gutterVertical };
				if (override != null) {
					gutterHorizontal = override[0];
					gutterVertical = override[1];
				}
				new OuterBleedFixedGutterImposer().imposeWithOuterBleed(path, w, h, gutterHorizontal, rotationLock, frmPyxisnumbersplus);
				// The Fixed Gutters values are put back once the imposer returns.
				gutterHorizontal = dialog[0];
				gutterVertical = dialog[1];
			} else {
				// The last argument tells the imposer whether a page range is in force.
				new OuterBleedImposer().imposeWithOuterBleed(path, path, w, h, 0, rotationLock, SharedData.getPagesArray() != null);
			}
			// The imposers tell the user themselves when they write nothing.
			return out.lastModified() > earlier ? addDuploBarcode(out.getPath()) : null;
		}, type != 1 || getChosenDuploSetting() != null);
	}

	/**
	 * Lays the working file out in the rows and columns asked for, when they fit the sheet.
	 */
	public void imposeRowsAndColumns(int rows, int columns) {
		float w = sheetWidth(), h = sheetHeight();
		// PDFSize works in mm, so sheet sizes given in inches are converted with MM_PER_INCH.
		float[] sheetMM = { isMM() ? w : w * MM_PER_INCH, isMM() ? h : h * MM_PER_INCH };
		// A sheet wider than it is tall is landscape; a square sheet counts as portrait.
		Rotation rotation = sheetMM[0] > sheetMM[1] ? Rotation.LANDSCAPE : Rotation.PROTRAIT;
		ArrayList<Double> crop = new ArrayList<Double>();
		float[] cropPoints = new float[4];
		for (int i = 0; i < 4; i++) {
			crop.add((Double) cropSpins[i].getValue());
			// The same crop is kept in mm for PDFSize and in points for placeCells.
			cropPoints[i] = (float) (crop.get(i) * MM_TO_POINTS);
		}
		String path = getPathToFile();
		startImposition("Rows and columns", () -> {
			ArrayList<Integer> max = PDFSize.getMaxRowsAndColumns(SharedData.getPathToTheOriginalFile(), crop, rotation, sheetMM);
			// For example, asking for 3 rows when the sheet takes at most 2 shows this warning and
			// returns null, so imposed records and opens nothing.
			if (rows > max.get(0) || columns > max.get(1)) {
				showWarningMessage("This sheet takes at most " + max.get(0) + " rows and " + max.get(1) + " columns.", "Rows and Columns");
				return null;
			}
			float[] q;
			try (PDDocument doc = PDDocument.load(new File(path))) {
				q = PDFSize.getQuantityAndRotation(new int[] { rows, columns }, doc, crop, rotation, sheetMM);
			}
			return addDuploBarcode(placeCells(path, besideOriginal("_Rows_Columns_Imposed"), q, w, h, cropPoints));
		}, true);
	}

	/**
	 * Runs a licensed imposition job off the event thread, one at a time, then hands its output to imposed.
	 */
	void startImposition(String impoType, Callable<String> job, boolean open) {
		// Returns without a message while another job is running or the licensed buttons are
		// disabled.
		if ((exportThread != null && exportThread.isAlive()) || !btnImpose.isEnabled()) {
			return;
		}
		if (getPathToFile() == null) {
			showWarningMessage("Please open a PDF file first.", "No PDF File");
			return;
		}
		// readPageRange has already warned the user when the range is bad.
		if (!readPageRange()) {
			return;
		}
		lblProgreessInformation.setText("Imposing . . .");
		// Any exception from the job shows an error and leaves out as null. imposed still runs, so
		// the progress label is cleared either way.
		exportThread = new Thread(() -> {
			String out = null;
			try {
				out = job.call();
			} catch (Exception e) {
				showErrorMessage("The imposition failed. " + e.getMessage(), "Imposition Error");
			}
			imposed(out, impoType, open);
		});
		exportThread.start();
	}

	/**
	 * Every imposition ends here with the path of its output; what follows an imposition belongs here.
	 */
	void imposed(String path, String impoType, boolean open) {
		// This runs on the worker thread; the label is updated through invokeLater.
		imposedPath = path;
		SwingUtilities.invokeLater(() -> lblProgreessInformation.setText(path == null ? " " : "Imposed: " + path));
		if (path != null) {
			recordImposition(path, impoType);
		}
		if (path != null && open) {
			displayFile(path);
		}
	}

	/**
	 * Fits the pages of source on sheets of w x h (current unit) with FitQuantity and places them.
	 */
	String nUp(String source, String dest, float w, float h) throws IOException {
		float[] q;
		try (PDDocument doc = PDDocument.load(new File(source))) {
			// The layout's quantity, rotation and offsets come back in q. placeCells takes the
			// cell positions from FitQuantity's static spacing arrays, not from q.
			q = new FitQuantity().getQuantityAndRotation(doc, w, h);
		}
		// new float[4] means no crop on any side.
		return placeCells(source, dest, q, w, h, new float[4]);
	}

	/**
	 * Places the pages of source in the cells of a FitQuantity or PDFSize layout q on sheets of w x h (current
	 * unit), in order or in stack order, each page cut in by crop (points: left, right, top, bottom), writes
	 * dest and adds crop marks when asked. Returns null when no cell fits.
	 */
	String placeCells(String source, String dest, float[] q, float w, float h, float[] crop) throws IOException {
		// There is one column per horizontal spacing entry and one row per vertical entry. q[1] is
		// the rotation, and q[2] and q[3] are offsets added to x and y.
		int columns = FitQuantity.spacingHorozontal.length, rows = FitQuantity.spacingVertical.length, cells = rows * columns;
		if (q[0] == 0 || cells == 0) {
			return null;
		}
		// The sheet is sized in PDF points, converted from the current unit.
		float sheetW = getPointsFromMMorInch(w), sheetH = getPointsFromMMorInch(h);
		try (PDDocument src = PDDocument.load(new File(source)); PDDocument out = new PDDocument()) {
			int pages = src.getNumberOfPages();
			// Without two-sided stacking each sheet takes up to cells pages: 10 pages in 4 cells
			// gives (10+3)/4 = 3 sheets. With two-sided stacking, 10 pages make 5 fronts, (5+3)/4
			// = 2, times 2 = 4 sheets; the count is always even, so fronts and backs pair up.
			int sheets = stackingEnabled && !stackSingleSided ? 2 * (((pages + 1) / 2 + cells - 1) / cells) : (pages + cells - 1) / cells;
			LayerUtility lu = new LayerUtility(out);
			PDFormXObject[] forms = new PDFormXObject[pages];
			for (int p = 0; p < pages; p++) {
				PDRectangle box = src.getPage(p).getCropBox();
				// The crop box is cut only in the document loaded in memory. The lower-left corner
				// moves in by the left and bottom crop, and the size loses both sides; for
				// example, a 600 x 800 box cut by 10 points on every side becomes 580 x 780 at
				// (10, 10).
				src.getPage(p).setCropBox(new PDRectangle(box.getLowerLeftX() + crop[0], box.getLowerLeftY() + crop[3],
						box.getWidth() - crop[0] - crop[1], box.getHeight() - crop[2] - crop[3]));
				// Each page is imported once as a form, and every cell that shows it reuses that
				// form.
				forms[p] = lu.importPageAsForm(src, p);
			}
			for (int s = 0; s < sheets; s++) {
				PDPage sheet = new PDPage(new PDRectangle(sheetW, sheetH));
				out.addPage(sheet);
				for (int r = 0; r < rows; r++) {
					for (int c = 0; c < columns; c++) {
						int p = cellPage(s, r, c, rows, columns, sheets);
						// Cells past the last page stay empty, as on a last sheet that is only
						// partly filled.
						if (p < pages) {
							// A 90 degree layout is worked out on the turned sheet and turned back onto this one.
							AffineTransform at = q[1] == 90 ? new AffineTransform(0, 1, -1, 0, sheetW, 0) : new AffineTransform();
							// importPageAsForm shifts the form by the media box corner less twice the crop box corner.
							PDRectangle box = src.getPage(p).getCropBox(), media = src.getPage(p).getMediaBox();
							// Rows are counted from the top, while the vertical spacing is indexed
							// the other way, so row 0 takes the last vertical entry.
							at.translate(q[2] + FitQuantity.spacingHorozontal[c] + box.getLowerLeftX() - media.getLowerLeftX(),
									q[3] + FitQuantity.spacingVertical[rows - 1 - r] + box.getLowerLeftY() - media.getLowerLeftY());
							// The layer name is unique for each sheet, row and column.
							lu.appendFormAsLayer(sheet, forms[p], at, "cell " + s + " " + r + " " + c);
						}
					}
				}
			}
			// The file is saved first, because the mark writer works on the saved dest file.
			out.save(dest);
		}
		if (SharedData.isMarks()) {
			new OuterMarkWriter2().drawOuterMarks(dest, source, SharedData.getBleedArea(), SharedData.getMarksOffset(), dest, q[3], q[2]);
		}
		return dest;
	}

	/**
	 * The 0-based page for row r (counted from the top) and column c of sheet s of a layout: in order, or with
	 * stacking on in stack order, so that each cell's pile of cut sheets runs in sequence. Two sided, the file
	 * alternates fronts and backs, and each back sheet mirrors its front left to right (top to bottom for Two
	 * Sides Top Bottom).
	 */
	static int cellPage(int s, int r, int c, int rows, int columns, int sheets) {
		// Without stacking, pages run row by row across sheets: with 2 rows and 3 columns, sheet
		// 1, row 0, column 2 gets page 1*6+0+2 = 8.
		if (!stackingEnabled) {
			return s * rows * columns + r * columns + c;
		} else if (stackSingleSided) {
			// Single-sided stacking, with 3 sheets: row 0, column 1 gets pages 3, 4 and 5 on
			// sheets 0, 1 and 2, so each cell's pile runs in sequence. Right to left mirrors the
			// column.
			return (r * columns + (stackSingleSideRightToLeft ? columns - 1 - c : c)) * sheets + s;
		}
		if (s % 2 == 1 && stackTwoSidesTopBottom) {
			r = rows - 1 - r;
		} else if (s % 2 == 1) {
			c = columns - 1 - c;
		}
		// Two-sided stacking, with 4 sheets: the cell k = r*columns+c gets pages 4k, 4k+1, 4k+2
		// and 4k+3 on sheets 0 to 3. On a back sheet the column (or row) was mirrored first; with
		// 2 columns, page 1, the back of page 0, lands in column 1.
		return 2 * ((r * columns + c) * (sheets / 2) + s / 2) + s % 2;
	}

	/**
	 * Parses the page-range field into SharedData; a blank field means all pages.
	 */
	boolean readPageRange() {
		String text = pageRangeTxt.getText().trim();
		Pages pages = new Pages();
		int[] pagesArray = null;
		try {
			// Any runtime error from Pages is treated as a range that could not be read.
			pagesArray = text.isEmpty() ? null : pages.getPagesArray(text);
		} catch (RuntimeException e) {
		}
		// Blank means all pages. Otherwise every page must be between 1 and the file's page count;
		// for example, "2-5" on a 4-page file fails.
		boolean ok = text.isEmpty() || (pagesArray != null && pages.areNumbersOk()
				&& Arrays.stream(pagesArray).allMatch(p -> p >= 1 && p <= SharedData.getNumberOfPages()));
		// A failed range clears the pages array, so an earlier range never stays in force.
		SharedData.setPagesArray(ok ? pagesArray : null);
		SharedData.setPagesOk(ok);
		// Pages has already told the user when it could not read a range.
		if (!ok && (pagesArray != null || pages.areNumbersOk())) {
			showWarningMessage("Please enter pages such as 1-3,5 from the " + SharedData.getNumberOfPages() + " pages of the file.", "Page Range Error");
		}
		return ok;
	}

	void setSheetSize(int index) {
		// Index -1 occurs while the list is empty or being swapped, and is ignored.
		if (index >= 0) {
			// The array is chosen by the same unit test as the list, so the index points to the
			// same paper.
			float[] size = (isMM() ? euroPaperSizes : americanPaperSizes)[index];
			sheetWidthSpin.setValue((double) size[0]);
			sheetHeightSpin.setValue((double) size[1]);
		}
	}

	float sheetWidth() {
		return ((Double) sheetWidthSpin.getValue()).floatValue();
	}

	float sheetHeight() {
		return ((Double) sheetHeightSpin.getValue()).floatValue();
	}

	protected String besideOriginal(String extra) {
		// Only a trailing .pdf is removed, whatever its case: Job.PDF with "_Imposed" becomes
		// Job_Imposed plus PDF_EXTENSION, in the original's folder.
		return SharedData.getOriginalDirectory() + FILE_SEPARATOR + SharedData.getOriginalFileName().replaceAll("(?i)\\.pdf$", "") + extra + PDF_EXTENSION;
	}

	protected void openBleedSettings() {
		// Created once and reused, so the settings are kept between openings.
		if (bleedSettings == null) {
			bleedSettings = new BleedSettings();
		}
		bleedSettings.setLocationRelativeTo(frmPyxisnumbersplus);
		bleedSettings.setVisible(true);
	}

	protected void openRowsAndColumns() {
		if (rowsAndColumns == null) {
			rowsAndColumns = new RowsAndColumns();
		}
		rowsAndColumns.setLocationRelativeTo(frmPyxisnumbersplus);
		rowsAndColumns.setVisible(true);
	}

	protected void openGutters() {
		Gutters.getInstance(frmPyxisnumbersplus, gutterHorizontal, gutterVertical);
	}

	protected void openCreep() {
		// The page range is read first, so SharedData's pages are current when the Creep window
		// opens.
		readPageRange();
		float trimmedWidth = 0;
		if (getPathToFile() != null) {
			try (PDDocument doc = PDDocument.load(new File(getPathToFile()))) {
				// The trim width, in points, of the page in view; it stays 0 when no file is open
				// or the read fails.
				trimmedWidth = doc.getPage(SharedData.getThePageInView()).getTrimBox().getWidth();
			} catch (IOException e) {
			}
		}
		CreepView.getInstance(frmPyxisnumbersplus, trimmedWidth).frame.setVisible(true);
	}

	protected void openStacking() {
		Stacking.getInstance(frmPyxisnumbersplus, stackingEnabled);
	}

	// ---- Numbering --------------------------------------------------------------------------

	/**
	 * Numbers the working file off the event thread: one number per page (auto number) or the page
	 * in view once per number, then reverse order and a standard back when asked. The result is put
	 * beside the original, becomes the working file and is opened.
	 */
	protected void number() {
		// Values are read on the event thread before the worker starts, so later edits do not
		// affect a job that is running.
		String path = getPathToFile();
		if (!btnNumber.isEnabled()) {
			return;
		}
		if (path == null) {
			showWarningMessage("Please open a PDF file first.", "No File");
			return;
		}
		int start = (Integer) startNumSpin.getValue();
		int quantity = (Integer) quantityRequiredSpin.getValue();
		int width = (Integer) numeralWidthSpin.getValue();
		String leadingText = leadingTextTxt.getText();
		boolean auto = autoNumberBox.isSelected(), reverse = reverseOrderBox.isSelected(), back = standardBackBox.isSelected();
		// SharedData gets this run's positions and first number before the worker's number writers
		// read them.
		setNumberPlacement();
		exportThread = new Thread(() -> {
			try {
				// After a Letter Roll Apply the panel holds the roll's prefix, and the roll gives the
				// numbers until the leading text is changed.
				if (leadingText.equals(LetterRoll.leadingText)) {
					VarDataNumbering.saveCSVFile(PYXIS_TEMP_PATH, "Doc_NumbersFile.csv", LetterRollNumbers.createLetterRollNumbers(LetterRoll.getInstance(), width, start).toString());
				} else {
					// Writes the number file from the start number, quantity, numeral width and
					// leading text.
					VarDataNumbering.createStackedNumberFile(start, quantity, width, leadingText);
				}
				// Auto numbering numbers the pages of the file consecutively; otherwise the page
				// in view is duplicated once for each number.
				if (auto) {
					makeACopyOfOriginalToNumberConsecutively(path);
				} else {
					duplicateOriginal(path, quantity);
				}
				String numbered = PYXIS_TEMP_PATH + "Doc_Numbered.pdf";
				// When reversing succeeds, the file moved next is the one at the working path
				// instead of the temporary output.
				if (reverse && reverseDocumentPages(numbered)) {
					numbered = getPathToFile();
				}
				String result = besideOriginal("_Numbered");
				// An earlier _Numbered file beside the original is replaced.
				moveFieViaStream(numbered, result);
				if (back) {
					addStandardBack(result, SharedData.getNumberedStandardBack());
					result = SharedData.getOriginalDirectory() + FILE_SEPARATOR + SharedData.getOriginalFileName() + "Numbered_Standard_Back_" + (standardBackCounter - 1) + ".pdf";
				}
				// The result becomes the working file, so a later imposition or numbering run
				// works on the numbered document.
				setPathToFile(result);
				// The record is built from the panel's controls as they are when the run ends.
				recordNumbering();
				InformationDialogue.closeDialog();
				displayFile(result);
			} catch (IOException e) {
				InformationDialogue.closeDialog();
				showErrorMessage("Failed to number the file. " + NEWLINE + e.getMessage(), "Numbering Error");
			}
		});
		exportThread.start();
	}

	/**
	 * Copies the numbering panel's place, rotation and preview settings into SharedData, where
	 * addNums and addPreviewNums read them.
	 */
	private void setNumberPlacement() {
		SharedData.setNumDistanceFromLeft1((Double) numLeft1Spin.getValue());
		SharedData.setNumDistanceFromBottom1((Double) numBottom1Spin.getValue());
		SharedData.setImageRotation(numRotation1Combo.getSelectedIndex());
		SharedData.setAddSecondLocation(secondLocationBox.isSelected());
		SharedData.setNumDistanceFromLeft2((Double) numLeft2Spin.getValue());
		SharedData.setNumDistanceFromBottom2((Double) numBottom2Spin.getValue());
		SharedData.setImageRotation2(numRotation2Combo.getSelectedIndex());
		SharedData.setStandardPreivew(plainPreviewBox.isSelected());
		SharedData.setThePageInView((Integer) pageSpin.getValue() - 1);
		// The first number for the preview: leading text "A", width 4 and start 7 give A0007.
		SharedData.setNum1(leadingTextTxt.getText() + String.format("%0" + numeralWidthSpin.getValue() + "d", startNumSpin.getValue()));
	}

	/**
	 * Asks for the standard back PDF when the box is ticked; no file leaves it unticked.
	 */
	private void chooseStandardBack() {
		// The file is asked for only when the box has just been ticked. Cancelling leaves the box
		// clear, and SharedData then holds "NOT_SET".
		String back = standardBackBox.isSelected() ? FileDirectorySelector.selectSourcePDFFilesWinMac("Choose the standard back PDF", frmPyxisnumbersplus) : null;
		standardBackBox.setSelected(back != null);
		// The tooltip shows the chosen path, or is cleared when no file is chosen.
		standardBackBox.setToolTipText(back);
		SharedData.setNumberedStandardBack(back == null ? "NOT_SET" : back);
	}

	/**
	 * Shows the page in view with the first number (or plain) in the preview pane.
	 */
	protected void previewNumbers() {
		String path = getPathToFile();
		if (path == null) {
			return;
		}
		setNumberPlacement();
		// Runs on its own thread, separate from exportThread, so a preview can run during a job.
		previewThread = new Thread(() -> {
			try {
				duplicateForPreview(path, SharedData.getThePageInView());
				// A plain preview shows the duplicated page without its number.
				String preview = PYXIS_TEMP_PATH + (SharedData.isStandardPreivew() ? "Doc_Preview_Duplicate.pdf" : "Doc_Preview_Numbered.pdf");
				// Page 1 of the chosen preview file is rendered to a JPEG in the temporary folder.
				Thumbnailer.convertPDFPageToImage(preview, PYXIS_TEMP_PATH + "Doc_Preview_Numbered.jpg", 1, 100);
				showPreviewImage(Thumbnailer.pathToPreview);
			} catch (IOException e) {
				showErrorMessage("Failed to preview the numbers. " + NEWLINE + e.getMessage(), "Preview Error");
			}
		});
		previewThread.start();
	}

	/**
	 * Shows an image file in the preview pane, scaled to fit it.
	 */
	protected void showPreviewImage(String imagePath) throws IOException {
		BufferedImage image = ImageIO.read(new File(imagePath));
		// Scales the image to fit the label with 10 px to spare: a 610 x 810 label and a 1200 x
		// 1600 image give min(0.5, 0.5) = 0.5. Before the label has a size the scale is zero or
		// less, and the image is shown at full size.
		float scale = Math.min((previewLbl.getWidth() - 10f) / image.getWidth(), (previewLbl.getHeight() - 10f) / image.getHeight());
		ImageIcon icon = new ImageIcon(scale > 0 ? Thumbnailer.remoteZoom(imagePath, scale) : image);
		// Callers include worker threads, so the label is updated on the event thread.
		SwingUtilities.invokeLater(() -> {
			previewLbl.setText(null);
			previewLbl.setIcon(icon);
		});
	}

	protected void openLetterRoll() {
		LetterRoll letterRoll = LetterRoll.getInstance();
		letterRoll.setLocationRelativeTo(frmPyxisnumbersplus);
		letterRoll.setVisible(true);
	}

	protected void openNumberDataFile() {
		PyxisNumbers.getInstance(frmPyxisnumbersplus);
		PyxisNumbers.frmPyxisautonumber.setVisible(true);
	}

	protected void openNumberFileGenerator() {
		NumberFileGenerator.getInstance(frmPyxisnumbersplus);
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
		// Index 0 ("None") or -1 gives null; for example, index 3 gives duploSettings.get(2).
		return index > 0 ? duploSettings.get(index - 1) : null;
	}

	/**
	 * Stamps the chosen setting's barcode (and reg mark) onto an imposed file and returns the path
	 * to open; with no setting chosen the file is left as it is.
	 */
	public String addDuploBarcode(String imposedPath) {
		DuploBarcode setting = getChosenDuploSetting();
		// A null path is passed straight through, so a layout that failed still reaches imposed as
		// null.
		return setting == null || imposedPath == null ? imposedPath : new DuploBarcodeImposer().addBarcodeToImposedFile(imposedPath, setting);
	}

	/**
	 * The chosen setting's gutter override, horizontal and vertical, or null when it has none; with one, the
	 * imposition uses fixed gutters with its values.
	 */
	public float[] duploGutterOverride() {
		DuploBarcode setting = getChosenDuploSetting();
		// The gutters are looked up by the setting's ID on every call. For example, horizontal 5
		// and vertical 8 give {5, 8}.
		DuploGutters gutters = setting == null ? null : new DuploGutters().selectDuploGuttersByDuploBarcodeSettingId(setting.getSettingId());
		return gutters == null ? null : new float[] { gutters.getHorizontalGutter(), gutters.getVerticalGutter() };
	}

	// ---- Saved imposition data --------------------------------------------------------------

	protected void openSavedImpositionData() {
		RecordedImpositionData.getInstance(frmPyxisnumbersplus, null);
	}

	/**
	 * Records the imposition whose output is path, with its type and cells per sheet: the layout's
	 * cells for n-up and rows and columns, else the pages placed on the first sheet.
	 */
	int recordImposition(String path, String type) {
		int cells = 0;
		// For the layout jobs the cell count comes from FitQuantity's arrays, which were filled by
		// the last layout.
		if (type.equals("N-up") || type.equals("Rows and columns")) {
			cells = FitQuantity.spacingHorozontal.length * FitQuantity.spacingVertical.length;
		} else {
			try (PDDocument doc = PDDocument.load(new File(path))) {
				PDFStreamParser parser = new PDFStreamParser(doc.getPage(0));
				parser.parse();
				// The other imposers' output is counted instead: each Do operator on the first
				// sheet draws one XObject, and the count stands for the pages placed. A file that
				// cannot be read records 0.
				cells = (int) parser.getTokens().stream().filter(t -> t instanceof Operator && ((Operator) t).getName().equals("Do")).count();
			} catch (IOException e) {
			}
		}
		return recordImposition(type, cells);
	}

	/**
	 * Records a job on the open file in LEARNEDOBJECT with the settings it ran with; returns the new
	 * row's ID, 0 when nothing was stored. Every text column gets a value, since Load reads them
	 * back.
	 */
	int recordImposition(String impoType, int cellsPerSheet) {
		LearnedObject learnedObject = new LearnedObject();
		// String.valueOf stores a missing file name as the text "null" instead of a null column.
		learnedObject.setJobName(String.valueOf(SharedData.getOriginalFileName()));
		learnedObject.setImpoType(impoType);
		// For example, "0.0,0.0,3.0,3.0" for left, right, top and bottom, in the order the crop
		// spinners were built.
		learnedObject.setCropValuesLRTB(String.join(",", Arrays.stream(cropSpins).map(spin -> String.valueOf(spin.getValue())).toArray(String[]::new)));
		// The paper name; loadSavedImpositionData uses it to tell which unit the job used.
		learnedObject.setRollOrCustom(String.valueOf(sheetSizeCombo.getSelectedItem()));
		learnedObject.setPaperIndex(sheetSizeCombo.getSelectedIndex());
		// Add Crop Marks and Grow for Bleed; then bleed area, marks offset, the sheet's bleed and grow value.
		learnedObject.setBleedSettingsCheckedSBG(SharedData.isMarks() + "," + (bleedSettings != null && bleedSettings.getChckbxGrowForBleed().isSelected()));
		learnedObject.setBleedValuesSpinBOLG(SharedData.getBleedArea() + "," + SharedData.getMarksOffset() + "," + bleedWidthSpin.getValue() + "," + SharedData.getGrowValue());
		learnedObject.setDate(new java.sql.Date(System.currentTimeMillis()));
		learnedObject.setOriginalWidth(pdfPageSize[0]);
		learnedObject.setOriginalHeight(pdfPageSize[1]);
		learnedObject.setCopies(cellsPerSheet);
		return learnedObject.insertNewLearnedObject(learnedObject);
	}

	/**
	 * Records a numbering run: its LEARNEDOBJECT row and, linked to it by learnedObjID, the numbering
	 * panel's settings in LEARNEDNUMBEROBJECT. Returns the LEARNEDOBJECT row's ID.
	 */
	int recordNumbering() {
		LearnedNumberObject learnedNumberObject = new LearnedNumberObject();
		// The LEARNEDOBJECT row is written first, because its ID links the number row to it; a
		// numbering run always records 1 copy.
		learnedNumberObject.setLearnedObjID(recordImposition("Numbering", 1));
		learnedNumberObject.setStartNumber((Integer) startNumSpin.getValue());
		learnedNumberObject.setQuantityRequired((Integer) quantityRequiredSpin.getValue());
		learnedNumberObject.setNumeralWidth((Integer) numeralWidthSpin.getValue());
		learnedNumberObject.setLeadingText(leadingTextTxt.getText());
		learnedNumberObject.setFontName((String) fontCombo.getSelectedItem());
		learnedNumberObject.setFontSize((Integer) fontSizeSpin.getValue());
		learnedNumberObject.setFontColour((String) fontColorCombo.getSelectedItem());
		learnedNumberObject.setStacked(stackingEnabled);
		learnedNumberObject.setAddSecondLocation(secondLocationBox.isSelected());
		learnedNumberObject.setReverseNumbers(reverseOrderBox.isSelected());
		learnedNumberObject.setAddStandardBack(standardBackBox.isSelected());
		learnedNumberObject.setFromLeft1((Double) numLeft1Spin.getValue());
		learnedNumberObject.setFromBottom1((Double) numBottom1Spin.getValue());
		learnedNumberObject.setFromLeft2((Double) numLeft2Spin.getValue());
		learnedNumberObject.setFromBottom2((Double) numBottom2Spin.getValue());
		learnedNumberObject.setImageRotation1(numRotation1Combo.getSelectedIndex());
		learnedNumberObject.setImageRotation2(numRotation2Combo.getSelectedIndex());
		// The ID returned is the LEARNEDOBJECT one, which is 0 when that first insert stored
		// nothing.
		learnedNumberObject.insertNewLearnedNumberObject(learnedNumberObject);
		return learnedNumberObject.getLearnedObjID();
	}

	/**
	 * Puts a recorded job's settings, and those of its numbering run if it has one, back into the
	 * window's controls.
	 */
	void loadSavedImpositionData(int id) {
		LearnedObject learnedObject = new LearnedObject().selectLearnedObjectByID(id);
		// The values are split in the order recordImposition joined them: bleed area, marks
		// offset, sheet bleed and grow value.
		String[] bolg = learnedObject.getBleedValuesSpinBOLG().split(",");
		SharedData.setBleedArea(Float.parseFloat(bolg[0]));
		SharedData.setMarksOffset(Float.parseFloat(bolg[1]));
		bleedWidthSpin.setValue(Double.valueOf(bolg[2]));
		SharedData.setGrowValue(Float.parseFloat(bolg[3]));
		// The order is Add Crop Marks, then Grow for Bleed.
		String[] sbg = learnedObject.getBleedSettingsCheckedSBG().split(",");
		SharedData.setMarks(Boolean.parseBoolean(sbg[0]));
		// Created here if needed, so its controls hold the loaded values even when the dialog has
		// never been opened.
		if (bleedSettings == null) {
			bleedSettings = new BleedSettings();
		}
		bleedSettings.getBleedAreaSpin().setValue(Double.valueOf(bolg[0]));
		bleedSettings.getMarksSpin().setValue(Double.valueOf(bolg[1]));
		bleedSettings.getGrowSpin().setValue(Double.valueOf(bolg[3]));
		bleedSettings.getChckbxAddMarks().setSelected(SharedData.isMarks());
		bleedSettings.getChckbxGrowForBleed().setSelected(Boolean.parseBoolean(sbg[1]));
		// Paper names differ between the two lists, so the name tells the unit.
		unitsCombo.setSelectedIndex(Arrays.asList(euroPaperSizesSTtring).contains(learnedObject.getRollOrCustom()) ? 0 : 1);
		// Set after the unit, because the units listener swaps the list and selects its first
		// paper; this index then picks the saved paper and its size.
		sheetSizeCombo.setSelectedIndex((int) learnedObject.getPaperIndex());
		String[] crops = learnedObject.getCropValuesLRTB().split(",");
		for (int i = 0; i < cropSpins.length; i++) {
			cropSpins[i].setValue(Double.valueOf(crops[i]));
		}
		// Only names that are in the list are selected; "Fixed gutters", "Rows and columns" and
		// "Numbering" leave the current choice unchanged.
		impositionTypeCombo.setSelectedItem(learnedObject.getImpoType());
		// null when the job had no numbering run, and then the numbering panel is left as it is.
		LearnedNumberObject learnedNumberObject = new LearnedNumberObject().selectLearnedNumberObjectByLearnedObjID(id);
		if (learnedNumberObject != null) {
			startNumSpin.setValue(learnedNumberObject.getStartNumber());
			quantityRequiredSpin.setValue(learnedNumberObject.getQuantityRequired());
			numeralWidthSpin.setValue(learnedNumberObject.getNumeralWidth());
			leadingTextTxt.setText(learnedNumberObject.getLeadingText());
			fontCombo.setSelectedItem(learnedNumberObject.getFontName());
			fontSizeSpin.setValue(learnedNumberObject.getFontSize());
			fontColorCombo.setSelectedItem(learnedNumberObject.getFontColour());
			// Only the stacking on/off flag is restored; the single-sided and direction flags keep
			// their current values.
			stackingEnabled = learnedNumberObject.getStacked();
			secondLocationBox.setSelected(learnedNumberObject.getAddSecondLocation());
			reverseOrderBox.setSelected(learnedNumberObject.getReverseNumbers());
			numLeft1Spin.setValue(learnedNumberObject.getFromLeft1());
			numBottom1Spin.setValue(learnedNumberObject.getFromBottom1());
			numLeft2Spin.setValue(learnedNumberObject.getFromLeft2());
			numBottom2Spin.setValue(learnedNumberObject.getFromBottom2());
			numRotation1Combo.setSelectedIndex(learnedNumberObject.getImageRotation1());
			numRotation2Combo.setSelectedIndex(learnedNumberObject.getImageRotation2());
			// The back's file is not recorded: a click asks for it again, or clears it.
			if (standardBackBox.isSelected() != learnedNumberObject.getAddStandardBack()) {
				standardBackBox.doClick();
			}
		}
	}

	// ---- Licence, start and support ---------------------------------------------------------

	/**
	 * Switches the licensed actions on or off.
	 */
	public static void appE(boolean enabled) {
		// Goes through invokeLater, so it can be called from any thread.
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
			// Any exception is ignored, so a failed check never interrupts the user.
			VersionCheck.sendGet();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the Sales & Support window of the current brand with the current version and, when a
	 * new version's text is given, its New Version button. PREPRINT has no window of its own.
	 */
	public void loadSupportWindow(String newVersion) {
		// The menu passes null, which opens the window without a New Version button. The Intec
		// window ignores a new version's text, and other brands open nothing.
		SwingUtilities.invokeLater(() -> {
			ApplicationName brand = getGlobalAppName();
			if (brand == ApplicationName.PYXISIMPOSED) {
				if (newVersion == null)
					AboutPyxis.getInstance(frmPyxisnumbersplus, version);
				else
					AboutPyxis.getInstance(frmPyxisnumbersplus, version, newVersion);
			} else if (brand == ApplicationName.DIGITALPREPRESS) {
				if (newVersion == null)
					AboutDigitalPrint.getInstance(frmPyxisnumbersplus, version);
				else
					AboutDigitalPrint.getInstance(frmPyxisnumbersplus, version, newVersion);
			} else if (brand == ApplicationName.PPDPREPRESS) {
				if (newVersion == null)
					AboutPPD.getInstance(frmPyxisnumbersplus, version);
				else
					AboutPPD.getInstance(frmPyxisnumbersplus, version, newVersion);
			} else if (brand == ApplicationName.XPRESSSPREPRESS) {
				if (newVersion == null)
					AboutXPressOnDemand.getInstance(frmPyxisnumbersplus, version);
				else
					AboutXPressOnDemand.getInstance(frmPyxisnumbersplus, version, newVersion);
			} else if (brand == ApplicationName.INTECDESIGNLINK) {
				AboutIntec.getInstance(frmPyxisnumbersplus, version);
			}
		});
	}

	/**
	 * Fills the main window's Duplo choice from the saved settings, "None" first, keeping the
	 * chosen name when it is still there.
	 */
	public void loadAllSavedSettings() {
		// The chosen name is kept before removeAllItems clears the selection.
		Object chosen = duploSettingCombo.getSelectedItem();
		duploSettings = new DuploBarcode().selectAllDuploBarcodeObjectsFromDatabase();
		duploSettingCombo.removeAllItems();
		// "None" comes first, which is why getChosenDuploSetting subtracts one from the index.
		duploSettingCombo.addItem("None");
		duploSettings.forEach(s -> duploSettingCombo.addItem(s.getSettingName()));
		if (chosen != null) {
			// A name that no longer exists leaves the first item, "None", selected.
			duploSettingCombo.setSelectedItem(chosen);
		}
	}

	public static void setStackingOptions(boolean enabled, boolean singleSided, boolean twoSided, boolean twoSidesTopBottom) {
		// The twoSided argument is not stored; two-sided stacking is read from stackSingleSided
		// being false.
		stackingEnabled = enabled;
		stackSingleSided = singleSided;
		stackTwoSidesTopBottom = twoSidesTopBottom;
	}

	/**
	 * Imposes the open file with outer bleed and the fixed gutters, while they are set.
	 */
	public static void doFixedGutterWork() {
		if (fixedGutters) {
			// Starts a plain fixed-gutter outer-bleed job through startJob, so the usual checks on
			// the file, range and running job apply.
			staticPyxisNumbering.startJob(1, null);
		}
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
		// When the paths name the same file, as happens when the result already sits at its
		// destination, nothing is moved.
		if (source.getAbsoluteFile().equals(destination.getAbsoluteFile())) {
			return;
		}
		try {
			// An existing file at the destination is replaced. On failure the source stays where
			// it was, and the caller carries on after the message.
			Files.move(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			showErrorMessage("Failed to move " + from + " to " + to, "File Error");
		}
	}

	public void showProgress(String information) {
		// Shows the text in the progress dialog and in the status label.
		InformationDialogue.getInstance(frmPyxisnumbersplus, information);
		lblProgreessInformation.setText(information);
	}

	public void setJobIncrementValue(float jobIncrementValue) {
		// Zero or negative values become 1, so setProgressIntValue never divides by zero.
		this.jobIncrementValue = jobIncrementValue <= 0 ? 1 : jobIncrementValue;
	}

	public void setProgressIntValue(int value) {
		InformationDialogue.getInstance(frmPyxisnumbersplus, lblProgreessInformation.getText());
		// The percentage is value*100 divided by jobIncrementValue: 25 steps of a 50-step job show
		// 50.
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

	/**
	 * Static, because the field it returns is static.
	 */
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
