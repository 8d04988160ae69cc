/*
 * Imposes an even-page PDF with PDFBox onto a two-page output, where each output page holds half
 * of the source pages laid side by side in a row. loadPDF drives the job: it can add marks first,
 * records each page's trim box in the shared bleed list, picks which source pages go on each side,
 * then runs writeSideFiles, imposeBothSides and combineSidesIntoSingleDoc in that order. Those
 * steps pass work through files in the temp directory rather than in memory: first per-side page
 * sets, then per-side imposed sheets, each read back by the next step. Failures are collected in
 * the messages buffer instead of thrown, a non-empty buffer skips the later steps, and loadPDF
 * finally throws the buffer as one IOException.
 */
package ie.rennotec.imposedxd;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

/**
 * Holds one job's state between loadPDF's steps; the source document stays open in originalPDF
 * because writeSideFiles takes its pages from it.
 */
public class DlJob implements PyxisPaths {
	

 enum Sides {
    	FRONT,
    	BACK
    }

	/**
	 * Error text from every step; a non-empty buffer is what stops loadPDF's later steps and makes
	 * it throw.
	 */
	private StringBuilder messages = new StringBuilder();
	
	private PDDocument originalPDF;
	private int totalPagesInDoc;
	/**
	 * Crop box size of the page last passed to getPageWidthAndSetBleedValuesPerPage, so after
	 * loadPDF these hold the source's final page.
	 */
	private float dlWidth;
	private float dlHeight;
	private int[] dlSideOne;
	private int[] dlSideTwo;
	/**
	 * Trim box widths of the source pages in page order, filled by loadPDF; imposeBothSides builds
	 * its own offset list instead of reading this one.
	 */
	private ArrayList<Float> pageWidthsAL = null;
	/**
	 * Trim box corners per source page, in page order, as lower-left x, lower-left y, upper-right
	 * x, upper-right y. Being static, it is one list for every DlJob, and each loadPDF call
	 * replaces it.
	 */
	private static ArrayList<Float[]> bleedsAL;
	/**
	 * Imposed single-sheet files per side, written by imposePages and read back by
	 * combineSidesIntoSingleDoc.
	 */
	private String sideTwoPath = PYXIS_TEMP_PATH+"sidetwo_Imposed.pdf";
	private String sideOnePath = PYXIS_TEMP_PATH+"sideOne_Imposed.pdf";
	private String finalPath;

	
	/**
	 * Leaves finalPath null, so setFinalPath must supply it before loadPDF reaches the combine
	 * step.
	 */
	public DlJob() {
		
	}
	
	public DlJob(String path) {
		this.finalPath = path;
	}
	
	/**
	 * Opens the file only to count its pages. A failed load is swallowed and leaves doc null, so
	 * the count line then throws NullPointerException instead of returning 0.
	 */
	public int getPageCount(String pathPdfDoc) {
		PDDocument doc = null;
    	int numberOfPages = 0;
    	try {
    		doc = PDDocument.load(new File(pathPdfDoc));
	    	} catch (IOException e) {
	    	}
	    	numberOfPages = doc.getNumberOfPages();
	    	
	    	return numberOfPages;
	}
	
