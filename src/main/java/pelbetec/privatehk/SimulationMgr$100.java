package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import jccp.MarketDataType;

import jfix.FixConstants;

import rallero.TopQuote;

/**
 * Clears the selected contract's top data: bid, ask, last and close become empty (NaN).
 */
class SimulationMgr$100 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$100(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = context.getWorkspace().getSelectedValue();
      if (handle == null) {
         this.getHelper().show("Please select a valid row in main table");
         return;
      }

      // updates reach the contract under the tag (262) of its top data subscription
      MarketDataTag tag = handle.getTag(MarketDataType.TOP, TopQuote.ALL);
      if (tag == null) {
         this.getHelper().show("No market data subscription for " + handle.getSymbol());
         return;
      }

      context.injectMessage("35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "132=NaN" + FixConstants.FIELD_SEPARATOR + "133=NaN" + FixConstants.FIELD_SEPARATOR + "31=NaN" + FixConstants.FIELD_SEPARATOR + "140=NaN" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Top data cleared for " + handle.getSymbol());
   }
}
