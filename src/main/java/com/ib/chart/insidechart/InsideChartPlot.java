/*
 * Draws a JFreeChart horizontal stacked-bar plot with one bar per row of a JTable, painting
 * alternating stripes that follow the table's scroll position. The dataset comes from the table
 * model, which is cast to SidecarColumnScanner and OrderTable, using the metric for columnIndex.
 * Each value is clamped to that metric's range, and the clamped side is flagged on its
 * ChartOrderItem. refresh() restarts a DelayedRunner that wraps a DatasetUpdater given this plot,
 * and createDataset exposes buildDataset to the package. draw follows CategoryPlot's usual drawing
 * order but paints row stripes between the background and the axes.
 */
package com.ib.chart.insidechart;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jclient.ValueHandle;
import jclient.record.KeepAlivePreference;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.TickerColumn;

import jtable.basic.IRowsMetrics;
import jtable.basic.Metric;
import jtable.basic.RowMetrics;
import jtable.basic.OrderTable;
import jtable.layout.LayoutTable;

import jutils.Logger;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PlotState;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;

import scanner.ScanResult;
import scanner.sidecar.SidecarColumnScanner;

import trader.common.data.table.DataTable;

import obtator.jutils.DebugFlags;
import obtator.jutils.thread.DelayedRunner;

public class InsideChartPlot extends CategoryPlot {
	private final JTable table;
	/**
	 * A value of 0 means no metric, so buildDataset returns an empty dataset; the constructor
	 * builds its first dataset while this is still 0.
	 */
	private int columnIndex;
	private boolean highlightEnabled = true;
	/**
	 * Cleared by the first build whose metric max exceeds its lower bound, so the axis range is
	 * set only once; nothing in this class sets it back to true.
	 */
	private boolean autoRange = true;
	/**
	 * Built during field initialisation, so the DatasetUpdater receives this plot before the
	 * constructor body has run.
	 */
	private final DelayedRunner refreshTimer = DelayedRunner.create( 100, new DatasetUpdater( this ) );
	/**
	 * Shared by all instances; it flips on each construction, but only while DebugFlags.enabled is
	 * set.
	 */
	public static boolean guardFlag;
	
	public JTable getTable() { return this.table; }
	public boolean isHighlightEnabled() { return this.highlightEnabled; }
	public int getColumnIndex() { return this.columnIndex; }
	public void setColumnIndex( int columnIndex ) { this.columnIndex = columnIndex; }
	public void setHighlightEnabled( boolean enabled ) { this.highlightEnabled = enabled; }