	/**
	 * Copies the pages listed in dlSideOne and dlSideTwo, which are 1-based source page numbers,
	 * into two new documents saved as sideOne.pdf and sideTwo.pdf. Each document's crop boxes are
	 * narrowed by applyBleedCropBoxes before saving, so createPageRanges and loadPDF's bleed pass
	 * must both have run first.
	 */
	private void writeSideFiles(){
		
	    PDDocument doc = new PDDocument();
	    PDPage page;
	    PDPageContentStream stream;
	    int pageNumber;
	    int pageNum;
		try {
			for (int i=0; i<this.getDlSideOne().length; i++){
				pageNumber = this.getDlSideOne()[i];
				page = this.getOriginalPDF().getPage(pageNumber-1);
				doc.addPage(page);
			}
			applyBleedCropBoxes(doc);
			doc.save(PYXIS_TEMP_PATH+"sideOne.pdf");
			doc.close();
			doc = new PDDocument();
			for (int i=0; i<this.getDlSideTwo().length; i++){
				pageNum = this.getDlSideTwo()[i];
				page = this.getOriginalPDF().getPage(pageNum-1);
				 doc.addPage(page); // Add the page to the document.
			     stream = new PDPageContentStream(doc, page, AppendMode.APPEND, true, true); // Prepare stream to write to the page.
			     stream.close();
			}
			applyBleedCropBoxes(doc);
			doc.save(PYXIS_TEMP_PATH+"sideTwo.pdf");
			doc.close();
		} catch (IOException e) {
			messages.append(e.getMessage());
		}	
	}	
	
	/**
	 * Loads each side file back, sizes one blank sheet to hold its pages in a row, and hands both
	 * to imposePages, which saves the sheet to sideOnePath or sideTwoPath. Sheet width is the sum
	 * of the pages' crop widths and its height is the last page's crop height; for example crop
	 * widths 219, 210 and 219 give a 648-wide sheet.
	 */
	private void imposeBothSides(){
		
		
		PDPage blankPage;;
		// STEP 1: CREATE SIDE ONE PDF AND SAVE ******************************
		  String originalDocPath = PYXIS_TEMP_PATH+"sideOne.pdf";
	      PDDocument doc = null;
	      PDDocument imposedDoc = null;
	      float pageWidth = 0;
	      float pageHeight = 0;
	      // Local list, separate from the field of the same name: a leading 0, then each crop
	      // width, which imposePages reads as x offsets.
	      ArrayList<Float> pageWidthsAL = new ArrayList<Float>();
	      pageWidthsAL.add(0.f); // Zero offset for the first page
	      try {

	         doc = PDDocument.load(new File(originalDocPath));
	         // First, get the overall width of the new page, and subsequent widths for transformation
	         for (PDPage page : doc.getPages()) {
	            	float tempWidth = page.getCropBox().getWidth();
            		pageWidth = pageWidth + tempWidth;
            		pageWidthsAL.add(tempWidth);
            		pageHeight = page.getCropBox().getHeight();
	            
	        } // End for
	         	imposedDoc = new PDDocument();
	         	blankPage = createBlankPage(imposedDoc, pageWidth, pageHeight);
	         	imposedDoc.addPage(blankPage);
	         	
	         	// imposePages closes both documents it is given, so doc and imposedDoc are
	         	// reassigned before step two.
	         	imposePages(imposedDoc, doc, pageWidthsAL, this.sideOnePath);
	         // STEP 2: CREATE SIDE TWO PDF AND SAVE IT ******************************
		    String originalDocPathSideTwo = PYXIS_TEMP_PATH+"sideTwo.pdf";
	         pageWidth = 0;
		      pageHeight = 0;
		      pageWidthsAL = new ArrayList<Float>();
		      pageWidthsAL.add(0.f); // Zero offset for the first page
		      
		      doc = PDDocument.load(new File(originalDocPathSideTwo));
	        		// Now get all the pages from the pdf
		         for (PDPage page : doc.getPages()) {
		            	float tempWidth = page.getCropBox().getWidth();
	            		pageWidth = pageWidth + tempWidth;
	            		pageWidthsAL.add(tempWidth);
	            		pageHeight = page.getCropBox().getHeight(); 
		        } // End for
		         	imposedDoc = new PDDocument();
		         	blankPage = createBlankPage(imposedDoc, pageWidth, pageHeight);
		         	imposedDoc.addPage(blankPage);
	    	  imposePages(imposedDoc, doc, pageWidthsAL, this.sideTwoPath);
	    	  
	    	  imposedDoc.close();
	         doc.close();
	      } catch (IOException e) {
	    	  messages.append(e.getMessage());
	      } 
	         
	}
	
