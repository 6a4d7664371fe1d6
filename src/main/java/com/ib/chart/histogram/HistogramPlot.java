/*
 * Extends the category plot with two draggable range markers, held as SpreadRangeException
 * annotations, that select a span of the histogram's domain. On each paint, fillBackground moves
 * the markers to their current screen positions and paints black between them, or outside them
 * when mirrored, before the bars are drawn. Mouse handlers forward events to the markers in the
 * markers list. After a release or click the markers are reordered so the start value is not above
 * the end value, and the registered HistogramListeners are told.
 */
package com.ib.chart.histogram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.Layer;

import scanner.sidecar.vehicle.HistogramControl;
import scanner.sidecar.vehicle.HistogramListener;

public class HistogramPlot extends CategoryPlot implements HistogramControl {

    /**
     * When true, the shading covers the two sides outside the markers instead of the span between
     * them; it is read on the next paint.
     */
    private boolean mirrored = false;
    /**
     * Reassigned by swapMarkersIfNeeded, so after a release or click it refers to the marker with
     * the lower value.
     */
    private SpreadRangeException startMarker;
    private SpreadRangeException endMarker;
    /**
     * Markers that take part in mouse handling and shading, empty while the markers are hidden.
     * Swapping does not reorder it, so it can list the end marker first.
     */
    private final List markers;
    private final List listeners = new ArrayList();

    public double getStartValue() {
        return startMarker.getValue();
    }

    public double getEndValue() {
        return endMarker.getValue();
    }

    public void setMirrored(boolean flag) {
        mirrored = flag;
    }

    public HistogramPlot(CategoryDataset dataset, CategoryAxis categoryaxis, ValueAxis valueaxis, CategoryItemRenderer categoryitemrenderer, boolean isSnapShot, boolean rubberBandEnabled) {
        super(dataset, categoryaxis, valueaxis, categoryitemrenderer);
        startMarker = new SpreadRangeException(0);
        endMarker = new SpreadRangeException(1);
        markers = new ArrayList();
        markers.add(startMarker);
        markers.add(endMarker);
        addAnnotation(startMarker);
        addAnnotation(endMarker);
        // Snapshot mode sets the start marker's active flag and rubber-band mode sets the end
        // marker's.
        startMarker.setActive(isSnapShot);
        endMarker.setActive(rubberBandEnabled);
        setDomainGridlinesVisible(false);
        setRangeGridlinesVisible(false);
    }

    @Override
    protected void fillBackground(Graphics2D graphics2d, Rectangle2D rectangle2d, PlotOrientation plotorientation) {
        // Positions are refreshed from the current data area and domain axis before shading, so
        // the band follows the current layout.
        startMarker.updatePosition(this, rectangle2d, getDomainAxis());
        endMarker.updatePosition(this, rectangle2d, getDomainAxis());
        super.fillBackground(graphics2d, rectangle2d, plotorientation);
        // Shading after the background fill puts the band over the background but under the bars,
        // which the plot draws later.
        fillBetweenMarkers(graphics2d, rectangle2d);
    }

    /**
     * This and the range override below are empty, so the plot draws no domain or range markers
     * added to it.
     */
    @Override
    protected void drawDomainMarkers(Graphics2D g2, Rectangle2D dataArea, int index, Layer layer) {
    }

    @Override
    protected void drawRangeMarkers(Graphics2D g2, Rectangle2D dataArea, int index, Layer layer) {
    }

    private void fillBetweenMarkers(Graphics2D g2, Rectangle2D dataArea) {
        if (markers.isEmpty()) return;
        int startX = (int) startMarker.getScreenX();
        int endX = (int) endMarker.getScreenX();
        g2.setPaint(Color.BLACK);
        int height = (int) dataArea.getHeight();
        // Example: with a data area from x 10 to 210, startX 60 and endX 110, normal mode fills x
        // 60 to 110 and mirrored mode fills 10 to 60 and 110 to 210.
        if (!mirrored) {
            g2.fillRect(startX, (int) dataArea.getMinY(), endX - startX, height);
        } else {
            g2.fillRect((int) dataArea.getMinX(), (int) dataArea.getMinY(), startX - (int) dataArea.getMinX(), height);
            g2.fillRect(endX, (int) dataArea.getMinY(), (int) dataArea.getMaxX() - endX, height);
        }
    }

