/*
 * Keeps the program's settings and run state in static fields, read and written through static
 * getters and setters, so every caller shares one copy and sees each value until something
 * overwrites it. Most members only store and return a value. The exceptions are the crop box
 * history, the progress text (which only grows until cleared), and setUnits, which must stay
 * paired with the points-per-unit multiplier it recomputes. Array, list and frame setters keep the
 * reference they are given, so later changes by the caller show through the getters, which hand
 * out the live objects.
 */
package ie.rennotec.imposedxd;

import java.util.ArrayList;

import javax.swing.JFrame;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Global variables and setters/getters for same.
 */
public class SharedData implements PyxisPaths {

    /**
     * Starts false, and only setTaskComplete changes it, so once set true it stays true until a
     * caller resets it.
     */
    private static boolean taskComplete = false;

    /**
     * The two preview flags start in different states, previewSkipped false and previewComplete
     * true, so isPreviewComplete reports true before any preview has been set up.
     */
    private static boolean previewSkipped = false;
    private static boolean previewComplete = true;

    /**
     * Zero until setNumberOfPages is called; nothing here ties it to originalPageCount, which
     * starts at 1 instead.
     */
    private static int numberOfPages = 0;

    /**
     * No initializer, so Java gives it 0.0 until setPageWidth runs.
     */
    private static float pageWidth;

    /**
     * Both start null, so getCropArray and getFullCropArray return null until their setters run.
     */
    private static float[] cropArray;
    private static float[] fullCropArray;

    /**
     * Starts as a {width, height} pair of zeros; see the two-argument setImageDimensions for how
     * the held array is written.
     */
    private static float[] imageDimensions = {0, 0};

    private static float guessedOriginalImageWidth = 0;

    private static float singlePageCreep = 0;

    /**
     * Points per selected unit: 72 for inches, or 72/25.4 (about 2.835) for millimetres. Only
     * setUnits and setUnitsMultiplier change it; it starts at the millimetre value to match the
     * starting units.
     */
    private static double unitsMultiplier = (72.0 / 25.4);

    /**
     * Starts as "MM" to match the initial unitsMultiplier; assigning it anywhere but setUnits
     * would leave the multiplier out of step.
     */
    private static String units = "MM";

    /**
     * Null until setPathToTheOriginalFile runs.
     */
    private static String pathToTheOriginalFile;

    private static boolean actionProgress = false;

    /**
     * Starts true, unlike most flags here, so isFileChosen answers true before any choice is
     * recorded.
     */
    private static boolean fileChosen = true;

    /**
     * First number position as two distances; the accessors for these four are protected, so only
     * this package and subclasses can reach them.
     */
    private static double numDistanceFromLeft1 = 0;
    private static double numDistanceFromBottom1 = 0;

    /**
     * Second number position, stored whether or not addSecondLocation is set; nothing here links
     * the pair to that flag.
     */
    private static double numDistanceFromLeft2 = 0;
    private static double numDistanceFromBottom2 = 0;

    private static boolean addSecondLocation = false;
    private static boolean reverseNumbers = false;

    private static int totalNumbersGenerated = 0;

    /**
     * Starts at 1 rather than 0.
     */
    private static int thePageInView = 1;

    /**
     * Works as a history. addCropBox appends, getLastCropBox reads the last entry, and
     * removeCropBoxes empties it.
     */
    private static ArrayList<PDRectangle> cropBoxes = new ArrayList<PDRectangle>();

    /**
     * Starts as four zeros. setRectLocation swaps in the caller's array whatever its length, and
     * it does not touch rectSet, which has to be set on its own.
     */
    private static float[] rectLocation = new float[4];
    private static boolean rectSet = false;

    private static boolean fitQuantitySizeError = false;

    private static int imageRotation = 0;

    private static int imageRotation2 = 0;

    /**
     * Starts empty and only grows through addProgressInformation until clearlProgressInformation
     * resets it.
     */
    private static String progressInformation = "";

