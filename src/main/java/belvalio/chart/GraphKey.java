package belvalio.chart;

/**
 * Names one graph of a chart; graphs are keyed by name.
 */
public class GraphKey
{
	private final String name;

	public GraphKey(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/** Orders keys by name. */
	public int compareWith(GraphKey other)
	{
		return name.compareTo(other.name);
	}

	public boolean equals(Object obj)
	{
		return obj instanceof GraphKey && name.equals(((GraphKey) obj).name);
	}

	public int hashCode()
	{
		return name.hashCode();
	}

	public String toString()
	{
		return name;
	}
}
