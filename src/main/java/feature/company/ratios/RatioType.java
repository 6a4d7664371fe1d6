package feature.company.ratios;

import jutils.Logger;

/**
 * The analyst-rating ratios, known by the labels under which the back-end sends them.
 */
public enum RatioType
{
	RATING, RANK, PRICE_TARGET, SECONDARY_RANK, LABEL, CATEGORY_1, CATEGORY_2, CATEGORY_3, CATEGORY_4, CATEGORY_5;

	/** The type with the label, or null for a label that no type has. */
	public static RatioType fromLabel(String label)
	{
		for(RatioType type : values())
		{
			if(type.name().equals(label))
				return type;
		}
		return null;
	}

	public static void reportUnknown(String label, String ratios)
	{
		Logger.warning("Unknown ratio " + label + " in " + ratios);
	}
}
