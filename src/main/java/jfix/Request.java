package jfix;

/**
 * An outbound message: its type (tag 35) and the request that writes its fields.
 */
public class Request
{
	private final String m_msgType;
	private final FixRequestBase m_body;
	private final char m_version;

	public Request(String msgType, FixRequestBase body, char version)
	{
		m_msgType= msgType;
		m_body= body;
		m_version= version;
	}

	public String encode()
	{
		StringBuilder buf= new StringBuilder();
		FixWriter.append(buf, 35, m_msgType);
		m_body.encodeFields(buf, m_version);
		return buf.toString();
	}
}
