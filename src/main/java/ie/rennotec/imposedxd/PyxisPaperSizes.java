/*
 * Its constructor takes the selected drop-down string, and building one has no other effect.
 */
package ie.rennotec.imposedxd;

public class PyxisPaperSizes {

	public PyxisPaperSizes( String dropSelected ) {
		
	}
	

		
}
