/*
 * Hands the parameters line to SimulationSteps.inject as a SoftTokenMismatch message.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a soft token mismatch as a SoftTokenMismatch message.
 */
class SimulationMgr$52 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$52(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // The false flag is the one that the selected-contract injections in this package set to
      // true.
      SimulationSteps.inject(this, context, "SoftTokenMismatch", false, this.getLabel());
   }
}
