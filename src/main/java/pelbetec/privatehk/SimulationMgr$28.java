/*
 * Reads the selected row's top-of-book tag and picks a trade price. It then injects a single 35=W
 * message carrying the tag value in 262 and that price in 31, as though the market data feed had
 * sent it.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import jfix.FixConstants;

import jutils.Logger;

import rallero.TopQuote;

/**
 * Sends the last regular-hours trade (35=W, last 31) of the selected contract: the price of the parameters line, or its
 * last price.
 */
class SimulationMgr$28 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$28(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      MarketDataTag tag = handle == null ? null : handle.getTag(MarketDataType.TOP, TopQuote.ALL);
      if (tag == null) {
         this.getHelper().show("Please select a valid row with market data in main table");
         return;
      }

      // The row's last price is the default. A non-blank parameters line replaces it, and a line
      // that does not parse as a double stops without sending.
      double price = handle.getQuote(ValueHandle.LAST);
      if (!Logger.isEmpty(this.getLabel()) && !this.getLabel().trim().isEmpty()) {
         try {
            price = Double.parseDouble(this.getLabel().trim());
         } catch (NumberFormatException ex) {
            this.getHelper().show("Cannot convert as double value: " + this.getLabel());
            return;
         }
      }

      // NaN here means either that there was no last price and none was typed, or that the line
      // itself read as NaN.
      if (Double.isNaN(price)) {
         this.getHelper().show("Please enter the last RTH trade price into parameters line");
         return;
      }

      context.injectMessage("35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "31=" + price);
   }
}
