/*
 * Draws crop marks around a regular imposition grid in an imposed PDF and saves the file in place;
 * it returns without loading anything unless there are at least two columns and two rows. Bleed
 * comes from PyxisMediaBoxes, set up with the original file first, and grid positions come from
 * FitQuantity. Horizontal marks in both side margins at every row edge are appended to every page
 * first. Vertical marks in the top and bottom margins at every column edge follow. Each edge gets
 * a pair of marks one bleed apart, or a single mark when the bleed is under 0.2 pt.
 */
package ie.rennotec.imposedxd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageContentStream.AppendMode;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

public class OuterMarkWriter implements PyxisPaths {

	/**
	 * Converts points to millimetres using MM_PER_INCH from PyxisPaths and 72 points per inch.
	 */
	public static float getMMfromPOINTS(float pt) {
		return pt * MM_PER_INCH / 72;
	}

	public void drawOuterMarks(String impoSource, String original, float bleedWidth, float marksOffset,
			String destination, float topBottomMargin, float leftRightMargin)
			throws InvalidPasswordException, IOException {
		
		//Only if laid out in an orderly grid
		if(FitQuantity.spacingHorozontal.length < 2 || FitQuantity.spacingVertical.length < 2)return;
		

		// Called with the original path before the static PyxisMediaBoxes getters are read.
		PyxisMediaBoxes.getInstance(null, original);
		float[] bleedSizeVH = PyxisMediaBoxes.getHVBleedValueInPoints();
		// After the early return both grid tests always hold, so this flag turns on the horizontal
		// bleed alone.
		boolean allHorozontal = true;
		if (bleedSizeVH[0] < 0.2f && FitQuantity.spacingHorozontal.length > 1 && FitQuantity.spacingVertical.length > 1)
			allHorozontal = false;

		// Chooses paired or single vertical marks from bleed index 1, while the vertical offsets
		// below use index 0.
		boolean allVertical = true;
		if (bleedSizeVH[1] < 0.2f && FitQuantity.spacingVertical.length > 1 && FitQuantity.spacingHorozontal.length > 1)
			allVertical = false;

		float markOffsetPt = getPointsFromMM(marksOffset);
		float markStrokeLength = getPointsFromMM(8);

		PDDocument docO = PDDocument.load(new File(original));
		PDPage pageInViewO = docO.getPage(SharedData.getThePageInView());

		PDRectangle cropBoxO = pageInViewO.getCropBox();
		float impoLowerLeftX = cropBoxO.getLowerLeftX();
		float impoLowerLeftY = cropBoxO.getLowerLeftY();

		PDDocument docIMPO = PDDocument.load(new File(impoSource));

		ArrayList<PDPage> pagesIMPO = new ArrayList<PDPage>();
		for (PDPage imposedPage : docIMPO.getPages()) {

			pagesIMPO.add(imposedPage);
		}
		PDPage firstImposedPage = docIMPO.getPage(0);

		// Horizontal bleed, used to move each vertical mark to the trim line on one side of a
		// column edge.
		float vertLineZeroX = bleedSizeVH[0];
		// Default length of the horizontal marks, replaced below when the side margin is wider
		// than one stroke.
		float yHeightVert = leftRightMargin - markOffsetPt;

		// The extra slot takes the top edge of the last row, found by adding the pitch of the
		// first two rows; rows at 0 and 300 give {0, 300, 600}.
		float[] horizontalMarksY = new float[FitQuantity.spacingVertical.length + 1];
		// get offset from two vertical lines and add to last line
		float rowGap = FitQuantity.spacingVertical[1] - FitQuantity.spacingVertical[0];

		int iterV = 0;
		for (float vert : FitQuantity.spacingVertical) {
			horizontalMarksY[iterV] = vert;
			iterV++;
		}

		// fill out last vertical
		horizontalMarksY[horizontalMarksY.length - 1] = rowGap + FitQuantity.spacingVertical[FitQuantity.spacingVertical.length - 1];

		// When the margin is wider than one stroke, marks start one stroke length in from the page
		// side; with margin 40, stroke 22.68 and offset 8.5 they run from 17.32 to 31.5.
		float pointsTo = 0;
		if (leftRightMargin > markStrokeLength) {
			pointsTo = leftRightMargin - markStrokeLength;
			yHeightVert = markStrokeLength - markOffsetPt;
		}

		PDPageContentStream contentStream = null;
		for (int pageCountO = 0; pageCountO < docIMPO.getNumberOfPages(); pageCountO++) {

			for (int lineIndex = 0; lineIndex < horizontalMarksY.length; lineIndex++) {

				// A new stream is opened per row edge and page; the last flag resets the graphics
				// state so the existing page content cannot change the mark style.
				contentStream = new PDPageContentStream(docIMPO, pagesIMPO.get(pageCountO), AppendMode.APPEND, true,
						true);

				// Set the stroke color
				contentStream.setStrokingColor(0.0f, 0.0f, 0f, 0.65f);

				// Set the non-stroke color
				contentStream.setNonStrokingColor(0, 0, 0, 65);

				// Set the line width
				contentStream.setLineWidth(0.5f);

				float yStartPos = horizontalMarksY[lineIndex];
				float xStart = pointsTo;

				// Row positions are relative to the block, so the bottom margin moves them into
				// page space.
				yStartPos += topBottomMargin;

				if (allHorozontal) {
					// The pair sits one bleed above and one bleed below the row edge, and the crop
					// box origin is applied with opposite signs.
					contentStream.moveTo(xStart, yStartPos + bleedSizeVH[0] - impoLowerLeftY);
					contentStream.lineTo(xStart + yHeightVert, yStartPos + bleedSizeVH[0] - impoLowerLeftY);
					
					//Second pair of marks
					contentStream.moveTo(xStart, yStartPos - bleedSizeVH[0] + impoLowerLeftY);
					contentStream.lineTo(xStart + yHeightVert, yStartPos - bleedSizeVH[0] + impoLowerLeftY);
					
					//Right Hand Marks
					contentStream.moveTo(firstImposedPage.getCropBox().getWidth() - yHeightVert - pointsTo, yStartPos + bleedSizeVH[0] - impoLowerLeftY);
					contentStream.lineTo(firstImposedPage.getCropBox().getWidth() - pointsTo, yStartPos + bleedSizeVH[0] - impoLowerLeftY);
					
					// Right-hand marks mirror the left ones from the right edge of the first
					// imposed page's crop box, which stands in for every page.
					contentStream.moveTo(firstImposedPage.getCropBox().getWidth() - yHeightVert - pointsTo, yStartPos - bleedSizeVH[0] + impoLowerLeftY);
					contentStream.lineTo(firstImposedPage.getCropBox().getWidth() - pointsTo, yStartPos - bleedSizeVH[0] + impoLowerLeftY);

				} else {

					contentStream.moveTo(xStart, yStartPos);
					contentStream.lineTo(xStart + yHeightVert, yStartPos);
					
					contentStream.moveTo(firstImposedPage.getCropBox().getWidth() - yHeightVert - pointsTo, yStartPos);
					contentStream.lineTo(firstImposedPage.getCropBox().getWidth() - pointsTo, yStartPos);

				}

				contentStream.stroke();
				contentStream.close();

			}
		}

		// The extra slot takes the far edge of the last column, found by adding the pitch of the
		// first two columns.
		float[] verticalMarksX = new float[FitQuantity.spacingHorozontal.length + 1];
		// get offset from two horizontal lines and add to last line
		float marksOffsetX = 0;

		// This always holds after the early return, so the pitch always comes from the first two
		// column positions.
		if (FitQuantity.spacingVertical.length > 1)
			marksOffsetX = FitQuantity.spacingHorozontal[1] - FitQuantity.spacingHorozontal[0];
		else
			marksOffsetX = PyxisMediaBoxes.getCropBoxWidth();

		int iter = 0;
		for (float horiz : FitQuantity.spacingHorozontal) {
			verticalMarksX[iter] = horiz;
			iter++;
		}

		// fill out last horizontal
		verticalMarksX[verticalMarksX.length -
		 1] = marksOffsetX + FitQuantity.spacingHorozontal[FitQuantity.spacingHorozontal.length -1];

		// Bottom marks begin one stroke length below the margin line when the margin allows it,
		// otherwise at the page edge.
		float yStart = 0;
		if (topBottomMargin > markStrokeLength) {
			yStart = topBottomMargin - markStrokeLength;
		}

		// Because yNew equals yStart, each bottom mark ends at this height; with margin 40 and
		// offset 8.5 it ends at 31.5.
		yHeightVert = topBottomMargin - markOffsetPt;

		for (int pageCountN = 0; pageCountN < docIMPO.getNumberOfPages(); pageCountN++) {

			for (int lineIndex = 0; lineIndex < verticalMarksX.length; lineIndex++) {

				contentStream = new PDPageContentStream(docIMPO, pagesIMPO.get(pageCountN), AppendMode.APPEND, true,
						true);

				// Set the stroke color
				contentStream.setStrokingColor(0.0f, 0.0f, 0f, 0.65f);

				// Set the non-stroke color
				contentStream.setNonStrokingColor(0, 0, 0, 65);
				contentStream.setLineWidth(0.5f);

				float xStartPos = verticalMarksX[lineIndex];
				float yNew = yStart;

				// Column positions are relative to the block, so the left margin moves them into
				// page space.
				xStartPos += leftRightMargin;

				if (allVertical) {
					// Paired marks sit one bleed either side of the column edge, and top marks
					// mirror the bottom ones down from the crop box height.
					contentStream.moveTo(xStartPos + vertLineZeroX - impoLowerLeftX, yNew);
					contentStream.lineTo(xStartPos + vertLineZeroX - impoLowerLeftX, yNew + yHeightVert - yStart);
					
					//Second pair of marks
					contentStream.moveTo( xStartPos - bleedSizeVH[0] + impoLowerLeftX, yNew);
					contentStream.lineTo(xStartPos - bleedSizeVH[0] + impoLowerLeftX,  yNew + yHeightVert - yStart);
					
					//Top Marks
					contentStream.moveTo(xStartPos + vertLineZeroX - impoLowerLeftX, firstImposedPage.getCropBox().getHeight() - yHeightVert);
					contentStream.lineTo(xStartPos + vertLineZeroX - impoLowerLeftX, firstImposedPage.getCropBox().getHeight() - yStart);
					
					contentStream.moveTo(xStartPos - bleedSizeVH[0] + impoLowerLeftX, firstImposedPage.getCropBox().getHeight() - yHeightVert);
					contentStream.lineTo(xStartPos - bleedSizeVH[0] + impoLowerLeftX, firstImposedPage.getCropBox().getHeight() - yStart);

				} else {

					// Without bleed, each column edge gets a single mark at the bottom and another
					// at the top.
					contentStream.moveTo(xStartPos, yNew);
					contentStream.lineTo(xStartPos, yNew + yHeightVert - yStart);
					
					contentStream.moveTo(xStartPos, firstImposedPage.getCropBox().getHeight() - yHeightVert);
					contentStream.lineTo(xStartPos, firstImposedPage.getCropBox().getHeight() - yStart);

				}

				contentStream.stroke();
				contentStream.close();

			}
		}

		if (contentStream != null) {
			contentStream.close();
		}
		// The imposed file is written over impoSource before either document is closed.
		docIMPO.save(impoSource);
		if (docIMPO != null) {
			docIMPO.close();
		}
		if (docO != null) {
			docO.close();
		}
	}
}
