/*
 * Starts the client: main loads the settings, builds the context and a market-data farm connection
 * with this object as listener and authentication settings, then connects. The first successful
 * connection builds the main window on the event thread, with its menus, the quote workspace above
 * the orders panel, and the restored windows; later connections only update the status and
 * register the resubscription again. main waits on a latch until the window shows or
 * authentication fails.
 */
package jclient;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import jaccount.AccountWindow;

import belvalio.Settings;
import belvalio.WindowGroup;

import com.ib.chart.ChartWindow;

import feature.activitymonitor.ui.OrdersActivityPanel;
import feature.bulletin.BulletinMenuHandler;
import feature.configure.order.PresetsDialog;
import feature.desktop.MainWindow;
import feature.tape.navigation.TapeWindow;

import ji18n.Language;

import jconnection.service.ConnectionProvider;
import jconnection.service.ServiceInfo;
import jconnection.service.ServiceType;

import jutils.Logger;

import obtator.belvalio.SettingsSection;
import obtator.jauthentication.AuthSettings;
import obtator.jconnection.DisconnectReason;

import pelbetec.privatehk.SimulationActions;

import rallero.ConnectionListenerAdapter;
import rallero.ESignalFeed;
import rallero.ESignalMenu;
import rallero.FarmConnection;
import rallero.ServiceConnector;
import rallero.SimulatedSymbols;

import veldaren.plaf.BladeRootPaneUI;
import veldaren.plaf.JtsSplitPaneUI;

import jfix.SecType;

import tordenex.Basket;

import trader.option.combo.ComboManager;
import trader.permticket.embed.PersistentOrderTicket;
import trader.qx.AddSpreadAction;
import trader.qx.SidecarSpreadAction;

/**
 * The program's start: reads the settings, logs in to the back-end and opens the main window with the quote monitor.
 */
public class Launcher extends ConnectionListenerAdapter implements AuthSettings
{
	private final ClientContext m_context;
	private final FarmConnection m_farm;
	private final ServiceConnector m_connector;
	/**
	 * Status line at the top of the main window; its text is only set on the event thread.
	 */
	private final JLabel m_status= new JLabel();
	/** Open until the main window shows or the login fails: the connection's threads alone do not keep the program running. */
	private final CountDownLatch m_started= new CountDownLatch(1);

	public Launcher(ClientContext context)
	{
		m_context= context;
		m_connector= new ServiceConnector(context.getServiceControl());
		m_status.setName("status");
		// The farm is stored in the context here, before start connects it.
		m_farm= new FarmConnection(ServiceType.MARKET_DATA, new ServiceInfo("farm"), new ConnectionProvider(context.getSettings()), this, this);
		context.setFarm(m_farm);
	}

	public void start()
	{
		// The UI delegates are installed before connecting, so the main window and every later
		// window pick them up.
		UIManager.put("RootPaneUI", BladeRootPaneUI.class.getName());
		UIManager.put("SplitPaneUI", JtsSplitPaneUI.class.getName());
		m_farm.connect();
	}

	/** The quotes are asked for again on the next session, however this one ends: a loss, a stop, a move from the relay to the farm. */
	@Override
	public void onConnected()
	{
		m_connector.whenConnected(m_farm.getServiceInfo(), m_context.getMarketData()::resubscribe);
		// The status text is built on the connection's thread from the label of the connection
		// active at this moment.
		final String status= Language.format("Status_connected", m_farm.getActiveConnection().getLabel());
		m_context.getContracts().getConnectionMonitor().onConnected();
		// onConnected runs on each connection, but openMainWindow builds the window only the first
		// time.
		SwingUtilities.invokeLater(() -> {
			m_status.setText(status);
			openMainWindow();
		});
	}

	/** The status tells of the loss. */
	@Override
	public void onDisconnected(DisconnectReason reason)
	{
		m_context.getContracts().getConnectionMonitor().onDisconnected(reason);
		SwingUtilities.invokeLater(() -> m_status.setText(Language.format("Status_disconnected", reason)));
	}

