package ie.rennotec.imposedxd;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import org.apache.pdfbox.multipdf.LayerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;

/**
 * Places every page of a source PDF in a grid on its own larger sheet, one sheet per source page.
 * Each copy keeps bleed only on its sides that face the sheet edge.
 */
public class OuterBleedFixedGutterImposer implements PyxisPaths{

	// Globals
	
	private JFrame parentFrame = null;
    private String sourcePath = null;
    
    private boolean 
    	isLeftColumn = false, isMiddleColumn = false, isRightColumn = false,
    	isBottomRow = false, isMiddleRow = false, isTopRow = false;
    
    /**
     * Shared by all instances; used only to make layer names unique.
     */
    private static int layerCount = 0;
    
    /**
     * One LayerUtility for the destination, and every source loaded for a placement, kept open
     * until the destination is saved.
     */
    private LayerUtility layerUtility = null;
    private final List<PDDocument> loadedSources = new ArrayList<PDDocument>();
    
	// Methods
    
    private String buildImposedOutputPath(String originalPath){
    	String destinationPath = "";
    	originalPath = replaceDoubleFileSeps(originalPath);		
		
    	String fileNameExtra = "_Outer_Bleed_Imposed";
		
		// Build target filename - same name as the source file.
		
		File selectedSourcePDF = new File(originalPath);

		if (!selectedSourcePDF.exists()) {
			showWarningMessage(parentFrame, "Failed to select the source PDF file.", "File Not Found");
			return null;
		}

		// Target file name:
		
		String sourceFileName = selectedSourcePDF.getName();
		// For example, "brochure.pdf" becomes "brochure_Outer_Bleed_Imposed.pdf", in the source's
		// directory. Returns null, after warning, when the source does not exist.
		sourceFileName = sourceFileName.replaceAll("(?i).pdf", fileNameExtra + ".pdf");
		
		// Target is placed in the same directory as the source:
		
		String parentPath = selectedSourcePDF.getParent();
				
		destinationPath = parentPath + FILE_SEPARATOR + sourceFileName;
		
		return destinationPath;
    }
    
    public String createFileName(String originalPath, int page){
    	String destinationPath = "";
    	originalPath = replaceDoubleFileSeps(originalPath);		
		
    	String fileNameExtra = "_Outer_Bleed_Imposed"; 
		
		// Build target filename - same name as the source file.
		
		File selectedSourcePDF = new File(originalPath);

		if (!selectedSourcePDF.exists()) {
			showWarningMessage(parentFrame, "Failed to select the source PDF file.", "File Not Found");
			return null;
		}

		// Target file name:
		
		String sourceFileName = selectedSourcePDF.getName();
		sourceFileName = sourceFileName.replaceAll(".pdf", fileNameExtra);		
		
		// For example, "brochure.pdf" and page 3 give "brochure_Outer_Bleed_Imposed-3.pdf".
		sourceFileName = sourceFileName + "-" + page + ".pdf";
		
		// Target is placed in the same directory as the source:
		
		String parentPath = selectedSourcePDF.getParent();
				
		destinationPath = parentPath + FILE_SEPARATOR + sourceFileName;
		
		return destinationPath;
    }
   
