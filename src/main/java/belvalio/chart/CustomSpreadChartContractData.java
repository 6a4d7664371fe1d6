/*
 * Turns a custom spread expression over stocks into chart contract data and evaluates it. Spread
 * tokens pass through toPostfix, buildTree and expand, and getTokens caches the resulting
 * TokenLeaf list until setSpread replaces the spread. The contract list holds one
 * ChartContractData per stock and is rebuilt when the spread text differs from cachedKey. evaluate
 * and evaluateData walk the cached tokens as a postfix stack, taking one value or quote from their
 * input for each leaf whose isConstant() is true.
 */
package belvalio.chart;

import feature.customspread.BinaryExpr;
import feature.customspread.CustomSpread;
import feature.customspread.Expression;
import feature.customspread.Operator;
import feature.customspread.Paren;
import feature.customspread.Stock;
import feature.customspread.Token;
import feature.customspread.TokenLeaf;
import feature.customspread.ValToken;

import solleza.data.Quote;
import solleza.data.SimpleQuote;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import jclient.SpreadInfo;
import jclient.ValueHandle;

import talnozo.MarketRule;

import jutils.Logger;
import jutils.ObjectUtils;

import jxmlable.DontObfuscate;

public class CustomSpreadChartContractData extends AbstractCompositeChartData implements DontObfuscate, SpreadInfo {
	private final static long serialVersionUID = -2296963021282129476L;
	
	/**
	 * getContracts and equals read this field directly rather than through getSpread, which
	 * replaces a null value with an empty spread.
	 */
	private CustomSpread m_spread;
	
	@Override
	public String getSpreadName() {
		// The same text serves as cachedKey, which decides when getContracts rebuilds its list.
		return getSpread ().toText ();
	}
	
	@Override
	public boolean hasContracts() {
		// Goes through getContracts, so this call can rebuild the contract list or subscribe to
		// the spread as a side effect.
		return ObjectUtils.size ( (Collection) getContracts () ) > 0;
	}

	public CustomSpreadChartContractData() {
		this (new CustomSpread ());
	}
	
	/**
	 * A non-null spread is replaced by its copy(); null becomes an empty spread inside setSpread.
	 */
	public CustomSpreadChartContractData( final CustomSpread spread) {
		setSpread ( spread == null ? null : spread.copy () );
	}

	public CustomSpreadChartContractData( final CustomSpreadChartContractData data ) {
		this (data.getSpread ().copy () );
	}
	
	public CustomSpread getSpread() {
		// Lazily stores an empty spread, so callers never receive null.
		return m_spread = m_spread == null ? new CustomSpread() : m_spread;
	}

	/**
	 * Transient, so after deserialization it is null and the next non-null rule rebuilds it.
	 */
	private transient MarketRule minTickRule;
	/**
	 * Starts as NaN, which compares unequal to every tick size, so the first non-null rule always
	 * builds minTickRule.
	 */
	private double m_currentMinTickSize = Double.NaN;

	/**
	 * Picks the rule with the smallest minimum tick, skipping null entries and keeping the earlier
	 * rule on ties; for ticks 0.05, 0.01 and 0.25 the 0.01 rule wins. With no non-null rule, the
	 * previously cached rule, possibly null, is returned unchanged.
	 */
	@Override
	protected MarketRule selectMinTickRule (final List marketRules ) {
		MarketRule bestMarketRule = null;
		
		for ( final Iterator it = marketRules.iterator (); it.hasNext (); ) {
			final MarketRule marketRule = (MarketRule) it.next ();
			
			if ( marketRule != null) {
				if ( bestMarketRule != null) {
					if ( marketRule.getMinTick ().toDouble () < bestMarketRule.getMinTick ().toDouble () )
						bestMarketRule = marketRule;
				} else
					bestMarketRule = marketRule;
			}
		}

		if ( bestMarketRule != null) {
			// Only rebuild the rule when the smallest minimum tick changes.
			if ( m_currentMinTickSize != bestMarketRule.getMinTick ().toDouble ()
					|| minTickRule == null) {
				m_currentMinTickSize = bestMarketRule.getMinTick ().toDouble ();
				minTickRule = MarketRule.tickRule ( bestMarketRule.getMinTick () );
			}
			
		}
		
		return minTickRule;
	}

