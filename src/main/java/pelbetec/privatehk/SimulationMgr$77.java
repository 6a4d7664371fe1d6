package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects an imbalance tick for the selected contract. No part of this program handles 35=ImbalanceTick.
 */
class SimulationMgr$77 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$77(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=ImbalanceTick" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Imbalance tick injected for " + handle.getSymbol());
   }
}
