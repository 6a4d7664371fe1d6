package solleza.parser;

import jutils.Logger;

import jxmlable.Util;
import jxmlable.XmlParseException;

/**
 * Reads a result-set document in order: values of the current element, then one event element
 * after the other. The document is a root element holding the header values first and the events
 * after them; an event element's name starts with a capital letter.
 */
class ResultSetXmlReader {
    private final String text;
    private int elementStart;
    private int elementEnd;
    private int cursor;

    /** The whole document is the current element until the first event is entered. */
    ResultSetXmlReader(String text, String rootName) throws XmlParseException {
        if (Logger.isEmpty(text) || text.indexOf('<') < 0)
            throw new XmlParseException("Not a result set: " + text);
        this.text = text;
        elementStart = 0;
        elementEnd = text.length();
        cursor = firstEvent();
        if (rootName != null && !text.trim().startsWith("<" + rootName + ">"))
            throw new XmlParseException("Expected " + rootName);
    }

    /** The text of the named value in the current element, as written; null when it is absent. */
    String getValue(ResultSetXmlTag tag) {
        String open = "<" + tag.getName() + ">";
        int start = text.indexOf(open, elementStart);
        if (start < 0 || start >= elementEnd)
            return null;
        start += open.length();
        int end = text.indexOf("</" + tag.getName() + ">", start);
        return end < 0 || end > elementEnd ? null : text.substring(start, end);
    }

    /** The value, with its entities replaced when unescape is set. */
    String readValue(ResultSetXmlTag tag, boolean unescape) {
        String value = getValue(tag);
        return unescape ? Util.unescape(value) : value;
    }

    /** Enters the next event element when it has the given name; otherwise stays where it is. */
    boolean nextElement(ResultSetXmlTag tag) throws XmlParseException {
        int start = skipBlanks(cursor);
        String open = "<" + tag.getName() + ">";
        if (!text.startsWith(open, start))
            return false;
        String close = "</" + tag.getName() + ">";
        int end = text.indexOf(close, start);
        if (end < 0)
            throw new XmlParseException("Unterminated " + tag.getName() + " at " + start);
        elementStart = start;
        elementEnd = end + close.length();
        cursor = elementEnd;
        return true;
    }

    private int firstEvent() {
        int root = text.indexOf('>') + 1;
        for (int i = text.indexOf('<', root); i >= 0 && i + 1 < text.length(); i = text.indexOf('<', i + 1)) {
            if (Character.isUpperCase(text.charAt(i + 1)))
                return i;
        }
        return text.length();
    }

    private int skipBlanks(int from) {
        int i = from;
        while (i < text.length() && Character.isWhitespace(text.charAt(i)))
            i++;
        return i;
    }
}
