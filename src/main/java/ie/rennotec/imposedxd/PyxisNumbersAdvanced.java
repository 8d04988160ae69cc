package ie.rennotec.imposedxd;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.util.Matrix;

/**
 * The Class PyxisNumbersAdvanced.
 * Helper methods for creating, duplicating and numbering PDF documents and for converting units. Examples include
 * the addBlankContent, getUnitsFromPoints, reverse, createInMemoryDestinationPdfFile, createDestinationPdfFile and others.
 */
public class PyxisNumbersAdvanced implements PyxisPaths {

	/** The standard back counter. */
	protected int standardBackCounter = 1;

	/**
	 * Create a simple test pdf document.
	 * Uses the PDFBox libraries to create test2.pdf with four A3 pages.
	 * IOException is ignored.
	 */
	protected void createPdfDocument() {

		// 420 x 297 are the A3 sides in millimetres, scaled by the units multiplier.
		double A3_WITH = 420 * SharedData.getUnitsMultiplier();
		double A3_HEIGHT = 297 * SharedData.getUnitsMultiplier();

		float w = (float) A3_WITH;
		float h = (float) A3_HEIGHT;

		final PDRectangle pdr = new PDRectangle(w, h);
		PDPage page = null;
		PDPageContentStream contentStream = null;
		PDDocument document = null;
		PDFont font = PDType1Font.HELVETICA_BOLD;

		try {

			document = new PDDocument();

			int a = 0;

			// Writes exactly four pages to test2.pdf in the working directory. An IOException is
			// swallowed without any message.
			while (a < 4) {
				page = new PDPage(pdr);
				document.addPage(page);

				contentStream = new PDPageContentStream(document, page);
				contentStream.beginText();
				contentStream.setFont(font, 12);
				contentStream.newLineAtOffset(100, 700);
				contentStream.endText();

				contentStream.beginText();
				contentStream.endText();

				contentStream.close();

				a++;
			}

			// Save the file
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			document.setDocumentInformation(docInfo);
			document.setAllSecurityToBeRemoved(true);
			document.save("test2.pdf");
			document.close();

		} catch (IOException e) {

		}
	}

	/**
	 * Gets the units for mm value either mm or inches based on the current setting of the units combo box.
	 *
	 * @param mmValue the mm value
	 * @return the units for mm value based on the units combo box.
	 */
	protected double getUnitsForMM(double mmValue) {
		// Returns the value unchanged in mm mode, otherwise in inches: 25.4 mm gives 1.0.
		if (isMM()) {
			return mmValue;
		}
		return getInchesFromMM(mmValue);
	}

	/**
	 * Gets the units for mm value either mm or inches based on the current setting of the units combo box.
	 *
	 * @param mmValue the mm value
	 * @return the units for mm value based on the units combo box.
	 */
	protected float getUnitsForMM(float mmValue) {
		// Float form of the double overload: 50.8 mm gives 2.0 in inch mode.
		if (isMM()) {
			return mmValue;
		}
		return getInchesFromMM(mmValue);
	}

	/**
	 * Gets the units from points either it is mm or inches as per the units combo box.
	 *
	 * @param ptsValue the points value
	 * @return the units from points value converted to either mm or inches.
	 */
	protected float getUnitsFromPoints(float ptsValue) {
		// The starting 1.0 is always replaced by one of the branches. In mm mode, 72 pts gives
		// 25.4 mm.
		float rtnValue = 1.0f;
		if (isMM()) {
			rtnValue = getMMFromPoints(ptsValue);
		}
		else {
			rtnValue = getInchesFromPoints(ptsValue);
		}
		return rtnValue;
	}

	/**
	 * Gets the units from points either it is mm or inches as per the units combo box.
	 *
	 * @param ptsValue the points value
	 * @return the units from points value converted to either mm or inches.
	 */
	protected double getUnitsFromPoints(double ptsValue) {
		double rtnValue = 1.0;
		if (isMM()) {
			rtnValue = getMMFromPoints(ptsValue);
		}
		else {
			rtnValue = getInchesFromPoints(ptsValue);
		}
		return rtnValue;
	}

	/**
	 * Gets the points from MM or inches based on the units combo.
	 *
	 * @param units the units
	 * @return the points for supplied parametres value
	 */
	protected double getPointsFromMMorInch(double units) {
		// Points for a value in the current unit: 10 mm gives about 28.35 pts, and 1 inch gives 72
		// pts.
		double result = 0.0;
		if (isMM()) {
			result = getPts(units);
		}
		else {
			result = getPointsFromInches(units);
		}
		return result;
	}

	/**
	 * Gets the points from MM or inches based on the units combo.
	 *
	 * @param units the units
	 * @return the points for supplied parametres value
	 */
	protected float getPointsFromMMorInch(float units) {
		float result = 0;
		if (isMM()) {
			result = getPts(units);
		}
		else {
			result = getPointsFromInches(units);
		}
		return result;
	}

	/**
	 * Convert points to mm.
	 *
	 * @param points the points
	 * @return the mm
	 */
	public static float getMMFromPoints(float points) {
		// 72 points make one inch of 25.4 mm, so 72 pts gives 25.4 mm and 100 pts gives about
		// 35.28 mm.
		return MM_PER_INCH * points / 72f;
	}

	/**
	 * Gets the mm from points.
	 *
	 * @param points the points
	 * @return the mm from points
	 */
	public static double getMMFromPoints(double points) {
		return MM_PER_INCH * points / INCHES_TO_POINTS;
	}

	/**
	 * Convert mm to points.
	 *
	 * @param mm the mm
	 * @return the pts
	 */
	public static float getPts(float mm) {
		// One inch is 25.4 mm and 72 points, so 210 mm gives about 595.28 pts.
		return (float) INCHES_TO_POINTS * mm / MM_PER_INCH;
	}

	/**
	 * Convert mm to points.
	 *
	 * @param mm the mm
	 * @return the pts
	 */
	public static double getPts(double mm) {
		return INCHES_TO_POINTS * mm / 25.4;
	}
	
	/**
	 * Convert a points value to inches.
	 *
	 * @param pts = the points value
	 * @return the returned value in inches
	 */
	public static float getInchesFromPoints(float pts) {
		// 144 pts gives 2.0 inches.
		return pts / 72f;
	}
	
	/**
	 * Convert a points value to inches.
	 *
	 * @param pts = the points value
	 * @return the returned value in inches
	 */
	public static double getInchesFromPoints(double pts) {
		return pts / INCHES_TO_POINTS;
	}

	/**
	 * Convert an inches value into points. 
	 *
	 * @param inches the inches
	 * @return the points from inches
	 */
	public static double getPointsFromInches(double inches) {
		// 2 inches gives 144 pts.
		return inches * INCHES_TO_POINTS;
	}
	
	/**
	 * Gets the inches from mm.
	 *
	 * @param mm the mm
	 * @return the inches from mm
	 */
	public static float getInchesFromMM(float mm) {
		// The conversion goes through points: 25.4 mm becomes 72 pts, which becomes 1.0 inch.
		float pts = getPts(mm);
		return getInchesFromPoints(pts);
	}

	/**
	 * Gets the inches from mm.
	 *
	 * @param mm the mm
	 * @return the inches from mm
	 */
	public static double getInchesFromMM(double mm) {
		double pts = getPts(mm);
		return getInchesFromPoints(pts);
	}	
	
	/**
	 * Checks if mm is the selected unit.
	 *
	 * @return true if mm is the selected item in the units combo,
	 * false when inches are selected.
	 */
	protected static boolean isMM() {
		// Only index 1 means inches. Index 0, any other index, and -1 for no selection all mean
		// millimetres.
		int unitsIndex = PyxisImposed2014.unitsCombo.getSelectedIndex();
		boolean mm = true;
		if (unitsIndex == 1) {
			mm = false;
		}
		return mm;
	}

