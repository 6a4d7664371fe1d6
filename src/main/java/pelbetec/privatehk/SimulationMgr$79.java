package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the delay of the response to ComparableBondsReq. No part of this program handles 35=ComparableBondsDelay.
 */
class SimulationMgr$79 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$79(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=ComparableBondsDelay" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("ComparableBondsReq delay injected");
   }
}
