package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the parent conid attribute (the parameters line; -1 removes it, 0 clears it) of the selected contract as a ParentConid message.
 */
class SimulationMgr$60 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$60(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "ParentConid", true, this.getLabel());
   }
}
