/*
 * Produces the barcode artwork and draws marks onto PDFs for the imposer. makeBarcode39 renders a
 * Code 39 symbol with the barbecue library to PNG and SVG. createPdfBarcode then reads the bar
 * positions from the SVG and redraws each bar as a vector rectangle on a PDF page sized to fit the
 * bars, whose path makeBarcode39 returns. addBackgroundRectangle and addDuploRegMark each load a
 * PDF with PDFBox, append content to its pages and save it over the same file, so callers run them
 * one at a time on one path. createPdfBarcode reads its list as two leading values followed by x
 * and width pairs in inches, the layout the local parseBarcode builds.
 */
package ie.rennotec.imposedxd;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;
import net.sourceforge.barbecue.formatter.FormattingException;
import net.sourceforge.barbecue.formatter.SVGFormatter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

public class DuploBarcodeMaker implements PyxisPaths {

	
	// create a barcode and save to pdf
	// add it to the imposed pages on the range specified in the duploBarCode Object
	// add the regmark if required
	
	public DuploBarcodeMaker() {}
	
	/**
	 * Returns the PDF path beside the PNG, or null if the symbol cannot be created or a file step
	 * throws. fileName should end in ".png", since every derived path swaps that extension.
	 */
	public String makeBarcode39(DuploBarcode barcode, String fileName) {
		
		// The bar height is the barcode's millimetre height in points, rounded to a whole number.
		int barcodeHeight = Math.round(getPointsFromMM(barcode.getBarcodeHeightMM()));
		
		System.out.println(barcodeHeight);
		int barWidth = 2;
		
		System.out.println(barWidth);
		
		String barcodeNumber = barcode.getBarcodeNumber();
		
		System.out.println("code string "+barcodeNumber);
		
	    Barcode b = null;
	        
	        try {
	        	
	        	System.out.println("45 code string "+barcodeNumber);
	            // Passing false means no check character is required. Data that Code 39 cannot
	            // encode throws, and the catch below logs it and returns null.
	            b = BarcodeFactory.createCode39(barcodeNumber, false);
	        } catch (Exception ex) {
	            
	        	StackTraceElement inArray[] = ex.getStackTrace();
	        	
	        	
	        	System.err.println("----------------------");
	        	// Skips the first five stack frames and prints only the later ones whose text
	        	// contains the filter string, compared in lower case here.
	        	for (int a = 5 ; a < inArray.length; a++){
	        		if (inArray[a].toString().toLowerCase().contains("pyxis"))
	        			System.err.println(inArray[a]);
	        		
	        	}
	        	
	        	System.err.println("ie.rennotec - incompatible barcode type detected");
	        	System.err.println("----------------------");

	        	return null;
	        }
	        
	        System.out.println("file name is "+fileName);
	        
	      	// 300 dpi, with no quiet zone and no human-readable text, so the output holds only the
	      	// bars and the measured width ends at the last bar.
	      	b.setResolution(300);
	        b.setBarHeight(barcodeHeight);
	        b.setBarWidth(barWidth);
	        b.setDrawingQuietSection(false);
	        b.setDrawingText(false);
	        b.setBackground(Color.white);
	        b.setForeground(Color.BLACK);
	        
	        try {

	        File pngBarcodeFile = new File(fileName);
	        
	            BarcodeImageHandler.savePNG(b, pngBarcodeFile);
	        
	            
	            String vectorBarocdePath = fileName.replace(".png", ".svg");
	            
	            File vectorBarcodeFile = new File(vectorBarocdePath);
	            
	            saveSvgBarcode(b, vectorBarcodeFile );
	            
	            
	            // This matches the save path createPdfBarcode builds when fileName contains ".png"
	            // once.
	            String returnPath = vectorBarocdePath.replace(".svg", ".pdf"); 
	            
	            // This must come after saveSvgBarcode, because createPdfBarcode parses the SVG
	            // written there.
	            createPdfBarcode(barcode, fileName);
	     	
	            return returnPath;

	        } catch (Exception ex) {
	        	
	        	StackTraceElement inArray[] = ex.getStackTrace();
	        	
	        	
	        	System.err.println("----------------------");
	        	for (int a = 5 ; a < inArray.length; a++){
	        		if (inArray[a].toString().contains("pyxis") || inArray[a].toString().contains("Pyxis"))
	        			System.err.println(inArray[a]);
	        		
	        	}
	        	System.err.println("----------------------");
	        	
	        }
			
			return null;
	}
	
	
	private static void saveSvgBarcode(Barcode b, File vectorBarcodeFile) {
		try {
			FileWriter fw = new FileWriter(vectorBarcodeFile);
			StringBuffer stringbuffer = new StringBuffer();

			fw.write(stringbuffer.toString());

			// SVGFormatter writes the markup into the same writer, and close flushes it. Errors
			// are logged, not rethrown, so makeBarcode39 goes on to the PDF step.
			SVGFormatter fmt = new SVGFormatter(fw);
			fmt.format(b);
			fw.close();

		} catch (IOException ex) {
			System.err.println("Pyxis - exception on saving vector barcode (2735)");
			
			
			StackTraceElement inArray[] = ex.getStackTrace();
        	
        	
        	System.err.println("----------------------");
        	for (int a = 5 ; a < inArray.length; a++){
        		if (inArray[a].toString().contains("pyxis") || inArray[a].toString().contains("Pyxis"))
        			System.err.println(inArray[a]);
        		
        	}
        	System.err.println("----------------------");
        	
		} catch (FormattingException e) {
			System.err.println("Pyxis - exception on saving vector barcode (2247)");
			StackTraceElement inArray[] = e.getStackTrace();
        	System.err.println("----------------------");
        	for (int a = 5 ; a < inArray.length; a++){
        		if (inArray[a].toString().contains("pyxis") || inArray[a].toString().contains("Pyxis"))
        			System.err.println(inArray[a]);
        		
        	}
        	System.err.println("----------------------");
		}

	}
	
