package ie.rennotec.imposedxd;

import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class Feedback implements PyxisPaths {

	/**
	 * Simple method to load a font
	 */
	@Override
	public void loadFont(){
		
        // This implements loadFont from PyxisPaths. The font reference is held only in this local
        // variable.
        PDType1Font font = PDType1Font.HELVETICA;



	}

}