	/**
	 * Create a new pdf file using the supplied parametres.
	 * New pdf document based on the supplied parametres. The document is saved as well.
	 *
	 * @param imposedPagesRequired the pages needed
	 * @param printPageWidth the page width
	 * @param printPageHeight the page height
	 * @param fileName the file name
	 * @param showProgress the show progress
	 */
	protected void createDestinationPdfFile(float imposedPagesRequired, float printPageWidth, float printPageHeight, String fileName, boolean showProgress) {

		System.out.println("221 pages required " + imposedPagesRequired + 
				" ppw " + printPageWidth + 
				"file name " + fileName);
		
		PDDocument document = null;

		if (showProgress == true) {
			PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(imposedPagesRequired);
		}

		try {
			if (showProgress == true) {
				PyxisImposed2014.staticPyxisNumbering.showProgress("Creating destination PDF file . . .");
			}

			document = new PDDocument();

			// Width and height are read in the current unit and turned into points. Media, trim
			// and crop boxes all get the same size, so these pages have no bleed.
			double page_WITH = getPointsFromMMorInch(printPageWidth);
			double page_HEIGHT = getPointsFromMMorInch(printPageHeight);

			float w = (float) page_WITH;
			float h = (float) page_HEIGHT;

			PDRectangle trimbox = new PDRectangle(w, h);
			PDRectangle cropbox = new PDRectangle(w, h);

			PDPage page = null;
			PDRectangle pdr = new PDRectangle(w, h);

			int a = 0;

			// Comparing the int counter with the float count rounds a fractional count up, so 2.5
			// produces 3 pages. A count of zero or less saves a document with no pages.
			while (a < imposedPagesRequired) {
				System.out.println("adding page index " + a);

				if (showProgress == true) {
					PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);
				}

				page = new PDPage(pdr);
				page.setTrimBox(trimbox);
				page.setCropBox(cropbox);
				document.addPage(page);

				// The stream is opened and closed straight away, so each page gets an empty
				// content stream and nothing is drawn.
				PDPageContentStream stream = new PDPageContentStream(document, page, AppendMode.APPEND, true, true);

				stream.close();

				a++;
			}

			// Save the file
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			document.setDocumentInformation(docInfo);
			document.setAllSecurityToBeRemoved(true);
			document.save(fileName);
			document.close();

		} catch (IOException e) {
			// On IOException the file may not be saved; only the dialog is closed and no message
			// is shown.
			if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
				InformationDialogue.closeDialog();
			}
		} 
		finally {
			try {
				if (document != null) {
					document.close();
				}

			} catch (IOException exc) {
				InformationDialogue.closeDialog();
			}

			if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
				InformationDialogue.closeDialog();
			}
		}
	}

	/**
	 * Create a new pdf file using the supplied parametres.
	 * New pdf document based on the supplied parametres. The document is saved as well.
	 * The method is used by OLM.
	 *
	 * @param pagesNeeded the pages needed
	 * @param widthMM the width mm
	 * @param heightMM the height mm
	 * @param bleedArea the bleed area
	 * @param fileName the file name
	 * @param showProgress the show progress
	 */
	protected void createDestinationPdfFile(int pagesNeeded, float widthMM, float heightMM, float bleedArea, String fileName, boolean showProgress) {
		PDDocument document = null;

		if (showProgress == true) {
			PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(pagesNeeded);
			PyxisImposed2014.staticPyxisNumbering.showProgress("(OLM) Creating destination file . . .");
		}

		float bleedAreaInPoints = getPointsFromMMorInch(bleedArea);

		try {
			document = new PDDocument();

			ConvertUnits converter = new ConvertUnits();

			float page_WITH = converter.getPointsFromMMorInch(widthMM);
			float page_HEIGHT = converter.getPointsFromMMorInch(heightMM);

			// The bleed is added once to each side length and the trim box is inset by half of it,
			// giving a margin of bleed/2 on every edge. For example, a 595 x 842 pt trim size with
			// a 17 pt bleed gives a 612 x 859 pt media box. Its trim box runs from 8.5 to 603.5
			// across and from 8.5 to 850.5 up.
			float w = page_WITH + bleedAreaInPoints;
			float h = page_HEIGHT + bleedAreaInPoints;

			float tBoxLLx = bleedAreaInPoints / 2;
			float tBoxLLy = bleedAreaInPoints / 2;
			float tBoxURx = page_WITH + tBoxLLy;
			float tBoxURy = page_HEIGHT + tBoxLLy;

			PDRectangle trimRect = new PDRectangle(page_WITH, page_HEIGHT);

			// The rectangle is built from a width and height, then all four corners are
			// overwritten, so only these setters decide where it sits.
			trimRect.setLowerLeftX(tBoxLLx);
			trimRect.setLowerLeftY(tBoxLLx);
			trimRect.setUpperRightX(tBoxURx);
			trimRect.setUpperRightY(tBoxURy);

			PDRectangle pdr = new PDRectangle(w, h);

			for (int a = 0; a < pagesNeeded; a++) {
				if (showProgress == true) {
					PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);
				}

				PDPage page = new PDPage(pdr);
				page.setTrimBox(trimRect);
				// The crop box covers the whole media box, bleed included; only the trim box marks
				// the finished size.
				page.setCropBox(pdr);
				document.addPage(page);
			}

			// Content is added only once all pages exist, because addBlankContent walks the
			// document's current page count.
			addBlankContent(document);

			// Save the file
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			document.setDocumentInformation(docInfo);
			document.setAllSecurityToBeRemoved(true);

			// Closing is left to the finally block, so it runs even when the save fails.
			document.save(fileName);

		} catch (IOException e) {
			if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
				InformationDialogue.closeDialog();
			}
		}
		finally {
			try {
				if (document != null) {
					document.close();
				}

			} catch (IOException exc) {
				if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
					InformationDialogue.closeDialog();
				}
			}

			if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
				InformationDialogue.closeDialog();
			}
		}
	}

	/**
	 * Create a new pdf file using the supplied parametres.
	 * The method is used by OLM.
	 * The trim box of every page is set to the page size.
	 * The file size (media box) is calculated based on supplied bleed value.
	 *
	 * @param pagesNeeded the pages needed
	 * @param widthMM the width mm
	 * @param heightMM the height mm
	 * @param bleedArea the bleed area
	 * @param fileName the file name
	 * @param sourcePathAndName the source path and name
	 * @param showProgress the show progress
	 */
	protected void createDestinationPdfFileWithTrim(int pagesNeeded, float widthMM, float heightMM, float bleedArea, String fileName, String sourcePathAndName, boolean showProgress) {
		PDDocument document = null;
		int a = 0;

		if (showProgress == true) {
			PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(pagesNeeded);
			PyxisImposed2014.staticPyxisNumbering.showProgress("(OLM2) Creating destination file . . .");
		}

		float bleedAreaInPoints = getPointsFromMMorInch(bleedArea);

		ConvertUnits converter = new ConvertUnits();

		double page_WITH = converter.getPointsFromMMorInch(widthMM);
		double page_HEIGHT = converter.getPointsFromMMorInch(heightMM);

		// Media size is the trim size plus one bleed per side length, and the trim box is inset by
		// half a bleed, the same arithmetic as createDestinationPdfFile. All values are points
		// already.
		float w = (float) (page_WITH + bleedAreaInPoints);
		float h = (float) (page_HEIGHT + bleedAreaInPoints);

		float tBoxLLx = bleedAreaInPoints / 2;
		float tBoxLLy = bleedAreaInPoints / 2;
		float tBoxURx = (float) (page_WITH + (bleedAreaInPoints / 2));
		float tBoxURy = (float) (page_HEIGHT + (bleedAreaInPoints / 2));

		PDRectangle trimRect = new PDRectangle(w, h);

		trimRect.setLowerLeftX(tBoxLLx);
		trimRect.setLowerLeftY(tBoxLLy);
		trimRect.setUpperRightX(tBoxURx);
		trimRect.setUpperRightY(tBoxURy);

		PDRectangle pdr = new PDRectangle(w, h);

		try {
			document = new PDDocument();
			while (a < pagesNeeded) {
				PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);
				// Every page takes the inset trim box. Progress is set on every page, whatever
				// showProgress says.
				PDPage page = new PDPage(pdr);
				document.addPage(page);
				page.setTrimBox(trimRect);

				a++;
			}

			addBlankContent(document);

			// Save the file
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			document.setDocumentInformation(docInfo);
			document.setAllSecurityToBeRemoved(true);
			document.save(fileName);

		} catch (IOException e) {
			if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
				InformationDialogue.closeDialog();
			}
		}
		finally {
			try {
				if (document != null) {
					document.close();
				}
			} catch (IOException exc) {
				if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
					InformationDialogue.closeDialog();
				}
			}

			if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
				InformationDialogue.closeDialog();
			}
		}
	}

	/**
	 * Show message.
	 * Simple JDialog to show messages of type information.
	 * @param message = the message to be displayed
	 * @param title = the title that will be shown on the JDialog's title bar.
	 */
	public void showMessage(String message, String title) {
		// showMessageDialog is modal, so the caller waits until the user closes it; the frame is
		// the owner the dialog is placed over.
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus,message,title,JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Show message.
	 * Simple JDialog to show messages of type information.
	 * @param message = the message to be displayed.
	 * No title is passed i.e. the messge title is not set.
	 */
	public void showMessage(String message) {
		// The empty title leaves the title bar blank.
		String title = "";
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus,message,title,JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Show a warning message.
	 * Simple JDialog to show messages of type warning.
	 *
	 * @param message the message to be displayed
	 * @param title the title that will be shown on the JDialog's title bar.
	 */
	public void showWarningMessage(String message, String title) {
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus,message,title,JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Show an error message.
	 * Simple JDialog to show messages of type error.
	 * @param message = the message to be displayed
	 * @param title = the title that will be shown on the JDialog's title bar.
	 */
	public void showErrorMessage(String message, String title) {
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus,message,title,JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Debug output hook; the supplied text is ignored.
	 *
	 * @param text - the debug text
	 */
	protected void p(String text) {
	}

	/**
	 * Creates the in memory destination pdf file.
	 * A new pdf is created based on the parametres supplied.
	 * The file is saved with the supplied file name and path.
	 *
	 * @param pagesRequired - the number of pages in the file to create
	 * @param pageWidth - the page width as a float
	 * @param pageHeight - the page height as a float
	 * @param fileName - the fully qualified path and file name.
	 */
	protected void createInMemoryDestinationPdfFile(float pagesRequired, float pageWidth, float pageHeight, String fileName) {
		PyxisImposed2014.staticPyxisNumbering.showProgress("Creating destination file  . . . ");
		PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(pagesRequired);

		PDDocument document = null;

		PyxisImposed2014.lblProgreessInformation.setText("Preparing destinaton pdf . . .");

		// p discards its argument, so these strings are built and dropped.
		p("width " + pageWidth);
		p("width - line 118 pna Creating destination file." + pageWidth);

		double page_WITH = pageWidth;
		double page_HEIGHT = pageHeight;

		// Sizes are floored to whole points, so a 595.28 x 841.89 pt crop gives a 595 x 841 pt
		// page, up to one point smaller on each side.
		page_WITH = Math.floor(page_WITH);
		page_HEIGHT = Math.floor(page_HEIGHT);

		float w = (float) page_WITH;
		float h = (float) page_HEIGHT;

		PDRectangle pdr = new PDRectangle(w, h);

		try {

			document = new PDDocument();
			// Comparing with the float count rounds a fractional page count up.
			for (int a = 0; a < pagesRequired; a++) {
				PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);

				PyxisImposed2014.lblProgreessInformation.setText("Adding blank pdf, pp " + (a + 1) + " of " + pagesRequired );

				PDPage page = new PDPage(pdr);

				document.addPage(page);
			}

			addBlankContent(document);

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			document.setDocumentInformation(docInfo);
			document.setAllSecurityToBeRemoved(true);
			document.save(fileName);
			document.close();

		} catch (IOException e) {

			if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
					InformationDialogue.closeDialog();
				}

			
			// Here a failed write is reported to the user with the exception text.
			showErrorMessage("Read Write Error while creating destination pdf file. " + e.getMessage(), "Error");


		} finally {
			try {
				if (document != null) {
					document.close();
				}

			} catch (IOException exc) {
				if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
					InformationDialogue.closeDialog();
				}
				showErrorMessage("Nested Error while closing PDF file creating destination pdf file. " + exc.getMessage(), "Error");
			}
		}

		// This runs after the finally block, so the dialog closes on success and on failure.
		if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
			InformationDialogue.closeDialog();
		}
	}

	/**
	 * Gets the side2 positions.
	 * Gets the lower left corner of the crop box of the duplicated original.
	 * @return the side2 positions
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected static float[] getSide2Positions() throws IOException {
		// Reads the lower-left corner of the first page's crop box from
		// Doc_Original_Duplicated.pdf, so that file must exist; duplicateTheOriginalDocument
		// writes it. The result is {llx, lly}.
		float positions[] = { 0, 0 };

		String original = PYXIS_TEMP_PATH + "Doc_Original_Duplicated.pdf";

		PDDocument sourcePdDoc = null;
		PDPage page = null;

		sourcePdDoc = PDDocument.load(new File(original));
		page = sourcePdDoc.getDocumentCatalog().getPages().get(0);

		PDRectangle originalCropBox = page.getCropBox();
		float llx = originalCropBox.getLowerLeftX();
		float lly = originalCropBox.getLowerLeftY();

		positions[0] = llx;
		positions[1] = lly;

		if (sourcePdDoc != null) {
			sourcePdDoc.close();
		}

		return positions;
	}

	/**
	 * How many pages.
	 * Using the supplied path and file name this method returns the number of pages that are present.
	 *
	 * @param pathToFile the path to file
	 * @return the int
	 */
	protected static int howManyPages(String pathToFile) throws IOException {

		// The whole document is loaded just to count pages; a load failure comes back as
		// IOException.
		PDDocument sourcePdDoc = PDDocument.load(new File(pathToFile));
		int pages = sourcePdDoc.getNumberOfPages();

		if (sourcePdDoc != null) {
			sourcePdDoc.close();
		}

		return pages;
	}

	/**
	 * Takes the page in view of a source pdf and places it on the requested number of pages.
	 *
	 * @param pathToFile - the path to the pdf file to clone
	 * @param pagesNeeded - the number of pages required in the cloned pdf
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void duplicateOriginal(String pathToFile, int pagesNeeded) throws IOException {

		// The page in view is a zero-based index into the source; an index outside the document
		// makes getPage throw.
		int indexOfPageInView = SharedData.getThePageInView();

		PDDocument sourcePdDoc = null; // the pdf being imposed.

		sourcePdDoc = PDDocument.load(new File(pathToFile));
		List<PDPage> pages = new ArrayList<PDPage>();
		Iterator<PDPage> iterator = sourcePdDoc.getPages().iterator();

		while (iterator.hasNext()) {
			PDPage page = iterator.next();
			pages.add(page);
		}

		if (pages.size() > 0) {
			PDPage templatepage = null;
			templatepage = sourcePdDoc.getPage(indexOfPageInView);

			// w x h of the doc in points.
			PDRectangle crop = templatepage.getCropBox();
			float pageWidth = crop.getWidth();
			float pageHeight = crop.getHeight();

			// Create the blank destination pdf
			String blankPagedOriginal = PYXIS_TEMP_PATH + "Doc_BLank-Paged.pdf";
			// The blank destination takes the template's crop size, floored to whole points, with
			// one page per copy.
			createInMemoryDestinationPdfFile(pagesNeeded, crop.getWidth(), crop.getHeight(), blankPagedOriginal);

			PDDocument pdDocumentBasedOnOriginal = null;
			pdDocumentBasedOnOriginal = PDDocument.load(new File(blankPagedOriginal));

			// The page in view is imported once as a form XObject and reused on every destination
			// page.
			LayerUtility lu = new LayerUtility(sourcePdDoc);
			PDFormXObject form = lu.importPageAsForm(sourcePdDoc, indexOfPageInView);
			PDRectangle originalCropBox = templatepage.getCropBox();
			float llx = originalCropBox.getLowerLeftX();
			float lly = originalCropBox.getLowerLeftY();

			PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(pagesNeeded);

			try {
				PyxisImposed2014.staticPyxisNumbering.showProgress("Duplicating the original file . . .");

				AffineTransform transform = new AffineTransform();

				for (int a = 0; a < pagesNeeded; a++) {
					PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);

					PyxisImposed2014.lblProgreessInformation.setText("Placing art, pp " + (a + 1) + " of " + pagesNeeded);

					PDPage page = pdDocumentBasedOnOriginal.getPage(a);

					// wrapping in save restore is optional but good practice!
					lu.wrapInSaveRestore(page);
					// setToTranslation replaces the whole matrix each pass, so the shift by the
					// crop box corner never builds up over the loop. Layer names go into one list
					// for the whole document, and LayerUtility rejects a name already in it.
					// Adding the page index keeps every name unique.
					transform.setToTranslation(llx, lly); // just a translation,
					// could also include
					// scale/rotation/shearing
					lu.appendFormAsLayer(page, form, transform, "layer " + (a));

				}

				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("PyxisImposed 4.9.7.7");
				pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
				pdDocumentBasedOnOriginal.setAllSecurityToBeRemoved(true);
				pdDocumentBasedOnOriginal.save(PYXIS_TEMP_PATH + "Doc_Duplicated.pdf");

				pdDocumentBasedOnOriginal.close();
				sourcePdDoc.close();

			} catch (IOException e) {
				InformationDialogue.closeDialog();
			} finally {

				if (pdDocumentBasedOnOriginal != null) {
					pdDocumentBasedOnOriginal.close();
				}

				if (sourcePdDoc != null) {
					sourcePdDoc.close();
				}

				InformationDialogue.closeDialog();
			}

			InformationDialogue.closeDialog();

			// Add a trim box.
			Marks marks = new Marks();
			// Numbers are placed with the same llx and lly used to shift the art, so both share
			// one origin.
			marks.drawTrimBoxCentredOnOwnCropBox(PYXIS_TEMP_PATH + "Doc_Duplicated.pdf", pathToFile);
			addNums(PYXIS_TEMP_PATH + "Doc_Duplicated.pdf", llx, lly);
		}
	}

	/**
	 * Add blank content to doc.
	 * Add blank content to the supplied PDDocument.
	 *
	 * @param doc the pd document
	 * @return the pdf document following the addition of the blank content.
	 */
	protected static  PDDocument addBlankContent(PDDocument doc) {
		// Each page gets one empty text object in the chosen font and colour. An IOException ends
		// the loop silently and leaves the later pages untouched. The same document object is
		// returned either way.
		int pageCount = doc.getNumberOfPages();
		PDPage page = null;
		PDPageContentStream contentStream = null;
		PDFont font = PyxisNumbersAdvanced.chooseNumberFont();
		int idx = 0;

		try {
			while (idx < pageCount) {
				page = doc.getPage(idx);
				// APPEND puts the new operators after the existing content. The first true
				// compresses the stream. The second wraps the old content in save/restore, so its
				// graphics state cannot leak into what is appended.
				contentStream = new PDPageContentStream(doc, page, AppendMode.APPEND, true, true);
				contentStream.beginText();
				contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
				contentStream.setFont(font, 10);
				contentStream.showText("");
				contentStream.endText();

				contentStream.close();

				idx++;
			}
		} catch (IOException e) {}

		return doc;
	}

	/**
	 * Makes a copy of the original document to number consecutively.
	 *
	 * @param pathToFile the path to file
	 * @throws IOException Signals that an I/O exception has occurred.
	 */

	protected synchronized void makeACopyOfOriginalToNumberConsecutively(String pathToFile) throws IOException {

		// The method is synchronized, so on one instance only one thread at a time builds and
		// numbers Doc_Duplicated.pdf.
		PDDocument pdDocumentBasedOnOriginal = null;
		PDDocument pdDoc = PDDocument.load(new File(pathToFile));

		PDPage templatepage = null;
		PDRectangle originalCropBox = null;
		float llx = 0;
		float lly = 0;

		// Determine how many pages in the original document are needed.
		int totalPagesInOriginal = pdDoc.getNumberOfPages();

		// In buster mode the page count comes from the buster list, so that list must not be
		// longer than the document, or getPage throws.
		if (SharedData.isBuster() == true) {
			totalPagesInOriginal = SharedData.getBusterNumbersAL().size();
		}

		try {
			pdDocumentBasedOnOriginal = new PDDocument();

			for (int a = 0; a < totalPagesInOriginal; a++) {
				templatepage = pdDoc.getPage(a);
				pdDocumentBasedOnOriginal.importPage(templatepage);
			}

			// The crop box corner comes from the last imported page. The loop must run at least
			// once, or templatepage is still null here.
			originalCropBox = templatepage.getCropBox();
			llx = originalCropBox.getLowerLeftX();
			lly = originalCropBox.getLowerLeftY();

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
			pdDocumentBasedOnOriginal.setAllSecurityToBeRemoved(true);
			pdDocumentBasedOnOriginal.save(PYXIS_TEMP_PATH + "Doc_Duplicated.pdf");
			
			
		} catch (IOException e) {} finally {
			// PDFBox needs the source of imported pages to stay open until the target is saved, so
			// pdDoc is closed only here, after the save. A failed save is swallowed and addNums
			// still runs on whatever file sits at that path. llx and lly stay 0 if the failure
			// came before they were read.
			if (pdDocumentBasedOnOriginal != null) {
				pdDocumentBasedOnOriginal.close();
			}
			if (pdDoc != null) {
				pdDoc.close();
			}
		}

		addNums(PYXIS_TEMP_PATH + "Doc_Duplicated.pdf", llx, lly);
	}

	/**
	 * A utility to reverse an array.
	 *
	 * @param arr an Object array to reverse
	 * @return the reversed object array
	 */
	public static Object[] reverse(Object[] arr) {
		// Arrays.asList is a view backed by arr, so Collections.reverse also reverses the caller's
		// array in place. toArray then returns a new array in the reversed order: {1, 2, 3} leaves
		// both arr and the result as {3, 2, 1}.
		List<?> list = Arrays.asList(arr);
		Collections.reverse(list);

		return list.toArray();
	}

	/**
	 * Add numbers.
	 * It adds numbers as per the supplied positions and any manual offset. 
	 *
	 * @param pathToFile the path to file
	 * @param llx the required position on the x axis to position the number blocks
	 * @param lly the required y position of a number block
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void addNums(String pathToFile, float llx, float lly) throws IOException {
		// Numbers come from Doc_NumbersFile.csv, or from the buster list in buster mode. The
		// result always goes to Doc_Numbered.pdf in the temp directory.
		boolean buster = SharedData.isBuster();

		PyxisImposed2014.staticPyxisNumbering.showProgress("Adding numbers to file . . . ");

		PDDocument pdDoc = PDDocument.load(new File(pathToFile));

		// Number of pages.
		int noPages = pdDoc.getNumberOfPages();

		// Number font size.
		int fontSize = (int) PyxisImposed2014.staticPyxisNumbering.getFontSizeSpin().getValue();

		// Font sizes below 4 fall back to 12; a size of exactly 4 is kept.
		if (fontSize < 4) {
			fontSize = 12;
		}

		List<PDPage> pages = new ArrayList<PDPage>();
		Iterator<PDPage> iterator = pdDoc.getPages().iterator();

		while (iterator.hasNext()) {
			PDPage page = iterator.next();
			pages.add(page);
		}

		// holds the number data
		ArrayList<String> mergeData = new ArrayList<String>();

		//when not busting
		if (buster == false) {
			String aFileName = PYXIS_TEMP_PATH + "Doc_NumbersFile.csv";

			BufferedReader br = new BufferedReader(new FileReader(aFileName));
			String thisLine;

			// Every tab-separated token becomes one entry, in file order, so line breaks carry no
			// meaning: three lines of two tokens give six numbers.
			while ((thisLine = br.readLine()) != null) {
				StringTokenizer st = new StringTokenizer(thisLine, "\t");

				while (st.hasMoreTokens()) {
					mergeData.add(st.nextToken());
				}
			}
		}

		// Number 1 positional info.
		int leftPos1 = (int) PyxisNumbersAdvanced.getPts(SharedData.getNumDistanceFromLeft1());
		// getPts treats these distances as millimetres and truncates to whole points: 10 mm is
		// 28.35 pts and becomes 28.
		int botPos1 = (int) PyxisNumbersAdvanced.getPts(SharedData.getNumDistanceFromBottom1());

		// Number 2 positional info.
		int leftPos2 = (int) PyxisNumbersAdvanced.getPts(SharedData.getNumDistanceFromLeft2());
		int botPos2 = (int) PyxisNumbersAdvanced.getPts(SharedData.getNumDistanceFromBottom2());

		int mergeIndex = 0; // The counter to select the number to place on the page.

		// Number rotations
		int rotation1 = SharedData.getImageRotation(); // in steps of 45 degrees
		int rotation2 = SharedData.getImageRotation2(); // in steps of 45 degrees

		PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(noPages);

		int busterCount = SharedData.getBusterNumberCount();
		// Gaps are converted the same way: a 20 mm gap is about 56.69 pts.
		float gap = PyxisNumbersAdvanced.getPts(SharedData.getBusterNumberGap());
		ArrayList<int[]> busterNumbersAL = SharedData.getBusterNumbersAL();

		float manualBleedOffset = (float) PyxisNumbersAdvanced.getPts(SharedData.getManualBleedValue());

		boolean manualBleedOn = SharedData.isManualBleedOn();
		float gap2 = PyxisNumbersAdvanced.getPts(SharedData.getBusterNumber2Gap());

		int[] busterArray = null;

		for (int a = 0; a < noPages; a++) {
			if (buster == true) {
				// In buster mode page a takes list entry a. Pages past the end of the list get no
				// numbers but stay in the saved file.
				if (a >= busterNumbersAL.size()) {
					break; // No more numbers to add, so break out of the loop.
				}

				busterArray = busterNumbersAL.get(a);
			}

			PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation().setText("Adding numbers: page " + (a + 1));
			PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);

			// The index wraps, so the numbers repeat: three numbers over five pages give entries
			// 0, 1, 2, 0, 1. Outside buster mode the list needs at least one entry, because get(0)
			// on an empty list throws.
			if (mergeIndex >= mergeData.size()) {
				mergeIndex = 0;
			}

			PDFont font = PyxisNumbersAdvanced.chooseNumberFont();

			PDPageContentStream contentStream = new PDPageContentStream(pdDoc, pages.get(a), AppendMode.APPEND, true, true);

			if (buster == true) {

				for (int bc = 0; bc < busterCount; bc++) {
					// Number bc sits bc gaps to the right of the first: with a 56.69 pt gap, bc 2
					// lands 113.39 pts to the right. Each array must hold at least busterCount
					// entries.
					float busterX = bc * gap;
					float initialX = leftPos1 - llx;

					contentStream.beginText();
					contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
					contentStream.setFont(font, SharedData.getBuster1FontSize());
					float busterY = botPos1 - lly;
					contentStream.newLineAtOffset(initialX + busterX + 0, busterY + 0);
					contentStream.showText("" + busterArray[bc]);
					contentStream.endText();

					if (SharedData.isBuster2() == true) {
						float busterX2 = bc * gap2;

						float initialX2 = leftPos2 - llx;

						contentStream.beginText();
						contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
						contentStream.setFont(font, SharedData.getBuster2FontSize());

						float busterY2 = botPos2 - lly;

						contentStream.newLineAtOffset(initialX2 + busterX2 + 0, busterY2 + 0);
						contentStream.showText("" + busterArray[bc]);
						contentStream.endText();
					}
				}
			} else {

				contentStream.beginText();
				contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
				contentStream.setFont(font, fontSize); // font & font size

				// Rotation steps are a quarter of pi, 45 degrees each: 2 gives pi/2, a 90 degree
				// turn counter-clockwise about the number's start point.
				contentStream.setTextMatrix(Matrix.getRotateInstance((((rotation1 * Math.PI) * 0.25)), (leftPos1 - llx + 0), (botPos1 - lly + 0)));
				contentStream.showText(mergeData.get(mergeIndex));

				// setTextMatrix replaces the text matrix rather than adding to it, so the second
				// number's place and angle do not depend on the first.
				if (SharedData.isAddSecondLocation() == true) {
					contentStream.newLineAtOffset(-leftPos1 + llx + 0, -botPos1 + lly + 0);

					contentStream.setTextMatrix(Matrix.getRotateInstance((((rotation2 * Math.PI) * 0.25)), leftPos2 - llx, botPos2 - lly));
					contentStream.showText(mergeData.get(mergeIndex));
				}

				contentStream.endText();
			}

			contentStream.close();
			// mergeIndex advances once per page, however many locations are drawn.
			mergeIndex++;

		}

		PDDocumentInformation docInfo = new PDDocumentInformation();
		docInfo.setProducer("PyxisImposed 4.9.7.7");
		pdDoc.setDocumentInformation(docInfo);
		pdDoc.setAllSecurityToBeRemoved(true);
		pdDoc.save(PYXIS_TEMP_PATH + "Doc_Numbered.pdf");

		if (pdDoc != null) {
			pdDoc.close();
		}
	}

	/**
	 * Creates the source pdf document.
	 *
	 * @param pagesNeeded the pages needed
	 * @param widthMM the width mm
	 * @param heightMM the height mm
	 * @param fileName the file name
	 */
	protected void createSourcePdfDoc(int pagesNeeded, int widthMM, int heightMM, String fileName) {
		PDPage page = null;
		PDRectangle pdr = null;
		PDPageContentStream contentStream = null;
		PDDocument document = null;
		PDFont font = null;
		int a = 0;
		// Number font size.
		int fontSize = (int) PyxisImposed2014.staticPyxisNumbering.getFontSizeSpin().getValue();

		if (fontSize < 4) {
			fontSize = 12;
		}

		try {
			document = new PDDocument();
			double page_WITH = widthMM * SharedData.getUnitsMultiplier();
			double page_HEIGHT = heightMM * SharedData.getUnitsMultiplier();

			float w = (float) page_WITH;
			float h = (float) page_HEIGHT;

			pdr = new PDRectangle(w, h);
			font = PyxisNumbersAdvanced.chooseNumberFont();

			// Each page is labelled "No. n", counting from 1, at 50 pts in from the lower-left
			// corner.
			while (a < pagesNeeded) {
				page = new PDPage(pdr);
				document.addPage(page);

				contentStream = new PDPageContentStream(document, page);
				contentStream.beginText();
				contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
				contentStream.setFont(font, fontSize);
				contentStream.newLineAtOffset(50, 50);

				contentStream.showText("No. " + (a + 1));

				contentStream.endText();
				contentStream.close();

				a++;
			}

			// Save the file
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			document.setDocumentInformation(docInfo);
			document.setAllSecurityToBeRemoved(true);
			document.save(fileName);

		} catch (IOException e) {
		} finally {
			// clean up
			try {
				// Errors are swallowed, so a failure leaves no file and shows no message.
				if (document != null) {
					document.close();
				}
			} catch (IOException e) {
				// eat exception
			}
		}
	}

	/**
	 * Choose number font.
	 *
	 * @return the number font based on supplied combo
	 */
	private static PDFont chooseNumberFont() {
		// Number font.
		int fontIndex = PyxisImposed2014.staticPyxisNumbering.getFontCombo().getSelectedIndex();
		// The combo index is zero-based and the switch is one-based. No selection (-1) becomes 0
		// and, like any index past 7, falls to the default Helvetica.
		fontIndex++;
		PDFont chosenFont = null;

		switch (fontIndex) {
		case 1:
			chosenFont = PDType1Font.TIMES_ROMAN;
			break;
		case 2:
			chosenFont = PDType1Font.TIMES_BOLD;
			break;
		case 3:
			chosenFont = PDType1Font.TIMES_ITALIC;
			break;
		case 4:
			chosenFont = PDType1Font.TIMES_BOLD_ITALIC;
			break;
		case 5:
			chosenFont = PDType1Font.HELVETICA;
			break;
		case 6:
			chosenFont = PDType1Font.HELVETICA_BOLD;
			break;
		case 7:
			chosenFont = PDType1Font.HELVETICA_OBLIQUE;
			break;
		case 8:
			chosenFont = PDType1Font.HELVETICA_BOLD_OBLIQUE;
			break;
		default:
			chosenFont = PDType1Font.HELVETICA;
			break;
		}

		return chosenFont;
	}

	/**
	 * Choose number colour.
	 *
	 * @return colour of the number chosen.
	 */
	private static Color chooseFontColor() {
		int fontColorIndex = PyxisImposed2014.staticPyxisNumbering.getFontColorCombo().getSelectedIndex();
		// The same shift as for the font: index 0 is black, and no selection or any index past 9
		// also gives black.
		fontColorIndex++;
		Color selectedColor = null;

		switch (fontColorIndex) {
		case 1:
			selectedColor = Color.BLACK;
			break;
		case 2:
			selectedColor = Color.RED;
			break;
		case 3:
			selectedColor = Color.ORANGE;
			break;
		case 4:
			selectedColor = Color.YELLOW;
			break;
		case 5:
			selectedColor = Color.GREEN;
			break;
		case 6:
			selectedColor = Color.BLUE;
			break;
		case 7:
			selectedColor = Color.CYAN;
			break;
		case 8:
			selectedColor = Color.WHITE;
			break;
		case 9:
			selectedColor = Color.GRAY;
			break;
		case 10:
			selectedColor = Color.MAGENTA;
			break;
		default:
			selectedColor = Color.BLACK;
			break;
		}

		return selectedColor;
	}

	/**
	 * Duplicate for preview.
	 *
	 * @param pathToFile the path to file
	 * @param pageIndex the index of the page to preview
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void duplicateForPreview(String pathToFile, int pageIndex) throws IOException {
		PDDocument pdDoc = null;
		PDDocument pdDocumentBasedOnOriginal = null;
		File file = new File(pathToFile);

		// A missing file returns quietly and no preview is made.
		if (!file.exists()) {
			return;
		}

		// Sleep for a moment
		final long SLEEP_1 = 200;
		try {
			// The interruption is swallowed here, and the thread's interrupt flag stays cleared.
			Thread.sleep(SLEEP_1); // 1000 milliseconds is one second.
		} catch (InterruptedException ex) {
		}

		try {
			pdDoc = PDDocument.load(new File(pathToFile));

		} catch (Exception e) {
			// Any load failure, not only an IOException, is shown as a warning and ends the
			// preview.
			showWarningMessage("Error reading this PDF file. " + NEWLINE + e.getMessage(), "File Error");
			return;
		}

		if (pdDoc == null) {
			return;
		}

		// pageIndex is zero-based, and only that one page goes into the preview document.
		PDPage templatepage = pdDoc.getPage(pageIndex); // one page from the original pdf document.

		try {
			pdDocumentBasedOnOriginal =  new PDDocument();

			// i is number of the copied pages
			for (int i = 0; i < 1; i++) {
				pdDocumentBasedOnOriginal.importPage(templatepage);
			}

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
			pdDocumentBasedOnOriginal.setAllSecurityToBeRemoved(true);
			pdDocumentBasedOnOriginal.save(PYXIS_TEMP_PATH  + "Doc_Preview_Duplicate.pdf");

			p("pathToFile saved " + PYXIS_TEMP_PATH + "Doc_Preview_Duplicate.pdf");

		} 
		catch (IOException e) {}
		finally {
			// The source of the imported page is closed only after the preview copy is saved.
			if (pdDocumentBasedOnOriginal != null) {
				pdDocumentBasedOnOriginal.close();
			}
			if (pdDoc != null) {
				pdDoc.close();
			}
		}

		// The numbered preview is built only when the standard preview is off; otherwise
		// Doc_Preview_Duplicate.pdf is the result.
		if (SharedData.isStandardPreivew() == false) {
			addPreviewNums(PYXIS_TEMP_PATH + "Doc_Preview_Duplicate.pdf");
		}
	}

	/**
	 * Add numbers to the preview document when the standard preview is not selected.
	 *
	 * @param pathToFile the path to file
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected synchronized void addPreviewNums(String pathToFile) throws IOException {
		
		// While an export thread is running, preview numbering is skipped and
		// Doc_Preview_Numbered.pdf is not rewritten.
		if (PyxisImposed2014.staticPyxisNumbering.exportThread != null) {
			if (PyxisImposed2014.staticPyxisNumbering.exportThread.isAlive()) {
				return;
			}
		}

		PDDocument pdDoc = PDDocument.load(new File(pathToFile));

		// Number of pages in the doc.
		int noPages = pdDoc.getNumberOfPages();

		// Go through every page and add the numbers as per the parametres.
		List<PDPage> pages = new ArrayList<PDPage>();
		Iterator<PDPage> iterator = pdDoc.getPages().iterator();

		while (iterator.hasNext()) {
			PDPage page = iterator.next();
			pages.add(page);
		}

		int busterCount = SharedData.getBusterNumberCount();
		float gap = PyxisNumbersAdvanced.getPts(SharedData.getBusterNumberGap());
		float gap2 = PyxisNumbersAdvanced.getPts(SharedData.getBusterNumber2Gap());

		ArrayList<int[]> busterNumbersAL = SharedData.getBusterNumbersAL();
		boolean buster = SharedData.isBuster();
		ArrayList<String> mergeData = new ArrayList<String>();

		// The list holds the first number twice, so only indexes 0 and 1 exist. mergeIndex grows
		// once per page, so outside buster mode this covers at most two pages.
		mergeData.add(SharedData.getNum1());
		mergeData.add(SharedData.getNum1());

		// Number font size.
		int fontSize = (int) PyxisImposed2014.staticPyxisNumbering.getFontSizeSpin().getValue();

		if (fontSize < 4) {
			fontSize = 12;
		}

		// Number 1 positional info.
		int leftPos1 = (int) PyxisNumbersAdvanced.getPts(SharedData.getNumDistanceFromLeft1());
		int botPos1 = (int) PyxisNumbersAdvanced.getPts(SharedData.getNumDistanceFromBottom1());

		// Number 2 positional info.
		int leftPos2 = (int) PyxisNumbersAdvanced.getPts(SharedData.getNumDistanceFromLeft2());
		int botPos2 = (int) PyxisNumbersAdvanced.getPts(SharedData.getNumDistanceFromBottom2());

		int mergeIndex = 0; // The counter to select the number to place on the page.

		int rotation1 = SharedData.getImageRotation(); // in steps of 45 degrees
		int rotation2 = SharedData.getImageRotation2(); // in steps of 45 degrees

		PDFont font = PyxisNumbersAdvanced.chooseNumberFont();

		for (int a = 0; a < noPages; a++) {

			PDPageContentStream contentStream = new PDPageContentStream(pdDoc, pages.get(0), AppendMode.APPEND, true, true);

			if (buster == true) {

				// Buster mode needs a buster list entry for every preview page.
				int[] busterArray = busterNumbersAL.get(a);

				for (int bc = 0; bc < busterCount; bc++) {
					// initialX is always 0 here, so x is leftPos1 plus bc gaps. With leftPos1 at
					// 28 and a 56.69 pt gap, the second number lands at 84.69. Unlike addNums,
					// preview positions are not shifted by a crop box corner.
					float busterX = (bc * gap) + leftPos1;
					float initialX = leftPos1 - leftPos1;

					contentStream.beginText();
					contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
					contentStream.setFont(font, SharedData.getBuster1FontSize());
					float busterY = botPos1;
					contentStream.newLineAtOffset(initialX + busterX, busterY);
					contentStream.showText("" + busterArray[bc]);
					contentStream.endText();

					if (SharedData.isBuster2() == true) {
						float busterX2 = (bc * gap2) + leftPos2;

						float initialX2 = leftPos2 - leftPos2;

						contentStream.beginText();
						contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
						contentStream.setFont(font, SharedData.getBuster2FontSize());

						float busterY2 = botPos2;

						contentStream.newLineAtOffset(initialX2 + busterX2, busterY2);
						contentStream.showText("" + busterArray[bc]);
						contentStream.endText();
					}
				}
			} else {
				contentStream.beginText();
				contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
				contentStream.setFont(font, fontSize); // font & font size

				contentStream.setTextMatrix(Matrix.getRotateInstance((((rotation1 * Math.PI) * 0.25)), leftPos1, botPos1));
				contentStream.showText(mergeData.get(mergeIndex));

				if (SharedData.isAddSecondLocation() == true) {
					contentStream.setTextMatrix(Matrix.getRotateInstance((((rotation2 * Math.PI) * 0.25)), leftPos2, botPos2));
					contentStream.showText(mergeData.get(mergeIndex));
				}

				contentStream.endText();
				mergeIndex++;
			}

			contentStream.close();
		}

		PDDocumentInformation docInfo = new PDDocumentInformation();

		docInfo.setProducer("PyxisImposed 4.9.7.7");
		pdDoc.setDocumentInformation(docInfo);
		pdDoc.setAllSecurityToBeRemoved(true);
		pdDoc.save(PYXIS_TEMP_PATH + "Doc_Preview_Numbered.pdf");

		if (pdDoc != null) {
			pdDoc.close();
		}
	}

	/**
	 * Copies the supplied file byte for byte to Doc_Original_Duplicated.pdf in the temp directory
	 * and makes that copy the current file.
	 *
	 * @param pathToFile - the fully quality path and name of the source pdf
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void duplicateTheOriginalDocument(String pathToFile) throws IOException {
		// Copies in 4096-byte chunks. The target is opened, and so emptied, before the source is
		// checked. Afterwards the copy becomes the current file.
		FileInputStream from = null; // From File
		FileOutputStream to = null; // To File

		File fromCur = new File(pathToFile);
		File toNew = new File(PYXIS_TEMP_PATH + "Doc_Original_Duplicated.pdf");

		to = new FileOutputStream(toNew);
		byte[] buffer = new byte[4096];

		if (fromCur.isFile()) {
			from = new FileInputStream(fromCur);

			int bytesRead;

			while ((bytesRead = from.read(buffer)) != -1) {
				to.write(buffer, 0, bytesRead); // write

			}
		}

		from.close();
		to.close();

		PyxisImposed2014.staticPyxisNumbering.setPathToFile(PYXIS_TEMP_PATH + "Doc_Original_Duplicated.pdf");
	}

	/**
	 * Reverse pages order of original file and return.
	 *
	 * @param pathToFile - the full path name of the pdf to reverse.
	 * @return true, if the document was reversed.
	 * @throws IOException on read write exception
	 */
	protected boolean reverseDocumentPages(String pathToFile) throws IOException {
		PyxisImposed2014.staticPyxisNumbering.showProgress("Reversing document page order . . . ");

		boolean jobDone = false;
		PDDocument pdDocumentBasedOnOriginal = null;
		PDDocument pdDoc = PDDocument.load(new File(pathToFile));
		List<PDPage> pages = new ArrayList<PDPage>();

		Iterator<PDPage> iterator = pdDoc.getPages().iterator();

		while (iterator.hasNext()) {
			PDPage page = iterator.next();
			pages.add(page);
		}

		if (pages.size() > 0) {
			// Pages are taken from the end: for 4 pages, a = 0 to 3 picks pages 3, 2, 1 and 0.
			int lp = pdDoc.getNumberOfPages() - 1;
			try {
				PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(pages.size());

				pdDocumentBasedOnOriginal = new PDDocument();

				for (int a = 0; a < pages.size(); a++) {
					PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);
					SharedData.addProgressInformation("Copying pdf: page " + (a + 1) + " of " + pages.size());
					PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation().setText("Reversing page " + (a + 1) + " of " + pages.size());
					PDPage templatepage = pdDoc.getPage(lp - a);
					pdDocumentBasedOnOriginal.importPage(templatepage);
				}

				SharedData.addProgressInformation("Copying complete . . .");
				p("Reversing document pages complete ");

				// Save the file
				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("PyxisImposed 4.9.7.7");
				pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
				pdDocumentBasedOnOriginal.setAllSecurityToBeRemoved(true);
				// The reversed copy goes to the temp directory, named after the original file name
				// with "Reversed.pdf" added, and becomes the working file.
				pdDocumentBasedOnOriginal.save(PYXIS_TEMP_PATH + SharedData.getOriginalFileName() + "Reversed.pdf");
				jobDone = true;
				SharedData.setTaskComplete(true);

				if (pdDoc != null) {
					pdDoc.close();
				}
				pdDocumentBasedOnOriginal.close();

				PyxisImposed2014.staticPyxisNumbering.setPathToFile(PYXIS_TEMP_PATH + SharedData.getOriginalFileName() + "Reversed.pdf");
				p("copying original document process complete . . .");

			} catch (IOException e) {
				// eat exception

				if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
					InformationDialogue.closeDialog();
				}

			} finally {
				if (pdDoc != null) {
					pdDoc.close();
				}
				if (pdDocumentBasedOnOriginal != null) {
					pdDocumentBasedOnOriginal.close();
				}

				if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
					InformationDialogue.closeDialog();
				}

			}
		}

		// Returns false for a document with no pages or when the copy fails.
		return jobDone;
	}

	/**
	 * Adds crop marks to an exported pdf.
	 *
	 * @param pathToFile - the destination pdf created by the application.
	 * @param marksOffset the marks offset
	 * @param bleedWidth The size of the bleed area if present, or 0 if none.
	 * @param savePathAndName - the path to save the newly created file to, include the file's name.
	 * @param showProgress the show progress
	 * @throws IOException  Signals that an I/O exception has occurred.
	 */
	protected void addCropMarks(String pathToFile, float marksOffset, float bleedWidth, String savePathAndName, boolean showProgress) throws IOException {
		if (showProgress == true) {
			PyxisImposed2014.staticPyxisNumbering.showProgress("Adding crop marks");
		}

		// loadWithTrimBoxes sets inset trim boxes. The loop below then replaces each page's trim
		// box with the first page's crop box.
		PDDocument pdDoc = loadWithTrimBoxes(pathToFile);

		PDRectangle potentialTrimRect = pdDoc.getPage(0).getCropBox();
		pdDoc.setAllSecurityToBeRemoved(true);
		// This first save writes the loaded document before any marks exist. The save at the end
		// overwrites the same path with the marked pages.
		pdDoc.save(savePathAndName);

		int noPages = pdDoc.getNumberOfPages();

		List<PDPage> pages = new ArrayList<PDPage>();
		for (Iterator<PDPage> iter = pdDoc.getPages().iterator(); iter.hasNext();) {
			PDPage page = iter.next();

			PDPage trimmedPage = page;
			trimmedPage.setTrimBox(potentialTrimRect);
			pages.add(trimmedPage);
		}

		PDPage page = null;
		page = pdDoc.getPage(0);
		PDRectangle crop = page.getCropBox();

		float cx = crop.getWidth();
		float cy = crop.getHeight();

		float bleedPoints = (float) (bleedWidth * SharedData.getUnitsMultiplier());

		float offsetPoints = (float) (marksOffset * SharedData.getUnitsMultiplier());

		// w and h are the trim size, the crop size less one bleed on each side: a 612 pt crop with
		// a 9 pt bleed gives a w of 594.
		float w = (float) (cx - (bleedWidth * SharedData.getUnitsMultiplier() * 2));
		float h = (float) (cy - (bleedWidth * SharedData.getUnitsMultiplier() * 2));

		if (showProgress == true) {
			PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(noPages);
		}

		for(int a = 0; a < noPages; a++) {
			if (showProgress == true) {
				PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);
				PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation().setText("Adding marks to page " + (a + 1));
			}

			PDPageContentStream contentStream = new PDPageContentStream(pdDoc, pages.get(a), AppendMode.APPEND, true, true);

			//When a new PDPageContentStream is created, it is empty and the coordinate system of the PDF page is in its default state (origin is at the lower left-hand corner of the page, one unit in the coordinate system corresponds to 1/72 in).
			contentStream.setStrokingColor(0.0f, 0.0f, 0.0f, 0.65f);
			// Only stroking is done below. The stroke colour above takes four floats, which is
			// CMYK at 65% black.
			contentStream.setNonStrokingColor(0, 0, 0, 65);
 
			// bottom left
			contentStream.moveTo(0, bleedPoints);
			// Each mark lies on a trim line carried outward and stops offsetPoints short of the
			// trim corner. With a bleed of 9 and an offset of 3, this one runs from (0, 9) to (6,
			// 9). The eight segments give two marks at each of the four corners.
			contentStream.lineTo(bleedPoints - offsetPoints, bleedPoints);

			contentStream.moveTo(bleedPoints, bleedPoints - offsetPoints);
			contentStream.lineTo(bleedPoints, 0);

			contentStream.moveTo(0, h + bleedPoints);
			contentStream.lineTo(bleedPoints - offsetPoints, h + bleedPoints);

			contentStream.moveTo(bleedPoints, h + (bleedPoints * 2));
			contentStream.lineTo(bleedPoints, h + bleedPoints + offsetPoints);

			contentStream.moveTo(w + bleedPoints, h + (bleedPoints * 2));
			contentStream.lineTo(w + bleedPoints, h + bleedPoints + offsetPoints);

			contentStream.moveTo(w + bleedPoints + offsetPoints, h + bleedPoints);
			contentStream.lineTo(w + (bleedPoints * 2), h + bleedPoints);

			contentStream.moveTo(w + bleedPoints + offsetPoints, bleedPoints);
			contentStream.lineTo(w + (bleedPoints * 2), bleedPoints);

			contentStream.moveTo(bleedPoints + w, 0);
			contentStream.lineTo(w + bleedPoints, bleedPoints - offsetPoints);

			// A single stroke at the end draws all eight segments.
			contentStream.closeAndStroke();

			contentStream.close();
		}

		pdDoc.setAllSecurityToBeRemoved(true);
		pdDoc.save(savePathAndName);

		if (pdDoc != null) {
			pdDoc.close();
		}

		if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
			InformationDialogue.closeDialog();
		}

	}

	/**
	 * Loads a PDF document and sets a trim box on every page, inset from the crop box
	 * by half the difference between the first page's media and trim box widths.
	 *
	 * @param sourcePathAndName the source path and name
	 * @return the pdf document with trim boxes.
	 */
	private PDDocument loadWithTrimBoxes(String sourcePathAndName)
	{
		PDDocument sourceDoc = null;
		try {
			sourceDoc = PDDocument.load(new File(sourcePathAndName));
		} catch (IOException e1) {
		}
		
		// The bleed is measured on the first page only and then applied to every page. A 612 pt
		// media box over a 595 pt trim box gives 8.5 pts, so each trim box sits 8.5 pts inside
		// that page's crop box.
		PDRectangle rect = sourceDoc.getPage(0).getMediaBox();
		PDRectangle trimBox = sourceDoc.getPage(0).getTrimBox();
		
		float bleed = (rect.getWidth() - trimBox.getWidth())/2;
		
		try {
			// Any exception while setting the boxes is swallowed; pages already handled keep their
			// new trim box.
			for (int i = 0; i < sourceDoc.getNumberOfPages(); i++)
			{
				PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(i + 1);
				PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation()
					.setText("Setting page Trim Box " + (i + 1));
				
				PDPage srcPage = sourceDoc.getPage(i);
		
				PDRectangle mRect = srcPage.getMediaBox();
		
				PDRectangle cropByRect = srcPage.getCropBox();
				if (cropByRect == null)
				{
					cropByRect = mRect;
				}
		
				PDRectangle bbox = new PDRectangle();
				bbox.setLowerLeftX(cropByRect.getLowerLeftX() + bleed);
				bbox.setLowerLeftY(cropByRect.getLowerLeftY() + bleed);
				bbox.setUpperRightX(cropByRect.getUpperRightX() - bleed);
				bbox.setUpperRightY(cropByRect.getUpperRightY() - bleed);
		
				srcPage.setTrimBox(bbox);
			}
			
		} catch (Exception e) { }
		
		return sourceDoc;
	}
	
	/**
	 * Adds crop marks around the pages of the supplied pdf.
	 *
	 * @param pathToFile the path to file
	 * @param marksOffset - how far from the edge of the trim will the marks be added.
	 * @param bleedWidth the bleed width
	 * @param savePathAndName the save path and name
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void addBorderCropMarks(String pathToFile, float marksOffset, float bleedWidth, String savePathAndName) throws IOException {
		PDDocument pdDoc = PDDocument.load(new File(pathToFile));
		int noPages = pdDoc.getNumberOfPages();

		List<PDPage> pages = new ArrayList<PDPage>();
		Iterator<PDPage> iterator = pdDoc.getPages().iterator();

		while (iterator.hasNext()) {
			PDPage page = iterator.next();
			pages.add(page);
		}

		// start of crop marks code
		PDPage page = null;
		page = pdDoc.getPage(0);
		PDRectangle crop = page.getCropBox();

		float cx = crop.getWidth();
		float cy = crop.getHeight();

		float bleedPoints = (float) (bleedWidth * SharedData.getUnitsMultiplier());
		float offsetPoints = (float) (marksOffset * SharedData.getUnitsMultiplier());

		// The marks below follow the addCropMarks layout but keep the page boxes as loaded. No
		// colour is set, so they stroke in the default black with a 0.5 pt line.
		float w = (float) (cx - (bleedWidth * SharedData.getUnitsMultiplier() * 2));
		float h = (float) (cy - (bleedWidth * SharedData.getUnitsMultiplier() * 2));

		for (int a = 0; a < noPages; a++) {

			PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation().setText("Adding border marks: page " + (a + 1));
			PDPageContentStream contentStream = new PDPageContentStream(pdDoc, pages.get(a), AppendMode.APPEND, true, true);
			// When a new PDPageContentStream is created, it is empty and the coordinate system of the PDF page
			// is in its default state (origin is at the lower left-hand corner of the page,
			// one unit in the coordinate system corresponds to 1/72 in).
			contentStream.setLineWidth(0.5f);

			// bottom left
			contentStream.moveTo(0, bleedPoints);
			contentStream.lineTo(bleedPoints - offsetPoints, bleedPoints);

			contentStream.moveTo(bleedPoints, bleedPoints - offsetPoints);
			contentStream.lineTo(bleedPoints, 0);

			contentStream.moveTo(0, h + bleedPoints);
			contentStream.lineTo(bleedPoints - offsetPoints, h + bleedPoints);

			contentStream.moveTo(bleedPoints, h + (bleedPoints * 2));
			contentStream.lineTo(bleedPoints, h + bleedPoints + offsetPoints);

			contentStream.moveTo(w + bleedPoints, h + (bleedPoints * 2));
			contentStream.lineTo(w + bleedPoints, h + bleedPoints + offsetPoints);

			contentStream.moveTo(w + bleedPoints + offsetPoints, h + bleedPoints);
			contentStream.lineTo(w + (bleedPoints * 2), h + bleedPoints);

			contentStream.moveTo(w + bleedPoints + offsetPoints, bleedPoints);
			contentStream.lineTo(w + (bleedPoints * 2), bleedPoints);

			contentStream.moveTo(bleedPoints + w, 0);
			contentStream.lineTo(w + bleedPoints, bleedPoints - offsetPoints);

			contentStream.closeAndStroke();
			contentStream.close();
			// end of crop marks code
		}

		pdDoc.setAllSecurityToBeRemoved(true);
		pdDoc.save(savePathAndName);

		if (pdDoc != null) {
			pdDoc.close();
		}
	}

	/**
	 * Gets the path only from a fully qualified path and file name.
	 * @param path - the fully qualified path and file name.
	 * 
	 * @return path only
	 */
	protected static String getPathOnlyFromPath(String path) {
		String pathOnly = "";
		// Returns everything before the last FILE_SEPARATOR, without the separator. A path with no
		// separator makes substring(0, -1) throw StringIndexOutOfBoundsException.
		int lastIndexOf = path.lastIndexOf(FILE_SEPARATOR);
		pathOnly = path.substring(0, lastIndexOf);
		return pathOnly;
	}
	
	/**
	 * Add the required number of blank pages to the end of a copy of the original document.
	 * The copy is saved to the temp directory and to the directory of the original file.
	 *
	 * @param pathToFile - the full path to file
	 * @param pagesNeeded - the number of pages to add to the document
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void addPagesToDoc(String pathToFile, int pagesNeeded) throws IOException {
		String trialData = ""; // number place holder.
		PDDocument pdDoc = PDDocument.load(new File(pathToFile)); // the pdf being imposed.

		PDDocument pdDocumentBasedOnOriginal = null;
		PDPage page = null;
		List<PDPage> pages = new ArrayList<PDPage>();
		Iterator<PDPage> iterator = pdDoc.getPages().iterator();
		PDRectangle pdr = null;
		PDRectangle trimRect = null;
		PDRectangle cropRect = null;

		while (iterator.hasNext()) {
			page = iterator.next();
			pages.add(page);
		}

		// The first page sets the media, trim and crop boxes of every added page. A document with
		// no pages throws here, before the size check below.
		PDPage pageToGetSizeFrom = pages.get(0);

		pdr = pageToGetSizeFrom.getMediaBox();
		trimRect = pageToGetSizeFrom.getTrimBox();
		
		if (trimRect == null) {
			trimRect = pdr;
		}

		cropRect = pageToGetSizeFrom.getCropBox();
		if (cropRect == null) {
			cropRect = pdr;
		}
		
		if (pages.size() > 0) {
			try {
				pdDocumentBasedOnOriginal = new PDDocument();

				for (int a = 0; a < pages.size(); a++) {
					SharedData.addProgressInformation("Copying pdf: page " + (a + 1) + " of " + pages.size());
					PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation().setText("Copying pdf: page " + (a + 1) + " of " + pages.size());
					PDPage templatepage = pdDoc.getPage(a);
					pdDocumentBasedOnOriginal.importPage(templatepage);
				}

				PDFont font = PyxisNumbersAdvanced.chooseNumberFont();

				// Each added page holds one empty text run at (15, 15) in the chosen font and
				// colour.
				for (int a = 0; a < pagesNeeded; a++) {
					PDPage page2 = new PDPage();
					page2.setCropBox(cropRect);
					page2.setTrimBox(trimRect);
					page2.setMediaBox(pdr);
					pdDocumentBasedOnOriginal.addPage(page2);

					PDPageContentStream contentStream = new PDPageContentStream(pdDocumentBasedOnOriginal, page2);
					contentStream.beginText();
					contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
					contentStream.setFont(font, 10);
					
					//(x,y) (0,0) at bottom left corner of the page
					contentStream.newLineAtOffset(15, 15);
					contentStream.showText(trialData);
					
					contentStream.endText();
					contentStream.close();
				}

				SharedData.addProgressInformation("Copying complete . . .");

				// Save the file
				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("PyxisImposed 4.9.7.7");
				pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
				pdDocumentBasedOnOriginal.setAllSecurityToBeRemoved(true);

				// To the temp directory
				pdDocumentBasedOnOriginal.save(PYXIS_TEMP_PATH + "Doc_Original_Duplicated_Pages_Added.pdf");

				// To the directory of the original file
				pdDocumentBasedOnOriginal.save(getPathOnlyFromPath(pathToFile) + FILE_SEPARATOR  + "Doc_Original_Duplicated_Pages_Added.pdf");
				pdDocumentBasedOnOriginal.close();

				// The copy is saved both to the temp directory and beside the original; the temp
				// copy becomes the current file.
				PyxisImposed2014.staticPyxisNumbering.setPathToFile(PYXIS_TEMP_PATH + "Doc_Original_Duplicated_Pages_Added.pdf");
				p("copying original document process complete . . .");
			} catch (IOException e) {

				showErrorMessage("Error adding pages to document. More > " + e.getMessage(), "Application Error");
			}

			if (pdDoc != null) {
				pdDoc.close();
			}

			if (pdDocumentBasedOnOriginal != null) {
				pdDocumentBasedOnOriginal.close();
			}
		}
	}

	/**
	 * Add the required number of blank pages to the end of the original document
	 * and overwrite the original file with the result.
	 *
	 * @param pathToFile the path to file
	 * @param pagesNeeded the pages needed
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void addPagesToOriginalDoc(String pathToFile, int pagesNeeded) throws IOException {
		String trialData = " "; // number placeholder.
		PDDocument pdDoc = PDDocument.load(new File(pathToFile)); // the pdf being imposed.
		PDDocument pdDocumentBasedOnOriginal = null;
		PDPage page = null;
		List<PDPage> pages = new ArrayList<PDPage>();
		Iterator<PDPage> iterator = pdDoc.getPages().iterator();
		PDRectangle pdr = null;
		PDRectangle trimRect = null;

		while (iterator.hasNext()) {
			page = iterator.next();
			pages.add(page);
		}

		// A document with no pages throws here as well.
		PDPage pageToGetSizeFrom = pages.get(0);
		pdr = pageToGetSizeFrom.getMediaBox();
		trimRect = pageToGetSizeFrom.getTrimBox();

		if (pages.size() > 0) {
			try {
				pdDocumentBasedOnOriginal = new PDDocument();

				for (int a = 0; a < pages.size(); a++) {
					SharedData.addProgressInformation("Copying pdf: page " + (a + 1) + " of " + pages.size());
					PyxisImposed2014.staticPyxisNumbering.getLblProgreessInformation().setText("Copying pdf: page " + (a + 1) + " of " + pages.size());
					PDPage templatepage = pdDoc.getPage(a);
					pdDocumentBasedOnOriginal.importPage(templatepage);
				}

				// Added pages take the first page's media box as their media and crop box, and its
				// trim box. Each holds a single space at (15, 15).
				for (int a = 0; a < pagesNeeded; a++) {
					PDPage page2 = new PDPage();
					page2.setCropBox(pdr);
					page2.setTrimBox(trimRect);
					page2.setMediaBox(pdr);
					pdDocumentBasedOnOriginal.addPage(page2);

					PDFont font = PyxisNumbersAdvanced.chooseNumberFont();

					PDPageContentStream contentStream = new PDPageContentStream(pdDocumentBasedOnOriginal, page2);
					contentStream.beginText();
					contentStream.setNonStrokingColor(PyxisNumbersAdvanced.chooseFontColor());
					contentStream.setFont(font, 10);
					// (x, y) relative to the bottom-left corner of the page.
					contentStream.newLineAtOffset(15, 15);
					contentStream.showText(trialData);
					contentStream.endText();
					contentStream.close();
				}

				SharedData.addProgressInformation("Copying complete . . .");

				// Save the file
				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("PyxisImposed 4.9.7.7");
				pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
				pdDocumentBasedOnOriginal.setAllSecurityToBeRemoved(true);

				// To the temp directory
				pdDocumentBasedOnOriginal.save(PYXIS_TEMP_PATH + "Doc_Original_Duplicated_Pages_Added.pdf");

				//To original file overwrite
				pdDocumentBasedOnOriginal.save(pathToFile);
				pdDocumentBasedOnOriginal.close();

				// The original path now holds the extended document and stays the current file.
				PyxisImposed2014.staticPyxisNumbering.setPathToFile(pathToFile);
				p("copying original document process complete . . .");
			} catch (IOException e) {
				showErrorMessage("Error adding pages to document. More > " + e.getMessage(), "Application Error");
			}

			if (pdDoc != null) {
				pdDoc.close();
			}

			if (pdDocumentBasedOnOriginal != null) {
				pdDocumentBasedOnOriginal.close();
			}
		}
	}

	/**
	 * Copies the first page of the source pdf into a new single page document.
	 * The result document is then saved to the PYXIS_TEMP_PATH directory.
	 * 
	 * @param pathToFile the path to file
	 * @param newFileName the short name of the duplicated single page file
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void duplicateSinglePage(String pathToFile, String newFileName) throws IOException {

		PDDocument pdDocumentBasedOnOriginal = null; // holds the single page copy.
		PDDocument pdDoc = PDDocument.load(new File(pathToFile)); // the pdf being imposed.
		PDPage page = null;
		List<PDPage> pages = new ArrayList<PDPage>();
		Iterator<PDPage> iterator = pdDoc.getPages().iterator();

		while (iterator.hasNext()) {
			page = iterator.next();
			pages.add(page);
		}

		if (pages.size() > 0) {
			try {
				pdDocumentBasedOnOriginal = new PDDocument();

				// Only page 0 is copied; a source with no pages writes nothing.
				PDPage templatepage = pdDoc.getPage(0);
				pdDocumentBasedOnOriginal.importPage(templatepage);
				
				// Save the file
				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("PyxisImposed 4.9.7.7");
				pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
				pdDocumentBasedOnOriginal.setAllSecurityToBeRemoved(true);
				pdDocumentBasedOnOriginal.save(PYXIS_TEMP_PATH  + newFileName);

			} catch (IOException e) {} finally {
				if (pdDocumentBasedOnOriginal != null) {
					pdDocumentBasedOnOriginal.close();
				}

				if (pdDoc != null) {
					pdDoc.close();
				}
			}
		}
	}

	/**
	 * Adds the standard back.
	 * Every page of the numbered file is followed by the first page of the standard back file.
	 *
	 * @param numberedPDFFile the numbered file
	 * @param standardBack the standard back
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void addStandardBack(String numberedPDFFile, String standardBack) throws IOException {

		PDDocument backDoc = null;
		PDDocument numberedDoc = null;
		PDDocument pdDocumentBasedOnOriginal = null;
		PDPage templatepage2 = null;

		try {
			// The output goes beside the original as the file name plus Numbered_Standard_Back_
			// and a counter. standardBackCounter starts at 1 and rises by one for each save on
			// this instance, so repeat calls write new files.
			backDoc = PDDocument.load(new File(standardBack));
			numberedDoc = PDDocument.load(new File(numberedPDFFile));

			PDPage templatepage = backDoc.getDocumentCatalog().getPages().get(0);

			PDRectangle crop = templatepage.getCropBox();

			// Create a blank page the same size as the back page.
			PDDocument blankDoc = new PDDocument();
			// The blank page matches the back page's crop box and only serves as the start of the
			// target document.
			blankDoc.addPage(new PDPage(crop));
			blankDoc.setAllSecurityToBeRemoved(true);
			blankDoc.save(PYXIS_TEMP_PATH + "BlankPage.pdf");

			blankDoc.close();

			// Load up the blank pdf
			pdDocumentBasedOnOriginal = PDDocument.load(new File(PYXIS_TEMP_PATH + "BlankPage.pdf"));

			int pageCount = numberedDoc.getNumberOfPages();

			try {
				backDoc = new PDDocument();

				// Each numbered page is followed by the back page, and all of them come after the
				// blank first page. So 3 numbered pages give 7 pages, and 6 remain once page 0 is
				// removed.
				for (int a = 0; a < pageCount; a++) {
					templatepage2 = numberedDoc.getPage(a);
					pdDocumentBasedOnOriginal.importPage(templatepage2);
					pdDocumentBasedOnOriginal.importPage(templatepage);
				}

				// Remove the initial blank page
				pdDocumentBasedOnOriginal.removePage(0);

				// Save the file
				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("PyxisImposed 4.9.7.7");
				pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
				pdDocumentBasedOnOriginal.setAllSecurityToBeRemoved(true);

				pdDocumentBasedOnOriginal.save(SharedData.getOriginalDirectory() + FILE_SEPARATOR + SharedData.getOriginalFileName() + "Numbered_Standard_Back_" +  standardBackCounter + ".pdf");

				standardBackCounter++;

			} catch (IOException e) {

			} finally {
				if (backDoc != null) {
					backDoc.close();
				}
				if (numberedDoc != null) {
					numberedDoc.close();
				}
				if (pdDocumentBasedOnOriginal != null) {
					pdDocumentBasedOnOriginal.close();
				}
			}

		} catch (Exception e) {

		} finally {
			if (backDoc != null) {
				backDoc.close();
			}
			if (numberedDoc != null) {
				numberedDoc.close();
			}
			if (pdDocumentBasedOnOriginal != null) {
				pdDocumentBasedOnOriginal.close();
			}
		}
	}

	/**
	 * Add borders crop marks at the corners of exported pdf.
	 *
	 * @param pathToFile - the source pdf.
	 * @param cropLength - Can be entered in mm or inches depending on the units combo.
	 * @param showProgress the show progress
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void addBorderCrops(String pathToFile, float cropLength, boolean showProgress) throws IOException {

		if (showProgress == true) {
		PyxisImposed2014.staticPyxisNumbering.showProgress("Adding border crop marks . . . ");
		}

		final PDDocument originalPdf = PDDocument.load(new File(pathToFile));

		ConvertUnits units = new ConvertUnits();
		float borderCropLenPoints = units.getPointsFromMMorInch(cropLength);

		PDPage page = originalPdf.getPage(0);

		float originalPdfWidth = page.getMediaBox().getWidth();
		float originalPdfHeight = page.getMediaBox().getHeight();

		float maxDimension = 0;

		// here work out max of width and height
		if (originalPdfWidth > originalPdfHeight) {
			maxDimension = originalPdfWidth;
		} else {
			maxDimension = originalPdfHeight;
		}

		// A length longer than the larger page side is cut to one point less than that side. On a
		// 595 x 842 pt page a 1000 pt length becomes 841 pt.
		if (borderCropLenPoints > maxDimension) {
			borderCropLenPoints = maxDimension - 1;//Make it a point smaller
		}

		int pageCount = originalPdf.getNumberOfPages();

		PDPageContentStream contentStream = null;

		if (showProgress == true) {
			PyxisImposed2014.staticPyxisNumbering.setJobIncrementValue(pageCount);
		}

		for (int a = 0; a < pageCount; a++) {
			if (showProgress == true) {
				PyxisImposed2014.staticPyxisNumbering.setProgressIntValue(a + 1);
			}

			contentStream = new PDPageContentStream(originalPdf, originalPdf.getPage(a), AppendMode.APPEND, true, true);
			contentStream.setLineWidth(0.5f);
			contentStream.setStrokingColor(0.0f, 0.0f, 0.0f, 0.65f);
			contentStream.setNonStrokingColor(0, 0, 0, 65);

			// bottom left
			contentStream.moveTo(0, 0);
			contentStream.lineTo(0, borderCropLenPoints);

			contentStream.moveTo(0, 0);
			contentStream.lineTo(borderCropLenPoints, 0);

			// -- top left.
			contentStream.moveTo(0, originalPdfHeight - 0.25f);
			// The top and right marks sit 0.25 pt inside the page, half the 0.5 pt line width, so
			// the outer edge of the stroke meets the page edge. The bottom and left marks lie on
			// the edge itself.
			contentStream.lineTo(borderCropLenPoints, originalPdfHeight - 0.25f);

			contentStream.moveTo(0, originalPdfHeight - 0.25f);
			contentStream.lineTo(0, originalPdfHeight - borderCropLenPoints - 0.25f);

			// -- top right
			contentStream.moveTo(originalPdfWidth - 0.25f, originalPdfHeight - 0.25f);
			contentStream.lineTo(originalPdfWidth - borderCropLenPoints - 0.25f, originalPdfHeight - 0.25f);

			contentStream.moveTo(originalPdfWidth - 0.25f, originalPdfHeight - 0.25f);
			contentStream.lineTo(originalPdfWidth - 0.25f, originalPdfHeight - borderCropLenPoints - 0.25f);

			// -- bottom right.
			contentStream.moveTo(originalPdfWidth - 0.25f, 0);
			contentStream.lineTo(originalPdfWidth - 0.25f, borderCropLenPoints);

			contentStream.moveTo(originalPdfWidth - 0.25f, 0);
			contentStream.lineTo(originalPdfWidth - borderCropLenPoints - 0.25f, 0);

			contentStream.stroke();
			contentStream.close();
		}

		if (contentStream != null) {
			contentStream.close();
		}

		originalPdf.setAllSecurityToBeRemoved(true);
		// The marked document overwrites the input file.
		originalPdf.save(pathToFile);

		if (originalPdf != null) {
			originalPdf.close();
		}

		if (InformationDialogue.getInstance(SharedData.getParent(), "") != null) {
			InformationDialogue.closeDialog();
		}
	}

	/**
	 * Gets the art width and height.
	 *
	 * @param pathToFile the path to file
	 * @return the art width and height
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected float[] getArtWidthAndHeight(String pathToFile) throws IOException {
		PDDocument originalPdf = null;
		float originalPdfWidth = 0;
		float originalPdfHeight = 0;
		// Slot 0 is the width and slot 1 the height of page 0's media box, slot 2 is the page
		// count, and slot 3 is always 0. A failure before these assignments leaves zeros.
		float[] widthAndHeight = { 0, 0, 0, 0 };
		PDPage page;

		try {
			originalPdf = PDDocument.load(new File(pathToFile));

			page = originalPdf.getPage(0);

			originalPdfWidth = page.getMediaBox().getWidth();
			originalPdfHeight = page.getMediaBox().getHeight();
			widthAndHeight[0] = originalPdfWidth;
			widthAndHeight[1] = originalPdfHeight;
			int numberOfPages = originalPdf.getNumberOfPages();
			widthAndHeight[2] = numberOfPages;

		} catch (Exception e) {} finally {
			if (originalPdf != null) {
				originalPdf.close();
			}
		}

		return widthAndHeight;
	}

	/**
	 * Duplicate imposed doc.
	 *
	 * @param pathToFile the path file
	 * @param saveItHere the save path and file name
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected void duplicateImposedDoc(String pathToFile, String saveItHere) throws IOException {
		PDDocument pdDocumentCopy = null; // holds the copy once built.
		// load up the pdf to get the pages.
		PDDocument pdDoc = PDDocument.load(new File(pathToFile)); // the pdf being imposed.
		int noOfPages = pdDoc.getNumberOfPages();

		// A document with no pages writes nothing to saveItHere.
		if (noOfPages > 0) {
			try {
				pdDocumentCopy = new PDDocument();

				for (int a = 0; a < noOfPages; a++) {
					PDPage templatepage = pdDoc.getPage(a);
					pdDocumentCopy.importPage(templatepage);
				}

				// Save the file
				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("PyxisImposed 4.9.7.7");

				pdDocumentCopy.setDocumentInformation(docInfo);
				pdDocumentCopy.setAllSecurityToBeRemoved(true);
				pdDocumentCopy.save(saveItHere);

				pdDocumentCopy.close();
				pdDoc.close();

			} catch (IOException e) {} finally {
				if (pdDocumentCopy != null) {
					pdDocumentCopy.close();
				}

				if (pdDoc != null) {
					pdDoc.close();
				}
			}
		}
	}

	/**
	 * Resets the page boxes in the pdfs.
	 * The crop, trim and media boxes of the first page of the original are copied to every page of the destination.
	 *
	 * @param originalDocWithBOxesToCopy the original doc path and name that has the boxes to copy
	 * @param destination the destination file path and name that will have the boxes reset.
	 */
	public void resetBoxes(String originalDocWithBOxesToCopy, String destination) {

		PDDocument sourceBoxesDoc = null; // Holds the correct boxes from the original file.
		PDDocument destBoxesDoc = null; // A destination document whose boxes will be reset by copying the boxes from the original document.

		try {
			sourceBoxesDoc = PDDocument.load(new File(originalDocWithBOxesToCopy));
			destBoxesDoc = PDDocument.load(new File(destination));
			PDPage page = sourceBoxesDoc.getPage(0);
			page.getResources();
			// Get the crop box.
			PDRectangle cropBox = sourceBoxesDoc.getPage(0).getCropBox();

			PDRectangle mediaBox = sourceBoxesDoc.getPage(0).getMediaBox();

			PDRectangle trimBox = sourceBoxesDoc.getPage(0).getTrimBox();

			// The first source page's crop, trim and media boxes are set on every destination
			// page, media box last. The destination file is overwritten, and any IOException is
			// swallowed.
			for (int a = 0; a < destBoxesDoc.getNumberOfPages(); a++) {
				PDPage pgToAlter = destBoxesDoc.getPage(a);
				pgToAlter.setCropBox(cropBox);
				pgToAlter.setTrimBox(trimBox);
				pgToAlter.setMediaBox(mediaBox);
			}

			// Save the file
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("PyxisImposed 4.9.7.7");
			destBoxesDoc.setDocumentInformation(docInfo);
			destBoxesDoc.setAllSecurityToBeRemoved(true);

			destBoxesDoc.save(destination);

			destBoxesDoc.close();
			sourceBoxesDoc.close();

		} catch (IOException e) {}
	}
}
