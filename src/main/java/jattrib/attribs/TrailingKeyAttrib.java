package jattrib.attribs;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * The key that ties a trailing child to its parent in the trailing registry.
 */
public class TrailingKeyAttrib extends Attribute
{
	public static final TrailingKeyAttrib INSTANCE= new TrailingKeyAttrib();

	private TrailingKeyAttrib()
	{
		super(7025, ExerciseTags.TRAILING_KEY);
	}
}
