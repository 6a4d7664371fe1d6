/*
 * Builds the histogram chart as a HistogramPlot over an empty dataset, with a HistogramAxis on the
 * domain side and a hidden number axis for values. It has no title or legend, uses the palette
 * background and shows no outline, border or gridlines.
 */
package com.ib.chart.histogram;

import java.awt.Color;
import java.awt.Font;

import veldaren.sidecar.SidecarView;

import jutils.ColorPalette;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

import scanner.sidecar.vehicle.CustomSpreadPanel;

public class HistogramChart extends JFreeChart {

    private static final Color whiteColor = Color.WHITE;
    private static final Color grayColor = new Color(150, 150, 150);
    /**
     * Passed to HistogramAxis, which divides the tick count by tickCount - 2, here 4, to space the
     * labelled ticks.
     */
    private static final int tickCount = 6;

    public HistogramChart(boolean isSnapShot, boolean rubberBandEnabled, CustomSpreadPanel sideCarView) {
        super(null, DEFAULT_TITLE_FONT, new HistogramPlot(new DefaultCategoryDataset(), new HistogramAxis(sideCarView, tickCount), new NumberAxis(null), new StackedBarRenderer(), isSnapShot, rubberBandEnabled), false);
        setBackgroundPaint(ColorPalette.chartBackground);

        CategoryPlot plot = (CategoryPlot) getPlot();
        plot.setBackgroundPaint(ColorPalette.chartBackground);
        setBorderVisible(false);
        plot.setOutlineVisible(false);

        // custom bar renderer
        plot.setRenderer(new HistogramBarRenderer(this));
        plot.getRangeAxis().setVisible(false);
        plot.getDomainAxis().setVisible(true);
        Font font = SidecarView.baseFont.deriveFont(16f);
        // HistogramAxis puts its own 9-point sub-label font into each label fragment, and a
        // fragment draws with its own font, so this 16-point font does not size those labels.
        plot.getDomainAxis().setTickLabelFont(font);
        plot.getDomainAxis().setTickLabelPaint(Color.WHITE);
        plot.setDomainGridlinesVisible(false);
        plot.setRangeGridlinesVisible(false);

        setAntiAlias(true);
        setTextAntiAlias(true);
    }

    static Color getWhiteColor() {
        return whiteColor;
    }

    static Color getGrayColor() {
        return grayColor;
    }
}
