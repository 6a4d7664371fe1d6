/*
 * Rebuilds the chart's dataset with InsideChartPlot.createDataset and installs it on the same
 * chart each time it runs.
 */
package com.ib.chart.insidechart;

class DatasetUpdater implements Runnable {
   final InsideChartPlot chart;

   DatasetUpdater(InsideChartPlot chart) {
      this.chart = chart;
   }

   public void run() {
      this.chart.setDataset(InsideChartPlot.createDataset(this.chart));
   }
}