	/**
	 * Draws every source page onto the destination's single page as a form layer shifted right by
	 * a running offset, then saves to destination and sets the trim boxes there. Page i's shift is
	 * xValues[i] plus the sum of all earlier entries, so the last width in the list is never read.
	 * Both documents are closed here.
	 */
	private void imposePages(PDDocument destinationDoc, PDDocument sourceDoc, ArrayList<Float> xValues, String destination){
		int sourcePage = 1;
		float cumulativeX = 0.f;
		// Widens the first page's slot by the first source page's left trim edge. Trace: widths
		// 219, 210, 219 with a left edge of 9 turn [0, 219, 210, 219] into [0, 228, 210, 219], and
		// the loop then shifts the pages by 0, 228 and 438. Needs at least one page, or index 1
		// does not exist.
		xValues.set(1, xValues.get(1)+this.bleedsAL.get(0)[0]);
		try {
		// To transform newLayer appropriately
	        	int pagesInSourceDoc = sourceDoc.getNumberOfPages();
	        	PDFormXObject form;
	        	PDPage page;
	        	PDPageContentStream contents;
	        	LayerUtility layerUtility;
	        	// Transform of each source page
	        	AffineTransform transform;
	        	PDDocumentInformation props;
	        	int lc = 0;
	        	page = destinationDoc.getPage(0);
	        	// First, import all original pages as forms
	        	for (int i=0; i<sourceDoc.getNumberOfPages(); i++){
	        		contents = openContentStream(destinationDoc, page);
	        		layerUtility = new LayerUtility(destinationDoc);
	        		if (sourcePage > pagesInSourceDoc) sourcePage = 1; // Keep cycling through source pages if too many pdf pages
	        		form = layerUtility.importPageAsForm(sourceDoc, sourcePage-1);
	        		sourcePage++;
	        		transform = new AffineTransform();
	        		transform.setToTranslation(xValues.get(i)+cumulativeX, 0);
	        		cumulativeX = cumulativeX + xValues.get(i);
			        // lc keeps the layer names distinct: final_layer 0, final_layer 1, and so on.
			        layerUtility.appendFormAsLayer(page, form, transform, "final_layer "+lc);
			        lc++;
			        contents.saveGraphicsState();
			        contents.close();
        	}
	        	
	        	sourceDoc.close();

	        	// Set producer software
	        	props = new PDDocumentInformation();
	        	props.setProducer("PyxisImposed4.9.7.7");
	        	destinationDoc.setDocumentInformation(props);
	        	
	        	// Save
	        	destinationDoc.save(destination);
	        	destinationDoc.close();
	        	// Runs only after the save because it reloads the file from disk and saves over
	        	// it.
	        	setPageTrimBox(destination);
		} catch (IOException e) {
			messages.append(e.getMessage());
		}
	         	
	}
	
	
	
