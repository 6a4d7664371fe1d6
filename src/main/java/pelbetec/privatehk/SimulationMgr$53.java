package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the removal of the news item shown now as a RemoveNewsItem message.
 */
class SimulationMgr$53 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$53(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "RemoveNewsItem", false, this.getLabel());
   }
}
