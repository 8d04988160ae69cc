/*
 * Imposes the pages of a PDF onto larger output sheets. Each source page is repeated in a grid as
 * many times as fits, and bleed is kept only on the outer edges of the block, so neighbouring
 * copies meet at their trim lines. imposeWithOuterBleed converts the sheet size to points, sizes
 * the grid with howManyWillFit (turning the sheet when that fits more), writes a blank destination
 * file with createPDF, and then calls placeBleedLayer once per cell. Each placeBleedLayer call
 * reloads the source from sourcePath and the destination from the temporary path, widens the crop
 * box on the sides named by a BleedPosition, adds the page as a form layer and saves the
 * destination again. Calls therefore have to run one after another, and sourcePath has to be set
 * before the first one.
 */
package ie.rennotec.imposedxd;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

import org.apache.commons.io.IOUtils;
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
 * Helpers such as showWarningMessage, replaceDoubleFileSeps, getPointsFromMM, displayFile and
 * FILE_SEPARATOR are used unqualified and are not declared in this class, so they come through
 * PyxisPaths.
 */
public class OuterBleedImposer implements PyxisPaths {

    private JFrame frame = null;

    /**
     * Path of the cropped source PDF. imposeWithOuterBleed sets it, and placeBleedLayer reloads
     * the source from it for every copy, so it is null until an imposition starts.
     */
    private String sourcePath = null;

    /**
     * Scratch state for the grid loop only. Every cell sets exactly one of each column triple and
     * one of each row triple before the position is chosen.
     */
    private boolean columnLeft = false;
    private boolean columnMiddle = false;
    private boolean columnRight = false;
    private boolean rowBottom = false;
    private boolean rowMiddle = false;
    private boolean rowTop = false;

    // keeps the layer names unique
    private static int layerCounter = 0;

    /**
     * Names the sides of the trim box whose bleed a copy keeps. The nine corner, edge and MIDDLE
     * values serve grids with more than one row and column. ALL serves a lone copy. The
     * three-sided values serve the ends of a single column or row, and LEFTRIGHT or TOPBOTTOM
     * serve the inner copies of a single column or row.
     */
    enum BleedPosition {
        BOTTOMLEFT, LEFT, TOPLEFT, BOTTOM, MIDDLE, TOP, BOTTOMRIGHT, RIGHT, TOPRIGHT,
        ALL, BOTTOMLEFTTOP, BOTTOMRIGHTTOP, BOTTOMLEFTRIGHT, TOPLEFTRIGHT, LEFTRIGHT, TOPBOTTOM
    }

    /**
     * Returns the output path in the source file's own folder, or null after a warning when the
     * file does not exist. imposeWithOuterBleed calls it twice: once with the cropped file for the
     * temporary path, and once with the original file for the final path.
     */
    private String getImposedFilePath(String originalPath) {
        originalPath = replaceDoubleFileSeps(originalPath);

        final String fileNameExtra = "_Outer_Bleed_Imposed";

        File file = new File(originalPath);

        if (!file.exists()) {
            showWarningMessage((JFrame) null, "Failed to select the source PDF file.", "File Not Found");
            return null;
        }

        String fileName = file.getName();
        // The pattern is a regular expression. The dot matches any character, every match in the
        // name is replaced, and case is ignored. For example, a.pdf and a.PDF become
        // a_Outer_Bleed_Imposed.pdf.
        fileName = fileName.replaceAll("(?i).pdf", fileNameExtra + ".pdf");

        String parentPath = file.getParent();

        String result = parentPath + FILE_SEPARATOR + fileName;

        return result;

    }

    /**
     * Builds a per-page file name. Here the pattern is case-sensitive and removes the extension
     * before the page number is added, so a.pdf with page 3 becomes a_Outer_Bleed_Imposed-3.pdf.
     * As in getImposedFilePath, the dot in the pattern matches any character.
     */
    public String createFileName(String originalPath, int page) {
        originalPath = replaceDoubleFileSeps(originalPath);

        final String fileNameExtra = "_Outer_Bleed_Imposed";

        File file = new File(originalPath);

        if (!file.exists()) {
            showWarningMessage((JFrame) null, "Failed to select the source PDF file.", "File Not Found");
            return null;
        }

        String fileName = file.getName();
        fileName = fileName.replaceAll(".pdf", fileNameExtra);
        fileName += "-" + page + ".pdf";

        String parentPath = file.getParent();

        String result = parentPath + FILE_SEPARATOR + fileName;

        return result;

    }

