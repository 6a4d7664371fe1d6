/*
 * Draws the category axis of a histogram, where each bin is labelled with the formatted lower
 * bound of that bin, read from the plot's dataset. Only a thinned set of ticks keeps a label and
 * gets a small gray tick mark. createTickFlags picks which tick indexes are kept. refreshTicks
 * uses those flags to blank the other labels and to replace the first and last labels with the
 * range minimum and maximum stored by setRange. drawCategoryLabels recomputes the same flags to
 * draw the tick marks and place each label.
 */
package com.ib.chart.histogram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import veldaren.sidecar.SidecarView;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.axis.CategoryTick;
import org.jfree.chart.axis.ExtendedCategoryAxis;
import org.jfree.chart.entity.CategoryLabelEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.text.TextBlock;
import org.jfree.text.TextFragment;
import org.jfree.text.TextLine;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;

import scanner.histogram.ScanHistogramResponse;
import scanner.sidecar.vehicle.CustomSpreadPanel;

public class HistogramAxis extends ExtendedCategoryAxis {

    /**
     * Formats every number shown on the axis: bin lower bounds and the range minimum and maximum.
     */
    private final CustomSpreadPanel valueFormatter;
    /**
     * Target number of labelled ticks; createTickFlags splits the ticks into runs of at most size
     * / (tickCount - 2) indexes.
     */
    private final int tickCount;
    /**
     * Set only by setRange and shown only on the first and last tick labels; both stay 0 until
     * setRange is called.
     */
    private double rangeMin, rangeMax;

    public HistogramAxis(CustomSpreadPanel valueFormatter, int tickCount) {
        // No axis label; the 9-point sub-label font and white paint set below are what createLabel
        // puts into every bin label.
        super(null);
        this.valueFormatter = valueFormatter;
        this.tickCount = tickCount;
        setSubLabelFont(SidecarView.baseFont.deriveFont(9.0f));
        setSubLabelPaint(Color.WHITE);
        setTickLabelFont(SidecarView.baseFont.deriveFont(9.0f));
        setTickMarksVisible(true);
    }

    /**
     * Builds one line holding the bin's lower bound for axes on the top or bottom edge; for any
     * other edge, or when formatLabel returns null, the block has no lines.
     */
    @Override
    protected TextBlock createLabel(Comparable category, float width, RectangleEdge edge, Graphics2D g2) {
        TextBlock block = new TextBlock();
        String label = formatLabel(category);
        if (label != null && (edge == RectangleEdge.TOP || edge == RectangleEdge.BOTTOM)) {
            TextLine line = new TextLine();
            line.addFragment(new TextFragment(label, getSubLabelFont(), getSubLabelPaint()));
            block.addLine(line);
        }
        return block;
    }

    private String formatLabel(Comparable category) {
        // The dataset built by HistogramPanel adds two row keys per bin in order, so index
        // category * 2 is the first key of that bin (category 3 reads row key 6); the category
        // must be an Integer index.
        final BinKey columnKey = (BinKey)((CategoryPlot)getPlot()).getDataset().getRowKeys().get((int)category * 2);
        if (columnKey == null) return null;
        return valueFormatter.format(columnKey.getLowerBound());
    }

