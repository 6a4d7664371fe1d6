package com.ib.chart.histogram;

import java.awt.Paint;

import org.jfree.chart.renderer.category.StackedBarRenderer;

/**
 * Draws each bin as a stacked bar: the part the scan keeps in white, the rest in gray.
 */
class HistogramBarRenderer extends StackedBarRenderer {

    HistogramBarRenderer(HistogramChart chart) {
        setDrawBarOutline(false);
        setItemMargin(0.0);
    }

    @Override
    public Paint getItemPaint(int row, int column) {
        return row % 2 == 0 ? HistogramChart.getWhiteColor() : HistogramChart.getGrayColor();
    }
}
