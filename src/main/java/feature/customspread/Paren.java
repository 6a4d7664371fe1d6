/*
 * Defines the two parenthesis tokens of a spread formula. Each renders with the plain formatter
 * and prints as its own character.
 */
package feature.customspread;

/**
 * A parenthesis of a spread formula.
 */
public enum Paren implements Token
{
    LeftParen('('),
    RightParen(')');

    private final char m_symbol;

    Paren(char symbol)
    {
        this.m_symbol = symbol;
    }

    @Override
    public TokenFormatter renderer()
    {
        return TokenFormatter.plain;
    }

    @Override
    public String toString()
    {
        return String.valueOf(this.m_symbol);
    }
}
