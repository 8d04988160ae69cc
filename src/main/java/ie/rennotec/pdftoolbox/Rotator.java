/*
 * Builds a new PDF from a source file, copying leading pages unchanged and redrawing each later
 * page as an imported form on a freshly sized page under a rotation transform. One LayerUtility
 * bound to the output imports every form. Page size and transform are worked out per page from its
 * crop box. The source is closed only after the output is saved, and an IOException is printed
 * rather than rethrown.
 */
package ie.rennotec.pdftoolbox;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.util.Matrix;

/**
 * Turns the pages of a PDF clockwise in quarter turns, baking the turn into the page content
 * (the page is redrawn as a form on a new page) rather than setting a /Rotate flag.
 */
public class Rotator {

	public Rotator() {}

	/**
	 * Writes source to destination (which may exist) with every page from the 0-based index
	 * firstPage on turned clockwise by degrees (a multiple of 90); earlier pages are copied as
	 * they are. Four turns of 90 give back the original page.
	 */
	public void rotateDocument(int firstPage, String source, String destination, int degrees) {
		
		try {
			
			PDDocument sourceDoc = PDDocument.load(new File(source));
			PDDocument rotatedDoc = new PDDocument();
			LayerUtility layerUtility = new LayerUtility(rotatedDoc);
			
			for (int i = 0; i < sourceDoc.getNumberOfPages(); i++) {
				
				PDPage page = sourceDoc.getPage(i);
				// Pages before firstPage keep their content and any /Rotate entry.
				if (i < firstPage) { rotatedDoc.importPage(page); continue; }
				
				PDRectangle box = page.getCropBox();
				// 90 gives 1, which is odd, so sideways; 180 gives 2, not sideways; -90 gives -1,
				// whose remainder is non-zero, so it is still sideways.
				boolean sideways = (degrees / 90) % 2 != 0;
				float w = box.getWidth(), h = box.getHeight();
				// For example, a 595 by 842 portrait page turned 90 becomes 842 by 595.
				float newW = sideways ? h : w, newH = sideways ? w : h;
				
				PDPage rotatedPage = new PDPage(new PDRectangle(newW, newH));
				rotatedDoc.addPage(rotatedPage);
				
				// Old page centre to the origin, turn clockwise, then out to the new page centre.
				PDPageContentStream contentStream = new PDPageContentStream(rotatedDoc, rotatedPage);
				contentStream.transform(Matrix.getTranslateInstance(newW / 2, newH / 2));
				// A positive angle turns counterclockwise, so it is negated. With w=595 and h=842
				// at 90 degrees, the old corner (0,0) goes to (-297.5,-421), then to (-421,297.5),
				// then to (0,595), which is the new top-left corner.
				contentStream.transform(Matrix.getRotateInstance(Math.toRadians(-degrees), 0, 0));
				contentStream.transform(Matrix.getTranslateInstance(-w / 2, -h / 2));
				contentStream.drawForm(layerUtility.importPageAsForm(sourceDoc, page));
				contentStream.close();
			}
			
			rotatedDoc.save(destination);
			rotatedDoc.close();
			sourceDoc.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
