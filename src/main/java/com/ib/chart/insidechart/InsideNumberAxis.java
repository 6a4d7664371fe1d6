package com.ib.chart.insidechart;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.ui.RectangleEdge;

import scanner.sidecar.vehicle.NumberFormatUtil;

/**
 * Labels are thinned so they do not overlap and are formatted with decimalFormat.
 */
public class InsideNumberAxis extends NumberAxis {
	private static final DecimalFormat decimalFormat = new DecimalFormat( "#.##");

	public InsideNumberAxis() {
		super();
		setAxisLineVisible( false);
		// Tick units are not chosen from the data; the unit set on the axis is used as it is.
		setAutoTickUnitSelection( false);
	}

	/**
	 * Draws the axis, or returns a fresh axis state without drawing anything
	 * when the plot does not show the range axis.
	 *
	 * @param g2  the graphics device.
	 * @param cursor  the cursor location.
	 * @param plotArea  the plot area.
	 * @param dataArea  the data area.
	 * @param edge  the edge along which the axis is drawn.
	 * @param plotState  collects information about the plot (<code>null</code>
	 *                   permitted).
	 * @return The axis state.
	 */
	@Override
	public AxisState draw( Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea,
			RectangleEdge edge, PlotRenderingInfo plotState) {

		if( !InsideChartPlot.guardFlag) {
			// A fresh state at the given cursor takes up no space for the axis.
			if( !((InsideChartPlot) getPlot()).getRangeAxis().isVisible()) return new AxisState( cursor);
		}

		return super.draw( g2, cursor, plotArea, dataArea, edge, plotState);
	}

	@Override
	protected float[] calculateAnchorPoint( ValueTick tick, double cursor, Rectangle2D dataArea, RectangleEdge edge) {
		float[] anchor = super.calculateAnchorPoint( tick, cursor, dataArea, edge);

		JLabel jl = new JLabel( tick.getText());
		jl.setFont( InsideChart.getSmallFont());

		// Moves every label 1 pixel right and 2 pixels down from where NumberAxis puts it.
		anchor[0] += 1;
		anchor[1] += 2;

		return anchor;
	}

	/**
	 * Returns the ticks of the axis, thinned out so that the labels do not overlap.
	 * The zero tick is always kept, and the labels are formatted with at most two decimals.
	 *
	 * @param g2  the graphics device.
	 * @param state  the axis state.
	 * @param plotArea  the plot area.
	 * @param edge  the edge along which the axis is drawn.
	 *
	 * @return A list of the ticks to draw.
	 */
	@Override
	public List refreshTicks( Graphics2D g2, AxisState state, Rectangle2D plotArea, RectangleEdge edge) {
		List<NumberTick> ticks = super.refreshTicks( g2, state, plotArea, edge);
		// When the flag is set or there are no ticks, the list is returned unthinned and
		// unformatted.
		if( InsideChartPlot.guardFlag || ticks.isEmpty()) return ticks;

		List<NumberTick> newticks = new ArrayList<>( ticks.size());

		// mark drawable
		boolean[] okdraw = new boolean[ ticks.size()];
		// If no tick is exactly 0, the first tick acts as the zero tick.
		int zeroPos = 0;
		for( int t = 0; t < ticks.size(); t++) {
			NumberTick tick = ticks.get( t);
			double value = tick.getNumber().doubleValue();
			if( value==0) {
				zeroPos = t;
				break;
			}
		}

		okdraw[ zeroPos] = true; // zero is always drawable

		// widest label text
		int maxw = 0;
		maxw = textWidth( "0");
		for( int t = 0; t < ticks.size(); t++) {
			maxw = Math.max( maxw, textWidth( NumberFormatUtil.format( ticks.get( t).getNumber().doubleValue(), decimalFormat)));
		}

		// calculate step
		int step = ticks.size();
		for( int t = zeroPos; t < ticks.size(); t++) {
			double zpos = tickToJava2D( ticks.get( zeroPos), plotArea);
			double tpos = tickToJava2D( ticks.get( t), plotArea);
			if( ( tpos - zpos) >= ( maxw + 2)) {
				step = ( t - zeroPos);
				break;
			}
		}
		// mark those that will be drawable
		for( int t = zeroPos; t < ticks.size(); ) {
			double w = textWidth( NumberFormatUtil.format( ticks.get( t).getNumber().doubleValue(), decimalFormat)) / 2.0;
			double r = tickToJava2D( ticks.get( t), plotArea) + w;
			double mx = plotArea.getMaxX();
			if( r < mx) {
			    okdraw[ t] = true;
			}
			t = t + step;
		}

		// mark those that will be drawable
		for( int t = zeroPos; t >= 0; t = t - step) {
			okdraw[ t] = true;
		}

		for( int t = 0; t < ticks.size(); t++) {
			if( okdraw[ t]) {
				NumberTick tick = ticks.get( t);
				String s = NumberFormatUtil.format( tick.getNumber().doubleValue(), decimalFormat);
				newticks.add( new NumberTick( tick.getNumber(), s, tick.getTextAnchor(),
						tick.getRotationAnchor(), tick.getAngle()));
			}
		}

		return newticks;
	}

	private int textWidth( String s) {
		JLabel jl = new JLabel( s);
		jl.setFont( InsideChart.getSmallFont());
		Dimension dim = jl.getPreferredSize();
		return dim.width;
	}

	private double tickToJava2D( NumberTick tick, Rectangle2D plotArea) {
		double value = tick.getNumber().doubleValue();
		// The plot must be a CategoryPlot, and its range-axis edge sets the mapping direction.
		RectangleEdge axisEdge = ( (CategoryPlot) getPlot()).getRangeAxisEdge();
		return valueToJava2D( value, plotArea, axisEdge);
	}
}
