package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects an index capability subscription (the parameters line: C calculated, N native or CN both) as an IndexCapability message.
 */
class SimulationMgr$58 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$58(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "IndexCapability", false, this.getLabel());
   }
}
