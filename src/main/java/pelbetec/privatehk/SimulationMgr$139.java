package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects the IB warrant comp. IV ratio (value: the parameters line) for the selected contract. No part of this program handles 35=WarrantIvRatio.
 */
class SimulationMgr$139 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$139(SimulationActions actions, String name) {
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

      String text = this.getLabel();
      if (Logger.isEmpty(text)) {
         this.getHelper().show("Please enter the IV ratio into parameters line");
         return;
      }

      context.injectMessage("35=WarrantIvRatio" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "58=" + text.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Warrant comp. IV ratio injected for " + handle.getSymbol());
   }
}
