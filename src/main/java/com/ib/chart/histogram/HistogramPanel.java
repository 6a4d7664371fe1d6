/*
 * Shows a histogram in a Swing chart panel. showResponse turns a ScanHistogramResponse into a
 * stacked two-series dataset, hands the response range to the domain axis and shows the range
 * markers when the response carries a selection. clearData empties the chart and hides the
 * markers. Mouse motion and button events go to listener objects built with this panel, and
 * zooming and the popup menu are off.
 */
package com.ib.chart.histogram;

import javax.swing.JComponent;

import cybezo.HistogramView;

import jutils.Logger;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

import scanner.Bin;
import scanner.histogram.ScanHistogramResponse;
import scanner.sidecar.vehicle.CustomSpreadPanel;
import scanner.sidecar.vehicle.HistogramControl;

public class HistogramPanel extends ChartPanel implements HistogramView {

    public HistogramPanel(boolean isSnapShot, boolean rubberBandEnabled, CustomSpreadPanel sideCarView) {
        super(new HistogramChart(isSnapShot, rubberBandEnabled, sideCarView));
        setDomainZoomable(false);
        setRangeZoomable(false);
        setPopupMenu(null);
        // Draw size limits of 1 to Integer.MAX_VALUE keep ChartPanel from drawing at a bounded
        // size and scaling, so the chart is laid out at the panel's real size.
        setMinimumDrawWidth(1);
        setMaximumDrawWidth(Integer.MAX_VALUE);
        setMinimumDrawHeight(1);
        setMaximumDrawHeight(Integer.MAX_VALUE);
        addMouseMotionListener(new HistogramMouseMotionListener(this));
        addMouseListener(new HistogramMouseListener(this));
    }

    private static CategoryDataset createDataset(ScanHistogramResponse response) {
        if (response == null || response.getBins() == null) return new DefaultCategoryDataset();
        final DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        // calculate the row keys based on the number of bins and the range
        final int rowCount = response.getBins().size();
        final double[] lowerKey = new double[rowCount];
        final double[] upperKey = new double[rowCount];
        // Bins that report an end get chained bounds: the first starts at the lower limit, each
        // later one starts where the previous ended, and the last ends at the upper limit; a
        // single bin spans the two limits.
        if (hasEndBins(response)) {
            for (int i = 0; i < rowCount; i++) {
                lowerKey[i] = (i == 0) ? response.getLowerLimit() : upperKey[i - 1];
                upperKey[i] = (i == rowCount - 1) ? response.getUpperLimit() : response.getBins().get(i).getEnd().doubleValue();
            }
        } else {
            // Otherwise bins get equal widths: limits 0 and 10 with 4 bins give an increment of
            // 2.5 and bins [0, 2.5], [2.5, 5], [5, 7.5], [7.5, 10].
            final double increment = (response.getUpperLimit() - response.getLowerLimit()) / rowCount;
            for (int i = 0; i < rowCount; i++) {
                lowerKey[i] = response.getLowerLimit() + i * increment;
                upperKey[i] = response.getLowerLimit() + i * increment + increment;
            }
        }

        // now read the data from the response...
        for (int binIndex = 0; binIndex < rowCount; binIndex++) {
            Object object = response.getBins().get(binIndex);

            int total = ((Bin) object).getTotal();

            int begin = response.getBins().get(binIndex).getPartial();
            // Each bin adds two stacked values under its Integer index: the partial count as part
            // 0 and the rest as part 1, so total 10 with partial 3 gives 3 and 7 and a bar of
            // height 10. HistogramAxis reads row keys in pairs based on this order.
            dataset.addValue(begin, new BinKey(lowerKey[binIndex], upperKey[binIndex], 0), new Integer(binIndex));
            dataset.addValue(total - begin, new BinKey(lowerKey[binIndex], upperKey[binIndex], 1), new Integer(binIndex));
        }

        return dataset;
    }

    private static boolean hasEndBins(ScanHistogramResponse response) {
        int count = 0;
        // The last bin's end is not checked, since its upper bound comes from the upper limit.
        for (int j = 0; j < response.getBins().size() - 1; j++) {
            if (response.getBins().get(j).getEnd() != null) {
                count++;
            }
        }
        if (count == response.getBins().size() - 1) {
            return true;
        }
        // A mix of bins with and without an end is logged and falls back to equal widths.
        if (count != 0) {
            Logger.warning("Inconsistent scan histogram response : some of the bins have <end> tag, and others not");
        }
        return false;
    }

    public void clearData() {
        final CategoryPlot plot = (CategoryPlot) getChart().getPlot();
        plot.setDataset(new DefaultCategoryDataset());
        ((HistogramPlot) plot).setMarkersVisible(false);
    }

    /**
     * The response must be non-null here, because the axis range is read from it even though
     * createDataset accepts null.
     */
    public void showResponse(ScanHistogramResponse response) {
        CategoryPlot plot = (CategoryPlot) getChart().getPlot();
        plot.setDataset(createDataset(response));
        setRangeZoomable(false);
        setDomainZoomable(false);
        ((HistogramAxis) plot.getDomainAxis()).setRange(response);
        ((HistogramPlot) plot).setMarkersVisible(Logger.isNotEmpty(response.getSelection()));
    }

    public HistogramControl getHistogramPlot() {
        return (HistogramControl) getChart().getPlot();
    }

    public JComponent asComponent() {
        return this;
    }
}
