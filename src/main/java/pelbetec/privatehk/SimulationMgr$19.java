/*
 * For each selected row of the workspace table, looks up its handle in the first section's rows.
 * When the handle's security type supports scale orders, it creates a buy order with GTC time in
 * force and a scale price increment of one min tick, then passes the order to the order manager.
 * Rows whose type doesn't support scale are skipped and are not counted.
 */
package pelbetec.privatehk;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.TimeInForce;

/**
 * Creates a GTC buy scale order, stepping by the contract's min tick, for each selected quote monitor row.
 */
class SimulationMgr$19 extends PrivateHotkeyAction {
   final SimulationActions simulationActions;

   SimulationMgr$19(SimulationActions actions, String name) {
      super(name);
      this.simulationActions = actions;
   }

   @Override
   public void perform(ClientContext context, Component source) {
      JTable table = context.getWorkspace().getTable();
      int[] rows = table.getSelectedRows();
      if (rows.length == 0) {
         this.getHelper().show("Please select contracts in main table");
         return;
      }

      List<Object> handles = context.getWorkspace().getSections().get(0).getRows();
      int count = 0;
      for (int row : rows) {
         // convertRowIndexToModel is needed because sorting or filtering the table makes view row
         // numbers differ from positions in the section's row list.
         ValueHandle handle = (ValueHandle) handles.get(table.convertRowIndexToModel(row));
         if (!handle.getSecType().supportsScale()) {
            continue;
         }

         ValueHolder order = context.getOrderManager().createOrder(handle, ValueHolder.BUY);
         order.setTif(TimeInForce.GTC);
         order.getOrderDefault().getScale().setPriceIncrement(handle.getMarketRule().getMinTickValue());
         context.getOrderManager().update(order);
         ++count;
      }

      this.getHelper().show(count + " GTC scale order(s) created");
   }
}
