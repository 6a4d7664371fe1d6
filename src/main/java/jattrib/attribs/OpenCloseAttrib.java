package jattrib.attribs;

import jattrib.Attribute;

import jfix.AccountCheck;

import trader.common.tag.ExerciseTags;

/**
 * Whether the order opens or closes a position (a jfix.OpenCloseValue); institutional client accounts give it.
 */
public class OpenCloseAttrib extends Attribute
{
	public static final OpenCloseAttrib INSTANCE= new OpenCloseAttrib();

	private OpenCloseAttrib()
	{
		super(7077, ExerciseTags.OPEN_CLOSE);
	}

	public static boolean isApplicable(String accountType, String category)
	{
		return AccountCheck.INSTITUTIONAL.equals(category) && AccountCheck.CLIENT.equals(accountType);
	}
}
