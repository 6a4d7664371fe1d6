/*
 * Evaluates a formula over price bars; subclasses supply visitStock. A constant becomes a flat bar
 * whose time is Long.MAX_VALUE, a marker so that combining takes the time from the other operand.
 * Two bars combine field by field, except that for subtraction and division the high pairs with
 * the other bar's low and the low with its high. Negation and negative scaling swap high and low
 * so that the high stays the larger value.
 */
package feature.customspread;

import solleza.data.Bar;
import solleza.data.SimpleBar;

public abstract class DataValueVisitor implements ValueVisitor
{
    public DataValueVisitor()
    {
    }

    public Bar fromToken(ValToken input)
    {
        // All four prices equal the constant, and the bar counts as valid and complete.
        return new SimpleBar(Long.MAX_VALUE, input.getValue(), input.getValue(), input.getValue(), input.getValue(), true, true);
    }

    public Bar combine(Bar x, Bar y, Operator operator)
    {
        // If both operands are constants the time stays Long.MAX_VALUE.
        long id = (x.getTime() == Long.MAX_VALUE) ? y.getTime() : x.getTime();
        
        switch (operator)
        {
            // Example: x high 10, low 8 and y high 3, low 2 give high 10-2=8 and low 8-3=5, the
            // widest range for subtraction.
            case Sub:
            case Div:
                return new SimpleBar(id,
                         operator.eval(x.getOpen(), y.getOpen()), 
                         operator.eval(x.getClose(), y.getClose()), 
                         operator.eval(x.getHigh(), y.getLow()), 
                         operator.eval(x.getLow(), y.getHigh()),
                         x.isValid() && y.isValid(), x.isComplete()   && y.isComplete());
                
            default:
                return new SimpleBar(id,
                         operator.eval(x.getOpen(), y.getOpen()), 
                         operator.eval(x.getClose(), y.getClose()), 
                         operator.eval(x.getHigh(), y.getHigh()), 
                         operator.eval(x.getLow(), y.getLow()),
                         x.isValid() && y.isValid(), x.isComplete()   && y.isComplete());
        }
    }

    public Bar negate(Bar object)
    {
        // The new high is minus the old low. Example: high 5, low 3 becomes high -3, low -5.
        return new SimpleBar(object.getTime(), -object.getOpen(), -object.getClose(), -object.getLow(), -object.getHigh(), object.isValid(), object.isComplete());
    }

    public String format(Bar result)
    {
        return "";
    }

    public Bar scale(Bar result, double delta)
    {
        // A negative factor reverses the order. Example: delta -2 with high 5, low 3 gives high
        // 3*-2=-6 and low 5*-2=-10.
        if (delta < 0)
        {
            return new SimpleBar(result.getTime(), delta * result.getOpen(), delta * result.getClose(), delta * result.getLow(), delta * result.getHigh(), result.isValid(), result.isComplete());
        }
        else
        {
            return new SimpleBar(result.getTime(), delta * result.getOpen(), delta * result.getClose(), delta * result.getHigh(), delta * result.getLow(), result.isValid(), result.isComplete());
        }
    }

    @Override
    public Bar zero()
    {
        // Zero is a constant bar of 0, so it carries the Long.MAX_VALUE time marker.
        return this.fromToken(new ValToken(0));
    }

    @Override
    public Bar visitValue(ValToken input)
    {
        return this.fromToken(input);
    }

    @Override
    public String format(Object result)
    {
        return this.format((Bar) result);
    }

    @Override
    public Object negate(Object object)
    {
        return this.negate((Bar) object);
    }

    @Override
    public Object combine(Object x, Object y, Operator operator)
    {
        return this.combine((Bar) x, (Bar) y, operator);
    }

    @Override
    public Object scale(Object result, double delta)
    {
        return this.scale((Bar) result, delta);
    }
}
