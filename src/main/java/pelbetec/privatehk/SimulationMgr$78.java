package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a last with violation for DMM for the selected contract, stamped now as a DMMLastViolation message.
 */
class SimulationMgr$78 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$78(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "DMMLastViolation", true, "ts=" + System.currentTimeMillis());
   }
}
