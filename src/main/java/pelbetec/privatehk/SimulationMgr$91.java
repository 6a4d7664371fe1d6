package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a profile blotter order for the selected contract as a ProfileBlotterOrder message.
 */
class SimulationMgr$91 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$91(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "ProfileBlotterOrder", true, this.getLabel());
   }
}
