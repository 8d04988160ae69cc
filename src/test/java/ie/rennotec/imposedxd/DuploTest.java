/*
 * Tests the Duplo barcode settings window, its stored settings, and the stamping of a barcode and
 * reg mark onto imposed PDFs. Settings are saved through the modal window as a user would save
 * them: open waits for the window's static instance by reflection, and save fills it and clicks
 * Save. Stamped pages are checked by rendering them at 100 dpi and counting dark and white pixels
 * inside boxes measured in mm on a mid grey sheet. All tests share one main window and its
 * database of saved settings, and several tests set the settings combo back to index 0.
 */
package ie.rennotec.imposedxd;

import static ie.rennotec.imposedxd.MainWindowFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DuploTest {

	/**
	 * There are about 2.835 points and 3.937 pixels at 100 dpi per millimetre, so a 320 mm width
	 * renders about 1260 pixels wide.
	 */
	static final float MM = 72f / 25.4f, PX = 100f / 25.4f;	// points and 100 dpi pixels per mm
	static PyxisImposed2014 main;

	@BeforeAll
	static void start() throws Exception {
		main = MainWindowFixture.start();
	}

	/** Opens Imposition > Duplo Barcode Settings (a modal dialog) and returns the shown window. */
	static DuploBarcodeWindow open() throws Exception {
		// The menu action is posted, because the dialog is modal and its show call would hold the
		// event thread.
		EventQueue.invokeLater(() -> main.openDuploBarcodeSettings());
		// Reads the window's private static instance field and polls up to 100 × 100 ms until that
		// instance exists and its Save button shows. If the wait runs out, the value returned may
		// still be null.
		Field f = DuploBarcodeWindow.class.getDeclaredField("instance");
		f.setAccessible(true);
		for (int i = 0; i < 100 && (f.get(null) == null || !((DuploBarcodeWindow) f.get(null)).getBtnSave().isShowing()); i++)
			Thread.sleep(100);
		return (DuploBarcodeWindow) f.get(null);
	}

	static void close(DuploBarcodeWindow w) throws Exception {
		// Hides the window that holds the Save button, which ends its modal loop.
		onEdt(() -> SwingUtilities.getWindowAncestor(w.getBtnSave()).setVisible(false));
	}

	/** Saves a setting through the window as a user would: name, number, places, page choice, reg mark. */
	static DuploBarcodeWindow save(String name, String number, boolean override) throws Exception {
		DuploBarcodeWindow w = open();
		onEdt(() -> {
			// Every value is set on the event thread before Save is clicked: 30 mm from the right,
			// 5 mm from the lead edge, 12 mm high, alternate pages, reg mark 4 mm and 3 mm in,
			// gutters 8.5 and 4.
			w.getSettingNameTxt().setText(name);
			w.getBarcodeNumberTxt().setText(number);
			w.getDistanceFromRightSpin().setValue(30);
			w.getDistanceFromLeadSpin().setValue(5);
			w.getBarcodeHeightSpin().setValue(12);
			w.getRdbtnAlt().setSelected(true);
			w.getChckbxDefaultRegMark().setSelected(true);
			w.getMarkFromRightSpin().setValue(4);
			w.getMarkFromLeadSpin().setValue(3);
			w.getChckbxGutterOverride().setSelected(override);
			w.getHorizontalGutterSpin().setValue(8.5f);
			w.getVerticalGutterSpin().setValue(4f);
			w.getBtnSave().doClick();
		});
		return w;
	}

	@Test
	void savedSettingIsListedAndLoadsBackWithItsGutterOverride() throws Exception {
		DuploBarcodeWindow w = save("Job A", "1234", true);
		onEdt(() -> {	// change everything, so the reload below must come from the database
			w.getBarcodeNumberTxt().setText("");
			w.getDistanceFromRightSpin().setValue(40);
			w.getMarkFromRightSpin().setValue(9);
			w.getRdbtnFirst().setSelected(true);
			w.getChckbxGutterOverride().setSelected(false);
		});
		close(w);
		DuploBarcodeWindow again = open();
		// Selecting the name in the saved-settings combo loads its stored values into the fields.
		onEdt(() -> again.getSavedSettingsCombo().setSelectedItem("Job A"));
		assertEquals("1234", again.getBarcodeNumberTxt().getText());
		assertEquals(30, again.getDistanceFromRightSpin().getValue());
		assertEquals(5, again.getDistanceFromLeadSpin().getValue());
		assertEquals(12, again.getBarcodeHeightSpin().getValue());
		assertTrue(again.getRdbtnAlt().isSelected() && again.getChckbxDefaultRegMark().isSelected());
		assertEquals(4, again.getMarkFromRightSpin().getValue());
		assertEquals(5, again.getMarkFromRightSpin().getNextValue());	// Integer model still steps
		assertTrue(again.getChckbxGutterOverride().isSelected());
		assertEquals(8.5f, again.getHorizontalGutterSpin().getValue());
		close(again);
	}

	@Test
	void emptyBarcodeNumberIsRefusedWithTheErrorListAsMessage() throws Exception {
		AtomicReference<String> shown = new AtomicReference<>();
		// The listener must be in place before the save, because the error dialog opens modally
		// inside the Save click. It records the title and message joined by "|" and closes the
		// dialog as soon as the dialog opens.
		AWTEventListener closer = e -> {	// reads and closes the message dialog as it opens
			if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog d && d.getContentPane().getComponentCount() > 0
					&& d.getContentPane().getComponent(0) instanceof JOptionPane o) {
				shown.set(d.getTitle() + "|" + o.getMessage());
				d.dispose();
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(closer, AWTEvent.WINDOW_EVENT_MASK);
		DuploBarcodeWindow w = save("No Number", "", false);
		Toolkit.getDefaultToolkit().removeAWTEventListener(closer);
		close(w);
		assertTrue(shown.get().startsWith("Errors|Please fix") && shown.get().contains("The field BarcodeNumber cannot be blank."), shown.get());
		// Because the save was refused, no row exists under that name.
		assertNull(new DuploBarcode().selectDuploBarcodeBySettingName("No Number"));
	}

	@Test
	void settingStoredWithoutBarcodeNumberIsStillListed() throws Exception {
		DuploBarcode stored = new DuploBarcode();
		stored.setSettingName("No Number Stored");
		// The insert returns the row id, which is used to delete the row afterwards.
		int id = stored.insertNewDuploBarcode(stored);
		try {
			onEdt(() -> main.loadAllSavedSettings());
			// A stored setting must appear at index 1 or later, because index 0 stays for the
			// entry that is present even when nothing loads.
			assertTrue(((DefaultComboBoxModel<String>) main.getDuploSettingCombo().getModel()).getIndexOf("No Number Stored") > 0);
		} finally {
			new DuploBarcode().deleteDuploBarcodeByID(id);
			onEdt(() -> main.loadAllSavedSettings());
		}
	}

	@Test
	void savedDataGivesFailureValuesWhileTheDatabaseCannotBeReached() throws Exception {
		close(save("Job D", "1234", true));
		onEdt(() -> main.getDuploSettingCombo().setSelectedItem("Job D"));
		Driver derby = DriverManager.getDriver(PyxisPaths.DB_URL);
		// Once the driver is deregistered, every connection attempt fails until the driver is
		// registered again in the finally block.
		DriverManager.deregisterDriver(derby);	// no connection can be made, as when another copy of the program holds the database
		try {
			assertNull(main.duploGutterOverride());
			new DuploBarcode(true);	// the window's start: Duplo tables, then the saved settings
			new DuploRegMark(true);
			onEdt(() -> main.loadAllSavedSettings());
			// With no connection, only the always-present first entry is listed.
			assertEquals(1, main.getDuploSettingCombo().getItemCount());
			// Reading learned objects with no connection gives an empty list rather than throwing.
			assertEquals(List.of(), new LearnedObject().selectAllLearnedObjectObjectsFromDatabase());
		} finally {
			DriverManager.registerDriver(derby);
			onEdt(() -> main.loadAllSavedSettings());
			onEdt(() -> main.getDuploSettingCombo().setSelectedIndex(0));
		}
	}

	@Test
	void addingAColumnToEachDuploTableReportsSuccess() {
		// Adds a column to each of the three Duplo tables and expects every add to report true.
		assertEquals(List.of(true, true, true), List.of(new DuploBarcode().addColumnToTable("DUPLOBARCODE", "NOTE VARCHAR(10)"),
				new DuploGutters().addColumnToTable("DUPLOGUTTERS", "NOTE VARCHAR(10)"), new DuploRegMark().addColumnToTable("DUPLOREGMARK", "NOTE VARCHAR(10)")));
	}

	@Test
	void barcodeWhosePdfCannotBeWrittenGivesNoPath() throws Exception {
		File dir = Files.createTempDirectory(new File("target").toPath(), "duplo").toFile();
		// A folder takes the place where the barcode PDF would be written, so the write fails and
		// the maker returns null.
		new File(dir, "Imposition_Identity_Barcode.pdf").mkdir();	// a folder stands where the PDF goes
		assertNull(new DuploBarcodeMaker().makeBarcode39(barcode(1), new File(dir, "Imposition_Identity_Barcode.png").getPath()));
	}

	@Test
	void stampingAnImposedSheetAddsBarcodeOnChosenPagesAndRegMarkOnEvery() throws Exception {
		close(save("Job B", "1234", false));
		onEdt(() -> main.getDuploSettingCombo().setSelectedItem("Job B"));
		File imposed = sheet(320, 450, 4);
		// The sheet is stamped in place, so the path returned is the path passed in.
		String out = main.addDuploBarcode(imposed.getPath());
		assertEquals(imposed.getPath(), out);
		// The barcode width in mm is taken from the media box width, in points, of the barcode PDF
		// written beside the sheet.
		float bw = PyxisMediaBoxes.getWidthAndHeight(new File(imposed.getParent(), "Imposition_Identity_Barcode.pdf").getPath())[0] / MM;
		try (PDDocument doc = PDDocument.load(new File(out))) {
			for (int p = 0; p < 4; p++) {
				BufferedImage img = new PDFRenderer(doc).renderImageWithDPI(p, 100);
				float right = 320 - 30, left = right - bw;	// 30 mm from the right, 5 mm from the lead edge, 12 mm high
				// The box is inset 1 mm from the barcode on each side, running from 6 to 16 mm
				// down for a barcode 5 to 17 mm from the lead edge. Both dark bars and white gaps
				// must show there, and only on pages 1 and 3, because the setting chose alternate
				// pages.
				int[] bars = count(img, left + 1, 6, right - 1, 16);
				assertEquals(p % 2 == 0, bars[0] > 0 && bars[1] > 0, "barcode on page " + (p + 1));
				// No white pixels appear 2 to 6 mm left of the barcode, so the cleared area ends
				// at the barcode.
				assertEquals(0, count(img, left - 6, 6, left - 2, 16)[1], "clear area only as wide as barcode and distance");
				if (p % 2 == 0) assertEquals(0, count(img, right + 1, 2, 320 - 12, 18)[0], "clear area right of barcode");
				// The reg mark, 4 mm from the right and 3 mm from the lead edge, falls inside the
				// box from 309 to 317 mm across and 2 to 10 mm down on every page.
				assertTrue(count(img, 320 - 11, 2, 320 - 3, 10)[0] > 0, "reg mark on page " + (p + 1));
			}
		}
	}

	@Test
	void imposingWithASettingChosenStampsTheSheetsBeforeTheyOpen() throws Exception {
		close(save("Job C", "1234", false));
		File source = sheet(100, 100, 2);
		// Loading, choosing the setting and sizing the sheet all happen on the event thread before
		// impose starts the export thread. The join then waits for the export to finish before the
		// output is read.
		onEdt(() -> {
			main.loadPdf(source.getPath());
			main.getDuploSettingCombo().setSelectedItem("Job C");
			main.sheetWidthSpin.setValue(320.0);
			main.sheetHeightSpin.setValue(450.0);
			main.impositionTypeCombo.setSelectedIndex(0);
			main.impose();
		});
		main.exportThread.join();
		onEdt(() -> main.getDuploSettingCombo().setSelectedIndex(0));
		try (PDDocument doc = PDDocument.load(new File(PyxisImposed2014.imposedPath))) {
			// On a 320 mm sheet, the barcode's right edge lies 30 mm in, at 290 mm, so dark bars
			// are looked for between 260 and 289 mm.
			assertTrue(count(new PDFRenderer(doc).renderImageWithDPI(0, 100), 320 - 60, 6, 320 - 31, 16)[0] > 0, "barcode bars on the imposed sheet");
		}
	}

	@ParameterizedTest
	@CsvSource({ "1,1", "2,5", "3,12345", "4,135" })
	void codePageChoosesFirstLastAllOrAlternatePages(int codePage, String pages) throws Exception {
		File imposed = sheet(320, 450, 5);
		new DuploBarcodeImposer().addBarcodeToImposedFile(imposed.getPath(), barcode(codePage));
		try (PDDocument doc = PDDocument.load(imposed)) {
			for (int p = 1; p <= 5; p++)
				assertEquals(pages.contains("" + p), count(new PDFRenderer(doc).renderImageWithDPI(p - 1, 100), 320 - 29, 1, 320 - 12, 14)[1] > 0, "page " + p);
		}
	}

	@Test
	void sheetWiderThan340mmGetsTheBarcodeOnItsShortEdge() throws Exception {
		File imposed = sheet(450, 320, 1);
		new DuploBarcodeImposer().addBarcodeToImposedFile(imposed.getPath(), barcode(1));
		try (PDDocument doc = PDDocument.load(imposed)) {
			BufferedImage img = new PDFRenderer(doc).renderImageWithDPI(0, 100);
			// The rendered width, about 1772 pixels, shows the page has its original orientation
			// after stamping.
			assertEquals(Math.round(450 * PX), img.getWidth(), 2);	// turned for stamping and back again
			// On a sheet wider than 340 mm, the white clear area runs down the right short edge,
			// from 291 to 308 mm down, instead of along the top.
			assertTrue(count(img, 450 - 14, 320 - 29, 450 - 1, 320 - 12)[1] > 0, "clear area along the right short edge");
			assertEquals(0, count(img, 450 - 29, 1, 450 - 12, 14)[1], "nothing along the long lead edge");
		}
	}

	/**
	 * A barcode numbered "42", 30 mm from the right and 5 mm from the lead edge, 10 mm high, on
	 * the given code page.
	 */
	static DuploBarcode barcode(int codePage) {
		DuploBarcode b = new DuploBarcode();
		b.setBarcodeNumber("42");
		b.setFromRightMM(30);
		b.setFromLeadEdgeMM(5);
		b.setBarcodeHeightMM(10);
		b.setCodePage(codePage);
		return b;
	}

	/** An imposed sheet of the given size in mm, mid grey all over, so white and black marks show. */
	static File sheet(float wMM, float hMM, int pages) throws Exception {
		File dir = Files.createTempDirectory(new File("target").toPath(), "duplo").toFile();
		File f = new File(dir, "imposed.pdf");
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < pages; i++) {
				// Page sizes are given in mm and converted to points, so a 320 × 450 mm page
				// measures about 907 × 1276 points.
				PDPage page = new PDPage(new PDRectangle(wMM * MM, hMM * MM));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					// The fill is mid grey, which renders near 128 and so counts as neither dark
					// nor white in count.
					cs.setNonStrokingColor(0.5f, 0.5f, 0.5f);
					cs.addRect(0, 0, wMM * MM, hMM * MM);
					cs.fill();
				}
			}
			doc.save(f);
		}
		return f;
	}

	/** Dark and white pixel counts in a box given in mm from the top left of the rendered page. */
	static int[] count(BufferedImage img, float x0, float y0, float x1, float y1) {
		int[] n = new int[2];
		// The box is given in mm and rounded to pixels. The end edges are exclusive, and the box
		// is clamped to the image.
		for (int x = Math.max(0, Math.round(x0 * PX)); x < Math.min(img.getWidth(), Math.round(x1 * PX)); x++)
			for (int y = Math.max(0, Math.round(y0 * PX)); y < Math.min(img.getHeight(), Math.round(y1 * PX)); y++) {
				// Only the lowest byte of the pixel is read. A value under 60 counts as dark and a
				// value over 230 counts as white.
				int g = img.getRGB(x, y) & 0xff;
				if (g < 60) n[0]++;
				if (g > 230) n[1]++;
			}
		return n;
	}
}
