package jclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import backend.BackendServer;
import belvalio.Settings;

/** The start against the back-end stand-in: login, the main window and its live quotes, and a refused login. */
public class LauncherTest
{
	private BackendServer m_backend;
	private int m_port;

	@Before
	public void startBackend() throws Exception
	{
		Properties settings= new Properties();
		try(InputStream in= new FileInputStream("stubs/backend/backend.properties"))
		{
			settings.load(in);
		}
		settings.setProperty("port", "0");
		settings.setProperty("tick.interval", "100");
		m_backend= new BackendServer(settings);
		m_port= m_backend.start();
	}

	@After
	public void stop() throws Exception
	{
		m_backend.stop();
		for(Window window : Window.getWindows())
			window.dispose();
	}

	private void start(String password) throws Exception
	{
		File file= File.createTempFile("client", ".properties");
		file.deleteOnExit();
		Properties client= new Properties();
		client.setProperty("backend.port", Integer.toString(m_port));
		client.setProperty("user", "demo");
		client.setProperty("password", password);
		client.setProperty("contracts", "ES,EUR.USD");
		try(OutputStream out= new FileOutputStream(file))
		{
			client.store(out, null);
		}
		new Launcher(new ClientContext(new Settings(file))).start();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for(long end= System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(50))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	@Test
	public void loginOpensMainWindowWithLiveQuotesInEachContractsFormat() throws Exception
	{
		start("demo123");
		waitFor(() -> ClientContext.getMainFrame() != null && ClientContext.getMainFrame().isShowing());
		JTable table= ClientContext.getInstance().getWorkspace().getTable();
		waitFor(() -> table.getRowCount() == 2 && !"".equals(table.getValueAt(0, 1)) && !"".equals(table.getValueAt(1, 1)));
		int es= "ES".equals(table.getValueAt(0, 0)) ? 0 : 1;
		assertTrue((String)table.getValueAt(es, 1), ((String)table.getValueAt(es, 1)).matches("\\d+\\.\\d{2}"));
		assertTrue((String)table.getValueAt(1 - es, 2), ((String)table.getValueAt(1 - es, 2)).matches("\\d+\\.\\d{4}"));
		assertEquals("4990.50", table.getValueAt(es, 4));
		String[] first= { (String)table.getValueAt(0, 3), (String)table.getValueAt(1, 3) };
		waitFor(() -> !first[0].equals(table.getValueAt(0, 3)) || !first[1].equals(table.getValueAt(1, 3)));
		assertNotEquals(table.getValueAt(es, 1), table.getValueAt(es, 2));
	}

	@Test
	public void wrongPasswordShowsTheLoginFailureInsteadOfTheWindow() throws Exception
	{
		start("wrong");
		waitFor(() -> {
			for(Window window : Window.getWindows())
			{
				if(window instanceof JDialog && window.isShowing() && ((JDialog)window).getContentPane().getComponent(0) instanceof JOptionPane)
					return true;
			}
			return false;
		});
		assertNull(ClientContext.getMainFrame());
	}
}
