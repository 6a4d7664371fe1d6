package jtable.row;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One row of values shown side by side as labels; a disabled row shows them greyed.
 */
public class RowPanel extends JPanel
{
	public RowPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 8, 2));
	}

	public void setValues(String[] values)
	{
		removeAll();
		for(String value : values)
		{
			JLabel label= new JLabel(value == null ? "-" : value);
			label.setEnabled(isEnabled());
			add(label);
		}
		revalidate();
		repaint();
	}
}
