package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a trading halt and its resume, on alternate presses, for the selected contract as a TradingHalt message.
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
      m_halted = !m_halted;
      SimulationSteps.inject(this, context, "TradingHalt", true, m_halted ? "halt" : "resume");
   }
}
