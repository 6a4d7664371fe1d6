package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Sends an EconomicValueRule message for the selected contract; the parameters line is the rule.
 */
class SimulationMgr$31 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$31(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=EconomicValueRule" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "58="
            + (this.getLabel() == null ? "" : this.getLabel().trim()));
      this.getHelper().show("EconomicValue rule sent for " + handle.getSymbol());
   }
}
