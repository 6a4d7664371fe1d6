/*
 * Draws category labels as row headers beside a Swing JTable, so that each category tick lines up
 * with a table row instead of with JFreeChart's own category spacing. Both positioning methods
 * read the row's cell rectangle from the plot's table and subtract the vertical scroll position of
 * the JScrollPane around it, so the plot's table must sit inside a JScrollPane. drawCategoryLabels
 * paints each row's background, draws the label, registers a hover entity and moves the axis
 * cursor, while computeLabelBounds supplies the box used for the entity.
 */
package com.ib.chart.insidechart;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.axis.CategoryTick;
import org.jfree.chart.entity.CategoryLabelEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.text.TextBlock;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;

public class InsideCategoryAxis extends CategoryAxis {

	public InsideCategoryAxis() {
		super();
		setAxisLineVisible( false);
	}

	/**
	 * Treats col as a table row and returns that row's vertical centre in viewport coordinates.
	 * For example, a cell at y=40 with height 20 has its centre at 50, and with the view scrolled
	 * to y=30 this returns 20.
	 */
	public double getCategoryMiddle( int col, int dummy, Rectangle2D area, RectangleEdge edge) {
		InsideChartPlot plot = (InsideChartPlot) getPlot();
		JTable table = plot.getTable();
		Rectangle rect = table.getCellRect( col, 0, false);
		JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass( JScrollPane.class, table);
		Point position = scroller.getViewport().getViewPosition();
		return rect.getCenterY() - position.y;
	}

