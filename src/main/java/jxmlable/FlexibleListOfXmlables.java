package jxmlable;

/**
 * A list that the XML settings layer keeps element by element; only elements of these classes are
 * written and read back.
 */
public interface FlexibleListOfXmlables
{
	Class[] getElementClasses();
}
