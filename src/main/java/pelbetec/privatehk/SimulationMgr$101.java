package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import obtator.jutils.thread.DelayedRunner;

/**
 * Clears the selected contract's top data 5 s after the press: bid, ask, last and close become empty (NaN).
 */
class SimulationMgr$101 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$101(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(final ClientContext context, Component source) {
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      // updates reach the contract under the tag (262) of its top data subscription
      MarketDataTag tag = SimulationSteps.topDataTag(this, handle);
      if (tag == null) {
         return;
      }

      final String message = SimulationSteps.clearTopDataMessage(tag);
      DelayedRunner.runLater(5000, () -> context.injectMessage(message));
      this.getHelper().show("Top data for " + handle.getSymbol() + " will be cleared in 5 s");
   }
}
