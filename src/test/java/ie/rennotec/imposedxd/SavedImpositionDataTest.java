/*
 * Drives the main window through real impose and numbering runs on small generated PDFs, then
 * checks what is recorded in the job store and what the Saved Imposition Data window lists,
 * searches and loads back. Every test shares one main window and one temporary folder. Tests that
 * change the window's settings take a snapshot first and load it again at the end, so later tests
 * start from the same settings.
 */
package ie.rennotec.imposedxd;

import static ie.rennotec.imposedxd.MainWindowFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs run from the main window are recorded, and the Saved Imposition Data window lists, searches
 * and loads them back.
 */
class SavedImpositionDataTest {

	/**
	 * Main window shared by every test, started once before any of them.
	 */
	static PyxisImposed2014 w;
	/**
	 * Last Saved Imposition Data window returned by open(), which jobNames() reads from.
	 */
	static RecordedImpositionData window;
	@TempDir
	static Path dir;

	@BeforeAll
	static void start() throws Exception {
		w = MainWindowFixture.start();
	}

	/**
	 * Opens a new one-page A5 PDF of that name and runs the action on it, waiting for its job.
	 */
	static void run(String name, Runnable action) throws Exception {
		// Each call overwrites any earlier PDF of the same name, so two runs named "record_job"
		// both record the job name "record_job.pdf".
		String path = dir.resolve(name + ".pdf").toString();
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage(PDRectangle.A5));
			doc.save(path);
		}
		onEdt(() -> w.loadPdf(path));
		// Cleared so that the join below waits on the thread this action starts, not on one left
		// over from an earlier run.
		w.exportThread = null;
		onEdt(action);
		// Waits up to two minutes for the export to finish before the test reads what it recorded.
		w.exportThread.join(120000);
	}

	/**
	 * File > Saved Imposition Data…
	 */
	static RecordedImpositionData open() throws Exception {
		// The instance is fetched inside the same event-thread task that opens the window, so the
		// reference points to the window just shown.
		onEdt(() -> {
			w.openSavedImpositionData();
			window = RecordedImpositionData.getInstance(PyxisImposed2014.frmPyxisnumbersplus, null);
		});
		return window;
	}

	static List<String> jobNames() {
		JTable table = window.getLearnedObjectTable();
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++) {
			// Model column 1 holds the job name; reading the model keeps the same column even if
			// the view's columns are reordered.
			names.add((String) table.getModel().getValueAt(row, 1));
		}
		return names;
	}

	static LearnedObject newest() {
		// Index 0 is the most recently recorded job, as the newest-first ordering test relies on.
		return new LearnedObject().selectAllLearnedObjectObjectsFromDatabase().get(0);
	}

	/**
	 * Records the window's present settings, so that a test can put them back with Load when done.
	 */
	static int snapshot() throws Exception {
		// A one-element array lets the lambda on the event thread hand its result back to this
		// thread.
		int[] id = new int[1];
		onEdt(() -> id[0] = w.recordNumbering());
		return id[0];
	}

	@Test
	void eachImpositionAndNumberingRunIsRecordedWithItsSettings() throws Exception {
		int before = snapshot();
		run("record_job", () -> {
			w.sheetSizeCombo.setSelectedIndex(1);
			w.cropSpins[2].setValue(2.0);
			w.impositionTypeCombo.setSelectedIndex(0);
			w.impose();
		});
		LearnedObject job = newest();
		assertEquals("record_job.pdf", job.getJobName());
		assertEquals("N-up", job.getImpoType());
		assertEquals("A3", job.getRollOrCustom());
		// cropSpins[2] is written to the third slot of the comma list, and the spins left alone
		// stay at 0.0.
		assertEquals("0.0,0.0,2.0,0.0", job.getCropValuesLRTB());
		// Both sides are printed as java.sql.Date, so only the calendar day is compared and the
		// time of day is ignored.
		assertEquals(String.valueOf(new java.sql.Date(System.currentTimeMillis())), String.valueOf(job.getDate()));
		assertEquals(PDRectangle.A5.getWidth(), job.getOriginalWidth(), 0.1);
		// With an A5 page on an A3 sheet, the recorded copy count is the product of the two
		// FitQuantity spacing array lengths.
		assertEquals(FitQuantity.spacingHorozontal.length * FitQuantity.spacingVertical.length, job.getCopies());
		assertTrue(job.getCopies() > 1);

		run("record_job", () -> {
			w.getStartNumSpin().setValue(7);
			w.getQuantityRequiredSpin().setValue(3);
			PyxisImposed2014.numeralWidthSpin().setValue(4);
			w.getLeadingTextTxt().setText("R");
			w.getFontCombo().setSelectedItem("Times Bold");
			w.number();
		});
		job = newest();
		assertEquals("Numbering", job.getImpoType());
		assertEquals("A3", job.getRollOrCustom());
		LearnedNumberObject numbers = new LearnedNumberObject().selectLearnedNumberObjectByLearnedObjID(job.getID());
		// The font colour was never set in this run, so "Black" is the value it keeps by default.
		assertEquals(List.of(7, 3, 4, "R", "Times Bold", "Black"), List.of(numbers.getStartNumber(), numbers.getQuantityRequired(),
				numbers.getNumeralWidth(), numbers.getLeadingText(), numbers.getFontName(), numbers.getFontColour()));
		// Loads the snapshot taken at the start, so later tests see the earlier settings.
		onEdt(() -> w.loadSavedImpositionData(before));
	}

	@Test
	void browseListsNewestFirstAndAgainAfterClosing() throws Exception {
		run("browse_one", w::impose);
		open();
		assertEquals("browse_one.pdf", jobNames().get(0));
		// Only hides the window, so the next open() must show it again and reload the list, now
		// including the newer job.
		onEdt(() -> SwingUtilities.getWindowAncestor(window.getLearnedObjectTable()).setVisible(false));
		run("browse_two", w::impose);
		open();
		assertTrue(SwingUtilities.getWindowAncestor(window.getLearnedObjectTable()).isVisible());
		assertEquals(List.of("browse_two.pdf", "browse_one.pdf"), jobNames().subList(0, 2));
	}

	@Test
	void jobStoredWithoutBleedSettingsIsStillListed() throws Exception {
		LearnedObject stored = new LearnedObject();
		stored.setJobName("no_bleed_job.pdf");
		// Only the job name is set, so the record has no bleed settings. The finally block deletes
		// it even if an assertion fails.
		int id = stored.insertNewLearnedObject(stored);
		try {
			open();
			assertTrue(jobNames().contains("no_bleed_job.pdf"));
		} finally {
			new LearnedObject().deleteLearnedObjectByID(id);
		}
	}

	@Test
	void addingAColumnToTheTableReportsSuccess() {
		// Only checks that addColumnToTable reports true for this table and column definition.
		assertTrue(new LearnedObject().addColumnToTable("LEARNEDOBJECT", "NOTE VARCHAR(10)"));
	}

	@Test
	void searchListsMatchingJobsOfTheChosenDateAndAllForNoText() throws Exception {
		run("search_alpha_card", w::impose);
		run("search_beta_ticket", w::impose);
		open();
		int all = window.getLearnedObjectTable().getRowCount();
		onEdt(() -> {
			// The mixed-case fragment still finds "search_alpha_card.pdf", so the text match
			// ignores case and matches part of the name.
			window.getSearchTxt().setText("ALPHA_c");
			window.search();
		});
		assertEquals(List.of("search_alpha_card.pdf"), jobNames());
		onEdt(() -> {
			// 2 × 86,400,000 ms is two days back, and no job was recorded that day, so the same
			// text now matches nothing.
			window.getSearchDateChooser().setDate(new Date(System.currentTimeMillis() - 2 * 86_400_000L));
			window.search();
		});
		assertEquals(List.of(), jobNames());
		onEdt(() -> {
			// With empty text and today's date, the count matches the unfiltered list read
			// earlier.
			window.getSearchTxt().setText("");
			window.getSearchDateChooser().setDate(new Date());
			window.search();
		});
		assertEquals(all, jobNames().size());
		// Clears the date so later searches in this shared window are not limited to one day.
		onEdt(() -> window.getSearchDateChooser().setDate(null));
	}

	@Test
	void loadPutsTheSelectedJobsSheetAndNumberingSettingsBack() throws Exception {
		int before = snapshot();
		LearnedObject saved = new LearnedObject();
		saved.setJobName("load_saved_job.pdf");
		saved.setImpoType("Numbering");
		saved.setCropValuesLRTB("1.0,2.0,3.0,4.0");
		saved.setRollOrCustom("A4");
		saved.setPaperIndex(2);
		saved.setBleedSettingsCheckedSBG("true,true");
		saved.setBleedValuesSpinBOLG("2.5,4.0,1.5,1.0");
		saved.setDate(new java.sql.Date(System.currentTimeMillis()));
		LearnedNumberObject numbers = new LearnedNumberObject();
		numbers.setLearnedObjID(saved.insertNewLearnedObject(saved));
		numbers.setStartNumber(500);
		numbers.setQuantityRequired(2);
		numbers.setNumeralWidth(6);
		numbers.setLeadingText("No.");
		numbers.setFontName("Helvetica Bold");
		numbers.setFontSize(18);
		numbers.setFontColour("Red");
		numbers.setAddSecondLocation(true);
		numbers.setReverseNumbers(true);
		numbers.setFromLeft1(12.5);
		numbers.setFromBottom1(20);
		numbers.setFromLeft2(30);
		numbers.setFromBottom2(40);
		numbers.setImageRotation1(2);
		numbers.setImageRotation2(6);
		numbers.insertNewLearnedNumberObject(numbers);

		open();
		onEdt(() -> {
			window.getSearchTxt().setText("load_saved");
			window.search();
			// Picks the first row of the filtered list, which is the inserted job.
			window.getLearnedObjectTable().setRowSelectionInterval(0, 0);
			window.loadSelectedRow();
		});
		// Loading the "A4" sheet sets the width spinner to 210.0, the width of an A4 sheet in
		// millimetres.
		assertEquals(210.0, w.sheetWidthSpin.getValue());
		// cropSpins[2] gets the third value of "1.0,2.0,3.0,4.0".
		assertEquals(3.0, w.cropSpins[2].getValue());
		// A run with what Load put back records the same settings again.
		run("load_rerun", w::number);
		LearnedObject job = newest();
		LearnedNumberObject again = new LearnedNumberObject().selectLearnedNumberObjectByLearnedObjID(job.getID());
		// Settings are put back before the assertions, so they are restored even when an assertion
		// fails.
		onEdt(() -> w.loadSavedImpositionData(before));
		assertEquals(List.of("1.0,2.0,3.0,4.0", "A4", "true,true", "2.5,4.0,1.5,1.0"),
				List.of(job.getCropValuesLRTB(), job.getRollOrCustom(), job.getBleedSettingsCheckedSBG(), job.getBleedValuesSpinBOLG()));
		// getAddStandardBack is false because it was never set on the saved job. fromBottom1 was
		// stored as the whole number 20 and is read back as 20.0.
		assertEquals(List.of(500, 2, 6, "No.", "Helvetica Bold", 18, "Red", true, true, false, 12.5, 20.0, 30.0, 40.0, 2, 6),
				List.of(again.getStartNumber(), again.getQuantityRequired(), again.getNumeralWidth(), again.getLeadingText(), again.getFontName(),
						again.getFontSize(), again.getFontColour(), again.getAddSecondLocation(), again.getReverseNumbers(), again.getAddStandardBack(),
						again.getFromLeft1(), again.getFromBottom1(), again.getFromLeft2(), again.getFromBottom2(), again.getImageRotation1(),
						again.getImageRotation2()));
	}
}
