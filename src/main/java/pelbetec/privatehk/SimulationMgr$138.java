package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a DDE request (the parameters line, e.g. IBM;bid) as a DdeRequest message.
 */
class SimulationMgr$138 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$138(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "DdeRequest", false, this.getLabel());
   }
}