    /**
     * %n yields the platform line separator, fixed once when the class loads, so entries are split
     * by the running system's convention.
     */
    private static String progressSeparator = String.format("%n");

    /**
     * num1, num2 and preText stay null until their protected setters run.
     */
    private static String num1;
    private static String num2;

    private static String preText;

    /**
     * Null until setPagesArray runs; pagesOk is a separate flag that starts true and is never
     * derived from the array here.
     */
    private static int[] pagesArray;
    private static boolean pagesOk = true;

    private static int originalPageCount = 1;

    private static String originalFileName;

    private static String originalDirectory;

    private static boolean standardPreivew = true;

    /**
     * Starts as the string "NONE" rather than null, so getDirection returns null only if a caller
     * passes null in.
     */
    private static String direction = "NONE";

    private static boolean marks = false;

    private static float bleedArea = 0;

    private static float marksOffset = 0;

    private static float growValue = 0;

    /**
     * Starts as the marker string "NOT_SET"; like direction, it becomes null only if a caller sets
     * null.
     */
    private static String numberedStandardBack ="NOT_SET";

    /**
     * Starts at 1; its accessors are named setBack_page_number and getBack_page_number.
     */
    private static int backPageNumber =1;

    /**
     * Both flags start false; the two gaps start at 10 and 20 and are set independently of the
     * flags and of each other.
     */
    private static boolean buster = false;
    private static boolean buster2 = false;
    private static int busterNumberCount = 0;
    private static float busterNumberGap = 10;
    private static float busterNumber2Gap = 20;

    /**
     * No initializer, so getBusterNumbersAL returns null until setBusterNumbersAL stores a list;
     * the list and its int arrays are shared with the caller.
     */
    private static ArrayList <int[]> busterNumbersAL;

    private static int totalUniqueNumbersPerSet = 0;

    /**
     * Held apart from bleedArea, so setting one never changes the other, and manualBleedOn is its
     * own flag.
     */
    private static double manualBleedValue = 0;

    private static boolean manualBleedOn = false;

    /**
     * Both font sizes start at 12.
     */
    private static int buster1FontSize = 12;
    private static int buster2FontSize = 12;

    /**
     * Null until setParent runs, so getParent can return null before then.
     */
    private static JFrame parent;

    protected static void setNumDistanceFromLeft1(double numDistanceFromLeft1) {
        SharedData.numDistanceFromLeft1 = numDistanceFromLeft1;
    }

    protected static double getNumDistanceFromLeft1() {
        return numDistanceFromLeft1;
    }

    protected static void setNumDistanceFromBottom1(double numDistanceFromBottom1) {
        SharedData.numDistanceFromBottom1 = numDistanceFromBottom1;
    }

    protected static double getNumDistanceFromBottom1() {
        return numDistanceFromBottom1;
    }

    protected static void setNumDistanceFromLeft2(double numDistanceFromLeft2) {
        SharedData.numDistanceFromLeft2 = numDistanceFromLeft2;
    }

    protected static double getNumDistanceFromLeft2() {
        return numDistanceFromLeft2;
    }

    protected static void setNumDistanceFromBottom2(double numDistanceFromBottom2) {
        SharedData.numDistanceFromBottom2 = numDistanceFromBottom2;
    }

    protected static double getNumDistanceFromBottom2() {
        return numDistanceFromBottom2;
    }

    public static void setAddSecondLocation(boolean addSecondLocation) {
        SharedData.addSecondLocation = addSecondLocation;
    }

    public static boolean isAddSecondLocation() {
        return addSecondLocation;
    }

    public static void setReverseNumbers(boolean reverseNumbers) {
        SharedData.reverseNumbers = reverseNumbers;
    }

    public static boolean isReverseNumbers() {
        return reverseNumbers;
    }

    public static void setTotalNumbersGenerated(int totalNumbersGenerated) {
        SharedData.totalNumbersGenerated = totalNumbersGenerated;
    }

    public static int getTotalNumbersGenerated() {
        return totalNumbersGenerated;
    }

