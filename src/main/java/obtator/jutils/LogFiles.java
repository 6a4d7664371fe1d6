package obtator.jutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jclient.ClientContext;

import jutils.Logger;

/** The message logs: one file per direction, appended to, in the folder named by the settings. */
public class LogFiles
{
	private static final LogFiles s_instance= new LogFiles();

	private final Map<String, FileOutputStream> m_streams= new HashMap<String, FileOutputStream>();

	public static LogFiles instance()
	{
		return s_instance;
	}

	public synchronized FileOutputStream open(String direction, String logName) throws IOException
	{
		FileOutputStream stream= m_streams.get(direction);
		if(stream == null)
		{
			File dir= new File(ClientContext.getInstance().getSettings().get("log.dir", "logs"));
			dir.mkdirs();
			stream= new FileOutputStream(new File(dir, logName + ".log"), true);
			m_streams.put(direction, stream);
		}
		return stream;
	}

	public String lineSeparator()
	{
		return System.lineSeparator();
	}

	public synchronized void close(String direction)
	{
		FileOutputStream stream= m_streams.remove(direction);
		if(stream == null)
			return;
		try
		{
			stream.close();
		}
		catch(IOException ex)
		{
			Logger.notice("Error closing log " + direction + " - " + ex);
		}
	}
}
