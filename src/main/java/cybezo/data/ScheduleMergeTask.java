/*
 * Runs on the loader's thread. It waits for the request latch, then merges every schedule received
 * into one. The first schedule is cloned and the others are merged into the clone, so no request's
 * own schedule is changed. The result, which is null if none arrived, is handed back to the
 * loader.
 */
package cybezo.data;

import feature.lh.BinaryExpr;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import jutils.ChartLogWriter;
import jutils.DebugLog;

class ScheduleMergeTask implements Runnable {
   final Map schedules;
   final Collection contracts;
   final ScheduleLoader loader;

   ScheduleMergeTask(ScheduleLoader loader, Map schedules, Collection contracts) {
      this.loader = loader;
      this.schedules = schedules;
      this.contracts = contracts;
   }

   public void run() {
      BinaryExpr result = null;

      try {
         // await returns false on timeout rather than throwing. The return value is ignored, so
         // after 30 seconds whatever has arrived is merged anyway.
         ScheduleLoader.getLatch(this.loader).await(30L, TimeUnit.SECONDS);

         // Merge every received schedule into a single one
         for (Object item : this.schedules.entrySet()) {
            ContractScheduleRequest r = (ContractScheduleRequest) ((Map.Entry) item).getValue();
            if (r == null || r.getSchedule() == null) {
               continue;
            }

            if (result == null) {
               result = (BinaryExpr) r.getSchedule().clone();
            } else {
               result.merge(r.getSchedule(), false);
            }
         }
      } catch (InterruptedException e) {
         // After an interrupt, the partial result, possibly null, is still passed to the loader
         // below.
         DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.SEVERE, this.loader.owner, new Object[]{"Query of multiple ecs timed out", this.contracts});
      }

      this.loader.onLiquidHours(result);
   }
}
