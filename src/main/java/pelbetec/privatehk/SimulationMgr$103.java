package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects misc data (text: the parameters line) for the selected contract. No part of this program handles 35=MiscData.
 */
class SimulationMgr$103 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$103(SimulationActions actions, String name) {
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
         this.getHelper().show("Please enter the misc data into parameters line");
         return;
      }

      context.injectMessage("35=MiscData" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR + "58=" + text.trim() + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Misc data injected for " + handle.getSymbol());
   }
}
