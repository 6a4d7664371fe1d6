package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects a volatility trading halt (326=2) and its resume (326=3) on alternate presses for the selected contract. No part of this program handles 35=VolatilityHalt.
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
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      if (handle == null) {
         this.getHelper().show("Please select a valid row in main table");
         return;
      }

      this.m_halted = !this.m_halted;
      context.injectMessage("35=VolatilityHalt" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "326=" + (this.m_halted ? 2 : 3) + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Volatility " + (this.m_halted ? "halt" : "resume") + " injected for " + handle.getSymbol());
   }
}
