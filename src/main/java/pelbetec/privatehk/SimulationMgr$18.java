/*
 * Sets every quote field from BID through LAST_OVERRIDE of the selected row to NaN and reports the
 * symbol.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

/**
 * Invalidates the selected contract's quote: bid, ask, last, close and the last override become unknown.
 */
class SimulationMgr$18 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$18(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      // The loop relies on the field constants being consecutive ints, so every field numbered
      // between BID and LAST_OVERRIDE is cleared as well.
      for (int field = ValueHandle.BID; field <= ValueHandle.LAST_OVERRIDE; ++field) {
         handle.setQuote(field, Double.NaN);
      }

      this.getHelper().show("Quote of " + handle.getSymbol() + " invalidated");
   }
}
