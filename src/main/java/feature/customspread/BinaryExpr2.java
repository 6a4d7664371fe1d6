/*
 * A binary node of the expression tree: apply evaluates both children with the same visitor and
 * hands the two results and the operator to the visitor's combine.
 */
package feature.customspread;

class BinaryExpr2 extends ExpressionNode {
    private final Operator operator;

    public ExpressionNode getLeft() {
        return left;
    }

    private final ExpressionNode left;

    public ExpressionNode getRight() {
        return right;
    }

    private final ExpressionNode right;

    public Operator getOperator() {
        return operator;
    }

    public BinaryExpr2(ExpressionNode left, Operator operator, ExpressionNode right) {
        this.left = left;
        this.right = right;
        this.operator = operator;
    }

    /**
     * The left child is evaluated before the right one.
     */
    public Object apply(ValueVisitor visitor) {
        return visitor.combine(this.left.apply(visitor), this.right.apply(visitor), operator);
    }
}