	/**
	 * Setting an empty spread first clears the token cache; the contract list is then nulled.
	 */
	public void reset() {
		setSpread ( new CustomSpread () );
		
		setContracts ( (ListOfChartContractData) null );
	}

	/**
	 * When the spread's stocks are valid and there is no list or the text differs from cachedKey,
	 * it installs a fresh list with one ChartContractData per stock code, in getStockCodes order,
	 * and records the text as cachedKey. A null stock code still gets an entry, just without a
	 * contract. With invalid stocks it only registers a ContractDataRunner on the spread and
	 * returns the current list.
	 */
	@Override
	public ListOfChartContractData getContracts() {
		if ( m_spread != null ) {
			if ( m_spread.hasValidStocks () ) {
				final String id = m_spread.toText ();
				
				ListOfChartContractData contracts = super.getContracts ();
				if ( contracts == null || !Logger.same ( cachedKey, id ) ) {
					contracts = new ListOfChartContractData ();
					
					setContracts ( contracts );
				
					for ( final Iterator it = m_spread.getStockCodes ().iterator (); it
							.hasNext (); ) {
						final ValueHandle vh = 
							(ValueHandle) it.next ();
					
						final ChartContractData ccd = new ChartContractData ();
						contracts.add ( ccd );
						if ( vh != null )
							ccd.setContract ( vh );
					}
					
					cachedKey = id;
				}
			} else
				m_spread.subscribe ( new ContractDataRunner ( this ) );
		}

		return super.getContracts ();
	}

	private transient LinkedList tokenCache;
	
	/**
	 * While the spread is invalid it returns null without caching, so a later call tries again
	 * once the spread becomes valid. A valid spread is converted once; an empty token list gives
	 * an empty cached list because buildTree returns null for it. The cache lasts until setSpread
	 * clears it.
	 */
	public List getTokens() {
		CustomSpread spread = getSpread ();
		
		LinkedList tokens = tokenCache;
		if ( tokens == null ) {
			if ( !spread.isValid () )
				return tokenCache;
				
			tokenCache = tokens = new LinkedList ();

			List stack = spread.getTokens ();
			
			// Build an expression tree from the postfix tokens, expand products
			// over their operands and collect the scaled tokens.
			
			final Expression expr = buildTree ( toPostfix ( stack ) );
			if ( expr != null ) {
				final Expression expanded = expand ( expr.negate () );
				
				// Leaves go into the same list object stored in tokenCache, so later calls return
				// it directly.
				expanded.withCoefficient ( 1.0 ).collectTokens ( tokens );
			}
		}
		
		return tokens;
	}
	
