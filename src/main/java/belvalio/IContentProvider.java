package belvalio;

/**
 * Holds the contents of a window's tabs, found by their class.
 */
public interface IContentProvider
{
	AbstractContent find(Class type);
}
