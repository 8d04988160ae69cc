/*
 * Covers the numbering side of the shared main window. Job tests build a small PDF with pdf, load
 * it, set controls and click a button on the event thread. They then join the export or preview
 * thread and read the output text with PDFBox. Helpers find buttons by label through the component
 * tree, including menu contents, reach private fields by reflection, and answer native save
 * dialogs and message boxes from the test thread. There is no reset between tests, so each test
 * sets the values it relies on and turns its checkboxes back off afterwards. The last tests call
 * the numbering utilities, database objects and PDF helpers directly.
 */
package ie.rennotec.imposedxd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Window;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.color.PDICCBased;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup;
import org.apache.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentProperties;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ie.rennotec.imposedxd.numbers.PyxisNumbers;

/**
 * The numbering jobs as the main window starts them, and the rules they rest on.
 */
class NumberingJobsTest {

	/**
	 * Static, so one directory serves every test in the class, and files are named per test.
	 */
	@TempDir
	static File dir;
	static PyxisImposed2014 w;

	@BeforeAll
	static void start() throws Exception {
		w = MainWindowFixture.start();
	}

	@Test
	void numberJobNumbersATicketFrom7InTheChosenFontAtBothPlaces() throws Exception {
		openAsWorkingFile(pdf("ticket", "TICKET"));
		MainWindowFixture.onEdt(() -> {
			// Start 7 with quantity 25 numbers pages 7 to 31. Width 4 pads each number to four
			// digits after the leading "A".
			w.getStartNumSpin().setValue(7);
			w.getQuantityRequiredSpin().setValue(25);
			PyxisImposed2014.numeralWidthSpin().setValue(4);
			w.getLeadingTextTxt().setText("A");
			w.getFontCombo().setSelectedItem("Times Bold");
			// Second place prints the number a second time on each page.
			find(w, "Second place").setSelected(true);
			find(w, "Number").doClick();
		});
		// The thread is read after onEdt returns, so Number has already set it.
		w.exportThread.join(60000);
		// Unchecked again, so later jobs print each number once.
		MainWindowFixture.onEdt(() -> find(w, "Second place").setSelected(false));

		File result = new File(dir, "ticket_Numbered.pdf");
		// After the job, the window works on the numbered output.
		assertEquals(result.getPath(), w.getPathToFile());
		List<TextPosition> glyphs = new ArrayList<>();
		try (PDDocument doc = PDDocument.load(result)) {
			assertEquals(25, doc.getNumberOfPages());
			for (int p = 1; p <= 25; p++) {
				// Page p carries number 6 + p, so page 1 shows A0007 and page 25 shows A0031.
				String number = String.format("A%04d", 6 + p);
				// The -1 limit keeps trailing empty pieces, so the number of pieces minus one
				// equals the number of times the number appears. The count must be two.
				assertEquals(2, text(doc, p, glyphs).split(number, -1).length - 1, "page " + p);
			}
		}
		// Glyphs are collected from page 1 onwards, so the first "A" found belongs to page 1.
		TextPosition first = glyphs.stream().filter(t -> t.getUnicode().equals("A")).findFirst().get();
		assertTrue(first.getFont().getName().contains("Times-Bold"));
		assertEquals(28, first.getXDirAdj(), 1); // 10 mm from the left
	}

