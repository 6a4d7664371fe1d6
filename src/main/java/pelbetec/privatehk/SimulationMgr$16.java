/*
 * Walks every row of the workspace's first section and, for each row holding a TOP market data
 * tag, injects a 35=W message keyed by that tag's value (262). Bid, ask and close are rounded by
 * the contract's market rule around the last price, or around 100 when the last is NaN. Rows
 * without a tag are skipped and are not counted.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import jfix.FixConstants;

import rallero.TopQuote;

import talnozo.MarketRule;

/**
 * Sends a top data update (35=W: bid, ask, last and close around the last price, or 100) for every contract the monitor
 * subscribes.
 */
class SimulationMgr$16 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$16(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      int count = 0;
      for (Object row : context.getWorkspace().getSections().get(0).getRows()) {
         ValueHandle handle = (ValueHandle) row;
         MarketDataTag tag = handle.getTag(MarketDataType.TOP, TopQuote.ALL);
         if (tag == null) {
            continue;
         }

         // Example: with a NaN last and a tick of 0.25, the message carries bid 99.75, ask 100.25,
         // last 100.0 and close 97.5, which is ten ticks below.
         double last = Double.isNaN(handle.getQuote(ValueHandle.LAST)) ? 100.0D : handle.getQuote(ValueHandle.LAST);
         MarketRule rule = handle.getMarketRule();
         double tick = rule.getMinTickValue();
         context.injectMessage("35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "132=" + rule.roundPrice(last - tick)
               + FixConstants.FIELD_SEPARATOR + "133=" + rule.roundPrice(last + tick) + FixConstants.FIELD_SEPARATOR + "31=" + last + FixConstants.FIELD_SEPARATOR + "140="
               + rule.roundPrice(last - 10 * tick));
         ++count;
      }

      this.getHelper().show(count == 0 ? "No subscribed contracts in the monitor" : "Top data sent for " + count + " contract(s)");
   }
}
