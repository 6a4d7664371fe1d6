package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the PLPrice generic tick (the parameters line; "reset" undoes it) of the selected contract as a PLPrice message.
 */
class SimulationMgr$34 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$34(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "PLPrice", true, this.getLabel());
   }
}
