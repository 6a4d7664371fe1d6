package veldaren;

import javax.swing.JComboBox;

/**
 * A combo box of the constants of an enum (or of the values given), selected by value.
 */
public class EnumComboBox extends JComboBox
{
	public EnumComboBox()
	{
	}

	public EnumComboBox(Object[] values)
	{
		super(values);
	}

	/** Selects the value; one the combo does not offer leaves nothing selected. */
	public void setSelectedType(Object value)
	{
		setSelectedItem(value);
		if(value == null ? getSelectedItem() != null : !value.equals(getSelectedItem()))
			setSelectedIndex(-1);
	}
}
