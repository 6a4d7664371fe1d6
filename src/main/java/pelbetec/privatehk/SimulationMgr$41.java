package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Reads the named file of the Jts directory and sends its text as a StreetEvents refresh.
 */
class SimulationMgr$41 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$41(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectJtsFile(this, context, "StreetEvents");
   }
}
