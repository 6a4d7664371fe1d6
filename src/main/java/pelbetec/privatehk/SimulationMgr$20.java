package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Sends the xml document of the parameters line as an AnalystActions response.
 */
class SimulationMgr$20 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$20(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.injectXml(this, context, "AnalystActions", "Analyst Actions response sent");
   }
}