	private static void createPdfBarcode(DuploBarcode duploBarcode, String source) throws IOException {
		
		System.out.println("creating the pdf barcode");
		String savePath = source.replace(".png", ".pdf");
		
		// This replaces every "png" in the path, not only the extension, to find the SVG written
		// earlier.
		String fileName = source.replace("png", "svg");
		
		ArrayList<Float> barcodeAL = PyxisBarcodeDataArray.parseBarcode(fileName);
		float barCodeHeight = getPts(duploBarcode.getBarcodeHeightMM());
		
		float xLoc;
		float calculatedWidthPoints = 0;
		
		// After the loop the width is the right edge of the last bar, e.g. x 1.5 in plus width
		// 0.02 in gives 108 + 1.44 = 109.44 pt. With no bars it stays 0.
		for (int i=2; i < barcodeAL.size()-1; i+=2) {
			
			xLoc = inchesToPoints(barcodeAL.get(i));
			calculatedWidthPoints = xLoc+inchesToPoints(barcodeAL.get(i+1));
			
		}
		System.out.println(calculatedWidthPoints);
		
		
		  PDDocument newPDFBarCode = new PDDocument();
		  // The page is exactly the bars' extent by the barcode height, and the media, crop and
		  // trim boxes are all set to it.
		  PDRectangle pdr = new PDRectangle(calculatedWidthPoints, barCodeHeight);		// create a pdf file with widths to suit the bar codes

		  
		  // add the page and set bounds
		  
		  PDPage 						
	   		barcodePage = new PDPage( pdr);
			barcodePage.setMediaBox(pdr);
			barcodePage.setCropBox(pdr);
			barcodePage.setTrimBox(pdr);
			
		    newPDFBarCode.addPage( barcodePage );
		    
		    
		    try {
		    	
			    // Append mode with compression, and the graphics state is reset so any existing
			    // content cannot affect the drawing.
			    PDPageContentStream cs =
	              new PDPageContentStream(newPDFBarCode, barcodePage, PDPageContentStream.AppendMode.APPEND, true, true); 
			    
			    // add a starting guard rail (it is a transparent one)
			       cs.setNonStrokingColor(0,0,0,0); // CMYK
			       
			       // A zero-ink CMYK fill starting 5 pt left of the page and covering its whole
			       // height.
			       cs.addRect(-5,0,calculatedWidthPoints+5,barCodeHeight);
			       
			       cs.fill();
		    
		    
		    for (int i=2; i < barcodeAL.size()-1; i+=2) {
				
				xLoc = inchesToPoints(barcodeAL.get(i));
				// The variable is reused here for the single bar's width, not the total width.
				calculatedWidthPoints = inchesToPoints(barcodeAL.get(i+1))+0f;
				
				// paint a rectangle
				       cs.setNonStrokingColor(0,0,0,255); 
			    	    
			    	    // Each bar is a full-height rectangle from y = 0, filled with the black
			    	    // set just above.
			    	    cs.addRect(xLoc,0,calculatedWidthPoints,barCodeHeight);
			    	    
			       cs.fill();
				    
				} 
			    
		    		cs.close();  
			    
		    		 PDDocumentInformation information = new PDDocumentInformation();
			 		 information.setProducer("PyxisImposed4.9.7.7");
					 newPDFBarCode.setDocumentInformation(information);
		    		
		    		// The document is saved before it is closed; an IOException is rethrown to
		    		// makeBarcode39, which then returns null.
		    		newPDFBarCode.save(savePath);
		    		newPDFBarCode.close();
			    
		    } catch (IOException e ) {
		    	throw e;
		    }

	}
	
	
	
