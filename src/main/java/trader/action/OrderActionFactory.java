package trader.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

import pelbetec.selection.Selection;

import trader.common.action.ContractPopupMenu;

/**
 * Makes the actions by which one window opens another for its contract: from the window of the source plugin, the one
 * of the target plugin (order entry opens a new order line).
 */
public class OrderActionFactory
{
	private final ClientContext m_context;

	public OrderActionFactory(ClientContext context)
	{
		m_context= context;
	}

	/** The action opens the target for the contract of the contract menu it is in. */
	public OrderAction create(final String sourceId, final String targetId, final Component owner, final ApplicationMode mode)
	{
		return new OrderAction(targetId)
		{
			public void actionPerformed(ActionEvent event)
			{
				Component source= event.getSource() instanceof Component ? (Component) event.getSource() : owner;
				JPopupMenu menu= source == null ? null : (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, source);
				ValueHandle contract= menu instanceof ContractPopupMenu ? ((ContractPopupMenu) menu).getContract() : null;
				if(ValueHandle.isEmpty(contract))
					return;
				Logger.info(sourceId + " opens " + targetId + " for " + contract);
				m_context.getOrderManager().getEntryHandler().openOrder(contract, new Selection());
			}

			/** Order entry is offered while trading only. */
			@Override
			public boolean isAvailable()
			{
				return mode == ApplicationMode.TRADING;
			}
		};
	}
}
