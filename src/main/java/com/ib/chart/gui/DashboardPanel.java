/*
 * Shows six figures of a host's active chart in a two-column grid of caption and value labels. The
 * constructor builds the rows once. Each refresh call reads the host's active chart again and
 * scans its first price series for the highest high and lowest low. Dispose takes the panel out of
 * its parent.
 */
package com.ib.chart.gui;

import com.ib.chart.AbstractChartHost;
import com.ib.chart.charting.ChartPainter;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solleza.data.HighLowDataItem;
import solleza.freechartbridge.BridgeDataset;

import ji18n.Language;

/**
 * The figures of a host's chart beside it: its contract, the last close, the high and the low of
 * the bars loaded, their count, and whether it takes live bars.
 */
public class DashboardPanel extends JPanel
{
	private final AbstractChartHost host;
	private final JLabel contract = new JLabel();
	private final JLabel last = new JLabel();
	private final JLabel high = new JLabel();
	private final JLabel low = new JLabel();
	private final JLabel bars = new JLabel();
	private final JLabel state = new JLabel();

	public DashboardPanel(AbstractChartHost host)
	{
		// Zero rows lets the grid grow a row for each pair added, with the caption in the left
		// column and the value in the right.
		super(new GridLayout(0, 2, 6, 2));
		this.host = host;
		setName("dashboard");
		setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		row("Chart_dashboard_contract", contract);
		row("Chart_dashboard_last", last);
		row("Chart_dashboard_high", high);
		row("Chart_dashboard_low", low);
		row("Chart_dashboard_bars", bars);
		row("Chart_dashboard_state", state);
	}

	private void row(String key, JLabel value)
	{
		// The value label is named by the same resource key as its caption, so each value can be
		// found by name.
		value.setName(key);
		add(new JLabel(Language.get(key)));
		add(value);
	}

	/** Takes the figures of the chart as it is now. */
	public void refresh()
	{
		AbstractChartPanel chart = host.getActiveChart();
		contract.setText(host.getSettings().getTitle());
		BridgeDataset prices = chart.getChartData().getPriceDataset();
		// A dataset with no series counts as zero bars, so series 0 is never asked for when it is
		// absent.
		int count = prices.getSeriesCount() == 0 ? 0 : prices.getItemCount(0);
		// NaN marks that no bar was seen yet: the first bar replaces it, and with zero bars both
		// extremes stay NaN and are formatted as such.
		double highest = Double.NaN;
		double lowest = Double.NaN;
		for (int i = 0; i < count; i++)
		{
			HighLowDataItem bar = prices.getSeriesAt(0).getItem(i);
			highest = Double.isNaN(highest) ? bar.getHigh() : Math.max(highest, bar.getHigh());
			lowest = Double.isNaN(lowest) ? bar.getLow() : Math.min(lowest, bar.getLow());
		}
		// The last close comes from the final item, so an empty series shows an empty text instead
		// of reading item -1.
		last.setText(count == 0 ? "" : ChartPainter.formatLabel(prices.getSeriesAt(0).getItem(count - 1).getClose()));
		high.setText(ChartPainter.formatLabel(highest));
		low.setText(ChartPainter.formatLabel(lowest));
		bars.setText(String.valueOf(count));
		state.setText(Language.get(chart.isFrozen() ? "Chart_dashboard_frozen" : "Chart_dashboard_live"));
	}

	/** Leaves the window it is shown in. */
	public void dispose()
	{
		Container parent = getParent();
		// A panel that was never added, or was already removed, has nothing to leave.
		if (parent == null)
			return;
		parent.remove(this);
		parent.revalidate();
		parent.repaint();
	}
}