	/**
	 * Sets each page's trim box from the first source page's trim corners: left, bottom and top
	 * come straight from it, and the right edge is the page's crop (or media) right edge less the
	 * same left offset, giving equal left and right insets. For example a 648-wide sheet with a
	 * left edge of 9 gets a trim box from x 9 to 639.
	 */
	private void setPageTrimBox(String sourcePathAndName){
		
		PDDocument sourceDoc = null;
		 try {
			 // If the load fails the exception is dropped and sourceDoc stays null; the loop then
			 // throws, and the Exception catch records that message.
			 sourceDoc = PDDocument.load(new File(sourcePathAndName));
		  } catch (IOException e) {
		  }
	        // Check that page attributes are correct
		 	Float[] bleeds = this.bleedsAL.get(0);
	        PDPage page;
	        PDDocumentInformation props; 
	        
	        try {
	        	
	        	for (int i=0; i<sourceDoc.getNumberOfPages(); i++){
				page = sourceDoc.getPage(i);
				PDRectangle mediaBox = page.getMediaBox();  
				PDRectangle cropBox = page.getCropBox();  
				PDRectangle rect = cropBox != null ? cropBox : mediaBox;
				PDRectangle bbox = new PDRectangle();
				bbox.setLowerLeftX(bleeds[0]);
				bbox.setLowerLeftY(bleeds[1]);
				bbox.setUpperRightX(rect.getUpperRightX()-bleeds[0]);
				bbox.setUpperRightY(bleeds[3]);
				page.setTrimBox(bbox);	
	        	}
	        	// Set producer software
	        	props = new PDDocumentInformation();
	        	props.setProducer("PyxisImposed4.9.7.7");
	        	sourceDoc.setDocumentInformation(props);
			   	// Save
	        	sourceDoc.save(sourcePathAndName);
	        	if(sourceDoc != null){
	        		sourceDoc.close();
	        	}
   
	        } catch (Exception e) {
	        	messages.append(e.getMessage());
	   	}
	        
	}
	
	/**
	 * Narrows crop boxes horizontally so the pages butt together: the first page loses only its
	 * right bleed, the last only its left bleed, and middle pages both, while heights are
	 * untouched. Entries are taken by position in this document, so its n-th page uses the n-th
	 * source page's trim box. For example crop 0..228 and trim 9..219 give 0..219, 9..219 and
	 * 9..228 for first, middle and last; a one-page document takes only the first branch.
	 */
	private static PDDocument applyBleedCropBoxes(PDDocument document){
		// Check that page attributes are correct, AND ADD THE CROP BOX!!!
        PDPage page;
        int loopCounter = 1;
        int pagesInDoc;
        PDRectangle cropRectangle;
        PDRectangle rect;
        pagesInDoc = document.getNumberOfPages();
        Float[] bleeds; 
        for (Iterator<PDPage> iterator = document.getPages().iterator(); iterator.hasNext();) {
        	page = iterator.next(); 
			cropRectangle = page.getCropBox();
			if (loopCounter == 1){
				bleeds = bleedsAL.get(loopCounter-1);
				rect = page.getCropBox();
				rect.setUpperRightX(bleeds[2]);
				page.setCropBox(rect);
			} else if (loopCounter == pagesInDoc) {
				bleeds = bleedsAL.get(loopCounter-1);
				rect = page.getCropBox();
				rect.setLowerLeftX(bleeds[0]);
				page.setCropBox(rect);
			} else {
				bleeds = bleedsAL.get(loopCounter-1);
				rect = page.getCropBox();
				rect.setLowerLeftX(bleeds[0]);
				rect.setUpperRightX(bleeds[2]);
				page.setCropBox(rect);
			}
			loopCounter++;
			
		}
		return document;
	
			
	}  

	
	/**
	 * Splits the pages into two halves: side two takes pages 2 to n/2+1, and side one takes the
	 * rest, from n/2+2 up, ending with page 1. For example 8 pages give side one 6, 7, 8, 1 and
	 * side two 2, 3, 4, 5; 2 pages give 1 and 2, because the last store overwrites the start page.
	 */
	public void createPageRanges(int numPages){
		
		// An odd count records a message and sets no sides; loadPDF then stops with it. Zero
		// pages leaves sideOne empty, and the store below throws.
		if (numPages % 2 !=0) {
			messages.append("You must have an even number of pages to impose this type of job");
			return;
		}
		int startPage = ((numPages/2)+2);
		int[] sideOne = new int[numPages/2];
		int[] sideTwo = new int[numPages/2];
		sideOne[0] = startPage;
		for (int i=1; i<sideOne.length-1; i++){
			sideOne[i] = startPage + i;
		}
		sideOne[sideOne.length-1] = 1;
		for (int i=0; i<sideTwo.length; i++){
			sideTwo[i] = i+2;
		}
		
		
		setDlSideOne(sideOne);
		setDlSideTwo(sideTwo);
		
	}

