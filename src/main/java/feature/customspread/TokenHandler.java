/*
 * Callback that receives each token's type and half-open offsets in the input, and may reject the
 * token by throwing.
 */
package feature.customspread;

public interface TokenHandler {

    void onToken(String input, TokenParser.TokenType type, int startInclusive, int endExclusive)
            throws ParseException2;
}
