/*
 * A leaf node for a literal number token: apply passes the token to the visitor's visitValue.
 */
package feature.customspread;

class ValueExpr extends ExpressionNode {

    public double getValue() {
        return token.getValue();
    }

    private final ValToken token;

    public ValueExpr(ValToken token) {
        this.token = token;

    }

    public Object apply(ValueVisitor visitor) {
        return visitor.visitValue(token);
    }

}
