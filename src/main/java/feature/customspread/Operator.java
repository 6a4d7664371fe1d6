/*
 * Defines the operator tokens of a spread formula, each with its symbol, priority and
 * associativity, and evaluates each one on two doubles. A higher priority binds tighter, so Mult
 * at 2 comes before Add at 1. Lookup by character returns only binary operators.
 */
package feature.customspread;

/**
 * A binary operator of a spread formula; unary minus is evaluated as 0 - x.
 */
public enum Operator implements Token
{
    Add('+', 1, Associativity.LEFT),
    Sub('-', 1, Associativity.LEFT),
    Mult('*', 2, Associativity.LEFT),
    Div('/', 2, Associativity.LEFT),
    /**
     * Right associativity means 2^3^2 reads as 2^(3^2) = 512, not (2^3)^2 = 64.
     */
    Pow('^', 3, Associativity.RIGHT),
    /**
     * Its priority of 4 is above every binary operator, Pow included.
     */
    Unary_Minus('-', 4, Associativity.RIGHT);

    public enum Associativity
    {
        LEFT, RIGHT
    }

    public static int flag = 0;
    public static int guard = 0;

    private final char m_symbol;
    private final int m_prio;
    private final Associativity m_associativity;

    Operator(char symbol, int prio, Associativity associativity)
    {
        this.m_symbol = symbol;
        this.m_prio = prio;
        this.m_associativity = associativity;
    }

    /**
     * Sub and Unary_Minus both reach the default subtraction. Division by zero follows double
     * arithmetic and gives infinity or NaN instead of throwing.
     */
    public double eval(double left, double right)
    {
        switch (this)
        {
            case Add:
                return left + right;
            case Mult:
                return left * right;
            case Div:
                return left / right;
            case Pow:
                return Math.pow(left, right);
            default:
                return left - right;
        }
    }

    public int prio()
    {
        return this.m_prio;
    }

    public Associativity associativity()
    {
        return this.m_associativity;
    }

    /**
     * Multiplication distributes over addition and subtraction, e.g. a*(b-c) = a*b - a*c.
     */
    public boolean distributiveOver(Operator other)
    {
        // Unary_Minus counts as well, because a*(-b) = -(a*b). Every other pair returns false, Div
        // included.
        return this == Mult && (other == Add || other == Sub || other == Unary_Minus);
    }

    /**
     * The binary operator written as the character, or null.
     */
    public static Operator get(char symbol)
    {
        // Scans in declaration order and skips Unary_Minus, so '-' resolves to Sub and the unary
        // form is never returned here.
        for (Operator operator : values())
        {
            if (operator.m_symbol == symbol && operator != Unary_Minus)
                return operator;
        }
        return null;
    }

    public static boolean isOperator(Token token)
    {
        return token instanceof Operator;
    }

    @Override
    public TokenFormatter renderer()
    {
        return TokenFormatter.plain;
    }

    @Override
    public String toString()
    {
        // Sub and Unary_Minus both print as "-".
        return String.valueOf(this.m_symbol);
    }
}
