package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Sends the xml document of the parameters line as a StreetEvents response.
 */
class SimulationMgr$42 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$42(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectXml(this, context, "StreetEvents", "StreetEvents response sent");
   }
}
