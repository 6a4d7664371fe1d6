package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the data of BZ 20333. No part of this program handles 35=BZ20333.
 */
class SimulationMgr$89 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$89(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=BZ20333" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("BZ 20333 data injected");
   }
}
