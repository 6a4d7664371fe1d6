package pelbetec.privatehk;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.TickRequest;
import jclient.ValueHandle;
import jclient.record.MarketDataRequestType;

import jfix.Request;

import jutils.Logger;

import rallero.TopQuote;

/**
 * Requests the top data of the quote monitor's contracts (F, R) or of the selected one (FF, RR) again, as frozen (9887=2) or regular data.
 */
class SimulationMgr$57 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$57(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String mode = Logger.isEmpty(this.getLabel()) ? "" : this.getLabel().trim().toUpperCase();
      if (!mode.equals("F") && !mode.equals("R") && !mode.equals("FF") && !mode.equals("RR")) {
         this.getHelper().show("Enter F or R (whole table), FF or RR (selected contract) into parameters line");
         return;
      }

      boolean frozen = mode.startsWith("F");
      List<Object> contracts = new ArrayList<Object>();
      if (mode.length() == 2) {
         if (context.getWorkspace().getSelectedValue() == null) {
            this.getHelper().show("Please select a valid row in main table");
            return;
         }
         contracts.add(context.getWorkspace().getSelectedValue());
      } else {
         contracts.addAll(context.getWorkspace().getSections().get(0).getRows());
      }

      int count = 0;
      for (Object row : contracts) {
         ValueHandle handle = (ValueHandle) row;
         // the new request keeps the tag (262) of the contract's subscription, so its answers reach the same row
         MarketDataTag tag = handle.getTag(MarketDataType.TOP, TopQuote.ALL);
         if (tag == null) {
            continue;
         }
         // only the generic form of the request carries the frozen data type
         TickRequest request = frozen
               ? new TickRequest(null, handle, handle.getExchange(), handle.getExchange(), handle.getConid(), handle.getAccount(), MarketDataRequestType.TOP.requestType(),
                     TickRequest.NO_VALUE, handle.getComboLegs(), TickRequest.NO_TAG, MarketDataType.FROZEN_TOP, tag, '1')
               : new TickRequest(handle, MarketDataType.TOP, TopQuote.ALL, false, '1');
         request.setTag(tag);
         context.sendRequest(new Request("V", request, '1'));
         ++count;
      }

      this.getHelper().show(count + " contracts switched to " + (frozen ? "frozen" : "regular") + " data");
   }
}
