/*
 * Renders each list cell with the text from ContractFormatter.format: a contract shows its symbol,
 * security type and exchange, another value its toString, and null an empty string.
 */
package veldaren.contract;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the contracts of a list with the formatter's text.
 */
public class ContractRenderer extends DefaultListCellRenderer
{
	private final ContractFormatter m_formatter;

	public ContractRenderer(ContractFormatter formatter)
	{
		m_formatter= formatter;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused)
	{
		return super.getListCellRendererComponent(list, m_formatter.format(value), index, selected, focused);
	}
}