	@Test
	void autoNumberReverseOrderAndStandardBackGiveOneNumberPerPageBackwardsWithBacks() throws Exception {
		openAsWorkingFile(pdf("book", "P1", "P2", "P3"));
		// The back file is put in place before the job, which reads it from SharedData.
		SharedData.setNumberedStandardBack(pdf("back", "BACK").getPath());
		MainWindowFixture.onEdt(() -> {
			w.getStartNumSpin().setValue(1);
			w.getQuantityRequiredSpin().setValue(3);
			PyxisImposed2014.numeralWidthSpin().setValue(3);
			w.getLeadingTextTxt().setText("R");
			// With auto number on, each page takes one number, so quantity 3 matches the three
			// pages.
			PyxisImposed2014.autoNumberBox.setSelected(true);
			find(w, "Reverse order").setSelected(true);
			find(w, "Standard back\u2026").setSelected(true);
			find(w, "Number").doClick();
		});
		w.exportThread.join(60000);
		MainWindowFixture.onEdt(() -> {
			PyxisImposed2014.autoNumberBox.setSelected(false);
			find(w, "Reverse order").setSelected(false);
			find(w, "Standard back\u2026").setSelected(false);
		});

		// The name is the whole input name, ".pdf" included, followed by the suffix. Only this
		// start of the name is checked.
		assertTrue(w.getPathToFile().startsWith(new File(dir, "book.pdfNumbered_Standard_Back_").getPath()));
		try (PDDocument doc = PDDocument.load(new File(w.getPathToFile()))) {
			// Pages run backwards with their numbers, P3 with R003, and the back file follows each
			// numbered page.
			String[] expected = { "P3R003", "BACK", "P2R002", "BACK", "P1R001", "BACK" };
			assertEquals(expected.length, doc.getNumberOfPages());
			for (int p = 1; p <= expected.length; p++) {
				// Whitespace is removed because the stripper separates the page text from the
				// number.
				assertEquals(expected[p - 1], text(doc, p, null).replaceAll("\\s", ""));
			}
		}
	}

	@Test
	void previewShowsTheFirstNumberOnThePageInView() throws Exception {
		openAsWorkingFile(pdf("stub", "STUB"));
		MainWindowFixture.onEdt(() -> {
			w.getStartNumSpin().setValue(7);
			PyxisImposed2014.numeralWidthSpin().setValue(4);
			w.getLeadingTextTxt().setText("A");
			find(w, "Preview numbers").doClick();
		});
		// The preview runs on its own thread rather than the export thread.
		w.previewThread.join(60000);
		// Lets the events the preview thread posted run, so the preview image is set before it is
		// checked.
		EventQueue.invokeAndWait(() -> { });

		try (PDDocument doc = PDDocument.load(new File(PyxisPaths.PYXIS_TEMP_PATH + "Doc_Preview_Numbered.pdf"))) {
			// The preview shows only the first number, A0007, after the page's own text.
			assertEquals("STUBA0007", text(doc, 1, null).replaceAll("\\s", ""));
		}
		// Some label in the main frame must now carry an icon, the rendered preview.
		assertNotNull(find(PyxisImposed2014.frmPyxisnumbersplus, JLabel.class, l -> l.getIcon() != null));
	}

	@Test
	void letterRollApplySetsThePanelAndNumberTakesTheRoll() throws Exception {
		openAsWorkingFile(pdf("roll", "ROLL"));
		MainWindowFixture.onEdt(() -> find(w, "Letter Roll\u2026").doClick());
		LetterRoll roll = LetterRoll.getInstance();
		assertTrue(roll.isVisible());
		MainWindowFixture.onEdt(() -> {
			roll.getRollStartNumberSpin().setValue(1);
			roll.getRollNumeralWidthSpin().setValue(3);
			((JTextField) field(roll, "leadingTextField")).setText("A B");
			// Unchecked, so the first letter of the leading text steps.
			roll.getChckbxIncrementFromRight().setSelected(false);
			// Three numbers per set times two sets gives the quantity of 6 that Apply sets.
			roll.getRollNumbersPerSetSpin().setValue(3);
			roll.getRollNumberOfSetsSpin().setValue(2);
			find(roll, "Apply").doClick();
		});
		// The space typed between the letters is gone from the leading text after Apply.
		assertEquals("AB", w.getLeadingTextTxt().getText());
		assertEquals(6, w.getQuantityRequiredSpin().getValue());
		assertEquals(3, PyxisImposed2014.numeralWidthSpin().getValue());

		MainWindowFixture.onEdt(() -> find(w, "Number").doClick());
		w.exportThread.join(60000);
		try (PDDocument doc = PDDocument.load(new File(w.getPathToFile()))) {
			// After three numbers the first letter steps from A to B, while the second stays B.
			String[] expected = { "AB001", "AB002", "AB003", "BB001", "BB002", "BB003" };
			assertEquals(6, doc.getNumberOfPages());
			for (int p = 1; p <= 6; p++) {
				assertEquals("ROLL" + expected[p - 1], text(doc, p, null).replaceAll("\\s", ""));
			}
		}
	}

