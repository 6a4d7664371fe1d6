package jclient;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import belvalio.Settings;

import feature.desktop.MainWindow;

import ji18n.Language;

import jconnection.service.ConnectionProvider;
import jconnection.service.ServiceInfo;
import jconnection.service.ServiceType;

import jutils.Logger;

import obtator.jauthentication.AuthSettings;
import obtator.jconnection.DisconnectReason;

import rallero.ConnectionListenerAdapter;
import rallero.FarmConnection;

import veldaren.plaf.BladeRootPaneUI;

/**
 * The program's start: reads the settings, logs in to the back-end and opens the main window with the quote monitor.
 */
public class Launcher extends ConnectionListenerAdapter implements AuthSettings
{
	private final ClientContext m_context;
	private final FarmConnection m_farm;

	public Launcher(ClientContext context)
	{
		m_context= context;
		m_farm= new FarmConnection(ServiceType.MARKET_DATA, new ServiceInfo("farm"), new ConnectionProvider(context.getSettings()), this, this);
		context.setFarm(m_farm);
	}

	public void start()
	{
		UIManager.put("RootPaneUI", BladeRootPaneUI.class.getName());
		m_farm.connect();
	}

	@Override
	public void onConnected()
	{
		SwingUtilities.invokeLater(this::openMainWindow);
	}

	private void openMainWindow()
	{
		if(ClientContext.getMainFrame() != null)
			return;
		MainWindow window= new MainWindow(Language.get("Main_window_title"));
		m_context.setMainFrame(window);
		window.setWorkspace(m_context.getWorkspace());
		window.setSize(900, 600);
		window.setVisible(true);
		for(String symbol : m_context.getSettings().get("contracts", "").split(","))
		{
			m_context.getMarketData().requestContract(symbol.trim(), handle -> SwingUtilities.invokeLater(() -> {
				m_context.getWorkspace().addRow(new TableRow(handle));
				m_context.getMarketData().subscribe(handle);
			}));
		}
	}

	@Override
	public void authenticationFailed()
	{
		m_farm.stop(DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, Language.get("Login_failed"), Language.get("Login"), JOptionPane.ERROR_MESSAGE));
	}

	@Override
	public void reportError(String error)
	{
		Logger.error(error);
	}

	public static void main(String[] args) throws IOException
	{
		Settings settings= new Settings(new File(args.length > 0 ? args[0] : "client.properties"));
		new Launcher(new ClientContext(settings)).start();
	}
}
