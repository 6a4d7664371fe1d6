package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixNewsType;

/**
 * Injects a plain BBS bulletin (BULLETIN) for the exchange in the parameters line, an error followed by its resolution.
 */
class SimulationMgr$66 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$66(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.sendResolutionBulletins(this, context, FixNewsType.BULLETIN);
   }
}
