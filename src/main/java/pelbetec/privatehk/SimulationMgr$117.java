package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a CTT size check, case 3 (OrderSize > NBBOSize), for the selected contract. No part of this program handles 35=CttCheck.
 */
class SimulationMgr$117 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$117(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectCttCheck(this, context, "case 3", 400, "TOMSSize=200;NBBOSize=300", "TOMSSize=200, NBBOSize=300");
   }
}
