package jclient;

import jextend.ErrorCode;

import jfix.FixMessage;

/**
 * A message the back-end sends about an order: its text (58) and, for a refusal or a warning, its code (103).
 */
public class ServerMessage
{
	private final FixMessage m_message;

	public ServerMessage(FixMessage message)
	{
		m_message= message;
	}

	public String getText()
	{
		return m_message.get(58);
	}

	/** The code of the message; null when it has none. */
	public ErrorCode getErrorCode()
	{
		String code= m_message.get(103);
		return code == null ? null : new ErrorCode(Integer.parseInt(code));
	}

	/** A coded message that did not refuse the order (39 is not 8). */
	public boolean isWarning()
	{
		return m_message.get(103) != null && !"8".equals(m_message.get(39));
	}
}
