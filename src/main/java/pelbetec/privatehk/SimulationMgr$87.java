package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

/**
 * Injects a portfolio hedge. No part of this program handles 35=PortfolioHedge.
 */
class SimulationMgr$87 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$87(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      context.injectMessage("35=PortfolioHedge" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Portfolio hedge injected");
   }
}
