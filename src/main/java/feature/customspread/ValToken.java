/*
 * Numeric constant token. It keeps the text it was parsed from, if any, so toString gives back
 * what the user typed. Tokens built from a number fall back to Java's double form.
 */
package feature.customspread;

/**
 * A hardcoded number.
 * 
 */
public class ValToken implements Token 
{
    private final double m_value;
    private final String m_input;
    
    @Override
    public TokenFormatter renderer()
    {
        return TokenFormatter.plain;
    }
    
    public double getValue()
    {
        return this.m_value;
    }

    public ValToken(Double value)
    {
        // A null Double becomes Double.MAX_VALUE, the same value Stock uses for a missing price.
        this(value == null ? Double.MAX_VALUE : value);
    }
    
    public ValToken(double value)
    {
        this.m_value = value;
        this.m_input = null;
    }
    
    public ValToken(String input)
    {
        // Text that is not a number throws NumberFormatException.
        this.m_value = Double.parseDouble(input);
        this.m_input = input;
    }
    
    @Override
    public String toString()
    {
        // Example: input "1.50" prints as "1.50", while the double 1.5 prints as "1.5".
        return (this.m_input != null) ? this.m_input : String.valueOf(this.m_value);
    }
}