	/**
	 * Throws with the recorded messages when the file cannot be imposed or a step fails.
	 */
	public void loadPDF(String pathToPDF, boolean outerMarksSelected) throws IOException {
		
		// Marks is given pathToPDF as both input and output and runs before the load below, so any
		// changes it saves there are in the file that gets loaded; a crop-mark failure is recorded
		// and makes loadPDF throw.
		if (outerMarksSelected){
			Marks marks = new Marks();
			marks.drawTrimBoxCentredOnOwnCropBox(pathToPDF, pathToPDF, false);
			try {
				marks.drawCropMarksBasedOnTrimBox(pathToPDF, pathToPDF, 3, 10);
			} catch (IOException e) {
				messages.append(e.getMessage());
			}
		}
		setPageWidthsAL(new ArrayList<Float>());
		// Reset before the per-page loop appends to it, so its indexes match this document's
		// pages.
		bleedsAL = new ArrayList<Float[]>();
		  try {
			  
			  PDDocument doc = PDDocument.load(new File(pathToPDF));
			  
			  this.setOriginalPDF(doc);
			  int numPages = doc.getNumberOfPages();
			  // An odd count only records a message here, so the bleed loop below still runs
			  // before the checks stop the job.
			  this.createPageRanges(numPages);
			  // First, get the overall width of the new page, and subsequent widths for transformation
	        for (PDPage page : doc.getPages()) {
	            	float tempWidth = this.getPageWidthAndSetBleedValuesPerPage(page);
	            	this.pageWidthsAL.add(tempWidth);
	        } // End for
	    	
	         	// Each step reads the files the previous step wrote, so a recorded message stops the rest.
	         	if (messages.length() == 0) writeSideFiles();
	         	if (messages.length() == 0) imposeBothSides();
	         	if (messages.length() == 0) combineSidesIntoSingleDoc();
		} catch (IOException e) {
			messages.append(e.getMessage());
		}
		if (messages.length() > 0) {
			throw new IOException(messages.toString());
		}
	}
	
	
	/**
	 * Puts the single imposed page of each side file into one new document, side one first and
	 * side two second, and saves it to finalPath. The output is saved and closed before the two
	 * loaded files it takes its pages from.
	 */
	private void combineSidesIntoSingleDoc(){
		
		try {
			  PDDocument imposedOneDoc = PDDocument.load(new File(sideOnePath));
			  PDDocument imposedTwoDoc = PDDocument.load(new File(sideTwoPath));
			  PDDocument outputDoc = new PDDocument();
			  outputDoc.addPage(imposedOneDoc.getPage(0));
			  outputDoc.addPage(imposedTwoDoc.getPage(0));
			  
		        // Setup some document properties.
			PDDocumentInformation pdd = new PDDocumentInformation();
			pdd.setProducer("PyxisImposed4.9.7.7");

			// Finally, apply the properties to your PDF document.
			outputDoc.setDocumentInformation(pdd);
			outputDoc.save(this.finalPath);
			outputDoc.close();
			imposedOneDoc.close();
			imposedTwoDoc.close();
	
		} catch (IOException e) {
			messages.append(e.getMessage());
		}
	}
	
	/**
	 * Stores the crop box size in dlWidth and dlHeight, then records the trim box corners as one
	 * bleedsAL entry and returns the trim width, not the crop width; the media box read is
	 * replaced at once by the crop box. loadPDF calls it once per page in page order, which is
	 * what keeps bleedsAL indexes equal to page indexes.
	 */
	public float getPageWidthAndSetBleedValuesPerPage(PDPage page)throws IOException {
            	Float[] bleeds = new Float[4];
            	PDRectangle pageRect = page.getMediaBox();
    			pageRect = page.getCropBox();
    			this.setDlWidth(pageRect.getWidth());
    			this.setDlHeight(pageRect.getHeight());
    			pageRect = page.getTrimBox();
    			float w = pageRect.getWidth();
			bleeds[0] = pageRect.getLowerLeftX();
			bleeds[1] = pageRect.getLowerLeftY();
			bleeds[2] = pageRect.getUpperRightX();
			bleeds[3] = pageRect.getUpperRightY();
			bleedsAL.add(bleeds);
			return w;
	}


	
	
