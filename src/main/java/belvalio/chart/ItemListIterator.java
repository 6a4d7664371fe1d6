/*
 * Adapts a List's iterator to ItemIterator, casting each element to GraphSettingsEntry, so a
 * non-entry element fails with ClassCastException in next.
 */
package belvalio.chart;

import java.util.Iterator;
import java.util.List;

class ItemListIterator implements ItemIterator
{
	private final Iterator iterator;

	public boolean hasNext()
	{
		return iterator.hasNext();
	}

	public GraphSettingsEntry next()
	{
		return (GraphSettingsEntry) iterator.next();
	}

	public ItemListIterator(List items)
	{
		iterator = items.iterator();
	}
}
