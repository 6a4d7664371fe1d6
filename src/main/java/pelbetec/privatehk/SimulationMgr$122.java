/*
 * Adds a 0.6 dividend payment to the derived dividend schedule of the selected value, then
 * recalculates that schedule. Nothing happens when private hotkeys are not allowed, when nothing
 * is selected, when the value is unresolved, or when no schedule exists for it.
 */
package pelbetec.privatehk;

import feature.dividends.DerivedSchedule;
import feature.dividends.DividendPayment;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.DateValue;
import jutils.Logger;

import optionmodel.Expiry;

class SimulationMgr$122 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$122(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   /**
    * Add fake currect dividend
    */
   @Override
   public void perform(ClientContext context, Component source) {
      int flag = PrivateHotkeyAction.counter;
      // When the shared counter is 0, this returns silently if the settings disallow private
      // hotkeys. No message is shown in that case.
      if (flag == 0 && !context.getSettings().allowsPrivateHotkeys()) {
         return;
      }

      ValueHandle handle = context.getWorkspace().getSelectedValue();
      // A missing selection is logged as an error rather than shown in the UI.
      if (flag == 0 && handle == null) {
         Logger.error("select ec");
         if (flag == 0) {
            return;
         }
      }

      // Only resolved values are looked up for a schedule.
      if (handle.isResolved()) {
         DerivedSchedule schedule = this.getContext().getDividendSchedules().getSchedule(handle);
         if (schedule != null) {
            DateValue date = new DateValue();
            // The payment's expiry is 30 days after a freshly constructed DateValue. It has an
            // amount of 0.6, three null arguments, and a final true flag.
            DividendPayment payment = new DividendPayment(0.6D, new Expiry(date.plusDays(30)), null, null, null, true);
            schedule.addPayment(payment);
            // recalculate runs after addPayment, so it sees the added payment.
            schedule.recalculate();
            Logger.info("fake special dividend added");
         }
      }

   }
}