	public static float inchesToPoints(float inch) {
		
		// 72 points per inch.
		return inch*72f;
		
	}
	
	
	public static ArrayList<Float> parseBarcode(String fileName) {
		
		
		// Reads the SVG as one string, drops the text before the root tag, and splits on "><" so
		// that each chunk is one tag's inner text.
		String barcode = PyxisBarcodeDataArray.createBarcodeString(fileName);		// read it into a string for parsing
		
		int barcodeStart = barcode.indexOf("<svg:svg");
		barcode = barcode.substring(barcodeStart+7);
		
		String splitStringsWidth[] = barcode.split("><");
		
		// the first is the barcodes
		
		String widthChunk0 = splitStringsWidth[0].substring(splitStringsWidth[0].indexOf("width=")); 
		// The width is the text between the first quote after width= and the first "in", e.g.
		// width="1.52in" gives 1.52.
		int occurOf = widthChunk0.indexOf("in");
	
		int pipPosStart = widthChunk0.indexOf("\"");	
		String barcodeWidthPos = widthChunk0.substring(pipPosStart+1, occurOf);
		float barcodeWidth = Float.valueOf(barcodeWidthPos);
		
		String barcodeHeightAdj = splitStringsWidth[0].split("height")[1];
		// The part after the first "height" starts with =", which substring(2) skips.
		float barcodeHeight = Float.valueOf(barcodeHeightAdj.substring(2, barcodeHeightAdj.indexOf("in")));
		
		ArrayList<Float> barCodeAl = new ArrayList<Float>();
		
		barCodeAl.add(barcodeWidth);	// width of barcode
		barCodeAl.add(barcodeHeight);	// height of barcode
		
		// Skips the first (root) chunk and the last chunk. White-filled rectangles are skipped as
		// background, so only the dark bars are added.
		for (int i=1; i < splitStringsWidth.length-1; i++) {
		
			String thisChunk = splitStringsWidth[i];
			
			if (thisChunk.contains("#FFFFFF"))
				continue;
			
			int xStart; int widthStart; 	// point offsets
			xStart = thisChunk.indexOf("x");
			widthStart = thisChunk.indexOf("width");
			
			
			thisChunk = thisChunk.substring(xStart);
			
			int occur = thisChunk.indexOf("in");
			// Offset 3 skips x=" and offset 7 below skips width=". A chunk with x="0.1in" and
			// width="0.02in" adds 0.1 and then 0.02.
			String xPoint = thisChunk.substring(3, occur);
			
			thisChunk = splitStringsWidth[i];
			thisChunk = thisChunk.substring(widthStart);
			
			occur = thisChunk.indexOf("in");
			String widthChunk = thisChunk.substring(7, occur);
			
			barCodeAl.add(Float.valueOf(xPoint));
			barCodeAl.add(Float.valueOf(widthChunk));

			}
		
			return barCodeAl;
			
		}
	
	
	public static float getMMFromPoints(float point) {
		// Converts points to millimetres with the interface's MM_PER_INCH; it is the reverse of
		// getPts.
		return point*MM_PER_INCH/72f;

	}
	
	public static float getPts(float value){
		
		float px = 0f;
		
		px = (value* 72f)/MM_PER_INCH;
		
		return px;
				
	}
	
