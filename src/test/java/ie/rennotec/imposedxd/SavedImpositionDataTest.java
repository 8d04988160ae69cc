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

	static PyxisImposed2014 w;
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
		String path = dir.resolve(name + ".pdf").toString();
		try (PDDocument doc = new PDDocument()) {
			doc.addPage(new PDPage(PDRectangle.A5));
			doc.save(path);
		}
		onEdt(() -> w.loadPdf(path));
		w.exportThread = null;
		onEdt(action);
		w.exportThread.join(120000);
	}

	/**
	 * File > Saved Imposition Data…
	 */
	static RecordedImpositionData open() throws Exception {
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
			names.add((String) table.getModel().getValueAt(row, 1));
		}
		return names;
	}

	static LearnedObject newest() {
		return new LearnedObject().selectAllLearnedObjectObjectsFromDatabase().get(0);
	}

	@Test
	void eachImpositionIsRecordedWithItsSettings() throws Exception {
		run("record_nup", () -> {
			w.sheetSizeCombo.setSelectedIndex(1);
			w.cropSpins[2].setValue(2.0);
			w.impositionTypeCombo.setSelectedIndex(0);
			w.impose();
		});
		LearnedObject job = newest();
		assertEquals("record_nup.pdf", job.getJobName());
		assertEquals("N-up", job.getImpoType());
		assertEquals("A3", job.getRollOrCustom());
		assertEquals("0.0,0.0,2.0,0.0", job.getCropValuesLRTB());
		assertEquals(String.valueOf(new java.sql.Date(System.currentTimeMillis())), String.valueOf(job.getDate()));
		assertEquals(PDRectangle.A5.getWidth(), job.getOriginalWidth(), 0.1);
		assertEquals(FitQuantity.spacingHorozontal.length * FitQuantity.spacingVertical.length, job.getCopies());
		assertTrue(job.getCopies() > 1);
		onEdt(() -> {
			w.sheetSizeCombo.setSelectedIndex(0);
			w.cropSpins[2].setValue(0.0);
		});
	}

	@Test
	void browseListsNewestFirstAndAgainAfterClosing() throws Exception {
		run("browse_one", w::impose);
		open();
		assertEquals("browse_one.pdf", jobNames().get(0));
		onEdt(() -> SwingUtilities.getWindowAncestor(window.getLearnedObjectTable()).setVisible(false));
		run("browse_two", w::impose);
		open();
		assertTrue(SwingUtilities.getWindowAncestor(window.getLearnedObjectTable()).isVisible());
		assertEquals(List.of("browse_two.pdf", "browse_one.pdf"), jobNames().subList(0, 2));
	}

	@Test
	void searchListsMatchingJobsOfTheChosenDateAndAllForNoText() throws Exception {
		run("search_alpha_card", w::impose);
		run("search_beta_ticket", w::impose);
		open();
		int all = window.getLearnedObjectTable().getRowCount();
		onEdt(() -> {
			window.getSearchTxt().setText("ALPHA_c");
			window.search();
		});
		assertEquals(List.of("search_alpha_card.pdf"), jobNames());
		onEdt(() -> {
			window.getSearchDateChooser().setDate(new Date(System.currentTimeMillis() - 2 * 86_400_000L));
			window.search();
		});
		assertEquals(List.of(), jobNames());
		onEdt(() -> {
			window.getSearchTxt().setText("");
			window.getSearchDateChooser().setDate(new Date());
			window.search();
		});
		assertEquals(all, jobNames().size());
		onEdt(() -> window.getSearchDateChooser().setDate(null));
	}
}
