package jfix;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.event.HyperlinkEvent;

import jutils.Logger;

/**
 * A bulletin from the back-end (35=B): its kind (61), text (148), exchange (207), time in epoch seconds (6143) and id (1472), if it has one.
 */
public class NewsMessage
{
	private final FixNewsType m_type;
	private final String m_text;
	private final String m_exchange;
	private final long m_time;
	private final int m_id;

	public NewsMessage(FixMessage message)
	{
		m_type= FixNewsType.fromCode(message.getInt(61));
		m_text= message.get(148);
		m_exchange= message.get(207);
		m_time= message.get(6143) == null ? System.currentTimeMillis() / 1000 : Long.parseLong(message.get(6143));
		m_id= message.get(1472) == null ? 0 : message.getInt(1472);
	}

	public FixNewsType getType()
	{
		return m_type;
	}

	public String getText()
	{
		return m_text;
	}

	/** Seconds since the epoch. */
	public long getTime()
	{
		return m_time;
	}

	public boolean hasId()
	{
		return m_id > 0;
	}

	public int getId()
	{
		return m_id;
	}

	/** What tells apart bulletins without an id. */
	public String getKey()
	{
		return m_type + "/" + m_exchange + "/" + m_text;
	}

	/** A link with a full address is the bulletin's own: it opens in the browser. Other links are left to the window. */
	public boolean handleLink(HyperlinkEvent event)
	{
		if(event.getURL() == null)
			return false;
		if(HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType()))
		{
			try
			{
				if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
					Desktop.getDesktop().browse(event.getURL().toURI());
				else
					Logger.warning("No browser to open " + event.getURL());
			}
			catch(IOException | URISyntaxException e)
			{
				Logger.logException("Could not open " + event.getURL(), e);
			}
		}
		return true;
	}
}
