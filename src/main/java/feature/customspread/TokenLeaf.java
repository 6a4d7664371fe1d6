/*
 * Leaf of an Expression tree holding one Token, which BinaryExpr reads for evaluation, folding and
 * postfix flattening. The inherited coefficient scales its value.
 */
package feature.customspread;

import java.util.LinkedList;

/*
 * LEAF of expression tree
 *
 *
 * TokenLeaf can only contain one kind of token
 */
public class TokenLeaf extends Expression {
    private Token token;


    /**
     * @return Returns the token.
     */
    public Token getToken() {
        return token;
    }


    public TokenLeaf(Token token, double coefficient) {
        this.token = token;
        this.coefficient = coefficient;
    }


    public TokenLeaf(Token token) {
        this.token = token;
    }

    /*
     * Prepends this leaf to the list.
     */
    public LinkedList collectTokens(LinkedList tokens) {
        tokens.addFirst(this);
        return tokens;
    }

    public String toString() {
        return (coefficient == 1 ? "" : "(" + coefficient + ")") + token.toString();
    }


    public Expression copy() {
        return new TokenLeaf(token, coefficient);
    }

    public boolean isConstant() {
        // Holding a Stock is what counts as constant here, and BinaryExpr decides its folding on
        // this test.
        return token instanceof Stock;
    }

    public Expression negate() {
        return this;
    }

    public double evaluate() {
        // A stock reads its value at index 0 and ignores the coefficient. A value token is scaled
        // by it, so value 3 with coefficient 2 evaluates to 6, while getValue gives 3.
        return isConstant() ? ((Stock) token).valueAt(0) :
                coefficient * ((ValToken) token).getValue();
    }


    public double getValue() {
        return isConstant() ? ((Stock) token).valueAt(0) :
                ((ValToken) token).getValue();
    }

    public Expression withCoefficient(double c) {
        // Scales in place and returns this, so a leaf is never replaced.
        coefficient *= c;
        return this;
    }

    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

}
