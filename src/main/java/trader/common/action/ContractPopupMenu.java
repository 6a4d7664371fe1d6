package trader.common.action;

import javax.swing.JMenuItem;

import jclient.ClientContext;
import jclient.ContractAware;
import jclient.ValueHandle;

import ji18n.Language;

import pelbetec.ThemedPopupMenu;
import pelbetec.selection.SelectionProvider;

/**
 * The menu of a window's contract: the window's own items first, then the items every contract menu has.
 */
public class ContractPopupMenu extends ThemedPopupMenu implements ContractAware
{
	private final SelectionProvider m_selectionProvider;
	private ValueHandle m_contract= ValueHandle.EMPTY;

	public ContractPopupMenu(SelectionProvider selectionProvider)
	{
		m_selectionProvider= selectionProvider;
	}

	public SelectionProvider getSelectionProvider()
	{
		return m_selectionProvider;
	}

	public ValueHandle getContract()
	{
		return m_contract;
	}

	public void setContract(ValueHandle contract)
	{
		m_contract= contract;
	}

	/** Adds the items of every contract menu: a chart of the contract. */
	protected void completeMenu()
	{
		addSeparator();
		JMenuItem chart= new JMenuItem(Language.get("New_chart"));
		chart.addActionListener(e -> {
			if(!ValueHandle.isEmpty(m_contract))
				com.ib.chart.ChartWindow.open(new jclient.ContractRow(m_contract));
		});
		add(chart);
	}

	protected ClientContext clientContext()
	{
		return ClientContext.getInstance();
	}
}
