/*
 * Hands each press, release and click on a histogram panel to its plot, then repaints the panel,
 * so that marker selection and moves show at once.
 */
package com.ib.chart.histogram;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Hands the histogram's presses, releases and clicks to its markers.
 */
class HistogramMouseListener extends MouseAdapter {
    final HistogramPanel panel;

    HistogramMouseListener(HistogramPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The plot handles the event before the repaint, so the repaint draws its updated state.
        panel.getHistogramPlot().onMousePressed(e);
        panel.repaint();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        panel.getHistogramPlot().onMouseReleased(e);
        panel.repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        panel.getHistogramPlot().onMouseClicked(e);
        panel.repaint();
    }
}