	/**
	 * Builds a w by h page at the origin with media, crop, trim and art boxes all equal, and gives
	 * it an empty content stream; an IOException there is ignored and the page is still returned.
	 * The page is not added to doc here.
	 */
	private static PDPage createBlankPage(PDDocument doc, float w, float h){
		PDPage page;
		PDRectangle rectangle = new PDRectangle(w, h);
		page = new PDPage(rectangle);
		page.setArtBox(rectangle);
		page.setTrimBox(rectangle);
		page.setMediaBox(rectangle);
		page.setCropBox(rectangle);
		try {
			PDPageContentStream stream = new PDPageContentStream(doc, page);
			stream.close();
		} catch (IOException e) {
		} // create a stream for writing to the page

		return page;
	}
	
	/**
	 * Opens the page for appending with compression and a reset graphics context, and sets a
	 * four-component (CMYK) fill colour; returns null if that fails.
	 */
	private static PDPageContentStream openContentStream(PDDocument document, PDPage page){
		PDPageContentStream contentStream = null;
		try {
			contentStream = new PDPageContentStream(document, page, AppendMode.APPEND, true, true);
			contentStream.setNonStrokingColor(0, 0, 0, 255);
		} catch (IOException e) {
		}
		return contentStream;	
	}
	
	
	public int[] getDlSideOne() {
		return dlSideOne;
	}

	public void setDlSideOne(int[] dlSideOne) {
		this.dlSideOne = dlSideOne;
	}

	public int[] getDlSideTwo() {
		return dlSideTwo;
	}

	public void setDlSideTwo(int[] dlSideTwo) {
		this.dlSideTwo = dlSideTwo;
	}

	/**
	 * @return the totalPagesInDoc
	 */
	public int getTotalPagesInDoc() {
		return totalPagesInDoc;
	}

	/**
	 * @param totalPagesInDoc the totalPagesInDoc to set
	 */
	public void setTotalPagesInDoc(int totalPagesInDoc) {
		this.totalPagesInDoc = totalPagesInDoc;
	}

	/**
	 * @return the pageWidthsAL
	 */
	public ArrayList<Float> getPageWidthsAL() {
		return pageWidthsAL;
	}

	/**
	 * @param pageWidthsAL the pageWidthsAL to set
	 */
	public void setPageWidthsAL(ArrayList<Float> pageWidthsAL) {
		this.pageWidthsAL = pageWidthsAL;
	}

	

	/**
	 * @return the originalPDF
	 */
	public PDDocument getOriginalPDF() {
		return originalPDF;
	}

	/**
	 * @param originalPDF the originalPDF to set
	 */
	public void setOriginalPDF(PDDocument originalPDF) {
		this.originalPDF = originalPDF;
	}

	/**
	 * @return the bleedsAL
	 */
	public ArrayList<Float[]> getBleedsAL() {
		return bleedsAL;
	}

	/**
	 * @return the finalPath
	 */
	public String getFinalPath() {
		return finalPath;
	}

	/**
	 * @param finalPath the finalPath to set
	 */
	public void setFinalPath(String finalPath) {
		this.finalPath = finalPath;
	}

	public float getDlWidth() {
		return dlWidth;
	}

	public void setDlWidth(float dlWidth) {
		this.dlWidth = dlWidth;
	}

	public float getDlHeight() {
		return dlHeight;
	}

	public void setDlHeight(float dlHeight) {
		this.dlHeight = dlHeight;
	}

	
		
	
}
