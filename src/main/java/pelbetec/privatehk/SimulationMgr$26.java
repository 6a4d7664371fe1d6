package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.FixConstants;

import jutils.Logger;

/**
 * Sends the stock symbols of the parameters line as an OptionTraderSymbols message that switches OptionTrader to them.
 */
class SimulationMgr$26 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$26(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      String symbols = this.getLabel();
      if (Logger.isEmpty(symbols) || symbols.trim().isEmpty()) {
         this.getHelper().show("Please enter a list of stock symbols into parameters line");
         return;
      }

      context.injectMessage("35=OptionTraderSymbols" + FixConstants.FIELD_SEPARATOR + "58=" + symbols.trim());
      this.getHelper().show("OptionTrader symbols sent: " + symbols.trim());
   }
}