	@Test
	void numberDataFileWindowWritesTheStackedCsv() throws Exception {
		MainWindowFixture.onEdt(() -> find(w, "Create Number Data File\u2026").doClick());
		PyxisNumbers numbers = PyxisNumbers.getInstance();
		assertTrue(PyxisNumbers.frmPyxisautonumber.isVisible());
		File csv = new File(dir, "data.csv");
		MainWindowFixture.onEdt(() -> {
			// The spinners are private and reached by reflection: two up, numbers 1 to 10, width
			// 3.
			spinner(numbers, "numbersUpSpinner").setValue(2);
			spinner(numbers, "startNumberSpinner").setValue(1);
			spinner(numbers, "totalNumbersSpinner").setValue(10);
			spinner(numbers, "leadingZeroSpinner").setValue(3);
			((JTextField) field(numbers, "leadingCharField")).setText("N");
			// Create File raises a native save dialog, which answerDialogs fills in from the test
			// thread.
			find(PyxisNumbers.frmPyxisautonumber, "Create File").doClick();
		});
		// Done once the window's worker thread has finished writing the file.
		answerDialogs(csv, () -> !((Thread) field(numbers, "worker")).isAlive());

		List<String> lines = Files.readAllLines(csv.toPath());
		// Ten numbers in two columns make five rows. The first column holds 1 to 5 and the second
		// 6 to 10, and each entry ends with a tab.
		assertEquals(5, lines.size());
		assertEquals("N001\tN006\t", lines.get(0));
		assertEquals("N005\tN010\t", lines.get(4));
		MainWindowFixture.onEdt(() -> PyxisNumbers.frmPyxisautonumber.setVisible(false));
	}

	@Test
	void numberDataWindowSaysTooLargeOnTheHighestPreviewOnly() throws Exception {
		// An array lets the lambda hand the labels out to the test thread.
		JLabel[] labels = new JLabel[2];
		MainWindowFixture.onEdt(() -> {
			PyxisNumbers numbers = PyxisNumbers.getInstance();
			((JTextField) field(numbers, "leadingCharField")).setText("X".repeat(24));
			spinner(numbers, "leadingZeroSpinner").setValue(1);
			spinner(numbers, "startNumberSpinner").setValue(1);
			spinner(numbers, "totalNumbersSpinner").setValue(99999);
			labels[0] = (JLabel) field(numbers, "lowestPreviewLabel");
			labels[1] = (JLabel) field(numbers, "highestPreviewLabel");
		});
		// The lowest number, one digit long, is still shown in full.
		assertEquals("X".repeat(24) + "1", labels[0].getText());
		assertEquals("Too large to Preview", labels[1].getText());
	}

	@Test
	void generatorWritesCustomNumbersAndRandomQuickpicksAfterToChanges() throws Exception {
		File custom = new File(dir, "custom.csv");
		// Posted rather than waited for, so the test thread stays free to poll for the window.
		EventQueue.invokeLater(() -> find(w, "Number File Generator\u2026").doClick());
		waitFor(() -> NumberFileGenerator.instance != null && NumberFileGenerator.instance.isVisible());
		NumberFileGenerator gen = NumberFileGenerator.instance;
		EventQueue.invokeLater(() -> {
			// The last of 500 values is 0.05 + 499 × 0.05 = 25.00, written with two decimals.
			gen.getStartTxt().setText(".05");
			gen.getIncrementTxt().setText(".05");
			gen.getQuantityTxt().setText("500");
			find(gen, "Create Custom Numbers").doClick();
		});
		// Done when the generator hides after writing the file.
		answerDialogs(custom, () -> !gen.isVisible());
		List<String> lines = Files.readAllLines(custom.toPath());
		assertEquals(500, lines.size());
		assertEquals("25.00", lines.get(499));

		File random = new File(dir, "random.csv");
		// Opening the menu again shows the same generator instance.
		EventQueue.invokeLater(() -> find(w, "Number File Generator\u2026").doClick());
		waitFor(gen::isVisible);
		EventQueue.invokeLater(() -> {
			gen.getRandomToSpin().setValue(6);
			gen.getRandomFromSpin().setValue(3);
			gen.getRandomTotalSpin().setValue(3);
			find(gen, "Create Random Number File").doClick();
		});
		// Done as soon as the random file has any content.
		answerDialogs(random, () -> random.length() > 0);
		EventQueue.invokeAndWait(gen::dispose);
		lines = Files.readAllLines(random.toPath());
		assertEquals(3, lines.size());
		for (String line : lines) {
			// Raising From lowers the quantity to the pool, which holds From and To.
			assertEquals(Set.of(3, 4, 5, 6), Arrays.stream(line.split(";")).map(Integer::parseInt).collect(Collectors.toSet()), line);
		}
	}

