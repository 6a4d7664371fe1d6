package jattrib.algo;

/**
 * An order's algo parameters by key; the one that names the algo gives the algo's name.
 */
public class AlgoAttributeMap extends ValueMap<AlgoAttribute>
{
	public void add(AlgoAttribute attribute)
	{
		put(attribute.getKey(), attribute);
	}

	/** The algo's name; null when no parameter names it. */
	public String getAlgoName()
	{
		for(AlgoAttribute attribute : values())
		{
			if(attribute.isAlgoName())
				return attribute.getValue() == null ? null : attribute.getValue().toString();
		}
		return null;
	}
}
