package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

/**
 * Injects a volatility trading halt and its resume, on alternate presses, for the selected contract as a VolatilityHalt message.
 */
class SimulationMgr$107 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$107(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   private boolean m_halted;

   @Override
   public void perform(ClientContext context, Component source) {
      m_halted = !m_halted;
      SimulationSteps.inject(this, context, "VolatilityHalt", true, m_halted ? "halt" : "resume");
   }
}