    protected static String getNum1() {
        return num1;
    }

    protected static void setNum1(String num1) {
        SharedData.num1 = num1;
    }

    protected static String getNum2() {
        return num2;
    }

    protected static void setNum2(String num2) {
        SharedData.num2 = num2;
    }

    protected static String getPreText() {
        return preText;
    }

    protected static void setPreText(String preText) {
        SharedData.preText = preText;
    }

    public static void setThePageInView(int thePageInView) {
        SharedData.thePageInView = thePageInView;
    }

    public static int getThePageInView() {
        return thePageInView;
    }

    /**
     * Adds to the history instead of replacing it. getLastCropBox returns only the newest box.
     */
    public static void addCropBox(PDRectangle cropBox) {
        SharedData.cropBoxes.add(cropBox);
    }

    public static PDRectangle getLastCropBox() {
        // On an empty history this returns a new zero-size rectangle instead of null, and a fresh
        // one on each call, so callers need no null check but must not compare by identity.
        if (cropBoxes.size() == 0) {
            return new PDRectangle(0, 0);

        } else {
            // The newest entry is last because addCropBox appends: after adding A then B, this
            // returns B.
            return cropBoxes.get(cropBoxes.size() - 1);

        }
    }

    public static void removeCropBoxes() {

        // After clearing, getLastCropBox falls back to the zero-size rectangle.
        cropBoxes.clear();
    }

    public static void setRectLocation(float[] rectCorners) {
        SharedData.rectLocation = rectCorners;
    }

    public static float[] getRectLocation() {
        return rectLocation;
    }

    public static void setRectSet(boolean rectSet) {
        SharedData.rectSet = rectSet;
    }

    public static boolean isRectSet() {
        return rectSet;
    }

    public static void setFitQuantitySizeError(boolean fitQuantityError) {
        SharedData.fitQuantitySizeError = fitQuantityError;
    }

    public static boolean isFitQuantitySizeError() {
        return fitQuantitySizeError;
    }

    public static void setImageRotation(int imageRotation) {
        SharedData.imageRotation = imageRotation;
    }

    public static int getImageRotation() {
        return imageRotation;
    }

    public static void setImageRotation2(int imageRotation2) {
        SharedData.imageRotation2 = imageRotation2;
    }

    public static int getImageRotation2() {
        return imageRotation2;
    }

    public static void addProgressInformation(String progressInformation) {
        // The separator goes before each entry, so the text always begins with a line break.
        // Adding "A" then "B" to an empty text gives separator + "A" + separator + "B".
        SharedData.progressInformation += progressSeparator + progressInformation;
    }

    public static String getProgressInformation() {
        return progressInformation;
    }

    public static String getFullProgressInformation() {
        // Wraps the stored text without changing it: with entries A and B it yields "PLEASE WAIT .
        // . . " + separator + "A" + separator + "B" + ". . . ".
        return "PLEASE WAIT . . . " + progressInformation + ". . . ";
    }

    /**
     * This is the only way to discard earlier entries, since addProgressInformation never
     * overwrites.
     */
    public static void clearlProgressInformation() {
        progressInformation = "";
    }

    public static void setActionProgress(boolean actionProgress) {
        SharedData.actionProgress = actionProgress;
    }

    public static boolean isActionProgress() {
        return actionProgress;
    }

    public static void setPagesArray(int[] pagesArray) {
        SharedData.pagesArray = pagesArray;
    }

    public static int[] getPagesArray() {
        return pagesArray;
    }

    public static void setPagesOk(boolean pagesOk) {
        SharedData.pagesOk = pagesOk;
    }

    public static boolean isPagesOk() {
        return pagesOk;
    }

    public static void setOriginalPageCount(int originalPageCount) {
        SharedData.originalPageCount = originalPageCount;
    }

    public static int getOriginalPageCount() {
        return originalPageCount;
    }

    public static void setOriginalFileName(String originalFileName) {
        SharedData.originalFileName = originalFileName;
    }

    public static String getOriginalFileName() {
        return originalFileName;
    }

