package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a group blotter order for the selected contract as a GroupBlotterOrder message.
 */
class SimulationMgr$93 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$93(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "GroupBlotterOrder", true, this.getLabel());
   }
}