    //last parameter true means use the page range
    public void imposeWithOuterBleed(
        String pathToOriginal,
        String pathToCroppedFile,
        float outputWidth,
        float outputHeight,
        float gutter,
        boolean rotationLock,
        boolean usePageRange) {
        // Both are declared outside the try so that the catch block can close whichever one was
        // loaded.
        PDDocument originalPDFDocument = null, destinationDocument = null;
        try {

            //if the path to the file is null then message and abort.
            if (pathToCroppedFile == null) {
                showWarningMessage((JFrame) null, "The path to the source document is null.", "Error 86");
                return;
            }

            //set the path to the source for later
            sourcePath = pathToCroppedFile;

            File sourceFile = new File(pathToCroppedFile);

            if (!sourceFile.exists()) {
                showWarningMessage((JFrame) null, "The source document file is null.", "Error 92");
                return;
            }

            originalPDFDocument = PDDocument.load(sourceFile);
            if (originalPDFDocument == null) {
                showWarningMessage((JFrame) null, "Failed to load the original PDF document.", "Error 100");
                return;
            }

            // One destination sheet is created per placed source page, so with a page range the
            // count is the length of the range, not the length of the document.
            int pageCount = originalPDFDocument.getNumberOfPages();
            if (usePageRange == true) {
                //the page range can be smaller than the page count.
                pageCount = SharedData.getPagesArray().length;
            }
            // Only the first page's bleed and trim size decide the grid. Later pages use their own
            // bleed for positioning but never change the row or column count.
            float[] firstPageBleed = getBleedMargins(originalPDFDocument, 0);
            // Every placement reads and rewrites this temporary file. It sits beside the cropped
            // file, not beside the original.
            String tempDestination = getImposedFilePath(pathToCroppedFile);

            PDPage page = originalPDFDocument.getPage(0);
            // The first page's trim size (or crop size when there is no trim box) is used as the
            // cell size for every page.
            float[] wh = getPageTrimBoxWH(page);
            float pdfTBWidth = wh[0];
            float pdfTBHeight = wh[1];

            float osw;
            float osh;
            float gut;

            // The sheet size and gutter arrive in the unit chosen in the UI, and all later
            // arithmetic is in PDF points. The gutter is converted but never used in placement.
            if (PyxisImposed2014.isMM()) {
                System.out.println("mm detected");
                osw = getPointsFromMM(outputWidth);
                osh = getPointsFromMM(outputHeight);
                gut = getPointsFromMM(gutter);
            } else {
                System.out.println("inches detected");
                osw = getPointsFromInches(outputWidth);
                osh = getPointsFromInches(outputHeight);
                gut = getPointsFromInches(gutter);
            }

            float destinationWidth  = osw;
            float destinationHeight = osh;

            // Each axis passes the average of its two bleeds. For a 612-point sheet, a 200-point
            // trim width and 9-point left and right bleeds, 200+18 and 400+18 fit but 600+18 does
            // not, so two columns fit.
            int noRotateFitHorizontal = howManyWillFit(osw, wh[0], (firstPageBleed[0] + firstPageBleed[1]) / 2.0f);
            int noRotateFitVertical   = howManyWillFit(osh, wh[1], (firstPageBleed[2] + firstPageBleed[3]) / 2.0f);
            int totalFitNoRotate = noRotateFitHorizontal * noRotateFitVertical;

            int rowCount     = noRotateFitVertical;
            int columnCount  = noRotateFitHorizontal;
            int totalFit = totalFitNoRotate;

            // Rotation swaps the sheet's width and height rather than turning the pages. The
            // turned sheet is kept only when it fits strictly more copies, so a tie keeps the
            // original orientation.
            if (rotationLock == false) {
                int rotateFitHorizontal = howManyWillFit(osh, wh[0], (firstPageBleed[0] + firstPageBleed[1]) / 2.0f);
                int rotateFitVertical   = howManyWillFit(osw, wh[1], (firstPageBleed[2] + firstPageBleed[3]) / 2.0f);
                int totalFitRotate = rotateFitHorizontal * rotateFitVertical;

                if (totalFitRotate > totalFitNoRotate) {
                    rowCount     = rotateFitVertical;
                    columnCount  = rotateFitHorizontal;
                    destinationWidth  = osh;
                    destinationHeight = osw;
                    totalFit = totalFitRotate;
                }
            }

            // Checked before any file is written, so an impossible fit leaves nothing on disk.
            if (totalFit == 0) {
                showWarningMessage((JFrame) null, "It is not possible to fit this unit to the selected output sheet.", "Outer Bleed Imposer Error 101");
                return;
            }

            //Create a blank file of the destination dimensions and save it to the temporary destination
            PDDocument blankDestinationDocument = createPDF(destinationWidth, destinationHeight, pageCount, tempDestination);

            // This document is loaded from the blank file written just above. The placements edit
            // the file through their own loads, and this instance is only closed at the end.
            destinationDocument = PDDocument.load(new File(tempDestination));

            if (destinationDocument == null) {
                showWarningMessage((JFrame) null, "Error creating the destination PDF document.", "Error OBI 131");
                return;
            }

            // The lower-left corner of the first page's crop box is added to every computed
            // position, on both axes.
            float[] cropXY = getPageCropBoxLLXY(page);

            int[] pageNumbers = null;

            // Page range values are one-based. Without a range, every page is placed in order.
            if (usePageRange == true) {
                pageNumbers = new int[SharedData.getPagesArray().length];
                int counter = 0;
                for (int pageValue : SharedData.getPagesArray()) {
                    pageNumbers[counter] = pageValue - 1;//needs a zero-indexed page per the layerutility page counter
                    counter++;
                }
            } else {
                pageNumbers = new int[pageCount];
                for (int i = 0; i < pageCount; i++) {
                    pageNumbers[i] = i;
                }
            }

            // Index of the destination sheet. It advances by one per source page, so source page N
            // of the list lands on sheet N.
            int pageToImposeOnto = 0;
            for (int pageNo : pageNumbers) {
                float[] pageBleed = getBleedMargins(originalPDFDocument, pageNo);

                float bleedLeft   = pageBleed[0];
                float bleedRight  = pageBleed[1];
                float bleedTop    = pageBleed[2];
                float bleedBottom = pageBleed[3];

                System.out.println("l " + bleedLeft + " r " + bleedRight + " t  " + bleedTop + " b " + bleedBottom);

                // One copy on the sheet keeps bleed on all sides and is centred. For a 612 by 792
                // sheet, a 500 by 700 trim and 9-point bleeds, x is (612-500-18)/2 = 47 and y is
                // (792-700-18)/2 = 37, before the crop offset is added.
                if (totalFit == 1) {

                    //each page falls under the case where only one page fits;
                    //hence, the page is placed in the center of the sheet

                    float xLocation = (destinationWidth  - pdfTBWidth  - bleedLeft - bleedRight ) / 2.0f;
                    float yLocation = (destinationHeight - pdfTBHeight - bleedTop  - bleedBottom) / 2.0f;

                    //offset on both axes by the lower left corner of the crop box

                    xLocation += cropXY[0];
                    yLocation += cropXY[1];

                    placeBleedLayer(originalPDFDocument, BleedPosition.ALL, xLocation, yLocation, pageNo, pageToImposeOnto, tempDestination);

                } else if (totalFit >= 2) {
                    System.out.println("Total fit >= 2.");

                    if (columnCount == 1) {

                        System.out.println(" column coiunt is one");

                        //There is just one column, place the bleeds accordingly

                        float freeSpaceTopBottom = (destinationHeight - (pdfTBHeight * rowCount) - bleedTop - bleedBottom) / 2.0f;
                        float y = 0;
                        float x = (destinationWidth  - pdfTBWidth  - bleedLeft - bleedRight ) / 2.0f;

                        freeSpaceTopBottom = freeSpaceTopBottom + cropXY[1];
                        x = x + cropXY[0];

                        BleedPosition bp = null;
                        int middleRowCounter = 0;
                        // The +1 and -1 cancel out, and middleRowCounter undoes the growth of row
                        // times bleed. With margin 50, trim height 200 and bottom bleed 9, row 0
                        // sits at 50, row 1 at 50+200+10+9-1 = 268 and row 2 at 468. Every row
                        // past the first sits at margin + row*height + 2*bleedBottom.
                        for (int row = 0; row < rowCount; row++) {

                            if (row == 0) {
                                y = freeSpaceTopBottom + (pdfTBHeight * row);
                                bp = BleedPosition.BOTTOMLEFTRIGHT;
                            } else if (row < rowCount - 1) {
                                y = freeSpaceTopBottom + (pdfTBHeight * row) + (bleedBottom * row + 1) + bleedBottom;
                                if (row >= 2) {
                                    y -= (bleedBottom * middleRowCounter);
                                }
                                y -= 1;
                                bp = BleedPosition.LEFTRIGHT;
                                middleRowCounter++;
                            } else if (row == rowCount - 1) {
                                y = freeSpaceTopBottom + (pdfTBHeight * row) + (bleedBottom * row) + bleedBottom;
                                if (rowCount > 2) {
                                    y -= (bleedBottom * middleRowCounter);
                                }
                                bp = BleedPosition.TOPLEFTRIGHT;
                            }

                            //operations for x, y:
                            float yLocation = y;
                            float xLocation = x;

                            placeBleedLayer(originalPDFDocument, bp, xLocation, yLocation, pageNo, pageToImposeOnto, tempDestination);
                        }
                    } //if columnCount == 1

                    if (rowCount == 1) {

                        System.out.println("Row count is one.");

                        // Mirrors the single-column case across the width. Steps between columns
                        // use bleedLeft only, so columns past the first sit at margin +
                        // column*width + 2*bleedLeft.
                        float freeSpaceLeftRight = (destinationWidth  - (pdfTBWidth * columnCount) - bleedLeft - bleedRight) / 2.0f;
                        float x = 0;
                        float y = (destinationHeight  - pdfTBHeight  - bleedTop  - bleedBottom) / 2.0f;

                        freeSpaceLeftRight = freeSpaceLeftRight + cropXY[0];
                        y = y + cropXY[1];

                        BleedPosition bp = null;
                        int middleColumnCounter = 0;
                        for (int column = 0; column < columnCount; column++) {

                            if (column == 0) {
                                x = freeSpaceLeftRight + (pdfTBHeight * column);
                                bp = BleedPosition.BOTTOMLEFTTOP;
                            } else if (column < columnCount - 1) {
                                x = freeSpaceLeftRight + (pdfTBWidth * column) + (bleedLeft * column + 1) + bleedLeft;
                                if (column >= 2) {
                                    x -= (bleedLeft * middleColumnCounter);
                                }
                                x -= 1;
                                bp = BleedPosition.TOPBOTTOM;
                                middleColumnCounter++;
                            } else if (column == columnCount - 1) {
                                x = freeSpaceLeftRight + (pdfTBWidth * column) + (bleedLeft * column) + bleedLeft;

                                if (columnCount > 2) {
                                    x -= (bleedLeft * middleColumnCounter);
                                }
                                bp = BleedPosition.BOTTOMRIGHTTOP;
                            }

                            //operations for x, y:
                            float yLocation = y;
                            float xLocation = x;

                            placeBleedLayer(originalPDFDocument, bp, xLocation, yLocation, pageNo, pageToImposeOnto, tempDestination);
                        }
                    } //if rowCount == 1


                    // Each cell takes its x from its column class and its y from its row class,
                    // using the same formulas as the single-row and single-column cases. The
                    // initial values of x and y are always overwritten inside the loop.
                    if (columnCount > 1 && rowCount > 1) {

                        System.out.println("Both Column and Row count is > one.");

                        float freeSpaceTopBottom =
                            (destinationHeight - (pdfTBHeight * rowCount) - bleedTop - bleedBottom) / 2.0f;

                        float x = (destinationWidth  - pdfTBWidth  - bleedLeft - bleedRight ) / 2.0f;

                        BleedPosition bp = null;

                        float freeSpaceLeftRight = (destinationWidth  - (pdfTBWidth  * columnCount) - bleedLeft - bleedRight) / 2.0f;
                        float y = (destinationHeight - pdfTBHeight - bleedTop - bleedBottom) / 2.0f;


                        //double loop
                        for (int row = 0; row < rowCount; row++) {

                            for (int column = 0; column < columnCount; column++) {

                                //columns
                                if (column == 0) {
                                    System.out.println("column -> Bottom");
                                    columnLeft = true;
                                    columnMiddle = false;
                                    columnRight = false;
                                    x = (freeSpaceLeftRight + (pdfTBHeight * column));
                                    x = x + cropXY[0];
                                } else if (column < columnCount - 1) {
                                    System.out.println("column -> Middle");
                                    columnLeft = false;
                                    columnMiddle = true;
                                    columnRight = false;
                                    x = (freeSpaceLeftRight + (pdfTBWidth * column) + (bleedLeft * column + 1) + bleedLeft);
                                    x = x + cropXY[0];
                                } else if (column == columnCount - 1) {
                                    System.out.println("column -> Top");
                                    columnLeft = false;
                                    columnMiddle = false;
                                    columnRight = true;
                                    x = freeSpaceLeftRight + (pdfTBWidth * column) + (bleedLeft * column) + bleedLeft;
                                    x = x + cropXY[0];
                                }

                                // rows
                                if (row == 0) {
                                    System.out.println("Row -> Bottom");
                                    rowBottom = true;
                                    rowMiddle = false;
                                    rowTop = false;
                                    y = (freeSpaceTopBottom + (pdfTBHeight * row));
                                    y = y + cropXY[1];
                                } else if (row < rowCount - 1) {
                                    System.out.println("Row -> Middle");
                                    rowBottom = false;
                                    rowMiddle = true;
                                    rowTop = false;
                                    y = (freeSpaceTopBottom + (pdfTBHeight * row) + (bleedBottom * row + 1) + bleedBottom);
                                    y = y + cropXY[1];
                                } else if (row == rowCount - 1) {
                                    System.out.println("Row -> Top");
                                    rowBottom = false;
                                    rowMiddle = false;
                                    rowTop = true;
                                    y = (freeSpaceTopBottom + (pdfTBHeight * row) + (bleedBottom * row) + bleedBottom);
                                    y = y + cropXY[1];
                                }

                                // For columns from 2 on, the number of middle columns before this
                                // one is column-1, so no counter is needed. For example, with 4
                                // columns, column 3 gets margin + 3*width + 4*bleed - 2*bleed,
                                // which equals margin + 3*width + 2*bleed.
                                if (column >= 2) {
                                    x -= (bleedLeft * (column - 1));
                                }

                                if (column > 0 && column < columnCount - 1) {
                                    System.out.println("318 x " + x);
                                    x = x - 1;
                                    System.out.println("320 x " + x);
                                }

                                // The same reduction as for columns, applied to rows, so every row
                                // past the first sits at margin + row*height + 2*bleedBottom.
                                if (row >= 2) {
                                    y -= (bleedBottom * (row - 1));
                                }

                                if (row > 0 && row < rowCount - 1) {
                                    System.out.println("331 x " + y);
                                    y = y - 1;
                                    System.out.println("333 x " + y);
                                }

                                //determine enum position
                                if (columnLeft == true && rowBottom == true) {
                                    bp = BleedPosition.BOTTOMLEFT;
                                } else if (columnLeft == true && rowMiddle == true) {
                                    bp = BleedPosition.LEFT;
                                } else if (columnLeft == true && rowTop == true) {
                                    bp = BleedPosition.TOPLEFT;
                                } else if (columnMiddle == true && rowBottom == true) {
                                    bp = BleedPosition.BOTTOM;
                                } else if (columnMiddle == true && rowMiddle == true) {
                                    bp = BleedPosition.MIDDLE;
                                } else if (columnMiddle == true && rowTop == true) {
                                    bp = BleedPosition.TOP;
                                } else if (columnRight == true && rowBottom == true) {
                                    bp = BleedPosition.BOTTOMRIGHT;
                                } else if (columnRight == true && rowMiddle == true) {
                                    bp = BleedPosition.RIGHT;
                                } else if (columnRight == true && rowTop == true) {
                                    bp = BleedPosition.TOPRIGHT;
                                }

                                placeBleedLayer(originalPDFDocument, bp, x, y, pageNo, pageToImposeOnto, tempDestination);
                            }
                        }
                    }

                }


                // Each source page gets its own sheet, even when only one copy fits on it.
                pageToImposeOnto++;

            } //for loop

            // The final name is derived from the original file, not the cropped one. The finished
            // temporary file is passed to moveFieViaStream together with that path, and the same
            // path is then displayed.
            String originalImposedPath = getImposedFilePath(pathToOriginal);
            PyxisImposed2014.staticPyxisNumbering.moveFieViaStream(tempDestination, originalImposedPath);

            //close the documents
            if (originalPDFDocument != null) {
                originalPDFDocument.close();
            }
            // This instance was loaded before the placements rewrote the file and is never saved,
            // so closing it does not discard the added layers.
            destinationDocument.close();

            Thread.sleep(500);

            displayFile(originalImposedPath);

            return;

        } catch (Exception e) {
            // Any exception ends the run with a message and no file opened.
            showWarningMessage((JFrame) null, "The imposition failed. " + e.getMessage(), "Outer Bleed Imposer Error");
            // IOUtils.closeQuietly ignores null, so this works whichever of the two documents was
            // loaded before the failure.
            IOUtils.closeQuietly(originalPDFDocument);
            IOUtils.closeQuietly(destinationDocument);
            return;
        }
    }


