package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects misc data (the parameters line) for the selected contract as a MiscData message.
 */
class SimulationMgr$103 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$103(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "MiscData", true, this.getLabel());
   }
}
