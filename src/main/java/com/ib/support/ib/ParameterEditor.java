package com.ib.support.ib;

import javax.swing.JComponent;
import javax.swing.JTextField;

import com.ib.support.indicator.IndicatorEditor;
import com.ib.support.indicator.LoadMode;

import belvalio.chart.TwsIndicatorSettings;

/**
 * Edits an indicator's parameters as one line of text, one of several choices by index.
 */
public class ParameterEditor implements IndicatorEditor
{
	private final JTextField m_field= new JTextField(12);
	private String m_loaded= "";
	private int m_index;

	public void setIndex(int index)
	{
		m_index= index;
	}

	public void setText(String text)
	{
		m_field.setText(text);
	}

	/** True when the text differs from what was loaded; the text then counts as loaded. */
	public boolean apply(Object settings, boolean commit)
	{
		boolean changed= !m_field.getText().equals(m_loaded);
		((TwsIndicatorSettings)settings).setParameters(m_field.getText().trim());
		if(commit)
			m_loaded= m_field.getText();
		return changed;
	}

	public void load(Object settings, LoadMode mode)
	{
		m_loaded= ((TwsIndicatorSettings)settings).getParameters();
		m_field.setText(m_loaded);
	}

	public void reset(LoadMode mode)
	{
		m_loaded= "";
		m_field.setText("");
	}

	public JComponent getComponent()
	{
		return m_field;
	}

	@Override
	public String toString()
	{
		return "parameters[" + m_index + "]=" + m_field.getText();
	}
}