	public InsideChartPlot( JTable table ) {
		super( new DefaultCategoryDataset(), new InsideCategoryAxis(), new InsideNumberAxis(), new StackedBarRenderer() );
		// This axis replaces the range axis passed to super, and its tick marks are hidden.
		InsideNumberAxis rangeAxis = new InsideNumberAxis();
		rangeAxis.setTickMarksVisible( false );
		getDomainAxis().setVisible( false );
		setRangeAxes( new ValueAxis[] { rangeAxis } );
		setRangeAxisLocation( 0, AxisLocation.TOP_OR_RIGHT );
		setRangeAxisLocation( 1, AxisLocation.BOTTOM_OR_LEFT );
		setRangeGridlinesVisible( true );
		// Must be assigned before buildDataset below, which reads the table model.
		this.table = table;
		setDomainAxis( getDomainAxis() );
		setOrientation( PlotOrientation.HORIZONTAL );
		setDataset( buildDataset() );
		setBackgroundPaint( Color.BLACK );
		setOutlineVisible( false );
		setRenderer( new InsideChartBarRenderer() );
		setInsets( new RectangleInsets( 0d, 0d, 0d, 0d ) );
		setRangeGridlinePaint( Color.darkGray );
		// Dashed line with 2-unit dashes and 2-unit gaps.
		setRangeGridlineStroke( new BasicStroke( 1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0f, new float[] { 2f }, 2f ) );
		setDomainGridlinesVisible( false );
		getDomainAxis().setTickLabelPaint( Color.white );
		getRangeAxis().setTickLabelPaint( Color.gray );
		if (DebugFlags.enabled) {
			InsideChartPlot.guardFlag = !InsideChartPlot.guardFlag;
		}
	}
	/**
	 * Ignores the ticks argument and recomputes the ticks from the range axis for the TOP edge,
	 * drawing a gridline only at ticks whose label text is not blank.
	 */
	@Override protected void drawRangeGridlines( Graphics2D g2, Rectangle2D dataArea, List ticks) {
		if ( isRangeGridlinesVisible() ) {
			Stroke gridStroke = getRangeGridlineStroke();
			Paint gridPaint = getRangeGridlinePaint();
			if ( gridStroke != null && gridPaint != null ) {
				ValueAxis axis = getRangeAxis();
				if ( axis != null ) {
					Iterator i = axis.refreshTicks( g2, null, dataArea, RectangleEdge.TOP ).iterator();
					while ( i.hasNext() ) {
						ValueTick tick = (ValueTick) i.next();
						if ( !DebugFlags.isBlank( tick.getText() ) ) {
							CategoryItemRenderer renderer = getRenderer();
							if ( renderer != null ) {
								renderer.drawRangeGridline( g2, this, getRangeAxis(), dataArea, tick.getValue() );
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Works out where each table row sits on screen relative to the data area. For example, a row
	 * at y=60 in a viewport scrolled to y=40, with the data area at y=5, gives top=25. The table
	 * must be inside a JScrollPane. Rows scrolled above the data area are skipped. Even rows get
	 * the table background, and odd rows get a brighter colour or the DataTable's alternate row
	 * colour.
	 */
	protected void drawRowStripes( Graphics2D g2, Rectangle2D dataArea ) {
		int i = 0;
		while (i < this.table.getRowCount() ) {
			Rectangle rectangle = this.table.getCellRect( i, 0, false );
			JScrollPane sp = (JScrollPane) SwingUtilities.getAncestorOfClass( JScrollPane.class, this.table );
			int top = (int) ( rectangle.y - sp.getViewport().getViewPosition().y + dataArea.getY() );
			if ( top >= dataArea.getMinY() ) {
				int height = rectangle.height;
				boolean isDark = i % 2 == 0;
				Color c;
				Color background = this.table.getBackground();
				if ( !( this.table instanceof DataTable ) ) {
					c = background.brighter();
				} else {
					c = ( (DataTable) this.table ).dataTableModel().alternateRowColor(background);
				}
				Color color = c;
				g2.setPaint( isDark ? background : color );
				// Fills from x=0 to the right edge of the data area, so the stripe also covers the
				// axis space on the left.
				g2.fillRect( 0, top, (int) ( dataArea.getWidth() + dataArea.getX() ), height );
			}
			++i;
		}
	}
	@Override public void draw( Graphics2D g2, Rectangle2D area, Point2D anchor, PlotState parentState, PlotRenderingInfo info ) {
		// Areas 10 pixels or smaller in either dimension draw nothing.
		if ( area.getWidth() <= 10 || area.getHeight() <= 10 ) {
			return;
		}
		if ( info == null ) {
			// Creates a throwaway info object so the plot and data areas can always be recorded.
			info = new PlotRenderingInfo( null );
		}
		info.setPlotArea( area );
		RectangleInsets insets = getInsets();
		// trim changes area in place, so later steps see the area without the insets.
		insets.trim( area );
		AxisSpace space = calculateAxisSpace( g2, area );
		Rectangle2D dataArea = space.shrink( area, null );
		getAxisOffset().trim( dataArea );
		info.setDataArea( dataArea );
		getRenderer().drawBackground( g2, this, area );
		// Drawn before the axes and before clipping, so stripes sit under everything else and are
		// not limited to the data area.
		drawRowStripes( g2, dataArea );
		Map axisStateMap = drawAxes( g2, area, dataArea, info );
		Shape originalClip = g2.getClip();
		g2.clip( dataArea );
		drawDomainGridlines( g2, dataArea );
		drawDomainMarkers( g2, dataArea, 0, Layer.BACKGROUND );
		drawRangeMarkers( g2, dataArea, 0, Layer.BACKGROUND );
		boolean errors = false;
		Composite originalComposite = g2.getComposite();
		// Rule 3 is AlphaComposite.SRC_OVER, blended with the plot's foreground alpha.
		g2.setComposite( AlphaComposite.getInstance( 3, getForegroundAlpha() ) );
		AxisState rangeAxisState = (AxisState) axisStateMap.get( getRangeAxis() );
		// If this plot drew no state for its range axis, it falls back to the state shared through
		// the parent plot.
		if ( rangeAxisState == null ) {
			if ( parentState != null ) {
				rangeAxisState = (AxisState) parentState.getSharedAxisStates().get( getRangeAxis() );
			}
		}
		if ( rangeAxisState != null ) {
			drawRangeGridlines( g2, dataArea, rangeAxisState.getTicks() );
		}
		// Despite its name, errors becomes true once any render call reports that it drew
		// something, and it stays true after that.
		if ( getDatasetRenderingOrder() == DatasetRenderingOrder.FORWARD ) {
			for ( int i = 0; i < getDatasetCount(); ++i ) {
				boolean render = render( g2, dataArea, i, info );
				if ( render || errors ) {
					errors = true;
				}
			}
		} else {
			for ( int i = getDatasetCount() - 1; i >= 0; --i ) {
				boolean render = render( g2, dataArea, i, info );
				if ( render || errors ) {
					errors = true;
				}
			}
		}
		drawDomainMarkers( g2, dataArea, 0, Layer.FOREGROUND );
		drawRangeMarkers( g2, dataArea, 0, Layer.FOREGROUND );
		drawAnnotations( g2, dataArea );
		g2.setClip( originalClip );
		g2.setComposite( originalComposite );
		// The no-data message appears only when no dataset drew anything.
		if ( !errors ) {
			drawNoDataMessage( g2, dataArea );
		}
		// A renderer, when present, draws the outline in place of the plot's own outline.
		if ( this.getRenderer() != null ) {
			getRenderer().drawOutline( g2, this, dataArea );
			return;
		}
		drawOutline( g2, dataArea );
	}
	public void refresh() {
		// Each call restarts the runner instead of rebuilding the dataset immediately.
		this.refreshTimer.restart();
	}
	private CategoryDataset buildDataset() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		SidecarColumnScanner model = (SidecarColumnScanner) this.table.getModel();
		List rows = model.getRows();
		OrderTable ot = (OrderTable) this.table.getModel();
		RowMetrics rm = ot.getMetrics();
		// With no column selected, the dataset is returned empty.
		if ( this.columnIndex != 0 ) {
			Metric metric = rm.getMetric( this.columnIndex );
			if ( metric != null ) {
				double min = metric.parsedMin();
				
				// The lower bound is the metric minimum if that is negative, otherwise 0. For
				// example, a minimum of -3 gives -3, and a minimum of 2 gives 0.
				if (min < 0) min = metric.parsedMin();
				else min = 0;

				double range = min;

				double max = metric.parsedMax();

				if (autoRange && max > range) {
					autoRange = false;
					getRangeAxis().setRange(range, max);
				}

				// min is reused to hold the tick size. For example, a lower bound of 0 and a max
				// of 120 give a span of 120 and a tick of 10.
				min = computeTickSize(range, max);
				((InsideNumberAxis)getRangeAxis()).setTickUnit( new NumberTickUnit(min) );

				int index = 0;
				while ( index < rows.size() ) {
					// The column is looked up again for every row and must be a TickerColumn in a
					// LayoutTable.
					TickerColumn columnZero = (TickerColumn) findColumn( (LayoutTable) this.table, this.columnIndex );
					
					Double value;
					if ( rm != null && this.columnIndex != 0 ) {
						value = columnZero.getNumericValue( (TableRow) rows.get(index) );
					} else {
						value = 0d;
					}
					
					// Items are keyed by row index, so each table row becomes its own category,
					// and therefore its own bar.
					ChartOrderItem col = new ChartOrderItem( index );
					// The description label is replaced by the display name below when the value
					// is usable.
					if ( !ValueHandle.isEmpty( ((ScanResult) rows.get( index )).getValueHandle() ) ) {
						col.setLabel( ((ScanResult) rows.get( index )).getValueHandle().getDetails().getDescription() );
					}
					// Rows with an empty handle, a null value or a value that fails Logger.isValid
					// still get a bar, with value 0.0.
					if ( !ValueHandle.isEmpty( ((ScanResult) rows.get( index )).getValueHandle() ) && value != null && Logger.isValid( value.doubleValue() ) ) {
						if ( columnZero.getMetricRange() == IRowsMetrics.MetricRange.PCT ) {
							// Percentage metrics are scaled, so 0.25 becomes 25.
							value = value * 100;
						}
						// values outside the metric's range are clamped and the clipped side is flagged
						if ( value > metric.parsedMax() ) {
							value = metric.parsedMax();
							// For example, with a max of 50, a value of 80 is drawn as 50 and
							// marked locked, while a value below the lower bound is marked
							// selected.
							col.setLocked( true );
						} else if ( value < range ) {
							value = range;
							col.setSelected( true );
						}
						col.setLabel( ((ScanResult) rows.get( index )).getValueHandle().getDisplayName() );
						// A single series key, Integer 0, means each category holds exactly one
						// stacked segment.
						dataset.addValue( value, new Integer(0), col );
					} else {
						dataset.addValue( 0.0, new Integer(0), col );
					}
					++index;
				}
			} 
		} 
		return dataset;
	}
	/**
	 * Picks a tick unit from the absolute span using fixed thresholds. A span of 0 gives 0.1, a
	 * span of 30 gives 5, and any span of 10,000,000 or more gives 5,000,000.
	 */
	private double computeTickSize( double minValue, double maxValue ) {
		double result;
		double span = Math.abs(maxValue - minValue);
		if (span < 1) return 0.1;
		if (span < 2.5) return 0.25;
		if (span < 5) return 0.5;
		if (span < 25) return 1;
		if (span < 50) return 5;
		if (span < 250) return 10;
		if (span < 500) return 50;
		if (span < 1000) return 100;
		if (span < 5000) return 250;
		if (span < 10000) return 500;
		if (span < 50000) return 1000;
		if (span < 250000) return 10000;
		if (span < 1000000) return 50000;
		if (span < 2500000) return 100000;
		if (span < 10000000) return 500000;
		result = 5_000_000;
		return result;
	}
	/**
	 * Searches the layout's main ticker columns first, then the extra section's, and returns null
	 * if neither has the id.
	 */
	private static Column findColumn(LayoutTable table, int columnIndex) {
		Column column = table.layoutModel().getLayout().getTickerColumns().findById(columnIndex);
		if ( column == null ) {
			column = table.layoutModel().getLayout().getExtraSection().getTickerColumns().findById(columnIndex);
		}
		return column;
	}

	/**
	 * Package-level entry point that builds a fresh dataset for the given plot without changing
	 * the plot's current dataset.
	 */
	static CategoryDataset createDataset(InsideChartPlot plot) {
		return plot.buildDataset();
	}
}
