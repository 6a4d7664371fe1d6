package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects a CTT size check, case 2 (OrderSize > TOMSSize and OrderSize <= NBBOSize), for the selected contract. No part of this program handles 35=CttCheck.
 */
class SimulationMgr$116 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$116(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      if (handle == null) {
         this.getHelper().show("Please select a valid row in main table");
         return;
      }

      context.injectMessage("35=CttCheck" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "38=250" + FixConstants.FIELD_SEPARATOR + "58=TOMSSize=200;NBBOSize=300" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("CTT case 2 injected for " + handle.getSymbol() + ": OrderSize=250, TOMSSize=200, NBBOSize=300");
   }
}
