/*
 * Holds a spread expression as a list of stock, operator and other tokens, and derives text,
 * styles, stock lists and numeric values from it. parse replaces the tokens from text and requires
 * at least one stock, and appendStocks adds stocks joined by Add. evaluate compiles the tokens,
 * minus any NoOp, once into a cached function and applies it with a visitor chosen by column;
 * parse clears that cache. A spread is valid when it has a stock and no stock has an empty handle,
 * and validity gates getStockCodes and evaluateToString. subscribe requests contract data for the
 * stocks' saved data through the client context.
 */
package feature.customspread;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.record.RecordListener;

import jcolumn.style.StyledText;

import jfix.ArConidExchangePair;

import ji18n.Language;

import jxmlable.DontObfuscate;

public class CustomSpread implements DontObfuscate
{
    /**
     * One shared evaluator serves column 7. Other columns apart from 4 and 5 get a new
     * ValueEvaluator on each call.
     */
    private static final ValueEvaluator sevenKey = new ValueEvaluator( 7);
    private final Tokens m_tokens;
    private String m_name;
    /**
     * Marked transient, so Java serialization skips it. evaluate fills it lazily and parse resets
     * it.
     */
    private transient ResultFunction cachedEvaluator;

    public String getName()
    {
        return this.m_name;
    }

    /**
     * An empty token list is invalid because hasStock returns false for it.
     */
    public boolean isValid()
    {
        return this.hasStock() && this.hasValidStocks();
    }

    public LinkedList getTokens()
    {
        // A new list is built on each call, and NoOp tokens are left out of it.
        final LinkedList tokens = new LinkedList();
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            if ( !( token instanceof NoOp))
            {
                tokens.add(token);
            }
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return tokens;
    }

    public void setName( final String name)
    {
        this.m_name = name;
    }

    /**
     * Columns 4 and 5 read the bid and ask of the StockValue that the compiled function returns
     * under PairValueVisitor. Other columns cast the result to Double, so a different result type
     * throws ClassCastException, which evaluateToString catches.
     */
    double evaluate( final int column)
    {
        if ( this.cachedEvaluator == null)
        {
            this.cachedEvaluator = Expression.compile((List) this.getTokens());
        }
        switch ( column)
        {
            case 4:
            {
                return ((StockValue)this.cachedEvaluator.apply( PairValueVisitor.INSTANCE)).getBid();
            }
            case 5:
            {
                return ((StockValue)this.cachedEvaluator.apply( PairValueVisitor.INSTANCE)).getAsk();
            }
            case 7:
            {
                return (Double)this.cachedEvaluator.apply( sevenKey);
            }
            default:
            {
                return (Double)this.cachedEvaluator.apply( new ValueEvaluator( column));
            }
        }
    }

    public CustomSpread()
    {
        this( new Tokens(), null);
    }

    private CustomSpread( final Tokens tokens, final String name)
    {
        // The tokens are copied so this instance does not share its list with the argument.
        this.m_tokens = tokens.copy();
        this.m_name = name;
    }

    public CustomSpread copy()
    {
        return new CustomSpread(this.m_tokens.copy(), this.m_name);
    }

    void parse( final String expression, final TokenParser parser) throws ParseException2
    {
        // Clearing first means an empty expression leaves an empty, invalid spread, and the
        // missing-stock error leaves the parsed tokens in place.
        this.m_tokens.clear();
        this.cachedEvaluator = null;
        if ( expression.length() <= 0)
        {
            return;
        }
        this.m_tokens.parse(expression, parser);
        if ( !this.hasStock())
        {
            throw new ParseException2(Language.get("Parser_Missing_stock"), 0, 0);
        }
    }

    public boolean hasStock()
    {
        boolean stockFound = false;
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            if ( token instanceof Stock)
            {
                stockFound = true;
                break;
            }
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return stockFound;
    }

    public boolean hasValidStocks()
    {
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            if ( token instanceof Stock)
            {
                // One stock with an empty handle makes the whole spread invalid.
                if (ValueHandle.isEmpty(((Stock)token).getModel()))
                {
                    return false;
                }
            }
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return true;
    }