    public static void setOriginalDirectory(String originalDirectory) {
        SharedData.originalDirectory = originalDirectory;
    }

    public static String getOriginalDirectory() {
        return originalDirectory;
    }

    public static void setStandardPreivew(boolean standardPreivew) {
        SharedData.standardPreivew = standardPreivew;
    }

    public static boolean isStandardPreivew() {
        return standardPreivew;
    }

    public static void setDirection(String direction) {
        SharedData.direction = direction;
    }

    public static String getDirection() {
        return direction;
    }

    protected static float getBleedArea() {
        return bleedArea;
    }

    protected static void setBleedArea(float bleedArea) {
        SharedData.bleedArea = bleedArea;
    }

    protected static float getMarksOffset() {
        return marksOffset;
    }

    protected static void setMarksOffset(float marksOffset) {
        SharedData.marksOffset = marksOffset;
    }

    protected static float getGrowValue() {
        return growValue;
    }

    protected static void setGrowValue(float growValue) {
        SharedData.growValue = growValue;
    }

    public static void setMarks(boolean marks) {
        SharedData.marks = marks;
    }

    public static boolean isMarks() {
        return marks;
    }

    public static void setPathToTheOriginalFile(String pathToTheOriginalFile) {
        SharedData.pathToTheOriginalFile = pathToTheOriginalFile;
    }

    public static String getPathToTheOriginalFile() {
        return pathToTheOriginalFile;
    }

    public static void setNumberedStandardBack(String numStandardBack) {
        SharedData.numberedStandardBack = numStandardBack;
    }

    public static String getNumberedStandardBack() {
        return numberedStandardBack;
    }

    public static void setBack_page_number(int back_page_number) {
        backPageNumber = back_page_number;
    }

    public static int getBack_page_number() {
        return backPageNumber;
    }

    public static void setFileChosen(boolean nowChosen) {
        fileChosen = nowChosen;
    }

    public static boolean isFileChosen() {
        return fileChosen;
    }

    public static void setPreviewComplete(boolean pComplete) {
        previewComplete = pComplete;
    }

    public static boolean isPreviewComplete() {
        return previewComplete;
    }

    public static void setPreviewSkipped(boolean pSkipped) {
        previewSkipped = pSkipped;
    }

    public static boolean isPreviewSkipped() {
        return previewSkipped;
    }

    public static void setTaskComplete(boolean tComplete) {
        taskComplete = tComplete;
    }

    public static boolean isTaskComplete() {
        return taskComplete;
    }

    public static void setUnits(String newUnits) {
        units = newUnits;
        // Must follow the assignment, because setUnitsMultiplier reads the units through getUnits;
        // calling it first would compute from the old units.
        setUnitsMultiplier();
    }

    public static String getUnits() {
        return units;
    }
    /**
     * Public and callable on its own, but it only rereads the current units, so calling it without
     * a change of units leaves the value as it was.
     */
    public static void setUnitsMultiplier() {
        log("setting the units multiplier " + getUnits());

        // contains is case-sensitive and matches anywhere. "MM" or "UNITS_MM" choose millimetres,
        // while "mm" or "IN" fall through to 72, and a null units string throws
        // NullPointerException here.
        if (getUnits().contains("MM")) {
            // Worked number: 72 / 25.4 ≈ 2.8346, so 10 mm becomes about 28.35 points; with the
            // other branch, 2 units become 144 points.
            unitsMultiplier = (72.0 / 25.4);
        } else {
            unitsMultiplier = (72);
        }
        log("setting the units multiplier " + getUnitsMultiplier());
        log("");
    }

    public static double getUnitsMultiplier() {
        return unitsMultiplier;
    }

    // Logging is disabled; messages are discarded.
    public static void log(String message) {
    }

    public static void setNumberOfPages(int numPages) {
        numberOfPages = numPages;
    }

    public static int getNumberOfPages() {
        return numberOfPages;
    }

    public static void setPageWidth(float width) {
        pageWidth = width;
    }

