package jtable.basic;

import javax.swing.table.DefaultTableCellRenderer;

/** The label that draws a cell's text; the cell's column sets the text and colours. */
public class TextRenderer extends DefaultTableCellRenderer
{
	public static final TextRenderer DEFAULT_RENDERER= new TextRenderer();

	/** The label of a cell that shows an icon, which the cell's column sets. */
	public static class IconRenderer extends TextRenderer
	{
		@Override
		protected void setValue( Object value)
		{
			setText( null);
			setIcon( null);
		}
	}
}
