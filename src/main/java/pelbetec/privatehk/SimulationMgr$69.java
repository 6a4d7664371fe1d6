package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixNewsType;

/**
 * Injects the HTML in the parameters line as a POPUP_HTML bulletin (PRIMARY_MESSAGE).
 */
class SimulationMgr$69 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$69(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.sendHtmlBulletin(this, context, FixNewsType.PRIMARY_MESSAGE);
   }
}
