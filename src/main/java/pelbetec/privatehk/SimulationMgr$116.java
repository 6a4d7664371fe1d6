package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a CTT size check, case 2 (OrderSize > TOMSSize and OrderSize <= NBBOSize), for the selected contract. No part of this program handles 35=CttCheck.
 */
class SimulationMgr$116 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$116(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectCttCheck(this, context, "case 2", 250, "TOMSSize=200;NBBOSize=300", "TOMSSize=200, NBBOSize=300");
   }
}
