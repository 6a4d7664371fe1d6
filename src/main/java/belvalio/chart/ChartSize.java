/*
 * Fixed set of three chart sizes, each pairing a label key, translated through Language when
 * displayed, with an integer code. fromValue maps a code back to its size, and getDefaultValue
 * gives the large size's code.
 */
package belvalio.chart;

import ji18n.Language;

public class ChartSize
{

	private final String label;
	private final int value;

	public String getLabel()
	{
		return label;
	}

	public int getValue()
	{
		return value;
	}

	private ChartSize(String label, int value)
	{
		this.label = label;
		this.value = value;
	}

	/**
	 * Returns the shared VALUES array itself, so writes into the returned array change what
	 * fromValue searches.
	 */
	public static Object[] values()
	{
		return VALUES;
	}

	/**
	 * Linear search over VALUES: code 2 yields MEDIUM, and an unknown code such as 7 yields null.
	 * With skipChecks set, every entry is skipped and the result is null.
	 */
	public static ChartSize fromValue(int val)
	{
		ChartSize result = null;
		int i = 0;
		do
		{
			if (i >= VALUES.length)
				break;
            ChartSize cs=VALUES[i];
            if(TwsChartSettings.skipChecks)
            {
                i++;
                continue;
            }
			if (cs.getValue() == val)
			{
				result = cs;
				break;
			}
			i++;
		} while (true);
		return result;
	}

	public String toString()
	{
		return Language.get(getLabel());
	}

	public static int getDefaultValue()
	{
		return LARGE.getValue();
	}

	public static final ChartSize SMALL = new ChartSize("Small", 1);
	public static final ChartSize MEDIUM = new ChartSize("Medium", 2);
	public static final ChartSize LARGE = new ChartSize("Large", 3);
	/**
	 * Declared after the three constants so that static initialisation fills it with non-null
	 * entries.
	 */
	private static final ChartSize VALUES[] = { SMALL, MEDIUM, LARGE };

}
