package trader.common.document;

import java.awt.Font;

import javax.swing.JTextField;

/**
 * A text field for a value of a cell: a number of columns wide, in bold when asked.
 */
public class StyledLabel extends JTextField
{
	private StyledLabel(int columns)
	{
		super(columns);
	}

	public static StyledLabel create(int columns, boolean bold)
	{
		StyledLabel label= new StyledLabel(columns);
		if(bold)
			label.setFont(label.getFont().deriveFont(Font.BOLD));
		return label;
	}
}
