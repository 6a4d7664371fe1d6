package com.ib.chart.gui;

import com.ib.chart.ChartHost;
import com.ib.chart.ChartWindow;
import com.ib.chart.settings.gui.ChartSettingsDialog;
import com.ib.chart.settings.gui.ContractChartSettingsPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jclient.ClientContext;

import cybezo.data.StyledLabel;

import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.TwsChartSettings;

import jfix.Settings;

import ji18n.Language;

/**
 * The chart panel of a chart window: the chart with its toolbar, and a status line above it for
 * the chart's messages.
 */
public class ChartContentPanel extends AbstractChartPanel
{
	public static final String STATUS_NAME = "ChartStatus";

	private final JLabel status = new JLabel(" ");

	public ChartContentPanel(final TwsChartSettings settings, ChartHost host)
	{
		super(settings, host, () -> settings.getPrimaryGraphSettings().getHandle(ClientContext.getInstance()));
		status.setName(STATUS_NAME);
		status.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		add(status, BorderLayout.NORTH);
		add(getContentPanel(), BorderLayout.CENTER);
		getGraphSettingsMap().registerObserver(settingsObserver);
	}

	/** Orders can be traded from the chart unless the program runs restricted or trading is suspended. */
	public boolean isTradingEnabled()
	{
		return !Settings.isRestricted() && !ClientContext.getInstance().isSuspended();
	}

	public boolean canEditLayout()
	{
		return true;
	}

	/** Opens the settings of a new subchart of the window, of the contract this chart shows until another is chosen. */
	public void onAddAnotherChart()
	{
		ChartWindow window = (ChartWindow) getChartHost();
		TwsChartSettings settings = ChartSettingsFactory.create(getChartSettings().getPrimaryGraphSettings().getHandle(ClientContext.getInstance()),
				window.getConfig());
		new ChartSettingsDialog(window, new ContractChartSettingsPanel(ChartSettingsDialog.SESSION, window, settings, false, true),
				Language.get("Chart_add_subchart")).setVisible(true);
	}

	protected void displayMessage(StyledLabel text)
	{
		status.setText(StyledLabel.isBlank(text) ? " " : text.getText());
		status.setForeground(text != null && text.getColor() != null ? text.getColor() : getForeground());
	}
}
