package scanner;

import java.util.ArrayList;

/**
 * The columns of a scanner template, in the order the scan shows them.
 */
public class Columns extends ArrayList<Column>
{
	public Column findById(int id)
	{
		for (Column column : this)
			if (column.getId() == id)
				return column;
		return null;
	}

	/** The column of the field code. */
	public Column find(String key)
	{
		for (Column column : this)
			if (column.getKey().equals(key))
				return column;
		return null;
	}

	public boolean contains(int id)
	{
		return findById(id) != null;
	}

	public void removeById(int id)
	{
		Column column= findById(id);
		if (column != null)
			remove(column);
	}

	/** Moves the column of the id to the index; an id not in the list is ignored. */
	public void moveTo(int id, int index)
	{
		Column column= findById(id);
		if (column == null)
			return;
		remove(column);
		add(Math.min(index, size()), column);
	}

	/** A deep copy: changing its columns leaves these alone. */
	public Columns copy()
	{
		Columns copy= new Columns();
		for (Column column : this)
			copy.add(column.copy());
		return copy;
	}

	public void clearSorts()
	{
		for (Column column : this)
			column.setSortList(null);
	}

	/**
	 * Keeps one sorted column: the sorts of every column after the first sorted one are dropped.
	 */
	public void normalize()
	{
		boolean sorted= false;
		for (Column column : this)
		{
			if (sorted)
				column.setSortList(null);
			else
				sorted= !column.getSortList().isEmpty();
		}
	}
}
