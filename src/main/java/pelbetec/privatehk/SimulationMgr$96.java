package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects an SLB market data push for the selected contract as a SlbMarketData message.
 */
class SimulationMgr$96 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$96(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "SlbMarketData", true, this.getLabel());
   }
}
