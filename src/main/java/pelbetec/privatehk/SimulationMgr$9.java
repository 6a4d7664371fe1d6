/*
 * Injects an IbisTrialSwitch message with the trimmed parameters line in field 58. Passing false
 * skips the row lookup, so it works with nothing selected in the quote monitor.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the IBIS trial switch as an IbisTrialSwitch message.
 */
class SimulationMgr$9 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$9(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "IbisTrialSwitch", false, this.getLabel());
   }
}
