package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Sends a PMM record for the selected contract, with the parameters line as its text.
 */
class SimulationMgr$3 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$3(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=PmmRecord" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55="
            + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "58=" + (this.getLabel() == null ? "" : this.getLabel()));
      this.getHelper().show("PMM record sent for " + handle.getSymbol());
   }
}
