/*
 * Parses tag=value text once in the constructor into a map keyed by numeric tag, in first-seen
 * order. Lookups then read that map, and getInt and getDouble parse the stored string on each
 * call.
 */
package jfix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message parsed from tag=value text.
 */
public class FixMessage
{
	private final Map<Integer, String> m_fields= new LinkedHashMap<Integer, String>();
	private final String m_text;

	public FixMessage(String text)
	{
		m_text= text;
		for(String field : text.split(FixConstants.FIELD_SEPARATOR))
		{
			int eq= field.indexOf('=');
			// A field with no '=' or with an empty tag (eq of 0) is skipped. A repeated tag keeps
			// its first place but takes the last value.
			if(eq > 0)
				m_fields.put(Integer.valueOf(field.substring(0, eq).trim()), field.substring(eq + 1));
		}
	}

	/** The text the message was read from. */
	public String getText()
	{
		return m_text;
	}

	public String getType()
	{
		return get(35);
	}

	public String get(int tag)
	{
		return m_fields.get(tag);
	}

	public int getInt(int tag)
	{
		return Integer.parseInt(get(tag));
	}

	public double getDouble(int tag)
	{
		return Double.parseDouble(get(tag));
	}

	@Override
	public String toString()
	{
		return m_fields.toString();
	}
}
