package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHandle;

import jfix.FixConstants;

/**
 * Sends the market cap price of the parameters line for the selected contract as a MarketCapPrice message.
 */
class SimulationMgr$29 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$29(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      ValueHandle handle = SimulationActions.selectedRow(this, context);
      if (handle == null) {
         return;
      }

      double price;
      try {
         price = Double.parseDouble(this.getLabel().trim());
      } catch (Exception ex) {
         this.getHelper().show("Please enter the market cap price into parameters line");
         return;
      }

      context.injectMessage("35=MarketCapPrice" + FixConstants.FIELD_SEPARATOR + "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "44=" + price);
      this.getHelper().show("Market cap price " + price + " sent for " + handle.getSymbol());
   }
}