	/**
	 * Returns an empty list for null or empty input; the LinkedList stack uses addFirst and
	 * getFirst as its top. Parentheses must balance: an unmatched right parenthesis empties the
	 * stack and the removeFirst after that loop throws NoSuchElementException. For a
	 * left-associative operator op of equal prio, a op b op c becomes a b op c op.
	 */
	public static List toPostfix( final List tokens ) {
		List result;

		/* Convert an infix queue to a postfix one, using the Shunting Yard algorithm */
		if (tokens == null || tokens.isEmpty ())
			return Collections.emptyList ();

		result = new LinkedList ();
		
		LinkedList stack = new LinkedList ();

		/* scan through the input */
		for ( final Iterator it = tokens.iterator (); it
				.hasNext (); ) {
			final Token token = (Token) it.next ();

			/* If token is an operator */
			if (token instanceof Operator) {

				/* While there is an operator on the top of the stack */
				while (!stack.isEmpty ()
						&& stack.getFirst () instanceof Operator) {
					// Despite the names, stackTop holds the incoming token and currentToken the
					// operator on the stack top, so precdiff is positive when the incoming
					// operator has the higher prio.
					final Operator stackTop = (Operator) token;
					final Operator currentToken = (Operator) stack
							.getFirst ();

					/*
					 * If the operator token has lower precedence than the
					 * operator on the top of the stack, or, if the operator
					 * token has the same precedence as that which is on the top
					 * of the stack and is left associative, pop the stack onto
					 * the output until the conditions above do not apply.
					 */
					final int precdiff = stackTop.prio() - currentToken.prio();
					if (stackTop.associativity () == Operator.Associativity.LEFT && precdiff <= 0) {
						result.add ( stack.removeFirst () );
					} else if (precdiff < 0) {
						result.add ( stack.removeFirst () );
					} else
						break;
				}

				// A unary minus is evaluated as 0 minus its operand.
				if (token == Operator.Unary_Minus)
					result.add (new ValToken (0.0));
				
				/* Dropped out here, add current operator token to stack */
				stack.addFirst (token);
			} else if (token == Paren.LeftParen)
				stack.addFirst ( token );
			else if (token == Paren.RightParen) {
				while (!stack.isEmpty()) {
					final Object stackToken = stack.getFirst ();
					if (stackToken == Paren.LeftParen)
						break;
					result.add ( stack.removeFirst () );
				}
				
				// Drops the matching left parenthesis, so parentheses never reach the output.
				stack.removeFirst ();
			} else
				result.add ( token );
		}

		/*
		 * When we have finished processing the input stack, pop everything
		 * that remains on the stack onto the output stack.
		 */
		while (!stack.isEmpty())
			result.add ( stack.removeFirst () );

		return result;
	}

	public CustomSpreadChartContractData copy() {
		return new CustomSpreadChartContractData ( this );
	}

	/**
	 * other must be a CustomSpreadChartContractData or the cast throws ClassCastException; its
	 * spread's copy() goes through setSpread, which resets tokens and contracts.
	 */
	public void copyFrom( final CompositeChartContractData other ) {
		setSpread ( ( (CustomSpreadChartContractData) other ).getSpread ().copy () );
	}
	
	@Override
	public boolean equals( final Object obj) {
		if ( obj == null )
			return false;
		
		// Needs an exact class match, so a subclass instance never equals this class; only the
		// spread fields are compared, through ObjectUtils.equalPairs.
		if ( obj.getClass () == getClass () ) {
			final CustomSpreadChartContractData other = (CustomSpreadChartContractData) obj;
			
			return ObjectUtils.equalPairs ( new Object[] { m_spread, other.m_spread } );
		}
		
		return false;
	}

	public void setSpread( CustomSpread spread) {
		m_spread = spread == null ? new CustomSpread () : spread;

		// The cached tokens belong to the old spread and must be dropped before updateContracts
		// calls getTokens.
		tokenCache = null;
		
		// An invalid spread gets an empty contract list, and cachedKey is left unchanged.
		if ( !getSpread ().isValid () ) {
			setContracts ( new ListOfChartContractData () );
			return;
		}
		
		updateContracts ();
	}
	
	protected void updateContracts() {
		// Builds the list from the expanded tokens, not the stock codes: one entry per Stock leaf,
		// in token order. Every element must be a TokenLeaf.
		final ListOfChartContractData contracts = new ListOfChartContractData ();
		
		for ( final Iterator it = getTokens ().iterator (); it.hasNext (); ) {
			final TokenLeaf expression = (TokenLeaf) it.next ();
			
			final Token token = expression.getToken ();
			
			if ( token instanceof Stock ) {
				// An entry is added even for an empty stock, so the contracts
				// follow the order of the stock tokens.
				
				final ChartContractData cd = new ChartContractData ();
				contracts.add ( cd );
				
				final ValueHandle stock = ( (Stock) token ).getModel ();
				if ( !ValueHandle.isEmpty ( stock ) ) 
					cd.setContract ( stock );
			}
		}

		setContracts ( contracts );
		// Recording the text here stops getContracts from rebuilding this list while the text
		// stays the same and the stocks are valid.
		cachedKey = getSpread ().toText ();
	}

