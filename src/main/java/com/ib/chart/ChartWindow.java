/*
 * Builds and runs one chart frame: open makes the chart's settings from a quote monitor row,
 * builds the window, then restores and displays its first panel, and returns null when the restore
 * fails. The constructor hands one ChartActions set, made for the first panel, to the menu
 * support, the menu bar and a toolbar. It puts the ChartLayout's tabs in the middle and a status
 * label below them. Most ChartHost calls go to the chart on show through the layout, and closing
 * the frame destroys the subcharts and then the first panel.
 */
package com.ib.chart;

import com.ib.chart.action.ChartActions;
import com.ib.chart.charting.gui.ChartOverlay;
import com.ib.chart.charting.gui.MenuSupport;
import com.ib.chart.gui.AbstractChartPanel;
import com.ib.chart.gui.ChartContentPanel;
import com.ib.chart.gui.ChartTitleWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import jclient.ClientContext;
import jclient.RequestTarget;
import jclient.TableRow;

import cybezo.settings.ChartWindowConfig;

import feature.customspread.SpreadColumn;

import belvalio.chart.ChartSettingsException;
import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.TwsChartSettings;

import ji18n.Language;

import jutils.Logger;

/**
 * A window with the chart of one contract or custom spread: its title line, the chart panel and a
 * status line.
 */
public class ChartWindow extends JFrame implements ChartHost, RequestTarget
{
	/**
	 * Type code for chooseFile; only this type gets a file filter.
	 */
	public static final int IMAGE_FILE = 1;
	public static final String STATUS_NAME = "ChartWindowStatus";

	private final ChartWindowConfig config;
	private final ChartTitleWindow titleBar = new ChartTitleWindow();
	private final MenuSupport menuSupport = new MenuSupport();
	private final ChartOverlay overlay = new ChartOverlay(this);
	private final JLabel statusBar = new JLabel(" ");
	/**
	 * The first chart, which is tab 0 of the layout; onSessionExit stores the frame state from its
	 * settings, and it is destroyed on close after the subcharts.
	 */
	private final AbstractChartPanel panel;
	/**
	 * Made for the first panel, but its actions run on whichever chart the host has on show, so
	 * they follow tab changes.
	 */
	private final ChartActions actions;
	private final ChartLayout layout;