	@Test
	void numbersFilePadsToTheWidthWithoutCuttingLongerNumbers() throws Exception {
		// Start 98, three numbers, width 2. The numbers 98 and 99 fill the width, while 100 is
		// wider and is written whole.
		VarDataNumbering.createStackedNumberFile(98, 3, 2, "No.");
		assertEquals(List.of("No.98", "No.99", "No.100"), Files.readAllLines(new File(PyxisPaths.PYXIS_TEMP_PATH, "Doc_NumbersFile.csv").toPath()));
	}

	@Test
	void letterRollStepsTheFirstLetterOrWithIncrementFromRightTheLast() {
		// createLetterRollNumbers reads these static LetterRoll fields. The results show two-digit
		// numbers starting at 01 and two numbers per letter step.
		LetterRoll.leadingText = "AB";
		LetterRoll.numbersPerSet = 2;
		LetterRoll.numberOfSets = 3;
		LetterRoll.incrementFromRight = false;
		// Without increment from right, the first letter steps: A, B, C.
		assertEquals(List.of("AB01", "AB02", "BB01", "BB02", "CB01", "CB02"), LetterRollNumbers.createLetterRollNumbers(null, 2, 1).toString().lines().toList());
		LetterRoll.incrementFromRight = true;
		// With it, the last letter steps: B, C, D.
		assertEquals(List.of("AB01", "AB02", "AC01", "AC02", "AD01", "AD02"), LetterRollNumbers.createLetterRollNumbers(null, 2, 1).toString().lines().toList());
		LetterRoll.leadingText = "ab";
		// Lower-case letters step within lower case.
		assertEquals(List.of("ab01", "ab02", "ac01", "ac02", "ad01", "ad02"), LetterRollNumbers.createLetterRollNumbers(null, 2, 1).toString().lines().toList());
		// Cleared so the static value does not reach other tests.
		LetterRoll.leadingText = null;
	}

	@Test
	void savedNumberingRunWithNoTextOrFontReadsBack() {
		LearnedNumberObject numbers = new LearnedNumberObject();
		// Only the ID is set, so the saved row has no leading text and no font.
		numbers.setLearnedObjID(-18);
		numbers.insertNewLearnedNumberObject(numbers);
		assertEquals(null, new LearnedNumberObject().selectLearnedNumberObjectByLearnedObjID(-18).getLeadingText());
	}

	@Test
	void numberingRunIsNeitherRecordedNorReadWhileTheDatabaseCannotBeReached() throws Exception {
		// With this driver deregistered, DriverManager has none for DB_URL.
		Driver derby = DriverManager.getDriver(PyxisPaths.DB_URL);
		DriverManager.deregisterDriver(derby);	// no connection can be made, as when another copy of the program holds the database
		try {
			LearnedNumberObject numbers = new LearnedNumberObject();
			// Insert reports 0 and select returns null instead of throwing while no connection can
			// be made.
			assertEquals(0, numbers.insertNewLearnedNumberObject(numbers));
			assertNull(numbers.selectLearnedNumberObjectByLearnedObjID(0));
		} finally {
			// Registered again in finally, so later tests can reach the database.
			DriverManager.registerDriver(derby);
		}
	}

	@Test
	void unitsFromPointsGiveInchesWhenInchesAreChosen() throws Exception {
		// Saved and restored in finally with units index 0, so later tests start from the same
		// sheet and units.
		int sheet = w.sheetSizeCombo.getSelectedIndex();
		MainWindowFixture.onEdt(() -> PyxisImposed2014.unitsCombo.setSelectedIndex(1));
		try {
			// 72 pt is one inch, checked through both the double and the float overload.
			assertEquals(1.0, w.getUnitsFromPoints(72.0), 1e-6);
			assertEquals(2f, w.getUnitsFromPoints(144f), 1e-6);
		} finally {
			MainWindowFixture.onEdt(() -> {
				PyxisImposed2014.unitsCombo.setSelectedIndex(0);
				w.sheetSizeCombo.setSelectedIndex(sheet);
			});
		}
	}

