package jcolumn.style;

import java.awt.FontMetrics;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The text renderer of cells whose text is cut to the cell's width, ending in "...".
 */
public class StyleDecoratedRenderer extends DefaultTableCellRenderer
{
	private static final String ELLIPSIS= "...";

	/**
	 * The text as it fits in the width less the margin: whole, or cut and ended with "...". A width of 0 is a renderer
	 * that has no size yet (the table's renderer pane gives it one only while painting): the text stays whole.
	 */
	public String getStringValue(int width, String text, int margin)
	{
		if(text == null || width <= 0)
			return text;
		FontMetrics metrics= getFontMetrics(getFont());
		int room= width - margin - getInsets().left - getInsets().right;
		if(metrics.stringWidth(text) <= room)
			return text;
		int end= text.length();
		while(end > 0 && metrics.stringWidth(text.substring(0, end) + ELLIPSIS) > room)
			end--;
		return text.substring(0, end) + ELLIPSIS;
	}
}
