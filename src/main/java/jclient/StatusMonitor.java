package jclient;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jfix.FixNewsType;
import jfix.NewsMessage;

import jutils.Listener;

/**
 * The status line of the main window's task bar: the dead exchanges and the latest status bulletin.
 * It is brought up to date by status bulletins and after each bulletin.
 */
public class StatusMonitor extends JLabel implements Listener
{
	private final ClientContext m_context;

	public StatusMonitor(ClientContext context)
	{
		m_context= context;
		setName("statusMonitor");
		setForeground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
	}

	public void onEvent(Object event)
	{
		update();
	}

	/** May be called from any thread. */
	public void update()
	{
		SwingUtilities.invokeLater(this::refresh);
	}

	private void refresh()
	{
		StringBuilder text= new StringBuilder();
		List<String> dead= m_context.getDestinationManager().getRouter().getExchangeStates().getDead();
		if(!dead.isEmpty())
			text.append("Dead: ").append(String.join(", ", dead));
		NewsMessage status= latestStatus();
		if(status != null)
			text.append(text.length() > 0 ? "  |  " : "").append(status.getText());
		setText(text.toString());
	}

	private NewsMessage latestStatus()
	{
		Vector bulletins= m_context.getBulletinManager().getBulletins();
		synchronized(bulletins)
		{
			for(int i= bulletins.size() - 1; i >= 0; i--)
			{
				NewsMessage news= (NewsMessage)bulletins.get(i);
				if(news.getType() == FixNewsType.SYSTEM_STATUS || news.getType() == FixNewsType.FARM_STATUS)
					return news;
			}
		}
		return null;
	}
}
