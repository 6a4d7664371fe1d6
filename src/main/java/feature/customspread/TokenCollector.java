/*
 * Receives lexer callbacks and turns each one into a Token appended to the shared Tokens list;
 * token types not listed in the switch are dropped.
 */
package feature.customspread;

class TokenCollector implements TokenHandler {
    final TokenParser symbols;
    final Tokens tokens;

    /**
     * offset and end index into the full text, with end exclusive, as substring uses them.
     */
    public void onToken(String text, TokenParser.TokenType tokenType, int offset, int end) {
        switch (tokenType) {
            default:
                break;

            case RightParen:
                tokens.add(Paren.RightParen);
                break;

            case LeftParen:
                tokens.add(Paren.LeftParen);
                break;

            case Symbol:
                // the symbol text is enclosed in quote characters
                tokens.add(symbols.parse(text.substring(offset + 1, end - 1)));
                break;

            case Value:
                tokens.add(new ValToken(text.substring(offset, end)));
                break;

            // Operators are single characters, so only the character at offset is looked up.
            case Operator:
                tokens.add(Operator.get(text.charAt(offset)));
                break;

            case Unary_Minus:
                tokens.add(Operator.Unary_Minus);
                break;

            case NoOp:
                tokens.add(new NoOp(text.substring(offset, end)));
                break;
        }
    }

    TokenCollector(Tokens tokens, TokenParser symbols) {
        this.tokens = tokens;
        this.symbols = symbols;
    }
}
