/*
 * A unary node that evaluates its single operand with the visitor and passes the result to the
 * visitor's negate.
 */
package feature.customspread;

class NegateExpr extends ExpressionNode {
    private final ExpressionNode operand;

    public ExpressionNode getOperand() {
        return operand;
    }

    public NegateExpr(ExpressionNode operand) {
        this.operand = operand;
    }

    public Object apply(ValueVisitor visitor) {
        return visitor.negate(this.operand.apply(visitor));
    }
}
