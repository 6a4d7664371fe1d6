package pelbetec.privatehk;

import java.awt.Component;

import jclient.ClientContext;
import jclient.ValueHolder;

import jfix.FixOrderState;

import tordenex.AlgoOrder;

/**
 * Marks every basket order that was not transmitted (inactive) as deactivated.
 */
class SimulationMgr$48 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$48(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      int count = 0;
      for (ValueHolder order : context.getOrderBook().getOrders()) {
         if (order instanceof AlgoOrder && ((AlgoOrder) order).getBasket() != null && !order.isTransmitted()) {
            order.applyStatus(FixOrderState.C, "Deactivated");
            ++count;
         }
      }

      this.getHelper().show(count + " inactive basket order(s) marked as deactivated");
   }
}
