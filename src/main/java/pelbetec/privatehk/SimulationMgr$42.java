package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the xml document of the parameters line as a StreetEvents response.
 */
class SimulationMgr$42 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$42(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "StreetEvents", false, this.getLabel());
   }
}
