package pelbetec.privatehk;

import java.awt.Component;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.TickRequest;
import jclient.ValueHandle;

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
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      MarketDataTag tag = SimulationSteps.topDataTag(this, handle);
      if (tag == null) {
         return;
      }

      // no data: bid, ask, last and close empty until the regular data comes
      context.injectMessage(SimulationSteps.clearTopDataMessage(tag));
      TickRequest request = new TickRequest(handle, MarketDataType.TOP, TopQuote.ALL, false, '1');
      request.setTag(tag);
      context.sendRequest(new Request("V", request, '1'));
      this.getHelper().show(handle.getSymbol() + " switched from no data to regular data");
   }
}
