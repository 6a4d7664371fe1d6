/*
 * Evaluates a formula as a two-sided quote, where StockValue takes the ask first and the bid
 * second. Stocks supply their ask and bid, and constants give both sides the same value. Combining
 * works side by side, except for subtraction and division, where each side pairs with the opposite
 * side of the right operand. Negation and negative scaling swap the sides. The visitor keeps no
 * state, so the shared INSTANCE can be reused.
 */
package feature.customspread;

/**
 * Computes a pair of values for a formula.
 */
public class PairValueVisitor implements ValueVisitor
{
    public static final PairValueVisitor INSTANCE = new PairValueVisitor();
    
    public StockValue combine(StockValue x, StockValue y, Operator operator)
    {
        switch (operator)
        {
            case Sub:
            case Div:
                // Example: x ask 10, bid 9 minus y ask 3, bid 2 gives ask 10-2=8 and bid 9-3=6.
                return new StockValue(operator.eval(x.ask, y.bid), operator.eval(x.bid, y.ask));
                
            default:
                return new StockValue(operator.eval(x.ask, y.ask), operator.eval(x.bid, y.bid));
        }
    }

    public StockValue negate(StockValue object)
    {
        return new StockValue(-object.bid, -object.ask);
    }

    public String format(StockValue result)
    {
        // Formats the bid before the ask.
        return TokenFormatter.formatNumber(result.bid) + ", " + TokenFormatter.formatNumber(result.ask);
    }

    public StockValue pairOf(Stock input)
    {
        // valueAt(5) is the ask and valueAt(4) the bid; a missing side arrives as Double.MAX_VALUE
        // and enters the arithmetic as is.
        return new StockValue(input.valueAt(5), input.valueAt(4));
    }

    public StockValue pairOf(ValToken input)
    {
        return new StockValue(input.getValue(), input.getValue());
    }

    public StockValue scale(StockValue result, double delta)
    {
        if (delta < 0)
        {
            // Example: delta -2 with ask 10, bid 9 gives ask -18 and bid -20, so the ask stays the
            // larger side.
            return new StockValue(delta * result.getBid(), delta * result.getAsk());
        }
        else
        {
            return new StockValue(delta * result.getAsk(), delta * result.getBid());
        }
    }

    @Override
    public StockValue zero()
    {
        return new StockValue(0, 0);
    }

    @Override
    public StockValue visitValue(ValToken input)
    {
        return this.pairOf(input);
    }

    @Override
    public StockValue visitStock(Stock input)
    {
        return this.pairOf(input);
    }

    @Override
    public String format(Object result)
    {
        return this.format((StockValue) result);
    }

    @Override
    public Object negate(Object object)
    {
        return this.negate((StockValue) object);
    }

    @Override
    public Object combine(Object x, Object y, Operator operator)
    {
        return this.combine((StockValue) x, (StockValue) y, operator);
    }

    @Override
    public Object scale(Object result, double delta)
    {
        return this.scale((StockValue) result, delta);
    }
}
