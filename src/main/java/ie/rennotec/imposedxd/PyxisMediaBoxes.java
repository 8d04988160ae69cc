package ie.rennotec.imposedxd;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * 
 *  offers methods to return the various box data of the first page of a PDF.
 * 
 *
 */
public class PyxisMediaBoxes {
	
	/**
	 * The static path means every getter reads the PDF passed to the most recent getInstance call.
	 */
	private static PyxisMediaBoxes instance;
	private static String  sourcePath;
	
	private PyxisMediaBoxes(String pathToSourcePDF){
		
		// no validation made - assumes load of valid PDF
		// the pdf might not exist yet, so a load failure is ignored here
		sourcePath = pathToSourcePDF;
		
		try {
			getCropBoxWidth();
		
		} catch (IOException e) {
			
		}
		
		
	}
	
	/**
	 * 
	 * @param callingFrame not used
	 * @return a new instance for the given PDF
	 */
	public static PyxisMediaBoxes getInstance(JFrame callingFrame, String pathToSourcePDF){
		
		// The instance is cleared first, so every call builds a new instance and replaces
		// sourcePath.
		instance = null;

		
		if(instance == null){
			instance = new PyxisMediaBoxes(pathToSourcePDF);
				
		}

			
		return instance;
	}
	
	
	/**
	 * Returns the crop box width of page 0, not its trim width. It first waits 200 ms, and an
	 * interrupt ends the wait early without being reported.
	 */
	public static float getCropBoxWidth() throws IOException{

		
        try {
          
        	Thread.sleep(200);
        } 
        catch (InterruptedException ie) {
        }
        
		
		
		// Each getter loads and closes the file itself, and a load failure is thrown to the
		// caller.
		PDDocument sourceFile = PDDocument.load( new File(sourcePath)); 
		PDPage p1 = sourceFile.getPage(0);

		PDRectangle pNew = p1.getCropBox();
		float pW = pNew.getWidth();
		pNew = p1.getCropBox();
		pW = pNew.getWidth();
		
		if (sourceFile!=null){
	  	  sourceFile.close();
	    }
	    
		return pW;
	}
	

	public static float getCroppedHeight() throws IOException{

		 PDDocument postImpo = PDDocument.load( new File(sourcePath)); 
		PDPage postP1 = postImpo.getPage(0);

		PDRectangle pNew = postP1.getCropBox();
		float pH = pNew.getHeight();



		/*
		 * if there's a TrimBox, its height is the preferred measurement
		 * else the CropBox needs to be the default value
		 */
		if (postP1.getTrimBox() != null){
			
			pNew = postP1.getTrimBox();

		}else{

			pNew = postP1.getCropBox();

		}
			pH = pNew.getHeight();
		
		if (postImpo!=null){
	  	  postImpo.close();
	    }
		
		return pH;
	}
	

public static float getCroppedWidth() throws IOException{

	PDDocument postImpo = PDDocument.load( new File(sourcePath)); 
		PDPage postP1 = postImpo.getPage(0);

		PDRectangle pNew = postP1.getCropBox();
		float pW = pNew.getWidth();


		/*
		 * if there's a TrimBox, the width of that is the preferred measurement
		 * else the CropBox needs to be the default value
		 */
		if (postP1.getTrimBox() != null){
			
			pNew = postP1.getTrimBox();

		}else{

			pNew = postP1.getCropBox();

		}
			pW = pNew.getWidth();
		
		if (postImpo!=null){
	  	  postImpo.close();
	    }
		
		return pW;
	}
	

	
	/*
	 * half the difference between the media box and trim box widths
	 */
	
