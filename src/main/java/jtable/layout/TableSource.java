package jtable.layout;

import java.util.List;

import jclient.TableRow;

/**
 * The rows that the back-end has delivered for a table: null until they have arrived.
 */
public class TableSource
{
	private List<TableRow> m_data;

	public List<TableRow> getData()
	{
		return m_data;
	}

	public void setData( List<TableRow> data)
	{
		m_data= data;
	}

	public boolean isLoaded()
	{
		return m_data != null;
	}
}
