/*
 * A modal, undecorated Swing dialog that edits named barcode settings for a Duplo finisher,
 * together with one shared registration mark and optional per-setting gutter overrides, all stored
 * through the DuploBarcode, DuploRegMark and DuploGutters classes. getInstance builds the single
 * window on first use, rebuilds the saved-settings combo from the database each time, and shows
 * it. Choosing a combo entry copies that DuploBarcode, the reg mark row with id 1 and any gutter
 * row into the controls. Save reads the controls back, inserts or updates the barcode by setting
 * name, writes the reg mark, then inserts, updates or deletes the gutter row. Combo indexes are
 * offset by one from barcodeSettingsList because of the placeholder entry, so the two are always
 * rebuilt together.
 */
package ie.rennotec.imposedxd;

import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import net.miginfocom.swing.MigLayout;

public class DuploBarcodeWindow {

	private JDialog dialog;
	private JTextField barcodeNumberField;
	/**
	 * Groups the First, Last, All and Alt radios so only one can be selected; addOrUpdateSetting
	 * turns the selection into a code page number.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JSpinner distanceFromRightSpin;
	private JSpinner distanceFromLeadSpin;
	private JSpinner barcodeHeightSpin;
	/**
	 * Integer models (initial, minimum, maximum, step): addOrUpdateSetting casts these spinners'
	 * values straight to int, so they must keep holding Integer values.
	 */
	private SpinnerNumberModel distanceFromRightModel = new SpinnerNumberModel(30, 25, 9999, 1);
	private SpinnerNumberModel distanceFromLeadModel = new SpinnerNumberModel(3, 0, 20, 1);
	private SpinnerNumberModel barcodeHeightModel = new SpinnerNumberModel(10, 4, 20, 1);
	private static DuploBarcodeWindow instance = null;
	private JRadioButton firstRadio;
	private JRadioButton lastRadio;
	private JRadioButton allRadio;
	private JTextField settingNameField;
	private JComboBox<String> savedSettingsCombo;
	
	/**
	 * Float models for the reg mark; saveRegMark reads them through Number, so either boxed type
	 * would work there.
	 */
	private SpinnerNumberModel lineThicknessModel = new SpinnerNumberModel(new Float(1.0), new Float(0.4), new Float(99), new Float(1.0));
	private SpinnerNumberModel lineLengthModel = new SpinnerNumberModel(new Float(6.0), new Float(5.0), new Float(10), new Float(1.0));
	
	/**
	 * Integer model, so loadSetting casts the stored float distances to int before setting them,
	 * for example 4.7 becomes 4.
	 */
	private SpinnerNumberModel markFromRightModel = new SpinnerNumberModel(4, 3, 9999, 1);
	private SpinnerNumberModel markFromLeadModel = new SpinnerNumberModel(3, 0, 20, 1);
	/**
	 * Gutter models must stay Float-based because addOrUpdateSetting casts their values with
	 * (float), and loadSetting resets them with 6.0f literals for the same reason.
	 */
	private SpinnerNumberModel horizontalGutterModel = new SpinnerNumberModel(new Float(6), new Float(0), new Float(999), new Float(1));
	private SpinnerNumberModel verticalGutterModel = new SpinnerNumberModel(new Float(6), new Float(0), new Float(999), new Float(1));
	
	/**
	 * Creates the shared window only once, then on every call reloads the saved settings, centres
	 * the dialog on the parent and shows it. Because the dialog is modal, setVisible(true) blocks
	 * until it is hidden, so the call returns after the user closes it.
	 */
	public static DuploBarcodeWindow getInstance(JFrame parent){
		if (instance==null) instance = new DuploBarcodeWindow();
		// Reloading on each show picks up settings saved since the last time and puts the
		// placeholder back at the head of the combo.
		instance.refreshSavedSettings();
		instance.dialog.setLocationRelativeTo(parent);
		instance.dialog.setVisible(true);
		instance.dialog.toFront();
		return instance;
	}
	
