package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the end of day bulletin, whose text is 'end'.
 */
class SimulationMgr$70 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$70(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationActions.sendEodBulletin(context);
   }
}
