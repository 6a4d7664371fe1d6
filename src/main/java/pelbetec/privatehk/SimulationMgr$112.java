package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a bond RFQ generic tick (the parameters line) for the selected contract as a BondRfqTick message.
 */
class SimulationMgr$112 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$112(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "BondRfqTick", true, this.getLabel());
   }
}
