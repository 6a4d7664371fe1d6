/*
 * Token that renders plainly and prints its stored text; CustomSpread.getTokens leaves it out of
 * evaluation.
 */
package feature.customspread;

class NoOp implements Token
{
    private final String m_text;

    public TokenFormatter renderer()
    {
        return TokenFormatter.plain;
    }

    public NoOp( final String text)
    {
        this.m_text = text;
    }

    @Override
    public String toString()
    {
        return this.m_text;
    }
}
