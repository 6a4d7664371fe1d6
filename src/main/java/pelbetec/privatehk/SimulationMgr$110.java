/*
 * Hotkey action that reads the selected row's primary listing exchange, reduces a secondary
 * listing to its main exchange, and shows whether the result equals NASDAQ.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixUtil;

/**
 * Tells whether the selected contract is listed on NASDAQ (a secondary listing such as NASDAQ.NMS counts).
 */
class SimulationMgr$110 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$110(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      String listing = handle.getPrimaryListingExchange();
      // A null listing skips the FixUtil calls and compares as not NASDAQ. A listing that FixUtil
      // reports as secondary is replaced by its main exchange before the compare.
      String exchange = listing != null && FixUtil.isSecondaryExchange(listing) ? FixUtil.getMainExchange(listing) : listing;
      this.getHelper().show(handle.getSymbol() + " (" + listing + ") is NASDAQ EC: " + "NASDAQ".equals(exchange));
   }
}
