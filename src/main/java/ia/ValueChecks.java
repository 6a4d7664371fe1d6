package ia;

import jutils.Logger;

/** Checks on sets of values. */
public class ValueChecks
{
	/** True when at least one of the values is set. */
	public static boolean hasContent(double[] values)
	{
		for(double value : values)
		{
			if(Logger.isValid(value))
				return true;
		}
		return false;
	}
}
