package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a CTT size check, case 3.5 (OrderSize > TOMSSize and no NBBOSize), for the selected contract. No part of this program handles 35=CttCheck.
 */
class SimulationMgr$118 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$118(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectCttCheck(this, context, "case 3.5", 250, "TOMSSize=200", "TOMSSize=200, no NBBOSize");
   }
}
