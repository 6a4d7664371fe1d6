package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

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
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String text = SimulationActions.readValueOrReset(this, "Please enter PL price or \"reset\" into parameters line");
      if (text == null) {
         return;
      }

      context.injectMessage("35=PLPrice" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "44="
            + (text.equalsIgnoreCase("reset") ? "" : text));
      this.getHelper().show("PLPrice " + text + " sent for " + handle.getSymbol());
   }
}
