package veldaren.wintab;

import jclient.ValueHolder;

/**
 * Holds the order that a wintab's panels edit.
 */
public interface OrderHolder
{
	ValueHolder getOrder();
}
