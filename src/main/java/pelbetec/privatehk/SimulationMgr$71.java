/*
 * Hands the parameters line unchanged to SimulationSteps.inject as a TomsBondMuniExchange message.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects the TomsBond MUNI exchange toggle as a TomsBondMuniExchange message.
 */
class SimulationMgr$71 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$71(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      // The false flag is the one that the selected-contract injections in this package set to
      // true.
      SimulationSteps.inject(this, context, "TomsBondMuniExchange", false, this.getLabel());
   }
}
