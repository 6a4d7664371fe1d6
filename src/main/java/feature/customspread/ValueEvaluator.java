/*
 * A visitor that evaluates an expression tree to Doubles for one column. Stocks are read with
 * valueAt at the column given to the constructor, literals give their own value, and binary nodes
 * are reduced with the operator's eval. The Object-typed visitor methods cast their arguments and
 * forward them to the typed ones.
 */
package feature.customspread;

public class ValueEvaluator implements ValueVisitor {
    private final int column;

    public ValueEvaluator(int column) {
        this.column = column;
    }

    public Double apply(Double left, Double right, Operator operator) {
        return operator.eval(left, right);
    }

    public Double multiply(Double value, double factor) {
        return value * factor;
    }

    public Double negate(Double value) {
        return -value;
    }

    public String format(Double value) {
        // A null result formats as an empty string; any other value uses the magnitude-scaled
        // number format.
        if (value == null)
            return "";
        return TokenFormatter.formatNumber(value);
    }

    public Double stockValue2(Stock stock) {
        return stock.valueAt(column);
    }

    public Double tokenValue2(ValToken value) {
        return value.getValue();
    }

    public Double zero2() {
        return 0.0;
    }

    public String format(Object value) {
        return format((Double) value);
    }

    public Object negate(Object value) {
        return negate((Double) value);
    }

    public Object combine(Object left, Object right, Operator operator) {
        return apply((Double) left, (Double) right, operator);
    }

    public Object zero() {
        return zero2();
    }

    public Object scale(Object value, double factor) {
        return multiply((Double) value, factor);
    }

    public Object visitValue(ValToken value) {
        return tokenValue2(value);
    }

    public Object visitStock(Stock stock) {
        return stockValue2(stock);
    }
}
