/*
 * Adds printer's marks to PDF pages and sets their trim and crop boxes, using PDFBox. The two mark
 * methods read the trim box of page 0 (or its crop box), append stroked corner lines to every
 * page, report progress through PyxisImposed2014.staticPyxisNumbering, and save to a separate
 * destination. The box methods build a rectangle from bleed insets, from the crop box, or from a
 * template's trim box centred on a crop box, set it on every page and save over the input,
 * ignoring load and save failures. testAndResetTrimBoxIfNecessary reports whether a template's
 * page 0 has a trim box distinct from its crop box.
 */
package ie.rennotec.imposedxd;

import ie.rennotec.pdftoolbox.SharedVariableInterface;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

/**
 * Declares no fields, so calls share no state apart from the static progress display; getPts,
 * which is not defined here, comes from one of the implemented interfaces.
 */
public class Marks implements PyxisPaths, SharedVariableInterface {

	public Marks() {
		
	}

	/**
	 * Draws eight outward crop-mark lines, two per trim-box corner, on every page and saves to
	 * destination; m sets the gap between each corner and its marks, length sets the line length,
	 * and both pass through getPts first.
	 */
	public void drawCropMarksBasedOnTrimBox(String source, String destination, float m, float length) throws InvalidPasswordException, IOException {
		PDDocument doc = PDDocument.load(new File(source));
		PDPage page = doc.getPage(0);
		float offset = getPts(m);
		length = getPts(length);
		// Only page 0's trim box is read, so every page gets marks at the same coordinates.
		PDRectangle bbox = page.getTrimBox();
		if (bbox != null) {
			float llx = bbox.getLowerLeftX();
			float lly = bbox.getLowerLeftY();
			float urx = bbox.getUpperRightX();
			float ury = bbox.getUpperRightY();

			// A trim box whose lower-left corner lies within 2 units of the page edge leaves no
			// room for marks, so the method returns before anything is saved to destination.
			if (llx <= 2 || lly <= 2) {
				return;
			}
			for (int loop = 0; loop < doc.getNumberOfPages(); loop++) {
				PDPage pageTemp = doc.getPage(loop);
				PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(loop + 1);
				PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation().setText("Adding marks to page " + (loop + 1));

				// APPEND draws over the existing content; the final true resets the graphics state
				// first, so state left by the page's own content cannot shift or restyle the
				// marks.
				PDPageContentStream contentStream = new PDPageContentStream(doc, pageTemp, PDPageContentStream.AppendMode.APPEND, true, true);

				// The four floats set a CMYK stroke colour, 65% black; the lines are only stroked,
				// so the non-stroking colour below does not affect them.
				contentStream.setStrokingColor(.0F, .0F, .0F, .65F);

				contentStream.setNonStrokingColor(0, 0, 0, 65);

				float x = llx;
				float y = lly;

				// Each horizontal mark starts offset away from the corner and runs length further
				// out; with llx=20, offset=3 and length=10, this one spans x=17 to x=7 at y=lly.
				contentStream.moveTo(x - (offset), y);
				contentStream.lineTo((x - (offset)) - (length), y);

				// The vertical mark is the same gap and length taken along y, here below the
				// corner.
				contentStream.moveTo(x, y - offset);
				contentStream.lineTo(x, (y - offset) - length);

				x = llx;
				y = ury;

				contentStream.moveTo(x - offset, y);
				contentStream.lineTo((x - offset) - length, y);

				contentStream.moveTo(x, y + offset);
				contentStream.lineTo(x, (y + offset) + length);

				x = urx;
				y = ury;

				contentStream.moveTo(x + offset, y);
				contentStream.lineTo((x + offset) + length, y);

				contentStream.moveTo(x, y + offset);
				contentStream.lineTo(x, (y + offset) + length);

				x = urx;
				y = lly;

				contentStream.moveTo(x + offset, y);
				contentStream.lineTo((x + offset) + length, y);

				contentStream.moveTo(x, y - offset);
				contentStream.lineTo(x, (y - offset) - length);

				// The moveTo/lineTo pairs build a single path of eight subpaths, stroked together
				// here.
				contentStream.closeAndStroke();
				contentStream.close();
			}
		} else {
			return;
		}
		doc.save(destination);
		if (doc != null) {
			doc.close();
		}
	}

