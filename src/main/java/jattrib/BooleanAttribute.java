package jattrib;

import trader.common.tag.ActionTag;

/**
 * An attribute that is on or off, with the caption a flow line shows for it.
 */
public abstract class BooleanAttribute extends Attribute
{
	protected BooleanAttribute(int id, ActionTag label)
	{
		super(id, label);
	}

	public ActionTag getCaptionTag()
	{
		return getLabel();
	}
}
