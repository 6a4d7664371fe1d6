package cybezo.data;

/**
 * A loaded chart redraws at once.
 */
class ChartLoadTask implements Runnable {
   final ChartDataSource source;

   ChartLoadTask(ChartDataSource source) {
      this.source = source;
   }

   public void run() {
      ChartDataSource.chartOf(this.source).scheduleRefresh(true);
   }
}
