package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a CTT size check, case 1 (OrderSize <= TOMSSize and OrderSize <= NBBOSize), for the selected contract. No part of this program handles 35=CttCheck.
 */
class SimulationMgr$115 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$115(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectCttCheck(this, context, "case 1", 100, "TOMSSize=200;NBBOSize=300", "TOMSSize=200, NBBOSize=300");
   }
}
