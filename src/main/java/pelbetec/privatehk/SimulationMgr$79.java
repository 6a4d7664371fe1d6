package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the delay of the response to ComparableBondsReq as a ComparableBondsDelay message.
 */
class SimulationMgr$79 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$79(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "ComparableBondsDelay", false, this.getLabel());
   }
}
