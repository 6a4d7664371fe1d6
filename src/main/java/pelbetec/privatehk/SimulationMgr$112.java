package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a bond RFQ generic tick (value: the parameters line) for the selected contract. No part of this program handles 35=BondRfqTick.
 */
class SimulationMgr$112 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$112(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectRowText(this, context, "BondRfqTick", "tick value", "Bond RFQ generic tick");
   }
}