    /**
     * Imposes the supplied pathToOriginal PDF document onto a larger page.
     * 
     * @param pathToOriginal
     * @param outputSheetWidth - in specified units.
     * @param outputSheetHeight - in specified units.
     * @param gutter - in specified units.
     * @param rotationLock - No rotation of the base file.
     * @param frame
     */
    public void imposeWithOuterBleed(String pathToOriginal, 
    		float outputSheetWidth, float outputSheetHeight, float gutter, 
    		boolean rotationLock, JFrame frame) {
    	this.parentFrame = frame;
    	
    	PDDocument originalPDFDocument = null, destinationDocument = null;
    	PDPage page = null;
    	
		// Any exception from here on is caught at the end and shown. displayFile is then
		// skipped, and the output file may hold only the blank sheets.
		try {
			
			System.out.println("pathToOriginal " + pathToOriginal + " - outputSheetWidth " + outputSheetWidth +
					" - outputSheetHeight " + outputSheetHeight + " - gutter " + gutter);
			
			if(pathToOriginal == null){
				showWarningMessage(parentFrame, "The path to the source document is null.", "Error 86");
				return;
			}
			
			this.sourcePath = pathToOriginal;
			
			float osw, osh, bleed, gutterH, gutterV;	// Output sheet width, output sheet height, gutter/bleed, fixed gutters
			
			File originalPDFFile = new File(pathToOriginal);
			
			if(!originalPDFFile.exists()){
				showWarningMessage(parentFrame, "The source document file is null.", "Error 92");
				return;
			}
			
			String destinationPath = "";
			
			float originalWidth;		// Points value of the original's trim width
			float originalHeight;	// Points value of the original's trim height
			
			System.out.println("// 1. Loading the original PDF");
			
			originalPDFDocument = PDDocument.load(originalPDFFile);
			
			if(originalPDFDocument == null){
				showWarningMessage(parentFrame, "Failed to load the original PDF document.", "Error 100");
				return;
			}
			
			int originalPDFNumberOfPages = originalPDFDocument.getNumberOfPages();
			
			// Left, right, top and bottom bleed of the first page:
			float firstPageBleed[] = getBleedLRTB(originalPDFDocument, 0);
			
			destinationPath = buildImposedOutputPath(pathToOriginal);
			
			System.out.println("// 2. Getting the original doument dimensions.");

			page = originalPDFDocument.getPage(0);
			
			float[] pageData = getPageTrimBoxWH(page);
	
			// 2d. Get the selected page dims.
			
			originalWidth = pageData[0];
			originalHeight = pageData[1]; 
					
			// Get the unit of measure:
			if(PyxisImposed2014.isMM()){
				System.out.println("mm detected");
				// Convert values to points:
				osw = getPointsFromMM(outputSheetWidth);
				osh = getPointsFromMM(outputSheetHeight);
				bleed = getPointsFromMM(gutter);
				gutterH = getPointsFromMM(PyxisImposed2014.gutterHorizontal);
				gutterV = getPointsFromMM(PyxisImposed2014.gutterVertical);
			}else{ // Values in inches.
				System.out.println("inches detected");
				osw = getPointsFromInches(outputSheetWidth);
				osh = getPointsFromInches(outputSheetHeight);
				bleed = getPointsFromInches(gutter);
				gutterH = getPointsFromInches(PyxisImposed2014.gutterHorizontal);
				gutterV = getPointsFromInches(PyxisImposed2014.gutterVertical);
			}
		    
		    System.out.println("osw " + osw + " - osh " + osh + " - bleed " + bleed + 
		    		" - originalWidth " + originalWidth + " - originalHeight " + originalHeight);
		    
		    // 3. Determine how many pages will fit into the Output Sheet (OBS) dims. Allow rotate.
		    
		    float destinationPageWidth = osw;
		    float destinationPageHeight = osh;
			
		    // The average of the two side bleeds is passed, and howManyWillFit doubles it, so left
		    // + right is reserved once. With 9pt each side, 18pt is reserved across the sheet.
		    // Adding the gutter to the sheet and to each page reserves one gutter between copies.
		    int noRotateFitHorizontal = howManyWillFit(osw + gutterH, originalWidth + gutterH, ( (firstPageBleed[0] + firstPageBleed[1] ) / 2) );
		    int noRotateFitVertical = howManyWillFit(osh + gutterV, originalHeight + gutterV, ( (firstPageBleed[2] + firstPageBleed[3] ) / 2) );
		    int noRotateTotalFit = noRotateFitHorizontal * noRotateFitVertical;
		    
		    int totalFit = noRotateTotalFit;
		    int rows = noRotateFitVertical;
		    int columns = noRotateFitHorizontal;
		    
		    // Rotation allowed:
			if(!rotationLock){
				
				// Try rotate:
				int horizontalFitRotate = howManyWillFit(osh + gutterH, originalWidth + gutterH, ( (firstPageBleed[0] + firstPageBleed[1] ) / 2) );
				int verticalFitRotate = howManyWillFit(osw + gutterV, originalHeight + gutterV, ( (firstPageBleed[2] + firstPageBleed[3] ) / 2) );
				int rotateTotalFit = verticalFitRotate * horizontalFitRotate;
		    
				// 5. Decide on rotation.
				if (rotateTotalFit > noRotateTotalFit) {
					// 5a. Set the rotate values
					// Better fit with rotate:
					rows = verticalFitRotate;
					columns = horizontalFitRotate;
					destinationPageWidth = osh;
					destinationPageHeight = osw;
					totalFit = rotateTotalFit;
					System.out.println("We need to swap the base pdf dimensions.");
				} else {
					System.out.println("No need to rotate the base doc dimensions.");
				}
			} // END: object file Rotate:
			
			System.out.println("Total Fit: " + totalFit +
					" - Rows: " + rows + 
					" - Columns: " + columns + 
					" - Destination Width: " + destinationPageWidth +
					" - Destination Height: " + destinationPageHeight +
					" - Bleed: " + bleed +
					" - PDFWidthTB: " + originalWidth +
					" - PDFHeithtTB: " + originalHeight);

			// Returns before any output file is written.
			if (totalFit == 0) {
				showWarningMessage(parentFrame, "It is not possible to fit this unit to the selected output sheet.", "Outer Bleed Imposer Error 101");
				return;
			}
			
			// Create an empty output sheet:
		    
			destinationDocument = createPDF(destinationPageWidth, destinationPageHeight, 
					originalPDFNumberOfPages);
			
			if(destinationDocument == null){
				showWarningMessage(parentFrame, "Error creating the destination PDF document.", "Error OBI 131");
				return;
			}
			
			layerUtility = new LayerUtility(destinationDocument);
			
		    // The blank sheets are written once before placement. The same path is written again
		    // after imposition.
		    destinationDocument.save(destinationPath);
		    
		    System.out.println("dd page count " + destinationDocument.getNumberOfPages() + 
		    		" - source pdf page count " + originalPDFDocument.getNumberOfPages() +
		    		" - destination path " + destinationPath);
		    
		    // 6. Loop over the pages:
		    
		    for(int currentSourcePage = 0; currentSourcePage < originalPDFNumberOfPages; ++currentSourcePage){
		    	
		    	float[] bleeds = getBleedLRTB(originalPDFDocument, currentSourcePage);
		    			    	
		    	float left = bleeds[0];
		    	float right = bleeds[1];
		    	float top = bleeds[2];
		    	float bottom = bleeds[3];
		    	
		    	if(totalFit == 1){ // Only one page:

		    		float xLocation = (destinationPageWidth - originalWidth - left - right) / 2;
		    		float yLocation = (destinationPageHeight - originalHeight - top - bottom) / 2;
		    		
		    		addLayerToPage(destinationDocument, originalPDFDocument,
		    				BleedPosition.ALL,
		    				xLocation, yLocation, currentSourcePage);
		    		
		    	} else if(totalFit >= 2){
		    		
		    		// Single column:
		    		
		    		if(columns == 1){ 
		    			
		    			float xLocation = 0f;
		    			float yLocation = 0f;
		    			BleedPosition bleedPosition = null;
		    			
		    			// Half of the leftover space: 
		    			float freeSpaceOnBothSides =(destinationPageHeight - (originalHeight * rows) - (gutterV * (rows - 1)) - top - bottom) / 2;
		    			
		    			xLocation = (destinationPageWidth - originalWidth - left - right) / 2;
		    			
		    			int middleRowYLocationCounter = 0;
		    			
		    			for(int row = 0; row < rows; ++row){
		    				if(row == 0){ // Bottom
		    					yLocation = (freeSpaceOnBothSides) + (originalHeight * row);
		    					bleedPosition = BleedPosition.BOTTOMLEFTRIGHT;
		    				}else if(row < rows - 1){ // Middle
		    					// The +1 and -1 cancel, and the counter removes the extra per-row
		    					// bleed. Every row above the bottom one therefore lands at
		    					// freeSpace + originalHeight*row + 2*bottom. With freeSpace 20,
		    					// height 300 and bottom 9, the rows sit at 20, 338 and 638.
		    					yLocation = (freeSpaceOnBothSides) + (originalHeight * row) + ( (bottom * row) + 1 ) + bottom;
		    					if(row >= 2)
		    						yLocation = yLocation - (bottom * middleRowYLocationCounter);
		    					
		    					yLocation = yLocation - 1;
		    					
		    					bleedPosition = BleedPosition.LEFTRIGHT;
		    					++middleRowYLocationCounter;
		    				}else if(row == rows - 1){ // Top
		    					// For rows > 2 the counter equals rows - 2, so this also works out
		    					// to freeSpace + originalHeight*row + 2*bottom, matching the
		    					// middle rows.
		    					yLocation = (freeSpaceOnBothSides) + (originalHeight * row) +
		    							(bottom * row) + bottom;
		    					
		    					if(rows > 2)
		    					yLocation  = yLocation - (bottom * (middleRowYLocationCounter));
		    					bleedPosition = BleedPosition.TOPLEFTRIGHT;
		    				}
		    				yLocation += gutterV * row;
		    				
		    				addLayerToPage(destinationDocument, originalPDFDocument, 
		    						bleedPosition, xLocation, yLocation, currentSourcePage);
		    				
		    			}
		    		}
		    		
		    		// Single row:
		    		
		    		if(rows == 1){
		    			addBlankContent(destinationDocument);
		    			float xLocation = 0f;
		    			float yLocation = 0f;
		    			BleedPosition bleedPosition = null;
		    			
		    			// Half of the leftover space: 
		    			float freeSpaceOnBothSides =(destinationPageWidth - (originalWidth * columns) - (gutterH * (columns - 1)) - left - right) / 2;
		    			
		    			yLocation = (destinationPageHeight - originalHeight - top - bottom) / 2;
		    			
		    			int middleColumnXLocationCounter = 0;
		    			
		    			for(int column = 0; column < columns; ++column){
		    				if(column == 0){ // Left
		    					// column is 0 here, so this product is always 0 and the left
		    					// column starts at freeSpaceOnBothSides.
		    					xLocation = (freeSpaceOnBothSides) + (originalHeight * column) ;
		    					bleedPosition = BleedPosition.BOTTOMLEFTTOP;
		    				}else if(column < columns - 1){ // Middle
		    					// Same pattern as the single column: each column after the first
		    					// lands at freeSpace + originalWidth*column + 2*left.
		    					xLocation = (freeSpaceOnBothSides) + (originalWidth * column) + ( (left * column) + 1 ) + left;
		    					if(column >= 2)
		    						xLocation = xLocation - (left * middleColumnXLocationCounter);
		    					xLocation = xLocation - 1;
		    					bleedPosition = BleedPosition.TOPBOTTOM;
		    					++middleColumnXLocationCounter;
		    				}else if(column == columns - 1){ // Right
		    					xLocation = (freeSpaceOnBothSides) + (originalWidth * column) + (left * column) + left;
		    					
		    					if(columns > 2)
		    					xLocation  = xLocation - (left * (middleColumnXLocationCounter));
		    					bleedPosition = BleedPosition.BOTTOMRIGHTTOP;
		    				}
		    				xLocation += gutterH * column;
		    				
		    				addLayerToPage(destinationDocument, originalPDFDocument,
		    						bleedPosition, xLocation, yLocation, currentSourcePage);
		    				
		    			}
		    		}

		    		
		    		// Grid of several rows and columns.
		    		
		    		if(columns > 1 && rows > 1){
		    			
		    			float xLocation = 0f;
		    			float yLocation = 0f;
		    			BleedPosition bleedPosition = null;
		    			
		    			// Half of the leftover space: 
		    			float freeSpaceOnBothSides =(destinationPageHeight - (originalHeight * rows) - (gutterV * (rows - 1)) - top - bottom ) / 2;
		    			
		    			xLocation = (destinationPageWidth - originalWidth - left - right) / 2;
		    			
		    			float freeSpaceLeftRight = (destinationPageWidth - (originalWidth * columns) - (gutterH * (columns - 1)) - left - right) / 2;
		    			yLocation = (destinationPageHeight - originalHeight - top - bottom) / 2;
		    			
		    			for(int row = 0; row < rows; ++row){
		    				
		    				for(int column = 0; column < columns; ++column){
		    					
		    					if(column == 0){ // Left
		    						System.out.println("column -> Bottom");
		    						// The position flags are fields, but each cell sets all three
		    						// column flags and all three row flags before the switch below
		    						// reads them. With two columns or two rows there is no middle
		    						// case.
		    						isLeftColumn = true; isMiddleColumn = false; isRightColumn = false;
		    						xLocation = (freeSpaceLeftRight) + (originalHeight * column);
		    					}else if(column < columns - 1){ // Middle
		    						System.out.println("column -> Middle");
		    						isLeftColumn = false; isMiddleColumn = true; isRightColumn = false;
		    						xLocation = (freeSpaceLeftRight) + (originalWidth * column) + ( (left * column) + 1 ) + left;
		    					}else if(column == columns - 1){ // Right
		    						System.out.println("column -> Top");
		    						isLeftColumn = false; isMiddleColumn = false; isRightColumn = true;
		    						xLocation = (freeSpaceLeftRight) + (originalWidth * column) + (left * column) + left;
		    					}
		    					
		    					if(row == 0){ // Bottom
		    						System.out.println("Row -> Bottom");
		    						isBottomRow = true; isMiddleRow = false; isTopRow = false;
		    						yLocation = (freeSpaceOnBothSides) + (originalHeight * row);
		    					}else if(row < rows - 1){ // Middle
		    						System.out.println("Row -> Middle");
		    						isBottomRow = false; isMiddleRow = true; isTopRow = false;
		    						yLocation = (freeSpaceOnBothSides) + (originalHeight * row) + ( (bottom * row) + 1 ) + bottom;
		    					}else if(row == rows - 1){ // Top
		    						System.out.println("Row -> Top");
		    						isBottomRow = false; isMiddleRow = false; isTopRow = true;
		    						yLocation = (freeSpaceOnBothSides) + (originalHeight * row) + (bottom * row) + bottom;
		    					}
		    					

		    					// After these corrections every column after the first sits at
		    					// freeSpaceLeftRight + originalWidth*column + 2*left. Every row
		    					// after the first sits at freeSpaceOnBothSides +
		    					// originalHeight*row + 2*bottom. These are the same offsets as the
		    					// single row and single column cases.
		    					if(column >= 2)
		    						xLocation = xLocation - (left * (column - 1));
			    				
			    				if(column > 0 && column < columns - 1) {
			    					System.out.println("318 x " + xLocation);
			    					xLocation = xLocation - 1; // Gets a wee bit tricky
			    					System.out.println("320 x " + xLocation);
			    				}
			    				
			    				if(row >= 2)
			    					yLocation = yLocation - (bottom * (row - 1));
			    				
			    				if(row > 0 && row < rows - 1) {
			    					System.out.println("331 x " + yLocation);
			    					yLocation = yLocation - 1; // Gets a wee bit tricky
			    					System.out.println("333 x " + yLocation);
			    				}

		    					// Every cell of a grid with more than one row and column matches
		    					// exactly one of these nine cases.
		    					if(isLeftColumn && isBottomRow)
		    						bleedPosition = BleedPosition.BOTTOMLEFT;
		    					else if(isLeftColumn && isMiddleRow)
		    						bleedPosition = BleedPosition.LEFT;
			    				else if(isLeftColumn && isTopRow)
				    				bleedPosition = BleedPosition.TOPLEFT;
			    				else if(isMiddleColumn && isBottomRow)
			    					bleedPosition = BleedPosition.BOTTOM;
			    				else if(isMiddleColumn && isMiddleRow)
			    					bleedPosition = BleedPosition.MIDDLE;
			    				else if(isMiddleColumn && isTopRow)
				    				bleedPosition = BleedPosition.TOP;
			    				else if(isRightColumn && isBottomRow)
				    				bleedPosition = BleedPosition.BOTTOMRIGHT;
				    			else if(isRightColumn && isMiddleRow)
				    				bleedPosition = BleedPosition.RIGHT;
			    				else if(isRightColumn && isTopRow)
			    					bleedPosition = BleedPosition.TOPRIGHT;
		    					xLocation += gutterH * column; yLocation += gutterV * row;

		    					addLayerToPage(destinationDocument, originalPDFDocument, 
		    							bleedPosition, xLocation, yLocation, currentSourcePage);

		    				}

		    			}
		    		}
		    		
		    	}
		    	
		    } // END - Imposition of the individual pages.
			
			addBlankContent(destinationDocument);
			
			if (destinationDocument != null) {
				// sourcePath equals pathToOriginal here, so this writes to destinationPath.
				destinationDocument.save(new File(buildImposedOutputPath(sourcePath)));
				destinationDocument.close();
			}
			for (PDDocument source : loadedSources)
				source.close();
			
			if(originalPDFDocument != null)
				originalPDFDocument.close();
			
			displayFile(destinationPath);

		} catch (Exception e) {
			showWarningMessage(parentFrame, "The imposition failed. " + e.getMessage(), "Outer Bleed Imposer Error");
		}
    	
    }

