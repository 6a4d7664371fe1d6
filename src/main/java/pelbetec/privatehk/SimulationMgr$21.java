package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the text of the file that the parameters line names in the Jts directory, as an AnalystActions refresh.
 */
class SimulationMgr$21 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$21(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.injectFile(this, context, "AnalystActions");
   }
}
