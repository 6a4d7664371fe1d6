package trader.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import trader.tab.TradingTab;

/**
 * Closes a trading tab, then runs what its owner asked for.
 */
public class TabAction extends AbstractAction {

	private final TradingTab tab;
	private final Runnable callback;

	public TabAction(String name, TradingTab tab, Runnable callback) {
		super(name);
		this.tab = tab;
		this.callback = callback;
	}

	public void actionPerformed(ActionEvent e) {
		tab.dispose();
		if (callback != null) {
			callback.run();
		}
	}
}
