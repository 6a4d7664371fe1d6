package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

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
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String text = SimulationActions.readValueOrReset(this, "Please enter double value or \"reset\" into parameters line");
      if (text == null) {
         return;
      }

      context.injectMessage("35=RtHistVol" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "58=" + text);
      this.getHelper().show("RTHISTVOL " + text + " sent for " + handle.getSymbol());
   }
}
