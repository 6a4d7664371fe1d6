/*
 * Makes plain text documents that refuse any insert holding a character other than a digit or a
 * first decimal point, so a size field keeps at most one point.
 */
package feature.details.order.ui.size;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Documents of sizes with decimals: digits and one decimal point.
 */
public class SizeDocumentFactory
{
	public static Document createDocument()
	{
		return new PlainDocument()
		{
			@Override
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				if(text == null)
					return;
				// A point already in the text counts, so pasting "1.5" after "2." is refused whole
				// and nothing of it is inserted.
				boolean point= getText(0, getLength()).indexOf('.') >= 0;
				for(int i= 0; i < text.length(); i++)
				{
					char c= text.charAt(i);
					if(c == '.' && !point)
						point= true;
					else if(!Character.isDigit(c))
						return;
				}
				super.insertString(offset, text, attributes);
			}
		};
	}
}
