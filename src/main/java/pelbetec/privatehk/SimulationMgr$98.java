package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the cancel of all RFQs. No part of this program handles 35=CancelAllRfqs.
 */
class SimulationMgr$98 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$98(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=CancelAllRfqs" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Cancel of all RFQs injected");
   }
}
