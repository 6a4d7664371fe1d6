/*
 * Text that is typed or pasted is checked before it enters the document, and it is taken or
 * dropped as a whole: one bad character rejects it all.
 */
package trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A document of a whole number with grouping commas, negative only when allowed. */
public class FormattedDocument extends PlainDocument
{
	private boolean m_allowNegative= true;

	public void setAllowNegative(boolean allow)
	{
		m_allowNegative= allow;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
	{
		if(text == null)
			return;
		for(int i= 0; i < text.length(); i++)
		{
			char c= text.charAt(i);
			// A minus passes only as the first character of a text inserted at offset 0. So "-12"
			// typed at the start passes, while "1-2" or a minus put after other text is dropped.
			boolean sign= c == '-' && m_allowNegative && offset == 0 && i == 0;
			if(!Character.isDigit(c) && c != ',' && !sign)
				return;
		}
		super.insertString(offset, text, attributes);
	}
}
