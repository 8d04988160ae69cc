/*
 * Checks the rules that imposition rests on: page range parsing, step and repeat with fixed
 * gutters, outer bleed placement whatever the crop box offset, creep saving and bleed settings.
 * Test PDFs are made in a shared temp directory, with text drawn at a known place inside the trim.
 * Imposed copies are then found by the start position of each drawn string. The creep and bleed
 * tests go through their windows on the event thread and read the results back from SharedData's
 * static state, which they set up beforehand.
 */
package ie.rennotec.imposedxd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.AbstractButton;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rules the imposition jobs rest on: page ranges, fixed gutter layout, creep and the bleed settings.
 */
class ImposerRulesTest {

	/**
	 * One directory serves every test. Imposed files are written beside their source as
	 * name_Outer_Bleed_Imposed.pdf and are read back from here.
	 */
	@TempDir
	static File dir;

	@BeforeAll
	static void start() throws Exception {
		MainWindowFixture.start();
		// The first entry of the units list is selected once, before any test imposes a sheet.
		MainWindowFixture.onEdt(() -> PyxisImposed2014.unitsCombo.setSelectedIndex(0));
	}

	@Test
	void aMistypedPageRangeIsRefusedAndACorrectedOneThenWorks() {
		Pages pages = new Pages();
		// "3,0" is refused because it contains page 0. The same Pages object then accepts "1-3,5",
		// so the ok flag follows the most recent parse.
		pages.getPagesArray("3,0");
		assertFalse(pages.areNumbersOk());
		assertArrayEquals(new int[] { 1, 2, 3, 5 }, pages.getPagesArray("1-3,5"));
		assertTrue(pages.areNumbersOk());
	}

	@Test
	void fixedGutterCopiesStandApartByTheGuttersAndKeepTheirContent() throws Exception {
		// The gutters are 10 mm and 5 mm converted to points, about 28.35 and 14.17, and each cell
		// is a 595 × 842 point trim.
		float cellW = 595, cellH = 842, gutterH = 10 * 72 / 25.4f, gutterV = 5 * 72 / 25.4f;
		// The gutters are static and shared, so they are reset to 0 in finally.
		PyxisImposed2014.gutterHorizontal = 10;
		PyxisImposed2014.gutterVertical = 5;
		try {
			// 30 pages, 2 x 2 on 450 x 640 mm.
			File big = makePdf("thirty.pdf", 30, 9, 9, 0, 0);
			// 30 source pages give 30 sheets of four copies each. The last sheet must hold four
			// copies of "P30".
			new OuterBleedFixedGutterImposer().imposeWithOuterBleed(big.getPath(), 450, 640, 0, true, null);
			try (PDDocument out = PDDocument.load(new File(dir, "thirty_Outer_Bleed_Imposed.pdf"))) {
				assertEquals(30, out.getNumberOfPages());
				List<float[]> first = positions(out, 1);
				TreeSet<Float> xs = new TreeSet<>(), ys = new TreeSet<>();
				first.forEach(p -> { xs.add(p[0]); ys.add(p[1]); });
				assertEquals(4, first.size());
				// Copies in a row stand one cell plus the horizontal gutter apart, 595 + 28.35 =
				// 623.35 points.
				assertEquals(cellW + gutterH, xs.last() - xs.first(), 0.01);
				assertEquals(cellH + gutterV, ys.last() - ys.first(), 0.01);
				PDFTextStripper stripper = new PDFTextStripper();
				stripper.setStartPage(30);
				// The split keeps trailing empty parts because of the -1, so the number of parts
				// minus 1 is the number of times "P30" occurs.
				assertEquals(4, stripper.getText(out).split("P30", -1).length - 1);
			}
			// One column of three on 230 x 950 mm; left and right bleeds differ.
			File column = makePdf("column.pdf", 1, 15, 3, 0, 0);
			new OuterBleedFixedGutterImposer().imposeWithOuterBleed(column.getPath(), 230, 950, 0, true, null);
			try (PDDocument out = PDDocument.load(new File(dir, "column_Outer_Bleed_Imposed.pdf"))) {
				List<float[]> copies = positions(out, 1);
				assertEquals(3, copies.size());
				for (int i = 1; i < 3; i++) {
					// Every copy keeps the first copy's x position, and each copy lies 842 + 14.17
					// = 856.17 points above or below the one before.
					assertEquals(copies.get(0)[0], copies.get(i)[0], 0.01);
					assertEquals(cellH + gutterV, Math.abs(copies.get(i)[1] - copies.get(i - 1)[1]), 0.01);
				}
			}
		} finally {
			PyxisImposed2014.gutterHorizontal = 0;
			PyxisImposed2014.gutterVertical = 0;
		}
	}

	@Test
	void outerBleedPlacesARowAndAColumnOfCopiesAlikeWhereverTheCropBoxLies() throws Exception {
		// 450 x 320 mm takes a row of two copies, 230 x 640 mm a column of two.
		for (float[] sheet : new float[][] { { 450, 320 }, { 230, 640 } }) {
			List<List<float[]>> found = new ArrayList<>();
			for (int shift : new int[] { 0, 30 }) {
				// The same page is made once at the origin and once with its crop box, trim and
				// text moved 30 and 60 points. Both must impose to identical positions.
				File source = makePdf("shift" + shift + ".pdf", 1, 9, 9, shift, 2 * shift);
				new OuterBleedImposer().imposeWithOuterBleed(source.getPath(), source.getPath(), sheet[0], sheet[1], 0, true, false);
				try (PDDocument out = PDDocument.load(new File(dir, "shift" + shift + "_Outer_Bleed_Imposed.pdf"))) {
					found.add(positions(out, 1));
				}
			}
			assertEquals(2, found.get(0).size());
			for (int i = 0; i < 2; i++) {
				assertArrayEquals(found.get(0).get(i), found.get(1).get(i), 0.01f);
			}
		}
	}

