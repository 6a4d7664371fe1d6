/*
 * Checks that the workspace's selected row is a fixed income contract, then has SimulationActions
 * publish a bid/ask yield change for it and shows its symbol in the helper. With no selection, or
 * with a contract of another kind, it only shows a prompt.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

/**
 * Publishes a bid/ask yield change for the selected fixed income contract through the deep data channel.
 */
class SimulationMgr$14 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$14(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      if (handle == null || !handle.isFixedIncome()) {
         this.getHelper().show("Please select a FixedIncome contract in main table");
         return;
      }

      SimulationActions.requestBidAskYield(handle);
      this.getHelper().show("Bid/ask yield changes published for " + handle.getSymbol());
   }
}