	private void openMainWindow()
	{
		// The main frame set below marks the window as built, so reconnects skip all of this
		// setup.
		if(ClientContext.getMainFrame() != null)
			return;
		MainWindow window= new MainWindow(Language.get("Main_window_title"));
		m_context.setMainFrame(window);
		JSplitPane quotesAndOrders= new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_context.getWorkspace(), new OrdersActivityPanel(m_context));
		// The quotes take 60 percent of any extra height when the split pane is resized.
		quotesAndOrders.setResizeWeight(0.6);
		window.setWorkspace(quotesAndOrders);
		window.getContentPane().add(m_status, BorderLayout.NORTH);
		JMenuItem presets= new JMenuItem(Language.get("Order_Presets"));
		presets.addActionListener(e -> new PresetsDialog(window, m_context.getOrderManager().getDefaultsContext()).setVisible(true));
		window.getMenu("Orders").add(presets);
		JMenuItem optionCombo= new JMenuItem(Language.get("Option_Combo"));
		optionCombo.setName("optionCombo");
		optionCombo.addActionListener(e -> {
			// Menu actions work on the workspace's current selection and do nothing when nothing
			// is selected.
			ValueHandle selected= m_context.getWorkspace().getSelectedValue();
			if(selected != null)
				ComboManager.open(m_context, selected);
		});
		window.getMenu("Orders").add(optionCombo);
		JMenuItem orderTicket= new JMenuItem(Language.get("Order_Ticket"));
		orderTicket.setName("orderTicket");
		orderTicket.addActionListener(e -> m_context.getTabManager().getTicketTabs().open(m_context.getWorkspace().getSelectedValue(), WindowGroup.GROUP_NONE, PersistentOrderTicket.TAB_ID));
		window.getMenu("Orders").add(orderTicket);
		JMenuItem basket= new JMenuItem(Language.get("Basket"));
		basket.setName("basket");
		basket.addActionListener(e -> {
			List<ValueHandle> stocks= new ArrayList<ValueHandle>();
			// Only the first section is scanned and only its stock rows are kept; with none found
			// no basket opens.
			for(Object row : m_context.getWorkspace().getSections().get(0).getRows())
			{
				if(((ValueHandle) row).getSecType() == SecType.STK)
					stocks.add((ValueHandle) row);
			}
			if(!stocks.isEmpty())
				Basket.open(m_context, Language.get("Basket"), stocks, 100);
		});
		window.getMenu("Orders").add(basket);
		window.setSize(900, 600);
		window.setVisible(true);
		// Releases main once the window is visible; the rest of the setup continues on the event
		// thread.
		m_started.countDown();
		// The eSignal settings are loaded before the enabled check, and the menu is installed when
		// eSignal or symbol simulation is on, so simulation gets the menu without the feed
		// connecting.
		ESignalFeed.loadSettings(new SettingsSection(m_context.getSettings()));
		boolean eSignal= m_context.getConfig().marketDataConfiguration().eSignalSettings().isEnabled();
		if(eSignal)
			m_context.getESignalFeed().connect();
		if(eSignal || SimulatedSymbols.isEnabled())
			ESignalMenu.install(window.getMenu("eSignal"), m_context);
		JMenuItem bulletins= new JMenuItem();
		window.getMenu("Window").add(bulletins);
		BulletinMenuHandler bulletinMenu= new BulletinMenuHandler(m_context, bulletins);
		window.getDesktopManager().getDesktopPanel().getTaskBar().add(m_context.getStatusMonitor());
		// The checkbox starts from the session's cloud setting; toggling it switches sharing
		// through the config sync.
		final JCheckBoxMenuItem shareWatchlists= new JCheckBoxMenuItem(Language.get("Share_watchlists"), m_context.getSession().getCloudConfig().isEnabled());
		shareWatchlists.addActionListener(e -> m_context.getConfigSync().setWatchlistsShared(shareWatchlists.isSelected()));
		window.getMenu("File").add(shareWatchlists);
		// The config sync gets the bulletin layout restore as its callback, and the layout is also
		// restored at once.
		m_context.getConfigSync().start(window, bulletinMenu::restoreLayout);
		bulletinMenu.restoreLayout();
		JMenuItem newChart= new JMenuItem(Language.get("New_chart"));
		newChart.addActionListener(e -> {
			TableRow selected= m_context.getWorkspace().getSelectedRow();
			if(selected != null)
				ChartWindow.open(selected);
		});
		window.getMenu("Chart").add(newChart);
		JMenuItem sidecarScanner= new JMenuItem(Language.get("Sidecar_scanner"));
		sidecarScanner.addActionListener(e -> m_context.getSidecarManager().open(1));
		window.getMenu(Language.get("Scanner_menu")).add(sidecarScanner);
		// Start-up tasks run here, after the menus and config sync are set up but before the saved
		// contracts are looked up; tasks registered after this run at once.
		m_context.getInitNotifier().fireInitDone();
		// The contracts setting is a comma-separated symbol list: "A, ,B" yields A and B, since
		// each entry is trimmed and blank ones are skipped.
		for(String symbol : m_context.getSettings().get("contracts", "").split(","))
		{
			if(symbol.trim().isEmpty())
				continue;
			// Contract details arrive off the event thread, so adding the row and subscribing move
			// onto it; rows appear in the order the answers arrive.
			m_context.getMarketData().requestContract(symbol.trim(), handle -> SwingUtilities.invokeLater(() -> {
				m_context.getWorkspace().addRow(new TableRow(handle));
				m_context.getMarketData().subscribe(handle);
			}));
		}
		window.getMenu(Language.get("Quotes_menu")).add(new AddSpreadAction(m_context.getWorkspace()));
		window.getMenu(Language.get("Quotes_menu")).add(new SidecarSpreadAction(m_context.getWorkspace()));
		JMenuItem timeAndSales= new JMenuItem(Language.get("Time_and_sales"));
		timeAndSales.setName("timeAndSales");
		timeAndSales.addActionListener(e -> {
			ValueHandle selected= m_context.getWorkspace().getSelectedValue();
			if(selected != null)
				TapeWindow.open(m_context, selected);
		});
		window.getMenu(Language.get("Quotes_menu")).add(timeAndSales);
		// The spread editor is restored after the spread actions are on the menu, while contract
		// lookups may still be pending.
		m_context.getWorkspace().getSpreadEditor().restore();
		installAccountMenu(window);
		m_context.getUi().getSlbPanel().getBlinker().setTarget(m_status);
		new SimulationActions().registerActions();
		// The start-up hook receives the finished window as the last step.
		ClientHooks.INSTANCE.onStartup(window);
	}

	/** The account windows: exercise, exercise from a file, currency summary, customer panel, model balance; quote export. */
	private void installAccountMenu(final MainWindow window)
	{
		final JMenu account= window.getMenu("Account");
		JMenuItem exercise= new JMenuItem(Language.get("Option_exercise"));
		exercise.setName("optionExercise");
		exercise.addActionListener(e -> m_context.getExerciseWindowManager().show());
		account.add(exercise);
		// The load action supplies the item's text and behaviour; the name is set on the item that
		// add returns.
		account.add(new JMenuItem(m_context.getExerciseProcessor().getLoadAction())).setName("exerciseFromFile");
		JMenuItem summary= new JMenuItem(Language.get("Account_window"));
		summary.setName("accountWindow");
		summary.addActionListener(e -> new AccountWindow(m_context).setVisible(true));
		account.add(summary);
		JMenuItem customerPanel= new JMenuItem(Language.get("Customer_Panel"));
		customerPanel.setName("customerPanel");
		customerPanel.addActionListener(e -> m_context.getCustomerController().show());
		account.add(customerPanel);
		final JMenuItem modelBalance= new JMenuItem(Language.get("MODEL_BALANCE_WINDOW"));
		modelBalance.setName("modelBalance");
		modelBalance.addActionListener(e -> m_context.getFactories().getModelBalanceFactory().open(null));
		account.add(modelBalance);
		// Each time the menu opens, the model balance item is enabled or disabled by the current
		// exercise mode, so it follows mode changes between openings.
		account.addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				modelBalance.setEnabled(m_context.isExerciseMode());
			}

			public void menuDeselected(MenuEvent e)
			{
			}

			public void menuCanceled(MenuEvent e)
			{
			}
		});
		JMenuItem export= new JMenuItem(Language.get("Export_quotes"));
		export.setName("exportQuotes");
		// Each export creates a new table from the workspace and a new manager for it.
		export.addActionListener(e -> new ExportDialog(new ExportManager(m_context.getWorkspace().createTable()), window, Language.get("Export")));
		window.getMenu("File").add(export);
		// Once the menu is built, accounts are requested and the saved exercise, customer and
		// model balance windows are restored.
		m_context.getAccountManager().requestAccounts();
		m_context.getExerciseWindowManager().restore(false);
		m_context.getCustomerController().restore();
		m_context.getFactories().getModelBalanceFactory().restore();
	}

	@Override
	public void authenticationFailed()
	{
		// The connection is stopped and the latch released, so main returns even though no window
		// ever opened.
		m_farm.stop(DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, Language.get("Login_failed"), Language.get("Login"), JOptionPane.ERROR_MESSAGE));
		m_started.countDown();
	}

	@Override
	public void reportError(String error)
	{
		Logger.error(error);
		// Errors are logged and shown over the main frame; before it exists the parent is null and
		// the dialog is centred on the screen.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(ClientContext.getMainFrame(), error, Language.get("Login"), JOptionPane.ERROR_MESSAGE));
	}

	public static void main(String[] args) throws IOException, InterruptedException
	{
		// The settings file is the first argument, or client.properties in the working directory;
		// further arguments are ignored.
		Settings settings= new Settings(new File(args.length > 0 ? args[0] : "client.properties"));
		Launcher launcher= new Launcher(new ClientContext(settings));
		launcher.start();
		// Blocks until the main window is visible or login has failed.
		launcher.m_started.await();
	}
}
