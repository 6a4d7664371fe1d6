/*
 * Injects a CancelAllRfqs message whose field 58 is the trimmed parameters line. It does not look
 * at the quote monitor selection, so no row is required.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the cancel of all RFQs as a CancelAllRfqs message.
 */
class SimulationMgr$98 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$98(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "CancelAllRfqs", false, this.getLabel());
   }
}
