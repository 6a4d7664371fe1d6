package jclient;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import jtable.basic.OrderTable;

/**
 * The header of a table of columns: a click on a column's header goes to the column.
 */
public class BaseTableHeader extends JTableHeader
{
	public BaseTableHeader(JTable table)
	{
		super(table.getColumnModel());
		setTable(table);
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				int column= columnAtPoint(e.getPoint());
				if (column < 0 || !(getTable().getModel() instanceof OrderTable))
					return;
				((OrderTable) getTable().getModel()).getColumn(getTable().convertColumnIndexToModel(column)).onHeaderClick(null, e);
			}
		});
	}
}
