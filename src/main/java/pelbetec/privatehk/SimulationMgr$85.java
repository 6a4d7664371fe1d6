/*
 * Puts the quote monitor's selected row back on regular top data by clearing its delayed flag and
 * sending a fresh top data request under its existing subscription tag.
 */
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
 * Switches the selected contract from delayed to regular data: it is marked not delayed and its top data is requested again (without 9887).
 */
class SimulationMgr$85 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$85(SimulationActions actions, String name) {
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

      // Read before the flag is cleared, so the message can tell a real switch from a repeated
      // request.
      boolean wasDelayed = handle.isDelayed();
      handle.setDelayed(false);
      TickRequest request = new TickRequest(handle, MarketDataType.TOP, TopQuote.ALL, false, '1');
      // Reusing the subscription's tag makes the new data arrive under the same 262 the row
      // already gets its updates on.
      request.setTag(tag);
      context.sendRequest(new Request("V", request, '1'));
      this.getHelper().show(handle.getSymbol() + (wasDelayed ? " switched from delayed to regular data" : " was not delayed; regular data requested again"));
   }
}
