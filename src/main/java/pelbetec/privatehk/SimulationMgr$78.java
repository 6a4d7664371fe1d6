package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects a last with violation for DMM for the selected contract, stamped now (60). No part of this program handles 35=DMMLastViolation.
 */
class SimulationMgr$78 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$78(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=DMMLastViolation" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "31=" + handle.getQuote(ValueHandle.LAST) + FixConstants.FIELD_SEPARATOR + "60=" + System.currentTimeMillis() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("DMM last with violation injected for " + handle.getSymbol());
   }
}
