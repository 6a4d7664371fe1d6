// Stand-in for the broker back-end: commands on its standard input; "drop" closes every client connection, "bulletin" pushes one.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads commands line by line until input ends; a failing command is reported and reading goes on.
 */
class BackendConsole implements Runnable
{
	private final BackendServer m_server;

	BackendConsole(BackendServer server)
	{
		m_server= server;
	}

	@Override
	public void run()
	{
		try(BufferedReader in= new BufferedReader(new InputStreamReader(System.in)))
		{
			for(String line; (line= in.readLine()) != null;)
			{
				try
				{
					if(line.trim().equals("drop"))
						m_server.dropConnections();
					else if(line.trim().startsWith("bulletin"))
						m_server.getBulletins().push(line);
					else if(!line.isBlank())
						System.out.println("Back-end stand-in: unknown command " + line.trim() + " (drop, bulletin <kind> <exchange|-> <text>)");
				}
				catch(RuntimeException e)
				{
					System.out.println("Back-end stand-in: bad command " + line.trim() + ": " + e.getMessage());
				}
			}
		}
		catch(IOException e)
		{
			System.err.println("Back-end stand-in: console failed: " + e);
		}
	}
}
