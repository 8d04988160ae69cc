package ie.rennotec.imposedxd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

/**
 * Draws crop marks on every page of an imposed PDF: one set per row cut in the left and right
 * margins, and one per column cut in the top and bottom margins. Lengths are in points.
 */
public class OuterMarkWriter2 implements PyxisPaths{
	/**
	 * getMMfromPOINTS(float) converts a float value from points to mm
	 * 72 points to 25.4mm, as 1point = 1/72 of 1 inch
	 * @return the value in mm
	 */
	public static float getMMfromPOINTS(float value){
		
		// Example: 36 points * 25.4 / 72 = 12.7 mm.
		return value * MM_PER_INCH / 72.0f;
		
	}
	
	/**
	 * Appends the marks to impoSource and saves them over that file. The original supplies the
	 * bleed and the crop box origin, and marksOffset is the gap in mm left between each mark and
	 * the paper edge.
	 */
	public void drawOuterMarks(String impoSource, String original, float bleedWidth, float marksOffset, String destination, float topBottomMargin, float leftRightMargin ) throws InvalidPasswordException, IOException{

				
		// with fewer than two columns the column marks are drawn instead
		if (FitQuantity.spacingHorozontal.length < 2){
			OuterColumnMarks oc = new OuterColumnMarks();
		oc.drawOuterMarks(impoSource, original, bleedWidth, marksOffset, destination,topBottomMargin, leftRightMargin);
			return;
		}
		
		// marks are doubled either side of each cut when the bleed is large enough,
		// otherwise a single mark is drawn per cut
		
		PyxisMediaBoxes.getInstance(null,original);

		
		// Index 0 holds the height bleed and index 1 the width bleed, each being half the media
		// box minus trim box difference.
		float bleedSizeVH[] = PyxisMediaBoxes.getHVBleedValueInPoints();
		
		// This is false only when the height bleed is under 0.2 pt and both spacing arrays have
		// more than one entry. Otherwise a pair of row marks is drawn either side of each cut.
		boolean hBleed = bleedSizeVH[0]<0.2f && FitQuantity.spacingHorozontal.length > 1 && FitQuantity.spacingVertical.length > 1 ? false: true; 
		
		boolean vBleed = bleedSizeVH[1]<0.2f && FitQuantity.spacingVertical.length > 1 && FitQuantity.spacingHorozontal.length > 1 ? false: true; 
		 

		float offsetFromPaperEdges = getPointsFromMM(marksOffset);

		// Marks never run more than 8 mm in from the paper edge. Wider margins push the mark start
		// inward instead.
		float mmEight = getPointsFromMM(8.0f);
		
		
		
		// the crop box we need to compensate for the control marks and horizontal spacing of columns
		PDDocument document = PDDocument.load(new File(original));
		
		// offset by the source crop box origin so marks are level across the imposed sheet
		PDPage firstInputPage = document.getPage(SharedData.getThePageInView());
		// The crop box origin of the page in view is applied to the paired marks below, so marks
		// line up when that box does not start at 0,0.
		PDRectangle firstInputBox = firstInputPage.getCropBox();

		float sourceBoxX = firstInputBox.getLowerLeftX();		
		float sourceBoxY = firstInputBox.getLowerLeftY();		
		
		//now we re-open the new Imposed document
		PDDocument imposedDocument = PDDocument.load(new File(impoSource));

		
		// The pages are copied to a list so they can be fetched by index inside the loops.
		ArrayList<PDPage> pages = new ArrayList<PDPage>();
		 
		for (PDPage nextPage : imposedDocument.getPages())
		{
		    pages.add(nextPage);
		}
		
			// The first imposed page's crop box sets the right and top mark positions on every
			// page.
			PDPage templatePage = imposedDocument.getPage(0);


		/*
		 * CROP CONTROL MARKS
		 */

			float lengthMark = leftRightMargin - offsetFromPaperEdges;

			boolean oneVRow = false;
			
			// There is one slot more than the row count, for the edge beyond the last row.
			float vertArray[] = new float[FitQuantity.spacingVertical.length+1];
			
			//add a fake crop mark for calcs
			float customVertSpacing = 0;
			
			if (FitQuantity.spacingVertical.length > 1){ //more than one row
				// The row pitch is taken from the first two rows, so evenly spaced rows are
				// assumed.
				customVertSpacing = FitQuantity.spacingVertical[1] - FitQuantity.spacingVertical[0];
			
			}else{
				
				oneVRow = true;
				// With a single row, the pitch is the original's trim box height, or its crop box
				// height when there is no trim box.
				customVertSpacing = PyxisMediaBoxes.getCroppedHeight();
			
			}
			
			
			
			if (FitQuantity.spacingVertical.length > 1){
				
			
			int c = 0;
			for ( float h : FitQuantity.spacingVertical ){
				vertArray[c] = h;
				c++;
			}
			
			// Example: rows at 0 and 300 give a pitch of 300, so the array becomes {0, 300, 600}.
			vertArray[vertArray.length-1] = customVertSpacing + FitQuantity.spacingVertical[FitQuantity.spacingVertical.length-1];
			
			
			}else{

				vertArray = new float[FitQuantity.spacingVertical.length+1];
				
				int c = 0;
				for ( float h : FitQuantity.spacingVertical ){
					vertArray[c] = h;
					c++;
				}
				
				// With a single row, the closing edge is the row's own height rather than the
				// position plus a pitch.
				vertArray[vertArray.length-1] = customVertSpacing;
				
			}
			
			// Example: a 20 mm margin with a 3 mm offset gives adjuster 12 mm and lengthMark 5 mm,
			// so the mark runs from 12 to 17 mm. A 6 mm margin leaves adjuster at 0, so the mark
			// runs from 0 to 3 mm.
			float adjuster = 0;
			
			// what if vertical control marks are in the column space?
			if (leftRightMargin > mmEight){
				adjuster = leftRightMargin  - mmEight;
				lengthMark = mmEight - offsetFromPaperEdges;
			}

			
			
			PDPageContentStream contents = null;
			for (int j = 0; j < imposedDocument.getNumberOfPages(); j++){
				
				for (int i = 0; i < vertArray.length; i++){
			
					// A new stream is appended for each mark (compressed, with the graphics state
					// reset) and is closed after stroking. Earlier content on the page is kept.
					contents = new PDPageContentStream(imposedDocument, pages.get(j),PDPageContentStream.AppendMode.APPEND ,true,true);
			
					// The marks are stroked at 65% black in CMYK.
					contents.setStrokingColor(0f, 0f, 0f,.65f); //cmyk
					contents.setNonStrokingColor(0, 0, 0,65);
					contents.setLineWidth(0.5f);
					
		
		
						float y = vertArray[i];
						float x = adjuster;
			
						// Row positions are measured inside the top and bottom margin.
						y += topBottomMargin;
			
			
						// Example: with a row at 100 pt, a 9 pt bleed and a crop origin of 0,
						// marks go at 109 and 91. A single row gets only the upper mark.
						if (hBleed){
				// left hand marks, +ve side
				contents.moveTo(x, (y+ bleedSizeVH[0])-sourceBoxY) ;
				contents.lineTo((x+lengthMark), (y+ bleedSizeVH[0])-sourceBoxY); 
				// -ve side
					if (!oneVRow){
						contents.moveTo(x, (y- bleedSizeVH[0])+sourceBoxY) ;
						contents.lineTo((x+lengthMark), (y- bleedSizeVH[0])+sourceBoxY);
					}
			
				// right hand marks
					contents.moveTo((templatePage.getCropBox().getWidth() - lengthMark - adjuster), (y+ bleedSizeVH[0])-sourceBoxY) ;
					// The right marks mirror the left ones, ending adjuster points in from the
					// right crop edge.
					contents.lineTo((templatePage.getCropBox().getWidth() - adjuster), (y+ bleedSizeVH[0])-sourceBoxY); 
			
				// -ve side
					if (!oneVRow){
						contents.moveTo((templatePage.getCropBox().getWidth() - lengthMark - adjuster), (y- bleedSizeVH[0])+sourceBoxY);
						contents.lineTo((templatePage.getCropBox().getWidth() - adjuster), (y- bleedSizeVH[0])+sourceBoxY);
					}
						}else{
					// left hand marks
				contents.moveTo(x, y) ;
				contents.lineTo(x+lengthMark, y); 
				// right hand marks
					contents.moveTo((templatePage.getCropBox().getWidth() - lengthMark - adjuster), y) ;
					contents.lineTo((templatePage.getCropBox().getWidth() - adjuster), y); 
					
						}
			
			 
				// A single stroke paints every subpath added since the stream was opened.
				contents.stroke();
	    	
				contents.close();
			
				}//end of for v
		
				
			
			} //end of pages for
		
		/*
		 * CROP CONTROL MARKS HORIZONTAL
		 */	
		

		
		float horzArray[] = new float[FitQuantity.spacingHorozontal.length+1];
		
		//add a fake crop mark for calcs
		
		float customHorozSpacing = 0;

		if (FitQuantity.spacingVertical.length > 1){
			customHorozSpacing = FitQuantity.spacingHorozontal[1] - FitQuantity.spacingHorozontal[0];
		
		}else{
			// With one row, the column pitch is the original's crop box width, not its trim width.
			customHorozSpacing = PyxisMediaBoxes.getCropBoxWidth();
		}
		
		int c = 0;
		for ( float v : FitQuantity.spacingHorozontal ){
			horzArray[c] = v;
			c++;
		}
		
		// Example: columns at 0 and 250 give {0, 250, 500}.
		horzArray[horzArray.length-1] = customHorozSpacing + FitQuantity.spacingHorozontal[FitQuantity.spacingHorozontal.length-1];
		lengthMark = topBottomMargin - offsetFromPaperEdges;
		
		adjuster = 0;
		
		if (topBottomMargin > mmEight){
			adjuster = topBottomMargin - mmEight;
		}
		
		
		for (int i = 0; i < imposedDocument.getNumberOfPages(); i++){
			
			for (int j = 0; j < horzArray.length; j++){
			
				contents = new PDPageContentStream(imposedDocument, pages.get(i),PDPageContentStream.AppendMode.APPEND ,true,true);
			
				contents.setStrokingColor(0f, 0f, 0f,.65f); //cmyk
				contents.setNonStrokingColor(0, 0, 0,65);
				contents.setLineWidth(0.5f);
				
	
	
					// Example: a 20 mm margin with a 3 mm offset gives a bottom mark from 12 to 17
					// mm, and a top mark from 17 to 12 mm below the top edge.
					float y = adjuster;
					float x = (horzArray[j] + leftRightMargin);
			 
					// Each column cut gets a pair of marks, one either side of the cut by the
					// bleed.
					if (vBleed){
					
						// bottom marks
						contents.moveTo((x+bleedSizeVH[0])-sourceBoxX, y);
						contents.lineTo((x+bleedSizeVH[0])-sourceBoxX, (y+lengthMark)-adjuster); 
						// bottom marks -ve side
						contents.moveTo((x-bleedSizeVH[0])+sourceBoxX,y);
						contents.lineTo((x-bleedSizeVH[0])+sourceBoxX, (y+lengthMark)-adjuster); 
						// top marks
						contents.moveTo((x+bleedSizeVH[0])-sourceBoxX, templatePage.getCropBox().getHeight()-lengthMark);
						contents.lineTo((x+bleedSizeVH[0])-sourceBoxX, templatePage.getCropBox().getHeight()-adjuster);
						// top marks -ve side
						contents.moveTo((x-bleedSizeVH[0])+sourceBoxX, templatePage.getCropBox().getHeight()-lengthMark);
						contents.lineTo((x-bleedSizeVH[0])+sourceBoxX, templatePage.getCropBox().getHeight()-adjuster); 
					
					}else{
						
							contents.moveTo(x, y) ;
							contents.lineTo(x, y+lengthMark-adjuster); 
						
							contents.moveTo(x, templatePage.getCropBox().getHeight()-lengthMark); 
							contents.lineTo(x, templatePage.getCropBox().getHeight()-adjuster);
						
					}
			
					contents.stroke();
    	
					contents.close();
		
			}//end of for v
			
		}
		
		
		if(contents!=null){
			
			contents.close();
		}
 		
		

		// save the imposed file, then close both documents
		
		
		imposedDocument.save(impoSource);
		
		if(imposedDocument!=null){
		imposedDocument.close();
		}

		
		if (document!=null){
		document.close();
		}

		}

}
