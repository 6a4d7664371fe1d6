package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Pushes a last of -1 (31) with a last size of 0 (32) to the selected contract.
 */
class SimulationMgr$88 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$88(SimulationActions actions, String name) {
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

      context.injectMessage("35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "31=-1" + FixConstants.FIELD_SEPARATOR + "32=0" + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Last -1 and last size 0 pushed for " + handle.getSymbol());
   }
}
