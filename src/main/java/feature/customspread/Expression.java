/*
 * Turns infix token lists into expression trees and evaluates them. toPostfix orders tokens by
 * operator precedence, and buildTree turns the postfix list into BinaryExpr and TokenLeaf nodes.
 * toFormulaList also negates the tree, distributes multiplication and flattens the result back
 * into tokens, which compile wraps in a ListResolver. evaluateWith walks a postfix list of
 * TokenLeaf items against a ValueVisitor, so the visitor decides the value type, and each node's
 * coefficient is applied as a scale.
 */
package feature.customspread;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class Expression {

    /**
     * Cloning returns whatever copy produces instead of using Object.clone.
     */
    public Object clone()
        throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Multiplier on the node's value; evaluateWith scales a value only when this differs from 1.0.
     */
    protected double coefficient = 1.0D;

    public double getCoefficient() {
        return coefficient;
    }

    public abstract LinkedList collectTokens(LinkedList linkedlist);

    public abstract Expression withCoefficient(double d);

    public abstract Expression copy();

    public abstract boolean isConstant();

    public abstract Expression negate();

    public abstract double evaluate();

    public static ResultFunction compile(List list) {
        // Converts a copy of the input into flattened formula tokens and wraps them in a resolver.
        List formula = toFormulaList(new LinkedList(list));
        return new ListResolver(formula);
    }

    public static Object evaluateWith(List list, ValueVisitor visitor) {
        // Returns visitor.zero() for a null or empty list, for an operator that meets fewer than
        // two operands, and when the walk does not end with exactly one operand.
        Object result = visitor.zero();
        if(list == null || list.isEmpty())
            return result;
        LinkedList operands = new LinkedList();
        LinkedList values = new LinkedList();
        ValToken placeholder = new ValToken(0.0D);
        result = visitor.zero();
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            // Items must be TokenLeaf in postfix order. Each operand pushes its visited value,
            // read as a Stock when isConstant is true and otherwise as a ValToken. Each operator
            // pops two values and pushes their combination: for [a, b, Minus], va is the left
            // value and vb the right.
            TokenLeaf leaf = (TokenLeaf)iterator.next();
            boolean flag = leaf.getToken() instanceof Operator;
            if(!flag) {
                operands.addFirst(leaf);
                Object value;
                if(leaf.isConstant())
                    value = visitor.visitStock((Stock)leaf.getToken());
                else
                    value = visitor.visitValue((ValToken)leaf.getToken());
                if(leaf.getCoefficient() != 1.0D)
                    value = visitor.scale(value, leaf.getCoefficient());
                values.addFirst(value);
                continue;
            }
            if(operands.size() < 2)
                return result;
            operands.removeFirst();
            Object right = values.removeFirst();
            operands.removeFirst();
            Object left = values.removeFirst();
            operands.addFirst(new TokenLeaf(placeholder));
            Object combined = visitor.combine(left, right, (Operator)leaf.getToken());
            if(leaf.getCoefficient() != 1.0D)
                combined = visitor.scale(combined, leaf.getCoefficient());
            values.addFirst(combined);
        }

        if(operands.size() == 1)
            result = values.removeFirst();
        return result;
    }

    public static Expression buildExpression(List list) {
        return buildTree(toPostfix(list));
    }

    public static Expression buildTree(List list) {
        // Operands become leaves on a stack, and each operator takes the top entry as its right
        // child and the next as its left; an empty list gives null.
        Expression root = null;
        LinkedList stack = new LinkedList();
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            Token token = (Token)iterator.next();
            if(Operator.isOperator(token)) {
                Expression right = (Expression)stack.removeFirst();
                Expression left = (Expression)stack.removeFirst();
                stack.addFirst(new BinaryExpr((Operator)token, left, right));
            } else
            {
                stack.addFirst(new TokenLeaf(token));
            }
        }

        if(!stack.isEmpty())
            root = (Expression)stack.removeFirst();
        return root;
    }

    public static Expression distribute(Expression expression) {
        // Works on a copy and rebuilds bottom-up, so children are distributed before their Mult
        // parent is passed to combine.
        Expression result = expression.copy();
        if(result instanceof BinaryExpr) {
            BinaryExpr binary = (BinaryExpr)result;
            binary.left = distribute(binary.left);
            binary.right = distribute(binary.right);
            if(binary.operator == Operator.Mult)
                result = combine(binary.left, binary.operator, binary.right);
        }
        return result;
    }

    public static List toFormulaList(List list) {
        LinkedList tokens = new LinkedList();
        Expression tree = buildTree(toPostfix(list));
        if(tree == null)
            return tokens;
        // The whole tree is negated before distributing, and the root's coefficient is then reset
        // to 1.0 before its tokens are collected.
        tree = distribute(tree.negate()).withCoefficient(1.0D);
        tree.collectTokens(tokens);
        return tokens;
    }

    /**
     * Pushes operator into a child whose operator differs and over which distributiveOver holds,
     * so a*(b+c) becomes (a*b)+(a*c); the repeated side is copied so the two branches share no
     * nodes.
     */
    private static Expression combine(Expression left, Operator operator, Expression right) {
        if(right instanceof BinaryExpr) {
            BinaryExpr binary = (BinaryExpr)right;
            if(binary.operator != operator && operator.distributiveOver(binary.operator))
                return new BinaryExpr(binary.operator, combine(left, operator, binary.left), combine(left.copy(), operator, binary.right));
            else
            if(!(left instanceof BinaryExpr))
                return new BinaryExpr(operator, left, right);
        }
        // Reached when right is not a BinaryExpr, or cannot be distributed into while left is a
        // BinaryExpr; left is then tried the same way.
        if(left instanceof BinaryExpr) {
            BinaryExpr binary = (BinaryExpr)left;
            if(binary.operator != operator && operator.distributiveOver(binary.operator))
                return new BinaryExpr(binary.operator, combine(binary.left, operator, right), combine(binary.right, operator, right.copy()));
            else
                return new BinaryExpr(operator, left, right);
        } else
        {
            return new BinaryExpr(operator, left, right);
        }
    }

    public static List toPostfix(List list) {
        // Null or empty input returns the shared immutable empty list, so callers must not add to
        // that result.
        List output = Collections.emptyList();
        if(list == null || list.isEmpty())
            return output;
        output = new LinkedList();
        LinkedList stack = new LinkedList();
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            Token token = (Token)iterator.next();
            if(token instanceof Operator) {
                // moves stacked operators that take precedence over this one to the output
                while(!stack.isEmpty() && stack.getFirst() instanceof Operator) {
                    Operator operator = (Operator)token;
                    // i is the precedence gap. A left-associative operator also pops equal
                    // priority, so a - b + c yields a b - c +, while others pop only strictly
                    // higher priority.
                    int i = operator.prio() - ((Operator)stack.getFirst()).prio();
                    if((operator.associativity() == Operator.Associativity.LEFT && i <= 0) || i < 0)
                        output.add(stack.removeFirst());
                    else
                        break;
                }
                // Unary minus becomes a binary operator with a 0.0 left operand, so -x is emitted
                // as 0 x followed by the operator.
                if(token == Operator.Unary_Minus)
                    output.add(new ValToken(0.0D));
                stack.addFirst(token);
            } else
            if(token == Paren.LeftParen)
                stack.addFirst(token);
            else
            if(token == Paren.RightParen) {
                while(!stack.isEmpty() && stack.getFirst() != Paren.LeftParen)
                    output.add(stack.removeFirst());
                // drops the matching left paren; fails when there is none
                stack.removeFirst();
            } else
            {
                output.add(token);
            }
        }

        while(!stack.isEmpty())
            output.add(stack.removeFirst());
        return output;
    }

}
