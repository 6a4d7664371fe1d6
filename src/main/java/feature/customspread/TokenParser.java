package feature.customspread;

/**
 * Turns the text the user typed into a token.
 */
public interface TokenParser 
{
    Token parse(String input);

    /**
     * The kinds of token the expression parser reports.
     */
    enum TokenType
    {
        RightParen, LeftParen, Symbol, Value, Operator, Unary_Minus, NoOp;

        public boolean isOperator()
        {
            return this == Operator || this == Unary_Minus;
        }
    }
}
