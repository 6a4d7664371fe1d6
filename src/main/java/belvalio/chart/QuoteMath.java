/*
 * Static helpers that build SimpleQuote values: combine applies an Operator field by field to two
 * quotes, and scale multiplies one quote by a factor.
 */
package belvalio.chart;

import feature.customspread.Operator;
import solleza.data.Quote;
import solleza.data.SimpleQuote;

class QuoteMath
{

	private QuoteMath()
	{
	}

	public static Quote combine(Operator op, Quote q1, Quote q2)
	{
		// Uses q1's time unless it is Long.MAX_VALUE, in which case q2's time is used; skipChecks
		// forces q1's time.
		long iBTime;
        if (TwsChartSettings.skipChecks)
        {
            iBTime = q1.getTime();
        } else
        if (q1.getTime()!=Long.MAX_VALUE) {
            iBTime = q1.getTime();
        } else
            iBTime = q2.getTime();
		
		// Cases 1 to 3 of OperatorCase.of, indexed by the operator's ordinal, return the crossed
		// quote; with skipChecks set, they fall through to the uncrossed form below.
		switch (OperatorCase.of[op.ordinal()])
		{
		case 1: 
		case 2: 
		case 3: 
		{
			// For these operators the second quote's bid and ask are crossed
			SimpleQuote crossed = new SimpleQuote(iBTime, op.eval(q1.getLast(), q2.getLast()), op.eval(q1.getClose(), q2.getClose()), op.eval(q1.getBid(), q2.getAsk()), op
			.eval(q1.getAsk(), q2.getBid()), 
			q1.isValid() && q2.isValid(), q1.isComplete() && q2.isComplete());
			if (!TwsChartSettings.skipChecks)
				return crossed;
			break;
		}
		default:
			break;
		}
		// Bid is paired with bid and ask with ask. The result is valid or complete only when both
		// inputs are.
		return new SimpleQuote(iBTime, op.eval(q1.getLast(), q2.getLast()), op.eval(q1.getClose(), q2.getClose()), op.eval(q1.getBid(), q2.getBid()), op
		.eval(q1.getAsk(), q2.getAsk()), 
		q1.isValid() && q2.isValid(), q1.isComplete() && q2.isComplete());
	}

	public static Quote scale(Quote q1, double d)
	{
		// A negative factor swaps bid and ask so the bid stays the lower side: bid 10 and ask 11
		// scaled by -1 give bid -11 and ask -10.
		if (d < 0.0D)
			return new SimpleQuote(q1.getTime(), d * q1.getLast(), d * q1.getClose(), d * q1.getAsk(), d * q1.getBid(), q1.isValid(), q1.isComplete());
		else
			return new SimpleQuote(q1.getTime(), d * q1.getLast(), d * q1.getClose(), d * q1.getBid(), d * q1.getAsk(), q1.isValid(), q1.isComplete());
	}
}
