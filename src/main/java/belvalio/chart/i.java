package belvalio.chart;

import feature.customspread.Operator;

/**
 * QuoteMath's switch map: the operators that cross the second quote's bid and ask (cases 1 to 3).
 */
class i
{
	static final int[] a = new int[Operator.values().length];

	static
	{
		a[Operator.Sub.ordinal()] = 1;
		a[Operator.Unary_Minus.ordinal()] = 2;
		a[Operator.Div.ordinal()] = 3;
	}
}
