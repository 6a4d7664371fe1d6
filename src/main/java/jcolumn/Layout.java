package jcolumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a table by their header texts, kept under a name.
 */
public class Layout
{
	private final String m_name;
	private final List<String> m_headers= new ArrayList<String>();

	public Layout( String name)
	{
		m_name= name;
	}

	public String getName()
	{
		return m_name;
	}

	public void addColumn( String header)
	{
		m_headers.add( header);
	}

	public int getColumnCount()
	{
		return m_headers.size();
	}

	public String getColumnName( int index)
	{
		return m_headers.get( index);
	}
}
