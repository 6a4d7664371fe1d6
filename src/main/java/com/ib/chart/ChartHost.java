package com.ib.chart;

import com.ib.chart.action.ChartActions;
import com.ib.chart.charting.gui.ChartOverlay;
import com.ib.chart.charting.gui.MenuSupport;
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
}
