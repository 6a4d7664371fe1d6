package trader.extendedentry.attached;

import jclient.Order;

import veldaren.table.sparse.SparseTableData;

import trader.order.OrderCallback;
import trader.order.OrderRequest;

class OrderRowRefresher
    implements OrderCallback
{

  final SparseTableData table;
  final AttachedOrderEntry owner;

  OrderRowRefresher(AttachedOrderEntry entry, SparseTableData tableData)
  {
    owner = entry;
    table = tableData;
  }

  /**
   * Refreshes the table data with the order and marks it dirty before notifying the entry of the
   * change.
   */
  public void onNewOrder(Order order, OrderRequest request)
  {
    table.update(order);
    order.setDirty(true);
    owner.fireTableDataChanged();
  }
}