	public static float getBleedValueInPoints() throws IOException{
		
		PDDocument sourceFile = PDDocument.load( new File(sourcePath)); 
		PDPage p1 = sourceFile.getPages().get(0);

		PDRectangle pNew = p1.getMediaBox();
		float pW = pNew.getWidth();
		pNew = p1.getTrimBox();
		float cW = pNew.getWidth();

		// Example: media 612 wide and trim 594 wide give 9 points of bleed per side.
		float bleed = (pW-cW)/2;
		
		if (sourceFile!=null){
	  	  sourceFile.close();
	    }

		
		return bleed;
	}


	
	/**
	 * Returns height bleed first, then width bleed. Example: media 612x792 and trim 594x774 give
	 * {9, 9}.
	 */
	public static float[] getHVBleedValueInPoints() throws IOException{
		
		PDDocument sourceFile = PDDocument.load( new File(sourcePath)); 
		PDPage p1 = sourceFile.getPages().get(0);

		PDRectangle pNew = p1.getMediaBox();
		float pW = pNew.getWidth();
		float pH = pNew.getHeight();
		
		pNew = p1.getTrimBox();
		float cW = pNew.getWidth();
		float cH = pNew.getHeight();

		/*
		 *  W for Width
		 */
		float totalWidthBleedValue = pW - cW;
		
		/*
		 * H for Height
		 */
		float totalHeightBleedValue = pH - cH;
		
		float bleedWidth = totalWidthBleedValue/2;
		float bleedHeight = totalHeightBleedValue/2;
		
		if (sourceFile!=null){
	  	  sourceFile.close();
	    }

		
		return new float[] {bleedHeight, bleedWidth};
	}
	
	
		
	
	/**
	 * 
	 * doesn't rely on getCropBoxWidth(), reads the media box instead.
	 * @return width and height of the first page's media box
	 * @throws IOException
	 */
	
	public static float[] getWidthAndHeight() throws IOException{
		
		float[] widthAndHeight = new float[2];
		
		PDDocument sourceFile = PDDocument.load( new File(sourcePath)); 
		PDPage p1 = sourceFile.getPages().get(0);

		PDRectangle pNew = p1.getMediaBox();
		float pW = pNew.getWidth();
		float pH = pNew.getHeight();
		

		// return the array
		widthAndHeight[0] = pW;
		widthAndHeight[1] = pH;

		if (sourceFile!=null){
	  	  sourceFile.close();
	    }

				
		return widthAndHeight;
	}
	
	
	/**
	 * This gives the same media box width and height as getWidthAndHeight().
	 */
	public static float[] getWidthAndHeight2() throws IOException{
		
		float[] widthAndHeight = new float[2];
		
		PDDocument sourceFile = PDDocument.load( new File(sourcePath)); 
		PDPage p1 = sourceFile.getPages().get(0);

		PDRectangle pNew = p1.getMediaBox();
		float pW = pNew.getWidth();
		float pH = pNew.getHeight();

		
		// return the array
		widthAndHeight[0] = pW;
		widthAndHeight[1] = pH;

		if (sourceFile!=null){
	  	  sourceFile.close();
	    }

				
		return widthAndHeight;
	}
	
	
	

	public static int getNumberOfPages(String path) throws IOException{
		
		PDDocument sourceFile = PDDocument.load( new File(path)); 
		return sourceFile.getNumberOfPages();
	}
		
	public static float[] getWidthAndHeight(String path) throws IOException{
		
		float[] widthAndHeight = new float[2];
		
		PDDocument sourceFile = PDDocument.load( new File(path)); 
		PDPage p1 = sourceFile.getPages().get(0);

		PDRectangle pNew = p1.getMediaBox();
		float pW = pNew.getWidth();
		float pH = pNew.getHeight();
		

		// return the array
		widthAndHeight[0] = pW;
		widthAndHeight[1] = pH;

				
		return widthAndHeight;
	}
	
	/**
	 * The caller owns source and must close it, because this method does not.
	 */
	public static float[] getWidthAndHeight(PDDocument source) throws IOException{
		
		float[] widthAndHeight = new float[2];
		
		PDPage p1 = source.getPages().get(0);

		PDRectangle pNew = p1.getMediaBox();
		float pW = pNew.getWidth();
		float pH = pNew.getHeight();
		

		// return the array
		widthAndHeight[0] = pW;
		widthAndHeight[1] = pH;

				
		return widthAndHeight;
	}
	
}
