package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects exchange groups (the parameters line) for the selected combo as an ExchangeGroups message.
 */
class SimulationMgr$141 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$141(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "ExchangeGroups", true, this.getLabel());
   }
}
