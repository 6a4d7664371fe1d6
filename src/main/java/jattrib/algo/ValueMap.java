package jattrib.algo;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Algo definitions by key, in the order they were defined.
 */
public class ValueMap<V> extends LinkedHashMap<String, V>
{
	public Iterator<V> valueIterator()
	{
		return values().iterator();
	}
}
