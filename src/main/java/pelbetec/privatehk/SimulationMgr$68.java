package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixNewsType;

/**
 * Injects the HTML in the parameters line as a HTML bulletin (BULLETIN).
 */
class SimulationMgr$68 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$68(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.sendHtmlBulletin(this, context, FixNewsType.BULLETIN);
   }
}
