package feature.customspread;

/**
 * Computes a value over the tokens of a formula.
 */
public interface ValueVisitor 
{

    /**
     * Each implementation chooses its own result type. The other methods receive values it
     * returned.
     */
    Object visitStock(Stock input);

    Object visitValue(ValToken input);

    Object scale(Object result, double delta);

    Object zero();

    Object combine(Object x, Object y, Operator operator);

    Object negate(Object object);

    String format(Object result);

}
