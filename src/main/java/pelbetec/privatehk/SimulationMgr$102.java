/*
 * Hotkey action that builds a FIX 35=W message for the selected row and injects it into the client
 * context. The message carries the row's top data tag, its last price, and the after-hours price,
 * change and percent fields.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import jccp.MarketDataType;

import jfix.FixConstants;

import jutils.Logger;

import rallero.TopQuote;

/**
 * Injects the after-hours generic tick (7683, 7681, 7682) for the selected contract; the change is the parameters line, one tick when empty.
 */
class SimulationMgr$102 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$102(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      MarketDataTag tag = handle.getTag(MarketDataType.TOP, TopQuote.ALL);
      double last = handle.getQuote(ValueHandle.LAST);
      // Without a TOP tag, or without a last price that Logger.isValid accepts, nothing is
      // injected and the user is told there is no last price yet.
      if (tag == null || !Logger.isValid(last)) {
         this.getHelper().show("No last price for " + handle.getSymbol() + " yet");
         return;
      }

      // Example: a last of 50 and a change of 0.5 give 7683=50.5, 7681=0.5 and 7682=1.0
      // (0.5*100/50).
      double change;
      try {
         // An empty parameters line uses the market rule's minimum tick value. Otherwise the
         // trimmed text is parsed, and text that is not a number shows an error and returns.
         change = Logger.isEmpty(this.getLabel()) ? handle.getMarketRule().getMinTickValue() : Double.parseDouble(this.getLabel().trim());
      } catch (NumberFormatException ex) {
         this.getHelper().show("Cannot convert as double value: " + this.getLabel());
         return;
      }

      // the last (31) goes along so that the row repaints
      context.injectMessage("35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "31=" + last + FixConstants.FIELD_SEPARATOR + "7683=" + (last + change) + FixConstants.FIELD_SEPARATOR + "7681=" + change + FixConstants.FIELD_SEPARATOR + "7682=" + change * 100 / last + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Generic top data injected for " + handle.getSymbol() + ": after-hours change " + change);
   }
}
