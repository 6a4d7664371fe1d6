package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Reads the named file of the Jts directory and sends its text as an AnalystActions refresh.
 */
class SimulationMgr$21 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$21(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectJtsFile(this, context, "AnalystActions");
   }
}
