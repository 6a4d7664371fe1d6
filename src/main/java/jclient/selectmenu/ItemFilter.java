package jclient.selectmenu;

import jfix.SecType;

/**
 * Which contracts a contract selection offers, by their type and name.
 */
public interface ItemFilter
{
	boolean accepts(SecType type);

	boolean acceptsName(String name);
}
