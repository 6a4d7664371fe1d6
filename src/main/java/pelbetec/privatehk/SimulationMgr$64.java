package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the switch that enables the SizeOp modify dialog for ES FUT trades as a SizeOpModify message.
 */
class SimulationMgr$64 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$64(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "SizeOpModify", false, this.getLabel());
   }
}
