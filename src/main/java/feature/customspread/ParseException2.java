package feature.customspread;

/**
 * A formula error with its localized message and the [start, end) range of the text it concerns.
 */
public class ParseException2 extends Exception
{
    private final int m_start;
    private final int m_end;

    public ParseException2(String message, int start, int end)
    {
        super(message);
        this.m_start = start;
        this.m_end = end;
    }

    public int getStart()
    {
        return this.m_start;
    }

    public int getEnd()
    {
        return this.m_end;
    }
}