	@Test
	void creepSaveStoresANonZeroCreepForAnEightPageFile() throws Exception {
		// Units, page count and page list are set in SharedData before the creep view opens,
		// because the view reads them from there.
		SharedData.setUnits("MM");
		SharedData.setNumberOfPages(8);
		SharedData.setPagesArray(null);
		MainWindowFixture.onEdt(() -> {
			CreepView view = CreepView.getInstance(PyxisImposed2014.frmPyxisnumbersplus, 595);
			button(view.frame.getContentPane(), "Save").doClick();
			view.frame.dispose();
		});
		// An eight page file saves exactly one creep value, and that value is above zero.
		assertEquals(1, SharedData.getCropArray().length);
		assertTrue(SharedData.getCropArray()[0] > 0);
	}

	@Test
	void creepOpensUnderACommaLocaleAndSavesASingleSheet() throws Exception {
		Locale locale = Locale.getDefault();
		SharedData.setUnits("MM");
		SharedData.setNumberOfPages(2);
		SharedData.setPagesArray(null);
		try {
			// The German locale writes decimals with a comma. Under it, Save must close the frame,
			// and two pages give no creep values but a full array of two.
			Locale.setDefault(Locale.GERMANY);
			MainWindowFixture.onEdt(() -> {
				CreepView view = CreepView.getInstance(PyxisImposed2014.frmPyxisnumbersplus, 595);
				button(view.frame.getContentPane(), "Save").doClick();
				assertFalse(view.frame.isVisible());
				view.frame.dispose();
			});
		} finally {
			// The default locale is restored even when the saving step fails.
			Locale.setDefault(locale);
		}
		assertEquals(0, SharedData.getCropArray().length);
		assertEquals(2, SharedData.getFullCropArray().length);
	}

	@Test
	void bleedSettingsOkStoresTheSpinnerValues() throws Exception {
		MainWindowFixture.onEdt(() -> {
			BleedSettings settings = new BleedSettings();
			settings.getBleedAreaSpin().setValue(3.5);
			settings.getMarksSpin().setValue(2.0);
			button(settings.getContentPane(), "OK").doClick();
			settings.dispose();
		});
		// OK stores the spinner values as floats. The test then resets them to 0 for the tests
		// that follow.
		assertEquals(3.5f, SharedData.getBleedArea());
		assertEquals(2f, SharedData.getMarksOffset());
		SharedData.setBleedArea(0);
		SharedData.setMarksOffset(0);
	}

	/**
	 * Pages of 595 x 842 pt trim with the given left and right bleed (9 pt top and bottom), each
	 * showing "P" and its number 20 pt inside the trim corner; crop box, trim and text lie dx, dy
	 * from the media box's origin.
	 */
	private static File makePdf(String name, int pages, float left, float right, float dx, float dy) throws Exception {
		File file = new File(dir, name);
		try (PDDocument doc = new PDDocument()) {
			for (int i = 1; i <= pages; i++) {
				// Example: with a left bleed of 15 and a right of 3, the crop box is 613 points
				// wide and starts dx, dy from the media box's origin. The trim lies 15 points in
				// from the crop box's left edge and 9 up from its bottom.
				PDPage page = new PDPage(new PDRectangle(595 + left + right + dx, 860 + dy));
				page.setCropBox(new PDRectangle(dx, dy, 595 + left + right, 860));
				page.setTrimBox(new PDRectangle(left + dx, 9 + dy, 595, 842));
				doc.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.setNonStrokingColor(Color.BLACK);
					cs.beginText();
					cs.setFont(PDType1Font.HELVETICA, 24);
					// The baseline sits 20 points right of the trim's left edge and 20 above its
					// bottom edge, which is 9 + 20 = 29 from the crop box's bottom.
					cs.newLineAtOffset(left + 20 + dx, 29 + dy);
					cs.showText("P" + i);
					cs.endText();
				}
			}
			doc.save(file);
		}
		return file;
	}

	/** Positions of the drawn texts on one page, in the order they were drawn. */
	private static List<float[]> positions(PDDocument doc, int page) throws Exception {
		List<float[]> found = new ArrayList<>();
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void writeString(String text, List<TextPosition> textPositions) {
				// Only the first glyph's position is recorded for each string the stripper writes,
				// so each drawn "P" and its number gives one entry.
				found.add(new float[] { textPositions.get(0).getX(), textPositions.get(0).getY() });
			}
		};
		stripper.setStartPage(page);
		stripper.setEndPage(page);
		stripper.getText(doc);
		return found;
	}

	private static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			// Searches depth first and returns the first button with exactly this text, or null
			// when none is found. A child container that holds a match is searched a second time
			// to return the match.
			if (c instanceof Container && button((Container) c, text) != null) {
				return button((Container) c, text);
			}
		}
		return null;
	}
}
