package ie.rennotec.imposedxd;

import static ie.rennotec.imposedxd.MainWindowFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SavedImpositionDataTest {

	static RecordedImpositionData window;

	static RecordedImpositionData open() throws Exception {
		onEdt(() -> PyxisImposed2014.staticPyxisNumbering.openSavedImpositionData());
		onEdt(() -> window = RecordedImpositionData.getInstance(PyxisImposed2014.frmPyxisnumbersplus, null));
		return window;
	}

	static List<String> jobNames(RecordedImpositionData w) {
		JTable table = w.getLearnedObjectTable();
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < table.getRowCount(); row++) {
			names.add((String) table.getModel().getValueAt(row, 1));
		}
		return names;
	}

	static int record(String fileName, String type) {
		SharedData.setOriginalFileName(fileName);
		return PyxisImposed2014.staticPyxisNumbering.recordImposition(type, 4);
	}

	@Test
	void browseListsNewestFirstAndAgainAfterClosing() throws Exception {
		MainWindowFixture.start();
		record("browse_one.pdf", "N-up");
		RecordedImpositionData w = open();
		assertEquals("browse_one.pdf", jobNames(w).get(0));
		onEdt(() -> SwingUtilities.getWindowAncestor(w.getLearnedObjectTable()).setVisible(false));
		record("browse_two.pdf", "N-up");
		open();
		assertTrue(SwingUtilities.getWindowAncestor(w.getLearnedObjectTable()).isVisible());
		assertEquals(List.of("browse_two.pdf", "browse_one.pdf"), jobNames(w).subList(0, 2));
	}

	@Test
	void searchListsMatchingJobsOfTheChosenDateAndAllForNoText() throws Exception {
		MainWindowFixture.start();
		record("search_alpha_card.pdf", "N-up");
		record("search_beta_ticket.pdf", "DL leaflet");
		RecordedImpositionData w = open();
		int all = w.getLearnedObjectTable().getRowCount();
		onEdt(() -> {
			w.getSearchTxt().setText("ALPHA_c");
			w.search();
		});
		assertEquals(List.of("search_alpha_card.pdf"), jobNames(w));
		onEdt(() -> {
			w.getSearchDateChooser().setDate(new Date(System.currentTimeMillis() - 86_400_000L * 2));
			w.search();
		});
		assertTrue(jobNames(w).isEmpty());
		onEdt(() -> {
			w.getSearchTxt().setText("");
			w.getSearchDateChooser().setDate(new Date());
			w.search();
		});
		assertEquals(all, w.getLearnedObjectTable().getRowCount());
		assertFalse(jobNames(w).isEmpty());
		onEdt(() -> w.getSearchDateChooser().setDate(null));
	}
}
