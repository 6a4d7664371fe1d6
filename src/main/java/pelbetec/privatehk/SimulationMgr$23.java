/*
 * Reads "close;attribs" from the parameters line and injects a 35=W update for the selected row's
 * TOP tag, carrying the close price (140) and the attribute integer (6119). It then reports both
 * values. Without a selected row that has a TOP tag, or with a line that doesn't parse, it shows a
 * prompt instead.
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
 * Sends a top data update (35=W) with the close price (140) and its attributes (6119) from "close;attribs_int" for the
 * selected contract.
 */
class SimulationMgr$23 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$23(SimulationActions actions, String name) {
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

      // An empty line gives an empty array, so parts[0] throws, and a single value such as "25.5"
      // fails at parts[1]. The catch of Exception turns these, and bad numbers, into the prompt.
      // Example: "25.5;3" sends 140=25.5 and 6119=3.
      String[] parts = Logger.isEmpty(this.getLabel()) ? new String[0] : this.getLabel().split(";");
      double close;
      int attribs;
      try {
         close = Double.parseDouble(parts[0].trim());
         attribs = Integer.parseInt(parts[1].trim());
      } catch (Exception ex) {
         this.getHelper().show("Please enter close;attribs_int into parameters line (e.g. 25.5;3)");
         return;
      }

      context.injectMessage("35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "140=" + close
            + FixConstants.FIELD_SEPARATOR + "6119=" + attribs);
      this.getHelper().show("Close " + close + " with attributes " + attribs + " sent for " + handle.getSymbol());
   }
}