	/**
	 * Builds every control in a MigLayout grid and wires the listeners. Several fields assigned
	 * here (btnSave, the reg mark and gutter spinners, the check boxes) are declared further down
	 * the class. The constructor finishes by syncing the gutter controls with the unticked
	 * override box.
	 */
	private DuploBarcodeWindow(){

		// Final local so the anonymous listeners can call back into this instance.
		final DuploBarcodeWindow window = this;
		dialog = new JDialog();
		// With no title bar, the Close button is the way to dismiss the dialog; HIDE_ON_CLOSE
		// keeps the instance and its state for the next getInstance.
		dialog.setUndecorated(true);
		dialog.setResizable(false);
		dialog.setIconImage(Toolkit.getDefaultToolkit().getImage(DuploBarcodeWindow.class.getResource("/ie/rennotec/imposedxd/images/PyxisImposed128x128.png")));
		this.dialog.setTitle("Job Identity Settings View");
		dialog.setBounds(100, 100, 510, 620);
		dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// Cells below are addressed as "cell column row [spanX spanY]". Columns 0 and 8 are 30px
		// margins, column 4 is a 10px gap that holds the vertical separator, rows 12 and 19 are
		// 20px spacers and row 18 grows.
		dialog.getContentPane().setLayout(new MigLayout("", "[30px:n][][][][10px:n][][][][30px:n]", "[30px:n][][35px:n][][][][][][][][][][20px:n][][][][][][grow][20px:n][]"));
		dialog.setModal(true);
		
		JLabel titleLabel = new JLabel("Job Barcode Settings (Code 39 Duplo Finisher)");
		dialog.getContentPane().add(titleLabel, "cell 1 1 8 1");
		
		JSeparator titleSeparator = new JSeparator();
		dialog.getContentPane().add(titleSeparator, "cell 1 2 8 1,growx");

		JLabel lblSavedSettings = new JLabel("Saved Settings");
		lblSavedSettings.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblSavedSettings, "cell 1 3,alignx trailing");
		
