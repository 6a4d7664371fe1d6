/*
 * Takes the last order in the order book's list and injects an execution report (35=8) for its id
 * with status 39=8 and the parameters line as its text (58). When that line is empty a fixed
 * message is used instead, and with no orders only a prompt is shown.
 */
package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHolder;

import jfix.FixConstants;

import jutils.Logger;

import trader.order.OrderList;

/**
 * Sends a rejection (35=8, 39=8) of the latest order with the parameters line as its error text.
 */
class SimulationMgr$17 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$17(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      OrderList orders = context.getOrderBook().getOrders();
      if (orders.isEmpty()) {
         this.getHelper().show("There are no orders to fail");
         return;
      }

      ValueHolder order = orders.get(orders.size() - 1);
      // The label is not trimmed, so any spaces around it reach field 58 as typed.
      String text = Logger.isEmpty(this.getLabel()) ? "Simulated custom order error" : this.getLabel();
      context.injectMessage("35=8" + FixConstants.FIELD_SEPARATOR + "11=" + order.getId() + FixConstants.FIELD_SEPARATOR + "39=8" + FixConstants.FIELD_SEPARATOR + "58=" + text);
   }
}
