/*
 * Shows the table's ticker popup at the click point when a mouse press or release is the popup
 * trigger and the row's first model column holds a TableRow with a value handle.
 */
package jclient.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import jclient.CustomTable;
import jclient.TableRow;

/**
 * Shows a table's contract menu for the row under a popup click.
 */
public class PopupAdapter extends MouseAdapter
{
	private final CustomTable m_table;

	public PopupAdapter(CustomTable table)
	{
		m_table= table;
	}

	/**
	 * Both press and release are checked because platforms differ in which one is the popup
	 * trigger.
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	private void showPopup(MouseEvent e)
	{
		int row= m_table.rowAtPoint(e.getPoint());
		if(!e.isPopupTrigger() || row < 0)
			return;
		// The view row is converted to its model index, since sorting or filtering can reorder
		// rows.
		Object value= m_table.getModel().getValueAt(m_table.convertRowIndexToModel(row), 0);
		if(value instanceof TableRow && ((TableRow)value).getValueHandle() != null)
			m_table.showTickerPopup(((TableRow)value).getValueHandle(), e.getPoint());
	}
}
