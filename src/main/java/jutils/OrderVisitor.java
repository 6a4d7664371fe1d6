package jutils;

/**
 * Visits the orders of a group one by one.
 */
public interface OrderVisitor<T>
{
    void visit(T order);
}
