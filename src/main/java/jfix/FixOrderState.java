package jfix;

/**
 * The state of an order: new (not transmitted), pending, submitted, invalid, filled (done) or cancelled, with the
 * order status code (tag 39) the back-end reports it by.
 */
public enum FixOrderState
{
	N(' ', "New"), PENDING('A', "PendingSubmit"), S('0', "Submitted"), V('8', "Invalid"), DONE('2', "Filled"), C('4', "Cancelled");

	private final char m_code;
	private final String m_text;

	FixOrderState(char code, String text)
	{
		m_code= code;
		m_text= text;
	}

	public String getText()
	{
		return m_text;
	}

	/** At the back-end and still working: submitted, or sent and not answered yet. */
	public boolean isWorking()
	{
		return this == S || this == PENDING;
	}

	/** The state of a status code; a partial fill keeps the order submitted. */
	public static FixOrderState forCode(char code)
	{
		if(code == '1')
			return S;
		for(FixOrderState state : values())
		{
			if(state.m_code == code)
				return state;
		}
		return V;
	}
}
