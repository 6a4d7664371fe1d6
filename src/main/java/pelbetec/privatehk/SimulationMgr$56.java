/*
 * Hands the parameters line unchanged to SimulationSteps.inject as an OlympiadAdjustments message.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects olympiad adjustments as an OlympiadAdjustments message.
 */
class SimulationMgr$56 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$56(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // The false flag is the one that the selected-contract injections in this package set to
      // true.
      SimulationSteps.inject(this, context, "OlympiadAdjustments", false, this.getLabel());
   }
}
