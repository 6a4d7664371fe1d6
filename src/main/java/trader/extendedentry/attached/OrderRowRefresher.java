/*
 * On each new order, updates that order's row in the sparse table, marks the order modified and
 * has the attached entry fire a table data change.
 */
package trader.extendedentry.attached;

import jclient.OrderCreator;
import jclient.ValueHolder;

import veldaren.table.sparse.SparseTable;

import trader.order.OrderCallback;

class OrderRowRefresher
    implements OrderCallback
{

  final SparseTable table;
  final AttachedOrderEntry owner;

  OrderRowRefresher(AttachedOrderEntry entry, SparseTable tableData)
  {
    owner = entry;
    table = tableData;
  }

  public void onNewOrder(ValueHolder order, OrderCreator request)
  {
    table.update(order);
    order.setModified(true);
    owner.fireTableDataChanged();
  }
}
