/*
 * Works out how many copies of a PDF's first-page art fit on one print sheet, whether the art must
 * be turned 90 degrees, the margins that centre the grid, and how many sheets the whole document
 * needs. getQuantityAndRotation checks the sheet against the art, counts a grid in both
 * orientations and picks one. It returns a five-value array and also publishes the per-cell
 * offsets through the static spacing arrays. getHowManyWillFitOnAPrintSheet repeats only the
 * count, working from the media box in the caller's units. Size problems are reported with modal
 * warning dialogs and by setting the fit-quantity error flag in SharedData.
 */
package ie.rennotec.imposedxd;

import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class FitQuantity implements PyxisPaths {

	
	/**
	 * Left offsets of each grid column, measured from the first column; every
	 * getQuantityAndRotation call overwrites them, so readers see the most recent layout.
	 */
	public static float spacingHorozontal[];
	/**
	 * Top offsets of each grid row, with the same lifetime as spacingHorozontal.
	 */
	public static float spacingVertical[];

	


	/**
	 * Reused on every call as [copies per sheet, rotation in degrees, side margin, top/bottom
	 * margin, sheets needed]; a caller that keeps the returned array sees it change on the next
	 * call.
	 */
	private float[] result = {0.0f, 0.0f, 0.0f, 0.0f,0.0f};
	/**
	 * Sheet sizes go through ConvertUnits before being compared with the crop box of page 0, whose
	 * size stands for every page of the document.
	 */
	protected float[] getQuantityAndRotation(final PDDocument file, float printPageWidth, float printPageHeight) throws IOException {
		
		
		log("print sheet width " + printPageWidth);
		log("print sheet height " + printPageHeight);
		
		log("multiplier  " + SharedData.getUnitsMultiplier());
		
		int minWidthValue = 30;
		int minHeightValue = 30;
		
		ConvertUnits cu = new ConvertUnits();
		
		printPageWidth  = cu.getPointsFromMMorInch(printPageWidth) ;
		printPageHeight = cu.getPointsFromMMorInch(printPageHeight);
		
		// The minimum drops to 2 when the unit setting names inches; it is tested against the
		// already converted sheet size.
		if (SharedData.getUnits().contains("INCH")){
			minWidthValue = 2;
			minHeightValue = 2;
		}
		
		
		
		// Without this small addition, a sheet that is an exact multiple of the art could truncate
		// to one copy fewer when the float division lands just under a whole number, for example
		// 594.9999 / 297.5 giving 1 instead of 2.
		printPageWidth = printPageWidth + 0.001f;
		printPageHeight = printPageHeight + 0.001f;
		
		
		log("44 print sheet width " + printPageWidth);
		log("45 print sheet height " + printPageHeight);
		
		PDPage page = file.getPage(0); // get the first page for size etc
		 PDRectangle pdr = new PDRectangle();
		 pdr = page.getCropBox(); // crop box rather than media box
		 float theHeight = pdr.getHeight();
		 if( theHeight > 0){
			 log("pdr is " + pdr.toString());
			 log("pdr width is " + pdr.getWidth());
			 log("pdr height is " + pdr.getHeight());
		 }
		 else{
			 log("no size");
		 }
		  
		 
		 
		 int pageCount = file.getNumberOfPages(); // how many pages in the imposed file
		 
		 log("page count is "+pageCount);
		 
		 
		 // Creep widens each cell horizontally only, so it changes the column count and side
		 // margin but not the rows.
		 float fileWidth = pdr.getWidth() + SharedData.getSinglePageCreep();
		float fileHeight = pdr.getHeight() ;
		 
		log("file Width " + fileWidth);
		log("file Height "+ fileHeight);
		
		
		log("");
		log("PRINT PAGE WIDTH " +printPageWidth); 
		log("PIRNT PAGE HEIGHT "+printPageHeight); 
		
		
		boolean mustRotate = false; // for landscape could be true; 
		boolean check = true;
		
		
		
		// These are three exclusive checks. The first catches a sheet below the minimum. The
		// second catches art wider than the sheet width, which forces landscape and is an error
		// only if the art is also wider than the height. The third catches art taller than one
		// sheet side, which is an error only if it is taller than both. An error does not stop the
		// calculation; it only zeroes the copy count at the end.
		if(printPageWidth < minWidthValue || printPageHeight < minHeightValue){ 
			
			// getInstance creates the progress dialog if needed and shows it unless it is
			// suppressed, so the dialog always ends up hidden here before the modal warning opens.
			if(InformationDialogue.getInstance(null,"") != null){
				InformationDialogue.closeDialog();
			}
			
			showWarningMessage("Please enter or choose a valid sheet size ((E63) Print Sheet is too small).", "Sheet Size Error FQ4");
			check = false;
			SharedData.setFitQuantitySizeError(true);
			
		}
		else if(fileWidth > printPageWidth ){
			mustRotate = true;
			if(fileWidth > printPageHeight ){ // art wider than the sheet either way
				
				
				if(InformationDialogue.getInstance(null,"") != null){
					InformationDialogue.closeDialog();
				}
				
				showWarningMessage("Please enter or choose a valid sheet size (Art Width Error).", "Sheet Size Error FQ5");
				check = false;
				SharedData.setFitQuantitySizeError(true);
			}
		}
		
		else if(fileHeight > printPageWidth || fileHeight > printPageHeight ){
			
			if(fileHeight > printPageWidth   &&   fileHeight > printPageHeight){
				
				if(InformationDialogue.getInstance(null,"") != null){
					InformationDialogue.closeDialog();
				}
				
				showWarningMessage("Please enter or choose a valid sheet size (Art Height Error).", "Sheet Size Error FQ6");
				check = false;
				SharedData.setFitQuantitySizeError(true);
			}
		}
		
		
		// Integer truncation gives whole copies per side. For example, a 1000 by 700 sheet with
		// 300 by 200 art gives 3 across and 3 down upright, and 2 across (700/300) and 5 down
		// (1000/200) turned.
		float[] acrossX = new float[(int)(printPageWidth / fileWidth)]; // how many across and down for both orientations
		float[] downY = new float[(int)(printPageHeight / fileHeight)];
		float[] acrossX1 = new float[(int)(printPageHeight / fileWidth)]; // how many across and down for both orientations
		float[] downY1 = new float[ (int)(printPageWidth / fileHeight)];
		
		// While the main window is busy only the upright layout is possible: emptying the turned
		// arrays makes their count zero, and clearing mustRotate means the landscape branch cannot
		// be taken.
		if(PyxisImposed2014.busy){
			acrossX1 = new float[0]; 
			downY1 = new float[0];
			mustRotate = false;
		}
		
		SharedData.addProgressInformation("Caluclating art locations . . . ");
		
		float totalWidthNeeded = fileWidth * acrossX.length;
		log("fileWidth " + fileWidth);
		log("acrossX.length " + acrossX.length);
		log("totalWidthNeeded " + totalWidthNeeded);
		
		float totalHeightNeeded = fileHeight * downY.length;
		
		// The margins centre the grid: with a 1000-wide sheet and three 300-wide cells, the side
		// margin is (1000 - 900) / 2 = 50.
		float sideMargin = (printPageWidth - totalWidthNeeded) / 2;
		float topBotMargin = (printPageHeight - totalHeightNeeded) / 2;
		
		//now do the spacing for all files
		
		for(int i = 0 ; i < acrossX.length; i++ ){
			
			// Offsets are cell positions relative to the first cell, such as 0, 300, 600 for
			// 300-wide art; the margins are carried separately in the result.
			acrossX[i] = i * fileWidth;
			
		}
		for(int i = 0 ; i < downY.length; i++ ){
				downY[i] = i * fileHeight;
			}
		
		
		
		int willFitPortrait = acrossX.length * downY.length ;
		int willFitLandscape = acrossX1.length * downY1.length ;
		
		
		int numberPerPage = 0;
		int rotate = 0;
		
		  // Landscape wins on a strictly larger count or when the art only fits turned; a tie
		  // stays upright. In the example above, 10 beats 9.
		  if(willFitLandscape > willFitPortrait || mustRotate == true){
			 //then use landscape
			  log("Will fit landscape works . . . " + willFitLandscape);
			  numberPerPage = willFitLandscape;
			  SharedData.addProgressInformation("Landscape orientation has been selected . . . ");
			  log("number per page 1 is "+numberPerPage);
			  
			  rotate = 90;
			  // In landscape the sheet height runs across and the width runs down, so the margins
			  // and offsets are rebuilt against the swapped sheet sides.
			  sideMargin = acrossX1.length * fileWidth;
			  topBotMargin = downY1.length * fileHeight;
			  	sideMargin = (printPageHeight - sideMargin) / 2;
				topBotMargin = (printPageWidth - topBotMargin) / 2; 
			 for(int i = 0 ; i < downY1.length; i++ ){
					downY1[i] = i * fileHeight;
				}
				for(int i = 0 ; i < acrossX1.length; i++ ){
					acrossX1[i] = i * fileWidth;
				}  	
			  // set spacing array
			  acrossX = acrossX1;
			  downY = downY1;
		  }
		  else{
			 
			  numberPerPage = willFitPortrait;
			  rotate = 0;
			  SharedData.addProgressInformation("Portrait orientation has been selected . . . ");
			  log("portrait selected");
			 
		  }
		  
			log("portrait " + willFitPortrait + " Landscape "+ willFitLandscape);
			  log("number per page 2 is " + numberPerPage);
		   
		  
		  // Forcing at least one per sheet keeps the division below from dividing by zero when no
		  // whole copy fits.
		  if(numberPerPage == 0){
			  numberPerPage = 1; // do this always use one per page for weird sizes
		  }
		  
		  
		  
		  // This is ceiling division: 10 pages at 4 per sheet gives 2 with remainder 2, so 3
		  // sheets.
		  int pagesNeeded = pageCount/numberPerPage;
			if(pageCount % numberPerPage > 0){
				pagesNeeded = pagesNeeded + 1;
			}
			
			log("Total Pages needed " + pagesNeeded);
		  spacingHorozontal = acrossX;
		  spacingVertical = downY;
		  
		  // This runs after pagesNeeded is computed, so on a size error the result still carries a
		  // sheet count while the copy count reads zero.
		  if(check == false){
			  numberPerPage = 0; // if the sizes aren't right set quantity to zero
		  }
		  
		  log("number per page 3 is " + numberPerPage);
		  log("side Margin "+sideMargin);
		  log("topBot Margin "+topBotMargin);
		  
		  result[0] = (numberPerPage);
		  result[1] = rotate;
		  result[2] = sideMargin;
		  result[3] = topBotMargin;
		  result[4] = pagesNeeded;
		  
		  log("---------------------------------------");
		  
		  
		  
		return result;
		
		
		
	}
	
	
	/**
	 * Counts copies from the media box, divided by the units multiplier so that it compares with
	 * the sheet sizes as passed. It adds no creep and no rounding allowance. Unlike
	 * getQuantityAndRotation, it can return zero and does not zero the count on a size error.
	 */
	protected int getHowManyWillFitOnAPrintSheet(PDDocument file, final float printPageWidth, final float printPageHeight) throws IOException {
		
		log("print page Width " + printPageWidth);
		log("print page Height " + printPageHeight);
		
		
		PDPage page = file.getPage(0); // get the first page for size etc
		 PDRectangle pdr = new PDRectangle();
		 pdr = page.getMediaBox();
		 float fileWidth = (float) (pdr.getWidth() / SharedData.getUnitsMultiplier());
		 float fileHeight = (float) (pdr.getHeight() / SharedData.getUnitsMultiplier());
		  
		 
		log("file Width " + fileWidth);
		log("file Height "+ fileHeight);
		
		
		boolean mustRotate = false; // for landscape could be true; 
		
		
		// The limit is in the user's units, not points: 50 mm, or 2 when the units are inches.
		int minSize = SharedData.getUnits().contains("INCH") ? 2 : 50;
		if(printPageWidth < minSize || printPageHeight < minSize){
			
			showWarningMessage("Please enter or choose a valid sheet size ((E222)).", "Sheet Size Error 1");
			SharedData.setFitQuantitySizeError(true);
		}
		else if(fileWidth > printPageWidth ){
			mustRotate = true;
			if(fileWidth > printPageHeight ){ // art wider than the sheet either way
				showWarningMessage("Please enter or choose a valid sheet size (Art Width Error).", "Sheet Size Error 2");
				SharedData.setFitQuantitySizeError(true);
			}
		}
		else if(fileHeight > printPageWidth || fileHeight > printPageHeight ){
			
			if(fileHeight > printPageWidth   &&   fileHeight > printPageHeight){
				showWarningMessage("Please enter or choose a valid sheet size (Art Height Error).", "Sheet Size Error 3");
				SharedData.setFitQuantitySizeError(true);
			}
		}
		
		
		// Only the array lengths feed the count; the int offsets written below are not published
		// anywhere.
		int[] acrossX = new int[(int)(printPageWidth / fileWidth)]; // how many across and down for both orientations
		int[] downY = new int[(int)(printPageHeight / fileHeight)];
		
		int[] acrossX1 = new int[(int)(printPageHeight / fileWidth)]; // how many across and down for both orientations
		int[] downY1 = new int[ (int)(printPageWidth / fileHeight)];
		
		
		if(PyxisImposed2014.busy){
			acrossX1 = new int[0]; 
			downY1 = new int[0];
		}
	
		
		//now do the spacing for all files
		
		for(int i = 0 ; i < acrossX.length; i++ ){
			
			acrossX[i] = (int) (i * fileWidth);
			
		}
		for(int i = 0 ; i < downY.length; i++ ){
				downY[i] = (int) (i * fileHeight);
			}
		
		
		
		int willFitPortrait = acrossX.length * downY.length ;
		int willFitLandscape = acrossX1.length * downY1.length ;
		
		
		int numberPerPage = 0;
		
		
		  // Uses the same choice rule as getQuantityAndRotation: strictly more turned copies, or
		  // art wider than the sheet width.
		  if(willFitLandscape > willFitPortrait || mustRotate == true){
			 //then use landscape
			  numberPerPage = willFitLandscape;
			  
			  
		  }
		  else{
			  numberPerPage = willFitPortrait;
			  
		  }
		  
		  
		  log("n per page "+ numberPerPage);
		  
		  
		  return numberPerPage;
		
		
		
	}
	
	public void showMessage(String message, String title){
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus, message, title, JOptionPane.INFORMATION_MESSAGE);
		
	}
	public void showMessage(String message){
		String title = "";
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus, message, title, JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	
	/**
	 * JOptionPane blocks the calling thread until the user dismisses the dialog, which is
	 * positioned relative to the main frame.
	 */
	public void showWarningMessage(String message, String title){
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus, message, title, JOptionPane.WARNING_MESSAGE);
		
	}
	
	
	public void showErrorMessage(String message, String title){
		JOptionPane.showMessageDialog(PyxisImposed2014.frmPyxisnumbersplus, message, title, JOptionPane.ERROR_MESSAGE);
		
	}
	
	/**
	 * The body is empty, so each log call only builds its string.
	 */
	protected void log(String text){
	}
	
	
}
