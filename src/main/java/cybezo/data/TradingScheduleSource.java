/*
 * Holds the trading schedule for the current contract set and weekly flag, loading it on demand
 * and delivering it to callbacks. updateContracts drops cached results when either input changes.
 * dispatchTo answers at once from the snapshot if there is one. Otherwise it registers the
 * callback, sends the load-start notice and starts a ScheduleLoader. The loader writes the
 * schedule and snapshot under this object's lock, then publishes. Publishing queues a task that
 * fires the snapshot to the registered callbacks and clears them.
 */
package cybezo.data;

import feature.lh.BinaryExpr;

import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.ArrayUtil;
import jutils.CallbackSet;
import jutils.Logger;

public class TradingScheduleSource {
   private final CallbackSet tracker = new CallbackSet();
   /**
    * Holds the loader whose result may still be published. It is cleared on a contract change or
    * reset, so results from older loaders are dropped.
    */
   private final AtomicReference pendingLoad = new AtomicReference();
   private ValueHandle[] contracts;
   private boolean weekly;
   private volatile BinaryExpr schedule;
   private volatile WeeklySchedule snapshot;
   private static final int TIMEOUT_SECONDS = 30;

   public BinaryExpr getSchedule() {
      return this.schedule;
   }

   public WeeklySchedule getSnapshot() {
      return this.snapshot;
   }

   public boolean hasSnapshot() {
      return this.snapshot != null;
   }

   private static ClientContext defaultManager() {
      return ClientContext.getInstance();
   }

   public synchronized void updateContracts(boolean isWeekly, ValueHandle[] ecs) {
      // An empty contract array is ignored and keeps the previous state. The same elements with
      // the same flag change nothing, so the cached snapshot survives.
      if (!ValueHandle.isEmpty(ecs) && (isWeekly != this.weekly || !ArrayUtil.sameElements(this.contracts, ecs))) {
         this.contracts = ecs;
         this.weekly = isWeekly;
         this.pendingLoad.set(null);
         this.schedule = null;
         this.snapshot = null;
      }
   }

   public void reset() {
      this.tracker.clear();
      this.pendingLoad.set(null);
   }

   public void addCallback(ScheduleCallback l) {
      // Registers through dispatchTo. When a snapshot already exists, the callback receives it at
      // once and is not tracked.
      this.dispatchTo(l);
   }

   public void removeCallback(ScheduleCallback l) {
      this.tracker.remove(l);
   }

   public void dispatchTo(ScheduleCallback l) {
      ValueHandle[] ecs = this.contracts;
      // With no contracts, the callback gets the current snapshot immediately, which may be null.
      // Without a snapshot, each call starts a new loader that replaces the pending one. Callbacks
      // tracked earlier then receive the newer loader's result.
      if (this.hasSnapshot() || ValueHandle.isEmpty(ecs)) {
         l.onResult(this.snapshot);
      } else {
         this.tracker.add(l);
         l.onScheduleUpdated();
         this.startLoad(ecs);
      }
   }

   public void refresh(boolean weekly, ScheduleCallback l, ValueHandle[] ecs) {
      this.updateContracts(weekly, ecs);
      this.dispatchTo(l);
   }

   private void startLoad(ValueHandle[] ecs) {
      ScheduleLoader loader = new ScheduleLoader(this, null);
      this.pendingLoad.set(loader);
      loader.load(ecs);
   }

   private void publish() {
      // The snapshot is captured now, so the queued task delivers this value even if
      // updateContracts clears the field before it runs.
      WeeklySchedule ws = this.snapshot;
      Logger.invokeLater(new ScheduleUpdateTask(this, ws));
   }

   static CallbackSet trackerOf(TradingScheduleSource source) {
      return source.tracker;
   }

   static ClientContext getManager() {
      return defaultManager();
   }

   static boolean isWeekly(TradingScheduleSource source) {
      return source.weekly;
   }

   static AtomicReference getPendingLoad(TradingScheduleSource source) {
      return source.pendingLoad;
   }

   static BinaryExpr setSchedule(TradingScheduleSource source, BinaryExpr schedule) {
      source.schedule = schedule;
      return schedule;
   }

   static WeeklySchedule setSnapshot(TradingScheduleSource source, WeeklySchedule snapshot) {
      source.snapshot = snapshot;
      return snapshot;
   }

   static WeeklySchedule snapshotOf(TradingScheduleSource source) {
      return source.snapshot;
   }

   static void publishFor(TradingScheduleSource source) {
      source.publish();
   }
}
