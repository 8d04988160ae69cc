/*
 * Lets the user pick PDF input through a dialog: on Windows a Swing chooser that accepts files or
 * folders, elsewhere an AWT file dialog filtered to PDF names. The chosen path comes back as a
 * string, or null when nothing is chosen.
 */
package ie.rennotec.imposedxd;

import java.awt.FileDialog;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileDirectorySelector implements PyxisPaths{

	private static JFileChooser fileChooser;
	private static String osName = System.getProperty("os.name");


	public static String selectSourcePDFFilesWinMac( String title, JFrame frame){
		
		FileDialog dialog = new FileDialog( frame, title );
        String pdfPath;

		 // The branch depends on the os.name property, read once when the class loads.
		 if (osName.startsWith("Windows")) {
        	            
        	fileChooser = new JFileChooser();
        	fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        	fileChooser.setFileFilter(new FileNameExtensionFilter("PDF files", "pdf", "PDF"));
        	int returnVal = fileChooser.showOpenDialog(frame);

        	if(returnVal == JFileChooser.APPROVE_OPTION) {
 
                // The separator is appended even when a single file, not a folder, is chosen.
                pdfPath = fileChooser.getSelectedFile() + FILE_SEPARATOR;

        		return pdfPath;
		
        	}else if(returnVal == JFileChooser.CANCEL_OPTION) {
        	
        	   
        	}else{
        		return null;
        	}
	  	
		  }else{
				    			       
        	dialog.setFilenameFilter( new FilenameFilter() {
            	@Override
            	public boolean accept( File dir, String name ) {
                	// Only the exact endings ".pdf" and ".PDF" pass, so "a.Pdf" is hidden.
                	return name.endsWith(".pdf") ? true : name
                        	.endsWith(".PDF") ? true : false;
            	}
        	});
        
	        dialog.setFile( "" ); 
    	    dialog.setLocationRelativeTo(frame);
        	dialog.setVisible(true);

			if (dialog.getFile() != null){
		    
		    	return dialog.getDirectory() + dialog.getFile();
			}
			else{
		    	return null;
			}
        }  
		// Reached only after a cancel in the chooser branch, so a cancel also yields null.
		return null;
	}

}
