package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Sends the option model's actions for the selected contract, one OptionModel message each: open, recalculate, close.
 */
class SimulationMgr$10 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$10(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String[] steps = {"open", "recalculate", "close"};
      for (String step : steps) {
         context.injectMessage("35=OptionModel" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "58=" + step);
      }

      this.getHelper().show("Option model actions sent for " + handle.getSymbol());
   }
}
