package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the refresh of the SLB rerate observers as a SLBRerate message.
 */
class SimulationMgr$55 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$55(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "SLBRerate", false, this.getLabel());
   }
}
