package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the option model's actions for the selected contract (open, recalculate, close) in one OptionModel message.
 */
class SimulationMgr$10 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$10(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "OptionModel", true, "open,recalculate,close");
   }
}
