// Stand-in for the broker back-end: pushes bulletins (35=B) to the logged-in clients, from a file or by command, and takes their acknowledgements.
package backend;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A bulletin is 35=B, 61=kind, 148=text, 207=exchange, 6143=time in epoch seconds, 1472=id. Kinds: 1 bulletin, 2 dead
 * exchange, 3 alive exchange, 4 end of day, 5 system status, 6 farm status, 7 primary message, 8 secondary message; the
 * text of kinds 2 and 3 lists exch[/sym[/type[/exp]]] entries separated by commas.
 */
public class Bulletins
{
	private static final String SOH= BackendSession.SOH;

	/** One line of the bulletins file. */
	private static class Scheduled
	{
		final long delayMillis;
		final String message;

		Scheduled(long delayMillis, String message)
		{
			this.delayMillis= delayMillis;
			this.message= message;
		}
	}

	private final List<BackendSession> m_sessions;
	private final List<Scheduled> m_scheduled= new ArrayList<Scheduled>();
	private final Map<BackendSession, Long> m_loginTimes= new ConcurrentHashMap<BackendSession, Long>();
	private final Map<BackendSession, Integer> m_sentCounts= new ConcurrentHashMap<BackendSession, Integer>();
	private final Set<Integer> m_acknowledged= ConcurrentHashMap.newKeySet();
	private final AtomicInteger m_nextId= new AtomicInteger(1000);
	private volatile boolean m_running;

	/** file: lines "seconds after login|kind|exchange|id|text" ('#' starts a comment); null for none. */
	Bulletins(String file, List<BackendSession> sessions) throws IOException
	{
		m_sessions= sessions;
		if(file == null || file.isBlank())
			return;
		try(BufferedReader in= new BufferedReader(new FileReader(file.trim())))
		{
			for(String line; (line= in.readLine()) != null;)
			{
				if(line.isBlank() || line.startsWith("#"))
					continue;
				String[] parts= line.split("\\|", 5);
				int id= parts[3].isBlank() ? 0 : Integer.parseInt(parts[3].trim());
				m_scheduled.add(new Scheduled((long)(Double.parseDouble(parts[0].trim()) * 1000), message(Integer.parseInt(parts[1].trim()), parts[2].trim(), id, parts[4])));
			}
		}
	}

	private static String message(int kind, String exchange, int id, String text)
	{
		return "35=B" + SOH + "61=" + kind + SOH + "148=" + text + SOH + "207=" + exchange + SOH + "6143=" + System.currentTimeMillis() / 1000 + SOH
			+ (id > 0 ? "1472=" + id + SOH : "");
	}

	/** Each logged-in client gets the file's bulletins, each the given time after it was first seen logged in. */
	void start()
	{
		m_running= true;
		Thread thread= new Thread(this::scheduleLoop, "backend-bulletins");
		thread.setDaemon(true);
		thread.start();
	}

	void stop()
	{
		m_running= false;
	}

	private void scheduleLoop()
	{
		while(m_running)
		{
			long now= System.currentTimeMillis();
			for(BackendSession session : m_sessions)
			{
				if(!session.isAuthenticated())
					continue;
				long login= m_loginTimes.computeIfAbsent(session, s -> now);
				int sent= m_sentCounts.getOrDefault(session, 0);
				while(sent < m_scheduled.size() && now >= login + m_scheduled.get(sent).delayMillis)
					send(session, m_scheduled.get(sent++).message.replaceFirst("6143=\\d+", "6143=" + now / 1000));
				m_sentCounts.put(session, sent);
			}
			try
			{
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
				return;
			}
		}
	}

	/**
	 * The command "bulletin kind exchange text": pushes the bulletin now, with a new id, to every logged-in client; "-"
	 * stands for no exchange. Returns the id.
	 */
	public int push(String command)
	{
		String[] parts= command.trim().split("\\s+", 4);
		if(parts.length < 4 || !parts[0].equals("bulletin"))
			throw new IllegalArgumentException("Usage: bulletin <kind> <exchange|-> <text>");
		int id= m_nextId.getAndIncrement();
		String message= message(Integer.parseInt(parts[1]), parts[2].equals("-") ? "" : parts[2], id, parts[3]);
		for(BackendSession session : m_sessions)
		{
			if(session.isAuthenticated())
				send(session, message);
		}
		System.out.println("Back-end stand-in: pushed bulletin " + id);
		return id;
	}

	private static void send(BackendSession session, String message)
	{
		try
		{
			session.send(message);
		}
		catch(IOException e)
		{
			session.close();
		}
	}

	/** The client has shown the bulletin (35=B, 1472=id). */
	void onAcknowledge(BackendSession session, Map<String, String> message)
	{
		int id= Integer.parseInt(message.get("1472"));
		m_acknowledged.add(id);
		System.out.println("Back-end stand-in: bulletin " + id + " acknowledged");
	}

	public boolean isAcknowledged(int id)
	{
		return m_acknowledged.contains(id);
	}
}
