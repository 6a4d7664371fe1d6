package pelbetec;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

import trader.common.action.ContractPopupMenu;

/**
 * Subscribes the market data of the contract of the menu it is in; its key comes from the window's hotkeys.
 */
public class LaunchMdSubscriptionAction extends AbstractAction
{
	/** Makes the action for a window's hotkeys. */
	public interface Factory
	{
		LaunchMdSubscriptionAction create(HotkeyMgr hotkeys);
	}

	public static final Factory FACTORY= hotkeys -> new LaunchMdSubscriptionAction(hotkeys);

	private LaunchMdSubscriptionAction(HotkeyMgr hotkeys)
	{
		super("Market Data Subscription");
		putValue(ACCELERATOR_KEY, hotkeys.getKeyStroke("mdSubscription", "ctrl M"));
	}

	public void actionPerformed(ActionEvent e)
	{
		Component item= e.getSource() instanceof Component ? (Component) e.getSource() : null;
		JPopupMenu menu= item == null ? null : (JPopupMenu) javax.swing.SwingUtilities.getAncestorOfClass(JPopupMenu.class, item);
		ValueHandle contract= menu instanceof ContractPopupMenu ? ((ContractPopupMenu) menu).getContract() : null;
		if(ValueHandle.isEmpty(contract))
			return;
		Logger.info("Market data subscription of " + contract);
		ClientContext.getInstance().getMarketData().subscribe(contract);
	}
}
