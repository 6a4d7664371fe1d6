/*
 * Tokenizes a formula string in one left-to-right pass and reports each token to a TokenHandler as
 * a half-open offset range. Operators, parentheses, quoted stock symbols and whitespace each end
 * the pending word, and that word must parse as a number. leadingToken records the last
 * significant token type, so each token is checked against whether an operand is expected, while
 * parenLevel counts open groups. Errors are ParseException2 with the offending span and a
 * localized message looked up by the key constants.
 */
package feature.customspread;

import ji18n.Language;

import obtator.jutils.DebugFlags;

class ExpressionParser {
    private static final String UNFINISHED_STOCK = "Parser_Unfinished_stock";
    private static final String INVALID_FORMAT = "Parser_Invalid_format";
    private static final String MISSING_RIGHT_PAREN = "Parser_Missing_RightParen";
    private static final String UNCOMPLETED = "Parser_Uncompleted";
    private static final String BLANK_SYMBOL = "Parser_Blank_Symbol";
    private static final String UNEXPECTED = "Parser_Unexpected";


    /**
     * Splits the string into tokens and reports each one to the handler.
     */
    public static void parse(String s, TokenHandler r) throws ParseException2 {
        if (DebugFlags.isBlank(s))
            return;

        // Start of the pending word: characters not handled below collect from here until the next
        // delimiter or the end of input.
        int lastFinalStart = 0;
        // Null means the start of input, which expects an operand just as an operator or a left
        // parenthesis does.
        TokenParser.TokenType leadingToken = null;
        int parenLevel = 0;
        char c = 0;
        int i;
        // For 2*"X" the handler gets Value 0 to 1, Operator 1 to 2 and Symbol 2 to 5.
        for (i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            switch (c) {
                // Codes 10, 13 and 32 are line feed, carriage return and space. The other cases
                // are the ASCII codes of the double quote, the two parentheses, and + - / * ^.
                case 10:
                case 13:
                case 32:
                    // Whitespace ends the pending token
                    leadingToken = flushToken(r, leadingToken, s, lastFinalStart, i);
                    // Whitespace is reported as NoOp but leaves leadingToken unchanged, so 1 + 2
                    // is checked the same way as 1+2.
                    r.onToken(s, TokenParser.TokenType.NoOp, i, 1 + i);
                    lastFinalStart = i + 1;
                    break;
                case 34:
                    // Produce the final Token and then parse out symbol according to
                    // rule, with pre-check against illegal position
                    leadingToken = flushToken(r, leadingToken, s, lastFinalStart, i);

                    if (!expectsOperand(leadingToken))
                        throw new ParseException2(Language.format(
                            UNEXPECTED,
                            new String[]{ String.valueOf(c) }), i, i + 1);

                    // The symbol runs to the next quote. A missing closing quote, a blank name or
                    // a line feed inside the name is an error.
                    int end = s.indexOf('"', i + 1);
                    if (end == -1)
                        throw new ParseException2(Language.format(
                            UNFINISHED_STOCK,
                            new String[]{ s.substring(i) }), i, s.length());

                    String symbol = s.substring(i + 1, end);

                    if (DebugFlags.isBlank(symbol))
                        throw new ParseException2(Language.get(BLANK_SYMBOL), i, end + 1);

                    // The error span ends at the line feed: for a quoted A, B, line feed, C
                    // starting at offset 0, the range is 0 to 3.
                    int illegalPos = symbol.indexOf('\n');
                    if (illegalPos >= 0)
                        throw new ParseException2(Language.format(
                            UNFINISHED_STOCK,
                            new String[]{ symbol }),
                            i, i + 1 + illegalPos);

                    r.onToken(s, TokenParser.TokenType.Symbol, i, end + 1);
                    leadingToken = TokenParser.TokenType.Symbol;
                    // i is set to the closing quote so that the loop increment steps past it, and
                    // the next word starts right after it.
                    lastFinalStart = i = end;
                    lastFinalStart++;

                    break;
                case 40:
                    // Grouping is just another token
                    leadingToken = flushToken(r, leadingToken, s, lastFinalStart, i);
                    if (!expectsOperand(leadingToken))
                        throw new ParseException2(Language.format(
                            UNEXPECTED,
                            new String[]{ String.valueOf(c) }), i, i + 1);

                    r.onToken(s, TokenParser.TokenType.LeftParen, i, i + 1);
                    leadingToken = TokenParser.TokenType.LeftParen;
                    lastFinalStart = 1 + i;
                    parenLevel++;

                    break;
                case 41:
                    leadingToken = flushToken(r, leadingToken, s, lastFinalStart, i);

                    // A right parenthesis needs an open group and a finished operand, so () and
                    // (1+) both fail.
                    if ((parenLevel == 0) || expectsOperand(leadingToken))
                        throw new ParseException2(Language.format(
                            UNEXPECTED,
                            new String[]{ String.valueOf(c) }), i, i + 1);

                    r.onToken(s, TokenParser.TokenType.RightParen, i, i + 1);
                    leadingToken = TokenParser.TokenType.RightParen;
                    lastFinalStart = i + 1;
                    parenLevel--;
                    break;
                // Doubtless, they terminates a preceding word, but meanwhile, being a bare char, they produce another word as themselves.
                case 43:
                case 45: // general minus and unary minus
                case 47:
                case 42:
                case 94:
                    leadingToken = flushToken(r, leadingToken, s, lastFinalStart, i);
                    switch (c) {
                        case 43:
                        case 42:
                        case 47:
                        case 94:
                            if (!expectsOperand(leadingToken)) {
                                r.onToken(s, TokenParser.TokenType.Operator, i, i + 1);
                                leadingToken = TokenParser.TokenType.Operator;
                                lastFinalStart = i + 1;
                                break;
                            } else
                                throw new ParseException2(Language.format(
                                    UNEXPECTED,
                                    new String[]{ String.valueOf(c) }), i, i + 1);
                        case 45:
                            if (c == '-') {

                                // Minus is unary where an operand is expected, as at the start of
                                // -3 or after ( or another operator, and binary after an operand,
                                // as in 4-3. In both cases an operand must follow, so leadingToken
                                // becomes Operator.
                                TokenParser.TokenType type = leadingToken;
                                if (expectsOperand(type))
                                    type = TokenParser.TokenType.Unary_Minus;
                                else
                                    type = TokenParser.TokenType.Operator;
                                r.onToken(s, type, i, i + 1);
                                leadingToken = TokenParser.TokenType.Operator;
                                lastFinalStart = i + 1;

                            }

                            break;
                        default:
                            break;
                    }
                // Any other character stays in the pending word.
                default:
                    break;
            }
        }

        // The trailing word has no delimiter after it, so it is flushed here.
        if (lastFinalStart < s.length())
            leadingToken = flushToken(r, leadingToken, s, lastFinalStart, s.length());

        // Input that ends where an operand is expected, such as 1+ or (, is incomplete. Otherwise
        // any group still open needs a right parenthesis.
        if (expectsOperand(leadingToken))
            throw new ParseException2(Language.get(UNCOMPLETED), s.length(), s.length());
        else if (parenLevel > 0)
            throw new ParseException2(Language.get(MISSING_RIGHT_PAREN),
                    s.length(), s.length());
    }


