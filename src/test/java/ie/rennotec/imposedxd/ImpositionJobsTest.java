/*
 * Drives the main window's imposition jobs from start to finish. Each test builds a labelled PDF
 * with open and sets controls on the event thread. It then runs the job through impose and checks
 * the output with PDFBox, reading where the labels sit and where drawn lines end. All tests share
 * one window started once, and reset puts the static option flags and controls back before each
 * test. A timer disposes message dialogs as they appear and keeps their titles, so a test can
 * assert which error was shown. impose must be called from the test thread, because it joins the
 * export thread after the action has run on the event thread.
 */
package ie.rennotec.imposedxd;

import static ie.rennotec.imposedxd.MainWindowFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each imposition job run from the main window on A5 pages with 3 mm bleed, each page labelled "P<n>" at its
 * trim centre, on a 320 x 450 mm sheet (907.1 x 1275.6 pt) unless said otherwise.
 */
class ImpositionJobsTest {

	/**
	 * B is 3 mm in points (3 × 72 / 25.4 ≈ 8.504), and W and H are the 320 × 450 mm sheet in
	 * points. Expected positions and margin bounds below are built from these values.
	 */
	static final float B = 8.504f, W = 907.09f, H = 1275.59f;
	/**
	 * One window for every test in the class, so any control a test changes must be put back by
	 * reset or by the test itself.
	 */
	static PyxisImposed2014 w;
	/**
	 * Static, so JUnit makes one directory for the whole class. Each test names its files
	 * differently so they do not overwrite one another.
	 */
	@TempDir
	static Path dir;
	/**
	 * Written by the timer on the event thread and read or cleared on the test thread, which is
	 * why a copy-on-write list is used.
	 */
	static List<String> messages = new CopyOnWriteArrayList<String>();
	static Timer closer;

	/**
	 * x and y are in PDF user space with y measured up from the bottom, as labels computes them.
	 * dir is PDFBox's text direction, 0 for upright text.
	 */
	record Label(String text, float x, float y, int dir) {
	}

	@BeforeAll
	static void start() throws Exception {
		// Returns the running window, starting the program first if no other test class has done
		// so.
		w = MainWindowFixture.start();
		// Message dialogs are closed as they come, and their titles kept.
		closer = new Timer(100, e -> {
			// Runs every 100 ms on the event thread, so a dialog raised by a job thread is closed
			// within about a tenth of a second of showing.
			for (Window x : Window.getWindows()) {
				// Only dialogs whose first content component is a JOptionPane are taken, so
				// settings windows the tests find and click are left open.
				if (x instanceof JDialog d && d.isShowing() && d.getContentPane().getComponent(0) instanceof JOptionPane) {
					// The title is stored before dispose, because tests tell errors apart by title
					// alone.
					messages.add(d.getTitle());
					d.dispose();
				}
			}
		});
		// Started on the event thread, where its action also runs, alongside the dialogs it
		// closes.
		onEdt(closer::start);
	}

	@AfterAll
	static void stop() throws Exception {
		onEdt(closer::stop);
	}

	@BeforeEach
	void reset() throws Exception {
		// Restores the defaults the class comment assumes: stacking off, no right-to-left, no
		// fixed gutters and no marks. It also selects units index 0, which the 320 and 450 sheet
		// values and the point sizes in W and H rely on, clears the page range (all pages),
		// selects the first imposition type and sets all crops to zero.
		onEdt(() -> {
			PyxisImposed2014.setStackingOptions(false, true, false, false);
			PyxisImposed2014.stackSingleSideRightToLeft = false;
			PyxisImposed2014.fixedGutters = false;
			SharedData.setMarks(false);
			w.unitsCombo.setSelectedIndex(0);
			w.sheetWidthSpin.setValue(320.0);
			w.sheetHeightSpin.setValue(450.0);
			w.pageRangeTxt.setText("");
			w.impositionTypeCombo.setSelectedIndex(0);
			for (var spin : w.cropSpins) {
				spin.setValue(0.0);
			}
		});
		// Cleared after the controls are reset, so each test sees only the titles its own steps
		// raised.
		messages.clear();
	}

