package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects negative SLB lots for the selected contract as a NegativeSlbLots message.
 */
class SimulationMgr$97 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$97(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "NegativeSlbLots", true, this.getLabel());
   }
}
