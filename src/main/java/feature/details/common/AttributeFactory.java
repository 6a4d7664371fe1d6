package feature.details.common;

import jattrib.Attribute;

/**
 * Makes attribute objects of their own, such as the holder of an order's system beta.
 */
public class AttributeFactory
{
	/** An attribute like the prototype that holds values of its own. */
	public static Attribute create(Attribute prototype)
	{
		return prototype.createCopy();
	}
}
