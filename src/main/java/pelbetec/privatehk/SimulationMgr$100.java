package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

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
      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      // updates reach the contract under the tag (262) of its top data subscription
      MarketDataTag tag = SimulationSteps.topDataTag(this, handle);
      if (tag == null) {
         return;
      }

      context.injectMessage(SimulationSteps.clearTopDataMessage(tag));
      this.getHelper().show("Top data cleared for " + handle.getSymbol());
   }
}
