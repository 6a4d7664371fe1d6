/*
 * Builds a simulated quote for the selected contract and injects one 35=TT message into each of
 * its open Time&Sales subscriptions. By default the bid and ask sit one min tick below and above
 * the last price, and a "bid/ask" parameters line overrides both. It stops with a prompt when no
 * Time&Sales is open, when the last price is not yet valid, or when the parameters line is
 * malformed.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.util.List;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Injects a bid/ask (the parameters line as bid/ask, or a tick either side of the last) into every open Time&Sales table of the selected contract.
 */
class SimulationMgr$142 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$142(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      List<String> ids = context.getTimeSalesContracts().getSubscriptionIds(handle);
      double last = handle.getQuote(ValueHandle.LAST);
      if (ids.isEmpty() || !Logger.isValid(last)) {
         this.getHelper().show("Please open Time&Sales for " + handle.getSymbol() + " and wait for its last price");
         return;
      }

      // Example: with last 100.0, a tick of 0.01 and an empty parameters line, the bid is 99.99
      // and the ask is 100.01.
      double tick = handle.getMarketRule().getMinTickValue();
      double bid = last - tick;
      double ask = last + tick;
      if (!Logger.isEmpty(this.getLabel())) {
         String[] prices = this.getLabel().split("/");
         // Input that isn't exactly two numeric halves is rejected before parsing: "99.5/" splits
         // into one element, so its length of 1 fails the check.
         if (prices.length != 2 || !Logger.isNumber(prices[0]) || !Logger.isNumber(prices[1])) {
            this.getHelper().show("Please enter bid/ask (e.g. 99.5/100.5) into parameters line, or nothing for a tick either side of the last");
            return;
         }

         bid = Double.parseDouble(prices[0].trim());
         ask = Double.parseDouble(prices[1].trim());
      }

      // Each message carries the subscription id (6340), the current time (6341), and the bid and
      // ask with fixed sizes of 100 (134) and 200 (135).
      for (String id : ids) {
         // no price (31): the tape shows the quote alone
         context.injectMessage("35=TT" + FixConstants.FIELD_SEPARATOR + "6340=" + id + FixConstants.FIELD_SEPARATOR + "6341=" + System.currentTimeMillis() + FixConstants.FIELD_SEPARATOR + "132=" + bid + FixConstants.FIELD_SEPARATOR + "134=100" + FixConstants.FIELD_SEPARATOR + "133=" + ask + FixConstants.FIELD_SEPARATOR + "135=200" + FixConstants.FIELD_SEPARATOR);
      }

      this.getHelper().show("Bid " + bid + " / ask " + ask + " injected into Time&Sales of " + handle.getSymbol());
   }
}
