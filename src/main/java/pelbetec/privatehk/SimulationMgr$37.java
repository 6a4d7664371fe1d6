/*
 * Parses an optional repeat count, then loops that many times over the rows of the workspace's
 * first section. On each pass it fires an empty NEWS tick on every row's tick source and counts
 * them.
 */
package pelbetec.privatehk;

import generictick.TickTypes;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Hands empty news ticks to the news tick listeners of every quote monitor contract, the given number of times (one
 * when blank).
 */
class SimulationMgr$37 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$37(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // A count of zero or less runs no loop and reports 0 ticks.
      int times = 1;
      if (!Logger.isEmpty(this.getLabel()) && !this.getLabel().trim().isEmpty()) {
         try {
            times = Integer.parseInt(this.getLabel().trim());
         } catch (NumberFormatException ex) {
            this.getHelper().show("Please enter number of consecutive requests or leave it blank for one");
            return;
         }
      }

      int count = 0;
      for (int i = 0; i < times; ++i) {
         for (Object row : context.getWorkspace().getSections().get(0).getRows()) {
            ValueHandle handle = (ValueHandle) row;
            handle.getTickSource().fire(handle, TickTypes.NEWS, "");
            // The total is the repeat count multiplied by the row count; for example, 3 repeats
            // over 5 rows report 15.
            ++count;
         }
      }

      this.getHelper().show(count + " empty news tick(s) sent");
   }
}
