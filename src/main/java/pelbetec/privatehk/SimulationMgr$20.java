package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the xml document of the parameters line as an AnalystActions response.
 */
class SimulationMgr$20 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$20(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "AnalystActions", false, this.getLabel());
   }
}
