package cybezo.data;

/**
 * An unloaded chart clears its status line.
 */
class ChartUnloadTask implements Runnable {
   final ChartDataSource source;

   ChartUnloadTask(ChartDataSource source) {
      this.source = source;
   }

   public void run() {
      ChartDataSource.chartOf(this.source).showStatusMessage("");
   }
}
