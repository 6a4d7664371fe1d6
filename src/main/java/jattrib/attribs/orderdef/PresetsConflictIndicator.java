package jattrib.attribs.orderdef;

import jattrib.Attribute;

import trader.common.tag.ExerciseTags;

/**
 * Tells of a conflict between an order and its presets that no single attribute names, in its own text.
 */
public class PresetsConflictIndicator extends Attribute
{
	/** The kind of these conflicts, for the windows that choose the attributes they show. */
	public static final PresetsConflictIndicator INSTANCE= new PresetsConflictIndicator();

	private String m_text;

	public PresetsConflictIndicator()
	{
		super(7050, ExerciseTags.PRESETS_CONFLICT);
	}

	public void setText(String text)
	{
		m_text= text;
	}

	@Override
	public String toString()
	{
		return m_text;
	}
}
