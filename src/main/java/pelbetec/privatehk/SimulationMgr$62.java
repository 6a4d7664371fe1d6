package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a message that hides itself (text: the parameters line) as an AutoHideMessage message.
 */
class SimulationMgr$62 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$62(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "AutoHideMessage", false, this.getLabel());
   }
}
