package belvalio.chart;

import com.ib.support.indicator.IndicatorInfo;

import solleza.settings.SettingsType;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of an indicator of a chart, or of a group of them as its children.
 */
public class TwsIndicatorSettings
{
	private final List children = new ArrayList();
	private String label = "";
	private int ownerId;
	private IndicatorInfo indicator;
	private String parameters = "";
	private String contract;
	private SettingsType source;

	public TwsIndicatorSettings()
	{
	}

	public TwsIndicatorSettings(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}

	public int getOwnerId()
	{
		return ownerId;
	}

	public void setOwnerId(int ownerId)
	{
		this.ownerId = ownerId;
	}

	public IndicatorInfo getIndicator()
	{
		return indicator;
	}

	public void setIndicator(IndicatorInfo indicator)
	{
		this.indicator = indicator;
	}

	/** The indicator's parameters as its editor shows them. */
	public String getParameters()
	{
		return parameters;
	}

	public void setParameters(String parameters)
	{
		this.parameters = parameters;
	}

	/** The graph whose bars the indicator is computed from, by its key's name. */
	public String getContract()
	{
		return contract;
	}

	public void setContract(String contract)
	{
		this.contract = contract;
	}

	/** Which values of the bars the indicator is computed from. */
	public SettingsType getSource()
	{
		return source;
	}

	public void setSource(SettingsType source)
	{
		this.source = source;
	}

	public Object[] getChildren()
	{
		return children.toArray();
	}

	public void addChild(TwsIndicatorSettings child)
	{
		children.add(child);
	}

	public void removeChild(TwsIndicatorSettings child)
	{
		children.remove(child);
	}

	/** Replaces the child at the index; an index at the end adds one. */
	public void setChild(int index, TwsIndicatorSettings child)
	{
		if (index == children.size())
			children.add(child);
		else
			children.set(index, child);
	}

	/** The labels of this setting and its children, joined. */
	public String getName()
	{
		IndicatorNameBuilder builder = new IndicatorNameBuilder(new ChartPlaceholder());
		accept(builder);
		return builder.getText();
	}

	void accept(IndicatorVisitor visitor)
	{
		visitor.visit(this);
		for (int i = 0; i < children.size(); i++)
			((TwsIndicatorSettings) children.get(i)).accept(visitor);
	}

	public String toString()
	{
		return getName();
	}
}
