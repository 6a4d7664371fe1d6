package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects an imbalance tick for the selected contract as an ImbalanceTick message.
 */
class SimulationMgr$77 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$77(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "ImbalanceTick", true, this.getLabel());
   }
}