    public List getStockCodes()
    {
        // An invalid spread yields the immutable empty list, so addStocksTo and removeStocksFrom
        // touch no stocks.
        if ( !this.isValid())
        {
            return Collections.emptyList();
        }
        final List models = new ArrayList();
        for ( final Stock stock : (List<Stock>) this.getStocks())
        {
            models.add(stock.getModel());
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return models;
    }

    protected boolean appendStocks( final ValueHandle[] models)
    {
        boolean added = false;
        for ( int number = 0, length = models.length; number < length; ++number)
        {
            final ValueHandle model = models[number];
            if ( !ValueHandle.isEmpty( model))
            {
                // Add is inserted only when the list is non-empty and does not already end in an
                // operator. For example, tokens [A] with models {B, empty, C} become A + B + C and
                // the method returns true, while all-empty models leave the list unchanged and
                // return false.
                if ( !this.m_tokens.isEmpty() && !(this.m_tokens.getLast() instanceof Operator))
                {
                    this.m_tokens.add(Operator.Add);
                }
                this.m_tokens.add(new Stock(model));
                added = true;
            }
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return added;
    }

    LinkedList getStocks()
    {
        final LinkedList stocks = new LinkedList();
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            if ( token instanceof Stock)
            {
                stocks.add((Stock) token);
            }
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return stocks;
    }

    String evaluateToString( final int column)
    {
        double value;
        if ( this.isValid())
        {
            try
            {
                value = this.evaluate(column);
            }
            catch ( Exception ex)
            {
                // Any evaluation failure becomes the MAX_VALUE marker, which renders as an empty
                // string, just like an invalid spread.
                value = Double.MAX_VALUE;
            }
        }
        else
        {
            return "";
        }
        if (value == Double.MAX_VALUE)
        {
            return "";
        }
        return TokenFormatter.formatNumber(value);
    }

    public String toText()
    {
        final StringBuilder text = new StringBuilder();
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            // Uses each token's toString, giving the raw text form, whereas toDisplayText goes
            // through each token's renderer.
            text.append(token);
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return text.toString();
    }

    public String toDisplayText()
    {
        final StringBuilder text = new StringBuilder();
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            text.append(token.renderer().formatToken(token));
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return text.toString();
    }

    void addStocksTo( final RecordListener record)
    {
        for ( final ValueHandle stock : (List<ValueHandle>) this.getStockCodes())
        {
            // Registers the listener on each stock's records with 6 as the second argument.
            // removeStocksFrom undoes this for the same stock list.
            stock.getRecords().addListener( record, 6);
            if (Operator.guard != 0)
            {
                break;
            }
        }
    }

    void removeStocksFrom( final RecordListener record)
    {
        for ( final ValueHandle stock : (List<ValueHandle>) this.getStockCodes())
        {
            stock.getRecords().removeListener( record);
            if (Operator.guard != 0)
            {
                break;
            }
        }
    }

    public String render( final JComponent component)
    {
        StringBuilder text = new StringBuilder();
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            text.append( token.renderer().format( component, token, false));
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return text.toString();
    }

    public StyledText[] getStyles()
    {
        List styles = new ArrayList();
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            // The renderer appends the token's StyledText entries to the shared list.
            token.renderer().addToken(styles, token);
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return (StyledText[])styles.toArray(new StyledText[0]);
    }

    void addEmptyLabels( final AbstractSymbolLookup view, final JPanel parent, final boolean editMode)
    {
        for ( final Token token : (Iterable<Token>) this.m_tokens)
        {
            // Only stocks with a null model get a clickable label, and the 8-pixel right border
            // spaces consecutive labels apart.
            if ( (token instanceof Stock) && (((Stock)token).getModel() == null))
            {
                final JLabel label = new JLabel();
                label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                label.addMouseListener(new TokenClickListener( this, view, token));
                label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 8));
                parent.add( label);
                // The foreground is copied from the parent after the label is added, and the text
                // is set last through the renderer.
                label.setForeground(parent.getForeground());
                label.setText( token.renderer().format( label, token, editMode));
            }
            if (Operator.guard != 0)
            {
                break;
            }
        }
    }

    public void subscribe( final Runnable runnable)
    {
        final ArConidExchangePair exchangePair = this.buildExchangePair();
        ClientContext.getInstance().getContractService().request( exchangePair, new BatchUpdater( this, runnable));
    }

    private ArConidExchangePair buildExchangePair()
    {
        final ArConidExchangePair pair = new ArConidExchangePair();
        for ( final Stock stock : (List<Stock>) this.getStocks())
        {
            // Stocks without saved data are left out of the request.
            if ( stock.getSaveData() != null)
            {
                pair.add(stock.getSaveData());
            }
            if (Operator.guard != 0)
            {
                break;
            }
        }
        return pair;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return this.copy();
    }
}
