/*
 * Stand-in for the exception the code imports as unnamed.UnknownAttributeException: thrown when
 * a RADIUS packet lacks an attribute the caller needs.
 */
package unnamed;

public class UnknownAttributeException extends RadiusException {
	private static final long serialVersionUID = 1L;
}
