/*
 * Inspects the colours used in a PDF and prints what it finds to standard output, alongside the
 * document's text, and saves ICC colour profiles to files. testColour drives the process: it loads
 * the file and runs an ordinary text pass. It then hands that document to checkForSpotColours and
 * a second, fresh load to extractIccProfiles. checkForSpotColours prints the full text via ToText
 * and the first page's colour space names, then runs a new SpotColour over the document. That
 * instance's registered colour operators keep the graphics state's colours current, so its
 * processTextPosition can print them for each character.
 */
package ie.rennotec.imposedxd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorN;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceCMYKColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceRGBColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColorN;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceCMYKColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceRGBColor;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSDocument;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.io.RandomAccessFile;
import org.apache.pdfbox.pdfparser.PDFParser;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDColorSpace;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.color.PDICCBased;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.RenderingMode;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

public class SpotColour extends PDFTextStripper {
    /**
     * Set by ToText on each call and left holding the last parsed document; no other method reads
     * these, and locals named stripper and parser elsewhere shadow them.
     */
    private PDFTextStripper stripper;
    private PDDocument pdDocument;

    private COSDocument cosDocument;
    private PDFParser parser;

    /**
     * Replaced with a new dictionary on every createDefaultPDColour call.
     */
    private COSDictionary colourDictionary;

    /**
     * Registering the colour space, device CMYK, RGB and gray, and SC/SCN-style operators for both
     * stroking and non-stroking makes stream processing update the graphics state colours that
     * processTextPosition reads.
     */
    public SpotColour() throws IOException {
        addOperator(new SetStrokingColorSpace());
        addOperator(new SetNonStrokingColorSpace());
        addOperator(new SetStrokingDeviceCMYKColor());
        addOperator(new SetNonStrokingDeviceCMYKColor());
        addOperator(new SetNonStrokingDeviceRGBColor());
        addOperator(new SetStrokingDeviceRGBColor());
        addOperator(new SetNonStrokingDeviceGrayColor());
        addOperator(new SetStrokingDeviceGrayColor());
        addOperator(new SetStrokingColor());
        addOperator(new SetStrokingColorN());
        addOperator(new SetNonStrokingColor());
        addOperator(new SetNonStrokingColorN());

    }

    /**
     * Parses with the lower-level PDFParser over a read-only random access file and wraps the
     * parsed COSDocument in a PDDocument. It then extracts text from page 1 through the last page
     * using a fresh plain PDFTextStripper rather than this colour-tracking instance, so no colour
     * lines are printed.
     */
    public String ToText(String file) throws IOException//convert pdf file to text
    {
        stripper = null;
        pdDocument = null;
        cosDocument = null;
        File f = new File(file);

        parser = new PDFParser(new RandomAccessFile(f, "r"));
        parser.parse();

        cosDocument = parser.getDocument();
        stripper = new PDFTextStripper();
        pdDocument = new PDDocument(cosDocument);
        pdDocument.getNumberOfPages();
        stripper.setStartPage(1);
        stripper.setEndPage(pdDocument.getNumberOfPages());

        return stripper.getText(pdDocument);
    }

    public void testColour(String filePath) {

        // InvalidPasswordException is caught before IOException because it is a subclass of it; a
        // file that fails to load stops here before anything is printed.
        try {
            PDDocument document;
            document = PDDocument.load(new File(filePath));

            PDFTextStripper stripper;
            stripper = new PDFTextStripper();
            // Sorting by position orders the text as it sits on the page rather than in content
            // stream order.
            stripper.setSortByPosition(true);
            stripper.setStartPage(0);
            stripper.setEndPage(document.getNumberOfPages());

            Writer dummy = new OutputStreamWriter(new ByteArrayOutputStream());
            stripper.writeText(document, dummy);

            // Each takes a document of its own, since each closes the one it is given.
            checkForSpotColours(filePath, document);
            extractIccProfiles(PDDocument.load(new File(filePath)));

        } catch (InvalidPasswordException e) {
        } catch (IOException e) {
        }
    }

