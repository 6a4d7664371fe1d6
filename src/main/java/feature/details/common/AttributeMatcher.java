package feature.details.common;

import jattrib.Attribute;

/**
 * Picks the attributes a comparison of orders looks at; DEFAULT looks at all.
 */
public interface AttributeMatcher
{
	public static final AttributeMatcher DEFAULT= new AttributeMatcher()
	{
		public boolean matches(Attribute attribute)
		{
			return true;
		}
	};

	boolean matches(Attribute attribute);
}
