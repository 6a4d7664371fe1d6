/*
 * Item filter that accepts entries whose name Logger.same reports equal to the text given at
 * construction.
 */
package belvalio.chart;

import jutils.Logger;

class StringMatchFilter implements ItemFilter
{
	private final String text;

	public StringMatchFilter(String text)
	{
		this.text = text;
	}

	public boolean accepts(GraphSettingsEntry e)
	{
		return Logger.same(text, e.getName());
	}
}
