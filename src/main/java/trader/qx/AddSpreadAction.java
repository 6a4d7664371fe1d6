package trader.qx;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ji18n.Language;

/**
 * Adds a custom spread row to the quote monitor; enabled by the spread configuration.
 */
public class AddSpreadAction extends AbstractAction
{
	private final QuotePage m_page;

	public AddSpreadAction(QuotePage page)
	{
		super(Language.get("Add_custom_spread"));
		m_page= page;
		setEnabled(page.getConfig().getSpreadConfig().isEnabled());
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		m_page.getSpreadEditor().addSpread();
	}
}
