package jclient;

/**
 * Picks orders out of a group or the order book.
 */
public interface OrderFilter
{
	boolean matches(ValueHolder order);
}
