package scanner;

/**
 * Content that a tab of a scanner window shows.
 */
public interface Tabable
{
}