	public void listenToSpread() {
		CustomSpread spread = getSpread ();
		
		// There is no need to listen to the spread if this spread has no Stock model.
		if ( !spread.hasStock () )
			return;
		
		// There is no need to listen to the spread when it is already valid.
		if ( spread.isValid () )
			return;
		
		spread.subscribe ( new ContractSpreadUpdater ( this, spread ) );
	}

	/**
	 * Spread text of the last contract list built; transient and initially null.
	 */
	private transient String cachedKey = null;

	/*
	 * Evaluates a postfix token sequence with a stack. Stock tokens take the
	 * cursor's next value when a cursor is given, else their value at pos.
	 * Malformed input evaluates to 0.
	 */
	public static double evaluatePostfix ( final Iterator it, final int pos,
			final DoubleArrayCursor cursor ) {
		LinkedList stack = new LinkedList ();
		
		while (it.hasNext ()) {
			final Token token = (Token)it.next ();
			
			final boolean operator = Operator.isOperator (token);
			if ( !operator ) {
				if ( cursor != null && token instanceof Stock )
					stack.addFirst ( new ValToken ( cursor.next () ) );
				else
					stack.addFirst ( token );
				
				continue;
			}
			
			if ( stack.size () < 2 )
				return 0.0;
			
			// val2 is popped first because it is the right operand; eval receives (left, right).
			final double val2 = popValue ( pos, stack );
			final double val1 = popValue ( pos, stack );

			stack.addFirst ( new ValToken ( ( (Operator) token )
					.eval ( val1, val2 ) ) );
		}

		if (!stack.isEmpty ()) {
			// A leftover of more than one value also counts as malformed.
			if ( stack.size () > 1 )
				return 0.0;
			return tokenValue (pos, (Token) stack.removeFirst ());
		}

		return 0.0;
	}

	private static double popValue( final int pos, final LinkedList s ) {
		Token token = (Token) s.removeFirst ();
		
		return tokenValue ( pos, token );
	}

	private final static double tokenValue( final int pos, final Token token ) {
		if ( token instanceof ValToken )
			return ( (ValToken) token ).getValue ();
		
		// Any token that is not a ValToken must be a Stock, read at pos; another token type makes
		// this cast throw ClassCastException.
		return ( (Stock) token ).valueAt ( pos );
	}
	
	public double evaluate( final double[] data ) throws Exception {
		// The array is read through a DoubleArrayCursor, one value per consuming leaf in token
		// order.
		return evaluate ( new DoubleArrayCursor ( data ) );
	}
	
	/*
	 * Evaluates the expanded spread tokens with a stack, applying each node's
	 * scale. Malformed input evaluates to 0.
	 */
	public double evaluate( DoubleArrayCursor cursor ) {
		LinkedList stack = new LinkedList ();
		
		// getTokens returns null for an invalid spread, which therefore evaluates to 0.
		final List tokens = getTokens ();
		if ( tokens == null )
			return 0.0;
		
		for ( final Iterator it = tokens.iterator (); it.hasNext () ; ) {
			final TokenLeaf tokenExpression = (TokenLeaf)it.next ();
			
			final boolean operator = tokenExpression.getToken () instanceof Operator;
			if ( !operator ) {
				// Such a leaf takes the cursor's next value but keeps its coefficient, so its
				// scale still applies when it is popped.
				if ( cursor != null && tokenExpression.isConstant () ) {
					final double value = cursor.next ();
			
					stack.addFirst ( new TokenLeaf ( new ValToken ( value ), tokenExpression.getCoefficient () ) );
				} else
					stack.addFirst ( tokenExpression );
				
				continue;
			}
			
			if ( stack.size () < 2 )
				return 0.0;
			
			final double val2 = popNodeValue( stack );
			final double val1 = popNodeValue( stack );

			// The result keeps the operator node's own coefficient, applied when it is popped: if
			// eval gives 5 and the coefficient is -1, the popped value is -5.
			stack.addFirst ( new TokenLeaf ( new ValToken ( 
					( (Operator) tokenExpression.getToken() ).eval ( val1, val2 ) ), tokenExpression.getCoefficient () ) );
		}

		if ( stack.size () == 1 )
			return popNodeValue( stack );
		
		return 0.0;
	}

