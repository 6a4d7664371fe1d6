package belvalio.chart;

import feature.customspread.Operator;

/**
 * QuoteMath's switch map: the operators that cross the second quote's bid and ask (cases 1 to 3).
 */
class OperatorCase
{
	static final int[] of = new int[Operator.values().length];

	static
	{
		of[Operator.Sub.ordinal()] = 1;
		of[Operator.Unary_Minus.ordinal()] = 2;
		of[Operator.Div.ordinal()] = 3;
	}
}