    /*
     * Reloads the source document, crops the given page to the bleeds required by
     * the position and layers it onto the destination page at the given location.
     */
    private void addLayerToPage(PDDocument newDoc, PDDocument existingDoc, BleedPosition  bleedPosition, float xLocation, float yLocation, int destinationPageNum) {
    	System.out.println("Adding layer to document . . ." + bleedPosition.name());
    	
    	// The same index is used for the source page and the destination sheet. createPDF makes
    	// one sheet per source page, so source page n always lands on sheet n.
    	int sourcePage = destinationPageNum;
        
        try {
        	
        	// The source is loaded again from sourcePath for every placement because the crop box
        	// below is changed in place; a fresh copy starts each placement from the page's own
        	// boxes. Each copy stays open in loadedSources until the destination is saved.
        	// sourcePath must already be set, and reassigning the parameter does not change the
        	// caller's variable.
        	existingDoc = PDDocument.load(new File(sourcePath));
        	loadedSources.add(existingDoc);
        	if(existingDoc == null){
        		System.out.println("The original pdf is null, task aborted.");
        		return;
        	}
        	
        	AffineTransform transform = new AffineTransform();
            
            PDPage pdPage = existingDoc.getPage(sourcePage);
            
			PDRectangle pdr = pdPage.getTrimBox() != null ? pdPage.getTrimBox() : pdPage.getCropBox();
        	
        	//-------- Adjust the Crop Box
    		float left, right, top, bottom;
    		
    		PDRectangle pageTrimBox = pdr;
    		
    		float upperRightX = pageTrimBox.getUpperRightX();
        	float upperRightY = pageTrimBox.getUpperRightY();
        	
        	float lowerLeftX = pageTrimBox.getLowerLeftX();
        	float lowerLeftY = pageTrimBox.getLowerLeftY();
        	
        	float[] bleedDims = getBleedLRTB(existingDoc, sourcePage);
        	
        	left = bleedDims[0];
        	right = bleedDims[1];
        	top = bleedDims[2];
        	bottom = bleedDims[3];
        	
        	PDRectangle cropBox = pdr;
        	
        	// Bleed is kept only on the sides that face the sheet edge, and the trim edge is used
        	// where a neighbour abuts. For example, trim (9,9)-(604,851) with 9pt bleed all round,
        	// BOTTOMLEFT gives a crop of (0,0)-(604,851).
        	switch (bleedPosition.name()) {
			case "BOTTOMLEFT":
	        	
				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + 0);
	        	cropBox.setUpperRightY(upperRightY + 0);

				break;
			case "LEFT":
				
				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - 0);
	        	
	        	cropBox.setUpperRightX(upperRightX + 0);
	        	cropBox.setUpperRightY(upperRightY + 0);
				
				break;
			case "TOPLEFT":
				
				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - 0);
	        	