	private double popNodeValue( final LinkedList stack ) {
		final TokenLeaf expr = (TokenLeaf)stack.removeFirst ();
		
		// Apply the node's scale factor.
		double value = expr.getValue ();
		double scale = expr.getCoefficient ();
		if ( scale != 1.0 )
			value *= expr.getCoefficient ();
		
		return value;
	}

	/**
	 * Runs the same stack walk as evaluate, but over quotes: stack holds leaves only to count
	 * operands, while dataStack holds the matching quotes. data must supply a quote for each leaf
	 * whose isConstant() is true, in token order, or dataIt.next throws NoSuchElementException.
	 * With no tokens the result is SimpleQuote.forTime(0L); malformed input returns a zero-priced
	 * SimpleQuote.
	 */
	public Quote evaluateData( final Quote[] data ) {
	Quote result = SimpleQuote.forTime ( 0L );

	final List tokens = getTokens ();
	if ( tokens != null && !tokens.isEmpty () ) {
		LinkedList stack = new LinkedList ();
		LinkedList dataStack = new LinkedList ();

		final ValToken valToken = new ValToken (0.0);
		
		Iterator it = tokens.iterator ();
		if ( it.hasNext () ) {
			final ListIterator dataIt = Arrays.asList ( data ).listIterator ();
			result = new SimpleQuote ( 0L, 0.0, 0.0, 0.0, 0.0, true, true );
			
			while ( it.hasNext () ) {
				final TokenLeaf tokenExpression = (TokenLeaf)it.next ();
				
				final boolean operator = tokenExpression.getToken() instanceof Operator;
				if ( !operator ) {				
					stack.addFirst ( tokenExpression );
					
					Quote dataValue = null;

					if ( dataIt != null && tokenExpression.isConstant () ) {
						dataValue = (Quote)dataIt.next ();
					} else {
						// Other leaves become a quote with time Long.MAX_VALUE and their value in
						// all four price arguments.
						dataValue = new SimpleQuote ( Long.MAX_VALUE,
								tokenExpression.getValue (),
								tokenExpression.getValue (),
								tokenExpression.getValue (),
								tokenExpression.getValue (),
								true, true );
					}

					if ( tokenExpression.getCoefficient () != 1d )
						dataValue = QuoteMath.scale ( dataValue, tokenExpression.getCoefficient () );
					
					dataStack.addFirst ( dataValue );
						
					continue;
				}
				
				if ( stack.size () < 2 )
					return result;
					
				stack.removeFirst ();
				final Quote val2 = (Quote)dataStack.removeFirst ();

				stack.removeFirst ();
				final Quote val1 = (Quote)dataStack.removeFirst ();

				// This placeholder keeps stack in step with dataStack; its value is never read,
				// because the quotes carry the data.
				stack.addFirst ( new TokenLeaf ( valToken ) );
				
				Quote dataValue = QuoteMath.combine ( (Operator)tokenExpression.getToken(), val1, val2 );
				// Scales the combined quote by the operator node's coefficient, as popNodeValue
				// does in evaluate.
				if ( tokenExpression.getCoefficient () != 1d )
					dataValue = QuoteMath.scale ( dataValue, tokenExpression.getCoefficient () );
				
				dataStack.addFirst ( dataValue );
			}

			if ( stack.size () != 1 )
				return result;
			
			return (Quote)dataStack.removeFirst ();
		}
	}
	
	return result;
}