    public void checkForSpotColours(String filePath, PDDocument document) {

        try {
            // ToText reparses the file from filePath separately from the document passed in, so
            // the whole text prints before the colour pass.
            System.out.println(ToText(filePath));
        } catch (IOException e) {

        }

        try {
            // Only the first page's resources are checked for colour space names.
            PDPage page = document.getPage(0);

            PDFStreamParser parser = new PDFStreamParser(page);
            parser.parse();

            PDResources resources = page.getResources();
            if (resources.getColorSpaceNames() != null) {
                System.out.println("cs names -> " + resources.getColorSpaceNames());
            }

            PDFTextStripper stripper;
            // Uses a new SpotColour rather than this one, so the colour operators are registered
            // on the stripper that runs and this instance's ToText fields are untouched; its
            // constructor may throw IOException, caught below.
            stripper = new SpotColour();
            stripper.setSortByPosition(true);
            stripper.setStartPage(0);
            stripper.setEndPage(document.getNumberOfPages());

            Writer dummy = new OutputStreamWriter(new ByteArrayOutputStream());
            // The extracted text goes to an in-memory writer and is dropped; this pass matters for
            // the per-character colour lines that processTextPosition prints.
            stripper.writeText(document, dummy);

        } catch (IOException e) {
        } finally {
            // Closes the passed document whether or not the pass failed, so the caller cannot use
            // it afterwards.
            if (document != null) {
                try {
                    document.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes each ICC profile found on the first page to a file in the working directory, named by
     * the current time in milliseconds, a count of the profiles written so far and ".icc", so two
     * profiles written within one millisecond keep their own files. It covers both the named
     * colour spaces in the page resources and those of image XObjects, then closes document.
     */
    private static void extractIccProfiles(PDDocument document) {
        System.out.println("Searching for spot colours.");

        PDPage page = document.getPage(0);
        int profiles = 0;

        try {
            // First loop: colour spaces named in the page resources, each ICC profile stream being
            // copied byte for byte to its file.
            for (COSName COSn : page.getResources().getColorSpaceNames()) {
                PDColorSpace cs = page.getResources().getColorSpace(COSn);

                if (cs instanceof PDICCBased) {
                    PDICCBased iccBased = (PDICCBased) cs;
                    InputStream is = iccBased.getPDStream().createInputStream();

                    FileOutputStream fos = new FileOutputStream(System.currentTimeMillis() + "_" + profiles++ + ".icc");

                    IOUtils.copy(is, fos);

                    fos.close();
                    is.close();
                }
            }

            // Second loop: image XObjects listed directly in the page resources; images nested
            // inside form XObjects are not reached.
            for (COSName COSn : page.getResources().getXObjectNames()) {
                PDXObject x = page.getResources().getXObject(COSn);

                if (x instanceof PDImageXObject) {
                    PDImageXObject img = (PDImageXObject) x;

                    if (img.getColorSpace() instanceof PDICCBased) {
                        InputStream is = ((PDICCBased) img.getColorSpace()).getPDStream().createInputStream();

                        FileOutputStream fos = new FileOutputStream(System.currentTimeMillis() + "_" + profiles++ + ".icc");

                        IOUtils.copy(is, fos);

                        fos.close();
                        is.close();
                    }
                }
            }

            if (document != null) {
                document.close();
            }

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }

    }

    @Override
    protected void processTextPosition(TextPosition text) {
        // Calling super first keeps normal text collection. The graphics state read afterwards
        // holds the colours in effect for this character, kept current by the operators registered
        // in the constructor.
        super.processTextPosition(text);
        System.out.println("process text position called . . . ");
        PDColor strokingColor = getGraphicsState().getStrokingColor();
        PDColor nonStrokingColor = getGraphicsState().getNonStrokingColor();

        String unicode = text.getUnicode();
        RenderingMode renderingMode = getGraphicsState().getTextState().getRenderingMode();

        String s = getGraphicsState().getNonStrokingColorSpace().toString();

        System.out.println("Color Type:         " + s);
        System.out.println("Unicode:            " + unicode);
        System.out.println("Rendering mode:     " + renderingMode);
        System.out.println("Stroking color:     " + strokingColor);
        System.out.println("Non-Stroking color: " + nonStrokingColor);
        System.out.println("Non-Stroking color: "
                + nonStrokingColor);
        System.out.println();
    }

    // builds an RGB colour with all components at zero
    public PDColor createDefaultPDColour() {
        // A new, empty dictionary is made on each call and stored in colourDictionary, so the
        // lookup of C below is always null and the branch always builds the array.
        colourDictionary = new COSDictionary();

        COSArray colorValues = (COSArray) colourDictionary.getDictionaryObject(COSName.C);
        if (colorValues == null) {
            colorValues = new COSArray();
            colorValues.add(COSInteger.ZERO);
            colorValues.add(COSInteger.ZERO);
            colorValues.add(COSInteger.ZERO);
            colourDictionary.setItem("C", colorValues);
        }

        // Three zero components in DeviceRGB give black.
        return new PDColor(colorValues.toFloatArray(), PDDeviceRGB.INSTANCE);
    }
}
