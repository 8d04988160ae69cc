/*
 * Renders pages of a PDF with PDFBox into image files and BufferedImages for thumbnails and
 * previews, and scales saved images. All state is static. getInstance stores the source and
 * thumbnail paths, and the processing methods read thumbnailPath, so getInstance must run first.
 * Those methods also write totalPages and pathToPreview and pass page sizes to
 * PyxisImposed2014.staticPyxisNumbering. Thumbnail names come from thumbnailPath with a .pdf
 * ending replaced by an underscore, followed by the page number and .jpg.
 */
package ie.rennotec.imposedxd;

import ie.Pyxis.DisplayMessages.Message;

import java.awt.AlphaComposite;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.tools.imageio.ImageIOUtil;

public class Thumbnailer implements PyxisPaths {
	
	/**
	 * Used as the render resolution in the all-pages method and as the dpi passed when single-page
	 * thumbnails are written.
	 */
	private static float renderDpi = 100;
	private static String pathToFile,
						thumbnailPath;
						
	private static int[] pagesToRasterize;
	private static Thumbnailer instance;
	/**
	 * Path of the last image handled by a single-page or preview method. The two convert methods
	 * set it before writing the image.
	 */
	public static String  pathToPreview;
	

	private Thumbnailer(String pathToFile, String thumbnailPath) {
		setPathToFile(pathToFile);
		
		Thumbnailer.thumbnailPath = thumbnailPath;
		
	}
	/**
	 * Gets an instance of the Thumbnailer class.
	 * If an instance already exists, the method uses that, instead of creating a new one.
	 * @param pathToFile = The full path to the input PDF file being processed.
	 * @param thumbnailPath = The full path, including training thumbnail numeral to the input PDF file being processed.
	 * @return instance = An instance of this Thumbnailer class
	 * 
	 * 
	 */
	public static Thumbnailer getInstance(String pathToFile, String thumbnailPath) {
		// Every call, not just the first, replaces both paths and renders page 1 of the file, so
		// the instance is only a handle to shared static state.
		if(instance == null) {
			instance = new Thumbnailer(pathToFile, thumbnailPath);
		}
		
		//Set instance variables
		setPathToFile(pathToFile);
		
		Thumbnailer.thumbnailPath = thumbnailPath;
		
		//Run file processing code
		if(getPathToFile() != null) {
			processSinglePageWithPDFBox2(getPathToFile(),1);
		}
		return instance;
	}
	/**
	 * Processes an input PDF file
	 * page by page, and generates a thumbnail
	 * for each page in the input PDF file.
	 */
	public static void processFilesWithPDFBox2(String pathToFile) throws IOException{
		
		String ext =".jpg";
		// A .pdf ending in any case triggers this. For example, /jobs/a.pdf becomes /jobs/a_, so
		// page 2 is written as /jobs/a_2.jpg.
		if(thumbnailPath.toLowerCase().endsWith(".pdf") ) {
			thumbnailPath = thumbnailPath.replace(".pdf", "_");
			thumbnailPath = thumbnailPath.replace(".PDF", "_");
		}
		PDDocument document = PDDocument.load(new File(pathToFile));
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        int i = 1;
        // i counts pages from 1 for the file names, while pageInDoc is the zero-based index PDFBox
        // needs. After the loop, totalPages holds the page count.
        for (PDPage page : document.getPages()) {
        	int pageInDoc = i-1;
        	BufferedImage image = pdfRenderer.renderImageWithDPI(pageInDoc, renderDpi, ImageType.RGB);
        	// The image is rendered at renderDpi but saved with 300 passed to ImageIOUtil as its
        	// dpi.
        	ImageIOUtil.writeImage(image, thumbnailPath + i + ext, 300);
            totalPages =  i;
            i++;
        }
        document.close();
	}