    /**
     * Both arguments are unboxed, so neither may be null; no swap happens here, so start can be
     * set above end.
     */
    public void setMarkerValues(Double start, Double end) {
        startMarker.setValue(start.doubleValue());
        endMarker.setValue(end.doubleValue());
    }

    public void onMousePressed(MouseEvent e) {
        for (Iterator iterator = markers.iterator(); iterator.hasNext();) {
            SpreadRangeException axisSpreadRangeException = (SpreadRangeException) iterator.next();
            // Only the first marker in list order whose area contains the point is pressed, so
            // overlapping markers do not both start a drag.
            if (axisSpreadRangeException.contains(e)) {
                axisSpreadRangeException.press(e);
                return;
            }
        }
    }

    public void onMouseMoved(MouseEvent e) {
        for (Iterator iterator = markers.iterator(); iterator.hasNext();) {
            SpreadRangeException axisSpreadRangeException = (SpreadRangeException) iterator.next();
            // Every marker receives every move, whether or not the pointer is over it.
            axisSpreadRangeException.move(e);
        }
    }

    public void onMouseDragged(MouseEvent e) {
        for (Iterator iterator = markers.iterator(); iterator.hasNext();) {
            SpreadRangeException axisSpreadRangeException = (SpreadRangeException) iterator.next();

            boolean b = axisSpreadRangeException.contains(e);
            // A marker still dragging after the pointer leaves its area keeps following through
            // dragOutside.
            if (b) axisSpreadRangeException.dragInside(e);
            else if (axisSpreadRangeException.isDragging() && !axisSpreadRangeException.contains(e)) axisSpreadRangeException.dragOutside(e);
        }
    }

    public void onMouseReleased(MouseEvent e) {
        for (Iterator iterator = markers.iterator(); iterator.hasNext();) {
            SpreadRangeException axisSpreadRangeException = (SpreadRangeException) iterator.next();
            if (axisSpreadRangeException.isSelected()) axisSpreadRangeException.release(e);
        }
        // Swapping before notifying lets listeners that read getStartValue and getEndValue see
        // them in order.
        swapMarkersIfNeeded();
        notifyListeners();
    }

    private void swapMarkersIfNeeded() {
        if (startMarker.getValue() > endMarker.getValue()) {
            SpreadRangeException tmp = startMarker;
            startMarker = endMarker;
            endMarker = tmp;
            // Indexes follow the roles, so index 0 stays with whichever marker is now the start.
            startMarker.setIndex(0);
            endMarker.setIndex(1);
        }
    }

    public void onMouseClicked(MouseEvent e) {
        for (Iterator iterator = markers.iterator(); iterator.hasNext();) {
            SpreadRangeException axisSpreadRangeException = (SpreadRangeException) iterator.next();
            if (axisSpreadRangeException.isSelected()) axisSpreadRangeException.click(e);
        }
        swapMarkersIfNeeded();
        notifyListeners();
    }

    private void notifyListeners() {
        // Runs after every release and click, even when no marker moved.
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
            HistogramListener histogramListener = (HistogramListener) iterator.next();
            histogramListener.onHistogramMoved();
        }
    }

    public void addListener(HistogramListener listener) {
        listeners.add(listener);
    }

    public void setMarkersVisible(boolean visible) {
        // Both annotations are removed first, so calling this with true again does not add them
        // twice.
        markers.clear();
        removeAnnotation(startMarker);
        removeAnnotation(endMarker);
        if (visible) {
            markers.add(startMarker);
            markers.add(endMarker);
            addAnnotation(startMarker);
            addAnnotation(endMarker);
        }
    }
}
