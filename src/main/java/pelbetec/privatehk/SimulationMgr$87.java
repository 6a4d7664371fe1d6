/*
 * Injects a PortfolioHedge message whose field 58 is the trimmed parameters line. Passing false
 * leaves out the selected contract's conid and symbol, so no row is needed.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a portfolio hedge as a PortfolioHedge message.
 */
class SimulationMgr$87 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$87(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      SimulationSteps.inject(this, context, "PortfolioHedge", false, this.getLabel());
   }
}
