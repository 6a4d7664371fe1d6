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

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.rules.ExternalResource;

import backend.BackendServer;
import belvalio.Settings;
import cloud.CloudStore;
import jclient.ClientContext;
import jclient.Launcher;

/** The back-end and cloud store stand-ins on free ports, and the program started against them as its start joins it; with its dialogs. */
public class ClientFixture extends ExternalResource
{
	public BackendServer backend;
	public int port;
	public CloudStore store;
	public File storeFolder;
	public File settingsFile;
	public File logDir;
	private final String[] m_backendSettings;
	private int m_storePort;

	/** backendKeysAndValues: settings in pairs over stubs/backend/backend.properties. */
	public ClientFixture(String... backendKeysAndValues)
	{
		m_backendSettings= backendKeysAndValues;
	}

	@Override
	protected void before() throws Exception
	{
		startBackend();
		logDir= Files.createTempDirectory("svc").toFile();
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

	/** Starts a back-end stand-in, in place of the one that runs, with the fixture's settings and these (in pairs) over them; the program started next logs in to it. */
	public void startBackend(String... keysAndValues) throws Exception
	{
		if(backend != null)
			backend.stop();
		Properties settings= load("stubs/backend/backend.properties");
		settings.setProperty("port", "0");
		settings.setProperty("bulletins", "");
		put(settings, m_backendSettings);
		put(settings, keysAndValues);
		backend= new BackendServer(settings);
		port= backend.start();
	}

	private static void put(Properties properties, String[] keysAndValues)
	{
		for(int i= 0; i < keysAndValues.length; i+= 2)
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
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

	/** Writes the settings file (keys and values in pairs, over the defaults) and starts the program with it; its login may still ask. */
	public ClientContext login(String... keysAndValues) throws Exception
	{
		Properties client= new Properties();
		client.setProperty("backend.port", Integer.toString(port));
		client.setProperty("user", "demo");
		client.setProperty("password", "demo123");
		client.setProperty("contracts", "ES,AAPL");
		client.setProperty("cloud.url", "http://localhost:" + m_storePort);
		client.setProperty("cloud.access.key", "demo");
		client.setProperty("log.dir", logDir.getPath());
		put(client, keysAndValues);
		try(OutputStream out= new FileOutputStream(settingsFile))
		{
			client.store(out, null);
		}
		return launch();
	}

	/** As login, once the main window shows. */
	public ClientContext start(String... keysAndValues) throws Exception
	{
		ClientContext context= login(keysAndValues);
		waitFor(ClientFixture::mainWindowShows);
		return context;
	}

	/** Starts the program again with the settings file as it is now. */
	public ClientContext restart() throws Exception
	{
		ClientContext context= launch();
		waitFor(ClientFixture::mainWindowShows);
		return context;
	}

	private ClientContext launch() throws Exception
	{
		ClientContext context= new ClientContext(new Settings(settingsFile));
		new Launcher(context).start();
		return context;
	}

	public static boolean mainWindowShows()
	{
		return ClientContext.getMainFrame() != null && ClientContext.getMainFrame().isShowing();
	}

	public static void waitFor(Callable<Boolean> condition) throws InterruptedException
	{
		for(long end= System.currentTimeMillis() + 30000; !onEdt(condition); Thread.sleep(50))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	/** The task's result, run on the event thread (at once when called there). */
	public static <T> T onEdt(Callable<T> task)
	{
		Object[] result= new Object[1];
		Runnable run= () -> {
			try
			{
				result[0]= task.call();
			}
			catch(Exception e)
			{
				throw new IllegalStateException(e);
			}
		};
		try
		{
			if(SwingUtilities.isEventDispatchThread())
				run.run();
			else
				SwingUtilities.invokeAndWait(run);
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
			T found= window.isShowing() ? findShowing(window, type, name) : null;
			if(found != null)
				return found;
		}
		return null;
	}

	private static <T extends Component> T findShowing(Component c, Class<T> type, String name)
	{
		if(type.isInstance(c) && (name == null || name.equals(c.getName())) && c.isShowing())
			return type.cast(c);
		if(c instanceof Container)
		{
			for(Component child : ((Container)c).getComponents())
			{
				T found= findShowing(child, type, name);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	/** The option pane of a showing dialog with the text in one of its labels or text areas. */
	public static JOptionPane waitForDialog(String text) throws InterruptedException
	{
		JOptionPane[] found= new JOptionPane[1];
		waitFor(() -> (found[0]= findDialog(text)) != null);
		return found[0];
	}

	public static JOptionPane findDialog(String text)
	{
		for(Window window : Window.getWindows())
		{
			if(window instanceof JDialog && window.isShowing())
			{
				JOptionPane pane= find(window, JOptionPane.class, null);
				if(pane != null && (find(pane, JLabel.class, text) != null || find(pane, JTextComponent.class, text) != null))
					return pane;
			}
		}
		return null;
	}

	/** Types the answer, if any, and presses OK (or Cancel) as the user does. */
	public static void answer(JOptionPane pane, String text, boolean ok) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			if(text != null)
				find(pane, JTextField.class, null).setText(text);
			find(pane, AbstractButton.class, UIManager.getString(ok ? "OptionPane.okButtonText" : "OptionPane.cancelButtonText")).doClick();
		});
	}

	/** The first component of the type in the container, with the text in its own text, or as its name, when one is given. */
	public static <T> T find(Container container, Class<T> type, String text)
	{
		for(Component child : container.getComponents())
		{
			if(type.isInstance(child) && (text == null || text(child).contains(text) || text.equals(child.getName())))
				return type.cast(child);
			if(child instanceof Container)
			{
				T found= find((Container)child, type, text);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	private static String text(Component component)
	{
		String text= component instanceof JLabel ? ((JLabel)component).getText()
			: component instanceof AbstractButton ? ((AbstractButton)component).getText()
			: component instanceof JTextComponent ? ((JTextComponent)component).getText() : null;
		return text == null ? "" : text;
	}
}
