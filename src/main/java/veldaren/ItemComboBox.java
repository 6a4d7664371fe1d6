package veldaren;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box whose items are replaced as a whole, such as the contracts offered for a cell.
 */
public class ItemComboBox extends JComboBox
{
	public ItemComboBox()
	{
		super(new DefaultComboBoxModel());
	}

	/** The combo offers the item, or one equal to it. */
	public boolean containsItem(Object item)
	{
		return ((DefaultComboBoxModel) getModel()).getIndexOf(item) >= 0;
	}
}
