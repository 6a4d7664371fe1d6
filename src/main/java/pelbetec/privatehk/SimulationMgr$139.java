package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the IB warrant comp. IV ratio (value: the parameters line) for the selected contract. No part of this program handles 35=WarrantIvRatio.
 */
class SimulationMgr$139 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$139(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectRowText(this, context, "WarrantIvRatio", "IV ratio", "Warrant comp. IV ratio");
   }
}
