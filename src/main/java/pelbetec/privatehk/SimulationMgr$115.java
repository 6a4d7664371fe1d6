package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a CTT size check, case 1 (OrderSize <= TOMSSize and OrderSize <= NBBOSize), for the selected contract as a CttCheck message.
 */
class SimulationMgr$115 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$115(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "CttCheck", true, "OrderSize=100;TOMSSize=200;NBBOSize=300");
   }
}
