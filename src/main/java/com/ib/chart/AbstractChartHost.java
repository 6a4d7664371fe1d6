package com.ib.chart;

import com.ib.chart.charting.ChartPainter;
import com.ib.chart.charting.gui.ChartOverlay;
import com.ib.chart.charting.gui.ChartPlotHandler;
import com.ib.chart.charting.gui.MenuSupport;
import com.ib.chart.gui.AbstractChartPanel;
import com.ib.chart.gui.ChartActionHandler;
import com.ib.chart.gui.ChartContext;
import com.ib.chart.gui.DataListener;

import java.awt.Dimension;
import java.awt.Window;

import belvalio.chart.ChartWindowSetting;
import belvalio.chart.TwsChartSettings;

import trader.common.hotkey.HotkeyBinding;

/**
 * A host of one chart inside a window of its own kind, such as an order ticket: the window's frame
 * takes the chart's title, sizes itself, and its layout holds that chart alone.
 */
public abstract class AbstractChartHost implements ChartHost, DataListener, ChartActionHandler
{
	private final MenuSupport menuSupport = new MenuSupport();
	private ChartOverlay overlay;
	private ChartLayout layout;

	public abstract ChartPlotHandler getPlotHandler();

	public abstract ChartWindowSetting getWindowSetting();

	public abstract HotkeyBinding getHotkeys();

	public abstract boolean isDestroyed();

	public abstract ChartPainter getChartModel();

	/** Shows the host's extras beside the chart, or hides them. */
	public abstract void setActive(boolean active);

	/** The settings of the chart shown. */
	public abstract TwsChartSettings getSettings();

	public abstract ChartContext asChartView();

	public MenuSupport getMenuSupport()
	{
		return menuSupport;
	}

	/** Made over the host's frame the first time it is asked for. */
	public ChartOverlay getOverlay()
	{
		if (overlay == null)
			overlay = new ChartOverlay(getFrame());
		return overlay;
	}

	public Window getOwner()
	{
		return getFrame();
	}

	public void updateStatus()
	{
		getFrame().setTitle(getSettings().getTitle());
	}

	public void showContent()
	{
		getFrame().getContentPane().validate();
	}

	/** The frame keeps its size once shown; before, it takes the chart's. */
	public void applyLayout(Dimension size)
	{
		if (!getFrame().isVisible())
			getFrame().setSize(size);
	}

	public void repaintChart()
	{
		getFrame().repaint();
	}

	/** The host shows one chart, its current one, in a layout of its own. */
	public ChartLayout getChartLayout()
	{
		if (layout == null || layout.getActiveChart() != getActiveChart())
			layout = new ChartLayout(this, getActiveChart());
		return layout;
	}

	public AbstractChartPanel getActiveChart()
	{
		return (AbstractChartPanel) asChartView();
	}

	/** The chart's data is coming: the frame takes its title. */
	public void onQueryStarted()
	{
		updateStatus();
	}

	/** The chart's data came: the host shows it everywhere. */
	public void onQueryFinished()
	{
		refreshAll();
	}

	public void onConfigure()
	{
		getActiveChart().onConfigure();
	}

	public void onSessionExit()
	{
		getSettings().storeFrameState(getFrame());
	}

	public void onOpenChartTrader()
	{
		getSettings().toggleOpenChartTrader();
		getActiveChart().onOpenChartTrader();
	}

	public void onShowTrades()
	{
		getSettings().toggleShowTrades();
		getActiveChart().repaintChart();
	}
}
