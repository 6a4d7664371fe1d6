package trader.common.data.table;

import jclient.ValueHolder;

import jtable.row.RowPanel;

/**
 * Shows the account of an order in a row: the account, its type and category; an inactive row is greyed.
 */
public class AccountRowTable
{
	private final RowPanel m_panel;
	private final ValueHolder m_order;

	public AccountRowTable(RowPanel tablePanel, ValueHolder valueHolder)
	{
		m_panel= tablePanel;
		m_order= valueHolder;
		refresh();
	}

	public void setActive(boolean flag)
	{
		m_panel.setEnabled(flag);
		refresh();
	}

	public void refresh()
	{
		m_panel.setValues(new String[] { m_order.getAccount(), m_order.getAccountType(), m_order.getCategory() });
	}
}