    public static float getPageWidth() {
        return pageWidth;
    }

    /**
     * Stores the caller's array without copying, and getCropArray returns that same array, so an
     * edit through either reference changes the shared value; setFullCropArray behaves the same
     * way.
     */
    public static void setCropArray(float[] newArray) {
        cropArray = newArray;
    }

    public static float[] getCropArray() {
        return cropArray;
    }

    public static void setFullCropArray(float[] newArray) {
        fullCropArray = newArray;
    }

    public static float[] getFullCropArray() {
        return fullCropArray;
    }

    public static void setImageDimensions(float[] newDimensions) {
        imageDimensions = newDimensions;
    }

    /**
     * Writes into the array currently held rather than a new one. After
     * setImageDimensions(float[]), this changes the caller's array; an array shorter than two
     * throws ArrayIndexOutOfBoundsException, and a null one throws NullPointerException.
     */
    public static void setImageDimensions(float width, float height) {
        imageDimensions[0] = width;
        imageDimensions[1] = height;
    }

    public static float[] getImageDimensions() {
        return imageDimensions;
    }

    public static void setGuessedOriginalImageWidth(float newGuessedOriginalImageWidth) {
        guessedOriginalImageWidth = newGuessedOriginalImageWidth;
    }

    public static float getGuessedOriginalImageWidth() {
        return guessedOriginalImageWidth;
    }

    public static void setSinglePageCreep(float creep) {
        singlePageCreep = creep;
    }

    public static float getSinglePageCreep() {
        return singlePageCreep;
    }


    public static int getBusterNumberCount() {
        return busterNumberCount;
    }

    public static void setBusterNumberCount(int busterNumberCount) {
        SharedData.busterNumberCount = busterNumberCount;
    }

    public static float getBusterNumberGap() {
        return busterNumberGap;
    }

    public static void setBusterNumberGap(float busterNumberGap) {
        SharedData.busterNumberGap = busterNumberGap;
    }


    public static ArrayList<int[]> getBusterNumbersAL() {
        return busterNumbersAL;
    }

    public static void setBusterNumbersAL(ArrayList<int[]> busterAL) {
        SharedData.busterNumbersAL = busterAL;
    }

    public static boolean isBuster() {
        return buster;
    }

    public static void setBuster(boolean buster) {
        SharedData.buster = buster;
    }

    public static int getTotalUniqueNumbersPerSet() {
        return totalUniqueNumbersPerSet;
    }

    public static void setTotalUniqueNumbersPerSet(int totalUniqueNumbersPerSet) {
        SharedData.totalUniqueNumbersPerSet = totalUniqueNumbersPerSet;
    }

    public static double getManualBleedValue() {
        return manualBleedValue;
    }

    public static void setManualBleedValue(double manualBleedValue) {
        SharedData.manualBleedValue = manualBleedValue;
    }

    public static boolean isManualBleedOn() {
        return manualBleedOn;
    }

    public static void setManualBleedOn(boolean manualBleedOn) {
        SharedData.manualBleedOn = manualBleedOn;
    }

    public static JFrame getParent() {
        return parent;
    }

    public static void setParent(JFrame newParent) {
        SharedData.parent = newParent;
    }

    public static int getBuster1FontSize() {
        return buster1FontSize;
    }

    public static void setBuster1FontSize(int buster1FontSize) {
        SharedData.buster1FontSize = buster1FontSize;
    }

    public static int getBuster2FontSize() {
        return buster2FontSize;
    }

    public static void setBuster2FontSize(int buster2FontSize) {
        SharedData.buster2FontSize = buster2FontSize;
    }

    public static float getBusterNumber2Gap() {
        return busterNumber2Gap;
    }

    public static void setBusterNumber2Gap(float busterNumber2Gap) {
        SharedData.busterNumber2Gap = busterNumber2Gap;
    }

    public static boolean isBuster2() {
        return buster2;
    }

    public static void setBuster2(boolean buster2) {
        SharedData.buster2 = buster2;
    }
}
