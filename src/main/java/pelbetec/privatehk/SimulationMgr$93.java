package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects a group blotter order for the selected contract. No part of this program handles 35=GroupBlotterOrder.
 */
class SimulationMgr$93 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$93(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=GroupBlotterOrder" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Group blotter order injected for " + handle.getSymbol());
   }
}
