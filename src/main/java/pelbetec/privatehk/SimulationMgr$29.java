package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the market cap price (the parameters line) of the selected contract as a MarketCapPrice message.
 */
class SimulationMgr$29 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$29(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "MarketCapPrice", true, this.getLabel());
   }
}
