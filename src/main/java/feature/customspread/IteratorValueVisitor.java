/*
 * Evaluates a formula against stock values computed in advance. Each stock the formula visits
 * consumes the next element of the list iterator. Every other operation goes to the delegate
 * visitor. The iterator's order must therefore match the order in which the formula visits its
 * stocks, with one element per visit.
 */
package feature.customspread;

import java.util.ListIterator;

/**
 * Delegates to another visitor, but takes each stock's value from an iterator.
 * 
 */
public
class IteratorValueVisitor implements ValueVisitor
{
    private final ValueVisitor  delegate;
    private final ListIterator iterator;
    
    public IteratorValueVisitor(ValueVisitor delegate, ListIterator iterator)
    {
        this.delegate = delegate;
        this.iterator = iterator;
    }
    
    @Override
    public Object visitStock(Stock input)
    {
        // The stock itself is ignored; running out of elements throws NoSuchElementException.
        return iterator.next();
    }

    @Override
    public Object visitValue(ValToken input)
    {
        return this.delegate.visitValue(input);
    }

    @Override
    public Object scale(Object result, double delta)
    {
        return this.delegate.scale(result, delta);
    }

    @Override
    public Object zero()
    {
        return this.delegate.zero();
    }

    @Override
    public Object combine(Object x, Object y, Operator operator)
    {
        return this.delegate.combine(x, y, operator);
    }

    @Override
    public Object negate(Object object)
    {
        return this.delegate.negate(object);
    }

    @Override
    public String format(Object result)
    {
        return this.delegate.format(result);
    }
}
