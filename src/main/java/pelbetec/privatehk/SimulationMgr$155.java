package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the first trading date (yyyyMMdd in the contract's timezone: the parameters line) of the selected contract as a FirstTradingDate message.
 */
class SimulationMgr$155 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$155(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "FirstTradingDate", true, this.getLabel());
   }
}
