package jutils;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.PlainDocument;

/**
 * A document that takes only text its number format reads in full; a minus sign only when allowed.
 */
public class NumberDocument extends PlainDocument
{
    private final NumberFormat format;
    private boolean allowNegative;

    public NumberDocument(NumberFormat format)
    {
        this.format = format;
    }

    public void setAllowNegative(boolean allow)
    {
        allowNegative = allow;
    }

    /** The caret for a field of the document: it keeps its place on updates. */
    public Caret createCaret()
    {
        DefaultCaret caret = new DefaultCaret();
        caret.setUpdatePolicy(DefaultCaret.UPDATE_WHEN_ON_EDT);
        return caret;
    }

    @Override
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
        if (text == null)
            return;
        String result = getText(0, getLength()).substring(0, offset) + text + getText(offset, getLength() - offset);
        if (!(result.equals("-") && allowNegative))
        {
            ParsePosition position = new ParsePosition(0);
            Number number = format.parse(result, position);
            if (number == null || position.getIndex() != result.length() || (!allowNegative && number.doubleValue() < 0))
                return;
        }
        super.insertString(offset, text, attributes);
    }
}
