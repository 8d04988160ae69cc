/*
 * Declares an empty class with no members or behaviour.
 */
package ie.rennotec.imposedxd;

public class MergeTextLayers {
}
