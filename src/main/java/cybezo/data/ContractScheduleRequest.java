/*
 * Handles the schedule step for one base contract as its indicative-result listener. It queries
 * the indicative contract if one is given and the base contract otherwise, then asks the
 * liquid-hours service for its schedule and keeps it. Each liquid-hours reply counts the shared
 * latch down once, whether or not a schedule came. This lets a waiter on the latch merge the
 * results once every request has answered.
 */
package cybezo.data;

import feature.lh.BinaryExpr;
import feature.lh.LiquidHoursListener;

import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

import jclient.ValueHandle;

import cybezo.IndicativeResultListener;

import jutils.ChartLogWriter;
import jutils.DebugLog;

class ContractScheduleRequest implements LiquidHoursListener, IndicativeResultListener {
   /**
    * Stays null until an indicative outcome arrives. After that it holds the contract actually
    * queried.
    */
   private ValueHandle contract;
   private final ValueHandle baseContract;
   private final CountDownLatch latch;
   private BinaryExpr schedule;
   private final boolean weekly;

   public BinaryExpr getSchedule() {
      return this.schedule;
   }

   public ContractScheduleRequest(ValueHandle baseContract, CountDownLatch latch, boolean weekly) {
      this.latch = latch;
      this.baseContract = baseContract;
      this.weekly = weekly;
   }

   private void requestSchedule(ValueHandle ec) {
      this.contract = ec;
      DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.FINER, this, new Object[]{"Request", this.contract});
      TradingScheduleSource.getManager().getLiquidHoursService().requestLiquidHours(this.contract, this);
   }

   @Override
   public void onLiquidHours(BinaryExpr liquidHours) {
      // A null or empty reply leaves the schedule null, so the merge skips this request. The latch
      // is still counted down, so the waiter is not held until its timeout.
      if (liquidHours != null && !liquidHours.isEmpty()) {
         this.schedule = liquidHours;
         DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.FINER, this, new Object[]{"received schedule", this.contract, this.weekly});
         this.latch.countDown();
      } else {
         DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.WARNING, this, new Object[]{"No trading hours", this.contract});
         this.schedule = null;
         this.latch.countDown();
      }
   }

   @Override
   public void onLiquidHoursUnavailable() {
      this.onLiquidHours((BinaryExpr) null);
   }

   @Override
   public void onIndicativeContract(ValueHandle ec) {
      this.requestSchedule(ec);
   }

   @Override
   public void onIndicativeContractNotRequired() {
      this.requestSchedule(this.baseContract);
   }

   @Override
   public void onIndicativeFailed(String message) {
      // A failed indicative lookup falls back to querying the base contract, so the latch still
      // gets its count.
      DebugLog.log(ChartLogWriter.DebugArea.LIQUID_HOURS, Level.WARNING, this, new Object[]{"Indicative data failed", message, this.baseContract});
      this.onIndicativeContractNotRequired();
   }
}
