package veldaren.plaf;

/**
 * A combo model that gives its selection a short text, for narrow combo boxes.
 */
public interface AbbreviationProvider {

	String getAbbreviation();
}
