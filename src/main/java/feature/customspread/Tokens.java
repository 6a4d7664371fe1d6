package feature.customspread;

import java.util.LinkedList;

import jxmlable.FlexibleListOfXmlables;

/**
 * The tokens of a spread formula.
 */
class Tokens extends LinkedList implements FlexibleListOfXmlables 
{
    /**
     * The classes the XML list reader may create as elements.
     */
    private static final Class[] CLASSES = {
                Operator.class, 
                Stock.class, 
                ValToken.class, 
                Paren.class};

    @Override
    public Class[] getElementClasses()
    {
        return CLASSES;
    }
    
    /**
     * Stocks are deep-copied because load() changes them. Other tokens are shared between both
     * lists.
     */
    public Tokens copy()
    {
        Tokens result = new Tokens();
        
        for (Token token : (Iterable<Token>) this) 
        {
            Token copied;
            if (token instanceof Stock)
                copied = ((Stock)token).copy();
            else
                copied = token;
                
            result.add(copied);
        }
        
        return result;
    }
    
    /**
     * Parses the formula and adds its tokens to this list.
     * 
     * @param input - the formula
     * @param namer - turns text into a token
     * @throws ParseException2 if the input is invalid
     */
    void parse(String input, TokenParser namer) 
            throws ParseException2
    {
        // The collector adds tokens to this list while parsing, so a failure leaves the tokens
        // read so far in place.
        TokenCollector toker = new TokenCollector(this, namer);
        try
        {
            ExpressionParser.parse(input, toker);
        }
        catch (ParseException2 ex)
        {
            //------------------------------
            // keep the unparsed rest as a NoOp token
            //------------------------------
            this.add(new NoOp(input.substring(ex.getStart())));
            
            // The list now holds the whole input, and the caller still sees the error.
            throw ex;
        }
    }
}
