package jclient;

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
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import backend.BackendServer;
import belvalio.Settings;

/** The back-end stand-in in-process on free ports, and the program started against it as the start does; with its dialogs. */
public class StandIn
{
	public final BackendServer backend;
	public final int port;
	public final File logDir;

	/** backendSettings: key=value over stubs/backend/backend.properties. */
	public StandIn(String... backendSettings) throws Exception
	{
		Properties settings= new Properties();
		try(InputStream in= new FileInputStream("stubs/backend/backend.properties"))
		{
			settings.load(in);
		}
		settings.setProperty("port", "0");
		settings.setProperty("tick.interval", "100");
		put(settings, backendSettings);
		backend= new BackendServer(settings);
		port= backend.start();
		logDir= Files.createTempDirectory("svc").toFile();
	}

	/** clientSettings: key=value over the login of the stand-in's main user, one contract and the farm port. */
	public ClientContext startClient(String... clientSettings) throws Exception
	{
		Properties client= new Properties();
		client.setProperty("backend.port", Integer.toString(port));
		client.setProperty("user", "demo");
		client.setProperty("password", "demo123");
		client.setProperty("contracts", "ES");
		client.setProperty("log.dir", logDir.getPath());
		put(client, clientSettings);
		File file= File.createTempFile("client", ".properties");
		file.deleteOnExit();
		try(OutputStream out= new FileOutputStream(file))
		{
			client.store(out, null);
		}
		ClientContext context= new ClientContext(new Settings(file));
		new Launcher(context).start();
		return context;
	}

	public void stop() throws Exception
	{
		backend.stop();
		for(Window window : Window.getWindows())
			window.dispose();
	}

	private static void put(Properties properties, String[] settings)
	{
		for(String setting : settings)
			properties.setProperty(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for(long end= System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(50))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	public static boolean mainWindowShows()
	{
		return ClientContext.getMainFrame() != null && ClientContext.getMainFrame().isShowing();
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

	/** The first component of the type, with the text in its own text, or as its name, when one is given. */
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