	@Test
	void trimmedDestinationInsetsTheTrimAndAddedPagesTakeTheOriginalSize() throws Exception {
		File trimmed = new File(dir, "trimmed.pdf");
		w.createDestinationPdfFileWithTrim(1, 100, 50, 3, trimmed.getPath(), null, false);
		File original = pdf("extend", "ONE");
		w.addPagesToOriginalDoc(original.getPath(), 1);
		try (PDDocument t = PDDocument.load(trimmed); PDDocument e = PDDocument.load(original)) {
			PDRectangle trim = t.getPage(0).getTrimBox();
			// The trim box runs from 1.5 mm to 101.5 mm across, so it is 100 mm wide.
			assertEquals(PyxisNumbersAdvanced.getPts(1.5), trim.getLowerLeftX(), 0.01);
			assertEquals(PyxisNumbersAdvanced.getPts(101.5), trim.getUpperRightX(), 0.01);
			// The added page takes the same media box as the file's first page.
			assertEquals(e.getPage(0).getMediaBox().toString(), e.getPage(1).getMediaBox().toString());
		}
	}

	@Test
	void testDocumentAndBorderCropMarksAreSaved() throws Exception {
		File marked = new File(dir, "marked.pdf");
		w.addBorderCropMarks(pdf("border", "B").getPath(), 1, 3, marked.getPath());
		File test2 = new File("test2.pdf");
		try (PDDocument m = PDDocument.load(marked)) {
			// The marks are stroked at a line width of 0.5.
			assertTrue(new String(m.getPage(0).getContents().readAllBytes()).contains("0.5 w"));
			// Writes test2.pdf into the working directory, which finally deletes again.
			w.createPdfDocument();
			try (PDDocument t = PDDocument.load(test2)) {
				assertEquals(4, t.getNumberOfPages());
			}
		} finally {
			test2.delete();
		}
	}

