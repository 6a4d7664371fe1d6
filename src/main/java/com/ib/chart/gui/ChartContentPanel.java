package com.ib.chart.gui;

import com.ib.chart.ChartHost;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jclient.ClientContext;

import cybezo.data.StyledLabel;

import belvalio.chart.TwsChartSettings;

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

	protected void displayMessage(StyledLabel text)
	{
		status.setText(StyledLabel.isBlank(text) ? " " : text.getText());
		status.setForeground(text != null && text.getColor() != null ? text.getColor() : getForeground());
	}
}