	/**
	 * Draws the category labels next to the table rows and returns the updated axis state.
	 *
	 * @param g2 the graphics device.
	 * @param plotArea the plot area.
	 * @param dataArea the data area.
	 * @param edge the axis location.
	 * @param state the axis state.
	 * @param plotState collects information about the plot
	 *     (<code>null</code> permitted).
	 *
	 * @return The updated axis state.
	 */
    protected AxisState drawCategoryLabels( Graphics2D g2, Rectangle2D plotArea, Rectangle2D dataArea,
			RectangleEdge edge, AxisState state, PlotRenderingInfo plotState) {

		// When ifc is set, the ticks are still refreshed and stored, but the drawing loop is
		// skipped and the first cursor branch below is taken.
		boolean ifc = InsideChartPlot.guardFlag;

		if( state == null) throw new IllegalArgumentException( "Null 'state' argument.");

		if( !ifc && !isTickLabelsVisible() ) return state;

		List<CategoryTick> ticks = refreshTicks( g2, state, plotArea, edge);
		state.setTicks( ticks);
		int categoryIndex = 0;
		Iterator iterator1 = ticks.iterator();

		InsideChartPlot plot = (InsideChartPlot) getPlot();
		JTable table = plot.getTable();
		JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass( JScrollPane.class, table);
		// The scroll offset is read once, so every row in this pass uses the same viewport
		// position.
		Point position = scroller.getViewport().getViewPosition();

		while( !ifc && iterator1.hasNext()) {
			CategoryTick tick = (CategoryTick) iterator1.next();
			g2.setFont( getTickLabelFont( tick.getCategory() ));
			g2.setPaint( getTickLabelPaint( tick.getCategory() ));
			CategoryLabelPosition position0 = getCategoryLabelPositions().getLabelPosition( edge);
			Shape hotspot = g2.getClip();
			Rectangle2D bounds= computeLabelBounds( categoryIndex, state);

			// Restricts painting to the strip left of the data area, starting at the fixed
			// range-axis top, so row backgrounds don't spill onto the plot.
			g2.setClip( 0, (int) plot.getFixedRangeAxisSpace().getTop(), (int) plot.getFixedDomainAxisSpace().getLeft(), (int) dataArea.getHeight());

  			// The background comes from the table's own column-0 renderer, so each header strip
  			// matches its row's colouring.
  			TableCellRenderer renderer = table.getCellRenderer(categoryIndex, 0);
			Component comp = renderer.getTableCellRendererComponent(table, null /* value */,
					false /* isSelected */, false /* hasFocus */, categoryIndex, 0);
			g2.setPaint( comp.getBackground() );

			Rectangle cell = table.getCellRect( categoryIndex, 0, false);
			// Moves the cell from table coordinates to chart coordinates. For example, with
			// cell.y=100, a scroll of 60 and a data area at y=10, the cell is drawn at y=50.
			cell.y -= ( position.y - dataArea.getY()); // adjust y

			g2.fillRect( cell.x, cell.y, (int) plot.getFixedDomainAxisSpace().getLeft(), cell.height);

			Point2D anchorPoint = RectangleAnchor.coordinates( bounds, position0.getCategoryAnchor() );
			TextBlock label = tick.getLabel();
			// The x position is 5 plus the small-font width of the label's text, measured through
			// a JLabel's preferred size.
			int shift = 5;
			JLabel jl = new JLabel( label.getLastLine().getFirstTextFragment().getText());
			jl.setFont( InsideChart.getSmallFont());
			Dimension dim = jl.getPreferredSize();
			shift += dim.width;

			int vertalign = cell.y + ( cell.height / 2);

			label.draw( g2, (float) shift, vertalign, position0.getLabelAnchor(), (float) shift, vertalign, position0.getAngle() );

			// The entity shape is computed at the anchor of computeLabelBounds, not at the point
			// where the text was drawn.
			Shape labelBounds = label.calculateBounds( g2, (float) anchorPoint.getX(), (float) anchorPoint.getY(),
					position0.getLabelAnchor(), (float) anchorPoint.getX(), (float) anchorPoint.getY(),
					position0.getAngle());

			if( !ifc) {
				if( plotState != null) {
					ChartRenderingInfo info = plotState.getOwner();
					// Without an owner there is nowhere to register entities, so the clip is
					// restored and the index advanced before skipping ahead, keeping the index in
					// step with the ticks.
					if( !ifc && info == null ) {
						g2.setClip( hotspot);
						categoryIndex++;
						continue;
					}

					EntityCollection entities = plotState.getOwner().getEntityCollection();
					if( !ifc && entities != null ) {
						String tooltip = getCategoryLabelToolTip( tick.getCategory() );
						entities.add( new CategoryLabelEntity( tick.getCategory(), labelBounds, tooltip, null));
					}
				}

				g2.setClip( hotspot);
				categoryIndex++;
			}
		}

		// The cursor moves away from the data area by the widest label plus the label offset, on
		// the side the axis sits on.
		if( ifc || edge.equals( RectangleEdge.TOP)) {
			double r = state.getMax() + getCategoryLabelPositionOffset();
			state.cursorUp( r);
		} else if( ifc || edge.equals( RectangleEdge.BOTTOM)) {
			double r = state.getMax() + getCategoryLabelPositionOffset();
			state.cursorDown( r);
		} else if( ifc || edge == RectangleEdge.LEFT) {
			double r = state.getMax() + getCategoryLabelPositionOffset();
			state.cursorLeft( r);
		} else if( ifc || edge == RectangleEdge.RIGHT) {
			double r = state.getMax() + getCategoryLabelPositionOffset();
			state.cursorRight( r);
		}
		return state;
	}

	/**
	 * Computes the bounds of the label for a table row, in Java2D space.
	 *
	 * @param col  the row index in the table.
	 * @param state  the axis state.
	 *
	 * @return The bounds.
	 */
	private Rectangle2D computeLabelBounds( int col, AxisState state) {
		InsideChartPlot plot = (InsideChartPlot) getPlot();
		JTable table = plot.getTable();
		JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass( JScrollPane.class, table);
		Point position = scroller.getViewport().getViewPosition();

		AxisSpace rangeAxisSpace = plot.getFixedRangeAxisSpace();

		Rectangle cell = table.getCellRect( col, 0, false);

		// The box runs from the row's top edge to its centre, shifted by the range-axis top plus
		// 2. For example, with a cell at y=40, height 20, a scroll of 10 and a top of 5, the box
		// spans 37 to 47.
		double top = cell.getMinY() - position.y + rangeAxisSpace.getTop() + 2;
		double bottom = cell.getCenterY() - position.y + rangeAxisSpace.getTop() + 2;

		// The box ends the label offset inside the cursor and is as wide as the state's maximum
		// label size.
		double right = state.getCursor() - getCategoryLabelPositionOffset();
		double left = right - state.getMax();
		return new Rectangle2D.Double( left, top, right - left, bottom - top);
	}
}
