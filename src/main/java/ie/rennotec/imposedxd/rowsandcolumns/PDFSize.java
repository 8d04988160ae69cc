package ie.rennotec.imposedxd.rowsandcolumns;

import ie.rennotec.imposedxd.FitQuantity;
import ie.rennotec.imposedxd.PyxisImposed2014;
import ie.rennotec.imposedxd.PyxisPaths;
import ie.rennotec.imposedxd.SharedData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

public class PDFSize implements PyxisPaths {

	public PDFSize() {
	}


	/**
	 * Width and height in points of page 0's crop box, as [width, height]; null if the file cannot
	 * be loaded.
	 */
	public static ArrayList<Float> getOriginalDimensions(String path) 
	{
		ArrayList<Float> widthHeightAL = null;
		PDDocument doc = null;
		try
		{
			doc = PDDocument.load(new File(path));
			if(doc == null) return null;
			
			PDPage page = doc.getPage(0);

			PDRectangle cropBox = page.getCropBox();
			if(cropBox == null) return null;
			
			float width = cropBox.getWidth();
			float height = cropBox.getHeight();
			
			widthHeightAL = new ArrayList<Float>();
			widthHeightAL.add(width);
			widthHeightAL.add(height);
		}
		catch (InvalidPasswordException e)
		{
		} 
		catch (IOException e) 
		{}

		return widthHeightAL;
	}

	/**
	 * Returns [rows, columns] of whole artwork copies that fit the sheet, or null if the PDF
	 * cannot be loaded. The file read is the one held in SharedData.
	 */
	public static ArrayList<Integer> getMaxRowsAndColumns(String pathToTheOriginalFile, ArrayList<Double> cropLRTBAL,
			Rotation rotation, float[] outputSheetWidthHeight)
	{
		ArrayList<Integer> rowsAndColumnsAL = null;

		PDDocument doc = null;
		String path = SharedData.getPathToTheOriginalFile();
		try
		{
			doc = PDDocument.load(new File(path));
			if(doc == null) return null;
			
			PDPage page = doc.getPage(0);

			PDRectangle cropBox = page.getCropBox();
			if(cropBox == null) return null;
			
			// Crop list order is left, right, top, bottom, all in millimetres.
			Double cropLeft 	= (double) mmToPoints(cropLRTBAL.get(0));
			Double cropRight 	= (double) mmToPoints(cropLRTBAL.get(1));
			Double cropTop 		= (double) mmToPoints(cropLRTBAL.get(2));
			Double cropBottom 	= (double) mmToPoints(cropLRTBAL.get(3));
			Double manualBleed	= 0D;			
			if(SharedData.isManualBleedOn())
			{
				// The spinner's value must be a Double or this cast throws.
				manualBleed = (Double) PyxisImposed2014.bleedWidthSpin.getValue();
				manualBleed = (double) mmToPoints(manualBleed);
				// Doubled because bleed is added on both opposite edges.
				manualBleed = manualBleed * 2;
			}
			
			//artwork dimensions with the crop marks and bleed taken from the width and height
			float width  = (float) (cropBox.getWidth()   - cropLeft - cropRight + manualBleed);
			float height = (float) (cropBox.getHeight()  - cropTop  - cropBottom + manualBleed);

			//output sheet dimensions 
			//**** the across value takes the larger side for LANDSCAPE and the smaller side for portrait
			float across;
			float down;
			// Landscape puts the longer sheet side across. For a 210 x 297 mm sheet, landscape
			// gives across 297 and portrait gives across 210.
			if(rotation == Rotation.LANDSCAPE )  //the Landscape selection of paper
			{
				if(outputSheetWidthHeight[0] > outputSheetWidthHeight[1])
				{
					across = outputSheetWidthHeight[0];
					down   = outputSheetWidthHeight[1];
				}
				else
				{
					across = outputSheetWidthHeight[1];
					down   = outputSheetWidthHeight[0];
				}
			}
			else  // the Portrait selection of paper
			{
				if(outputSheetWidthHeight[0]  > outputSheetWidthHeight[1])
				{ 
					across = outputSheetWidthHeight[1];
					down   = outputSheetWidthHeight[0];
				}
				else //need to make across the smaller of the 0 or 1 array position
				{
					across = outputSheetWidthHeight[0];
					down   = outputSheetWidthHeight[1];
				}
			}
			
			// Millimetres to points: 210 mm is about 595.3 pt.
			across = 72 * across / MM_PER_INCH;
			down   = 72 * down   / MM_PER_INCH;

			rowsAndColumnsAL = new ArrayList<Integer>();
			
			
			// Only whole copies count. Example: 90 x 50 mm art (255.1 x 141.7 pt) on portrait 210
			// x 297 mm gives columns floor(595.3 / 255.1) = 2 and rows floor(841.9 / 141.7) = 5.
			float rows_with_fraction = down/height;
			float columns_with_fraction = across/width;
			
			rowsAndColumnsAL.add((int) Math.floor(rows_with_fraction));
			rowsAndColumnsAL.add((int) Math.floor(columns_with_fraction));
		}
		catch (InvalidPasswordException e)
		{ }
		catch (IOException e) 
		{}
		finally {
			if( doc != null )
			{
				try {
					doc.close();
				} catch (IOException e) {}
			}
		} 
		return rowsAndColumnsAL;
	}


	/**
	 * 25.4 mm is one inch, which is 72 points.
	 */
	private static float mmToPoints(double mm) {
		return (float) (mm * 72 / MM_PER_INCH);
	}


