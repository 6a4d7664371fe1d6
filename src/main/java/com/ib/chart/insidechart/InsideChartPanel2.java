/*
 * Wraps a chart in a ChartPanel with zooming and the popup menu turned off, no draw-size scaling,
 * and its mouse-wheel events handed to a ParentWheelForwarder.
 */
package com.ib.chart.insidechart;

import java.awt.Color;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

public class InsideChartPanel2 extends ChartPanel {
	public InsideChartPanel2( JFreeChart chart) {
		super( chart);

		setDomainZoomable( false);
		setRangeZoomable( false);
		setPopupMenu( null);
		setBackground( Color.BLACK);
		setOpaque( false);

		// These draw limits make ChartPanel render at the panel's actual size at any dimension,
		// without rescaling.
		setMinimumDrawWidth( 1);
		setMaximumDrawWidth( Integer.MAX_VALUE);
		setMinimumDrawHeight( 1);
		setMaximumDrawHeight( Integer.MAX_VALUE);

		addMouseWheelListener( new ParentWheelForwarder( this) );
	}
}