	@Test
	void openingAFileSetsWhatTheJobsReadAndPreviewsThePageInView() throws Exception {
		String path = open("open", 2);
		assertEquals(path, SharedData.getPathToTheOriginalFile());
		assertEquals(path, w.getPathToFile());
		assertEquals("open.pdf", SharedData.getOriginalFileName());
		assertEquals(dir.toString(), SharedData.getOriginalDirectory());
		assertEquals(2, SharedData.getNumberOfPages());
		// Loading previews the first page as Preview_1.
		assertTrue(Thumbnailer.pathToPreview.endsWith("Preview_1.jpg") && new File(Thumbnailer.pathToPreview).exists());
		// showPage counts from zero, so 1 is the second page and its preview becomes Preview_2.
		onEdt(() -> w.showPage(1));
		assertEquals(1, SharedData.getThePageInView());
		assertTrue(Thumbnailer.pathToPreview.endsWith("Preview_2.jpg"));
	}

	@Test
	void nUpPlacesThePagesInOrderInTheCellsOfSheetsOfTheChosenSize() throws Exception {
		// Six pages at four per sheet give two sheets, the second half full.
		open("nup", 6);
		// The output is written beside the input with "_Imposed" added to the base name.
		String out = impose(() -> w.impose());
		assertEquals(dir.resolve("nup_Imposed.pdf").toString(), out);
		try (PDDocument doc = PDDocument.load(new File(out))) {
			assertEquals(2, doc.getNumberOfPages());
			assertEquals(W, doc.getPage(1).getMediaBox().getWidth(), 0.1);
			assertEquals(H, doc.getPage(1).getMediaBox().getHeight(), 0.1);
		}
		// order sorts the top row first, so P1 and P2 are the upper cells and P3 and P4 the lower
		// ones.
		assertEquals(List.of("P1", "P2", "P3", "P4"), order(out, 0));
		assertEquals(List.of("P5", "P6"), order(out, 1));
		// 2 x 2 cells of 437 x 612 pt centred: margins 16.5 and 25.8 pt.
		Label p2 = labels(out, 0).get(1);
		// A cell is the page with bleed: 420 + 2B ≈ 437 by 595 + 2B ≈ 612. Two across leave
		// (907.09 − 874) / 2 ≈ 16.54 per side, and two down leave (1275.59 − 1224) / 2 ≈ 25.79. P2
		// sits top right, so its label is at the margin plus one cell plus bleed plus half the
		// trim on each axis.
		assertEquals(16.54f + 437 + B + 210, p2.x(), 1);
		assertEquals(25.79f + 612 + B + 297.5f, p2.y(), 1);
	}

	@Test
	void stackingSavedInItsDialogPutsTheNUpInStackOrder() throws Exception {
		open("stack", 8);
		// Posted with invokeLater rather than onEdt so the test thread does not wait for
		// openStacking, and can poll for the window with find.
		SwingUtilities.invokeLater(w::openStacking);
		Stacking stacking = (Stacking) find(x -> x instanceof Stacking);
		onEdt(() -> {
			stacking.getChckEnableStacking().doClick();
			click(stacking, "SAVE");
		});
		String out = impose(() -> w.impose());
		// Stack order fills each cell's pile across both sheets first: cell 0 holds P1 then P2,
		// cell 1 holds P3 then P4, and so on. The first sheet therefore shows every odd page.
		assertEquals(List.of("P1", "P3", "P5", "P7"), order(out, 0));
		assertEquals(List.of("P2", "P4", "P6", "P8"), order(out, 1));
	}

