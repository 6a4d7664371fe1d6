/*
 * Injects a ladder of simulated bid/ask quotes for the selected contract into every open
 * Time&Sales subscription. It runs count rounds (10 when the parameters line is empty), and each
 * round sends one 35=TT message per subscription id. The count is parsed before Time&Sales is
 * checked, so a bad count is reported first.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.util.List;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects bid/ask pairs (count: the parameters line, 10 when empty), each a tick higher, into every open Time&Sales table of the selected contract.
 */
class SimulationMgr$143 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$143(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      int count;
      try {
         // Integer.parseInt accepts zero or negative numbers; with those the loop sends nothing,
         // but the count is still reported.
         count = Logger.isEmpty(this.getLabel()) ? 10 : Integer.parseInt(this.getLabel().trim());
      } catch (NumberFormatException ex) {
         this.getHelper().show("Please enter the number of bid/ask pairs into parameters line");
         return;
      }

      List<String> ids = context.getTimeSalesContracts().getSubscriptionIds(handle);
      double last = handle.getQuote(ValueHandle.LAST);
      if (ids.isEmpty() || !Logger.isValid(last)) {
         this.getHelper().show("Please open Time&Sales for " + handle.getSymbol() + " and wait for its last price");
         return;
      }

      double tick = handle.getMarketRule().getMinTickValue();
      // The base time is read once, so round i is stamped time + i ms and the rounds keep their
      // order even when they are built within the same millisecond.
      long time = System.currentTimeMillis();
      for (int i = 0; i < count; i++) {
         for (String id : ids) {
            // Round i puts the bid at last + (i-1) ticks and the ask at last + (i+1) ticks, with
            // sizes 100+i and 200+i. Example with last 50 and tick 0.5: round 0 is 49.5/50.5,
            // round 1 is 50.0/51.0 and round 2 is 50.5/51.5.
            context.injectMessage("35=TT" + FixConstants.FIELD_SEPARATOR + "6340=" + id + FixConstants.FIELD_SEPARATOR + "6341=" + (time + i) + FixConstants.FIELD_SEPARATOR + "132=" + (last + (i - 1) * tick) + FixConstants.FIELD_SEPARATOR + "134=" + (100 + i) + FixConstants.FIELD_SEPARATOR + "133=" + (last + (i + 1) * tick) + FixConstants.FIELD_SEPARATOR + "135=" + (200 + i) + FixConstants.FIELD_SEPARATOR);
         }
      }

      this.getHelper().show(count + " bid/ask pairs injected into Time&Sales of " + handle.getSymbol());
   }
}
