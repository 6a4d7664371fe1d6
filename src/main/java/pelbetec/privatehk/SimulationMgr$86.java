package pelbetec.privatehk;

import java.awt.Component;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.TickRequest;
import jclient.ValueHandle;

import jfix.FixConstants;
import jfix.Request;

import rallero.TopQuote;

/**
 * Switches the selected contract from no data to regular data: its top data is cleared, then requested again.
 */
class SimulationMgr$86 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$86(SimulationActions actions, String name) {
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

      MarketDataTag tag = handle.getTag(MarketDataType.TOP, TopQuote.ALL);
      if (tag == null) {
         this.getHelper().show("No market data subscription for " + handle.getSymbol());
         return;
      }

      // no data: bid, ask, last and close empty until the regular data comes
      context.injectMessage("35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "132=NaN" + FixConstants.FIELD_SEPARATOR
            + "133=NaN" + FixConstants.FIELD_SEPARATOR + "31=NaN" + FixConstants.FIELD_SEPARATOR + "140=NaN" + FixConstants.FIELD_SEPARATOR);
      TickRequest request = new TickRequest(handle, MarketDataType.TOP, TopQuote.ALL, false, '1');
      request.setTag(tag);
      context.sendRequest(new Request("V", request, '1'));
      this.getHelper().show(handle.getSymbol() + " switched from no data to regular data");
   }
}
