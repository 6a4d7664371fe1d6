package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a bond accrued interest generic tick (the parameters line) for the selected contract as an AccruedInterestTick message.
 */
class SimulationMgr$144 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$144(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "AccruedInterestTick", true, this.getLabel());
   }
}
