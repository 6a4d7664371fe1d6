/*
 * Builds a two-leg custom spread from stock legs with different tick sizes and wraps it in chart
 * contract data, then checks the leg count, the tick rule and a direct evaluation. It then feeds
 * one bar per leg through a combo calculator and checks the single spread bar it produces. The
 * contract helper makes a leg whose tick rule is a number of hundredths, and the leg helper makes
 * a one-bar series.
 */
package feature.customspread;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

import belvalio.chart.CustomSpreadChartContractData;
import jclient.ValueHandle;
import jfix.SecType;
import solleza.calculators.ComboCalculator;
import solleza.data.HighLowDataItem;
import solleza.data.HighLowDataSeries;
import talnozo.Fraction;
import talnozo.MarketRule;

/** A custom spread's chart data: its legs in formula order, its value, and its bars from its legs' bars on the finest leg tick. */
public class SpreadChartTest
{
	private static ValueHandle contract(String symbol, long tickHundredths)
	{
		// The tick rule is tickHundredths/100, so 1 gives 0.01 and 5 gives 0.05; the symbol's
		// length is passed as the second constructor argument.
		return new ValueHandle(symbol, symbol.length(), SecType.STK, "SMART", "NYSE", "USD", "SMART", MarketRule.tickRule(new Fraction(tickHundredths, 100)));
	}

	private static HighLowDataSeries leg(String name, double open, double close)
	{
		HighLowDataSeries bars= new HighLowDataSeries(name, 1);
		// High and low are the max and min of open and close, so the bar is consistent whichever
		// way it moved; it spans 60000 to 120000 ms.
		bars.add(new HighLowDataItem(Math.max(open, close), Math.min(open, close), close, open, 10, 1, close, close * 10, new Date(60000),
			new Date(120000), new Date(120000), false, 60000, 60000, 0));
		return bars;
	}

	@Test
	public void theSpreadChartsItsValueFromItsLegsBarsOnTheFinestLegTick() throws Exception
	{
		ValueHandle a= contract("AAPL", 1);
		ValueHandle b= contract("SPX", 5);
		CustomSpread spread= new CustomSpread();
		// The resolver maps any quoted text containing AAPL to a and everything else, here SPX, to
		// the 0.05-tick contract b.
		spread.parse("\"AAPL\"-2*\"SPX\"", text -> new Stock(text.contains("AAPL") ? a : b));
		CustomSpreadChartContractData data= new CustomSpreadChartContractData(spread);
		assertEquals(2, data.getContracts().size());
		// The finer leg tick wins: 0.01 from AAPL over 0.05 from SPX.
		assertEquals(0.01, data.getMinTickRule().getMinTickValue(), 0);
		// Leg values go in formula order: 190 - 2 * 100 = -10.
		assertEquals(-10, data.evaluate(new double[] { 190, 100 }), 1e-9);

		HighLowDataSeries bars= new HighLowDataSeries("spread", 1);
		ComboCalculator calculator= new ComboCalculator(bars, new HighLowDataSeries[] { leg("A", 190.004, 190.123), leg("B", 100, 100) }, data, null);
		calculator.refresh();
		assertEquals(1, bars.getItemCount());
		// Close is 190.123 - 200 = -9.877, expected as -9.88 on the 0.01 grid; open 190.004 - 200
		// = -9.996 gives -10.00.
		assertEquals(-9.88, bars.getItem(0).getClose(), 1e-9);
		assertEquals(-10.0, bars.getItem(0).getOpen(), 1e-9);
		assertEquals(60000, bars.getItem(0).getStartTime());
	}
}
