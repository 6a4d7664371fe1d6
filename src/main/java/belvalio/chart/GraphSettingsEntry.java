package belvalio.chart;

import jclient.ValueHandle;

/**
 * A saved graph setup: the contract it is for, its name, whether it is in use and whether it is a
 * template for new graphs.
 */
public class GraphSettingsEntry
{
	private final ValueHandle key;
	private final String name;
	private final boolean template;
	private boolean active;

	public GraphSettingsEntry(ValueHandle key, String name, boolean template)
	{
		this.key = key;
		this.name = name;
		this.template = template;
	}

	public ValueHandle getKey()
	{
		return key;
	}

	public String getName()
	{
		return name;
	}

	public boolean isTemplate()
	{
		return template;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public String toString()
	{
		return name;
	}
}
