package trader.extendedentry.attached;

import jattrib.attribs.hedging.HedgingTypeEnum;

import jclient.ContractMenu;
import jclient.ContractMenuContext;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.order.OrderGroup;
import jclient.selectmenu.ContractMenuFlavour;

import jsecdef.ContractMenuListener;

import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.SparseTableEditor;

import trader.common.data.ContractTarget;
import trader.extendedentry.ExtendedOrderEditor;

/**
 * Table editor for an attached-order row. It passes price, hedging, contract and entry edits for
 * the selected order on to the owning manager.
 */
public class AttachedOrderEntry extends SparseTableEditor {
    private final AttachedOrdersManager owner;
    private ContractTarget currentOrder;
    private ContractMenu contractMenu;
    private final ContractMenuListener menuListener = new ContractSelectionCallback(this);

    public AttachedOrdersManager getOwner() {
        return owner;
    }

    public AttachedOrderEntry(AttachedOrdersManager owner) {
        this.owner = owner;
    }

    /**
     * An empty handle is ignored. The selected order changes only when the handle differs by
     * identity, but the last contract menu target always gets a non-empty handle.
     */
    public void applyOrderPrice(ValueHandle price) {
        if (!ValueHandle.isEmpty(price)) {
            ValueHolder order = getTable().getSelectedOrder();
            if (order.getValueHandle() != price) {
                order.setValueHandle(price);
                // Only orders that match the child filter are pushed to the order manager.
                if (OrderGroup.childFilter.matches(order)) {
                    getTableContext().getController().getOrderManager().update(order);
                }

                order.setModified(true);
            }

            if (currentOrder != null) {
                currentOrder.setValueHandle(price);
            }
        }

    }

    public void applyHedging(HedgingTypeEnum type) {
        SparseTable table = (SparseTable)getTable();
        ValueHolder order = table.getSelectedOrder();
        owner.applyHedging(order, type, new OrderRowRefresher(this, table));
    }

    public void openContractMenu(String columnKey, ContractTarget order) {
        currentOrder = order;
        // Only one menu exists at a time, so the previous one is destroyed before it is replaced.
        if (contractMenu != null) {
            contractMenu.destroy();
        }

        contractMenu = new ContractMenu(menuListener, ContractMenuFlavour.ORDER_ENTRY);
        contractMenu.show(columnKey, (ContractMenuContext)null, getComponent());
    }

    public void applyOrderEntry(ExtendedOrderEditor orderEditor) {
        ValueHolder order = getTable().getSelectedOrder();
        owner.addAttribute(order, orderEditor);
    }
}
