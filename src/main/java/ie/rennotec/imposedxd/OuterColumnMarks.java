/*
 * Draws crop marks outside the imposed block of an imposed PDF by appending 0.5 pt strokes to
 * every page of that file and then saving it back over itself. Bleed and cropped sizes come from
 * PyxisMediaBoxes, which is set up with the original file first. Column and row positions come
 * from FitQuantity.spacingHorozontal and spacingVertical, and the crop box origin comes from the
 * page SharedData marks as in view in the original. A first pass puts vertical marks above and
 * below the left and right edges of the whole block. A second pass puts horizontal marks in both
 * side margins at each row position.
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

public class OuterColumnMarks {

	/**
	 * Converts millimetres to PDF points at 72 points and 25.4 mm per inch; for example, 8 mm
	 * gives 8 * 72 / 25.4 ≈ 22.68 pt.
	 */
	public static float getPointsFromMM(float mm) {
		return mm * 72 / 25.4f;
	}

	/**
	 * Inverse of getPointsFromMM; for example, 72 pt gives 25.4 mm.
	 */
	public static float getMMfromPOINTS(float pt) {
		return pt * 25.4f / 72;
	}

	/**
	 * marksOffset is in millimetres, while both margins are added straight to page coordinates as
	 * points; the imposed file must have at least one page because page 0 is read for its crop
	 * box.
	 */
	public void drawOuterMarks(String impoSource, String original, float bleedWidth, float marksOffset,
			String destination, float topBottomMargin, float leftRightMargin)
			throws InvalidPasswordException, IOException {

		// Called with the original path before the static PyxisMediaBoxes getters below are read.
		PyxisMediaBoxes.getInstance(null, original);
		// Index 0 is the bleed used to offset horizontal marks and to choose between paired and
		// single marks.
		float[] bleedSizeVH = PyxisMediaBoxes.getHVBleedValueInPoints();
		if (bleedSizeVH[0] < 0.2f && FitQuantity.spacingHorozontal.length > 1) {
			float[] tempVert = FitQuantity.spacingHorozontal;
		}

		if (bleedSizeVH[1] < 0.2f && FitQuantity.spacingHorozontal.length > 1) {
			float[] tempHoriz = FitQuantity.spacingHorozontal;
		}

		// The gap between the block edge and where a mark stops; for example, 3 mm becomes about
		// 8.5 pt.
		float markOffsetPt = getPointsFromMM(marksOffset);
		float markStrokeLength = getPointsFromMM(8);

		// Only the crop box lower-left corner of this page is used, so marks still line up when
		// that box does not start at the origin.
		PDDocument docO = PDDocument.load(new File(original));
		PDPage pageInViewO = docO.getPage(SharedData.getThePageInView());

		PDRectangle cropBoxO = pageInViewO.getCropBox();
		float impoLowerLeftX = cropBoxO.getLowerLeftX();
		float impoLowerLeftY = cropBoxO.getLowerLeftY();

		// The imposed file is changed in memory and saved over the same path at the end.
		PDDocument docIMPO = PDDocument.load(new File(impoSource));

		// Pages are copied into a list so both passes can reach them by index.
		ArrayList<PDPage> pagesIMPO = new ArrayList<PDPage>();
		for (PDPage imposedPage : docIMPO.getPages()) {

			pagesIMPO.add(imposedPage);
		}
		// The crop box of this page stands in for every imposed page when placing top and
		// right-hand marks.
		PDPage firstImposedPage = docIMPO.getPage(0);

		// One slot more than there are columns, so the far edge of the last column can be
		// appended.
		float[] vertLines = new float[FitQuantity.spacingHorozontal.length + 1];
		// get offset from two horizontal lines and add to last line
		float marksOffsetX = 0;

		// The column pitch comes from the first two positions, which assumes even spacing; with
		// one column the cropped width is used instead, so positions 0, 200, 400 give 0, 200, 400,
		// 600.
		if (FitQuantity.spacingHorozontal.length > 1)
			marksOffsetX = FitQuantity.spacingHorozontal[1] - FitQuantity.spacingHorozontal[0];
		else
			marksOffsetX = PyxisMediaBoxes.getCroppedWidth();

		// Get the last line in position
		if (FitQuantity.spacingHorozontal.length > 1) {

			int iter = 0;
			for (float vert : FitQuantity.spacingHorozontal) {
				vertLines[iter] = vert;
				iter++;
			}

			vertLines[vertLines.length - 1] = marksOffsetX + FitQuantity.spacingHorozontal[FitQuantity.spacingHorozontal.length - 1];
		} else {
			vertLines = new float[FitQuantity.spacingHorozontal.length + 1];
			int iter = 0;
			for (float vert : FitQuantity.spacingHorozontal) {
				vertLines[iter] = vert;
				iter++;
			}
			// With a single column at 0 and a cropped width of 210, this gives {0, 210}.
			vertLines[vertLines.length - 1] = marksOffsetX;

		}
		float cropWidth = PyxisMediaBoxes.getCroppedWidth();

		// Top marks start markOffsetPt above the top margin line and run up one stroke length;
		// with height 842, margin 30 and offset 8.5, that is 820.5 to about 843.2.
		float yDownTopY2 = firstImposedPage.getCropBox().getHeight() - topBottomMargin + markOffsetPt;
		float yDownTopY1 = firstImposedPage.getCropBox().getHeight() - topBottomMargin + markOffsetPt+ markStrokeLength;

		// The left edge of the block is moved in by the bleed, so the mark falls on the trim
		// rather than the bleed edge.
		float vertLineZeroX = PyxisMediaBoxes.getBleedValueInPoints();
		// Length of the horizontal marks in the second pass, replaced below when the side margin
		// is wider than one stroke.
		float yHeightVert = topBottomMargin - markOffsetPt;

		PDPageContentStream contentStream = null;
		for (int pageCountO = 0; pageCountO < docIMPO.getNumberOfPages(); pageCountO++) {

			// A new stream is opened for each page; the last flag resets the graphics state so
			// that settings left by the existing page content do not change colour or width here.
			contentStream = new PDPageContentStream(docIMPO, pagesIMPO.get(pageCountO), AppendMode.APPEND, true,
					true);

			// Set the stroke color
			contentStream.setStrokingColor(0.0f, 0.0f, 0f, 0.65f);

			// Set the non-stroke color
			contentStream.setNonStrokingColor(0, 0, 0, 65);

			// Set the line width
			contentStream.setLineWidth(0.5f);
 
			// Right marks sit one cropped width to the right of the last column's left edge, at the
			// outer edge of the imposed block.
			float widthBetweenIM = vertLines[vertLines.length - 2] + cropWidth;

			// Draw Left Hand Marks
			contentStream.moveTo(leftRightMargin + vertLineZeroX - impoLowerLeftX, topBottomMargin - markOffsetPt -markStrokeLength );
			// The left mark ends markOffsetPt below the bottom margin line and starts one stroke
			// length lower.
			contentStream.lineTo(leftRightMargin + vertLineZeroX - impoLowerLeftX, topBottomMargin - markOffsetPt );
			
			// Right Hand Marks
			contentStream.moveTo(leftRightMargin + vertLineZeroX - impoLowerLeftX + widthBetweenIM, topBottomMargin - markOffsetPt -markStrokeLength );
			contentStream.lineTo(leftRightMargin + vertLineZeroX - impoLowerLeftX + widthBetweenIM, topBottomMargin - markOffsetPt);
			
			// Top Hand Marks
			contentStream.moveTo(leftRightMargin + vertLineZeroX - impoLowerLeftX, yDownTopY2);
			// The top marks reuse the left and right x positions, so each corner of the block gets
			// a mark above and below.
			contentStream.lineTo(leftRightMargin + vertLineZeroX - impoLowerLeftX, yDownTopY1);
			
			contentStream.moveTo(leftRightMargin + vertLineZeroX - impoLowerLeftX + widthBetweenIM, yDownTopY2);
			contentStream.lineTo(leftRightMargin + vertLineZeroX - impoLowerLeftX + widthBetweenIM, yDownTopY1);
			
			// A single stroke paints all four subpaths built above.
			contentStream.stroke();

			contentStream.close();

		}

		// When set, only the upper mark of each bleed pair is drawn, since a single row has no gap
		// between rows.
		boolean isJustOneRow = false;
		float[] horizontalsVertical = new float[FitQuantity.spacingVertical.length + 1];
		// get offset from two vertical lines and add to last line
		float marksOffsetY = 0;

		// Row pitch is derived the same way as the column pitch, with the cropped height as the
		// fallback for one row.
		if (FitQuantity.spacingVertical.length > 1)
			marksOffsetY = FitQuantity.spacingVertical[1] - FitQuantity.spacingVertical[0];
		else {
			isJustOneRow = true;
			marksOffsetY = PyxisMediaBoxes.getCroppedHeight();
		}
 
		// Get the last line in position
		if (FitQuantity.spacingVertical.length > 1) {

			int iter = 0;
			for (float vert : FitQuantity.spacingVertical) {
				horizontalsVertical[iter] = vert;
				iter++;
			}

			horizontalsVertical[horizontalsVertical.length - 1] = marksOffsetY + FitQuantity.spacingVertical[FitQuantity.spacingVertical.length - 1];
		} else {
			horizontalsVertical = new float[FitQuantity.spacingVertical.length + 1];
			int iter = 0;
			for (float vert : FitQuantity.spacingVertical) {
				horizontalsVertical[iter] = vert;
				iter++;
			}
			horizontalsVertical[horizontalsVertical.length - 1] = marksOffsetY;

		}
		// The inset of horizontal marks from the page side; with margin 40, stroke 22.68 and
		// offset 8.5, a mark runs from 17.32 to 31.5.
		float pointsTo = 0;
		if (leftRightMargin > markStrokeLength) {
			pointsTo = leftRightMargin - markStrokeLength;
			yHeightVert = markStrokeLength - markOffsetPt;
		}

		// Paired bleed marks are dropped only when the horizontal bleed is under 0.2 pt and there
		// is more than one column and more than one row.
		boolean useBleedSize = true;
		if (bleedSizeVH[0] < 0.2f && FitQuantity.spacingHorozontal.length > 1 && FitQuantity.spacingVertical.length > 1)
			useBleedSize = false;
		else
			useBleedSize = true;

		contentStream = null;
		for (int pageCountN = 0; pageCountN < docIMPO.getNumberOfPages(); pageCountN++) {

			// A stream is opened and closed for every row position on every page.
			for (int lineIndex = 0; lineIndex < horizontalsVertical.length; lineIndex++) {

				contentStream = new PDPageContentStream(docIMPO, pagesIMPO.get(pageCountN), AppendMode.APPEND, true,
						true);

				// Set the stroke color
				contentStream.setStrokingColor(0.0f, 0.0f, 0f, 0.65f);

				// Set the non-stroke color
				contentStream.setNonStrokingColor(0, 0, 0, 65);
				contentStream.setLineWidth(0.5f);

				float yStartPos = horizontalsVertical[lineIndex];
				float xStart = pointsTo;

				// Row positions are relative to the block, so the bottom margin moves them into
				// page space.
				yStartPos += topBottomMargin;

				if (useBleedSize) {
					// With bleed, the marks sit one bleed above and one bleed below each row
					// position, on the trim lines of the neighbouring rows.
					contentStream.moveTo( xStart, yStartPos + bleedSizeVH[0] - impoLowerLeftY);
					contentStream.lineTo(xStart + yHeightVert, yStartPos + bleedSizeVH[0]- impoLowerLeftY);
					
					//Second pair of marks
					if (!isJustOneRow) {

						contentStream.moveTo(xStart, yStartPos - bleedSizeVH[0] + impoLowerLeftY);
						contentStream.lineTo(xStart + yHeightVert, yStartPos - bleedSizeVH[0] + impoLowerLeftY);
					}
					//Right Hand Marks
					contentStream.moveTo( firstImposedPage.getCropBox().getWidth() - yHeightVert - pointsTo, yStartPos + bleedSizeVH[0] - impoLowerLeftY);
					contentStream.lineTo(firstImposedPage.getCropBox().getWidth()- pointsTo, yStartPos + bleedSizeVH[0]- impoLowerLeftY);
					
					
					if (!isJustOneRow) {

						contentStream.moveTo( firstImposedPage.getCropBox().getWidth() - yHeightVert - pointsTo, yStartPos - bleedSizeVH[0] + impoLowerLeftY);
						contentStream.lineTo(firstImposedPage.getCropBox().getWidth()- pointsTo, yStartPos - bleedSizeVH[0] + impoLowerLeftY);
					}

				} else {

					contentStream.moveTo( xStart, yStartPos);
					contentStream.lineTo(xStart + yHeightVert, yStartPos);
					
					contentStream.moveTo( firstImposedPage.getCropBox().getWidth() - yHeightVert - pointsTo, yStartPos);
					contentStream.lineTo(firstImposedPage.getCropBox().getWidth()- pointsTo, yStartPos);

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
