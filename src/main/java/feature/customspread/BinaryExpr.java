/*
 * Interior node of an Expression tree: one operator, left and right subtrees, and an inherited
 * coefficient. withCoefficient pushes scaling down into the operands and may return a child
 * instead of this node. negate folds stock-free subtrees into value leaves, and collectTokens
 * flattens the tree into postfix leaves. These methods change nodes in place, so callers must keep
 * the returned Expression.
 */
package feature.customspread;

import java.util.LinkedList;

public class BinaryExpr extends Expression {
    Operator operator;
    Expression left;
    Expression right;

    /**
     * @return Returns the left.
     */
    public Expression getLeft() {
        return left;
    }


    /**
     * @return Returns the right.
     */
    public Expression getRight() {
        return right;
    }


    /**
     * @return Returns the operator.
     */
    public Operator getOperator() {
        return operator;
    }


    public void setLeft(Expression left) {
        this.left = left;
    }


    public void setRight(Expression right) {
        this.right = right;
    }


    public void setOperator(Operator operator) {
        this.operator = operator;
    }


    public BinaryExpr(Operator operator, Expression left, Expression right) {
        this.operator = operator;
        this.left = left;
        this.right = right;
    }

    /*
     * Prepends the leaves of this subtree to the list, in postfix order.
     */
    public LinkedList collectTokens(LinkedList tokens) {
        // The operator becomes a leaf that carries this node's coefficient. Each call prepends, so
        // adding op, then right, then left leaves them in postfix order: for a + b the list goes
        // [+], then [b, +], then [a, b, +].
        TokenLeaf op = new TokenLeaf(operator, coefficient);
        op.collectTokens(tokens);
        right.collectTokens(tokens);
        left.collectTokens(tokens);
        return tokens;
    }
    

    public String toString() {
        return (coefficient == 1 ? "" : "(" + coefficient + ")") + "(" + left + operator + right + ")";
    }


    public Expression copy() {
        BinaryExpr result = new BinaryExpr(operator, getLeft().copy(), getRight().copy());
        result.coefficient = coefficient;
        return result;
    }

    public boolean isConstant() {
        // True when either side holds a stock anywhere below it, which matches TokenLeaf, where
        // only a Stock token counts.
        return left.isConstant() || right.isConstant();
    }

    /**
     * Collapses this node into a single value leaf when neither side holds a stock.
     */
    public Expression negate() {
        // The children are replaced by their own results, because negate may return a new leaf
        // instead of the same node.
        left = left.negate();
        right = right.negate();
        if (left.isConstant() || right.isConstant()) {
            return this;
        } else
            return new TokenLeaf(new ValToken(evaluate()));
    }

    public double evaluate() {
        return operator.eval(left.evaluate(), right.evaluate());
    }

    /*
     * Pushes the coefficient down into the operands where possible.
     */
    public Expression withCoefficient(double newCoefficient) {
        // The stored and new factors are combined, so 2 and 3 give 6. Subtraction becomes addition
        // with the right side scaled negatively: (a - b) with 6 turns into 6a plus -6b under Add,
        // with coefficient 1.
        double coefficient = this.coefficient * newCoefficient;
        if (operator == Operator.Sub || operator == Operator.Unary_Minus) {
            left = left.withCoefficient(coefficient);
            right = right.withCoefficient(-coefficient);
            this.coefficient = 1;
            operator = Operator.Add;
        } else if (operator == Operator.Add) {
            left = left.withCoefficient(coefficient);
            right = right.withCoefficient(coefficient);
            this.coefficient = 1;
            operator = Operator.Add;
        } else if (operator == Operator.Mult) {
            // A stock-free operand is folded into the other side and this node is dropped: 2 * "X"
            // with coefficient 3 returns the "X" leaf scaled by 6. When both sides hold stocks,
            // only the left takes the factor.
            if (!left.isConstant()) {
                Expression result = right.withCoefficient(coefficient * left.evaluate());
                this.coefficient = 1;
                return result;
            } else if (!right.isConstant()) {
                Expression result = left.withCoefficient(coefficient * right.evaluate());
                this.coefficient = 1;
                return result;
            } else {
                left = left.withCoefficient(coefficient);
                right = right.withCoefficient(1);
            }
            this.coefficient = 1;
        } else if (operator == Operator.Div) {
            // A stock side divided by a stock-free side returns just the stock side, scaled by
            // coefficient / value. So "X" / 4 with coefficient 2 scales "X" by 0.5. Otherwise the
            // factor stays on this node.
            if (left.isConstant() && !right.isConstant())
                return left.withCoefficient(coefficient / right.evaluate());
            left = left.withCoefficient(1);
            right = right.withCoefficient(1);
            this.coefficient = coefficient;
        } else
            this.coefficient = coefficient;
        return this;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

}
