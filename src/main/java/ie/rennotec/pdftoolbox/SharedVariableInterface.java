/*
 * Converts millimetres to PDF points at 72/25.4 points per millimetre, so 25.4 mm gives 72 points
 * and 10 mm about 28.35.
 */
package ie.rennotec.pdftoolbox;

/**
 * Unit conversion shared by the pdf tools.
 */
public interface SharedVariableInterface {

	float MM_TO_POINTS = 72f / 25.4f;

	/**
	 * Millimetres to points.
	 */
	default float getPts(float mm) {
		return mm * MM_TO_POINTS;
	}
}
