package veldaren.wintab;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import veldaren.contract.ContractEditor;

/**
 * The bar of a tab with the contract it works on.
 */
public class ContractBar extends JPanel
{
	private final ContractEditor m_editor= new ContractEditor();

	public ContractBar(WintabContent owner)
	{
		super(new BorderLayout());
		setName(owner.getClass().getSimpleName() + ".bar");
		add(m_editor, BorderLayout.WEST);
	}

	public ContractEditor getEditor()
	{
		return m_editor;
	}

	public void destroy()
	{
		removeAll();
	}
}
