package jxmlable;

/**
 * A document that cannot be read.
 */
public class XmlParseException extends Exception
{
    public XmlParseException(String message)
    {
        super(message);
    }

    public XmlParseException(Throwable cause)
    {
        super(cause);
    }
}
