package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Sends an AverageCostPnl message that switches the selected contract to the average cost PnL method.
 */
class SimulationMgr$15 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$15(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=AverageCostPnl" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "1=" + context.getAccountId());
      this.getHelper().show("Average Cost PnL method sent for " + handle.getSymbol());
   }
}
