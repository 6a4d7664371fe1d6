package jfix;

/**
 * How an order stands to other orders: on its own, a child of a parent, or linked with other orders of a group.
 */
public enum OrderKind
{
	STANDALONE, CHILD, LINKED
}
