package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the switch of the selected contract to the average cost PnL method as an AverageCostPnl message.
 */
class SimulationMgr$15 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$15(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "AverageCostPnl", true, this.getLabel());
   }
}
