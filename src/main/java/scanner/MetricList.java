package scanner;

import java.util.ArrayList;

import jtable.basic.Metric;

/**
 * The ranges of the fields' values over the rows of a scan, by field code.
 */
public class MetricList extends ArrayList<Metric>
{
	public Metric find(String code)
	{
		for (Metric metric : this)
			if (metric.getCode().equals(code))
				return metric;
		return null;
	}
}