	/**
	 * Draws an L-shaped corner mark near the top-right of every page, using the first page's size
	 * for all of them, then saves over the same file.
	 */
	protected void addDuploRegMark(String fileName, DuploRegMark d) throws IOException {
		
		System.out.println("Adding Reg Mark");
		
		// fileName is the pdf document with the positioned barcode
		
		PDDocument inputPDF = PDDocument.load(new File(fileName));
	
		ConvertUnits s = new ConvertUnits();
		s.getPointsFromMMorInch(d.getLineLength());
		
		PDPage pdfPage;
		pdfPage = inputPDF.getPage(0);
		float contentWidthActualPoints = 0;
		PDRectangle mediabox = pdfPage.getMediaBox();
		
		float contentHeightActualPoints = 0;
		contentWidthActualPoints = mediabox.getWidth();
		contentHeightActualPoints = mediabox.getHeight();
	
		float lineThickness = d.getLineThickness();
		
		int pageTotal = inputPDF.getNumberOfPages();
		PDPageContentStream contentStream = null;
		
		for (int pageNo = 0; pageNo < pageTotal; pageNo++) {
			
			contentStream = new PDPageContentStream(inputPDF, inputPDF.getPage(pageNo), PDPageContentStream.AppendMode.APPEND, true, true);	
			
			contentStream.setLineWidth(d.getLineThickness());
			   
			contentStream.setStrokingColor(0f,  0f,  0f,  1f); 
			contentStream.setNonStrokingColor(0,0,0,100); // CMYK
			                
			// The horizontal arm runs left by the line length at lead-edge depth. It starts half a
			// thickness further right than the vertical arm's centre, so the two arms meet at a
			// square corner.
			contentStream.moveTo(contentWidthActualPoints-lineThickness/2 - getPts(d.getDistanceFromRight()),contentHeightActualPoints-lineThickness-getPts(d.getDistanceFromLeadEdge()));
			contentStream.lineTo(contentWidthActualPoints-lineThickness-getPts(d.getDistanceFromRight())-getPts(d.getLineLength()),contentHeightActualPoints-lineThickness-getPts(d.getDistanceFromLeadEdge()));
			                
		    // The vertical arm drops by the line length from the same corner. Line thickness is
		    // used directly as points, while the distances are converted from millimetres.
		    contentStream.moveTo(contentWidthActualPoints-lineThickness-getPts(d.getDistanceFromRight()),contentHeightActualPoints-lineThickness/2-getPts(d.getDistanceFromLeadEdge()));
		    contentStream.lineTo(contentWidthActualPoints-lineThickness-getPts(d.getDistanceFromRight()),contentHeightActualPoints-lineThickness-getPts(d.getDistanceFromLeadEdge())-getPts(d.getLineLength()));
		                                
		    contentStream.stroke();
			
		    contentStream.close();
			
			
		}
		if (contentStream != null) contentStream.close(); 
		// Security is removed so the document is saved without its former encryption.
		inputPDF.setAllSecurityToBeRemoved(true);
		inputPDF.save(fileName);
		if (inputPDF != null) inputPDF.close();
		

			// Closes the shared information dialogue if one exists.
			if (InformationDialogue.getInstance(SharedData.getParent(), "") != null)
			InformationDialogue.closeDialog();
		
	}

	
	/**
	 * Page numbers in the list are 1-based. If loading or saving throws, the exception is ignored
	 * and the file keeps its previous content.
	 */
	protected void addBackgroundRectangle(String fileName, Rectangle rect, ArrayList<Integer> allAffectedPageNumbers) { 
		
		try {
		
		PDDocument inputPDF = PDDocument.load(new File(fileName));
		PDPageContentStream contentStream = null;
			
			int pages = allAffectedPageNumbers.size();
			
			for (int i=0; i < pages; i++) {		// process all pages to which the barcode has been added
				
				int page = i;
				
				if (allAffectedPageNumbers.size() < page-1) {
					System.out.println("page not available " +(page-1));
					continue;
				}
				
				page = allAffectedPageNumbers.get(i);
				
				System.out.println("Drawing background for page "+page);
				
				// Converts the 1-based page number to PDFBox's 0-based index.
				contentStream = new PDPageContentStream(inputPDF, inputPDF.getPage(page-1), PDPageContentStream.AppendMode.APPEND, true, true);
				
				contentStream.setNonStrokingColor(0,0,0,0); // CMYK		// it is transparent to start may change to white

				try {
					
					contentStream.addRect( (float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight() );
				   // Switches the fill to white so the rectangle hides whatever lies beneath it
				   // before the barcode is placed.
				   contentStream.setNonStrokingColor(Color.white);			// set it to white to hide the barcode from view
					contentStream.fill();
				} catch ( IOException e) {
					
				}
				
				contentStream.stroke();
				contentStream.close();
			}
			
			 if (contentStream != null) contentStream.close();
			 inputPDF.setAllSecurityToBeRemoved(true);
			 inputPDF.save(fileName);
		   if (inputPDF != null) inputPDF.close();
		   
		   if (InformationDialogue.getInstance(SharedData.getParent(), "") != null)
				InformationDialogue.closeDialog();
		   
		} catch (InvalidPasswordException ex) {
		
			
		} catch (IOException e) {
			
		}
		   
	}
}