	/**
	 * Synchronized because it rewrites thumbnailPath and other shared static fields. Any exception
	 * ends the method silently: state set before the failing step stays set, and no thumbnail is
	 * written and pathToPreview is not updated.
	 */
	public static synchronized void processSinglePageWithPDFBox2(String pathToFile, int currPage) {
		try {
			String ext =".jpg";
			if(thumbnailPath.toLowerCase().endsWith(".pdf") ) {
				thumbnailPath = thumbnailPath.replace(".pdf", "_");
				thumbnailPath = thumbnailPath.replace(".PDF", "_");
			}
			File file = new File(pathToFile);
			if(! file.exists()) {
				return;
			}
			PDDocument document = PDDocument.load(new File(pathToFile));
			if(document == null){
			   return;
			}
			if(document.getNumberOfPages() == 0) {
				return;
			}
			PDFRenderer pdfRenderer = new PDFRenderer(document);
			//PDFBox page indexes are zero-based, so page numbers are shifted down by one.
			if(document.getPage(0) == null) {
				return;
			}
			// The first page's box sets the page size that is passed on, whichever page is
			// rendered.
			float pw = document.getPage(0).getBBox().getWidth();
			float ph = document.getPage(0).getBBox().getHeight();
			PyxisImposed2014.staticPyxisNumbering.setPdfPageSize(new float[]{pw, ph});
			totalPages = document.getNumberOfPages();
			// currPage is recorded before rendering, so it stays registered even if rendering then
			// fails.
			PyxisImposed2014.staticPyxisNumbering.addRenderedPage(currPage);
			int pageInDoc = currPage-1;
			// A scale of 1 maps one PDF point to one pixel, so an A4 page of about 595 by 842
			// points renders at about 595 by 842 pixels. Those pixel sizes become the global image
			// size.
			BufferedImage pageImage = pdfRenderer.renderImage(pageInDoc, 1);
			document.close();  
			PyxisImposed2014.staticPyxisNumbering.setGlobalImageWH(new float[]{pageImage.getWidth(), pageImage.getHeight()});
			ImageIOUtil.writeImage(pageImage, thumbnailPath + currPage + ext, (int) renderDpi);
			pathToPreview = thumbnailPath + currPage + ext;
		}
		catch(Exception e) {
			return;
		}
	}
	
	/**
	 * Unlike the static methods, this writes no file and changes neither thumbnailPath nor
	 * pathToPreview. It returns null only when the file is missing, and it passes only the first
	 * page's size to the numbering state.
	 */
	public BufferedImage processSinglePageIMAGEWithPDFBox(String pathToFile, int currPage) throws IOException{
		File file = new File(pathToFile);
		if(! file.exists()) {
			return null;
		}
		PDDocument document = PDDocument.load(new File(pathToFile));
		PDFRenderer pdfRenderer = new PDFRenderer(document);
		//PDFBox page indexes are zero-based, so page numbers are shifted down by one.
		float pw = document.getPage(0).getBBox().getWidth();
		float ph = document.getPage(0).getBBox().getHeight();
		PyxisImposed2014.staticPyxisNumbering.setPdfPageSize(new float[]{pw, ph});
		int pageInDoc = currPage-1;
		BufferedImage pageImage = pdfRenderer.renderImage(pageInDoc, 1);
        document.close(); 
        return pageImage;
	}
	
	
	/**
	 * Renders the 1-based pageNumber at a scale of 1 and writes it to pathToImage_jpg, passing
	 * resolution to ImageIOUtil as the dpi.
	 */
	public static BufferedImage convertPDFPageToImage(String pathToFile, String pathToImage_jpg, int pageNumber, int resolution) throws IOException{
		PDDocument document = PDDocument.load(new File(pathToFile));
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        int pageInDoc = pageNumber-1;
    	BufferedImage pageImage = pdfRenderer.renderImage(pageInDoc, 1);
        document.close(); 
        
        pathToPreview = pathToImage_jpg;  
        
		ImageIOUtil.writeImage(pageImage, pathToImage_jpg, resolution);
		return pageImage;
	}

