package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a trading halt (326=2) and its resume (326=3) on alternate presses for the selected contract. No part of this program handles 35=TradingHalt.
 */
class SimulationMgr$106 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$106(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   private boolean m_halted;

   @Override
   public void perform(ClientContext context, Component source) {
      this.m_halted = SimulationActions.toggleHalt(this, context, "TradingHalt", "Trading", this.m_halted);
   }
}
