/*
 * Loads the trading schedule for a set of contracts on behalf of one TradingScheduleSource. It
 * builds one ContractScheduleRequest per distinct contract, all sharing a latch sized to the
 * input. It then starts a thread that waits on the latch and merges the results, and asks the
 * indicative resolver about each contract. The merged schedule returns through onLiquidHours. It
 * is published only if this loader is still the owner's pending load.
 */
package cybezo.data;

import feature.lh.BinaryExpr;
import feature.lh.LiquidHoursListener;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

import jclient.ValueHandle;

import cybezo.IndicativeResultListener;

import jutils.ChartLogWriter;
import jutils.DebugLog;
import jutils.NamedThread;

class ScheduleLoader implements LiquidHoursListener {
   private CountDownLatch latch;
   final TradingScheduleSource owner;

   private ScheduleLoader(TradingScheduleSource owner) {
      this.owner = owner;
   }

   public void load(ValueHandle[] ecs) {
      this.loadAll(Arrays.asList(ecs));
   }

   private void loadAll(Collection<ValueHandle> xs) {
      if (xs != null) {
         if (xs.size() > 0) {
            Map<ValueHandle, IndicativeResultListener> requests = new HashMap<>();
            // The latch starts at the full input size, nulls and repeats included. For [A, null,
            // A] it starts at 3, drops to 1 during the loop, and reaches 0 once A's request
            // answers.
            this.latch = new CountDownLatch(xs.size());

            for (ValueHandle ec : xs) {
               if (ec == null || requests.containsKey(ec)) {
                  this.latch.countDown();
                  continue;
               }

               // Equal contracts share one map entry; repeats count down at once, like null
               // elements, so the merge does not wait for them.
               requests.put(ec, new ContractScheduleRequest(ec, this.latch, TradingScheduleSource.isWeekly(this.owner)));
            }

            // The merge thread starts before any request is sent. Replies that come first are
            // still counted, because the latch keeps the count.
            Runnable job = new ScheduleMergeTask(this, requests, xs);
            new NamedThread(job, "Trading Schedule Processor").start();
            DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.FINER, this, new Object[]{"Request", xs});

            for (Map.Entry<ValueHandle, IndicativeResultListener> item : requests.entrySet()) {
               TradingScheduleSource.getManager().getMarketData().getIndicativeResolver().requestIndicative(item.getKey(), item.getValue());
            }
         }
      }
   }

   @Override
   public void onLiquidHours(BinaryExpr loaded) {
      // Only the loader still registered as pending may publish. A loader replaced by a newer
      // load, or cleared by updateContracts, drops its result. The owner's lock keeps
      // updateContracts from clearing the cache between the check and the writes.
      synchronized (this.owner) {
         if (TradingScheduleSource.getPendingLoad(this.owner).compareAndSet(this, null)) {
            // A null or empty merge result clears both the schedule and the snapshot but still
            // publishes, so waiting callbacks receive null.
            if (loaded == null || loaded.isEmpty()) {
               DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.WARNING, this, new Object[]{"No trading hours"});
               TradingScheduleSource.setSchedule(this.owner, null);
               TradingScheduleSource.setSnapshot(this.owner, null);
               TradingScheduleSource.publishFor(this.owner);
            } else {
               TradingScheduleSource.setSchedule(this.owner, loaded);
               // The snapshot is built with the owner's weekly flag as it is at publish time.
               TradingScheduleSource.setSnapshot(this.owner, new WeeklySchedule(loaded, TradingScheduleSource.isWeekly(this.owner)));
               DebugLog.log(
                  ChartLogWriter.DebugArea.LIQUID_HOURS,
                  Level.FINER,
                  this,
                  new Object[]{"weekly schedule", TradingScheduleSource.isWeekly(this.owner), TradingScheduleSource.snapshotOf(this.owner)}
               );
               TradingScheduleSource.publishFor(this.owner);
            }
         } else {
            DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.FINER, this, new Object[]{"Chart changed"});
         }
      }
   }

   @Override
   public void onLiquidHoursUnavailable() {
      this.onLiquidHours((BinaryExpr) null);
   }

   ScheduleLoader(TradingScheduleSource owner, ScheduleUpdateTask unused) {
      this(owner);
   }

   /**
    * Gives the merge task the latch built by the most recent loadAll.
    */
   static CountDownLatch getLatch(ScheduleLoader loader) {
      return loader.latch;
   }
}
