package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends the real-time historical volatility of the parameters line (a number, or "reset") for the selected contract as
 * an RtHistVol tick.
 */
class SimulationMgr$44 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$44(SimulationActions actions, String name) {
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

      String text = Logger.isEmpty(this.getLabel()) ? "" : this.getLabel().trim();
      if (!text.equalsIgnoreCase("reset")) {
         try {
            Double.parseDouble(text);
         } catch (NumberFormatException ex) {
            this.getHelper().show("Please enter double value or \"reset\" into parameters line");
            return;
         }
      }

      context.injectMessage("35=RtHistVol" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "58=" + text);
      this.getHelper().show("RTHISTVOL " + text + " sent for " + handle.getSymbol());
   }
}
