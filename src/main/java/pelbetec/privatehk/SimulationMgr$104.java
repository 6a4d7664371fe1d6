package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Injects misc data with the yield (236) in the parameters line for the selected contract. No part of this program handles 35=MiscData.
 */
class SimulationMgr$104 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$104(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String text = this.getLabel();
      if (Logger.isEmpty(text)) {
         this.getHelper().show("Please enter the yield into parameters line");
         return;
      }

      double yield;
      try {
         yield = Double.parseDouble(text.trim());
      } catch (NumberFormatException ex) {
         this.getHelper().show("Cannot convert as double value: " + text);
         return;
      }

      context.injectMessage(SimulationActions.rowMessage("MiscData", handle, "236=" + yield));
      this.getHelper().show("Misc data with yield " + yield + " injected for " + handle.getSymbol());
   }
}