	/**
	 * Operands become TokenLeaf nodes, and each operator pops its right subtree and then its left
	 * one. An empty list gives null. An operator with fewer than two subtrees makes removeFirst
	 * throw NoSuchElementException. Extra subtrees are dropped and only the top one is returned.
	 */
	public static Expression buildTree( final List tokens ) {
		LinkedList stack;
		Token token;
		Expression result = null;

		final Iterator it = tokens.iterator();
		stack = new LinkedList ();

		while (it.hasNext ()) {
			token = (Token) it.next ();

			if (!Operator.isOperator (token))
				stack.addFirst (new TokenLeaf (token));
			else {
				final Expression right = (Expression) stack.removeFirst ();
				final Expression left = (Expression) stack.removeFirst ();

				stack.addFirst (new BinaryExpr ((Operator) token, left,
						right));
			}
		}

		if (!stack.isEmpty ()) 
			result = (Expression) stack.removeFirst ();

		return result;
	}

	/**
	 * Builds factor op expr, pushing op inside an operand whose operator differs and over which op
	 * distributes, expr first, then factor. If Mult distributes over Plus, (a+b)*(c+d) first
	 * splits into (a+b)*c + (a+b)*d, and each part then splits its factor, giving a*c + b*c + a*d
	 * + b*d.
	 */
	private static Expression distribute( final Expression factor,
			final Operator prevOperator, final Expression expr ) {
		if ( expr instanceof BinaryExpr ) {
			final BinaryExpr binaryExpression = (BinaryExpr) expr;
			if ( binaryExpression.getOperator () != prevOperator 
					&& prevOperator.distributiveOver ( binaryExpression.getOperator () ) ) {
				return new BinaryExpr ( binaryExpression.getOperator (),
						distribute ( factor, prevOperator, binaryExpression.getLeft () ),
						distribute ( factor, prevOperator, binaryExpression.getRight () ) );
			}
			
			if ( !( factor instanceof BinaryExpr ) )
				return new BinaryExpr ( prevOperator, factor, expr );
		}
		if ( factor instanceof BinaryExpr ) {
			final BinaryExpr binaryExpression = (BinaryExpr) factor;
			if ( binaryExpression.getOperator () != prevOperator 
					&& prevOperator.distributiveOver ( binaryExpression.getOperator () ) ) {
				return new BinaryExpr ( binaryExpression.getOperator (),
						distribute ( binaryExpression.getLeft (), prevOperator, expr ),
						distribute ( binaryExpression.getRight (), prevOperator, expr ) );
			}
			
			return new BinaryExpr ( prevOperator, factor, expr );
		} else
			return new BinaryExpr ( prevOperator, factor, expr );
	} 
	
	/**
	 * Works bottom-up on the object returned by copy(): the children are expanded first, then a
	 * Mult node is rebuilt by distribute. Any other operator keeps its node with the expanded
	 * children.
	 */
	public static Expression expand( final Expression expr ) {
		Expression result = expr.copy ();
		if ( result instanceof BinaryExpr ) {
			final BinaryExpr binaryExpression = (BinaryExpr) result;
			
			binaryExpression.setLeft ( expand ( binaryExpression.getLeft () ) );
			binaryExpression.setRight ( expand ( binaryExpression.getRight () ) );
			
			if ( binaryExpression.getOperator () == Operator.Mult ) 
				result = distribute ( binaryExpression.getLeft (), 
					binaryExpression.getOperator (), binaryExpression.getRight () );
		}
		
		return result;
	}

}