		savedSettingsCombo = new JComboBox<String>();
		// Runs whenever the selection changes, including when refreshSavedSettings repopulates the
		// combo; index 0 only disables Save.
		savedSettingsCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				window.loadSelectdSetting();
			}
		});
		savedSettingsCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(savedSettingsCombo, "cell 2 3 6 1,growx");

		JLabel lblSettingName = new JLabel("Setting Name");
		lblSettingName.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblSettingName, "cell 1 4,alignx trailing");
		
		settingNameField = new JTextField();
		// Fires on every caret move, typing included. enableSave only ever enables, so clearing
		// the name again leaves Save on until the placeholder is selected.
		settingNameField.addCaretListener(new CaretListener(){
			public void caretUpdate(CaretEvent e) {
				window.enableSave();
			}
		});
		settingNameField.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(settingNameField, "cell 2 4 6 1,growx");
		settingNameField.setColumns(10);
		
		JLabel lblBarcodeNumber = new JLabel("Barcode Number");
		lblBarcodeNumber.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblBarcodeNumber, "cell 1 5,alignx trailing");
		
		barcodeNumberField = new JTextField();
		barcodeNumberField.setFont(new Font("Lucida Grande", Font.PLAIN, 11));

		dialog.getContentPane().add(barcodeNumberField, "cell 2 5,alignx left");
		barcodeNumberField.setColumns(8);
		
		JLabel lblDestanceFromRight = new JLabel("Destance from Right");
		lblDestanceFromRight.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblDestanceFromRight, "cell 1 6,alignx right");

		distanceFromRightSpin = new JSpinner(distanceFromRightModel);
		distanceFromRightSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(distanceFromRightSpin, "cell 2 6");

		JLabel lblDistanceFromLead = new JLabel("Distance From Lead Edge");
		lblDistanceFromLead.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblDistanceFromLead, "cell 1 7,alignx right");
		
		distanceFromLeadSpin = new JSpinner(distanceFromLeadModel);
		distanceFromLeadSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(distanceFromLeadSpin, "cell 2 7");

		JLabel lblBarcodeHeight = new JLabel("Barcode Height");
		lblBarcodeHeight.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblBarcodeHeight, "cell 1 8,alignx right");
		
		barcodeHeightSpin = new JSpinner(barcodeHeightModel);
		barcodeHeightSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(barcodeHeightSpin, "cell 2 8");
		
		JLabel lblAddBarcodeTo = new JLabel("Add Barcode to Page");
		lblAddBarcodeTo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblAddBarcodeTo, "cell 1 9,alignx right");
		
		firstRadio = new JRadioButton("First");
		firstRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		buttonGroup.add(firstRadio);
		// flowx lets Last, added later to the same cell 2 9, sit beside First.
		dialog.getContentPane().add(firstRadio, "flowx,cell 2 9");
		
		// Save starts disabled and becomes available once a name is typed or a saved setting is
		// picked.
		btnSave = new JButton("Save");
		btnSave.setEnabled(false);
		btnSave.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				window.addOrUpdateSetting();
			}
		});

		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
			}
		});
		
		allRadio = new JRadioButton("All");
		allRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		buttonGroup.add(allRadio);
		dialog.getContentPane().add(allRadio, "flowx,cell 5 9");
		
		// Alt is the default selection, which addOrUpdateSetting maps to code page 4.
		altRadio = new JRadioButton("Alt");
		altRadio.setSelected(true);
		altRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(altRadio, "cell 6 9 2 1");
		buttonGroup.add(altRadio);
		
		JLabel lblDefaultRegMark = new JLabel("Print Default Reg Mark");
		lblDefaultRegMark.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblDefaultRegMark, "cell 1 10,alignx right");
		
		// Stored through setDefaultSetting and restored by loadSetting.
		defaultSettingCheck = new JCheckBox("(Tick to Enable)");
		defaultSettingCheck.setToolTipText("<html>\nWhen ticked the default Registration Mark  <br>\nis drawn on all pages in the processed file. <br>\n</html>");
		defaultSettingCheck.setSelected(true);
		defaultSettingCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		dialog.getContentPane().add(defaultSettingCheck, "cell 2 10");

		JLabel lblRotateArtwork = new JLabel("Rotate Artwork 180 Degrees");
		lblRotateArtwork.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblRotateArtwork, "cell 1 11,alignx right");
		
		// Stored in the barcode's defaultNumberJobSetting field, which loadSetting reads back into
		// this box.
		rotate180Check = new JCheckBox("(Tick to Enable)");
		rotate180Check.setToolTipText("<html>\nIn some situations it may be useful to rotate <br>\nthe artwork 180 degrees. By ticking this check- <br>\nbox, all pages in the pdf will be rotated. <br>\n</html>");
		rotate180Check.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		dialog.getContentPane().add(rotate180Check, "cell 2 11");
		
		JSeparator defaultRegMarkSeparator = new JSeparator();
		dialog.getContentPane().add(defaultRegMarkSeparator, "cell 1 12 7 1,growx");
		
		JLabel lblDefaultRegMark_2 = new JLabel("Default Reg Mark");
		dialog.getContentPane().add(lblDefaultRegMark_2, "cell 1 13 2 1");
		
		JLabel lblGutterOverride = new JLabel("Gutter Override");
		dialog.getContentPane().add(lblGutterOverride, "cell 5 13 4 1");
		
		JLabel lblLineThickness = new JLabel("Line Thickness");
		lblLineThickness.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblLineThickness, "cell 1 14,alignx right");
		
		regMarkThicknessSpin = new JSpinner(lineThicknessModel);
		regMarkThicknessSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(regMarkThicknessSpin, "cell 2 14");
		
		// Ticking or unticking enables or disables the horizontal and vertical gutter spinners and
		// their labels.
		gutterOverrideCheck = new JCheckBox("Gutter Override");
		gutterOverrideCheck.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				window.enableDisableGutterControls();
			}
		});
		gutterOverrideCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		dialog.getContentPane().add(gutterOverrideCheck, "cell 5 14 3 1");
		
		JLabel lblLineLength = new JLabel("Line Length");
		lblLineLength.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblLineLength, "cell 1 15,alignx right");
		
		regMarkLineLengthSpin = new JSpinner(lineLengthModel);
		regMarkLineLengthSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(regMarkLineLengthSpin, "cell 2 15");
		
		horizontalLabel = new JLabel("Horizontal");
		horizontalLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(horizontalLabel, "cell 5 15,alignx right");
		
		horizontalGutterSpin = new JSpinner(horizontalGutterModel);
		horizontalGutterSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(horizontalGutterSpin, "cell 6 15 3 1");
		
		JLabel lblMarkDistanceFromRight = new JLabel("Mark Distance From Right");
		lblMarkDistanceFromRight.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblMarkDistanceFromRight, "cell 1 16,alignx right");
		
		markFromRightSpin = new JSpinner(markFromRightModel);
		markFromRightSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(markFromRightSpin, "cell 2 16");
		
		verticalLabel = new JLabel("Vertical");
		verticalLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(verticalLabel, "cell 5 16,alignx right");
		
		verticalGutterSpin = new JSpinner(verticalGutterModel);
		verticalGutterSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(verticalGutterSpin, "cell 6 16 3 1");
		
		JLabel lblMarkDistanceFromLead = new JLabel("Mark Distance From Lead Edge");
		lblMarkDistanceFromLead.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(lblMarkDistanceFromLead, "cell 1 17,alignx right");
		
		markFromLeadSpin = new JSpinner(markFromLeadModel);
		markFromLeadSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		dialog.getContentPane().add(markFromLeadSpin, "cell 2 17");
		
		JSeparator verticalSeparator;
		(verticalSeparator = new JSeparator()).setOrientation(SwingConstants.VERTICAL);
		dialog.getContentPane().add(verticalSeparator, "cell 4 13 1 6,growy");
		
		JSeparator bottomSeparator = new JSeparator();
		dialog.getContentPane().add(bottomSeparator, "cell 1 19 8 1,growx");
		
		btnClose.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		dialog.getContentPane().add(btnClose, "cell 1 20");
		btnSave.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		
		dialog.getContentPane().add(btnSave, "cell 2 20 7 1,alignx right");
		
		lastRadio = new JRadioButton("Last");
		lastRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		buttonGroup.add(lastRadio);
		// Added last but placed in cell 2 9, so it flows after First.
		dialog.getContentPane().add(lastRadio, "cell 2 9");
		
		// The override box starts unticked, so this leaves the gutter controls disabled until the
		// user ticks it.
		enableDisableGutterControls();
	}

	/**
	 * Enables Save when the trimmed name is non-empty, so a name of only spaces does not count.
	 */
	protected void enableSave() {
		if (settingNameField.getText().trim().length()>0) btnSave.setEnabled(true);
	}

	protected void enableDisableGutterControls() {
		if (gutterOverrideCheck.isSelected()){
			horizontalGutterSpin.setEnabled(true);
			verticalGutterSpin.setEnabled(true);
			horizontalLabel.setEnabled(true);
			verticalLabel.setEnabled(true);
		}
		else {
			horizontalGutterSpin.setEnabled(false);
			verticalGutterSpin.setEnabled(false);
			horizontalLabel.setEnabled(false);
			verticalLabel.setEnabled(false);
		}
	}

	/**
	 * Combo index 0 is the placeholder, so index n maps to list entry n-1; for example, selecting
	 * combo index 2 loads barcodeSettingsList.get(1). An index of 0, or -1 when nothing is
	 * selected, disables Save.
	 */
	protected void loadSelectdSetting() {
		int index;
		if ((index=savedSettingsCombo.getSelectedIndex())>0){
			DuploBarcode duploBarcode = getBarcodeSettingsAL().get(index-1);
			loadSetting(duploBarcode);
			btnSave.setEnabled(true);
		}
		else btnSave.setEnabled(false);
	}

	/**
	 * Builds a DuploBarcode from the controls and, if it is valid, saves it along with the shared
	 * reg mark and the gutter choice. The int casts rely on the barcode spinners holding Integer
	 * values.
	 */
	protected void addOrUpdateSetting() {
		DuploBarcode duploBarcode = new DuploBarcode();
		duploBarcode.setBarcodeHeightMM((int)barcodeHeightSpin.getValue());
		duploBarcode.setBarcodeNumber(barcodeNumberField.getText());
		duploBarcode.setFromLeadEdgeMM((int)distanceFromLeadSpin.getValue());
		duploBarcode.setFromRightMM((int)distanceFromRightSpin.getValue());

		duploBarcode.setSettingName(settingNameField.getText());
		duploBarcode.setDefaultSetting(defaultSettingCheck.isSelected());
		duploBarcode.setDefaultNumberJobSetting(rotate180Check.isSelected());
		
		// 1 = first, 2 = last, 3 = all, 4 = alternate pages
		int codePage = 1;
		// The button group always has one radio selected, so this chain falls back to 1 only when
		// First is the selected one.
		if (lastRadio.isSelected()) codePage = 2;
		else if (allRadio.isSelected()) codePage = 3;
		else if (altRadio.isSelected()) codePage = 4;

		duploBarcode.setCodePage(codePage);
		// If the barcode is not valid, only the collected errors are shown; nothing is written,
		// including the reg mark and gutters.
		if (!duploBarcode.valid) duploBarcode.showWarningMessage(dialog, duploBarcode.errors, "Errors");
		else {
			DuploBarcode query = new DuploBarcode();
			DuploBarcode existingSetting;
			// The setting name acts as the key. Saving under an existing name overwrites that row,
			// and saving a loaded setting under a new name creates a second row instead of
			// renaming the first.
			if ((existingSetting=query.selectDuploBarcodeBySettingName(duploBarcode.getSettingName()))==null){
				int duploBarcodeSettingId = duploBarcode.insertNewDuploBarcode(duploBarcode);
				// The id returned by the insert becomes the settingId and is written back to the new
				// row, since gutter records are keyed on this value.
				duploBarcode.setSettingId(duploBarcodeSettingId);
				duploBarcode.setId(duploBarcodeSettingId);
				duploBarcode.updateDuploBarcodeByID(duploBarcode);
				saveRegMark();
			}
			else{
				// Reuses the existing row's id and makes settingId equal to it, matching the
				// insert path so gutter rows stay keyed on the same value.
				duploBarcode.setId(existingSetting.getId());
				duploBarcode.setSettingId(duploBarcode.getId());
				duploBarcode.updateDuploBarcodeByID(duploBarcode);
				saveRegMark();
			}
			// Refreshes the shared numbering object's copy of the settings, then rebuilds this
			// combo so it lists the newly saved name.
			PyxisImposed2014.staticPyxisNumbering.loadAllSavedSettings();
			refreshSavedSettings();
			// With the override off, any stored gutter row for this setting is deleted, so a later
			// loadSetting falls back to the 6/6 defaults with the box unticked.
			if (!gutterOverrideCheck.isSelected()) {
				DuploGutters gutters = new DuploGutters();
				DuploGutters existingGutters;
				if ((existingGutters=gutters.selectDuploGuttersByDuploBarcodeSettingId(duploBarcode.getSettingId()))!=null){
					existingGutters.deleteDuploGuttersByBarcodeSettingID(duploBarcode.getSettingId());
				}
			}
			else {
				DuploGutters newGutters = new DuploGutters();
				// The (float) casts unbox Float values, which is why the gutter models are
				// Float-based.
				newGutters.setHorizontalGutter((float)horizontalGutterSpin.getValue());
				newGutters.setVerticalGutter((float)verticalGutterSpin.getValue());
				newGutters.setDuploBarcodeSettingId(duploBarcode.getSettingId());
				DuploGutters existingGutters;
				// Inserts a gutter row when none exists for this settingId; otherwise updates the
				// existing row, keeping its id.
				if ((existingGutters=new DuploGutters().selectDuploGuttersByDuploBarcodeSettingId(duploBarcode.getSettingId()))==null){
					newGutters.setDuploBarcodeSettingId(duploBarcode.getSettingId());
					newGutters.insertNewDuploGutters(newGutters);
				}
				else {
					newGutters.setDuploBarcodeSettingId(duploBarcode.getSettingId());
					newGutters.setId(existingGutters.getId());
					newGutters.updateDuploGuttersByDuploSettingID(newGutters);
				}
			}
		}
	}

	/**
	 * Writes the single reg mark row with id 1, which every barcode setting shares, so each save
	 * overwrites it with the current control values. It runs only after the barcode row has been
	 * written.
	 */
	private void saveRegMark() {
		DuploRegMark duploRegMark = new DuploRegMark(true);
		duploRegMark.setMarkName("Reg Mark");

		Number thicknessLine = (Number) regMarkThicknessSpin.getValue();
		duploRegMark.setLineThickness(thicknessLine.floatValue());
		Number lineLength = (Number) regMarkLineLengthSpin.getValue();
		duploRegMark.setLineLength(lineLength.floatValue());
		
		Number markFromLead = (Number) markFromLeadSpin.getValue();
		duploRegMark.setDistanceFromLeadEdge(markFromLead.floatValue());
		Number markFromRight = (Number) markFromRightSpin.getValue();
		duploRegMark.setDistanceFromRight(markFromRight.floatValue());
		
		// An invalid mark shows its errors and is not stored, but the barcode row saved just
		// before it stays written.
		if (!duploRegMark.valid) duploRegMark.showWarningMessage(dialog, duploRegMark.errorMessages, "Errors");
		else {
			DuploRegMark query = new DuploRegMark();
			DuploRegMark existingRecord;
			// Inserts when no row with id 1 exists; otherwise updates that row in place.
			if ((existingRecord=query.selectDuploRegMarkByID(1))==null){
				duploRegMark.insertNewDuploRegMark(duploRegMark);
			}
			else {
				duploRegMark.setId(1);
				duploRegMark.updateDuploRegMarkByID(duploRegMark);
			}
		}
	}

	/**
	 * Copies a stored setting into the controls; a null setting leaves them unchanged. Code page
	 * values outside 1 to 4 leave the radio selection as it was. If no reg mark row exists, the
	 * method returns before the gutter controls are touched, so those keep their previous values.
	 */
	protected void loadSetting(DuploBarcode setting) {
		if (setting==null) return;
		barcodeHeightSpin.setValue(setting.getBarcodeHeightMM());
		barcodeNumberField.setText(setting.getBarcodeNumber());
		distanceFromLeadSpin.setValue(setting.getFromLeadEdgeMM());
		distanceFromRightSpin.setValue(setting.getFromRightMM());
		settingNameField.setText(setting.getSettingName());
		defaultSettingCheck.setSelected(setting.getDefaultSetting());
		rotate180Check.setSelected(setting.getDefaultNumberJobSetting());
		int codePage = setting.getCodePage();
		switch(codePage) {
		case 1:
			firstRadio.setSelected(true);
			break;
		case 2:
			lastRadio.setSelected(true);
			break;
		case 3:
			allRadio.setSelected(true);
			break;
		case 4:
			altRadio.setSelected(true);
			break;
		}
		DuploRegMark reg = new DuploRegMark();
		DuploRegMark existingReg;
		if ((existingReg=reg.selectDuploRegMarkByID(1))==null){
			return;  //no reg mark to load
		}
		regMarkThicknessSpin.setValue(existingReg.getLineThickness());
		regMarkLineLengthSpin.setValue(existingReg.getLineLength());
		// The int casts keep the Integer-based mark models holding Integer values.
		markFromRightSpin.setValue((int) existingReg.getDistanceFromRight());
		markFromLeadSpin.setValue((int) existingReg.getDistanceFromLeadEdge());
		
		DuploGutters newGutters = new DuploGutters();
		DuploGutters existingGutters;
		// With no gutter row the spinners reset to 6.0 and the override box is unticked; otherwise
		// the box is ticked and the stored gutters are shown.
		if ((existingGutters=newGutters.selectDuploGuttersByDuploBarcodeSettingId(setting.getSettingId()))==null){
			horizontalGutterSpin.setValue(6.0f);
			verticalGutterSpin.setValue(6.0f);
			gutterOverrideCheck.setSelected(false);
		}
		else {
			gutterOverrideCheck.setSelected(true);
			horizontalGutterSpin.setValue(existingGutters.getHorizontalGutter());
			verticalGutterSpin.setValue(existingGutters.getVerticalGutter());
		}
		// setSelected does not fire the check box's action listener, so the enabled state of the
		// gutter controls has to be synced explicitly here.
		enableDisableGutterControls();
	}

	/**
	 * Settings in the same order as the combo entries after the placeholder. It is null until the
	 * first refresh, which getInstance does before showing the dialog, and it is replaced on each
	 * refresh.
	 */
	private ArrayList<DuploBarcode> barcodeSettingsList = null;
	private JSpinner regMarkThicknessSpin;
	private JSpinner regMarkLineLengthSpin;
	private JSpinner markFromLeadSpin;
	private JSpinner markFromRightSpin;
	private JCheckBox defaultSettingCheck;
	private JCheckBox rotate180Check;
	private JRadioButton altRadio;
	private JCheckBox gutterOverrideCheck;
	private JSpinner horizontalGutterSpin;
	private JSpinner verticalGutterSpin;
	private JLabel horizontalLabel;
	private JLabel verticalLabel;
	private JButton btnSave;

	/**
	 * Rebuilds the combo as the placeholder followed by one name per stored setting, and stores
	 * the same list for index lookups. A null or empty result leaves only the placeholder, so no
	 * index above 0 can reach the list.
	 */
	private void refreshSavedSettings() {
		savedSettingsCombo.removeAllItems();
		savedSettingsCombo.addItem("Choose a setting . . .");
		DuploBarcode barcodeQuery = new DuploBarcode();
		ArrayList<DuploBarcode> settingsList = barcodeQuery.selectAllDuploBarcodeObjectsFromDatabase();
		this.setBarcodeSettingsAL(settingsList);
		if (settingsList!=null){
			if (!settingsList.isEmpty()){
				settingsList.stream().forEach(s->savedSettingsCombo.addItem(s.getSettingName()));
			}
		}
	}

	/**
	 * These accessors return the live components and list, so callers read or change the dialog's
	 * state directly.
	 */
	public JTextField getBarcodeNumberTxt() {return barcodeNumberField;}
	public JSpinner getDistanceFromRightSpin() {return distanceFromRightSpin;}
	public JSpinner getDistanceFromLeadSpin() {return distanceFromLeadSpin;}
	public JSpinner getBarcodeHeightSpin() {return barcodeHeightSpin;}
	public JRadioButton getRdbtnFirst() {return firstRadio;}
	public JRadioButton getRdbtnLast() {return lastRadio;}
	public JRadioButton getRdbtnAll() {	return allRadio; }
	public JTextField getSettingNameTxt() {return settingNameField;}
	public JComboBox<String> getSavedSettingsCombo() {return savedSettingsCombo;}
	public ArrayList<DuploBarcode> getBarcodeSettingsAL() {return barcodeSettingsList;}
	public void setBarcodeSettingsAL(ArrayList<DuploBarcode> barcodeSettingsAL) {this.barcodeSettingsList = barcodeSettingsAL;}
	public JSpinner getRegMarkThicknessSpin() {return regMarkThicknessSpin;}
	public JSpinner getRegMarkLineLenghtSpin() {return regMarkLineLengthSpin;}
	public JSpinner getMarkFromLeadSpin() {	return markFromLeadSpin;}
	public JSpinner getMarkFromRightSpin() { return markFromRightSpin;}
	public JCheckBox getChckbxDefaultRegMark() { return defaultSettingCheck;}
	public JCheckBox getChckbxRotate180() {return rotate180Check;}
	public JRadioButton getRdbtnAlt() {return altRadio;	}
	public JCheckBox getChckbxGutterOverride() {return gutterOverrideCheck;}
	public JSpinner getHorizontalGutterSpin() {return horizontalGutterSpin;	}
	public JSpinner getVerticalGutterSpin() {return verticalGutterSpin;}
	public JLabel getLblHorizontal() {return horizontalLabel;}
	public JLabel getLblVertical() {return verticalLabel;}
	public JButton getBtnSave() {return btnSave;}
}
