package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixNewsType;

/**
 * Injects a plain POPUP_TEXT bulletin (PRIMARY_MESSAGE) for the exchange in the parameters line, an error followed by its resolution.
 */
class SimulationMgr$67 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$67(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.sendResolutionBulletins(this, context, FixNewsType.PRIMARY_MESSAGE);
   }
}
