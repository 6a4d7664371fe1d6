/*
 * Builds an ExpressionNode tree from a LinkedList of tokens whose front is the next token. Each
 * parse call reduces one binary operation into a BinaryExpr2, pushes it back and recurses. Parsing
 * stops at the end of the list or before a right parenthesis, which readOperand then removes.
 * Operands and operators must alternate.
 */
package feature.customspread;

import java.util.LinkedList;

abstract class ExpressionNode implements ResultFunction {

    public static ExpressionNode parse(LinkedList stack) {
        LinkedList l = new LinkedList();

        ExpressionNode left = null, right = null;
        Operator op = null;

        do {
            left = readOperand(stack);
            op = readOperator(stack);
            if (op == null)
                break;

            right = readOperand(stack);

            Operator nextOp = readOperator(stack);
            if (nextOp == null)
                break;

            stack.addFirst(nextOp);

            // When the next operator binds tighter, left and op are saved and right is read again
            // as the next left. For a + b * c, a and + are saved, b * c is reduced first, and then
            // they are restored. Equal priority reduces at once, so a - b - c groups left first.
            if (op.prio() < nextOp.prio()) {
                stack.addFirst(right);
                l.addLast(left);
                l.addLast(op);

            } else
                break;

        } while (true);

        if (op == null)
            return left;

        stack.addFirst(new BinaryExpr2(left, op, right));
        while (!l.isEmpty()) {
            stack.addFirst(l.removeLast());
        }

        return parse(stack);
    }


    private static Operator readOperator(LinkedList stack) {
        if (stack.isEmpty())
            return null;
        Object obj = stack.getFirst();
        if (obj == Paren.RightParen)
            return null;

        return (Operator) stack.removeFirst();
    }


    private static ExpressionNode readOperand(LinkedList stack) {
        Object obj = stack.removeFirst();
        if (obj == Operator.Unary_Minus)
            return new NegateExpr(readOperand(stack));
        else if (obj == Paren.LeftParen) {
            ExpressionNode r = parse(stack);
            stack.removeFirst();
            return r;
        } else if (obj instanceof ExpressionNode) {
            return (ExpressionNode) obj;
        } else if (obj instanceof Stock) {
            return new StockExpr((Stock) obj);
        } else
            return new ValueExpr((ValToken) obj);
    }

}
