package feature;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import belvalio.Settings;
import cloud.CloudStore;
import jclient.ClientContext;
import jclient.Launcher;

/** The back-end and cloud store stand-ins on free ports, and the program started against them as its start joins it. */
public class ClientFixture extends ExternalResource
{
	public BackendServer backend;
	public CloudStore store;
	public File storeFolder;
	public File settingsFile;
	private int m_backendPort;
	private int m_storePort;

	@Override
	protected void before() throws Exception
	{
		Properties settings= load("stubs/backend/backend.properties");
		settings.setProperty("port", "0");
		settings.setProperty("bulletins", "");
		backend= new BackendServer(settings);
		m_backendPort= backend.start();
		storeFolder= Files.createTempDirectory("store").toFile();
		Properties cloud= load("stubs/cloud/cloud.properties");
		cloud.setProperty("port", "0");
		cloud.setProperty("folder", storeFolder.getPath());
		store= new CloudStore(cloud);
		m_storePort= store.start();
		settingsFile= File.createTempFile("client", ".properties");
		settingsFile.deleteOnExit();
	}

	@Override
	protected void after()
	{
		try
		{
			backend.stop();
			store.stop();
			SwingUtilities.invokeAndWait(() -> {
				for(Window window : Window.getWindows())
					window.dispose();
			});
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static Properties load(String file) throws Exception
	{
		Properties properties= new Properties();
		try(InputStream in= new FileInputStream(file))
		{
			properties.load(in);
		}
		return properties;
	}

	/** Writes the settings file (keys and values in pairs, over the defaults) and starts the program with it. */
	public ClientContext start(String... keysAndValues) throws Exception
	{
		Properties client= new Properties();
		client.setProperty("backend.port", Integer.toString(m_backendPort));
		client.setProperty("user", "demo");
		client.setProperty("password", "demo123");
		client.setProperty("contracts", "ES,AAPL");
		client.setProperty("cloud.url", "http://localhost:" + m_storePort);
		client.setProperty("cloud.access.key", "demo");
		for(int i= 0; i < keysAndValues.length; i+= 2)
			client.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		try(OutputStream out= new FileOutputStream(settingsFile))
		{
			client.store(out, null);
		}
		return restart();
	}

	/** Starts the program again with the settings file as it is now. */
	public ClientContext restart() throws Exception
	{
		ClientContext context= new ClientContext(new Settings(settingsFile));
		new Launcher(context).start();
		waitFor(() -> ClientContext.getMainFrame() != null && ClientContext.getMainFrame().isShowing());
		return context;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for(long end= System.currentTimeMillis() + 30000; !onEdt(condition::getAsBoolean); Thread.sleep(50))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	public static <T> T onEdt(Callable<T> task)
	{
		Object[] result= new Object[1];
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					result[0]= task.call();
				}
				catch(Exception e)
				{
					throw new IllegalStateException(e);
				}
			});
		}
		catch(Exception e)
		{
			throw new IllegalStateException(e);
		}
		@SuppressWarnings("unchecked")
		T value= (T)result[0];
		return value;
	}

	/** The showing component of the class with the name, in any window; null if none. */
	public static <T extends Component> T find(Class<T> type, String name)
	{
		for(Window window : Window.getWindows())
		{
			T found= window.isShowing() ? find(window, type, name) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	private static <T extends Component> T find(Component c, Class<T> type, String name)
	{
		if(type.isInstance(c) && (name == null || name.equals(c.getName())) && c.isShowing())
			return type.cast(c);
		if(c instanceof Container)
		{
			for(Component child : ((Container)c).getComponents())
			{
				T found= find(child, type, name);
				if(found != null)
					return found;
			}
		}
		return null;
	}
}
