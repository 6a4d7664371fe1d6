package trader.common.tag;

import java.text.MessageFormat;

/** Texts of the order and exercise windows; each tag carries its own text. */
public enum ExerciseTags
{
	PRICE_NOT_ON_GRID("The price {0} is not valid for this contract. The nearest valid price is {1}."),
	RATING("Rating"),
	PRICE_TARGET("Price target"),
	RANK("Rank"),
	DIFFERENCE("% vs. mid price"),
	LEVEL_1("Strong buy"),
	LEVEL_2("Buy"),
	LEVEL_3("Hold"),
	LEVEL_4("Sell"),
	LEVEL_5("Strong sell");

	private final String m_text;

	ExerciseTags(String text)
	{
		m_text= text;
	}

	public String text()
	{
		return m_text;
	}

	/** The text with {0}, {1} ... replaced by the arguments. */
	public String format(Object... args)
	{
		return MessageFormat.format(m_text, args);
	}
}
