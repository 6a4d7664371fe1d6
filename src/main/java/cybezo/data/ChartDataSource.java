/*
 * Chart-backed data source whose load, unload and refresh each queue a task through
 * Logger.invokeLater instead of working on the calling thread. The contract filter comes from the
 * chart context. The source always reports itself as available and realtime.
 */
package cybezo.data;

import com.ib.chart.gui.ChartContext;

import solleza.DataSourceBase;

import solleza.misc.ContractFilter;

import jutils.Logger;

public class ChartDataSource extends DataSourceBase {
   private final ChartContext chart;

   public ChartContext getChart() {
      return this.chart;
   }

   public ChartDataSource(ChartContext model) {
      super(model);
      this.chart = model;
   }

   @Override
   public void load() {
      Logger.invokeLater(new ChartLoadTask(this));
   }

   @Override
   public void unload() {
      Logger.invokeLater(new ChartUnloadTask(this));
   }

   @Override
   public void refresh() {
      Logger.invokeLater(new ChartRefreshTask(this));
   }

   @Override
   public boolean isAvailable() {
      return true;
   }

   @Override
   public boolean isRealtime() {
      return true;
   }

   @Override
   public ContractFilter getFilter() {
      return this.chart.getContractFilter();
   }

   static ChartContext chartOf(ChartDataSource source) {
      return source.chart;
   }
}
