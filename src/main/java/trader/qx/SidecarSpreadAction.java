package trader.qx;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import feature.customspread.SpreadColumn;

import jclient.TableRow;

import ji18n.Language;

/**
 * Edits the selected custom spread row of the quote monitor in a sidecar beside the monitor.
 */
public class SidecarSpreadAction extends AbstractAction
{
	private final QuotePage m_page;

	public SidecarSpreadAction(QuotePage page)
	{
		super(Language.get("Edit_custom_spread"));
		m_page= page;
		setEnabled(page.getConfig().getSpreadConfig().isEnabled());
	}

	/** Rows other than spread rows have no spread to edit. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		TableRow row= m_page.getSelectedRow();
		if(row instanceof SpreadColumn)
			m_page.getSpreadEditor().openInSidecar((SpreadColumn)row);
	}
}
