package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a CTT size check, case 3.5 (OrderSize > TOMSSize and no NBBOSize), for the selected contract as a CttCheck message.
 */
class SimulationMgr$118 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$118(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "CttCheck", true, "OrderSize=250;TOMSSize=200");
   }
}
