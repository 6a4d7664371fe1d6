package trader.common.document;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/** Documents of the input fields. */
public class DocumentFactory
{
	/** The characters a price or an amount is typed with: digits, separators, sign and fractions. */
	private static final String PRICE_CHARS= "0123456789.,-+ /'";

	/** A document that takes only the characters of a price or an amount. */
	public static Document createDocument()
	{
		return new PlainDocument()
		{
			@Override
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
			{
				if(text == null)
					return;
				for(int i= 0; i < text.length(); i++)
				{
					if(PRICE_CHARS.indexOf(text.charAt(i)) < 0)
						return;
				}
				super.insertString(offset, text, attributes);
			}
		};
	}

	/** A document of a whole number written with grouping separators. */
	public static FormattedDocument createFormattedDocument()
	{
		return new FormattedDocument();
	}
}
