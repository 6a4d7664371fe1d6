/*
 * Joins the styled pieces of a contract's description into one string with single spaces between
 * them. In HTML mode each piece is wrapped in the tags for its decoration style, and the whole
 * text is wrapped in a span in the source component's font family.
 */
package jcolumn.style;

import javax.swing.JComponent;

import jclient.ValueHandle;

import jcolumn.ContractDescription;

/**
 * A contract's description as one text, plain or as HTML in the component's font with its styles.
 */
public class ContractText
{
	public static String describe(ValueHandle handle, JComponent source, boolean html)
	{
		StringBuilder text= new StringBuilder();
		for(StyledText styled : new ContractDescription(handle).getStyles())
		{
			// No space goes before the first piece, so a description of one piece comes back with
			// no leading blank.
			if(text.length() > 0)
				text.append(' ');
			if(!html)
				text.append(styled.getText());
			else if(styled.getDecorationStyle() == DecorationStyle.BOLD)
				text.append("<b>").append(styled.getText()).append("</b>");
			else if(styled.getDecorationStyle() == DecorationStyle.FONT_M2)
				text.append("<small>").append(styled.getText()).append("</small>");
			else if(styled.getDecorationStyle() == DecorationStyle.FONT_M2_LIGHT)
				text.append("<small><font color=gray>").append(styled.getText()).append("</font></small>");
			else
				text.append(styled.getText());
		}
		// source is read only when html is true, to name the font family.
		return html ? "<html><span style='font-family:" + source.getFont().getFamily() + "'>" + text + "</span></html>" : text.toString();
	}
}
