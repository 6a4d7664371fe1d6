/*
 * Keeps one open append stream per direction key in a single shared instance; open and close are
 * synchronized so the two maps stay paired. open reuses a direction's stream while its file is
 * unchanged, otherwise closes the old one and opens the file under the log.dir setting, default
 * "logs".
 */
package obtator.jutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jclient.ClientContext;

import jutils.Logger;

/** The message logs: one file per direction, appended to, in the folder the settings name when it is opened. */
public class LogFiles
{
	private static final LogFiles s_instance= new LogFiles();

	private final Map<String, FileOutputStream> m_streams= new HashMap<String, FileOutputStream>();
	private final Map<String, File> m_files= new HashMap<String, File>();

	public static LogFiles instance()
	{
		return s_instance;
	}

	public synchronized FileOutputStream open(String direction, String logName) throws IOException
	{
		File dir= new File(ClientContext.getInstance().getSettings().get("log.dir", "logs"));
		File file= new File(dir, logName + ".log");
		FileOutputStream stream= m_streams.get(direction);
		// A changed log.dir or log name gives a different file, so the old stream is closed and
		// replaced rather than written on.
		if(stream == null || !file.equals(m_files.get(direction)))
		{
			close(direction);
			dir.mkdirs();
			stream= new FileOutputStream(file, true);
			m_streams.put(direction, stream);
			m_files.put(direction, file);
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
		m_files.remove(direction);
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
