/*
 * Stamps page one of one PDF onto chosen pages of another and overwrites that second file. The
 * stamp is imported once as a form and reused, and each listed page gets its own content stream
 * that is written and closed before the save. An IOException is only printed, so callers get no
 * signal of failure.
 */
package ie.rennotec.pdftoolbox;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.util.Matrix;

/**
 * Places the first page of one PDF (e.g. a barcode) onto pages of another PDF at a given spot.
 */
public class MarginShifter {

	public MarginShifter() {}

	/**
	 * Draws page 1 of barcodePdf unscaled with its lower-left corner at (x, y) on each listed
	 * 1-based page of targetPdf, over the existing content (under it when underlay is true),
	 * and saves targetPdf in place.
	 */
	public void imposeBarcodeIdentity(String barcodePdf, String targetPdf, float x, float y, boolean underlay, ArrayList<Integer> pages) {
		
		try {
			
			PDDocument barcodeDoc = PDDocument.load(new File(barcodePdf));
			PDDocument targetDoc = PDDocument.load(new File(targetPdf));
			// Importing once into targetDoc lets every page share the same form.
			PDFormXObject barcode = new LayerUtility(targetDoc).importPageAsForm(barcodeDoc, barcodeDoc.getPage(0));
			
			for (int p : pages) {
				
				// Page numbers are 1-based, so page 3 is getPage(2); PREPEND puts the stamp before
				// the existing operators so the page paints over it, and the last true wraps the
				// old content in a saved graphics state so its transforms cannot move the stamp.
				PDPageContentStream contentStream = new PDPageContentStream(targetDoc, targetDoc.getPage(p-1),
						underlay ? PDPageContentStream.AppendMode.PREPEND : PDPageContentStream.AppendMode.APPEND, true, true);
				// Translation only, so the stamp keeps its native size in page units.
				contentStream.transform(Matrix.getTranslateInstance(x, y));
				contentStream.drawForm(barcode);
				contentStream.close();
			}
			
			targetDoc.save(targetPdf);
			targetDoc.close();
			barcodeDoc.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