    @Override
    public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge, PlotRenderingInfo plotState) {
        return super.draw(g2, cursor, plotArea, dataArea, edge, plotState);
    }

    /**
     * Draws the category labels together with their tick marks and returns the updated axis state.
     * @param g2 the graphics device.
     * @param plotArea the area used to refresh the ticks.
     * @param dataArea the area inside the axes.
     * @param edge the axis location.
     * @param state the axis state (<code>null</code> not permitted).
     * @param plotState collects information about the plot (<code>null</code> 
     *                  permitted).
     *                  
     * @return The updated axis state.
     */
    protected AxisState drawCategoryLabels(Graphics2D g2, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge, AxisState state, PlotRenderingInfo plotState) {
        if (state == null) {
            throw new IllegalArgumentException("Null 'state' argument.");
        }

        if (!isTickLabelsVisible()) {
            return state;
        }

        // These ticks come from refreshTicks, already thinned and with the end values swapped in,
        // so only flagged ticks carry text here.
        final List ticks = refreshTicks(g2, state, plotArea, edge);
        state.setTicks(ticks);
        int categoryIndex = 0;
        final Iterator iterator1 = ticks.iterator();
        // Computed from the same inputs refreshTicks used, so the tick marks drawn here line up
        // with the ticks that kept a label.
        final List tickFlag = createTickFlags(ticks.size(), tickCount);
        while (iterator1.hasNext()) {
            final CategoryTick tick = (CategoryTick)iterator1.next();
            g2.setFont(getTickLabelFont(tick.getCategory()));
            g2.setPaint(getTickLabelPaint(tick.getCategory()));
            final CategoryLabelPosition position = getCategoryLabelPositions().getLabelPosition(edge);
            double x0 = getCategoryStart(categoryIndex, ticks.size(), dataArea, edge);
            double x1 = getCategoryEnd(categoryIndex, ticks.size(), dataArea, edge);
            // The label band starts the label offset below the cursor and is state.getMax() tall,
            // which refreshTicks fixed at 7.
            double y0 = state.getCursor() + getCategoryLabelPositionOffset();
            double y1 = y0 + state.getMax();
            final Rectangle2D area = new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0);
            final Point2D anchorPoint = RectangleAnchor.coordinates(area, position.getCategoryAnchor());
            // Shifts the anchor left by half a category width; with a horizontally centred
            // category anchor this puts the label on the bin's left edge, matching the lower bound
            // it shows. For a category spanning x 100 to 140 the anchor moves from 120 to 100.
            anchorPoint.setLocation(anchorPoint.getX() - (x1 - x0) / 2, anchorPoint.getY());
            TextBlock tickBlock = tick.getLabel();
            if (tickFlag.get(categoryIndex) == Boolean.TRUE) {
                // Passes true only for the final tick, whose mark drawTickMark moves 4 pixels
                // right.
                drawTickMark(g2, anchorPoint, (iterator1.hasNext() ? false : true));
            }
            // The text is drawn 1 pixel above the anchor, while the bounds used for the entity
            // below are computed at the unshifted anchor.
            tickBlock.draw(g2, (float)anchorPoint.getX(), (float)anchorPoint.getY() - 1, position.getLabelAnchor(), (float)anchorPoint.getX(), (float)anchorPoint.getY(), position.getAngle());
            final Shape tickLabel = tickBlock.calculateBounds(g2, (float)anchorPoint.getX(), (float)anchorPoint.getY(), position.getLabelAnchor(), (float)anchorPoint.getX(), (float)anchorPoint.getY(), position.getAngle());
            // Label entities are recorded only when an owner with an entity collection exists;
            // categoryIndex advances on every path so the next tick uses the next category's area.
            if (plotState != null) {
                final ChartRenderingInfo info = plotState.getOwner();
                if (info == null) {
                    ++categoryIndex;
                }
                else {
                    final EntityCollection entities = plotState.getOwner().getEntityCollection();
                    if (entities != null) {
                        final String tooltip = this.getCategoryLabelToolTip(tick.getCategory());
                        entities.add(new CategoryLabelEntity(tick.getCategory(), tickLabel, tooltip, null));
                    }
                    ++categoryIndex;
                }
            }
            else {
                ++categoryIndex;
            }
        }
        // Moves the cursor past the label band so anything drawn after the labels starts below
        // them.
        state.cursorDown(state.getMax() + getCategoryLabelPositionOffset());

        return state;
    }

    /**
     * Draws a 2-pixel gray vertical stroke from 4 to 2 pixels above the anchor, then restores the
     * caller's paint and stroke so the label drawn next keeps the tick label paint.
     */
    private void drawTickMark(Graphics2D g, Point2D tickLocation, boolean isLast) {
        Paint temp = g.getPaint();
        g.setPaint(Color.GRAY);
        Stroke stroke = g.getStroke();
        g.setStroke(new BasicStroke(1));
        int x = (int) tickLocation.getX();
        if (isLast) {
            x += 4;
        }
        g.drawLine(x, (int) tickLocation.getY() - 4, x, (int) tickLocation.getY() - 2);
        g.setPaint(temp);
        g.setStroke(stroke);
    }

    /**
     * Rebuilds each tick: flagged ticks keep their lower-bound label, except the first shows
     * rangeMin and the last shows rangeMax, and unflagged ticks get an empty block. With 20 bins
     * and tickCount 6, ticks 0, 5, 10, 15 and 19 keep text.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
        List ticks = super.refreshTicks(g2, state, dataArea, edge);
        if (ticks.isEmpty()) return ticks;

        // Fixes the label band height at 7 in place of the height the superclass measured.
        state.setMax(7);
        List tickFlag = createTickFlags(ticks.size(), tickCount);
        List newTicks = new ArrayList(ticks.size());
        for (int i = 0; i < ticks.size(); i++) {
            CategoryTick tick = (CategoryTick) ticks.get(i);
            // Reuses the font and paint of the label createLabel built, so the end labels match
            // the others; this needs that label to have at least one line.
            Font font = tick.getLabel().getLastLine().getFirstTextFragment().getFont();
            Paint paint = tick.getLabel().getLastLine().getFirstTextFragment().getPaint();
            TextBlock block = new TextBlock();
            if (tickFlag.get(i) == Boolean.TRUE) {
                // With a single tick this branch wins, so that tick shows rangeMin.
                if (i == 0) {
                    block = new TextBlock();
                    block.addLine(new TextLine(valueFormatter.format(rangeMin), font, paint));
                } else if (i == ticks.size() - 1) {
                    block = new TextBlock();
                    block.addLine(new TextLine(valueFormatter.format(rangeMax), font, paint));
                } else {
                    block = tick.getLabel();
                }
            }
            newTicks.add(new CategoryTick(tick.getCategory(), block, tick.getLabelAnchor(), tick.getRotationAnchor(), tick.getAngle()));
        }
        return newTicks;
    }

    /**
     * Recursively marks the middle tick of each interval until no interval is longer than tickLimit.
     */
    private void markTicks(List flags, int start, int end, int tickLimit) {
        // Stops once the half-open interval [start, end) holds at most tickLimit indexes;
        // otherwise the midpoint, which lies inside the interval, is marked and both sides
        // recurse. For [0, 20) with limit 5 it marks 10, then 5 and 15, leaving pieces of 5 or
        // fewer.
        if (end - start <= tickLimit) return;
        final int midPoint = (end + start) / 2;
        flags.set(midPoint, Boolean.TRUE);
        markTicks(flags, start, midPoint, tickLimit);
        markTicks(flags, midPoint + 1, end, tickLimit);
    }

    /**
     * Returns list of flags. Later used to determine to draw or not for the tick at determined index.
     * @return tick flags
     */
    private List createTickFlags(int size, int tickCount) {
        if (size == 0) return new ArrayList();
        final List flags = new ArrayList();
        for (int i = 0; i < size; i++) {
            flags.add(Boolean.FALSE);
        }
        // The limit is size / (tickCount - 2): 20 ticks with tickCount 6 give 5. When size is
        // below tickCount - 2 the limit is 0 and every index is marked.
        markTicks(flags, 0, size, size / (tickCount - 2));
        // The first and last flags are set here regardless of markTicks, so refreshTicks labels
        // both ends with the range minimum and maximum.
        flags.set(0, Boolean.TRUE);
        flags.set(size - 1, Boolean.TRUE);
        return flags;
    }

    /**
     * Takes effect on the next tick refresh; the response must be non-null because both values are
     * read from it.
     */
    public void setRange(ScanHistogramResponse response) {
        this.rangeMin = response.getMinValue();
        this.rangeMax = response.getMaxValue();
    }
}
