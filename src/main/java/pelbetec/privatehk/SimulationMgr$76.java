package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a DMM guideline/sequence tick for the selected contract as a DMMGuideline message.
 */
class SimulationMgr$76 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$76(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "DMMGuideline", true, this.getLabel());
   }
}
