package scanner;

import java.util.LinkedHashMap;

import scanner.filter.AbstractFilter;

/**
 * The field filters a scan applies, by field code.
 */
public class AdvancedFilter extends LinkedHashMap<String, AbstractFilter>
{
	public AdvancedFilter copy()
	{
		AdvancedFilter copy= new AdvancedFilter();
		for (AbstractFilter filter : values())
			copy.put(filter.getKey(), filter.copy());
		return copy;
	}
}
