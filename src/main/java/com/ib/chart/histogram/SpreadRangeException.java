/*
 * Draws a draggable vertical marker over a histogram's bin bars and keeps its field value and
 * screen position in step. Each draw reads the plot layout again and maps the value to an x
 * position. The mouse methods select the marker on press, move it while it is selected, and map
 * the new x back to a value. Mapping goes bin by bin: the dataset's row keys give each bin's
 * bounds, the axis gives its screen span, and inside a bin the placement is linear.
 */
package com.ib.chart.histogram;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.CategoryAnnotation;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.RectangleEdge;

/**
 * A marker of a histogram: a vertical line at a value of the field, which the mouse drags. The
 * value maps to the screen through the bins' bounds: within a bin, linearly.
 */
class SpreadRangeException implements CategoryAnnotation {
    /**
     * Pixel half-width of the hit zone around the line, also the half-width of the grip triangle
     * drawn at its top.
     */
    private static final int GRIP = 4;

    private int index;
    private double value;
    private boolean active;
    private boolean selected;
    private boolean dragging;
    private boolean hovered;
    /**
     * Stays NaN until a layout with at least one bin is taken; while NaN, contains reports no hit
     * and draw paints nothing.
     */
    private double screenX = Double.NaN;
    private CategoryPlot plot;
    /**
     * Set together with plot and axis, so a non-null dataArea means all three are known to the
     * mapping methods.
     */
    private Rectangle2D dataArea;
    private CategoryAxis axis;

    SpreadRangeException(int index) {
        this.index = index;
    }

    void setIndex(int index) {
        this.index = index;
    }

    /** An inactive marker shows but does not move. */
    void setActive(boolean active) {
        this.active = active;
    }

    double getValue() {
        return value;
    }

    void setValue(double value) {
        this.value = value;
    }

    double getScreenX() {
        return screenX;
    }

    boolean isSelected() {
        return selected;
    }

    boolean isDragging() {
        return dragging;
    }

    /** Takes the layout of this drawing, and the value's place in it. */
    void updatePosition(CategoryPlot plot, Rectangle2D dataArea, CategoryAxis axis) {
        this.plot = plot;
        this.dataArea = dataArea;
        this.axis = axis;
        screenX = toScreen(value);
    }

    /**
     * A hit lies within GRIP pixels either side of the line; an inactive marker, or one with no
     * position, never hits.
     */
    boolean contains(MouseEvent e) {
        return active && !Double.isNaN(screenX) && Math.abs(e.getX() - screenX) <= GRIP;
    }

    /**
     * Press does not test the pointer position itself; it sets both flags, and release clears
     * them.
     */
    void press(MouseEvent e) {
        selected = true;
        dragging = true;
    }

    void move(MouseEvent e) {
        hovered = contains(e);
    }

    void dragInside(MouseEvent e) {
        moveTo(e);
    }

    void dragOutside(MouseEvent e) {
        moveTo(e);
    }

    void release(MouseEvent e) {
        moveTo(e);
        selected = false;
        dragging = false;
    }

    /**
     * A click is handled as a release: a selected marker moves to the pointer and its selection
     * ends.
     */
    void click(MouseEvent e) {
        release(e);
    }

    private void moveTo(MouseEvent e) {
        // Only a selected marker moves, and only after a layout has been taken.
        if (!selected || dataArea == null) {
            return;
        }
        // The pointer is clamped into the data area, so dragging past either edge parks the marker
        // on the outer bound of the first or last bin.
        screenX = Math.max(dataArea.getMinX(), Math.min(dataArea.getMaxX(), e.getX()));
        value = toValue(screenX);
    }

    /**
     * One column per bin; with no dataset there are no bins.
     */
    private int binCount() {
        CategoryDataset dataset = plot.getDataset();
        return dataset == null ? 0 : dataset.getColumnCount();
    }

    /**
     * Each bin has two rows, parts 0 and 1, which BinKey's ordering keeps adjacent, so bin i's key
     * is row 2i.
     */
    private BinKey bin(int i) {
        return (BinKey) plot.getDataset().getRowKey(i * 2);
    }

    /**
     * Example: bins [0,10] drawn at x 100 to 150 and [10,20] at 150 to 200; for v=15, bin 0 is
     * skipped because 15 > 10, bin 1 gives frac (15-10)/10 = 0.5, and x = 150 + 0.5*50 = 175.
     */
    private double toScreen(double v) {
        int n = binCount();
        if (n == 0) {
            return Double.NaN;
        }
        for (int i = 0; i < n; i++) {
            BinKey bin = bin(i);
            // A value below the first bin falls into bin 0; a value above every bound falls into
            // the last bin.
            if (v <= bin.getUpperBound() || i == n - 1) {
                double start = axis.getCategoryStart(i, n, dataArea, RectangleEdge.BOTTOM);
                double end = axis.getCategoryEnd(i, n, dataArea, RectangleEdge.BOTTOM);
                double span = bin.getUpperBound() - bin.getLowerBound();
                // The value is clamped into the bin, so out-of-range values sit on its edge; a
                // zero-width bin places the marker at the bin's start.
                double frac = span == 0 ? 0 : (Math.max(bin.getLowerBound(), Math.min(bin.getUpperBound(), v)) - bin.getLowerBound()) / span;
                return start + frac * (end - start);
            }
        }
        return Double.NaN;
    }

    /**
     * Inverse of toScreen: for x = 175 in the example above, bin 0 ends at 150, so bin 1 gives
     * frac 0.5 and the value 10 + 0.5*10 = 15.
     */
    private double toValue(double x) {
        int n = binCount();
        for (int i = 0; i < n; i++) {
            double start = axis.getCategoryStart(i, n, dataArea, RectangleEdge.BOTTOM);
            double end = axis.getCategoryEnd(i, n, dataArea, RectangleEdge.BOTTOM);
            if (x <= end || i == n - 1) {
                BinKey bin = bin(i);
                // The fraction is clamped to 0..1, and a bin with no screen width maps to its
                // lower bound.
                double frac = end == start ? 0 : Math.max(0, Math.min(1, (x - start) / (end - start)));
                return bin.getLowerBound() + frac * (bin.getUpperBound() - bin.getLowerBound());
            }
        }
        // With no bins, the current value is kept.
        return value;
    }

    /**
     * The position is taken again on every draw, so after a resize or new bins the line follows
     * its value.
     */
    public void draw(Graphics2D g2, CategoryPlot plot, Rectangle2D dataArea, CategoryAxis domainAxis, ValueAxis rangeAxis) {
        updatePosition(plot, dataArea, domainAxis);
        if (Double.isNaN(screenX)) {
            return;
        }
        g2.setStroke(new BasicStroke(selected || hovered ? 2f : 1f));
        // Inactive markers are gray, index 0 is orange and any other index yellow; a selected or
        // hovered line is drawn twice as thick.
        g2.setPaint(!active ? Color.GRAY : index == 0 ? Color.ORANGE : Color.YELLOW);
        int x = (int) screenX;
        g2.drawLine(x, (int) dataArea.getMinY(), x, (int) dataArea.getMaxY());
        int top = (int) dataArea.getMinY();
        // A downward triangle 2*GRIP wide and 2*GRIP tall marks the top of the line as its grip.
        g2.fillPolygon(new int[] { x - GRIP, x + GRIP, x }, new int[] { top, top, top + GRIP * 2 }, 3);
    }
}
