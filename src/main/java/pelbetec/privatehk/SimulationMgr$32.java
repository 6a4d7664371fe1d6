/*
 * Sends an asynchronous hours request for the selected row and handles both outcomes in an
 * anonymous listener. Either way the text goes through print, which logs it at once and shows it
 * in the helper later on the Swing event thread.
 */
package pelbetec.privatehk;

import feature.lh.BinaryExpr;
import feature.lh.LiquidHoursListener;

import java.awt.Component;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Asks for the selected contract's hours and prints its trading and liquid hours of the coming week to the log and the
 * helper.
 */
class SimulationMgr$32 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$32(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      final ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.getLiquidHoursService().requestLiquidHours(handle, new LiquidHoursListener() {
         public void onLiquidHours(BinaryExpr hours) {
            // The first flag of getDaySchedules is true for the line labelled trading hours and
            // false for the one labelled liquid hours.
            print(handle.getSymbol() + " trading hours: " + hours.getDaySchedules(true, false) + "\n" + handle.getSymbol() + " liquid hours: "
                  + hours.getDaySchedules(false, false));
         }

         public void onLiquidHoursUnavailable() {
            print("No trading and liquid hours for " + handle.getSymbol());
         }
      });
   }

   private void print(final String text) {
      Logger.info(text);
      // invokeLater keeps the helper update on the event thread, whatever thread delivers the
      // callback.
      SwingUtilities.invokeLater(() -> this.getHelper().show(text));
   }
}
