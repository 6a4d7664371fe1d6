package jclient.page;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import jclient.ClientContext;

import ji18n.Language;

/**
 * The actions behind the pages' buttons.
 */
public class ButtonFactory
{
	/** Opens the rebalance window for the model last asked for. */
	public static final Action REBALANCE_ACTION= new AbstractAction(Language.get("Rebalance"))
	{
		public void actionPerformed(ActionEvent e)
		{
			ClientContext.getInstance().getFactories().getRebalanceFactory().open();
		}
	};
}
