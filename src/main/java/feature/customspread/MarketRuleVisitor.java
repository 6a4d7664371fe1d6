/*
 * Finds the market rule for a formula's result. Each stock yields its model's rule, and constants
 * and stocks without a model yield null. Combining keeps the rule with the smaller minimum tick
 * value and treats null as "no rule", returning the other side. Scaling and negation leave the
 * rule unchanged, so only the tick comparison shapes the result.
 */
package feature.customspread;

import talnozo.MarketRule;

/**
 * Visitor for a market rule
 * 
 */
public
class MarketRuleVisitor implements ValueVisitor
{
    public MarketRule ruleFor(Stock stock)
    {
        // A stock with no model gives null, which combine then skips.
        return (stock.getModel() == null) ? null : stock.getModel().getMarketRule();
    }

    public MarketRule ruleFor(ValToken input)
    {
        return null;
    }

    public MarketRule scale(MarketRule result, double delta)
    {
        return result;
    }

    public MarketRule zero()
    {
        return null;
    }

    public MarketRule combine(MarketRule x, MarketRule y, Operator operator)
    {
        if (x == null)
            return y;
        else if (y == null)
            return x;
        else if (y.getMinTickValue() > x.getMinTickValue())
            return x;
        else
            return y;
    }

    public MarketRule negate(MarketRule object)
    {
        return object;
    }

    public String format(MarketRule result)
    {
        // A formula made only of constants ends with a null rule, and toString on it throws
        // NullPointerException.
        return result.toString();
    }

    @Override
    public String format(Object result)
    {
        return this.format((MarketRule) result);
    }

    @Override
    public Object negate(Object object)
    {
        return this.negate((MarketRule) object);
    }

    @Override
    public Object combine(Object x, Object y, Operator operator)
    {
        return this.combine((MarketRule) x, (MarketRule) y, operator);
    }

    @Override
    public Object scale(Object result, double delta)
    {
        return this.scale((MarketRule) result, delta);
    }

    @Override
    public Object visitValue(ValToken input)
    {
        return this.ruleFor(input);
    }

    @Override
    public Object visitStock(Stock input)
    {
        return this.ruleFor(input);
    }
}
