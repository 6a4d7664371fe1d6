package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the IB warrant comp. IV ratio (the parameters line) for the selected contract as a WarrantIvRatio message.
 */
class SimulationMgr$139 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$139(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "WarrantIvRatio", true, this.getLabel());
   }
}