	        	cropBox.setUpperRightX(upperRightX + 0);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;
			case "BOTTOM":
				
				cropBox.setLowerLeftX(lowerLeftX - 0);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + 0);
	        	cropBox.setUpperRightY(upperRightY + 0);
				
				break;
			case "MIDDLE":
				
				cropBox.setLowerLeftX(lowerLeftX - 0);
	        	cropBox.setLowerLeftY(lowerLeftY - 0);
	        	
	        	cropBox.setUpperRightX(upperRightX + 0);
	        	cropBox.setUpperRightY(upperRightY + 0);
				
				break;
			case "TOP":
				
				cropBox.setLowerLeftX(lowerLeftX - 0);
	        	cropBox.setLowerLeftY(lowerLeftY - 0);
	        	
	        	cropBox.setUpperRightX(upperRightX + 0);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;
			case "BOTTOMRIGHT":
				
				cropBox.setLowerLeftX(lowerLeftX - 0);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + 0);
				
				break;
			case "RIGHT":
				
				cropBox.setLowerLeftX(lowerLeftX - 0);
	        	cropBox.setLowerLeftY(lowerLeftY - 0);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + 0);
				
				break;
			case "TOPRIGHT":
				
				cropBox.setLowerLeftX(lowerLeftX - 0);
	        	cropBox.setLowerLeftY(lowerLeftY - 0);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;
				
			case "ALL":
				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;
			case "BOTTOMLEFTTOP":
				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + 0);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;
			case "BOTTOMRIGHTTOP":
				cropBox.setLowerLeftX(lowerLeftX - 0);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;
			case "BOTTOMLEFTRIGHT":
				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + 0);
				
				break;

			case "TOPLEFTRIGHT":
				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - 0);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;

			case "LEFTRIGHT":
				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - 0);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + 0);
				
				break;

			case "TOPBOTTOM":
				cropBox.setLowerLeftX(lowerLeftX - 0);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + 0);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;
			default:

				cropBox.setLowerLeftX(lowerLeftX - left);
	        	cropBox.setLowerLeftY(lowerLeftY - bottom);
	        	
	        	cropBox.setUpperRightX(upperRightX + right);
	        	cropBox.setUpperRightY(upperRightY + top);
				
				break;
			}
        	
        	pdPage.setCropBox(cropBox);
        	
            PDPage page = newDoc.getPage(destinationPageNum);
            
            // importPageAsForm bounds the form by the page's crop box, so only the bleed kept by
            // the switch above shows.
            PDFormXObject form = layerUtility.importPageAsForm( existingDoc, sourcePage);
            
            transform.setToTranslation(xLocation, yLocation);  
            
            // The static counter keeps names distinct when two layers are added within the same
            // millisecond, across all instances.
            String formName = System.currentTimeMillis() + "_layer" + layerCount;
            
            layerUtility.appendFormAsLayer(page, form, transform, formName );
            
            layerCount++;
            
            // The whole page content is wrapped, so the next appended layer starts from a clean
            // graphics state.
            layerUtility.wrapInSaveRestore( page );

        } catch (IOException ex) {
        	showWarningMessage(parentFrame, "Failed to place a copy of page " + (sourcePage + 1) + ". " + ex.getMessage(), "Outer Bleed Imposer Error");
        }
    }

    /*
     * Returns the left, right, top and bottom bleed of the given page.
     */
    private static float[] getBleedLRTB(PDDocument sourceDoc, int pageNumber){	
    	
        PDPage page = sourceDoc.getPage(pageNumber);
        
        PDRectangle CropBox = page.getCropBox();
        
        PDRectangle TrimBox = page.getTrimBox();
        
		// With no trim box every bleed is 0, and the whole crop box is then treated as the trim.
		if (TrimBox == null) { // Assume 0 bleed
			float[] bleed = { 0, 0, 0, 0 };
			return bleed;
		}

		float left, right, top, bottom;

		// Left and bottom bleed are read straight from the trim box's lower-left corner, so this
		// takes the crop box origin to be (0,0). For example, crop (0,0)-(613,860) and trim
		// (9,9)-(604,851) give {9, 9, 9, 9}.
		left = TrimBox.getLowerLeftX();
		right = CropBox.getUpperRightX() - TrimBox.getUpperRightX();
		top = CropBox.getUpperRightY() - TrimBox.getUpperRightY();
		bottom = TrimBox.getLowerLeftY();
		
		float[] bleedReturn = { left, right, top, bottom  };
      
		return bleedReturn;
    }

    /**
     * Determines how many original pages will fit onto an output sheet.
     * 
     * @param outputSheetSize - Output sheet side (horizontal or vertical) measured in Points.
     * @param objectPageSize - Object page side (Horizontal or vertical) measured in Points.
     * @param bleed
     * @return Max number of original pages that will fit on the proposed sheet.
     */
    public int howManyWillFit(float outputSheetSize, float objectPageSize, float bleed) {

    	// Init:
    	int howManyWillFit = 0;
    	float acumulatedSpace = 0.0f;
    	
    	float leftPlusRight = (bleed * 2);
    	
    	boolean continueWithFit = true;
    	
    	// objectPageSize must be above 0, or this loop never stops. The margin is reserved once
    	// for the whole run, not per page. For a 600pt sheet, 100pt pages and bleed of 10, 20 is
    	// reserved and 5 fit, because 500 + 20 <= 600 but 600 + 20 > 600.
    	while(continueWithFit){
	    	if((acumulatedSpace + objectPageSize + leftPlusRight) <= outputSheetSize){
	    		acumulatedSpace += objectPageSize;;
	    		++howManyWillFit;
	    	}else{
	    		continueWithFit = false;
	    	}
    	}

        return howManyWillFit;
    }
    
    /**
     * 
     * Gets the CropBox dims.
     * 
     * @param page
     * @return float[] containing width and height dimensions.
     */
    public float[] getPageCropBoxWH(PDPage page) {

        try {
        	
            PDRectangle cropBox;
            
            // Only indexes 0 and 1, width and height, are filled; the other two stay 0.
            float pageDimensions[] = new float[4];
            
            cropBox = page.getCropBox();
            
            PDRectangle rectangle = cropBox;
                     
            float realWidth = rectangle.getWidth();
            float realHeight = rectangle.getHeight();
            
            pageDimensions[0] = realWidth;
            pageDimensions[1] = realHeight;
            
            return pageDimensions;

        } catch (Exception e) {
            // ignore
            return null;
        }
    }
    
    /**
     * 
     * Gets TrimBox dims, or CropBox dims if no TrimBox is available.
     * 
     * @param page
     * @return float[] containing width and height dimensions.
     */
    public float[] getPageTrimBoxWH(PDPage page) {

        try {
        	
            PDRectangle trimbox;
            
            // Only indexes 0 and 1 are filled; the trim box is used when present, otherwise the
            // crop box.
            float pageDimensions[] = new float[4];
            
            trimbox = page.getTrimBox();
            if (trimbox == null) { // Assume 0 bleed
            	trimbox = page.getCropBox();
            }
            
            PDRectangle rectangle = trimbox;
            
            float realWidth = rectangle.getWidth();
            float realHeight = rectangle.getHeight();
            
            pageDimensions[0] = realWidth;
            pageDimensions[1] = realHeight;
            
            return pageDimensions;

        } catch (Exception e) {
            // ignore
            return null;
        }
    }
    
    /**
     * Gets the trim width, height, lower left and upper right corners
     * (CropBox if no TrimBox is available).
     * 
     * @param page
     */
    public float[] getPageData(PDPage page, float bleedValueInPoints) {

        try {
        	
            PDRectangle trimbox;
            
            // Layout: width, height, lower-left x, lower-left y, upper-right x, upper-right y.
            float pageData[] = new float[6];
            
            trimbox = page.getTrimBox();
            if (trimbox == null) { // Assume 0 bleed
            	trimbox = page.getCropBox();
            }

            float trimmedWidth = trimbox.getWidth();
            float trimmedHeight = trimbox.getHeight();
            
            pageData[0] = trimmedWidth;
            pageData[1] = trimmedHeight;
            
            pageData[2] = trimbox.getLowerLeftX();
            pageData[3] = trimbox.getLowerLeftY();
            
            pageData[4] = trimbox.getUpperRightX();
            pageData[5] = trimbox.getUpperRightY();

            return pageData;

        } catch (Exception e) {
            // ignore
            return null;
        }
    }
   
    /**
     * 
     * @param baseLayer
     * @param page
     * @param rows
     * @param columns
     * @param rowX
     * @param columnY
     * @param bleed
     */
    public void getPlacementXY(PDDocument baseLayer, 
    		PDPage page, int rows, int columns, int rowX, int columnY, float bleed) {
            
        // Does nothing unless rows and columns are both 1. With bleed 9 and a 595 x 842 trim at
        // the origin, the trim is set to (9,9)-(604,851), and the crop lower-left is set back to
        // (0,0).
        if(rows == 1 && columns == 1){ // This is a single: Adjust the offset.
            
            PDRectangle cropBox;
            PDRectangle trimbox;
            
            // Determine trimbox w/h:
            
            cropBox = page.getCropBox();
            
            trimbox = page.getTrimBox();
            if (trimbox == null) { // Assume 0 bleed
            	trimbox = page.getCropBox();
            }
            
            float trimboxWidth = trimbox.getWidth();
            float trimboxHeight = trimbox.getHeight();
            
            trimbox.setLowerLeftX(trimbox.getLowerLeftX() + bleed);
            trimbox.setLowerLeftY(trimbox.getLowerLeftY() + bleed);
            trimbox.setUpperRightX(trimboxWidth + bleed );
            trimbox.setUpperRightY(trimboxHeight + bleed);
            
            cropBox.setLowerLeftX(trimbox.getLowerLeftX() - bleed );
            cropBox.setLowerLeftY(trimbox.getLowerLeftY() - bleed );
            cropBox.setUpperRightX(trimboxWidth + bleed );
            cropBox.setUpperRightY(trimboxHeight + bleed);
            	
        } // Single page only.
        
    }
    
    /**
     * Adds blank content to every page of a document.
     * 
     * @param doc
     * @return
     */
    protected PDDocument addBlankContent(PDDocument doc){
    	
		PDFont font = PDType1Font.TIMES_ROMAN;
		
		int noPages = doc.getNumberOfPages();
		
		// An IOException stops the loop, leaving later pages without the appended stream; the same
		// document is returned either way.
		try {
	        for (int i=0;i<noPages;i++) {
	                PDPage p = doc.getPage(i);
	                // APPEND keeps the existing content. The final true wraps that content in
	                // save/restore so the appended stream starts from a clean graphics state.
	                PDPageContentStream content = new PDPageContentStream(doc, p, PDPageContentStream.AppendMode.APPEND, true, true);
	                    
	                content.beginText();
	                content.setNonStrokingColor(Color.BLACK);
	                content.setFont(font, 10);
	                content.showText("");
	                content.endText();
	                content.close();
	        }
		} catch (IOException e) {
			// ignore
		}
		
		return doc;

    } 
    
    /**
     * Creates a basic PDF document for the Imposer to lay data onto. 
     * 
     * @param page_WITH - Page Width
     * @param page_HEIGHT - Page Height
     * @param signatureCount - Number of pages to create.
     */
    protected PDDocument createPDF(float page_WITH, float page_HEIGHT, int signatureCount){
    	
    	PDDocument document = null;

    	try {
    		
			document = new PDDocument();
			
			PDRectangle trimbox = new PDRectangle(page_WITH, page_HEIGHT);
			
			PDRectangle cropbox = new PDRectangle(page_WITH, page_HEIGHT);

			PDRectangle pdr = new PDRectangle(page_WITH, page_HEIGHT);
				
			// All sheets share the same three rectangle objects, so media, trim and crop boxes are
			// equal, with origin (0,0).
			for(int i = 0; i < signatureCount; ++i){
					
					PDPage page = new PDPage(pdr);

					page.setTrimBox(trimbox);
					page.setCropBox(cropbox);
					
					PDResources res = new PDResources();
					page.setResources(res);
					
					document.addPage(page);
					
			}
			
			document = addBlankContent(document); // Empty page.
			
			PDDocumentInformation docInfo = new PDDocumentInformation();
			
			String producer = "PyxisImposed 4.9.7.7";			
			docInfo.setProducer(producer); 
			document.setDocumentInformation(docInfo);
			
			// Any encryption is dropped when the document is saved.
			document.setAllSecurityToBeRemoved(true);

			return document;
			
    	} catch (Exception e) {
    		// On failure the partly built document is returned, so callers only see null when
    		// construction itself failed.
    		return document;
    	}
		
	}
    
    /**
     * Saves an empty single page PDF to the supplied file name.
     */
    protected void createPDFAndSave(float page_WITH, float page_HEIGHT, String fileName){
		PDDocument newDocument = null;

    	try {
			
			newDocument = new PDDocument();
			
			PDRectangle trimbox = new PDRectangle(page_WITH, page_HEIGHT);
			
			PDRectangle cropbox = new PDRectangle(page_WITH, page_HEIGHT);

			PDRectangle pdr = new PDRectangle(page_WITH, page_HEIGHT);
				
			PDPage page = new PDPage(pdr);

			page.setTrimBox(trimbox);
			page.setCropBox(cropbox);
			
			PDResources res = new PDResources();
			page.setResources(res);
					
			newDocument.addPage(page);			
			
			PDDocumentInformation docInfo = new PDDocumentInformation();
			
			String producer = "PyxisImposed 4.9.7.7";			
			docInfo.setProducer(producer); 
			newDocument.setDocumentInformation(docInfo);
			
			newDocument.setAllSecurityToBeRemoved(true);
			
			newDocument.save(fileName);

			newDocument.close();
    	} catch (IOException e) {
    		// ignore
    	}
		
	}
    
    // Internal enum:
    
    enum BleedPosition{
		/**
		 * Names the sides whose bleed is kept. For example, LEFTRIGHT is a middle row of a single
		 * column, and TOPBOTTOM is a middle column of a single row.
		 */
		BOTTOMLEFT, LEFT, TOPLEFT, BOTTOM, MIDDLE, TOP, BOTTOMRIGHT, RIGHT, TOPRIGHT, 
		ALL, BOTTOMLEFTTOP, BOTTOMRIGHTTOP, BOTTOMLEFTRIGHT, TOPLEFTRIGHT, LEFTRIGHT, TOPBOTTOM;
	} 

} // End: OuterBleedFixedGutterImposer
