/*
 * Stamps an identity barcode, a white clear area behind it and, when asked, a registration mark
 * onto an existing imposed PDF, saving over the file at its own path. addBarcodeToImposedFile has
 * DuploBarcodeMaker render the barcode, reads the page count and sizes, and measures every
 * placement from the top-right corner in points. getPts converts the barcode's millimetre offsets
 * to points, and getMM converts the page width to millimetres for the 340 mm test. Pages wider
 * than that are stamped on a copy turned 270 degrees, which is then turned a final 90 degrees back
 * onto the original path.
 */
package ie.rennotec.imposedxd;

import ie.rennotec.pdftoolbox.MarginShifter;
import ie.rennotec.pdftoolbox.Rotator;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

public class DuploBarcodeImposer implements PyxisPaths {

	
	// takes a duplobarcode object and the pdf to be imposed on
	// decides which pages based on the object properties
	
	public DuploBarcodeImposer() {}
	
	/**
	 * Returns the imposed file's path, or null when the barcode is null or the file does not
	 * exist. An IOException from the size lookups is ignored, which leaves one page and zero
	 * widths and heights.
	 */
	public String addBarcodeToImposedFile(String imposedFile, DuploBarcode barcode) {
		
		if (barcode == null) return null;
	
		DuploBarcodeMaker barcodeMaker = new DuploBarcodeMaker();
		
		File imposedPdfFile;
		
		if ((imposedPdfFile = new File(imposedFile)).exists() == false) return null;
		
		String imposedFileFolderPath = imposedPdfFile.getParent();
		System.out.println("folder path "+imposedFileFolderPath);
		// The PNG goes next to the imposed file under a fixed name, so runs in the same folder
		// overwrite it; makeBarcode39 returns the matching .pdf path, not this one.
		String barcodePNG_File_Path = imposedFileFolderPath+FILE_SEPARATOR+"Imposition_Identity_Barcode.png";
		System.out.println("duplo barcode imposer line 21");
		String barocdePath = barcodeMaker.makeBarcode39(barcode, barcodePNG_File_Path);
		System.out.println("The barcode path => "+barcodePNG_File_Path);
		
		ArrayList<Integer> allPages = new ArrayList<Integer>();		// which pages to put this barcode / regmark on
		boolean rotationRequired = false;
		
		int pages = 1;
		float[] pageDimensions = new float[2];
		float[] barcodeDimensions = new float[2];
		
		try {
			pages = PyxisMediaBoxes.getNumberOfPages(imposedFile);
			pageDimensions = PyxisMediaBoxes.getWidthAndHeight(imposedFile);
			barcodeDimensions = PyxisMediaBoxes.getWidthAndHeight(barocdePath);
		} catch (IOException e) {}
		
		String rotFileName = new String();
		
		// A 420 mm wide page (1190.55 pt, which getMM gives as 420.0) takes this branch; a 297 mm
		// page does not.
		if (getMM(pageDimensions[0]) > 340) {
			System.out.println("Rotating pdf . . .");
			rotationRequired = true;
			
			String imposedFileAdj = imposedFile.replace(".pdf", "_R.pdf");
			
			rotFileName = imposedFileAdj;
			
			String rotatedFileName = imposedFileAdj;
			
			rotatedFileName = PYXIS_TEMP_PATH+"Rotate90.pdf";
			String rotated180FileName = PYXIS_TEMP_PATH+"Rotate180.pdf";
			
			Rotator r = new Rotator();
			// Three quarter turns through two temp files make 270 degrees; the last turn near the
			// end of the method completes 360, so the result has its original orientation.
			r.rotateDocument(0, imposedFile, rotatedFileName, 90);
			r.rotateDocument(0, rotatedFileName, rotated180FileName, 90);
			r.rotateDocument(0, rotated180FileName, rotFileName, 90);
			
			// swap the width and height values
			float oldWidth = pageDimensions[0];
			float oldHeight = pageDimensions[1];
			
			// The working copy is now a quarter turn round, so the placement below must use the
			// swapped sizes.
			pageDimensions[0] = oldHeight;
			pageDimensions[1] = oldWidth;
			
		}

		
		float destinationPageWidth = pageDimensions[0];
		float destinationPageHeight = pageDimensions[1];
		float barcodeWidth = barcodeDimensions[0];
		float distFromRight = getPts(barcode.getFromRightMM() );
		
		// Left edge for the barcode so that its right side sits distFromRight points in from the
		// page's right edge, e.g. 841.89 − 56.69 − 28.35 = 756.85.
		float xLoc = destinationPageWidth-barcodeWidth-distFromRight;
		
		System.out.println("Total pages "+pages+"  Distance from right "+(barcodeWidth+barcode.getFromRightMM()));
		
		// In mm, as getPts converts it below: the barcode width in points is turned to mm first.
		float barcodeBackgroundClearAreaWidth = getMM(barcodeWidth)+barcode.getFromRightMM();
		
		// Bottom edge for the barcode so that its top sits fromLeadEdge below the page top; the
		// cast truncates, e.g. 538.59 becomes 538.
		int yLoc = (int) (pageDimensions[1] - getPts(barcode.getBarcodeHeightMM())- getPts(barcode.getFromLeadEdgeMM()));

		// Page numbers are 1-based: 1 selects the first page, 2 the last, 3 every page and 4 the
		// odd pages. Any other value leaves the list empty, so addBackgroundRectangle draws
		// nothing.
		switch(barcode.getCodePage()) { 
		case 1: System.out.println("CASE 1 FIRST"); allPages.add(1); break;//first page
		case 2: System.out.println("CASE 2 LAST"); allPages.add(pages); break;//last page
		case 3: System.out.println("CASE 3 ALL"); for (int i=1; i < pages+1; i++) allPages.add(i); break;//all pages
		// Both branches add i, so the list holds 1, 3, 5 and so on; with 4 pages it holds 1 and 3.
		case 4: System.out.println("CASE 4 ALT"); for (int i=1; i < pages+1 && i <= pages; i+=2) { if (i-1 == 0) allPages.add(i);
		else if (i-1 != 0)	allPages.add(i); } break;//alternate pages
		}
	
		allPages.stream().forEach((p) -> {System.out.println("All Pages => "+p);});
		
				MarginShifter ms = new MarginShifter();

				if (rotationRequired) {
			
			String barcodePdfPath = barcodePNG_File_Path.replace(".png", ".pdf");
			
			System.out.println("Rotating barcodepath "+barcodePdfPath);
			System.out.println("Rotating destination "+rotFileName);
			
			// When the setting is on, the working copy is turned a half turn in place first, so
			// the stamps land in the same page corner over content that is upside down.
			if (barcode.getDefaultNumberJobSetting() == true) rotateHalfTurn(rotFileName, rotFileName);
			
			String destination = rotFileName;	
			
			Rectangle r = new Rectangle();
			
			// The clear area is converted back to points and runs to the page's right edge. Its
			// height is the barcode height plus the lead edge plus 2 mm, so it reaches 2 mm below
			// the barcode.
			float barcodeX = destinationPageWidth-getPts(barcodeBackgroundClearAreaWidth);
			System.out.println("113 imposed page width "+destinationPageWidth+"  barcodeX "+barcodeX);
			float barcodeY = destinationPageHeight - 
							getPts(barcode.getBarcodeHeightMM() +  barcode.getFromLeadEdgeMM()+2);  
							
													
			float barcodeWidthPlus = destinationPageWidth-barcodeX;
			float barcodeLowHeight = getPts(barcode.getBarcodeHeightMM() + barcode.getFromLeadEdgeMM()+2);
			
			r.setRect(barcodeX, barcodeY, barcodeWidthPlus, barcodeLowHeight);
			
			// The white box must be drawn before the barcode is imposed; the other way round, it
			// would cover the barcode.
			barcodeMaker.addBackgroundRectangle(destination, r, allPages);
			
			ms.imposeBarcodeIdentity(barocdePath, destination, xLoc, yLoc, false, allPages);
			
			// add a registration mark
			
			DuploRegMark regMark;
			
			// The mark is added only under the default setting and when record 1 is found.
			// addDuploRegMark draws it on every page, not only the pages in the list, and any
			// IOException is ignored.
			if (barcode.getDefaultSetting() == true) // use imposition settings default
			if ((regMark = new DuploRegMark().selectDuploRegMarkByID(1)) != null) {
				
			try { 
				barcodeMaker.addDuploRegMark(destination, regMark);
				
				} catch (IOException e) {
				} 
			}
	
				} else {
					
					String barcodePdfPath = barcodePNG_File_Path.replace(".png", ".pdf");
					
					System.out.println("NO Rotate barcodepath "+barcodePdfPath);
					System.out.println("NO Rotate  destination source "+imposedFile);
		
					if (barcode.getDefaultNumberJobSetting() == true) rotateHalfTurn(imposedFile, imposedFile);
					
					// Each maker call loads, edits and saves this same path, so the calls must run
					// one after another in this order.
					String destination = imposedFile;	
					
					Rectangle r = new Rectangle();
					
					float barcodeX = destinationPageWidth-getPts(barcodeBackgroundClearAreaWidth);
					float barcodeY = destinationPageHeight - 
									getPts(barcode.getBarcodeHeightMM() +  barcode.getFromLeadEdgeMM()+2);
													
					System.out.println("147 imposed page width "+destinationPageWidth+"  barcodeX "+barcodeX);
					float barcodeWidthPlus = destinationPageWidth-barcodeX;
					float barcodeLowHeight = getPts(barcode.getBarcodeHeightMM() + barcode.getFromLeadEdgeMM()+2);
					
					r.setRect(barcodeX, barcodeY, barcodeWidthPlus, barcodeLowHeight);
					
					barcodeMaker.addBackgroundRectangle(destination, r, allPages);
					
					ms.imposeBarcodeIdentity(barocdePath, destination, xLoc, yLoc, false, allPages);
					
					// add a registration mark
					
					DuploRegMark regMark;
					
					if (barcode.getDefaultSetting() == true) // use imposition settings default
					if ((regMark = new DuploRegMark().selectDuploRegMarkByID(1)) != null) {
						
					try { 
						barcodeMaker.addDuploRegMark(destination, regMark);
				
						} catch (IOException e) {
						} 
					}
					
					
				}
		
		if (rotationRequired) {
			System.out.println("Rotating . . . "+imposedFile);
		      Rotator r = new Rotator();
		      // The final quarter turn writes the stamped copy back over the original path.
		      r.rotateDocument(0, rotFileName, imposedFile, 90);
					   
		   }
		
		System.out.println("---------------------------------------------------------");
		System.out.println();
		
		return imposedFile;
	
	}
	
	
	/**
	 * Two quarter turns go through the same temp name as the 270-degree path. Because the temp
	 * file sits in between, input and destination may be the same file.
	 */
	private static void rotateHalfTurn(String inputPath, String destinpath) {
		
	      String rotatedFileName = PYXIS_TEMP_PATH+"Rotate90.pdf";
          Rotator r = new Rotator();
          
          r.rotateDocument(0, inputPath, rotatedFileName, 90);
          r.rotateDocument(0, rotatedFileName, destinpath, 90);
		
	}
	
	
	/**
	 * Converts millimetres to points as 72 points per inch divided by MM_PER_INCH.
	 */
	public static float getPts(float value){
		
		float px = 0f;
		
		px = (value* 72f)/MM_PER_INCH;
		
		return px;
				
	}
	
	/**
	 * Java picks this overload for int arguments; it uses the same formula.
	 */
	public static float getPts(int mm){
		float px = 0f;
		px = (mm* 72f)/MM_PER_INCH;
		return px;		
	}
	
	/**
	 * Converts points to millimetres and rounds half up to two places through the float's decimal
	 * string, e.g. 1190.55 pt becomes 420.0.
	 */
	public static float getMM(float pts){
	    float mm = 0f;
	    float pxPerInch = 72f;
		float mmPerInch = 25.4f;
	    mm = (pts/pxPerInch)*mmPerInch;
	    BigDecimal bd = new BigDecimal(Float.toString(mm));					//round to 2 decimals
	    bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
	    mm = bd.floatValue();
		return mm;
	}
}
