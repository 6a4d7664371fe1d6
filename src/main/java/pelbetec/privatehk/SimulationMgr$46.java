/*
 * Builds a synthetic top-of-book update for the selected stock from its last price and market
 * rule. It injects the update as one 35=W message, so quote details have bid, ask, last, close and
 * after-hours values to show.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import jfix.FixConstants;
import jfix.SecType;

import rallero.TopQuote;

import talnozo.MarketRule;

/**
 * Sends the data a stock's quote details show (35=W: bid, ask, last, close and the after-hours price and change) for the
 * selected stock.
 */
class SimulationMgr$46 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$46(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      MarketDataTag tag = handle == null ? null : handle.getTag(MarketDataType.TOP, TopQuote.ALL);
      // Short-circuiting means getSecType is only called once a tag, and so a handle, exists.
      if (tag == null || handle.getSecType() != SecType.STK) {
         this.getHelper().show("Please select a STK row with market data in main table");
         return;
      }

      MarketRule rule = handle.getMarketRule();
      // With no last price, a base of 100.0 is used so every derived field still has a value.
      double last = Double.isNaN(handle.getQuote(ValueHandle.LAST)) ? 100.0D : handle.getQuote(ValueHandle.LAST);
      double close = rule.roundPrice(last * 0.99D);
      double afterHours = rule.roundPrice(last * 1.01D);
      String s = FixConstants.FIELD_SEPARATOR;
      // For last 100 and a 0.01 tick, the unrounded values are bid 99.99, ask 100.01, close 99,
      // after-hours 101 and change 1. Field 7682 is the change as a percent with two decimals:
      // Math.round(1 / 100 * 10000) / 100.0 = 1.0.
      context.injectMessage("35=W" + s + "262=" + tag.getValue() + s + "132=" + rule.roundPrice(last - rule.getMinTickValue()) + s + "133="
            + rule.roundPrice(last + rule.getMinTickValue()) + s + "31=" + last + s + "140=" + close + s + "7683=" + afterHours + s + "7681="
            + rule.roundPrice(afterHours - last) + s + "7682=" + Math.round((afterHours - last) / last * 10000) / 100.0D);
      this.getHelper().show("Quote details data sent for " + handle.getSymbol());
   }
}
