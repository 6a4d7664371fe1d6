/*
 * Visitor that appends each visited indicator's label to a running string, which starts empty and
 * uses no separator.
 */
package belvalio.chart;

class IndicatorNameBuilder implements IndicatorVisitor
{
	private String text;

	public String getText()
	{
		return text;
	}

	private IndicatorNameBuilder()
	{
		text = "";
	}

	IndicatorNameBuilder(ChartPlaceholder chartplaceholder)
	{
		this();
	}

	public void visit(TwsIndicatorSettings is)
	{
		text=text+is.getLabel();
	}
}
