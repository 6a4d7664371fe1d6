/*
 * Applies edits to the row selected in the attached-order sparse table, for one
 * AttachedOrdersManager. Price handles are written straight onto the selected order. Hedging and
 * extended-entry attributes are handed to the owner. A contract menu can be opened for a
 * SymbolDataSource, which is kept in currentOrder and told of each later non-empty price this
 * entry applies.
 */
package trader.extendedentry.attached;

import jattrib.attribs.hedging.HedgingTypeEnum;

import jclient.ContractMenu;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.order.OrderGroup;
import jclient.selectmenu.ContractMenuFlavour;

import jsecdef.DefinitionListener;

import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.SparseTableEditor;

import trader.common.data.SymbolDataSource;
import trader.extendedentry.ExtendedOrderEditor;

public class AttachedOrderEntry extends SparseTableEditor {
    private final AttachedOrdersManager owner;
    private SymbolDataSource currentOrder;
    private ContractMenu contractMenu;
    /**
     * Made once per entry and passed to every contract menu this entry opens.
     */
    private final DefinitionListener menuListener = new ContractSelectionCallback(this);

    public AttachedOrdersManager getOwner() {
        return owner;
    }

    public AttachedOrderEntry(AttachedOrdersManager owner) {
        this.owner = owner;
    }

    /**
     * Empty handles are ignored. The handle is written, and the order marked modified, only when
     * it differs by reference from the current one. The order manager is updated only when
     * childFilter matches. currentOrder is told of the price even when nothing changed.
     */
    public void applyOrderPrice(ValueHandle price) {
        if (!ValueHandle.isEmpty(price)) {
            ValueHolder order = getSparseTable().getSelectedOrder();
            if (order.getHandle() != price) {
                order.setHandle(price);
                if (OrderGroup.childFilter.matches(order)) {
                    getTableContext().getOrderManager().update(order);
                }

                order.setModified(true);
            }

            if (currentOrder != null) {
                currentOrder.onSymbolChanged(price);
            }
        }

    }

    public void applyHedging(HedgingTypeEnum type) {
        SparseTable table = getSparseTable();
        ValueHolder order = table.getSelectedOrder();
        // The OrderRowRefresher gets this entry and its table, so the owner can refresh the row
        // once hedging is applied.
        owner.applyHedging(order, type, new OrderRowRefresher(this, table));
    }

    /**
     * The order is stored before the menu opens so the selection callback can reach it. Any menu
     * already open is hidden first, so at most one menu per entry is shown.
     */
    public void openContractMenu(String columnKey, SymbolDataSource order) {
        currentOrder = order;
        if (contractMenu != null) {
            contractMenu.setVisible(false);
        }

        contractMenu = new ContractMenu(menuListener, ContractMenuFlavour.ORDER_ENTRY, true);
        contractMenu.show(columnKey, getComponent());
    }

    public void applyOrderEntry(ExtendedOrderEditor orderEditor) {
        ValueHolder order = getSparseTable().getSelectedOrder();
        owner.addAttribute(order, orderEditor);
    }
}
