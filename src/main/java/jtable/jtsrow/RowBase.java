package jtable.jtsrow;

import jclient.TableRow;
import jclient.ValueHandle;

/**
 * A row that a table model makes itself, without a contract of its own, shown in one of its
 * display modes.
 */
public abstract class RowBase extends TableRow
{
	private int m_displayMode;

	protected RowBase()
	{
		super( (ValueHandle) null);
	}

	public int getDisplayMode()
	{
		return m_displayMode;
	}

	public void setDisplayMode( int mode)
	{
		m_displayMode= mode;
	}
}
