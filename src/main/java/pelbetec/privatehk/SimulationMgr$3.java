package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a PMM record for the selected contract (text: the parameters line) as a PmmRecord message.
 */
class SimulationMgr$3 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$3(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "PmmRecord", true, this.getLabel());
   }
}