    /**
     * Checks if the given type expects an operand. Operand means
     * stock, ValToken or SubExpr. The start of input, all operators and
     * left parenthesis lead to an expectation for an operand.
     */
    private static final boolean expectsOperand(TokenParser.TokenType type) {
        if ((type == null) || (type == TokenParser.TokenType.LeftParen) || type.isOperator())
            return true;

        return false;
    }

    /**
     * Reports the pending word input[start, end) as a Value token and returns the new leading
     * type.
     */
    private static final TokenParser.TokenType flushToken(TokenHandler handler, TokenParser.TokenType type,
            String input, int start, int end) throws ParseException2 {
        // An empty range means there is no pending word, so the previous type stands.
        if (end <= start)
            return type;

        final String token = input.substring(start, end);
        // A word right after an operand, such as the second word in 1 2, is unexpected.
        if (!expectsOperand(type))
            throw new ParseException2(Language.format(
                UNEXPECTED,
                new String[]{ token }), start, end);

        try {
            // Any text that Double.parseDouble accepts, such as 1.5e3, becomes a Value token. The
            // parsed number itself is discarded.
            Double.parseDouble(token);
            handler.onToken(input, TokenParser.TokenType.Value, start, end);
        } catch (NumberFormatException e) {
            // Treat unrecognized words as errors, as we have covered all possible
            // operators, quotes, and parentheses.
            throw new ParseException2(Language.format(
                INVALID_FORMAT,
                new String[]{ token }), start, end);
        }

        return TokenParser.TokenType.Value;
    }

}