	public ChartWindow(TwsChartSettings settings, ChartWindowConfig config)
	{
		super(settings.getTitle());
		this.config = config;
		panel = new ChartContentPanel(settings, this);
		actions = new ChartActions(panel);
		menuSupport.add(actions.getZoomInAction());
		menuSupport.add(actions.getZoomOutAction());
		menuSupport.add(actions.getResetZoomAction());
		menuSupport.addSeparator();
		menuSupport.add(actions.getEditAction());
		setJMenuBar(new JMenuBar());
		getJMenuBar().add(new GraphMenu(settings));
		getJMenuBar().add(actions.createMenu());
		statusBar.setName(STATUS_NAME);
		titleBar.setTitle(settings.getTitle());
		JPanel top = new JPanel(new BorderLayout());
		top.add(titleBar, BorderLayout.NORTH);
		top.add(actions.createToolbar(), BorderLayout.SOUTH);
		getContentPane().add(top, BorderLayout.NORTH);
		// The layout puts the panel in its first tab, and its tab change listener calls
		// updateStatus, so switching tabs retitles the window.
		layout = new ChartLayout(this, panel);
		getContentPane().add(layout.getComponent(), BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		// Disposing on close is what makes windowClosed fire below; destroySubcharts starts at tab
		// 1, so the first panel is ended separately afterwards.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				layout.destroySubcharts();
				panel.destroy();
			}
		});
	}

	/**
	 * Opens a chart of a quote monitor row, of its contract or its custom spread: the chart's settings
	 * are restored, which starts the contract and data requests, and the window is shown.
	 */
	public static ChartWindow open(TableRow row)
	{
		// Each window reads a fresh config from the client's current settings.
		ChartWindowConfig config = new ChartWindowConfig(ClientContext.getInstance().getSettings());
		// A SpreadColumn row charts its custom spread; every other row charts its value handle.
		TwsChartSettings settings = row instanceof SpreadColumn ? ChartSettingsFactory.createForSpread(((SpreadColumn) row).getSpread(), config)
				: ChartSettingsFactory.create(row.getValueHandle(), config);
		ChartWindow window = new ChartWindow(settings, config);
		try
		{
			// Restoring can fail before anything is shown; the window is then disposed unshown and
			// null is returned, so callers must check for null.
			window.panel.restore();
		}
		catch (ChartSettingsException e)
		{
			Logger.logException("Cannot open chart of " + settings, e);
			window.dispose();
			return null;
		}
		// Runs only after a successful restore.
		window.panel.display();
		return window;
	}

	/**
	 * Asks for a file to save to; null when cancelled.
	 */
	public static String chooseFile(int type, ChartHost host)
	{
		JFileChooser chooser = new JFileChooser();
		if (type == IMAGE_FILE)
			chooser.setFileFilter(new FileNameExtensionFilter("PNG", "png"));
		// The dialog is owned by the host's frame; cancelling, closing or an error all give null.
		if (chooser.showSaveDialog(host.getFrame()) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		// The path as picked or typed; no extension is added here, even for images.
		return file.getPath();
	}

	public ChartWindowConfig getConfig()
	{
		return config;
	}

	public MenuSupport getMenuSupport()
	{
		return menuSupport;
	}

	public ChartOverlay getOverlay()
	{
		return overlay;
	}

	/** The program's main window, which chart windows belong to. */
	public Window getOwner()
	{
		// applyLayout also uses this to centre a new window over the main frame.
		return ClientContext.getMainFrame();
	}

	public JFrame getFrame()
	{
		return this;
	}

	public ChartTitleWindow getTitleBar()
	{
		return titleBar;
	}

	public ChartActions getActions()
	{
		return actions;
	}

	public Component getRequestComponent()
	{
		return this;
	}

	/** The window's title and status line follow the chart on show: its title and its bars. */
	public void updateStatus()
	{
		AbstractChartPanel shown = getActiveChart();
		TwsChartSettings settings = shown.getChartSettings();
		// For example, a chart titled by its contract shows that title, a space and its time
		// period.
		setTitle(settings.getTitle() + " " + settings.getTimePeriod());
		String text = shown.getChartData().hasData()
				? Language.format("Chart_status", shown.getChartData().getBarSize(), shown.isRealTime() ? Language.get("Chart_live") : "")
				: " ";
		statusBar.setText(text);
	}

	public void showContent()
	{
		getContentPane().validate();
	}

	/** A window not yet shown takes the configured size. */
	public void applyLayout(Dimension size)
	{
		// Once the window is visible, later calls change nothing, so a size the user set is kept.
		if (!isVisible())
		{
			setSize(size);
			setLocationRelativeTo(getOwner());
			setVisible(true);
		}
	}

	public void repaintChart()
	{
		getActiveChart().repaint();
	}

	/** The title, the status line and the chart. */
	public void refreshAll()
	{
		updateStatus();
		repaintChart();
	}

	public ChartLayout getChartLayout()
	{
		return layout;
	}

	public AbstractChartPanel getActiveChart()
	{
		return layout.getActiveChart();
	}

	public void onSessionExit()
	{
		// Uses the first chart's settings, not those of the chart on show.
		panel.getChartSettings().storeFrameState(this);
	}

	public void onOpenChartTrader()
	{
		// The setting is toggled first, so the chart reads the new value when it is told.
		getActiveChart().getChartSettings().toggleOpenChartTrader();
		getActiveChart().onOpenChartTrader();
	}

	public void onShowTrades()
	{
		getActiveChart().getChartSettings().toggleShowTrades();
		getActiveChart().repaintChart();
	}

	public void reloadSettings()
	{
		// The config is applied to the active chart only, but the titles of all tabs are refreshed
		// after it.
		config.apply(getActiveChart().getChartSettings());
		layout.updateTitles();
		updateStatus();
	}
}
