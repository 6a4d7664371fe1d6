package com.ib.chart.histogram;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Hands the mouse's moves and drags over the histogram to its markers.
 */
class HistogramMouseMotionListener implements MouseMotionListener {
    final HistogramPanel panel;

    HistogramMouseMotionListener(HistogramPanel panel) {
        this.panel = panel;
    }

    public void mouseMoved(MouseEvent e) {
        panel.getHistogramPlot().onMouseMoved(e);
        panel.repaint();
    }

    public void mouseDragged(MouseEvent e) {
        panel.getHistogramPlot().onMouseDragged(e);
        panel.repaint();
    }
}
