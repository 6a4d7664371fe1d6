package scanner;

import pelbetec.selection.SelectionProvider;

/**
 * The selection provider of a scanner table: its window group and an id of the table's window.
 */
public class TableSelectionProvider implements SelectionProvider
{
	private final int m_groupId;
	private final int m_windowId;

	public TableSelectionProvider(int groupId, int windowId)
	{
		m_groupId= groupId;
		m_windowId= windowId;
	}

	public int groupId()
	{
		return m_groupId;
	}

	public int windowId()
	{
		return m_windowId;
	}
}
