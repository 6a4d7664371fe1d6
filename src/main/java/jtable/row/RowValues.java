package jtable.row;

import jclient.TableRow;
import jclient.ValueHandle;

/**
 * The market values that a contract row shows: bid, ask, last and close.
 */
public class RowValues
{
	public static double[] valuesOf( TableRow row)
	{
		ValueHandle handle= row.getValueHandle();
		return new double[] { handle.getQuote( ValueHandle.BID), handle.getQuote( ValueHandle.ASK),
			handle.getQuote( ValueHandle.LAST), handle.getQuote( ValueHandle.CLOSE) };
	}
}
