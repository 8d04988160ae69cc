/*
 * Interface for turning a page-selection string into an int array of page numbers, and for
 * reporting whether the last parse succeeded.
 */
package ie.rennotec.imposedxd;

public interface Pagesable {

	int[] getPagesArray(String selectedPages);

	boolean areNumbersOk();

}
