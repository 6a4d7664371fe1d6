package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the option model's actions for the selected contract, one message each: open, recalculate, close as a OptionModel message.
 */
class SimulationMgr$10 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$10(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      for (String step : new String[] {"open", "recalculate", "close"}) {
         SimulationSteps.inject(this, context, "OptionModel", true, step);
      }
   }
}
