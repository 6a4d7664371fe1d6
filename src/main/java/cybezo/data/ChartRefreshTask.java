/*
 * Asks the source's chart for a throttled redraw, passing false where ChartLoadTask passes true
 * for an immediate one.
 */
package cybezo.data;

/**
 * A refreshed chart redraws, throttled.
 */
class ChartRefreshTask implements Runnable {
   final ChartDataSource source;

   ChartRefreshTask(ChartDataSource source) {
      this.source = source;
   }

   public void run() {
      ChartDataSource.chartOf(this.source).scheduleRefresh(false);
   }
}
