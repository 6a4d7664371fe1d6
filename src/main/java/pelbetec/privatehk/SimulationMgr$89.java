/*
 * Injects a BZ20333 message carrying the trimmed parameters line as field 58. No selected row is
 * needed, because the contract fields 6008 and 55 are left out.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the data of BZ 20333 as a BZ20333 message.
 */
class SimulationMgr$89 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$89(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "BZ20333", false, this.getLabel());
   }
}
