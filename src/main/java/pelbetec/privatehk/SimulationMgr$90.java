package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects the OATS defaults of BZ 20225. No part of this program handles 35=OATSDefaults.
 */
class SimulationMgr$90 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$90(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=OATSDefaults" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("OATS defaults injected");
   }
}
