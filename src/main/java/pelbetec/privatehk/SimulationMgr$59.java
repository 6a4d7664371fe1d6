package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Injects the last price (31) given in the parameters line as the selected index's native price.
 */
class SimulationMgr$59 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$59(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      double price;
      try {
         price = Double.parseDouble(this.getLabel().trim());
      } catch (Exception ex) {
         this.getHelper().show("Enter a valid Last Price into parameters line");
         return;
      }

      ValueHandle handle = SimulationSteps.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      // updates reach the contract under the tag (262) of its top data subscription
      MarketDataTag tag = SimulationSteps.topDataTag(this, handle);
      if (tag == null) {
         return;
      }

      context.injectMessage("35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "31=" + price + FixConstants.FIELD_SEPARATOR);
      this.getHelper().show("Native index price " + price + " injected for " + handle.getSymbol());
   }
}
