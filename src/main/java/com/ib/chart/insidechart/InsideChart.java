/*
 * Configures a JFreeChart with anti-aliasing, no border and no legend, and provides the small and
 * tiny fonts derived from the client's base font for axis labels.
 */
package com.ib.chart.insidechart;

import java.awt.Font;

import jclient.ClientContext;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;

import trader.common.FontUtil;

public class InsideChart extends JFreeChart {
	public InsideChart( Plot plot) {
		super( plot);
		setAntiAlias( true);
		setTextAntiAlias( true);
		setBorderVisible( false);
		removeLegend();
	}

	public static Font getSmallFont() {
		return FontUtil.deriveSize( ClientContext.getInstance().getBaseFont(), -2);
	}

	public static Font getTinyFont() {
		return FontUtil.deriveSize( ClientContext.getInstance().getBaseFont(), -3);
	}
}
