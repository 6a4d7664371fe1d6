package jcolumn.style;

/**
 * How a piece of a contract's description is set off: plain, bold, or two points smaller (light:
 * also greyed).
 */
public enum DecorationStyle
{
	NORMAL, BOLD, FONT_M2, FONT_M2_LIGHT;

	public StyledText styleNotation(String text)
	{
		return new StyledText(text, this);
	}
}
