package pelbetec.privatehk;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import jclient.ClientContext;
import jclient.ValueHandle;

import jutils.Logger;

/**
 * Puts the listed symbols on the eSignal simulation (setting eSignal.simulated) and subscribes the quote monitor's
 * rows of those symbols again, so that the market-data simulator feeds their top data.
 */
class SimulationMgr$2 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$2(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String text = this.getLabel();
      if (Logger.isEmpty(text) || text.trim().isEmpty()) {
         this.getHelper().show("Please enter a list of symbols into parameters line (e.g. IBM,DELL,MSFT)");
         return;
      }

      List<String> symbols = Arrays.asList(text.trim().split("\\s*,\\s*"));
      context.getSettings().set("eSignal.simulated", text.trim());
      int count = 0;
      for (Object row : context.getWorkspace().getSections().get(0).getRows()) {
         ValueHandle handle = (ValueHandle) row;
         if (symbols.contains(handle.getSymbol())) {
            context.getMarketData().subscribe(handle);
            ++count;
         }
      }

      this.getHelper().show("Simulating top data for " + symbols + ": " + count + " quote monitor row(s)");
   }
}
