package feature.customspread;

/**
 * Turns the text the user typed into a token.
 */
public interface TokenParser 
{
    Token parse(String input);
}
