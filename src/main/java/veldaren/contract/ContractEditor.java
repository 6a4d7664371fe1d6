package veldaren.contract;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ValueHandle;

import veldaren.plaf.ThemeKeyAware;

/**
 * The contract of a window's bar, tagged with what the window does with it and drawn in a theme.
 */
public class ContractEditor extends JPanel implements ContractView, ThemeKeyAware
{
	/** What the window does with the contract (its menus offer what fits it). */
	public enum ID
	{
		QUOTES, ORDER_ENTRY
	}

	private final JLabel m_label= new JLabel();
	private ID m_id= ID.QUOTES;
	private String m_themeKey;

	public ContractEditor()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
		m_label.setName("contract");
		add(m_label);
	}

	public void setId(ID id)
	{
		m_id= id;
	}

	public String getThemeKey()
	{
		return m_themeKey;
	}

	public void setThemeKey(String themeKey)
	{
		m_themeKey= themeKey;
	}

	public void setContract(ValueHandle contract)
	{
		m_label.setText(ValueHandle.describe(contract));
	}
}
