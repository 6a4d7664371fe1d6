/*
 * Keeps saved ranges in a linked list whose head is the top: pushRange adds at the head, and peek
 * and popRange read from there.
 */
package belvalio.chart;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The stack of saved zoom ranges; the last pushed range is on top.
 */
public class SavedRangeStack
{
	private final LinkedList ranges = new LinkedList();

	public boolean isEmpty()
	{
		return ranges.isEmpty();
	}

	public int size()
	{
		return ranges.size();
	}

	/**
	 * On an empty stack this throws NoSuchElementException, as popRange does, so check isEmpty
	 * first.
	 */
	public SavedRange peek()
	{
		return (SavedRange) ranges.getFirst();
	}

	public void pushRange(SavedRange range)
	{
		ranges.addFirst(range);
	}

	public SavedRange popRange()
	{
		return (SavedRange) ranges.removeFirst();
	}

	public void clearRanges()
	{
		ranges.clear();
	}

	/**
	 * Visits ranges from the top down, newest pushed first.
	 */
	public void applyToAll(SavedRangeListener listener)
	{
		for (Iterator it = ranges.iterator(); it.hasNext();)
			listener.onRangeSaved((SavedRange) it.next());
	}
}
