package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects an SLB market data push for the selected contract. No part of this program handles 35=SlbMarketData.
 */
class SimulationMgr$96 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$96(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      context.injectMessage("35=SlbMarketData" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("SLB market data injected for " + handle.getSymbol());
   }
}
