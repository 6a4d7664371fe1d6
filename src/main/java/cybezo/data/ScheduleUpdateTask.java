/*
 * Queued by the source's publish. It fires the captured snapshot to every tracked callback, then
 * clears the tracker, so each registered callback gets one result.
 */
package cybezo.data;

class ScheduleUpdateTask implements Runnable {
   final WeeklySchedule snapshot;
   final TradingScheduleSource owner;

   ScheduleUpdateTask(TradingScheduleSource owner, WeeklySchedule snapshot) {
      this.owner = owner;
      this.snapshot = snapshot;
   }

   public void run() {
      TradingScheduleSource.trackerOf(this.owner).fire(this.snapshot);
      TradingScheduleSource.trackerOf(this.owner).clear();
   }
}
