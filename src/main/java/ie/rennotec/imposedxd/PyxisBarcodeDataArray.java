package ie.rennotec.imposedxd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/*
 *	Reads barcode SVG files and extracts the bar positions and widths.
 */

public class PyxisBarcodeDataArray {
	
	
	/**

		this method returns the content of the barcode svg as a string
	 * @param pathToSVGFile path of the barcode svg file 
	 * @return string containing the svg data for barcode
	 * 
	 */
	public static String createBarcodeString( String pathToSVGFile){
		
		// readLine strips line endings, so lines join with nothing between them. A missing or
		// unreadable file gives an empty or partial string.
		String fullBarcode = "";
		String barcodeLine = "";
		File file = new File ( pathToSVGFile );

   		try {
  
   			FileReader fileReader =  new FileReader(file) ;
   			BufferedReader reader = new BufferedReader (fileReader);

			try {
			
				while ((barcodeLine = reader.readLine()) != null )
					{
					fullBarcode = fullBarcode + barcodeLine;
					}
			
			} catch (IOException e) {
				
				
			}
	
		} catch (FileNotFoundException eX) {

			
		}
		
			return fullBarcode;
	
	}
	
	
	/**
	 * 
	 * This method parses the source string of the barcode svg for the width and rectangle co-ordinates and stores them in an ArrayList
	 * The ArrayList is then returned to the parent object 
	 * 
     * @param pathToSVGFile  string containing the file url to the svg barcode file
	 * @return ArrayList of type float containing the co-ordinates of the barcode rectangles
	 */
	
	public static ArrayList<Float> parseBarcode( String pathToSVGFile ){
				
		ArrayList<Float> barcodeValues = new ArrayList<Float>();
		
		String fullBarcode = createBarcodeString( pathToSVGFile );
		
		// find the index of '<svg:svg'
		int startIndex = fullBarcode.indexOf( "<svg:svg" );
		
		// skip past the opening of the svg tag
		String startStrippedfullBarcode = fullBarcode.substring(startIndex + 7);
		
		String widthText;
		// find the width, split the string on any occurance of '><' and use the first, which should be the contents of the svg tag,
		String[] splitBarCode = startStrippedfullBarcode.split("><");
		// The first piece holds the attributes of the svg tag itself.
		widthText = splitBarCode[0];

		
		int widthStart = widthText.indexOf("width=");
		widthText = widthText.substring(widthStart);
		int widthEnd = widthText.indexOf("in");
		widthStart = widthText.indexOf("\"");
		// The width is read between the first quote after width= and the first "in", so inch units
		// are expected. Example: width="2.1in" gives 2.1.
		String widthValue = widthText.substring(widthStart+1, widthEnd);
		float barcodeWidth = Float.valueOf(widthValue);
		
		String heightText;
		
		heightText = splitBarCode[0];
		String [] splitMore = heightText.split("height");
		// Skipping 2 chars steps past the =" that follows height.
		heightText = splitMore[1].substring(2, splitMore[1].indexOf("in"));
		
		float barcodeHeight = Float.valueOf(heightText);
		
		// add these values to the array list and then loop through the svg rects to obtain the individual rect values
		barcodeValues.add(barcodeWidth);
		barcodeValues.add(barcodeHeight);
		
	// The first piece (the svg tag) and the last piece are skipped. The list ends up as width,
	// height, then an x and width pair for each bar.
	for (int i = 1; i < splitBarCode.length-1; i++){
				

			String processString = splitBarCode[i];
			
			// White rects are gaps, not bars, so they are left out.
			if (!processString.contains("#FFFFFF")){
			
				int xIndex = processString.indexOf("x");
				
				int widthIndex = processString.indexOf("width");
				
			
				String shortLine = processString.substring(xIndex);
			
				int xSend = shortLine.indexOf("in");
	
				// Skipping 3 chars steps past x=" and skipping 7 steps past width=", both ending
				// at the "in" unit.
				String xVal = shortLine.substring(3, xSend);
	
				String shortLine2 = processString.substring(widthIndex);
			
				int wSend = shortLine2.indexOf("in");
	
				String wVal = shortLine2.substring(7, wSend);
			
				barcodeValues.add(Float.valueOf( xVal ));
			
				barcodeValues.add(Float.valueOf( wVal ));
			}
			
		
	}
	
	return barcodeValues;
		
	}
	
	
/**
 * 
 * show various kinds of message
 *
 */
public void showMessage(String message, String title){
	 
	 JOptionPane.showMessageDialog(null,message, title, JOptionPane.INFORMATION_MESSAGE);
 }

public void showMessage(String message){
	
	String title = "";
	 
	 JOptionPane.showMessageDialog(null,message, title, JOptionPane.INFORMATION_MESSAGE);
}

public void showWarningMessage(String message, String title){
	 
	 JOptionPane.showMessageDialog(null,message, title, JOptionPane.WARNING_MESSAGE);
}

public void showErrorMessage(String message, String title){
	 
	 JOptionPane.showMessageDialog(null,message, title, JOptionPane.ERROR_MESSAGE);
}
	
	/**
	 * This has no body, so calls to it print nothing.
	 */
	protected static void p(String message){
		
	}
	
	protected void p(){
		 
		
	}
	
}