	@Test
	void removeLayerDropsOnlyTheNamedGroup() throws IOException {
		PDDocument doc = new PDDocument();
		PDPage page = new PDPage();
		doc.addPage(page);
		PDOptionalContentProperties ocp = new PDOptionalContentProperties();
		PDOptionalContentGroup drop = new PDOptionalContentGroup("Layer 2");
		ocp.addGroup(new PDOptionalContentGroup("Layer 1"));
		ocp.addGroup(drop);
		doc.getDocumentCatalog().setOCProperties(ocp);
		try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
			// The rectangle is marked as content of the "Layer 2" group.
			cs.beginMarkedContent(COSName.OC, drop);
			cs.addRect(10, 10, 10, 10);
			cs.fill();
			cs.endMarkedContent();
		}
		LayerExtractor.removeLayer(doc, "Layer 2");
		// Only the named group leaves the document's optional content list; "Layer 1" stays.
		assertEquals(List.of("Layer 1"), Arrays.asList(doc.getDocumentCatalog().getOCProperties().getGroupNames()));
	}

	@Test
	void nameListListsEveryMatchingFile() throws IOException {
		File folder = new File(dir, "names");
		folder.mkdir();
		for (String name : new String[] { "a.pdf", "b.pdf", "c.txt" }) {
			new File(folder, name).createNewFile();
		}
		// Names are joined with ";" and the extension is dropped, and the .txt file is left out.
		new NameListMaker().makeFileNameFile(folder.getPath(), ".pdf", ";", true);
		// split drops a trailing empty piece, and Set.of throws on a repeated name, so each match
		// must appear exactly once.
		assertEquals(Set.of("a", "b"), Set.of(Files.readString(new File(folder, "FileNames.csv").toPath()).split(";")));
	}

	@Test
	void spotColourWritesEachIccProfileOfThePage() throws Exception {
		File f = new File(dir, "icc.pdf");
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			page.setResources(new PDResources());
			doc.addPage(page);
			// Two ICC-based colour spaces, each with the sRGB profile and three components, go
			// into the page resources.
			for (int i = 0; i < 2; i++) {
				PDICCBased icc = new PDICCBased(doc);
				try (OutputStream out = icc.getPDStream().createOutputStream()) {
					out.write(ICC_Profile.getInstance(ColorSpace.CS_sRGB).getData());
				}
				icc.setNumberOfComponents(3);
				page.getResources().add(icc);
			}
			doc.save(f);
		}
		// testColour writes its .icc files into the working directory. Files present before the
		// call are excluded, and the new ones are deleted after counting.
		File here = new File("").getAbsoluteFile();
		Set<File> before = Set.of(here.listFiles());
		new SpotColour().testColour(f.getPath());
		List<File> written = Arrays.stream(here.listFiles()).filter(x -> !before.contains(x) && x.getName().endsWith(".icc")).toList();
		written.forEach(File::delete);
		assertEquals(2, written.size());
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** Makes a PDF of 100 x 50 mm pages, one per text, each showing its text. */
	static File pdf(String name, String... pageTexts) throws IOException {
		File f = new File(dir, name + ".pdf");
		try (PDDocument doc = new PDDocument()) {
			for (String t : pageTexts) {
				// 283 × 142 pt is about 100 × 50 mm.
				PDPage page = new PDPage(new PDRectangle(283, 142));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.beginText();
					cs.setFont(PDType1Font.HELVETICA, 12);
					cs.newLineAtOffset(100, 100);
					cs.showText(t);
					cs.endText();
				}
			}
			doc.save(f);
		}
		return f;
	}

	/** Opens the file as File > Open PDF does after its file dialog. */
	static void openAsWorkingFile(File f) throws Exception {
		MainWindowFixture.onEdt(() -> w.loadPdf(f.getPath()));
	}

	static String text(PDDocument doc, int page, List<TextPosition> glyphs) throws IOException {
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> positions) throws IOException {
				// With a list given, every glyph position is collected as well as the text.
				if (glyphs != null) {
					glyphs.addAll(positions);
				}
				super.writeString(text, positions);
			}
		};
		// Page numbers here count from one, as the stripper does.
		stripper.setStartPage(page);
		stripper.setEndPage(page);
		return stripper.getText(doc);
	}

	static AbstractButton find(Object windowOrMain, String text) {
		// For the main window the search starts at the frame's root pane, which also holds its
		// menu bar.
		Container root = windowOrMain instanceof PyxisImposed2014 ? PyxisImposed2014.frmPyxisnumbersplus.getRootPane() : (Container) windowOrMain;
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		// A JMenu keeps its items in its popup rather than among its children, so they are fetched
		// separately.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
		for (Component child : children) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			// Searches depth first, and null means no component matched.
			T found = child instanceof Container ? find((Container) child, type, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static Object field(Object o, String name) {
		try {
			// getDeclaredField finds only fields declared by the object's own class, not its
			// superclasses.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSpinner spinner(Object o, String name) {
		return (JSpinner) field(o, name);
	}

	/**
	 * Answers save dialogs with the given file and closes message boxes until done holds.
	 */
	static void answerDialogs(File saveAs, java.util.function.BooleanSupplier done) throws Exception {
		// Up to 600 rounds of at least 100 ms, about a minute plus any dialog waits.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			for (Window win : Window.getWindows()) {
				if (win instanceof FileDialog && win.isShowing()) {
					// The GTK dialog must be done listing a folder before it is hidden, or the JVM
					// can crash in its file filter callback.
					Thread.sleep(1000);
					((FileDialog) win).setDirectory(saveAs.getParent() + File.separator);
					((FileDialog) win).setFile(saveAs.getName());
					// Hiding the filled-in dialog returns its file to the code that opened it.
					Thread.sleep(1000);
					win.setVisible(false);
				} else if (win instanceof JDialog && win.isVisible() && find((JDialog) win, JOptionPane.class, p -> true) != null) {
					EventQueue.invokeLater(win::dispose);
				}
			}
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		// Up to 300 checks 100 ms apart, about 30 s, and the test fails if the condition still
		// does not hold.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(condition.getAsBoolean());
	}
}
