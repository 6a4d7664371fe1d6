package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a dealer's answer to an RFQ (text: the parameters line) for the selected contract. No part of this program handles 35=RfqDealerResponse.
 */
class SimulationMgr$114 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$114(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectRowText(this, context, "RfqDealerResponse", "dealer response", "RFQ dealer response");
   }
}