	/**
	 * Sets a trim box inset by the given bleeds on every page of the pdf.
	 * 
	 * @param source
	 *          pdf, the trim box is set on this and it is saved in place
	 */
	public void drawTrimBoxOnPDF(String source, float dbleedWidth, float dbleedHeight) {
		// Bleeds are subtracted from the crop box's width and height, not from its coordinates, so
		// the trim box is placed from origin 0,0; a 600x800 crop box with bleeds 9 gives trim 9,9
		// to 591,791.
		System.out.println("Drawing trim box " + source + " bleed lr " + dbleedWidth + " bleed tb " + dbleedHeight);
		PDDocument doc = null;
		try {
			doc = PDDocument.load(new File(source));
		} catch (IOException e) {
		}

		if (doc != null) {

			try {
				for (int loop = 0; loop < doc.getNumberOfPages(); loop++) {
					PDPage pageTemp = doc.getPage(loop);
					PDRectangle pr = pageTemp.getCropBox();
					PDRectangle bbox = new PDRectangle();
					bbox.setLowerLeftX(dbleedWidth);
					bbox.setLowerLeftY(dbleedHeight);
					bbox.setUpperRightX(pr.getWidth() - dbleedWidth);
					bbox.setUpperRightY(pr.getHeight() - dbleedHeight);
					pageTemp.setTrimBox(bbox);
				}
				// Saving happens only after every page is updated; any exception in the loop skips
				// the save and the close.
				doc.save(source);
				if (doc != null) {
					doc.close();
				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Copies the template trim box, centred on the template crop box, and the template crop box to every page of the
	 * output file
	 * 
	 * @param docToAddTrimBox
	 * @param docTemplate
	 */
	public void drawTrimBoxOnPDF(String docToAddTrimBox, String docTemplate) {
		// The template's trim box (or its crop box when none) is recentred within the template's
		// own crop box; with crop 600x800 and trim 500x700, llx=50, lly=50 and the upper right is
		// 550,750.
		System.out.println("marks 175 drawing trimbox");
		PDDocument doc = null, docTrim = null;
		PDRectangle bbox1 = null, boxCrop = null;
		try {
			docTrim = PDDocument.load(new File(docTemplate));
			if (docTrim.getPage(0).getTrimBox() != null) {
				bbox1 = docTrim.getPage(0).getTrimBox();
			} else {
				bbox1 = docTrim.getPage(0).getCropBox();
			}
			boxCrop = docTrim.getPage(0).getCropBox();
			float width = bbox1.getWidth();
			float height = bbox1.getHeight();
			float llx = (boxCrop.getWidth() - bbox1.getWidth()) / 2;
			float lly = (boxCrop.getHeight() - bbox1.getHeight()) / 2;
			float ury = (lly + height);
			float urx = llx + width;
			bbox1.setLowerLeftX(llx);
			bbox1.setLowerLeftY(lly);
			bbox1.setUpperRightX(urx);
			bbox1.setUpperRightY(ury);
			doc = PDDocument.load(new File(docToAddTrimBox));
		} catch (IOException e1) {
		}
		if (doc != null) {
			try {
				for (int loop = 0; loop < doc.getNumberOfPages(); loop++) {
					PDPage pageTemp = doc.getPage(loop);
					// The same two rectangle objects are set on every page, so every page gets
					// identical boxes, including the template's crop box.
					pageTemp.setTrimBox(bbox1);
					pageTemp.setCropBox(boxCrop);
				}
				doc.save(docToAddTrimBox);
				if (doc != null) {
					doc.close();
				}
				if (docTrim != null) {
					docTrim.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Like drawTrimBoxCentredOnOwnCropBox(String, String), then optionally opens the result.
	 */
	public void drawTrimBoxCentredOnOwnCropBox(String docToAddTrimBox, String docTemplate, boolean displayAfterAdd) {
		// Differs from the two-argument form below only in opening the result afterwards.
		System.out.println("marks 228 drawing trimbox");
		PDDocument doc = null, docTrim = null;
		PDRectangle bbox1 = null, boxCrop = null;
		try {
			docTrim = PDDocument.load(new File(docTemplate));
			doc = PDDocument.load(new File(docToAddTrimBox));
			if (docTrim.getPage(0).getTrimBox() != null) {
				bbox1 = docTrim.getPage(0).getTrimBox();
			} else {
				bbox1 = docTrim.getPage(0).getCropBox();
			}
			boxCrop = doc.getPage(0).getCropBox();
			float width = bbox1.getWidth();
			float height = bbox1.getHeight();
			float llx = (boxCrop.getWidth() - bbox1.getWidth()) / 2;
			float lly = (boxCrop.getHeight() - bbox1.getHeight()) / 2;
			float ury = (lly + height);
			float urx = llx + width;
			bbox1.setLowerLeftX(llx);
			bbox1.setLowerLeftY(lly);
			bbox1.setUpperRightX(urx);
			bbox1.setUpperRightY(ury);
			// The output file is loaded again here; the loop writes into this second instance,
			// while boxCrop still comes from the first load.
			doc = PDDocument.load(new File(docToAddTrimBox));
		} catch (IOException e1) {
		}
		if (doc != null) {
			try {
				for (int loop = 0; loop < doc.getNumberOfPages(); loop++) {
					PDPage pageTemp = doc.getPage(loop);
					pageTemp.setTrimBox(bbox1);
					pageTemp.setCropBox(boxCrop);
				}
				doc.save(docToAddTrimBox);
				if (doc != null) {
					doc.close();
				}
				if (docTrim != null) {
					docTrim.close();
				}
			} catch (Exception e) {
			}
		}

		// Opens the saved file with the desktop's default viewer only when the file exists and
		// Desktop is supported; any failure is ignored.
		if (displayAfterAdd) {
			String pdf = docToAddTrimBox;
			try {
				File pdfFile = new File(pdf);
				if (pdfFile.exists()) {
					if (Desktop.isDesktopSupported()) {
						Desktop.getDesktop().open(pdfFile);
					}

				}
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * Copies the template trim box, centred on the crop box of the output file, to every page of the output file
	 * 
	 * @param docToAddTrimBox
	 * @param docTemplate
	 */
	public void drawTrimBoxCentredOnOwnCropBox(String docToAddTrimBox, String docTemplate) {
		// Centres the template's trim box within the output file's page 0 crop box, so a 500x700
		// trim in a 612x792 crop yields llx=56, lly=46.
		System.out.println("marks 284 drawing trimbox");
		PDDocument doc = null, docTrim = null;
		PDRectangle bbox1 = null, boxCrop = null;
		try {
			docTrim = PDDocument.load(new File(docTemplate));
			doc = PDDocument.load(new File(docToAddTrimBox));
			if (docTrim.getPage(0).getTrimBox() != null) {
				bbox1 = docTrim.getPage(0).getTrimBox();
			} else {
				bbox1 = docTrim.getPage(0).getCropBox();
			}
			boxCrop = doc.getPage(0).getCropBox();
			float width = bbox1.getWidth();
			float height = bbox1.getHeight();
			float llx = (boxCrop.getWidth() - bbox1.getWidth()) / 2;
			float lly = (boxCrop.getHeight() - bbox1.getHeight()) / 2;
			float ury = (lly + height);
			float urx = llx + width;
			bbox1.setLowerLeftX(llx);
			bbox1.setLowerLeftY(lly);
			bbox1.setUpperRightX(urx);
			bbox1.setUpperRightY(ury);
			doc = PDDocument.load(new File(docToAddTrimBox));
		} catch (IOException e1) {
		}
		if (doc != null) {
			try {
				for (int loop = 0; loop < doc.getNumberOfPages(); loop++) {
					PDPage pageTemp = doc.getPage(loop);
					pageTemp.setTrimBox(bbox1);
					pageTemp.setCropBox(boxCrop);
				}
				doc.save(docToAddTrimBox);
				if (doc != null) {
					doc.close();
				}
				if (docTrim != null) {
					docTrim.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets the trim box to the full crop box on every page of the pdf.
	 * 
	 * @param source
	 *          pdf, the trim box is set on this and it is saved in place
	 */
	public void drawTrimBoxOnPDF(String source) {
		// Sets the trim box to the crop box's full width and height, starting at 0,0, on every
		// page and saves in place.
		System.out.println("marks 355 drawing trimbox");
		PDDocument doc = null;
		try {
			doc = PDDocument.load(new File(source));
		} catch (IOException e1) {
		}
		if (doc != null) {
			try {
				for (int loop = 0; loop < doc.getNumberOfPages(); loop++) {
					PDPage pageTemp = doc.getPage(loop);
					PDRectangle pr = pageTemp.getCropBox();
					PDRectangle bbox = new PDRectangle();
					bbox.setLowerLeftX(0);
					bbox.setLowerLeftY(0);
					bbox.setUpperRightX(pr.getWidth());
					bbox.setUpperRightY(pr.getHeight());
					pageTemp.setTrimBox(bbox);
				}
				doc.save(source);
				if (doc != null) {
					doc.close();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Draws eight lines inward from the trim-box corners along its edges, two per corner, on every
	 * page and saves to destination; length passes through getPts first.
	 */
	public void drawBorderMarksBasedOnTrimBox(String source, String destination, float length) throws InvalidPasswordException, IOException {
		PDDocument doc = PDDocument.load(new File(source));
		PDPage page = doc.getPage(0);
		float hlength = getPts(length);
		float vlength = getPts(length);
		PDRectangle bbox = null;
		if (page.getTrimBox() != null) {
			bbox = page.getTrimBox();
		} else {
			bbox = page.getCropBox();
		}
		float llx = bbox.getLowerLeftX();
		float lly = bbox.getLowerLeftY();
		float urx = bbox.getUpperRightX();
		float ury = bbox.getUpperRightY();

		// Lines are clamped to half the box so opposite marks cannot cross; with a 100x60 box and
		// a length of 40, vlength becomes 30 and hlength stays 40.
		if (hlength > bbox.getHeight() / 2) {
			vlength = bbox.getHeight() / 2;
		}
		if (hlength > bbox.getWidth() / 2) {
			hlength = bbox.getWidth() / 2;
		}

		for (int loop = 0; loop < doc.getNumberOfPages(); loop++) {
			PDPage pageTemp = doc.getPage(loop);
			PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(loop + 1);
			PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation().setText("Adding marks to page " + (loop + 1));

			PDPageContentStream contentStream = new PDPageContentStream(doc, pageTemp, PDPageContentStream.AppendMode.APPEND, true, true);

			contentStream.setStrokingColor(.0F, .0F, .0F, .65F);

			contentStream.setNonStrokingColor(0, 0, 0, 65);

			float x = llx;
			float y = lly;

			// Marks start at the corner itself and point into the box, unlike the offset, outward
			// crop marks.
			contentStream.moveTo(x, y);
			contentStream.lineTo((x + (hlength)), y);

			contentStream.moveTo(x, y);
			contentStream.lineTo(x, y + vlength);

			x = llx;
			y = ury;

			contentStream.moveTo(x, y);
			contentStream.lineTo((x + (hlength)), y);

			contentStream.moveTo(x, y);
			contentStream.lineTo(x, y - vlength);

			x = urx;
			y = ury;

			contentStream.moveTo(x, y);
			contentStream.lineTo((x - (hlength)), y);

			contentStream.moveTo(x, y);
			contentStream.lineTo(x, y - vlength);

			x = urx;
			y = lly;

			contentStream.moveTo(x, y);
			contentStream.lineTo((x - (hlength)), y);

			contentStream.moveTo(x, y);
			contentStream.lineTo(x, y + vlength);

			contentStream.closeAndStroke();
			contentStream.close();
		}
		doc.save(destination);
		if (doc != null) {
			doc.close();
		}
	}

	/**
	 * Returns true when the template's page 0 has no separate trim box. A template that cannot be
	 * read throws.
	 */
	public boolean testAndResetTrimBoxIfNecessary(String originalTemplate, String destPdf) throws InvalidPasswordException, IOException {
		System.out.println("Marks testing if we need a trimbox");
		// Only the template's page 0 is read.
		PDDocument docOriginal = PDDocument.load(new File(originalTemplate));
		PDPage pageTemp = docOriginal.getPage(0);
		PDRectangle bbox = pageTemp.getTrimBox();
		if (bbox == null) {
			System.out.println("template trimbox is null");
			return true;
		}
		PDRectangle boxCrop = pageTemp.getCropBox();
		// Compares the coordinates; without a trim box of its own the page reports its crop box.
		if (Arrays.equals(boxCrop.getCOSArray().toFloatArray(), bbox.getCOSArray().toFloatArray())) {
			System.out.println("475 template trim and crop boxes are both the same.");
			return true;
		}
		System.out.println("478 drawing trimbox");
		return false;
	}

}