    /**
     * Adds one copy of a source page to one destination sheet. Both files are loaded, edited and
     * saved inside each call, so the cost grows with the number of cells times the number of
     * pages, and each call sees the layers saved by the previous one.
     */
    private void placeBleedLayer(PDDocument source, BleedPosition bp, float xLocation, float yLocation, int pageNo, int pageToImposeOnto, String tempDestination) {

        System.out.println("Adding layer to document . . ." + bp.name());

        PDDocument destination = null;
        try {

            //load the source pdf again from its path; the given document stays open for the caller
            // The page's crop box is changed below, so the source is read again from disk for
            // every copy. This way each copy starts from the page boxes as saved, and earlier
            // extensions do not carry over.
            source = PDDocument.load(new File(sourcePath));

            if (source == null) {
                System.out.println("The original pdf is null, task aborted.");
                return;
            }

            // Reloading picks up every layer saved by earlier calls. The save at the end writes
            // this call's layer back to the same path.
            destination = PDDocument.load(new File(tempDestination));
            AffineTransform transform = new AffineTransform();

            //set the bleeds for the page ahead of importing it as a layer

            float upperRightX = 0;
            float upperRightY = 0;
            float lowerLeftX  = 0;
            float lowerLeftY  = 0;
            float bleedLeft   = 0;
            float bleedRight  = 0;
            float bleedTop    = 0;
            float bleedBottom = 0;

            PDPage page = source.getPage(pageNo);

            // Starts from the trim edges, or from the crop box when there is no trim box. The
            // switch then pushes out only the sides that face the outside of the block.
            PDRectangle rect = page.getTrimBox() != null ? page.getTrimBox() : page.getCropBox();

            upperRightX = rect.getUpperRightX();
            upperRightY = rect.getUpperRightY();
            lowerLeftX  = rect.getLowerLeftX();
            lowerLeftY  = rect.getLowerLeftY();

            float[] fs = getBleedMargins(source, pageNo);

            bleedLeft   = fs[0];
            bleedRight  = fs[1];
            bleedTop    = fs[2];
            bleedBottom = fs[3];

            //extend the box by the bleeds on the sides given by the position
            switch (bp) {
                case BOTTOMLEFT:
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + 0);
                    rect.setUpperRightY(upperRightY + 0);
                    break;
                case LEFT:
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY);
                    rect.setUpperRightX(upperRightX + 0);
                    rect.setUpperRightY(upperRightY + 0);
                    break;
                case TOPLEFT:
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY);
                    rect.setUpperRightX(upperRightX + 0);
                    rect.setUpperRightY(upperRightY + bleedTop);
                    break;
                case BOTTOM:
                    rect.setLowerLeftX(lowerLeftX);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + 0);
                    rect.setUpperRightY(upperRightY + 0);
                    break;
                case MIDDLE:
                    rect.setLowerLeftX(lowerLeftX);
                    rect.setLowerLeftY(lowerLeftY);
                    rect.setUpperRightX(upperRightX + 0);
                    rect.setUpperRightY(upperRightY + 0);
                    break;
                case TOP:
                    rect.setLowerLeftX(lowerLeftX);
                    rect.setLowerLeftY(lowerLeftY);
                    rect.setUpperRightX(upperRightX + 0);
                    rect.setUpperRightY(upperRightY + bleedTop);
                    break;
                case BOTTOMRIGHT:
                    rect.setLowerLeftX(lowerLeftX);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + 0);
                    break;
                case RIGHT:
                    rect.setLowerLeftX(lowerLeftX);
                    rect.setLowerLeftY(lowerLeftY);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + 0);
                    break;
                case TOPRIGHT:
                    rect.setLowerLeftX(lowerLeftX);
                    rect.setLowerLeftY(lowerLeftY);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + bleedTop);
                    break;
                case ALL:
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + bleedTop);
                    break;
                case BOTTOMLEFTTOP:
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + 0);
                    rect.setUpperRightY(upperRightY + bleedTop);
                    break;
                case BOTTOMRIGHTTOP:
                    rect.setLowerLeftX(lowerLeftX);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + bleedTop);
                    break;
                case BOTTOMLEFTRIGHT:
                    System.out.println("bottom left right . . .r> " + bleedRight);
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + 0);
                    break;
                case TOPLEFTRIGHT:
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + bleedTop);
                    break;
                case LEFTRIGHT:
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + 0);
                    break;
                case TOPBOTTOM:
                    rect.setLowerLeftX(lowerLeftX);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + 0);
                    rect.setUpperRightY(upperRightY + bleedTop);
                    break;
                default:
                    rect.setLowerLeftX(lowerLeftX - bleedLeft);
                    rect.setLowerLeftY(lowerLeftY - bleedBottom);
                    rect.setUpperRightX(upperRightX + bleedRight);
                    rect.setUpperRightY(upperRightY + bleedTop);
            }

            // LayerUtility takes the page's crop box as the form's bounding box, so only the
            // widened area set here is drawn on the sheet.
            page.setCropBox(rect);

            LayerUtility layerUtility = new LayerUtility(source);

            PDPage targetPage = destination.getPage(pageToImposeOnto);

            PDFormXObject form = layerUtility.importPageAsForm(source, pageNo);

            transform.setToTranslation(xLocation + 0, yLocation + 0);

            // The timestamp and the counter together keep layer names distinct, even when several
            // layers are added within the same millisecond.
            layerUtility.appendFormAsLayer(targetPage, form, transform, Long.toString(System.currentTimeMillis()) + "_layer" + layerCounter);

            layerCounter++;

            // Wraps the sheet's content in save and restore operators, so graphics-state changes
            // from this layer do not carry over to layers appended later.
            layerUtility.wrapInSaveRestore(targetPage);

            //save the edited file
            destination.save(tempDestination);

            //close the destination document and the copy of the source
            destination.close();
            source.close();

        } catch (IOException e) {
            showWarningMessage((JFrame) null, "Failed to place a copy of page " + (pageNo + 1) + ". " + e.getMessage(), "Outer Bleed Imposer Error");
            IOUtils.closeQuietly(destination);
        }

    }


    /**
     * Returns the left, right, top and bottom bleed as the distance from the crop box edge to the
     * trim box edge. A crop box of 0,0 to 612,792 with a trim box of 9,9 to 603,783 gives 9 on
     * every side. Without a trim box, all four values are zero.
     */
    private static float[] getBleedMargins(PDDocument document, int pageNo) {
        PDPage page = document.getPage(pageNo);
        PDRectangle cropBox = page.getCropBox();
        PDRectangle trimBox = page.getTrimBox();

        // if no trimbox then empty values will be returned
        if (trimBox == null) {
            return new float[] { 0, 0, 0, 0 };
        }

        float left   = trimBox.getLowerLeftX() - cropBox.getLowerLeftX();
        float right  = cropBox.getUpperRightX() - trimBox.getUpperRightX();
        float top    = cropBox.getUpperRightY() - trimBox.getUpperRightY();
        float bottom = trimBox.getLowerLeftY() - cropBox.getLowerLeftY();

        return new float[] { left, right, top, bottom };
    }

    /**
     * The bleed is counted once for the whole row of copies, not once per copy, because only the
     * outer edges keep bleed. With available 612, toFit 200 and bleed 9, the result is 2.
     */
    public int howManyWillFit(float available, float toFit, float bleed) {

        /*
           Count how many pages fit into the available space:
           a page is added while the accumulated width plus the page
           and the bleed on both sides still fits.
         */

        float accumulatedWidth = 0;
        int fitCounter = 0;
        boolean addMore = true;
        float totalBleed = bleed * 2;

        while (addMore) {
            if (accumulatedWidth + toFit + totalBleed <= available) {
                accumulatedWidth += toFit;
                fitCounter++;
            } else {
                addMore = false;
            }
        }

        return fitCounter;
    }

    //0: crop w
    //1: crop h

    public float[] getPageCropBoxWH(PDPage page) {
        try {
            float[]  pageData = new float[4];
            PDRectangle rect;
            rect = page.getCropBox();
            float trimmedWidth  = rect.getWidth();
            float trimmedHeight = rect.getHeight();

            pageData[0] = trimmedWidth;
            pageData[1] = trimmedHeight;

            return pageData;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Elements 0 and 1 hold the lower-left x and y of the crop box. imposeWithOuterBleed adds them
     * to every copy position.
     */
    public float[] getPageCropBoxLLXY(PDPage page) {
        try {
            float[]  pageData = new float[4];
            PDRectangle rect;
            rect = page.getCropBox();
            float llx = rect.getLowerLeftX();
            float lly = rect.getLowerLeftY();

            pageData[0] = llx;
            pageData[1] = lly;

            return pageData;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Elements 0 and 1 hold the width and height of the trim box, or of the crop box when there is
     * no trim box. Elements 2 and 3 stay zero.
     */
    public float[] getPageTrimBoxWH(PDPage page) {
        try {
            float[]  pageData = new float[4];
            PDRectangle rect;
            rect = page.getTrimBox() != null ? page.getTrimBox():page.getCropBox();

            float trimmedWidth  = rect.getWidth();
            float trimmedHeight = rect.getHeight();

            pageData[0] = trimmedWidth;
            pageData[1] = trimmedHeight;
            return pageData;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the width and height, then the lower-left and upper-right corners, of the trim box
     * (or the crop box when there is none). The bleed argument is not used.
     */
    public float[] getPageData(PDPage page, float bleedValueInPoints) {
        try {
            float[]  pageData = new float[6];
            PDRectangle rect;
            rect = page.getTrimBox() != null ? page.getTrimBox():page.getCropBox();

            float trimmedWidth  = rect.getWidth();
            float trimmedHeight = rect.getHeight();
            float lowerLeftX = rect.getLowerLeftX();
            float lowerLeftY = rect.getLowerLeftY();
            float upperRightX = rect.getUpperRightX();
            float upperRightY = rect.getUpperRightY();
            pageData[0] = trimmedWidth;
            pageData[1] = trimmedHeight;

            //BOTTOM LEFT AND TOP RIGHT CORNERS
            pageData[2] = lowerLeftX;
            pageData[3] = lowerLeftY;
            pageData[4] = upperRightX;
            pageData[5] = upperRightY;
            return pageData;
        } catch (Exception e) {
            return null;
        }
    }

    //Position inside the base Layer is determined by the number of rows and columns in the matrix
    //baseLayer, page, rows and columns == matrix
    //rowX and columnY are position identifiers
    //bleed == amount for bleed
    public void getPlacementXY(PDDocument baseLayer, PDPage page, int rows, int columns, int rowX, int columnY, float bleed) {

        //if there is one box to be positioned . . .
        if (rows == 1 && columns == 1) {

            PDRectangle rect;
            rect = page.getCropBox();
            PDRectangle rect2;
            rect2 = page.getTrimBox() != null ? page.getTrimBox():page.getCropBox();
            float pw = rect2.getWidth();
            float ph = rect2.getHeight();
            rect2.setLowerLeftX(rect2.getLowerLeftX() + bleed);
            rect2.setLowerLeftY(rect2.getLowerLeftY() + bleed);
            rect2.setUpperRightX(pw + bleed);
            rect2.setUpperRightY(ph + bleed);
            //need to set the box in such a way that the entire bleed is preserved.
            rect.setLowerLeftX(rect2.getLowerLeftX() - bleed);
            rect.setLowerLeftY(rect2.getLowerLeftY() - bleed);
            rect.setUpperRightX(pw + bleed);
            rect.setUpperRightY(ph + bleed);
        }
    }

    /**
     * Appends a compressed content stream that holds only an empty text object to every page. The
     * same document is returned whether or not writing fails.
     */
    protected PDDocument addBlankContent(PDDocument doc) {
        int pageCount = doc.getNumberOfPages();
        PDFont font = PDType1Font.TIMES_ROMAN;
        try {
            for (int i = 0; i < pageCount; ++i) {
                PDPage page = doc.getPage(i);
                PDPageContentStream cs = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, true, true);
                // adding the text
                cs.beginText();
                cs.setNonStrokingColor(Color.BLACK);
                cs.setFont(font, 10);
                cs.showText(""); //reset text
                cs.endText();
                cs.close();
            }
        } catch (IOException e) {
            return doc;
        }
        return doc;
    }

    /**
     * Writes a file with pageCount pages of the given size in points. The media, trim and crop
     * boxes all cover the full page, so placed layers are measured from the sheet's origin. Each
     * page is added before its content stream is opened, and it gets an empty text stream like
     * those from addBlankContent. The file is saved with encryption removed. The returned document
     * is already closed on success, and on failure it may be null or still open.
     */
    protected PDDocument createPDF(float page_WITH, float page_HEIGHT, int pageCount, String tempDestination) {
        PDDocument document = null;
        try {
            document = new PDDocument();
            PDRectangle trimbox = new PDRectangle(page_WITH, page_HEIGHT);
            PDRectangle cropbox = new PDRectangle(page_WITH, page_HEIGHT);
            PDFont font = PDType1Font.TIMES_ROMAN;
            PDRectangle pdr = new PDRectangle(page_WITH, page_HEIGHT);
            for (int i = 0; i < pageCount; i++) {
                PDPage page = new PDPage(pdr);
                page.setTrimBox(trimbox);
                page.setCropBox(cropbox);
                page.setResources(new PDResources());
                document.addPage(page);
                PDPageContentStream cs = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true);
                // adding the text
                cs.beginText();
                cs.setNonStrokingColor(Color.BLACK);
                cs.setFont(font, 10);
                cs.showText(""); //reset text
                cs.endText();
                cs.close();
            }

            //General info for the file:
            PDDocumentInformation docInfo = new PDDocumentInformation();
            docInfo.setProducer("PyxisImposed 4.9.7.7");
            document.setDocumentInformation(docInfo);
            document.setAllSecurityToBeRemoved(true);
            document.save(tempDestination);
            document.close();
            return document;
        } catch (Exception e) {
            return document;
        }
    }

    /**
     * Writes a single blank page of the given size, with equal trim and crop boxes and no content
     * stream. An IOException is swallowed, so the caller cannot tell whether the file was written.
     */
    protected void createPDFAndSave(float page_WITH, float page_HEIGHT, String fileName) {
        try {
            PDDocument document = new PDDocument();
            PDRectangle trimbox = new PDRectangle(page_WITH, page_HEIGHT);
            PDRectangle cropbox = new PDRectangle(page_WITH, page_HEIGHT);
            PDRectangle pdr = new PDRectangle(page_WITH, page_HEIGHT);
            PDPage page = new PDPage(pdr);
            page.setTrimBox(trimbox);
            page.setCropBox(cropbox);
            page.setResources(new PDResources());
            document.addPage(page);
            //General info for the file:
            PDDocumentInformation docInfo = new PDDocumentInformation();
            docInfo.setProducer("PyxisImposed 4.9.7.7");
            document.setDocumentInformation(docInfo);
            document.setAllSecurityToBeRemoved(true);
            document.save(fileName);
            document.close();
        } catch (IOException e) {
        }
    }

}
