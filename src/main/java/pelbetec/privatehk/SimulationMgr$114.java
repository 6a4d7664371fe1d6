package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a dealer's answer to an RFQ (the parameters line) for the selected contract as a RfqDealerResponse message.
 */
class SimulationMgr$114 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$114(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "RfqDealerResponse", true, this.getLabel());
   }
}