	@Test
	void stackOrderRunsEachCellsPileInSequenceAndBacksMirrorTheirFronts() {
		PyxisImposed2014.setStackingOptions(false, true, false, false);
		// With stacking off the page index simply follows sheet, row and column.
		assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), cells(2));
		PyxisImposed2014.setStackingOptions(true, true, false, false);
		// Single-sided stacking gives cell k on sheet s the page k × sheets + s. With two sheets,
		// sheet 0 gets 0, 2, 4, 6 and sheet 1 gets 1, 3, 5, 7.
		assertEquals(List.of(0, 2, 4, 6, 1, 3, 5, 7), cells(2));
		PyxisImposed2014.stackSingleSideRightToLeft = true;
		// Right to left swaps the two columns of each row, so row 0 of sheet 0 reads 2, 0.
		assertEquals(List.of(2, 0, 6, 4, 3, 1, 7, 5), cells(2));
		// Two sided: fronts are the even pages, each back sheet follows its front.
		PyxisImposed2014.setStackingOptions(true, false, true, false);
		// With four sheets, the front page in cell 1 is 4 and its back, 5, lands in column 0 of
		// sheet 1 because the back swaps columns left to right.
		assertEquals(List.of(0, 4, 8, 12, 5, 1, 13, 9), cells(4).subList(0, 8));
		PyxisImposed2014.setStackingOptions(true, false, false, true);
		// This option mirrors the back top to bottom instead. The backs of row 1's fronts, 8 and
		// 12, come out as 9 and 13 in row 0, in the same columns.
		assertEquals(List.of(0, 4, 8, 12, 9, 13, 1, 5), cells(4).subList(0, 8));
	}

	@Test
	void nUpTurnsThePagesWhenMoreFitTurnedAndASecondClickWhileItRunsStartsNothing() throws Exception {
		// Eight pages at four turned per sheet give two sheets.
		open("fit", 8);
		// On a 450 x 320 mm sheet two A5 fit upright and four turned.
		String out = impose(() -> {
			w.sheetWidthSpin.setValue(450.0);
			w.sheetHeightSpin.setValue(320.0);
			// Starts the export thread, which then runs on its own.
			w.impose();
			Thread first = w.exportThread;
			// A second call while that thread runs must leave the same thread in place and start
			// no other.
			w.impose();
			assertSame(first, w.exportThread);
		});
		try (PDDocument doc = PDDocument.load(new File(out))) {
			assertEquals(2, doc.getNumberOfPages());
		}
		// Turned labels come out a letter at a time.
		List<Label> labels = labels(out, 1);
		// Each turned "P" arrives as a separate string, so four of them means four turned pages on
		// the second sheet.
		assertEquals(4, labels.stream().filter(l -> l.text().equals("P")).count());
		// The sheet is landscape here, so x is bounded by H and y by W.
		assertTrue(labels.stream().allMatch(l -> l.dir() != 0 && l.x() > 0 && l.x() < H && l.y() > 0 && l.y() < W), labels.toString());
	}

	@Test
	void cropMarksAskedForInBleedSettingsAreDrawnInTheSheetMargins() throws Exception {
		open("marks", 4);
		onEdt(() -> {
			// find below runs on the event thread, so the settings window is expected to be
			// showing once openBleedSettings returns. Otherwise its polling sleep would hold up
			// the event thread.
			w.openBleedSettings();
			BleedSettings settings = (BleedSettings) find(x -> x instanceof BleedSettings);
			settings.getChckbxAddMarks().doClick();
			click(settings, "OK");
			// Hidden after OK, because the window would otherwise stay showing for later tests.
			settings.setVisible(false);
		});
		assertTrue(SharedData.isMarks());
		String out = impose(() -> w.impose());
		// One end point is recorded for each move and each line segment on the first sheet.
		List<float[]> points = markPoints(out);
		assertTrue(points.size() > 8);
		// The bounds are the 2 × 2 margins worked out in the n-up test, 16.54 and 25.79 pt,
		// rounded up slightly. No mark end point may fall inside the area the cells cover.
		assertTrue(points.stream().allMatch(p -> p[0] <= 16.6f || p[0] >= W - 16.6f || p[1] <= 25.8f || p[1] >= H - 25.8f));
	}

	@Test
	void rowsAndColumnsImposesTheGridItsWindowAsksForOrRefusesOneTooBig() throws Exception {
		open("rc", 4);
		onEdt(() -> {
			// 3 mm off every edge cuts each page to its 420 × 595 pt trim.
			for (var spin : w.cropSpins) {
				spin.setValue(3.0);
			}
			w.openRowsAndColumns();
			// Three rows of 595 pt need 1785 pt, more than the 1275.6 pt sheet height, so the job
			// must refuse.
			w.rowsAndColumns.getRowsSpin().setValue(3);
		});
		// The refusal starts no job, so impose returns null, and the dialog title is kept by the
		// timer.
		assertNull(impose(() -> click(w.rowsAndColumns, "Impose")));
		assertTrue(messages.contains("Rows and Columns"));
		onEdt(() -> w.rowsAndColumns.getRowsSpin().setValue(1));
		onEdt(() -> w.rowsAndColumns.getColumnsSpin().setValue(2));
		String out = impose(() -> click(w.rowsAndColumns, "Impose"));
		// Four pages at two per sheet put P3 and P4 on the second sheet.
		assertEquals(List.of("P3", "P4"), order(out, 1));
		// Cut to the 420 x 595 pt trim, two across centred: margins 33.5 and 340.3 pt.
		Label p1 = labels(out, 0).get(0);
		// Two trims across take 840 pt, leaving (907.09 − 840) / 2 ≈ 33.54 per side. One row of
		// 595 leaves (1275.59 − 595) / 2 ≈ 340.3 top and bottom. With no bleed left, the label
		// sits at the margin plus half the trim.
		assertEquals(33.54f + 210, p1.x(), 1);
		assertEquals(340.3f + 297.5f, p1.y(), 1);
		// The window is shared, so closing it must never end the JVM under the remaining tests.
		assertNotEquals(JFrame.EXIT_ON_CLOSE, w.rowsAndColumns.getDefaultCloseOperation());
		onEdt(() -> w.rowsAndColumns.setVisible(false));
	}

	@Test
	void outerBleedImposesThePagesInTheRangeAfterRefusingOneOutsideTheFile() throws Exception {
		String path = open("bleed", 3);
		onEdt(() -> {
			// Index 1 is the job that names its output "_Outer_Bleed_Imposed".
			w.impositionTypeCombo.setSelectedIndex(1);
			// Page 9 lies outside the three-page file, so the range is refused before any job
			// output.
			w.pageRangeTxt.setText("9");
		});
		assertNull(impose(() -> w.impose()));
		assertTrue(messages.contains("Page Range Error"));
		onEdt(() -> w.pageRangeTxt.setText("2-3"));
		String out = impose(() -> w.impose());
		assertEquals(path.replace(".pdf", "_Outer_Bleed_Imposed.pdf"), out);
		try (PDDocument doc = PDDocument.load(new File(out))) {
			// The range 2-3 gives one sheet per page.
			assertEquals(2, doc.getNumberOfPages());
			assertEquals(W, doc.getPage(0).getMediaBox().getWidth(), 0.1);
		}
		// Each sheet repeats its one page in all four cells.
		assertEquals(List.of("P2", "P2", "P2", "P2"), order(out, 0));
		assertEquals(List.of("P3", "P3", "P3", "P3"), order(out, 1));
		// A sheet the page does not fit: no output, so the earlier one is neither shown nor recorded.
		int rows = new LearnedObject().selectAllLearnedObjectObjectsFromDatabase().size();
		// 105 mm is about 297.6 pt, narrower than the 437 pt page and the 612 pt turned page, so
		// nothing fits.
		onEdt(() -> w.sheetWidthSpin.setValue(105.0));
		assertNull(impose(() -> w.impose()));
		assertTrue(messages.contains("Outer Bleed Imposer Error 101"));
		// The progress label must be left blank instead of naming the earlier output.
		onEdt(() -> assertEquals(" ", PyxisImposed2014.lblProgreessInformation.getText()));
		assertEquals(rows, new LearnedObject().selectAllLearnedObjectObjectsFromDatabase().size());
	}

	@Test
	void fixedGuttersSavedInTheirDialogSetTheCopiesApartByTheGutters() throws Exception {
		open("gutter", 1);
		SwingUtilities.invokeLater(w::openGutters);
		// The predicate reads Gutters.instance on every poll, so it matches once that window is
		// showing.
		find(x -> x == Gutters.instance);
		// Save itself starts the job, so the clicks run inside impose, which then waits for the
		// job.
		String out = impose(() -> {
			Gutters.instance.getChckbxUseFixedGutters().doClick();
			Gutters.instance.getHGutterSpin().setValue(5f);
			Gutters.instance.getVGutterSpin().setValue(5f);
			click(Gutters.instance, "Save");
		});
		List<Label> labels = labels(out, 0);
		assertEquals(4, labels.size());
		// 5 mm is about 14.17 pt.
		float gutter = 5 * 72 / 25.4f;
		// Labels sort top left, top right, bottom left. Copies are one trim width plus the gutter
		// apart, so the gutter lies between trims with no bleed added.
		assertEquals(420 + gutter, labels.get(1).x() - labels.get(0).x(), 0.5);
		assertEquals(595 + gutter, labels.get(0).y() - labels.get(2).y(), 0.5);
	}

	@Test
	void outerBleedAndFixedGuttersWriteBesideAnUpperCasePdfAndLeaveItAsItWas() throws Exception {
		Path upper = dir.resolve("UPPER.PDF");
		// open writes and loads a lower-case file. After the move it is loaded again under the
		// upper-case name.
		Files.move(Path.of(open("upper", 1)), upper);
		// Kept so the source can be compared byte for byte after each run.
		byte[] opened = Files.readAllBytes(upper);
		onEdt(() -> {
			w.loadPdf(upper.toString());
			w.impositionTypeCombo.setSelectedIndex(1);
		});
		// Runs the job once without fixed gutters and once with them, expecting the same result
		// from both.
		for (boolean fixed : new boolean[] { false, true }) {
			PyxisImposed2014.fixedGutters = fixed;
			String out = impose(() -> w.impose());
			// The ".PDF" ending is dropped from the base name and the output takes a lower-case
			// ".pdf".
			assertEquals(dir.resolve("UPPER_Outer_Bleed_Imposed.pdf").toString(), out);
			assertEquals(List.of("P1", "P1", "P1", "P1"), order(out, 0));
			assertArrayEquals(opened, Files.readAllBytes(upper));
		}
	}

	@Test
	void outerBleedAndFixedGuttersTellWhenTheFileOrAPageCannotBeRead() throws Exception {
		String damaged = open("damaged", 1), page = open("page", 1);
		// The file now holds plain text and cannot be parsed as a PDF.
		Files.write(Path.of(damaged), "not a PDF".getBytes());
		try (PDDocument doc = PDDocument.load(new File(page))) {
			// Naming an unknown filter on the first content stream lets the file load but leaves
			// that page's content undecodable.
			doc.getPage(0).getContentStreams().next().getCOSObject().setItem(COSName.FILTER, COSName.getPDFName("Unknown"));
			doc.save(page);
		}
		onEdt(() -> w.impositionTypeCombo.setSelectedIndex(1));
		for (boolean fixed : new boolean[] { false, true }) {
			PyxisImposed2014.fixedGutters = fixed;
			// Only the path is set, so the unreadable file is first met by the job itself.
			onEdt(() -> w.setPathToFile(damaged));
			assertNull(impose(() -> w.impose()));
			// Exactly one dialog, and only that title, may appear for a file that cannot be read.
			assertEquals(List.of("Outer Bleed Imposer Error"), messages);
			messages.clear();
			onEdt(() -> w.loadPdf(page));
			// Whether any output comes of this run is not checked, only that the error is shown.
			impose(() -> w.impose());
			assertTrue(messages.contains("Outer Bleed Imposer Error"));
			messages.clear();
		}
	}

	@Test
	void aDuploSettingsGutterOverrideSetsTheCopiesApartOnlyWhileItIsChosen() throws Exception {
		DuploTest.main = w;
		DuploTest.close(DuploTest.save("Gutter override", "1234", true));	// 8.5 x 4 mm
		open("override", 1);
		// Choosing the saved setting by its name applies its gutters to the next run.
		onEdt(() -> w.getDuploSettingCombo().setSelectedItem("Gutter override"));
		List<Label> labels = labels(impose(() -> w.impose()), 0);
		// 8.5 mm is about 24.09 pt across and 4 mm about 11.34 pt down, each added to the trim
		// step.
		assertEquals(420 + 8.5f * 72 / 25.4f, labels.get(1).x() - labels.get(0).x(), 0.5);
		assertEquals(595 + 4 * 72 / 25.4f, labels.get(0).y() - labels.get(2).y(), 0.5);
		onEdt(() -> {
			// Index 0 drops the setting, and outer bleed then sets copies exactly one trim apart
			// with no gap.
			w.getDuploSettingCombo().setSelectedIndex(0);
			w.impositionTypeCombo.setSelectedIndex(1);
		});
		labels = labels(impose(() -> w.impose()), 0);
		assertEquals(420, labels.get(1).x() - labels.get(0).x(), 0.5);
		assertEquals(595, labels.get(0).y() - labels.get(2).y(), 0.5);
	}

	@Test
	void dlLeafletPutsSixPanelsFiveSixOneOverTwoThreeFourAndDrawsItsMarksOnACopyOrRefusesAnOddCount() throws Exception {
		String path = open("dl", 6);
		byte[] opened = Files.readAllBytes(Path.of(path));
		onEdt(() -> {
			// Index 2 is the job whose output ends "_DL_Imposed".
			w.impositionTypeCombo.setSelectedIndex(2);
			SharedData.setMarks(true);
		});
		String out = impose(() -> w.impose());
		assertEquals(dir.resolve("dl_DL_Imposed.pdf").toString(), out);
		// Front sheet P5, P6, P1 and back sheet P2, P3, P4, so each side has three panels.
		assertEquals(List.of("P5", "P6", "P1"), order(out, 0));
		assertEquals(List.of("P2", "P3", "P4"), order(out, 1));
		// The marks are drawn on a copy, so the input file must be unchanged.
		assertArrayEquals(opened, Files.readAllBytes(Path.of(path)));
		// Each of the eight marks starts 3 mm outside the trim, here the edge of the page.
		List<float[]> marks = markPoints(PyxisPaths.PYXIS_TEMP_PATH + "DL_Original.pdf");
		// Eight marks, each a move and one line, give 16 end points.
		assertEquals(16, marks.size());
		// The page edges are at 0 and 420 + 2B ≈ 437.0 across and 0 and 612.0 down, and each mark
		// has one end within 0.01 pt of an edge.
		assertTrue(marks.stream().allMatch(p -> p[0] < 0.01f || p[0] > 420 + 2 * B - 0.01f || p[1] < 0.01f || p[1] > 595 + 2 * B - 0.01f));
		// Five pages cannot make the two sides: the user is told and nothing is shown as imposed.
		open("dl5", 5);
		assertNull(impose(() -> w.impose()));
		assertTrue(messages.contains("Imposition Error"));
		// The refused run must not leave an output file behind.
		assertFalse(dir.resolve("dl5_DL_Imposed.pdf").toFile().exists());
	}

	@Test
	void creepSavedForAnEightPageFileIsNotZero() throws Exception {
		open("creep", 8);
		onEdt(() -> {
			w.openCreep();
			// find runs on the event thread here, so the Creep Settings frame must be showing when
			// openCreep returns.
			click(find(x -> x instanceof Frame f && "Creep Settings".equals(f.getTitle())), "Save");
		});
		// Eight pages give one creep value, and it must be positive.
		assertEquals(1, SharedData.getCropArray().length);
		assertTrue(SharedData.getCropArray()[0] > 0);
	}

	// ---- helpers ----------------------------------------------------------------------------

	/**
	 * Makes A5 pages with 3 mm bleed, each labelled P<n> at its trim centre, and opens them in the window.
	 */
	static String open(String name, int pages) throws Exception {
		String path = dir.resolve(name + ".pdf").toString();
		try (PDDocument doc = new PDDocument()) {
			for (int i = 1; i <= pages; i++) {
				// The media box is the trim plus 3 mm of bleed on every side: 437.0 × 612.0 pt.
				PDPage page = new PDPage(new PDRectangle(420 + 2 * B, 595 + 2 * B));
				// The trim box is inset by the bleed, so the imposition jobs can find the 420 ×
				// 595 trim.
				page.setTrimBox(new PDRectangle(B, B, 420, 595));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.beginText();
					cs.setFont(PDType1Font.HELVETICA, 10);
					// The text starts at the trim centre, which is where labels later reads each
					// label's position.
					cs.newLineAtOffset(B + 210, B + 297.5f);
					cs.showText("P" + i);
					cs.endText();
				}
			}
			doc.save(path);
		}
		// Loaded on the event thread, as the File menu loads a file.
		onEdt(() -> w.loadPdf(path));
		return path;
	}

	/**
	 * Runs the action on the event thread, waits for the job it starts and returns the imposed file.
	 */
	static String impose(Runnable action) throws Exception {
		// Cleared first, so a run that starts no job or fails early returns null instead of an
		// earlier result.
		PyxisImposed2014.imposedPath = null;
		w.exportThread = null;
		onEdt(action);
		// exportThread is only set if the action started a job. It is read after onEdt returns,
		// when the action is complete.
		if (w.exportThread != null) {
			// Waits up to two minutes. If the job is still running, whatever imposedPath holds
			// then is returned.
			w.exportThread.join(120000);
		}
		return PyxisImposed2014.imposedPath;
	}

	static List<Integer> cells(int sheets) {
		// The index i walks sheets of a 2 × 2 grid and is split into sheet i / 4, row i % 4 / 2
		// and column i % 2. For example, i = 5 becomes sheet 1, row 0, column 1. Each result is
		// the page index cellPage picks for that cell.
		return IntStream.range(0, sheets * 4).map(i -> PyxisImposed2014.cellPage(i / 4, i % 4 / 2, i % 2, 2, 2, sheets)).boxed().toList();
	}

	/**
	 * The labels on a page of the PDF, top row first and left to right.
	 */
	static List<Label> labels(String path, int page) throws IOException {
		List<Label> found = new ArrayList<Label>();
		try (PDDocument doc = PDDocument.load(new File(path))) {
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String text, List<TextPosition> positions) {
					// writeString is called once per run of text, and only the first glyph's
					// position is kept.
					TextPosition t = positions.get(0);
					// PDFBox measures y down from the top, so it is subtracted from the page
					// height to give y up from the bottom.
					found.add(new Label(text.trim(), t.getX(), t.getPageHeight() - t.getY(), (int) t.getDir()));
				}
			};
			// Pages here count from zero, while the stripper counts from one.
			stripper.setStartPage(page + 1);
			stripper.setEndPage(page + 1);
			stripper.getText(doc);
		}
		// Sorted by rounded y descending, then x. Labels whose y rounds to the same point count as
		// one row.
		found.sort(Comparator.comparing((Label l) -> -Math.round(l.y())).thenComparing(Label::x));
		return found;
	}

	static List<String> order(String path, int page) throws IOException {
		return labels(path, page).stream().map(Label::text).collect(Collectors.toList());
	}

	/**
	 * The end points of the lines drawn on the first sheet.
	 */
	static List<float[]> markPoints(String path) throws IOException {
		List<float[]> points = new ArrayList<float[]>();
		try (PDDocument doc = PDDocument.load(new File(path))) {
			List<Object> operands = new ArrayList<Object>();
			PDFStreamParser parser = new PDFStreamParser(doc.getPage(0));
			// Operands pile up until an operator arrives. For moves and lines, the first two
			// operands are the end point.
			for (Object token = parser.parseNextToken(); token != null; token = parser.parseNextToken()) {
				if (token instanceof Operator op) {
					if (op.getName().equals("m") || op.getName().equals("l")) {
						points.add(new float[] { ((COSNumber) operands.get(0)).floatValue(), ((COSNumber) operands.get(1)).floatValue() });
					}
					// Cleared after every operator, so one operator's operands never carry over to
					// the next.
					operands.clear();
				} else {
					operands.add(token);
				}
			}
		}
		return points;
	}

	static Window find(Predicate<Window> which) {
		// Up to 100 tries 100 ms apart, about 10 s, before failing the test.
		for (int i = 0; i < 100; i++) {
			for (Window x : Window.getWindows()) {
				if (x.isShowing() && which.test(x)) {
					return x;
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		throw new AssertionError("window not shown");
	}

	static boolean click(Container container, String text) {
		// Searches depth first through nested containers and clicks the first button whose text
		// matches. Returns false if there is none.
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton b && text.equals(b.getText())) {
				b.doClick();
				return true;
			} else if (c instanceof Container inner && click(inner, text)) {
				return true;
			}
		}
		return false;
	}
}
