/*
 * Holds the platform line break and path separator that are used when variable data files are
 * written.
 */
package ie.rennotec.variabledata;

/**
 * Separators used when variable data files are written.
 */
public interface SharedVariableInterface {

	String NEWLINE = String.format("%n");
	String FILE_SEPARATOR = System.getProperty("file.separator");
}
