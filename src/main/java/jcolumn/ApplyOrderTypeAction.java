/*
 * A menu action, labelled with the apply-order-type text, that sets the held order to the order
 * type fixed at construction.
 */
package jcolumn;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.ValueHolder;

import jibtypes.OrderType;

import trader.common.tag.ExerciseTags;

/**
 * Gives the order the order type of its window's hotkeys.
 */
class ApplyOrderTypeAction extends AbstractAction {

    final AdditionalParametersColumn column;
    final ValueHolder order;
    final OrderType orderType;

    ApplyOrderTypeAction(AdditionalParametersColumn column, ValueHolder order, OrderType orderType) {
        super(ExerciseTags.APPLY_ORDER_TYPE.text());
        this.column = column;
        this.order = order;
        this.orderType = orderType;
    }

    public void actionPerformed(ActionEvent event) {
        // Each trigger applies the same type given to the constructor.
        order.changeType(orderType);
    }
}
