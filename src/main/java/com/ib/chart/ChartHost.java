package com.ib.chart;

import com.ib.chart.action.ChartActions;
import com.ib.chart.charting.gui.ChartOverlay;
import com.ib.chart.charting.gui.MenuSupport;
import com.ib.chart.gui.AbstractChartPanel;
import com.ib.chart.gui.ChartTitleWindow;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JFrame;

import cybezo.settings.ChartWindowConfig;

/**
 * The window a chart panel is shown in.
 */
public interface ChartHost
{
	ChartWindowConfig getConfig();

	MenuSupport getMenuSupport();

	ChartOverlay getOverlay();

	Window getOwner();

	JFrame getFrame();

	ChartTitleWindow getTitleBar();

	ChartActions getActions();

	void updateStatus();

	void showContent();

	void applyLayout(Dimension size);

	void repaintChart();

	/** The charts of the window. */
	ChartLayout getChartLayout();

	AbstractChartPanel getActiveChart();

	/** A settings session of the window ends: it keeps its frame's state. */
	void onSessionExit();

	void onOpenChartTrader();

	void onShowTrades();

	/** Applies the window settings to the chart again, after its settings changed. */
	void reloadSettings();

	/** Shows the chart's state again everywhere the host shows it. */
	void refreshAll();
}