	public static BufferedImage convertPDFPageToImageAndOpenPreview(String pathToFile, String pathToImage_jpg, int pageNumber, int resolution) throws IOException{
		File file = new File(pathToFile);
		if(! file.exists()) {
			return null;
		}
		PDDocument document = PDDocument.load(new File(pathToFile));
        PDFRenderer pdfRenderer = new PDFRenderer(document);
        int pageInDoc = pageNumber-1;
    	BufferedImage pageImage = pdfRenderer.renderImage(pageInDoc, 1);
    	// The whole document, not just the chosen page, is saved as preview.pdf beside the source
    	// and then opened in the desktop's default application. For example, /jobs/a.pdf gives
    	// /jobs/preview.pdf.
    	String np = siblingPath(pathToFile, "preview.pdf");
		document.save(siblingPath(pathToFile, "preview.pdf"));
        document.close(); 
        try {
        	Desktop.getDesktop().open(new File(np));
        }
        catch (IOException ex) {
        
			// A failure to open the viewer is shown to the user and does not stop the image from
			// being written.
			Message message = new Message();
			message.showErrorMessage("Failed to open the file in your default PDF viewer. " + NEWLINE
									+ "More: " + ex.getMessage(), "File Display Error");
        }
        pathToPreview = pathToImage_jpg;  
		ImageIOUtil.writeImage(pageImage, pathToImage_jpg, resolution);
		return pageImage;
	}
	/**
	 * Puts newName in the same folder as pathAndName when that file exists. Otherwise the input
	 * path is returned unchanged.
	 */
	private static String siblingPath(String pathAndName, String newName) {
		String newPath = pathAndName;
		File f = new File(pathAndName);
		if( f.exists()) {
			String path = f.getParent();
			newPath = path + FILE_SEPARATOR + newName;
		}
		return newPath;
	}
	/**
	 * Width and height are multiplied by scaleValue and truncated to int, so 800 by 600 at 0.5
	 * gives 400 by 300. A result under one pixel makes the BufferedImage constructor throw.
	 */
	public static BufferedImage remoteZoom(String pathToImg, float scaleValue) throws IOException {
		File img = new File(pathToImg);
    	BufferedImage bimg = ImageIO.read(img);


    	float scaledWidth = bimg.getWidth();
    	float scaledHeight = bimg.getHeight();
    	scaledWidth = scaledWidth * scaleValue;
    	scaledHeight = scaledHeight * scaleValue;
    	// creates the output image at the scaled size
    	BufferedImage outputImage = new BufferedImage((int) scaledWidth, 
    			(int) scaledHeight, BufferedImage.TYPE_INT_RGB);
         
    	// scales the input image to the output image
    	Graphics2D g2d = outputImage.createGraphics();
        // Src replaces destination pixels instead of blending them, and the RGB target drops any
        // alpha from the source.
        g2d.setComposite(AlphaComposite.Src);
        g2d.drawImage(bimg, 0, 0, (int) scaledWidth, (int) scaledHeight, null);
    	g2d.dispose();
    	return outputImage;
    }
	
	/**
	 * Written by both page-processing methods with the page count of the document they last
	 * loaded.
	 */
	public static int totalPages = 0;

	public static void setPathToFile(String newPathToFile) {
		pathToFile = newPathToFile;
	}
	public static String getPathToFile() {
		return pathToFile;
	}
	public static void setPagesToRasterize(int[] newPagesToRasterize) {
		pagesToRasterize = newPagesToRasterize;
	}
	public static int[] getPagesToRasterize() {
		return pagesToRasterize;
	}

	/**
	 * createDialog returns a modal dialog centred on callingWindow, so this call returns only
	 * after the user closes it.
	 */
	public static void showErrMessage(String message, String heading, final JFrame callingWindow) {
		JOptionPane optionPane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION,
				null, null, TrayIcon.MessageType.ERROR);
		optionPane.createDialog(callingWindow, heading).setVisible(true);
	}
}
