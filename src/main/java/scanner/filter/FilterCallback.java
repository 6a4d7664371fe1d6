package scanner.filter;

/**
 * May take over applying a filter: true when it has handled it.
 */
public interface FilterCallback
{
	boolean handle();
}
