package trader.common.tag;

import java.text.MessageFormat;

/** Texts of the windows' labels and captions; each tag carries its own text. */
public enum Tags implements ActionTag
{
	TITLE("Title"),
	ZOOM("Zoom"),
	NO_SCHEDULE("No trading schedule is available for this contract."),
	NO_SCHEDULE_INTRADAY("No trading schedule is available for this contract, so intraday bars cannot be shown."),
	MODEL_BALANCE("Model Balance"),
	MODEL_BALANCE_WINDOW("Model Balance"),
	CHECK_MARGIN("Check margin"),
	CHECK_MARGIN_TEXT("Check Margin"),
	SAVE("Save"),
	SAVE_ORDER("Save order");

	private final String m_text;

	Tags(String text)
	{
		m_text= text;
	}

	public String text()
	{
		return m_text;
	}

	/** The tag's key in the language bundle. */
	public String key()
	{
		return name();
	}

	public String format(Object... args)
	{
		return MessageFormat.format(m_text, args);
	}
}
