/*
 * Takes each semicolon-separated exchange name in the parameters line, looks the exchange up, and
 * sets both its single and combo market data permission to the exchange's own name. Finally it
 * lists the exchanges it updated.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;

import jfix.Exchange;

import jutils.Logger;

/**
 * Gives back the market data permissions (single and combo) at the exchanges listed in the parameters line, e.g. IBEFP;ONE, as a logon would.
 */
class SimulationMgr$151 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$151(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      if (Logger.isEmpty(this.getLabel())) {
         this.getHelper().show("Please enter the exchanges into parameters line, e.g. IBEFP;ONE");
         return;
      }

      StringBuilder updated = new StringBuilder();
      for (String name : this.getLabel().split(";")) {
         // An empty entry, as in "IBEFP;;ONE", or an unknown name stops the loop with a prompt.
         // Exchanges earlier in the list keep their new permissions, because nothing is undone.
         Exchange exchange = Logger.isEmpty(name.trim()) ? null : context.exchanges().find(name.trim());
         if (exchange == null) {
            this.getHelper().show("Exchange '" + name.trim() + "' is undefined or wrong");
            return;
         }

         exchange.setPermission(exchange.getName());
         exchange.setComboPermission(exchange.getName());
         updated.append(" ").append(exchange.getName());
      }

      this.getHelper().show("MD permissions updated at" + updated);
   }
}
