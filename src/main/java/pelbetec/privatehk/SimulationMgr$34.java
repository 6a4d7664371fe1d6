package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends the PL price of the parameters line for the selected contract as a PLPrice generic tick; "reset" undoes it.
 */
class SimulationMgr$34 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$34(SimulationActions actions, String name) {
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
            this.getHelper().show("Please enter PL price or \"reset\" into parameters line");
            return;
         }
      }

      context.injectMessage("35=PLPrice" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "44="
            + (text.equalsIgnoreCase("reset") ? "" : text));
      this.getHelper().show("PLPrice " + text + " sent for " + handle.getSymbol());
   }
}
