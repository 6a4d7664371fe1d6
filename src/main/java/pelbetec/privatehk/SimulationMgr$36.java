package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the request that creates the IBIS-B anchor window as an IbisAnchorWindow message.
 */
class SimulationMgr$36 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$36(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "IbisAnchorWindow", false, this.getLabel());
   }
}