	/**
	 * Result layout: [copies per sheet, rotation (always 0), side margin, top/bottom margin, page
	 * count], with margins in points, or null if the original cannot be read. Also stores
	 * per-cell offsets in FitQuantity as a side effect.
	 */
	public static float[] getQuantityAndRotation( int[] rowsAndColumns, 
			PDDocument originalFileDoc, ArrayList<Double> cropLRTBAL, Rotation rotation, float[] outputSheetWidthHeight)
	{

		float[] quantityAndRotationSideMarginTopMargin = new float[5]; 
		
		float numberPerPage = 0f;
		float sideMargin = 0;
		float topBotMargin = 0;
		float rotate = 0;
		int pagesNeeded = 0;
		Double manualBleed = 0D;
		
		PDRectangle cropBox = null;
		String pathToTheOriginalFile = SharedData.getPathToTheOriginalFile();
		try
		{
			PDDocument doc = PDDocument.load(new File(pathToTheOriginalFile));
			
			if(doc == null)  return null;
			pagesNeeded = doc.getNumberOfPages();
			
			PDPage page = doc.getPage(0);
			cropBox = page.getCropBox();
			if(cropBox == null) return null;
			
			Double cropLeft 	= (double) mmToPoints(cropLRTBAL.get(0));
			Double cropRight 	= (double) mmToPoints(cropLRTBAL.get(1));
			Double cropTop 		= (double) mmToPoints(cropLRTBAL.get(2));
			Double cropBottom 	= (double) mmToPoints(cropLRTBAL.get(3));
			
			if(SharedData.isManualBleedOn())
			{
				manualBleed = (Double) PyxisImposed2014.bleedWidthSpin.getValue();
				manualBleed = (double) mmToPoints(manualBleed);
				manualBleed = manualBleed * 2;
			}
			
			//artwork dimensions with the crop marks and bleed taken from the width and height
			float width  = (float) (cropBox.getWidth() - cropLeft - cropRight + manualBleed);
			float height = (float) (cropBox.getHeight()  - cropTop  - cropBottom + manualBleed);

			float totalWidthNeeded  = rowsAndColumns[1] * width;
			float totalHeightNeeded = rowsAndColumns[0] * height;
			
			//how much of the sheet is free width and height needing spread over both sides; as in
			//getMaxRowsAndColumns the across side is the longer one for LANDSCAPE, the shorter for portrait
			float across = rotation == Rotation.LANDSCAPE ? Math.max(outputSheetWidthHeight[0], outputSheetWidthHeight[1]) : Math.min(outputSheetWidthHeight[0], outputSheetWidthHeight[1]);
			float down = rotation == Rotation.LANDSCAPE ? Math.min(outputSheetWidthHeight[0], outputSheetWidthHeight[1]) : Math.max(outputSheetWidthHeight[0], outputSheetWidthHeight[1]);
			float freeSpaceLeftSide = 72f * across / MM_PER_INCH - totalWidthNeeded;
			 sideMargin = freeSpaceLeftSide / 2f ;
			 
			 float freeSpaceLeftTopBot = 72f * down / MM_PER_INCH - totalHeightNeeded;
			 topBotMargin = freeSpaceLeftTopBot / 2f ;
			
			
			numberPerPage = rowsAndColumns[0] * rowsAndColumns[1];
			
		}
		catch (Exception e) 
		{
			return null;
		}

		quantityAndRotationSideMarginTopMargin[0] = numberPerPage;
		quantityAndRotationSideMarginTopMargin[1] = rotate;
		quantityAndRotationSideMarginTopMargin[2] = sideMargin;
		quantityAndRotationSideMarginTopMargin[3] = topBotMargin;
		quantityAndRotationSideMarginTopMargin[4] = pagesNeeded;

		// manualBleed is passed already converted to points and doubled.
		applySpacing(rowsAndColumns[0], rowsAndColumns[1], cropBox.getWidth(), cropBox.getHeight(), cropLRTBAL, manualBleed);

		return quantityAndRotationSideMarginTopMargin;
	}

	/**
	 * Offsets of each cell from the first one, in points: column i sits at i times the cell width.
	 * With a 255.1 pt cell, three columns give 0, 255.1 and 510.2.
	 */
	private static void applySpacing( int rows, int columns, float artWidth, float artHeight, 
			ArrayList<Double> cropLRTBAL, Double manualBleed)
	{
		float spacingHorozontal[] = new float[columns];
		float spacingVertical[] = new float[rows];
		
		Double cropLeft 	= (double) mmToPoints(cropLRTBAL.get(0));
		Double cropRight 	= (double) mmToPoints(cropLRTBAL.get(1));
		Double cropTop 		= (double) mmToPoints(cropLRTBAL.get(2));
		Double cropBottom 	= (double) mmToPoints(cropLRTBAL.get(3));
		
		
		for(int i = 0 ; i < columns ; i++)
		{
			spacingHorozontal[i] = (float) (i * (artWidth - cropLeft - cropRight + manualBleed)) ;
		}
		for(int i = 0 ; i < rows ; i++)
		{
			spacingVertical[i] = (float) (i * (artHeight - cropTop - cropBottom + manualBleed)) ;
		}
		
		// Results are passed on through static fields rather than returned, so the last call wins.
		FitQuantity.spacingHorozontal = spacingHorozontal;
		FitQuantity.spacingVertical = spacingVertical;
	}

}
